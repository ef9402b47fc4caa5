/*
 * Lets a user edit a profile and submit the changes, either their own or, when the intent carries
 * edit_person 311, the user named by the targetId extra. On start it loads and sorts the unit and
 * department list, then loads the person and fills the form. It keeps two copies of the data:
 * judgeBean, a snapshot of the loaded values, and dataBean, which starts empty and receives only
 * the values the user edits. Sub-screens for nickname, gender, work and department return through
 * onActivityResult, and a new head picture arrives through the camera dialog callbacks. On the
 * right button the form is compared with the snapshot. A new picture is uploaded first and its URL
 * saved, then the profile request is sent, cut down to changed fields when the manager value from
 * LoginOperate is not 2.
 */
package com.belritia.xxjcy.model.settings.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.CloundCommunication.CloundMemberCollection;
import com.belritia.xxjcy.model.CloundCommunication.PersonBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseReceiverBean;
import com.belritia.xxjcy.model.common.GetUnitsDepartsRequest;
import com.belritia.xxjcy.model.common.GetUnitsDepartsResult;
import com.belritia.xxjcy.model.common.ModifyUserIconRequest;
import com.belritia.xxjcy.model.common.PersonInfoRequest;
import com.belritia.xxjcy.model.common.PersonInfoResult;
import com.belritia.xxjcy.model.common.UpdatePersonInfoRequest;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.MobileBean;
import com.belritia.xxjcy.model.settings.photo.CameraDialog;
import com.belritia.xxjcy.model.settings.photo.CameraDialogBean;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.ImageCompressUtils;
import com.belritia.xxjcy.utils.ImageUtils;
import com.belritia.xxjcy.utils.Size;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class SettingsInfoEditAct extends BaseActivity implements CameraDialog.ICameraDialogCallBack {

	@ViewInject(R.id.headImg)
	private ImageView headImg;
	@ViewInject(R.id.nameTxt)
	private TextView nameTxt;
	@ViewInject(R.id.nicknameTxt)
	private TextView nicknameTxt;
	@ViewInject(R.id.genderTxt)
	private TextView genderTxt;
	@ViewInject(R.id.unitTxt)
	private TextView unitTxt;
	@ViewInject(R.id.workTxt)
	private TextView workTxt;
	@ViewInject(R.id.departmentTxt)
	private TextView departmentTxt;
	@ViewInject(R.id.addMobileTxt)
	private TextView addMobileTxt;
	@ViewInject(R.id.mobileRowTwo)
	private TableRow mobileRowTwo;
	@ViewInject(R.id.mobileRowThree)
	private TableRow mobileRowThree;
	@ViewInject(R.id.weightRow)
	private TableRow weightRow;

	@ViewInject(R.id.telInput)
	private EditText telInput;
	@ViewInject(R.id.weightInput)
	private EditText weightInput;
	@ViewInject(R.id.mobileInputOne)
	private EditText mobileInputOne;
	@ViewInject(R.id.mobileInputTwo)
	private EditText mobileInputTwo;
	@ViewInject(R.id.mobileInputThree)
	private EditText mobileInputThree;
	/**
	 * Pairs headImg with the loaded icon URL and the local path of a newly chosen picture; a
	 * non-empty path is what makes check upload an image.
	 */
	private ImageViewWithUrl thumbImageView;
	/**
	 * True while mobile row two is visible; with isThreeShow it tells the add and delete handlers
	 * which row to show or collapse next.
	 */
	private boolean isTwoShow;
	private boolean isThreeShow;
	private boolean isMale;
	/**
	 * Numbers loaded in setData; only the first three get an input.
	 */
	private List<MobileBean> list;
	private CameraDialog dialog;
	/**
	 * Tag given to the crop dialog; onCallCrop accepts only crops that carry it.
	 */
	public static final int THUMB_IMAGE_CODE = 17;
	/**
	 * Units with their departments as loaded and sorted in place by weight; unitIndex and depIndex
	 * are positions in this sorted data, not ids.
	 */
	private GetUnitsDepartsResult dataBeans;
	/**
	 * Change-set: created empty in setData and filled only with values the user edits, so
	 * unchanged text fields stay null and unchanged numbers stay 0.
	 */
	private PersonInfoResult dataBean;
	/**
	 * Full request from the last ModifyAll, before any cut-down; SendBroad reads its numbers and
	 * type.
	 */
	private UpdatePersonInfoRequest RequestBean;
	/**
	 * Id of the edited user from the intent, 0 when absent; sent with the person-info and icon
	 * requests.
	 */
	private int targetId;
	/** The edited user's chat id, the id the member cache holds. */
	private int targetChatId;
	private int workIndex = -1;
	/**
	 * Position of the user's unit in the sorted units, -1 until getData finds it.
	 */
	private int unitIndex = -1;
	/**
	 * Holds the raw department id for a moment in getData, then its position in that unit's sorted
	 * departments.
	 */
	private int depIndex = -1;
	private int unitsId = -1;
	/**
	 * Set in onRightClick when any form field differs from the snapshot; decides whether ModifyAll
	 * follows the icon update or runs without one.
	 */
	private boolean isModifyOther = false;
	/**
	 * Snapshot of the values as loaded; every change check compares against it.
	 */
	private PersonInfoResult.PersonInfo judgeBean = new PersonInfoResult().new PersonInfo();

	@Override
	protected int getContentViewID() {
		return R.layout.settings_info_edit_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setActTitle(CTX.getString(R.string.settings_info_actTitle));
		topBar.setcancleArrow(true);
		// edit_person 311 marks editing another user; ModifyAll then sends type 1 for the intent's
		// target instead of type 0 for the logged-in user.
		if (getIntent().getIntExtra("edit_person", 0) == 311) {
			topBar.setRightText(CTX.getString(R.string.save));
		} else {
			topBar.setRightText(CTX.getString(R.string.submit));
		}
		// The weight row is shown here for manager value 2, and again in setData when editing
		// another user.
		if (LoginOperate.getManager(CTX) == 2) {
			weightRow.setVisibility(View.VISIBLE);
		}
		thumbImageView = new ImageViewWithUrl();
		thumbImageView.setImageView(headImg);
		initClick();
		addMobileTxt.setOnClickListener(clickListener);
		headImg.setOnClickListener(clickListener);
		list = new ArrayList<>();
		// getUnitData must come first: its callback calls getData, so the sorted unit list exists
		// before the person's unit and department are located in it.
		getUnitData();
		// Pictures are saved under headCache and reported back through onCallCamera, onCallAlbum
		// and onCallCrop.
		dialog = new CameraDialog(CTX, R.style.dialog, this);
		dialog.setFileParentPath(FilePathConfig.headCache);
	}

	private void initClick() {
		TextView deleteTwo = (TextView) findViewById(R.id.deleteTwo);
		deleteTwo.setOnClickListener(clickListener);
		TextView deleteThree = (TextView) findViewById(R.id.deleteThree);
		deleteThree.setOnClickListener(clickListener);
		TableRow nicknameRow = (TableRow) findViewById(R.id.nicknameRow);
		nicknameRow.setOnClickListener(clickListener);
		TableRow genderRow = (TableRow) findViewById(R.id.genderRow);
		genderRow.setOnClickListener(clickListener);
		TableRow workRow = (TableRow) findViewById(R.id.workRow);
		workRow.setOnClickListener(clickListener);
		// Only with manager value 2 is the department row clickable and its arrow shown.
		if (LoginOperate.getManager(CTX) == 2) {
			TableRow departmentRow = (TableRow) findViewById(R.id.departmentRow);
			departmentRow.setOnClickListener(clickListener);
			TextView depArrowTxt = (TextView) findViewById(R.id.depArrowTxt);
			depArrowTxt.setVisibility(View.VISIBLE);
		}
	}
	private void getUnitData(){
		// The progress dialog stays up until getData finishes or a request fails.
		showProgressDialog();
		GetUnitsDepartsRequest r = new GetUnitsDepartsRequest(CTX);
		String url = SystemConfig.instance().getJishouUrl();
		HttpProcessor.executePost(CTX, url, r, GetUnitsDepartsResult.class,
				new HttpListener<GetUnitsDepartsResult>() {
					@Override
					public void onSuccess(GetUnitsDepartsResult bean) {
						// Only code 1 stores the units; otherwise dataBeans stays null and the
						// department row refuses to open.
						if (bean.getCode() == 1) {
							dataBeans = bean;
							// Sorting in place makes the positions sent to the chooser match the
							// sorted JSON it receives.
							sortUnitData(bean.getDatas());
							for (int i = 0; i < bean.getDatas().size(); i++) {
								CheckChooseReceiverBean data = new CheckChooseReceiverBean();
								data.setTitle(bean.getDatas().get(i).getUnit());
							data.setId(bean.getDatas().get(i).getUnitId());
								data.setIsSelected(false);
								if (bean.getDatas().get(i).getDeparts() != null
										&& bean.getDatas().get(i).getDeparts()
												.size() > 0) {
									for (int j = 0; j < bean.getDatas().get(i)
											.getDeparts().size(); j++) {
										CheckChooseReceiverBean data2 = new CheckChooseReceiverBean();
										data2.setTitle(bean.getDatas().get(i)
												.getDeparts().get(j)
												.getDepartment());
										data2.setId(bean.getDatas().get(i)
												.getDeparts().get(j)
												.getDepartId());
										data2.setIsSelected(false);
									}
									// Each unit's departments are sorted by the same
									// weight-then-id rule.
									sortDepData(bean.getDatas().get(i)
											.getDeparts());
								}
							}
						} 
						// Runs after any successful response, even with a code other than 1; after
						// onFailure it never runs, so the form stays empty.
						getData();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// The right button is hidden so nothing can be submitted without loaded
						// data.
						topBar.setRightVisibility(View.GONE);
						ToastUtil.showShort(CTX, "服务器异常！");
						dismissProgressDialog();
					}
				});
	}
	protected void getData() {
		PersonInfoRequest r = new PersonInfoRequest(CTX);
		int UserId = LoginOperate.getUserId(CTX);
		// targetId is read here; a missing extra gives 0.
		targetId = getIntent().getIntExtra("targetId", 0);
		r.setUserId(UserId);
		r.setTargetId(targetId);
		String url = SystemConfig.instance().getJishouUrl();
		HttpProcessor.executePost(CTX, url, r, PersonInfoResult.class,
				new HttpListener<PersonInfoResult>() {
					@Override
					public void onSuccess(PersonInfoResult bean) {
						if (bean.getCode() == 1) {
							try {
								unitsId = bean.getData().getUnitId();
								targetChatId = bean.getData().getChatId();
								// For now depIndex holds the department id; the loop below turns
								// it into a position.
								depIndex = bean.getData().getDepartmentId();
								// The units were sorted by weight, so the unit's position in the
								// list is found by its id.
								for (int i = 0; dataBeans != null && i < dataBeans.getDatas().size(); i++) {
									if (dataBeans.getDatas().get(i).getUnitId() == unitsId) {
										unitIndex = i;
									}
								}
								// Example: departments sorted as [id 7, id 3, id 5] and
								// departmentId 3 give depIndex 1; a unit id or department id of 0
								// skips the lookup.
								if(unitsId != 0 && depIndex != 0){
									for (GetUnitsDepartsResult.Unit.DepartInfo s : dataBeans.getDatas()
											.get(unitIndex).getDeparts()) {
										if (s.getDepartId() == depIndex) {
											depIndex = dataBeans.getDatas()
													.get(unitIndex).getDeparts()
													.indexOf(s);
											break;
										}
									}
								}
								// The snapshot is copied after the lookup, so an exception there
								// leaves these fields at their defaults while setData still runs.
								judgeBean.setNickName(bean.getData().getNickName());
								judgeBean.setGender(bean.getData().getGender());
								judgeBean.setMobile(bean.getData().getMobile());
								judgeBean.setTel(bean.getData().getTel());
								judgeBean.setWork(bean.getData().getWork());
								judgeBean.setWeight(bean.getData().getWeight());
								judgeBean.setDepartment(bean.getData().getDepartment());
							} catch (Exception e) {
								e.printStackTrace();
							}

							setData(bean);
						} else {
							topBar.setRightVisibility(View.GONE);
							ToastUtil.showShort(CTX, "服务器异常！");
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						topBar.setRightVisibility(View.GONE);
						ToastUtil.showShort(CTX, "服务器异常！");
						dismissProgressDialog();
					}
				});
	}

	private void setData(PersonInfoResult bean) {
		// A fresh, empty change-set each time data is loaded.
		dataBean = new PersonInfoResult();
		dataBean.setData(new PersonInfoResult().new PersonInfo());
		DisplayUtils.setNormalImageView(CTX, headImg, bean.getData()
				.getUserIcon(), R.mipmap.common_default_head);
		nameTxt.setText(bean.getData().getRealName());
		nicknameTxt.setText(bean.getData().getNickName());
		// Gender 1 means male; any other value is shown as female.
		if (bean.getData().getGender() == 1) {
			genderTxt.setText(getString(R.string.male_userManage));
			isMale = true;
		} else {
			genderTxt.setText(getString(R.string.female_userManage));
			isMale = false;
		}
		workTxt.setText(bean.getData().getWork());
		unitTxt.setText(bean.getData().getUnit());
		departmentTxt.setText(bean.getData().getDepartment());
		telInput.setText(bean.getData().getTel());
		if (getIntent().getIntExtra("edit_person", 0) == 311) {
			weightRow.setVisibility(View.VISIBLE);
		}
		// The weight input is filled even when its row is hidden, so check's weight rule normally
		// passes for users who cannot see it.
		weightInput.setText(String.valueOf(bean.getData().getWeight()));
		// Keeps the current icon URL so ModifyAll can send it again when no new picture is chosen.
		thumbImageView.setImageUrl(bean.getData().getUserIcon());
		List<String> mobile = bean.getData().getMobile();
		if (mobile != null && mobile.size() > 0) {
			for (String s : mobile) {
				MobileBean mobileBean = new MobileBean();
				mobileBean.setMobile(s);
				list.add(mobileBean);
			}
		}
		// Three or more numbers show rows two and three and hide the add button; two show row two;
		// one or none leave only row one.
		if (list.size() > 2) {
			mobileRowTwo.setVisibility(View.VISIBLE);
			isTwoShow = true;
			mobileRowThree.setVisibility(View.VISIBLE);
			isThreeShow = true;
			addMobileTxt.setVisibility(View.INVISIBLE);
		} else if (list.size() > 1) {
			mobileRowTwo.setVisibility(View.VISIBLE);
			isTwoShow = true;
		}
		// A fourth or later number gets no input and is not shown.
		for (int i = 0; i < list.size(); i++) {
			switch (i) {
			case 0:
				mobileInputOne.setText(list.get(i).getMobile());
				break;
			case 1:
				mobileInputTwo.setText(list.get(i).getMobile());
				break;
			case 2:
				mobileInputThree.setText(list.get(i).getMobile());
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request codes match those set in clickListener: 8 nickname, 18 gender, 28 work, 116
		// department; any other code goes to the camera dialog.
		if (requestCode == 8) {
			String nickname = intent
					.getStringExtra("modify_nickname");
			// An empty result keeps the current nickname.
			if (!StringUtils.isEmpty(nickname)) {
				nicknameTxt.setText(nickname);
				dataBean.getData().setNickName(nickname);
			}
		} else if (requestCode == 28) {
			String workRow = intent.getStringExtra("modify_workRow");
			if (workRow != null && !StringUtils.isEmpty(workRow)) {
				workTxt.setText(workRow);
				dataBean.getData().setWork(workRow);
			}
		} else if (requestCode == 18) {
			// A missing extra defaults to male.
			isMale = intent
					.getBooleanExtra(
							"modify_gender",
							true);
			if (isMale) {
				genderTxt
						.setText(CTX.getString(R.string.settings_modify_gender_male));
				// Gender is stored as 1 for male and 2 for female, the coding setData reads.
				dataBean.getData().setGender(1);
			} else {
				genderTxt
						.setText(CTX.getString(R.string.settings_modify_gender_female));
				dataBean.getData().setGender(2);
			}

		} else if (requestCode == 28) {
			String work = intent
					.getStringExtra("modify_choose");
			workIndex = intent.getIntExtra(
					"choose_index", 0);
			if (work != null && !StringUtils.isEmpty(work)) {
				workTxt.setText(work);
				dataBean.getData().setWork(work);
			}
		} else if (requestCode == 116) {
			String department = intent
					.getStringExtra("modify_choose");
			// The chooser returns the department id under "targetId"; the -1 default and any value
			// below 1 leave everything unchanged.
			int depId = intent.getIntExtra("targetId", -1);
			if(depId >= 1){
				// The id is turned into a position within the current unit's sorted departments,
				// so the next opening of the chooser preselects it.
				for (GetUnitsDepartsResult.Unit.DepartInfo s : dataBeans.getDatas().get(unitIndex)
						.getDeparts()) {
					if (s.getDepartId() == depId) {
						depIndex = dataBeans.getDatas().get(unitIndex)
								.getDeparts().indexOf(s);
						break;
					}
				}
				if (department != null && !StringUtils.isEmpty(department)) {
					departmentTxt.setText(department);
				}
				dataBean.getData().setDepartmentId(depId);
			}
		}  else {
			// The dialog needs the raw request and result codes to finish a camera, album or crop
			// action.
			CameraDialogBean bean = new CameraDialogBean(requestCode, resultCode, intent);
			dialog.setActivityForResult(bean);
		}
	}

	@Override
	public void onRightClick(View v) {
		// The comparison must run before check: besides returning the flag it also puts a changed
		// weight into dataBean, which ModifyAll reads.
		isModifyOther = judgeUpdateOther(judgeBean);
		check();
	}

	private void check() {
		String weight = weightInput.getText().toString().trim();
		// The weight must not be blank, even when the weight row is hidden.
		if (StringUtils.isEmpty(weight)) {
			ToastUtils.showShort(CTX, "请填写排序等级！");
			return;
		} else {
			String one = mobileInputOne.getText().toString().trim();
			String two = mobileInputTwo.getText().toString().trim();
			String three = mobileInputThree.getText().toString().trim();
			List<String> mobile = new ArrayList<>();
			// The first number is required; blank second and third inputs are allowed.
			if(StringUtils.isEmpty(one) ){
				ToastUtil.showShort(
						CTX,
						CTX.getString(R.string.settings_info_edit_mobile_blank));
				return;
			}
			// A filled third input takes the second along even when blank. Example: "A", "", "C"
			// give [A, "", C].
			if (!StringUtils.isEmpty(three)) {
				mobile.add(one);
				mobile.add(two);
				mobile.add(three);
				dataBean.getData().setMobile(mobile);
			} else if (!StringUtils.isEmpty(two)) {
				mobile.add(one);
				mobile.add(two);
				dataBean.getData().setMobile(mobile);
			} else{
				mobile.add(one);
				dataBean.getData().setMobile(mobile);
			}
				// 去掉原来已有的号码
				for (Iterator<String> iterData = dataBean.getData().getMobile().iterator(); iterData.hasNext();) {
					// Example: snapshot [A, B] and typed [A, C] leave [C] in dataBean.
					String mobileNum = iterData.next();
					if(judgeBean.getMobile()!= null && judgeBean.getMobile().contains(mobileNum)){
						iterData.remove();
					}
				}
			// A blank telephone leaves tel null in dataBean, which judgeUpdate treats as
			// unchanged.
			if(!StringUtils.isEmpty(telInput.getText().toString().trim())){
				dataBean.getData().setTel(telInput.getText().toString().trim());
			}
			// A new picture starts the chain submitImage, ModifyIcon and then ModifyAll, the last
			// only when isModifyOther is set.
			if (!StringUtils.isEmpty(thumbImageView.getImageSource())) {
				submitImage();
			} else {
				if(isModifyOther){
					// Without a new picture the loaded icon URL is sent again.
					ModifyAll(thumbImageView.getImageUrl());
				}else{
					ToastUtil.showShort(CTX, "没有修改任何信息");
				}
			}
		} 
	}

	/**
	 * Saves the uploaded icon URL for targetId on the server.
	 */
	private void ModifyIcon(final String imageUrl) {
		final String url = SystemConfig.instance().getJishouUrl();
		ModifyUserIconRequest m = new ModifyUserIconRequest(CTX);
		m.setUserId(LoginOperate.getUserId(CTX));
		m.setUserIcon(imageUrl);
		m.setTargetId(targetId);
		HttpProcessor.executePost(CTX,url , m, ResultBase.class,
				new HttpListener<ResultBase>() {
					@Override
					public void onSuccess(ResultBase bean) {
						if (bean.getCode() == 1) {
							Intent intent = new Intent();
							// On success a "modifyMineIcon" broadcast with modifyall 888 goes out
							// to any receiver of that action.
							intent.setAction("modifyMineIcon");
							intent.putExtra("modifyall", 888);
							// The stored icon is replaced only when the edited user is the
							// logged-in one.
							if(targetId == LoginOperate.getUserId(CTX)){
								LoginOperate.saveUserIcon(CTX, imageUrl);
							}
							CTX.sendBroadcast(intent);
							if(isModifyOther){
								ModifyAll(imageUrl);
							}else{
								ToastUtil.showShort(CTX, "提交成功");
								finish();
							}
						} else {
							ToastUtil.showShort(CTX, "服务器异常，提交失败！");
						}
						// Runs even when ModifyAll follows; its own callbacks dismiss the dialog
						// again.
						dismissProgressDialog();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						Log.d("TAG", "Default");
						dismissProgressDialog();
						ToastUtil.showShort(CTX, "服务器异常，提交失败！");
					}
				});
	}
	/**
	 * Builds the profile request from dataBean and the number inputs and sends it.
	 */
	private void ModifyAll(String imageUrl) {
		UpdatePersonInfoRequest r = new UpdatePersonInfoRequest(CTX);
		r.setUserId(LoginOperate.getUserId(CTX));
		// Type 1 edits the intent's target; type 0 edits the logged-in user's own profile.
		if (getIntent().getIntExtra("edit_person", 0) == 311) {
			r.setType(1);
			r.setTargetId(getIntent().getIntExtra("targetId", 0));
		} else {
			r.setType(0);
			r.setTargetId(LoginOperate.getUserId(CTX));
		}
		r.setUserIcon(imageUrl);
		// These come from dataBean, so they are null or 0 unless edited; weight is set only by
		// judgeUpdateOther.
		r.setGender(dataBean.getData().getGender());
		r.setNickName(dataBean.getData().getNickName());
		r.setWork(dataBean.getData().getWork());
		r.setWeight(dataBean.getData().getWeight());
		r.setTel(dataBean.getData().getTel());
		// All three inputs are sent, blanks included. Example: only "A" typed gives [A, "", ""].
		String one = mobileInputOne.getText().toString().trim();
		String two = mobileInputTwo.getText().toString().trim();
		String three = mobileInputThree.getText().toString().trim();
		r.setMobile(new ArrayList<String>());
		r.getMobile().add(one);
		r.getMobile().add(two);
		r.getMobile().add(three);
		// Stays 0 unless the department chooser returned an id.
		r.setDepartmentId(dataBean.getData().getDepartmentId());

		// These are captured before judgeUpdate replaces r. An unchanged weight is 0 in r, so the
		// loaded weight is kept.
		final int userId = targetChatId;
		final int weight = r.getWeight() > 0 ? r.getWeight() : judgeBean.getWeight();
		RequestBean = r;
		final int UserManger = LoginOperate.getManager(CTX);
		// For other users the request is replaced by judgeUpdate's copy, which carries only
		// nickname, gender, work, weight, telephone, numbers, ids and type.
		if (UserManger != 2) {
			r = judgeUpdate(r);
		}
		String url = SystemConfig.instance().getJishouUrl();
		HttpProcessor.executePost(CTX, url, r, ResultBase.class,
				new HttpListener<ResultBase>() {
					@Override
					public void onSuccess(ResultBase bean) {
						if (bean.getCode() == 1) {
							ToastUtil.showShort(CTX, "提交成功");
							// Only for manager value 2 is the profile broadcast sent and the
							// member cache updated.
							if (UserManger == 2) {
								SendBroad();
								// Updates the cached weight of the edited member, found by chat
								// id, so member lists show the new weight.
								for (PersonBean s : CloundMemberCollection
										.instance()) {
									if ((s.getBean() != null)
											&& (s.getBean().getUserId() == userId)) {
										s.getBean().setWeight(weight);
									}
								}
							} 
							// The screen closes only on success; a failure keeps it open so the
							// user can submit again.
							finish();
						} else {
							ToastUtil.showShort(CTX, "服务器异常，提交失败！");
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						ToastUtil.showShort(CTX, "服务器异常，提交失败！");
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Returns true when the form differs from snapshot r and false when all number inputs are
	 * blank, after a toast; as a side effect it writes a changed weight into dataBean.
	 */
	private boolean judgeUpdateOther(PersonInfoResult.PersonInfo r){
		boolean isModify = false;
		String one = mobileInputOne.getText().toString().trim();
		String two = mobileInputTwo.getText().toString().trim();
		String three = mobileInputThree.getText().toString().trim();
		List<String> mobile = new ArrayList<>();
		if (!StringUtils.isEmpty(three)) {
			mobile.add(one);
			mobile.add(two);
			mobile.add(three);
		} else if (!StringUtils.isEmpty(two)) {
			mobile.add(one);
			mobile.add(two);
		} else{
			if(StringUtils.isEmpty(one)){
				ToastUtil.showShort(CTX, "电话号码不能为空");
				return isModify;
			}else{
				mobile.add(one);
			}
		}
		// The typed weight is kept whatever else changed: the chain below stops at the first change.
		if(!StringUtils.isEmpty(weightInput.getText().toString().trim()) && !weightInput.getText().toString().trim().equals(String.valueOf(r.getWeight()))){
			dataBean.getData().setWeight(Integer.valueOf(weightInput.getText().toString().trim()));
		}
		// Nickname and work are compared as text with the snapshot.
		if(!nicknameTxt.getText().toString().trim().equals(r.getNickName())){
			isModify = true;
		}else if(!workTxt.getText().toString().trim().equals(r.getWork())){
			isModify = true;
		}else if((genderTxt.getText().toString().trim().equals("男") && r.getGender() == 1) || (genderTxt.getText().toString().trim().equals("女") && r.getGender() == 2)){
			// Telephone, weight, department name and numbers are checked in that order; the first
			// difference ends the chain.
			if(!telInput.getText().toString().trim().equals(r.getTel())){
				isModify = true;
			}else if(!StringUtils.isEmpty(weightInput.getText().toString().trim()) && !weightInput.getText().toString().trim().equals(String.valueOf(r.getWeight()))){
				dataBean.getData().setWeight(Integer.valueOf(weightInput.getText().toString().trim()));
				isModify = true;
			}else if(!departmentTxt.getText().toString().trim().equals(String.valueOf(r.getDepartment()))){
				isModify = true;
			}else {
				// A change is found when a typed number is missing from the snapshot. Example:
				// typed [A, C] against [A, B] finds C.
				if (r.getMobile() != null) {
					for (String s : mobile) {
						if (!r.getMobile()
								.contains(s)) {
							isModify = true;
									return isModify;
						}
					}
				}else{
					// With no stored numbers any typed number counts as a change; since the first
					// input is required, the list is never empty here.
					if(mobile.size() > 0){
						isModify = true;
					}
				}
			}
		}else{
				isModify = true;
		} 
		return isModify;
	}
	/**
	 * Returns a new request holding only fields that differ from the snapshot, with unchanged
	 * strings null and numbers 0. Example: same nickname and a new telephone leave only tel set.
	 * It also sets isModifyOther on any change.
	 */
	private UpdatePersonInfoRequest judgeUpdate(UpdatePersonInfoRequest r) {
		UpdatePersonInfoRequest returnBean = new UpdatePersonInfoRequest(CTX);
		if (r.getNickName() != null) {
			if (!r.getNickName().equals(judgeBean.getNickName())) {
				returnBean.setNickName(r.getNickName());
				isModifyOther = true;
			} else {
				returnBean.setNickName(null);
			}
		}
		// Gender 0 in r means it was not edited, so it is not compared.
		if (r.getGender() != 0) {
			if (r.getGender() != judgeBean.getGender()) {
				returnBean.setGender(r.getGender());
				isModifyOther = true;
			} else {
				returnBean.setGender(0);
			}
		}
		if (r.getWork() != null) {
			if (!r.getWork().equals(judgeBean.getWork())) {
				returnBean.setWork(r.getWork());
				isModifyOther = true;
			} else {
				returnBean.setWork(null);
			}
		}
		// Weight 0 means it was not edited.
		if (r.getWeight() > 0) {
			if (r.getWeight() != judgeBean.getWeight()) {
				returnBean.setWeight(r.getWeight());
				isModifyOther = true;
			} else {
				returnBean.setWeight(0);
			}
		}
		if (r.getTel() != null) {
			if (!r.getTel().equals(judgeBean.getTel())) {
				returnBean.setTel(r.getTel());
				isModifyOther = true;
			} else {
				returnBean.setTel(null);
			}
		}
		// The number list is always copied whole, blanks included; the loop only decides the flag.
		for (String s : r.getMobile()) {
			if (judgeBean.getMobile() != null && !judgeBean.getMobile().contains(s)) {
				isModifyOther = true;
			}
		} 
			returnBean.setMobile(r.getMobile());
		
		// Ids and type are copied so the server knows whose profile is edited and how.
		returnBean.setTargetId(r.getTargetId());
		returnBean.setUserId(r.getUserId());
		returnBean.setSourceChatId(r.getSourceChatId());
		returnBean.setType(r.getType());
		return returnBean;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// With row three shown, the third number moves up into row two and row three hides.
			// Example: [A, B, C] with two deleted gives [A, C].
			case R.id.deleteTwo:
				if (isThreeShow) {
					mobileInputTwo.setText(mobileInputThree.getText()
							.toString().trim());
					mobileInputThree.setText("");
					mobileRowThree.setVisibility(View.GONE);
					addMobileTxt.setVisibility(View.VISIBLE);
					isThreeShow = false;
				} else {
					mobileInputTwo.setText("");
					mobileRowTwo.setVisibility(View.GONE);
					addMobileTxt.setVisibility(View.VISIBLE);
					isTwoShow = false;
				}
				break;
			// Clears and hides row three and shows the add button again.
			case R.id.deleteThree:
				mobileInputThree.setText("");
				mobileRowThree.setVisibility(View.GONE);
				addMobileTxt.setVisibility(View.VISIBLE);
				isThreeShow = false;
				break;
			case R.id.nicknameRow:
				// Nickname edits go to a separate screen with result code 8.
				Intent intent = new Intent(CTX, SettingsInfoModifyNameAct.class);
				intent.putExtra("nickName",
						nicknameTxt.getText().toString());
				startActivityForResult(intent,
						8);
				break;
			case R.id.genderRow:
				Intent intentGender = new Intent(CTX,
						SettingsInfoModifyGenderAct.class);
				intentGender.putExtra(
						"modify_gender", isMale);
				startActivityForResult(intentGender,
						18);
				break;
			// Work uses the same name screen, told by the difDuty extra, with result code 28.
			case R.id.workRow:
				Intent intentWork = new Intent(CTX, SettingsInfoModifyNameAct.class);
				intentWork.putExtra("difDuty",
						workTxt.getText().toString());
				startActivityForResult(intentWork,
						28);
				break;
			case R.id.departmentRow:
				// The chooser needs the loaded units; without them it does not open.
				if(dataBeans == null){
					ToastUtil.showShort(CTX, "服务器异常！");
					return ;
				}
				Intent intentDepartment = new Intent(CTX,
						SettingsInfoModifyChooseAct.class);
				intentDepartment.putExtra(
						"modify_type_content_dep",
						new Gson().toJson(dataBeans));
				// The chooser receives the unit's position in the sorted list and the current
				// department position.
				intentDepartment.putExtra("targetId", unitIndex);
				intentDepartment.putExtra("choose_index",
						depIndex);
				// modify_type 3 selects department mode in the chooser; its reply arrives with
				// code 116.
				intentDepartment.putExtra("modify_type",
						3);
				intentDepartment
						.putExtra(
								"modify_type_content",
								departmentTxt.getText());
				startActivityForResult(
						intentDepartment,
						116);
				break;
			case R.id.headImg:
				// The crop carries tag 17 and a 230 by 190 size, so onCallCrop recognizes it.
				dialog.setCallCrop(true);
				dialog.setTag(THUMB_IMAGE_CODE);
				dialog.setCropSize(new Size(230, 190));
				dialog.showDialog();
				break;
			case R.id.addMobileTxt:
				// The first click shows row two; the second shows row three and hides the button,
				// which caps the numbers at three.
				if (isTwoShow) {
					mobileRowThree.setVisibility(View.VISIBLE);
					isThreeShow = true;
					addMobileTxt.setVisibility(View.INVISIBLE);
				} else {
					mobileRowTwo.setVisibility(View.VISIBLE);
					isTwoShow = true;
				}
				break;
			}
		}
	};

	@Override
	public void onCancel() {
	}

	/**
	 * Created while the activity is constructed, so messages are handled on that thread, where
	 * views may be changed; ProcessImageThread posts its result here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Closes the dialog opened by onCallCamera.
			dismissProgressDialog();
			Object obj = msg.obj;
			String tag = headImg.getTag().toString();
			if (obj instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) obj;
				// The bitmap is shown only when headImg's tag is "1".
				if (tag.equals("1")) {
					thumbImageView.getImageView().setBackgroundResource(0);
					thumbImageView.getImageView().setImageBitmap(bitmap);
				}
			} else if (obj instanceof String) {
				if (!tag.equals("1")) {
					String s = (String) obj;
				}
			}
			return false;
		}
	});

	@Override
	public void onCallCamera(final String fileAbs, int tag) {
		showProgressDialog(null, "正在处理中");
		Bitmap bmp = ImageUtils.degreeBitmap(fileAbs);
		ProcessImageThread thread = new ProcessImageThread();
		thread.setBitmap(bmp);
		thread.setFileAbs(fileAbs);
		thread.start();
		System.out.println(fileAbs);
	}

	private void SendBroad() {
		Intent intent = new Intent();
		intent.putExtra("modifyall", 777);
		intent.setAction("modifyall");
		// The joined numbers are built here, but the broadcast carries only the action and the 777
		// extra.
		StringBuffer MobileStr = new StringBuffer();
		// Joins the numbers sent, blanks left out, with a trailing comma. Example: [C, "", D] gives
		// "C,D,".
		for (int i = 0; i < RequestBean.getMobile().size(); i++) {
			if (!StringUtils.isEmpty(RequestBean.getMobile().get(i))) {
				MobileStr.append(RequestBean.getMobile().get(i)).append(",");
			}
		}
		int type = RequestBean.getType();
		// The locally stored profile is updated only for type 0, the user's own profile. A field
		// left unchanged is null or 0 in dataBean, so the loaded value from the snapshot is kept.
		if (type == 0) {
			LoginOperate.saveUpdate(CTX,
					dataBean.getData().getNickName() != null ? dataBean.getData().getNickName() : judgeBean.getNickName(),
					dataBean.getData().getGender() != 0 ? dataBean.getData().getGender() : judgeBean.getGender(),
					dataBean.getData().getWork() != null ? dataBean.getData().getWork() : judgeBean.getWork(),
					dataBean.getData().getTel() != null ? dataBean.getData().getTel() : judgeBean.getTel(),
					MobileStr.toString());
		}
		// The broadcast goes out after any local save, so its receivers can read the stored
		// values.
		CTX.sendBroadcast(intent);
	}

	@Override
	public void onCallAlbum(String fileAbs, int tag) {
		// Album pictures are shown directly, without the background save used for camera pictures.
		Bitmap bmp = ImageUtils.decodeFile(fileAbs);
		String isClick = headImg.getTag().toString();
		if ("1".equals(isClick)) {
			thumbImageView.getImageView().setBackgroundResource(0);
			thumbImageView.getImageView().setImageBitmap(bmp);
			// The path is recorded only with tag "1", and that path is what check uploads.
			thumbImageView.setImageSource(fileAbs);
		}
		System.out.println(fileAbs);
	}

	@Override
	public void onCallCrop(String fileAbs, int tag) {
		// Only crops started from headImg carry this tag.
		if (tag == THUMB_IMAGE_CODE) {
			Bitmap bitmap = ImageUtils.decodeFile(fileAbs);
			thumbImageView.getImageView().setBackgroundResource(0);
			thumbImageView.getImageView().setImageBitmap(bitmap);
			thumbImageView.setImageSource(fileAbs);
		}
	}

	// 上传图片
	private void submitImage() {
		// Uploads the picture in imageSource as the multipart field "uploadedfile", then passes
		// its full URL to ModifyIcon.
		showProgressDialog(CTX, "", "正在提交");
		RequestParams params = new RequestParams(SystemConfig.instance()
				.getUploadUrl());
		params.addBodyParameter("uploadedfile", new File(
				thumbImageView.getImageSource()));
		HttpProcessor.UpLoadFilePost(params, new HttpListener<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// An empty response ends the chain; ModifyIcon is not called.
				if (StringUtils.isEmpty(result)) {
					Log.i("TAG", "服务器返回数据为空");
					dismissProgressDialog();
					ToastUtil.showShort(CTX, "服务器异常，提交失败！");
					return;
				}
				String url = new ArrowIMConfig(CTX).getAppSettingInfo()
						.getDownLoadUrl();
				// Ensures one trailing slash, so base "files" becomes "files/"; an empty base is
				// left as it is.
				if (!StringUtil.isEmpty(url)
						&& !url.substring(url.length() - 1).equals("/")) {
					url = url + "/";
				}
				String s;
				try {
					JSONObject j = new JSONObject(result);
					// The upload response is either JSON with a Url field or the plain path, which
					// is not valid JSON and is used as it is.
					if (j.has("Url")) {
						s = j.getString("Url");
					} else {
						s = result;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					s = result;
				}
				// Example: base "files/" and path "a.jpg" give "files/a.jpg".
				String fileUrl = url + s;
				ModifyIcon(fileUrl);
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				super.onFailure(e, msg);
				Log.i("TAG", "result->" + msg);
				dismissProgressDialog();
				ToastUtil.showShort(CTX, "服务器异常，提交失败！");
			}
		});
	}

	// 压缩图片
	private String compressAndSave(String picUrl) {
		// Compresses the picture with scale 5 to fit 480 by 800, saves it under the image save
		// path with the same file name and returns that new path.
		ImageCompressUtils.CompressOptions options = new ImageCompressUtils.CompressOptions();
		options.filePath = picUrl;
		options.scale = 5;
		options.maxWidth = 480;
		options.maxHeight = 800;

		ImageCompressUtils com = new ImageCompressUtils();
		Bitmap bitmap = com.compressFromUri(CTX, options);

		String fileNewAbs = IMAGE_SAVE_PATH + "/" + FileUtils.getFileName(picUrl);
		ImageUtils.savePhotoToSDCard(bitmap, fileNewAbs);
		return fileNewAbs;
	}

	private static final String IMAGE_SAVE_PATH = FilePathConfig.saveImgCache;

	/**
	 * 保存拍照图片并通知界面的线程
	 */
	private class ProcessImageThread extends Thread {
		/**
		 * Bitmap to save and the path it is saved to, both set before start.
		 */
		private Bitmap bitmap;
		private String fileAbs;

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public void setFileAbs(String fileAbs) {
			this.fileAbs = fileAbs;
		}

		@Override
		public void run() {
			super.run();
			// The bitmap is written back to the path it came from.
			ImageUtils.savePhotoToSDCard(bitmap, fileAbs);
			String tag = headImg.getTag().toString();
			Message message = handler.obtainMessage();
			// With tag "1" the path becomes the image source, so the next submit uploads it.
			if ("1".equals(tag)) {
				message.obj = bitmap;
				thumbImageView.setImageSource(fileAbs);
			} else {
				message.obj = fileAbs;
			}
			handler.sendMessage(message);
		}
	}

	private class ImageViewWithUrl {
		private ImageView imageView;
		/**
		 * Local path of a newly chosen picture; it stays null until one is chosen.
		 */
		private String imageSource;
		/**
		 * Icon URL from the server, sent again when no new picture is uploaded.
		 */
		private String imageUrl;

		public String getImageSource() {
			return imageSource;
		}

		public void setImageSource(String imageSource) {
			this.imageSource = imageSource;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

	}

	/**
	 * Sorts by weight ascending, with ties broken by unit id. Example: (weight 2, id 9), (1, 4),
	 * (2, 3) become ids 4, 3, 9.
	 */
	public static void sortUnitData(List<GetUnitsDepartsResult.Unit> data) {
		Collections.sort(data, new Comparator<GetUnitsDepartsResult.Unit>() {
			@Override
			public int compare(GetUnitsDepartsResult.Unit d1, GetUnitsDepartsResult.Unit d2) {
				Integer l1 = d1.getWeight();
				Integer l2 = d2.getWeight();
				if(l1.compareTo(l2) == 0){
					Integer l3 = d1.getUnitId();
					Integer l4 = d2.getUnitId();
					return l3.compareTo(l4);
				}
				return l1.compareTo(l2);
			}
		});
	}
	
	/**
	 * Sorts departments the same way: weight ascending, then department id.
	 */
	public static void sortDepData(List<GetUnitsDepartsResult.Unit.DepartInfo> data) {
		Collections.sort(data, new Comparator<GetUnitsDepartsResult.Unit.DepartInfo>() {
			@Override
			public int compare(GetUnitsDepartsResult.Unit.DepartInfo d1, GetUnitsDepartsResult.Unit.DepartInfo d2) {
				Integer l1 = d1.getWeight();
				Integer l2 = d2.getWeight();
				if(l1.compareTo(l2) == 0){
					Integer l3 = d1.getDepartId();
					Integer l4 = d2.getDepartId();
					return l3.compareTo(l4);
				}
				return l1.compareTo(l2);
			}
		});
	}
}
