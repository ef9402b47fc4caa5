/*
 * Shows a contact directory as unit, department and member rows, with a two-column popup to filter
 * it by unit and department and menu actions that copy members into the phone's contacts or delete
 * them. Once ArrowClient is bound, the inherited getDataUnitAndDep runs. getData then either
 * reuses members cached in CloundMemberCollection or posts a GetMemberListRequest, and sortList
 * flattens the result into one tree. The fields list, listDatas and listTemp are shared by these
 * steps. Committed and pending popup selections are held in separate fields, and the popup's
 * dismiss listener rolls back a pending unit.
 */
package com.belritia.xxjcy.model.CloundCommunication;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.CommonSelectDoubleAdapter;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckChooseReceiverBean;
import com.belritia.xxjcy.model.common.GetMemberListRequest;
import com.belritia.xxjcy.model.common.GetMemberListResult;
import com.belritia.xxjcy.model.common.GetUnitAndDepAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.support.view.MorePopupWindow;
import com.belritia.xxjcy.utils.DateUtil;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 *
 *         云通信录
 */
public class CloundCommunicationInfoAct extends GetUnitAndDepAct{
	
	/**
	 * Rows given to the adapter. After sortList it holds only level-0 (unit) rows. onDestroy sets
	 * it to null, which the HTTP callback checks before touching anything.
	 */
	private List<PersonBean> list = new LinkedList<PersonBean>();
	/**
	 * Before sortList this holds member rows from the cache or the response. sortList replaces
	 * them with the full unit, department and member sequence, and addToPhone passes that sequence
	 * to AddContactThread.
	 */
	private List<PersonBean> listDatas = new LinkedList<PersonBean>();
	
	@ViewInject(R.id.personListView)
	private ListView personListView;
	
	@ViewInject(R.id.screening_Linear)
	private LinearLayout screening_Linear;
	
	@ViewInject(R.id.selectImage)
	private ImageView selectImage;
	
	@ViewInject(R.id.selectTxt)
	private TextView selectTxt;

	private CloundCommunicationAdapter adapter;
	
	@ViewInject(R.id.search_Linear)
	private LinearLayout search_Linear;

	private Dialog dialog;
	
	private Dialog dialogTip;
	
	private String ThisOpenTime;
	
	
	@ViewInject(R.id.cloundCommunicationDepartLinear)
	private LinearLayout cloundCommunicationDepartLinear;
	
	@ViewInject(R.id.unitTxt) 
	private TextView unitTxt;
	
	@ViewInject(R.id.departmentTxt)
	private TextView departmentTxt;
	
	/**
	 * choosedUnit and lastUnit are the committed unit title and index, shown in unitTxt and used
	 * by getData. tempChoosedUnit and tempLastUint track the unit highlighted in the popup until a
	 * department is tapped.
	 */
	private String choosedUnit;
	
	private int lastUnit;
	
	private String tempChoosedUnit;
	
	private int tempLastUint;
	
	private String choosedDep;
	
	private CommonSelectDoubleAdapter unitAdapter;
	
	private CommonSelectDoubleAdapter depAdapter;
	
	private PopupWindow popupWindow;

	private View popView;

	private ListView unitListView;

	private ListView depListView;
	
	private String CommunicateInfo;
	
	private MorePopupWindow morePopupWindow;
	
	private LinearLayout rightLinear;
	
	private CommonDialog deleteDialog;
	
	/**
	 * Read from LoginOperate.getIsOpenDialog. When false, initView opens the sync dialog at once.
	 * Both dialog buttons store true.
	 */
	private boolean flag;
	
	/**
	 * Index of the committed department inside departList.get(lastUnit). Its selection mark is
	 * cleared only while lastUnit is not 0.
	 */
	private int lastDep;
	
	/**
	 * Serves both popup columns, telling them apart by parent, and ignores taps unless the popup
	 * is showing.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
			if(popupWindow.isShowing())
			{
				if(parent == unitListView)
				{
					// Tapping unit row 0 from another unit commits at once. It clears the old unit
					// and department marks, resets all indices to 0, empties the department column
					// and reloads with unit 0 and no department ids. For example, from unit 3
					// department 2 it unmarks departList[3][2] and calls getData(0, []).
					if(tempLastUint != position && position == 0)
					{
						unitList.get(tempLastUint).setIsSelected(false);
						
						if(lastUnit != 0)
						{
							departList.get(lastUnit).get(lastDep).setIsSelected(false);
						}		
						
						
						tempLastUint = 0;
						lastUnit = 0;
						lastDep = 0;
						
						
						unitList.get(position).setIsSelected(true);
						unitAdapter.notifyDataSetChanged();
						showDepartList.clear();
						depAdapter.notifyDataSetChanged();
						
						tempChoosedUnit = unitList.get(position).getTitle();
						choosedDep = "";
					
						choosedUnit = tempChoosedUnit;
						lastUnit = tempLastUint;
						
						unitTxt.setText(choosedUnit);
						departmentTxt.setText(choosedDep);
						
						depIds.clear();
						getData(lastUnit, depIds);

						
					}
					else if(tempLastUint != position)
					{
						unitList.get(tempLastUint).setIsSelected(false);
						tempLastUint = position;
						unitList.get(position).setIsSelected(true);
						unitAdapter.notifyDataSetChanged();
						
						tempChoosedUnit = unitList.get(position).getTitle();
					
						showDepartList.clear();
						
						showDepartList.addAll(departList.get(tempLastUint));
						depAdapter.notifyDataSetChanged();
		
					}
					
					// Row 0 has no departments to pick, so the popup closes here. Other units keep
					// it open for the department column.
					if(position == 0)
					{
						popupWindow.dismiss();
					}
					
				}
				else
				{
					// Tapping the department already committed for the committed unit skips the
					// reload. The popup is dismissed either way.
					if(!(lastDep == position && lastUnit == tempLastUint))
					{
						if(lastUnit != 0)
						{
							departList.get(lastUnit).get(lastDep).setIsSelected(false);
						}
						
						lastDep = position;
						
						// showDepartList holds the same bean objects as
						// departList.get(tempLastUint), because addAll adds references. Marking
						// here is therefore what the later departList.get(lastUnit).get(lastDep)
						// call unmarks.
						showDepartList.get(position).setIsSelected(true);
						depAdapter.notifyDataSetChanged();
						
						choosedDep = showDepartList.get(position).getTitle();
						choosedUnit = tempChoosedUnit;
						
						// A department pick is what commits the previewed unit.
						lastUnit = tempLastUint;
						
						unitTxt.setText(choosedUnit);
						departmentTxt.setText(choosedDep);
						
						depIds.clear();
						// Department row 0 stands for the whole unit: every department id except
						// -1 is collected. For example, rows with ids -1, 12 and 15 give depIds
						// [12, 15]. More than one id makes sortList show every department of the
						// unit.
						if(position == 0)
						{
							for (CheckChooseReceiverBean dep : departList.get(lastUnit)) {
								if(dep.getId() != -1 ) depIds.add(dep.getId());
							}
						}
						else
						{
							// A single department id. With lastUnit 0, depIds stays empty.
							if(lastUnit != 0)depIds.add(departList.get(lastUnit).get(position).getId());
						}
						
						getData(lastUnit, depIds);
					}
					
					popupWindow.dismiss();
				}
				
				
				
			}

		}
	};

	/**
	 * Handles the items of the menu opened by onRightClick. Both items close the menu, and the
	 * dismiss after the switch also covers any other id.
	 */
	private View.OnClickListener paramOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commit_concat:// 提交
				morePopupWindow.dismiss();
				
				// True when no last open time is stored. In that case the sync dialog is shown,
				// otherwise the import prompt. Confirming either one reaches addToPhone through
				// clickListener.
				boolean isOpen = StringUtils.isEmpty(LoginOperate.getLastOpenTime(CTX));
				

				 if(isOpen){
					 initDialog();
				 }else{
					 initDialogTip();
				 }

				break;
				
			
			case R.id.delete_group:
				morePopupWindow.dismiss();
				deleteDialog();
				break;
			}
			morePopupWindow.dismiss();
		}
	};
	
	/**
	 * Closes the dialog first. Only the confirm button goes on to deleteContact.
	 */
	private View.OnClickListener deleteDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			deleteDialog.dismiss();
			switch (v.getId())
			{
			case R.id.dialogConfirmTxt: 
				deleteContact();
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	protected int getContentViewID() {
		return R.layout.clound_communication_act;
	}

	/**
	 * Order matters here: showDepartList and both popup adapters must exist before
	 * initSelectPopupWindow attaches them. Unit and department data is requested only after
	 * ArrowClient reports a bound service. onFaild does nothing, so the list stays empty.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setActTitle(CTX.getString(R.string.main_contactlist));
		topBar.setcancleArrow(true);
		topBar.setRightText("更多");
		rightLinear = (LinearLayout) findViewById(R.id.rightLinear);
		screening_Linear.setOnClickListener(clickListener);
		search_Linear.setOnClickListener(clickListener);
		cloundCommunicationDepartLinear.setOnClickListener(clickListener);
		personListView.setOnItemClickListener(itemClickListener);
		adapter = new CloundCommunicationAdapter(CTX, list,listDatas);

		CloundTreeViewItemClickListener cloundTreeViewItemClickListener = new CloundTreeViewItemClickListener(CTX,adapter);
		// Replaces the listener set just before, since a ListView keeps a single item-click
		// listener. Row taps on the person list go to CloundTreeViewItemClickListener with the
		// same adapter.
		personListView.setOnItemClickListener(cloundTreeViewItemClickListener);
		
		// Must be created before depAdapter, which is built on this list.
		showDepartList = new ArrayList<CheckChooseReceiverBean>();
		
		unitAdapter = new CommonSelectDoubleAdapter(CTX, unitList,true);
		
		depAdapter = new CommonSelectDoubleAdapter(CTX, showDepartList,false);
		
		flag = LoginOperate.getIsOpenDialog(CTX);
		
		initSelectPopupWindow();
		
		if(!flag){
			initDialog();
		}
		
		long openTime = System.currentTimeMillis();
		Date date = new Date(openTime);
		ThisOpenTime = DateUtil.getDate(date);

		ArrowClient.bindService(CTX, new ProcessListener() {
			
			@Override
			public void onSuccess() {
				getDataUnitAndDep();
				
				
				
			}
			
			
			@Override
			public void onFaild() {
				
			}
		});
		

	}

	/**
	 * Collects the unit and department rows (built with a last argument of true) and the member
	 * rows produced by each sortList. After a network load it is copied into
	 * CloundMemberCollection. Only refreshWithData clears it, so it grows with every sortList call
	 * in between.
	 */
	private List<PersonBean> listTemp = new LinkedList<PersonBean>();;
	
	/**
	 * Empties all three row lists. A reload of every unit happens only when the Intent's action
	 * matches. With no arguments, a blank Intent has a null action, the check fails and the list
	 * stays empty.
	 */
	@Override
	public void refreshWithData(Object... objects) {
		super.refreshWithData(objects);
		list.clear();
		listDatas.clear();
		listTemp.clear();
		Intent intent;
		if (objects.length > 0) {
			intent = (Intent) objects[0];
		} else {
			intent = new Intent();
		}
		
		if ("jishou_notify_modifycheck".equals(intent.getAction())) {
			getData(0,new ArrayList<Integer>());
		}
		
	}

	/**
	 * With a non-empty cache, the rows are rebuilt synchronously from CloundMemberCollection and
	 * no request is made. Otherwise the member list is posted to the jishou URL and the rebuild
	 * happens in the callback. Both paths refresh the department column from the committed unit
	 * and hide the progress dialog.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getData(int unitId, List<Integer> depIds) {
		if(CloundMemberCollection.instance() != null && CloundMemberCollection.instance().size() > 0)
		{	
			listDatas.clear();
			listDatas.addAll(CloundMemberCollection.instance());
			sortList(unitId, depIds);
			
			showDepartList.clear();
			showDepartList.addAll(departList.get(lastUnit));
			

			personListView.setAdapter(adapter);
			adapter.setData(list);
			
			dismissProgressDialog();

		}
		else
		{
			GetMemberListRequest request = new GetMemberListRequest(CTX);
			request.setUserId(LoginOperate.getUserId(CTX));
			request.setUnitId(unitId);
			request.setDepartmentId(depIds);
			String url = SystemConfig.instance().getJishouUrl();
			HttpProcessor.executePost(CTX, url, request, GetMemberListResult.class, new HttpListener<GetMemberListResult>() {
		
				@Override
				public void onSuccess(GetMemberListResult bean) {
					// After onDestroy list is null, so a response arriving late returns here
					// without touching the views.
					if (list == null) return;

					// Only code 1 updates the rows. Other codes leave the display as it was but
					// still hide the progress dialog.
					if (bean.getCode() == 1) {
						//判断搜索内容是否为空
						if(bean.getDatas() != null && bean.getDatas().size() != 0){
							
							listDatas.clear();

							for (GetMemberListResult.GetMemberListInfo member : bean.getDatas()) {
								MemberListModifyResultBean temp = new MemberListModifyResultBean();
								temp.setUserId(member.getChatId());
								temp.setUserIcon(member.getUserIcon());
								// The role label from getStringWork is appended in parentheses
								// when it is non-empty. For example, nickname "A" with label "B"
								// becomes "A(B)".
								if ("".equals(getStringWork(member.getRole()))) {
									temp.setUserName(member.getNickname());
								} else {
									temp.setUserName(member.getNickname() + "("+ getStringWork(member.getRole()) + ")");
								}
								// The login-name field carries unit and department joined by one
								// space.
								temp.setUserLoginName(member.getUnit() + " "+ member.getDepartment());
								temp.setNickname(member.getNickname());
								temp.setMobile(member.getMobile());
								temp.setUnitId(member.getUnitId());
								temp.setDepId(member.getDepartmentId());
								temp.setUnit(member.getUnit());
								temp.setDep(member.getDepartment());
								temp.setWeight(member.getWeight());
								
								// A level-2 row wrapping the member. sortList builds fresh rows
								// around the same bean, so the other arguments here are not what
								// the view shows.
								PersonBean tempPerson = new PersonBean(null, 2, 0, 0, false, true);
								tempPerson.setBean(temp);
								listDatas.add(tempPerson);
							}
							
							//listDatas排序
							sortPerson(listDatas);
							sortList(unitId, depIds);
						}else{
							list.clear();
							listDatas.clear();
							adapter.setData(list);
							ToastUtil.showShort(CTX, "成员列表为空！");
						}
						// Later getData calls find this cache non-empty and skip the request.
						// Cached unit and department rows may carry no bean, which is why sortList
						// checks getBean() for null.
						CloundMemberCollection.instance().clear();
						CloundMemberCollection.instance().addAll(listTemp);
						
						showDepartList.clear();
						showDepartList.addAll(departList.get(lastUnit));
						
						personListView.setAdapter(adapter);
						adapter.setData(list);
					}

					dismissProgressDialog();
				}

				@Override
				public void onFailure(HttpException e, String msg) {
					ToastUtil.showShort(CTX, "网络异常！");
					dismissProgressDialog();
				}
			});
			
		}

	}

	/**
	 * Builds the sync dialog. Its title and labels depend on whether a last open time is stored.
	 * Confirm runs addToPhone through clickListener. Cancel only closes the dialog and stores the
	 * seen flag.
	 */
	private void initDialog(){
		 dialog = new Dialog(CTX, R.style.dialog);
		View view = LayoutInflater.from(CTX).inflate(R.layout.dialog_common,
				new LinearLayout(CTX));
		TextView sureTxt = (TextView) view.findViewById(R.id.dialogConfirmTxt);
		TextView cancelTxt = (TextView) view.findViewById(R.id.dialogCancelTxt);
		TextView TitleTxt = (TextView) view.findViewById(R.id.titleTxt);
		TextView sureReturn = (TextView) view.findViewById(R.id.singleTxt);
		LinearLayout doubleBtnLinear = (LinearLayout) view
				.findViewById(R.id.doubleLinear);
		doubleBtnLinear.setVisibility(View.VISIBLE);
		sureReturn.setVisibility(View.GONE);

		
		if(!StringUtils.isEmpty(LoginOperate.getLastOpenTime(CTX))){

			TitleTxt.setText("请选择同步方式");
			sureTxt.setText("增量同步");
			cancelTxt.setText("全部同步");
		}else{

			TitleTxt.setText("请同步");
			sureTxt.setText("全部同步");
		}
		
		sureTxt.setVisibility(View.VISIBLE);
		cancelTxt.setVisibility(View.VISIBLE);
		sureTxt.setOnClickListener(clickListener);
		cancelTxt.setOnClickListener(clickListener);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dialog is three fifths of the screen width. For example, 1080 px gives 648 px.
		int width = dm.widthPixels;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				width * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, lp);

		dialog.show();
	}
	
	
	/**
	 * Builds a new menu on every tap of the right-hand text, passing whether a last open time is
	 * missing, and anchors it under rightLinear.
	 */
	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		
		boolean isOpen = StringUtils.isEmpty(LoginOperate.getLastOpenTime(CTX));
		morePopupWindow = new MorePopupWindow(CTX, paramOnClickListener, isOpen);

		morePopupWindow.showMorePopupwindow(morePopupWindow, rightLinear);
	}

	/**
	 * Builds the import prompt. When a last open time exists, that time is shown in the title.
	 * Button handling is shared with initDialog through clickListener.
	 */
	private void initDialogTip(){
		
		dialogTip = new Dialog(CTX, R.style.dialog);
		View view = LayoutInflater.from(CTX).inflate(R.layout.dialog_common,
				new LinearLayout(CTX));
		TextView sureTxt = (TextView) view.findViewById(R.id.dialogConfirmTxt);
		TextView cancelTxt = (TextView) view.findViewById(R.id.dialogCancelTxt);
		TextView TitleTxt = (TextView) view.findViewById(R.id.titleTxt);
		TextView sureReturn = (TextView) view.findViewById(R.id.singleTxt);
		LinearLayout doubleBtnLinear = (LinearLayout) view
				.findViewById(R.id.doubleLinear);
		doubleBtnLinear.setVisibility(View.VISIBLE);
		sureReturn.setVisibility(View.GONE);
		if(!StringUtils.isEmpty(LoginOperate.getLastOpenTime(CTX))){

			TitleTxt.setText("上次同步时间为：\n"+LoginOperate.getLastOpenTime(CTX)+"\n是否导入通讯录到手机通讯录？");
		}else{
			TitleTxt.setText("是否导入通讯录到手机通讯录？");
		}
		sureTxt.setText("确定");
		cancelTxt.setText("取消");
		sureTxt.setVisibility(View.VISIBLE);
		cancelTxt.setVisibility(View.VISIBLE);
		sureTxt.setOnClickListener(clickListener);
		cancelTxt.setOnClickListener(clickListener);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				width * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogTip.setContentView(view, lp);

		dialogTip.show();
		
	}
	
	/**
	 * A new CommonDialog is created on each call. Its buttons are handled by deleteDialogListener.
	 */
	private void deleteDialog()
	{
		
		deleteDialog = new CommonDialog(CTX, R.style.dialog,deleteDialogListener,false);
		
		deleteDialog.setConfirmTxt("确认");
		deleteDialog.setTitleTxt("删除分组");
		
		deleteDialog.show();
		
	}
	
	/**
	 * Serves the dialog buttons and the search and department bars. Confirm checks both dialogs
	 * separately, so each one that is showing triggers addToPhone and stores the seen flag.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.dialogCancelTxt:  	
				 
				// A failure while dismissing is logged rather than thrown.
				try{
					 LoginOperate.setIsOpenDialog(CTX, true);
					
					 if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					 }	
					
					if(dialogTip != null && dialogTip.isShowing()){
						dialogTip.dismiss();
					}	 
				}catch (Exception e){
					Log.i("TAG", "e->"+e);
				}
		
				break;
				
			case R.id.dialogConfirmTxt:
				LoginOperate.setIsOpenDialog(CTX, true);
				if(dialog != null && dialog.isShowing()){
				
					dialog.dismiss();
					addToPhone();
				}	
				
				if(dialogTip != null && dialogTip.isShowing()){
					dialogTip.dismiss();
					addToPhone();
				}	
				
				
				break;
			case R.id.search_Linear:
				try{
					Intent intent = new Intent(CTX,CloundCommunicationSearchAct.class);
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.cloundCommunicationDepartLinear:
				
				// Drops the popup below selectTxt, offset vertically by the little_margin
				// dimension converted to pixels.
				popupWindow.showAsDropDown(selectTxt, 0, (int)getResources().getDimension(R.dimen.little_margin));
				
				break;
			}

		}
	};
	
	
	/**
	 * Must run after unitAdapter and depAdapter are created, since it attaches them to the popup's
	 * lists. The popup is three fifths of the screen width with a transparent background.
	 * Dismissal goes through PoponDismissListenerSort.
	 */
	private void initSelectPopupWindow() {
		popView = getLayoutInflater().inflate(
				R.layout.common_select_double_pop, null);
		
		unitListView = (ListView) popView.findViewById(R.id.unitListview);
		depListView = (ListView) popView.findViewById(R.id.depListview);
		
		unitListView.setOnItemClickListener(itemClickListener);
		depListView.setOnItemClickListener(itemClickListener);
		
		unitListView.setAdapter(unitAdapter);
		depListView.setAdapter(depAdapter);

		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		
		popupWindow = new PopupWindow(popView);
		popupWindow.setWidth(width * 3 / 5);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		popupWindow.setOnDismissListener(new PoponDismissListenerSort());
		popupWindow.setFocusable(true);

		Resources resources = getResources();
		Drawable background = resources.getDrawable(R.color.transparent);
		popupWindow.setBackgroundDrawable(background);
	}
	
	/**
	 * Restores full window opacity. If a unit was previewed without picking a department, the
	 * highlight and department column are reset to the committed unit. Only a non-zero committed
	 * unit gets its mark back.
	 */
	private class PoponDismissListenerSort implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
			if(tempLastUint != lastUnit)
			{
				unitList.get(tempLastUint).setIsSelected(false);
				tempLastUint = lastUnit;
				tempChoosedUnit = choosedUnit;
				showDepartList.clear();
				showDepartList.addAll(departList.get(lastUnit));
				depAdapter.notifyDataSetChanged();
				
				if(lastUnit != 0 )
				{
					unitList.get(lastUnit).setIsSelected(true);
				}
			}
		}
	}
	
	
	/**
	 * Sets the whole window's alpha, where 1f is fully opaque. This class only calls it with 1f.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = CTX.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		CTX.getWindow().setAttributes(lp);
	}
	
	/**
	 * Deletion runs on DeleteContactThread. Its completion callback only hides the progress dialog
	 * started here.
	 */
	private void deleteContact(){
		 showProgressDialog();
		 DeleteContactThread st = new DeleteContactThread(CTX,new CompleteCallback() {
			 
			 @Override
			public void onsuccess(){
				 dismissProgressDialog();

			 }
		 });
		 st.start();
	}

	/**
	 * Passes listDatas, which after sortList holds the unit and department rows as well as the
	 * member rows.
	 */
	private void addToPhone(){
		 showProgressDialog();
		 
		 AddContactThread st = new AddContactThread(CTX,new CompleteCallback() {

			 @Override
			public void onsuccess(){
				 dismissProgressDialog();

			 }
		 
		 },listDatas);
		 st.start();
	}


	/**
	 * Flattens the data into parent-first order: a unit row, then each department row followed by
	 * its members matched by department id. The counter k gives every row the next id, and each
	 * child records its parent row's getId(). For example, unit U1 with departments D1 (two
	 * members) and D2 gives U1 k=0, D1 k=1, two members k=2 and k=3, then D2 k=4.
	 */
	private void sortList(int unitId, List<Integer> depId)
	{
		list.clear();
		int k = 0;
		
		// Unit 0 means every unit. Index 0 of unitList and of each department sublist is skipped
		// through i + 1 and j + 1.
		if(unitId == 0)
		{
			for (int i = 0; i < unitList.size() -1; i++) {
				

				PersonBean unitBean = new PersonBean(unitList.get(i + 1).getTitle(), 0, k, -1, true,false);
				PersonBean unitBeanTemp = new PersonBean(unitList.get(i + 1).getTitle(), 0, k, -1, true,true);
				list.add(unitBean);
				listTemp.add(unitBeanTemp);
				k ++;
				for (int j = 0; j < departList.get(i+1).size() -1; j++) {
					
					PersonBean depBean = new PersonBean(departList.get(i+1).get(j+1).getTitle(), 1, k, unitBean.getId() ,true,false);
					PersonBean depBeanTemp = new PersonBean(departList.get(i+1).get(j+1).getTitle(), 1, k, unitBean.getId() ,true,true);
					list.add(depBean);
					listTemp.add(depBeanTemp);
					k ++;
					
					for (PersonBean member : listDatas) {
						if(member.getBean() != null && member.getBean().getDepId() == departList.get(i+1).get(j + 1).getId())
						{
							
							PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(),false,false);
							personBean.setBean(member.getBean());
							list.add(personBean);
							listTemp.add(personBean);
							k ++;
						}
					}
					
				}
				
			}
		}
		else
		{
			// Several ids show one unit with all its departments, ignoring which ids were passed.
			if(depId.size() > 1)
			{
				PersonBean unitBean = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true,false);
				PersonBean unitBeanTemp = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true,true);
				list.add(unitBean);
				listTemp.add(unitBeanTemp);
				k ++;
				for (int j = 0; j < departList.get(unitId).size() -1; j++) {
					
					PersonBean depBean = new PersonBean(departList.get(unitId).get(j+1).getTitle(), 1, k, unitBean.getId() ,true,false);
					PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(j+1).getTitle(), 1, k, unitBean.getId() ,true,true);
					list.add(depBean);
					listTemp.add(depBeanTemp);
					k ++;
					
					for (PersonBean member : listDatas) {
						if(member.getBean() != null && member.getBean().getDepId() == departList.get(unitId).get(j + 1).getId())
						{
							
							PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(),false,false);
							personBean.setBean(member.getBean());
							list.add(personBean);
							listTemp.add(personBean);
							k ++;
						}
					}
					
				}
			}
			else
			{
				PersonBean unitBean = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true,false);
				PersonBean unitBeanTemp = new PersonBean(unitList.get(unitId).getTitle(), 0, k, -1, true,true);
				list.add(unitBean);
				listTemp.add(unitBeanTemp);
				k ++;
				for (int j = 0; j < departList.get(unitId).size() -1; j++) {
					if(departList.get(unitId).get(j+1).getId() == depId.get(0))
					{
						PersonBean depBean = new PersonBean(departList.get(unitId).get(j+1).getTitle(), 1, k, unitBean.getId() ,true,true);
						PersonBean depBeanTemp = new PersonBean(departList.get(unitId).get(j+1).getTitle(), 1, k, unitBean.getId() ,true,true);
						list.add(depBean);
						listTemp.add(depBeanTemp);
						k ++;
						
						for (PersonBean member : listDatas) {
							if(member.getBean() != null && member.getBean().getDepId() == departList.get(unitId).get(j + 1).getId())
							{
								
								PersonBean personBean = new PersonBean(null, 2, k, depBean.getId(),false,false);
								personBean.setBean(member.getBean());
								list.add(personBean);
								listTemp.add(personBean);
								k ++;
							}
						}
						
						
					}
					
				}
			}

		}

		// listDatas becomes the complete flattened tree, and list keeps only level-0 rows. Both
		// lists were given to the adapter when it was built.
		listDatas.clear();
		listDatas.addAll(list);
		
		list.clear();
		
		for (PersonBean member : listDatas) {
			if(member.getLevel() == 0)
			{
				list.add(member);
			}
		}


		System.gc();
	}
	
	/**
	 * Sorts ascending by weight, breaking ties by user id. For example, weights and ids (2,9),
	 * (1,7), (1,5) sort to (1,5), (1,7), (2,9). Every row needs a non-null bean, which holds for
	 * the member rows built from the response.
	 */
	@SuppressWarnings("rawtypes")
	private void sortPerson(List<PersonBean> list) {
		Collections.sort(list, new Comparator() {
			@SuppressWarnings("unchecked")
			public int compare(Object lhs, Object rhs) {
				int num;
	
				Integer lhsWeight = ((PersonBean) lhs).getBean().getWeight();
				Integer rhsWeight = ((PersonBean) rhs).getBean().getWeight();
				if (lhsWeight.compareTo(rhsWeight) == 0) {
					Integer lhsUserId = ((PersonBean) lhs).getBean().getUserId();
					Integer rhsUserId = ((PersonBean) rhs).getBean().getUserId();
					num = lhsUserId.compareTo(rhsUserId);
				} else {
					num = lhsWeight.compareTo(rhsWeight);
				}
				return num;
			}
		});
	}
	
	/**
	 * The row lists are nulled so a late HTTP callback returns early. The ArrowClient service is
	 * unbound before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		list = null;
		listDatas = null;
		System.gc();
		ArrowClient.unBindService(CTX);
		super.onDestroy();
	}
	

	
}
