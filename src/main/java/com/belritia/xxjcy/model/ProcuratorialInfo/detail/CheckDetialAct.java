/*
 * Loads one inspection item from the server by its info id and shows its text, images and
 * attachments. It also shows who has and has not handled the item, and lets the user send feedback
 * with attached documents. Intent extras give the flow type, state and sent flag; these pick the
 * right-hand bar action and, once getData hands its result to setDate, the visible panels. The
 * loaded result is kept in showBean, and every handler that reads it depends on a load having
 * succeeded. Picked feedback files collect in beanList; submitFile uploads them and swaps in
 * server URLs, then commit posts the feedback and puts local paths back if posting fails.
 */
package com.belritia.xxjcy.model.ProcuratorialInfo.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.CommonAdapter;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.ViewHolder;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpMutipleFileProcessor;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.MutipleFileBean;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.IM.showpic.ImagePagerActivity;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.turnsend.CheckDetialFileAdapter;
import com.belritia.xxjcy.model.ProcuratorialInfo.feedback.CheckFeedBackDetailAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.CheckInfoFeedbackRequest;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialDetailInfo;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoDetailRequest;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.ProcuratorialInfoDetailResult;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.UserList;
import com.belritia.xxjcy.model.ProcuratorialInfo.http.sendFile;
import com.belritia.xxjcy.model.ProcuratorialInfo.search.CheckListSearchAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;
import com.belritia.xxjcy.support.filemanager.FileManagerAct;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.support.view.SGridView;
import com.belritia.xxjcy.support.view.SListView;
import com.belritia.xxjcy.utils.DateUtil;
import com.belritia.xxjcy.utils.DensityUtils;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.OpenFileUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * Registered as the click listener for the tab, feedback, upload, commit and file-dialog buttons,
 * and as the item listener for the attachment list, so onClick dispatches on view id and
 * onItemClick on attachment row position.
 */
public class CheckDetialAct extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Attachment list; a row position indexes list and opens the open/save dialog for that file.
	 */
	@ViewInject(R.id.checkDetailListview)
	private SListView checkDetaileListview;
	@ViewInject(R.id.checkDetialDisTreatTxt)
	private TextView checkDetialDisTreatTxt;
	@ViewInject(R.id.checkDetialTreatedTxt)
	private TextView checkDetialTreatedTxt;
	@ViewInject(R.id.checkDetialNotFeedbackTxt)
	private TextView checkDetialNotFeedbackTxt;
	@ViewInject(R.id.checkDetialFeedbackTxt)
	private TextView checkDetialFeedbackTxt;
	@ViewInject(R.id.commitTxt)
	private TextView commitTxt;
	/**
	 * Handled-users list, shown in place of the grid when the handled tab is active; its row
	 * positions index the complete list after sortData has ordered it.
	 */
	@ViewInject(R.id.checkDetialListView)
	private SListView checkDetialListView;
	@ViewInject(R.id.photoGridView)
	private GridView photoGridView;
	@ViewInject(R.id.feedbackInput)
	private EditText feedbackInput;
	@ViewInject(R.id.checkDetialTreatLinear)
	LinearLayout checkDetialTreatLinear;
	@ViewInject(R.id.checkDetialFeedbackLinear)
	private LinearLayout checkDetialFeedbackLinear;
	@ViewInject(R.id.commitLinear)
	private LinearLayout commitLinear;
	@ViewInject(R.id.myReplyLinear)
	private LinearLayout myReplyLinear;
	@ViewInject(R.id.checkDetialDisTreatRela)
	private RelativeLayout checkDetialDisTreatRela;
	
	/** process view **/
	@ViewInject(R.id.checkDetialGridView)
	private SGridView checkDetialGridView;
	
	/** feedback upload **/
	@ViewInject(R.id.feedbackUnloadTxt)
	private TextView feedbackUnloadTxt;
	@ViewInject(R.id.feedbackUploadLinear)
	private LinearLayout feedbackUploadLinear;
	
	/**base data**/
	private int infoId;
	/**
	 * Flow type from the check_detail_type extra: 1 offers forwarding unless state is 4, 2 offers
	 * refresh, and the value is sent as the request flow type.
	 */
	private int type;
	/**
	 * State from the check_deatil_state extra; setDate reads the same extra again, using 1, 2 and
	 * 3 for items not sent by this user and 4 for a forwarded item.
	 */
	private int state;
	/**
	 * Attachments copied from the loaded detail; onItemClick indexes it by row, so it must hold
	 * the same order as the adapter's list.
	 */
	private List<sendFile> list;
	
	private ProcuratorialInfoDetailResult showBean;
	/**
	 * Attachment chosen when the dialog was built; the dialog's open and save buttons both act on
	 * it through onClick.
	 */
	private sendFile fileBean;
	private Dialog dialog;
	private List<String> nameList;
	protected List<String> fileList;
	private String fileName,feedbackContent;
	/**
	 * Feedback files picked and not yet submitted; each fileUrl holds the local path until
	 * submitFile replaces it with the uploaded URL.
	 */
	private List<CheckInfoFeedbackRequest.sendFile> beanList=new ArrayList<CheckInfoFeedbackRequest.sendFile>();
	/**
	 * Keyed by identity, so each picked entry keeps its own local path even if two entries compare
	 * equal; filled just before URLs are swapped and emptied by restoreLocalPaths.
	 */
	private Map<CheckInfoFeedbackRequest.sendFile,String> localPaths=new IdentityHashMap<CheckInfoFeedbackRequest.sendFile,String>();
	private CommonDialog deleteFileDialog;
	private DisTreatAdapter disTreatAdapter;
	private TreatAdapter treatAdapter;
	private CommonAdapter phototAdapter;
	@ViewInject(R.id.replayTimeTxt)
	private TextView replayTimeTxt;
	@ViewInject(R.id.replyTxt)
	private TextView replyTxt;
	@ViewInject(R.id.contentTxt)
	private TextView contentTxt;
	@ViewInject(R.id.timeTxt)
	private TextView timeTxt;
	@ViewInject(R.id.titleTxt)
	private TextView titleTxt;
	private Intent intent;
	@ViewInject(R.id.checkDetialTurnTipTxt)
	private TextView checkDetialTurnTipTxt;
	private CheckDetialFileAdapter adapter;
	private boolean isTreat;
	private boolean isSend;
	
	@Override
	protected int getContentViewID() {
		return R.layout.check_detial_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		topBar.setActTitle(R.string.check_detail_title);
		topBar.setcancleArrow(true);
		fileList=new ArrayList<String>();
		isSend=getIntent().getBooleanExtra("checkIsSend", false);
		type=getIntent().getIntExtra("check_detail_type", 0);
		state=getIntent().getIntExtra("check_deatil_state", 0);
		// Defaults to -1 when no target id is passed, and that value is then sent as the info id.
		infoId=getIntent().getIntExtra("targetId", -1);
		// Same rule as onRightClick: type 1 items not in state 4 get a forward action, type 2
		// items get a refresh action, others get no right text.
		if(type==1&&state!=4){
			topBar.setRightText(R.string.turnSend);
		}else if(type==2){
			topBar.setRightText(R.string.refresh);
		}
		setListener();
		// The progress dialog stays up until getData's callback dismisses it on success, on a
		// non-1 code or on failure.
		showProgressDialog();
		getData();
		addListener();
	}   
	
	
	

	private void addListener() {
		checkDetialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows open a user's feedback detail only while the item's state is neither 3 nor
				// 4. The position indexes the complete list that setTreatedData sorted in place,
				// so row and index share one order.
				if((showBean.getData().getInfoState()!=3)&&(showBean.getData().getInfoState()!=4)){
					int targetId=showBean.getData().getComplete().get(position).getUserId();
					Intent intent=new Intent(CheckDetialAct.this,CheckFeedBackDetailAct.class);
					// The feedback record id, not the user id, is passed as targetId.
					intent.putExtra("targetId", showBean.getData().getComplete().get(position).getProFeedbackId());
					startActivity(intent);
				}else{
					ToastUtil.showShort(CTX, "该用户已审阅");
				}
			}
		});
	}

	private void setListener() {
		commitTxt.setOnClickListener(this);
		checkDetialFeedbackTxt.setOnClickListener(this);
		checkDetialNotFeedbackTxt.setOnClickListener(this);
		checkDetialDisTreatTxt.setOnClickListener(this);
		checkDetialTreatedTxt.setOnClickListener(this);
		checkDetaileListview.setOnItemClickListener(this);
		feedbackUnloadTxt.setOnClickListener(this);
		/**
		 * 未处理的人跳到对应的个人信息界面
		 */
		checkDetialGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the incomplete list, the same list given to DisTreatAdapter.
				int targetId=showBean.getData().getIncomplete().get(position).getUserId();
				String userName=showBean.getData().getIncomplete().get(position).getUserName();
				Intent intent = new Intent(CTX, PersonSettingsInfoAct.class);
				intent.putExtra("targetId", targetId);
				// Passes the id and name of the tapped incomplete user so the person screen can
				// show that user's information.
				intent.putExtra("personacttype", 0);//常量0代表显示其信息
				intent.putExtra("targetName", userName);
				startActivity(intent);
			}
		});
	}
	public void getData() {
		// Builds the detail request from the flow type, the logged-in user id and the info id, and
		// posts it to the same URL that commit uses.
		ProcuratorialInfoDetailRequest procuratorialInfoDetailRequest=new ProcuratorialInfoDetailRequest(CTX);
		procuratorialInfoDetailRequest.setFlowType(type);
		procuratorialInfoDetailRequest.setUserId(LoginOperate.getUserId(CTX));
		procuratorialInfoDetailRequest.setInfoId(infoId);
		String url=SystemConfig.instance().getJishouUrl();
		HttpProcessor.executePost(CTX, url, procuratorialInfoDetailRequest, ProcuratorialInfoDetailResult.class, new HttpListener<ProcuratorialInfoDetailResult>() {
			@Override
			public void onSuccess(ProcuratorialInfoDetailResult bean) {
				// Code 1 counts as success. Any other code and a transport failure show the same
				// toast and leave showBean as it was.
				if(bean.getCode()==1){
					dismissProgressDialog();
					// Stored before setDate because its helpers, and later click handlers, read
					// showBean rather than the parameter.
					showBean=bean;
					setDate(bean);
				}else{
					dismissProgressDialog();
					ToastUtil.showShort(CTX, "服务器异常");
				}
			};
			@Override
			public void onFailure(HttpException e, String msg) {
				dismissProgressDialog();
				ToastUtil.showShort(CTX, "服务器异常");
			};
		});
	}
	
	/**
	 * Fills the header, images, panels, attachments and reply from one result. It can run more
	 * than once, since the refresh action calls getData again.
	 */
	public void setDate(ProcuratorialInfoDetailResult bean){
		titleTxt.setText(bean.getData().getTitle());
		// Role 4 puts the department between the date and the unit; other roles show only date and
		// unit.
		if(bean.getData().getRole()==4){
			timeTxt.setText(DateUtil.getDate(new Date(bean.getData().getTime()))+"  "+bean.getData().getDepartment()+"  "+bean.getData().getUnit());
		}else{
			timeTxt.setText(DateUtil.getDate(new Date(bean.getData().getTime()))+"  "+bean.getData().getUnit());
		}
		contentTxt.setText(bean.getData().getContent());
		// With no images the photo grid gets no adapter; otherwise images keeps the list so the
		// pager listener can send every URL.
		if(bean.getData().getImages()==null||bean.getData().getImages().size()==0){
			
		}else{
			images=bean.getData().getImages();
			phototAdapter=new CommonAdapter<String>(CTX,bean.getData().getImages(),R.layout.check_detial_photo_item) {
				@Override
				public void convert(ViewHolder helper, String item) {
					helper.setImage(R.id.check_detial_photo_image, item,CTX);
				}
			};
			photoGridView.setSelector(new ColorDrawable(Color.WHITE));
			photoGridView.setAdapter(phototAdapter);
			photoGridView.setOnItemClickListener(itemClickListener);
		}
		// Items not sent by this user show the feedback row according to state: 3 hides it, 1
		// shows it with the no-feedback button disabled and hidden, and 2 shows it fully. The
		// commit area always starts hidden.
		if(!isSend){
			/** 在未转发件中 **/
			if(getIntent().getIntExtra("check_deatil_state", 0)==3){//已完成的
				checkDetialFeedbackLinear.setVisibility(View.GONE);
				commitLinear.setVisibility(View.GONE);
			}else if(getIntent().getIntExtra("check_deatil_state", 0)==1){
				checkDetialFeedbackLinear.setVisibility(View.VISIBLE);
				checkDetialNotFeedbackTxt.setEnabled(false);
				checkDetialNotFeedbackTxt.setVisibility(View.INVISIBLE);
				checkDetialNotFeedbackTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_gray_bg_white_txt_shape));
				commitLinear.setVisibility(View.GONE);
			}else if(getIntent().getIntExtra("check_deatil_state", 0)==2){
				checkDetialFeedbackLinear.setVisibility(View.VISIBLE);
				commitLinear.setVisibility(View.GONE);
			}else{
				Log.d("TAG", "参数传值错误!");
			}
		}else if(isSend){
			checkDetialDisTreatRela.setVisibility(View.VISIBLE);
			checkDetialTurnTipTxt.setVisibility(View.GONE);
			/**
			 * 转发件是这个
			 */
			if(getIntent().getIntExtra("check_deatil_state", 0)==4){//转发件
				checkDetialTurnTipTxt.setVisibility(View.VISIBLE);
				titleTxt.setText(bean.getData().getTitle()+"(转发件)");
				topBar.setRightVisibility(View.GONE);
				turnSendData();
				checkDetialTreatLinear.setVisibility(View.GONE);
			}else{//待处理和已处理件
				// Tab labels carry the counts; for example 3 incomplete and 5 complete users give
				// labels showing 3 and 5 people.
				int disTreatSize=bean.getData().getIncomplete().size();
				int treatSize=bean.getData().getComplete().size();
					checkDetialDisTreatTxt.setText("未处理("+disTreatSize+"人)");
					checkDetialTreatedTxt.setText("已处理("+treatSize+"人)");
					checkDetialDisTreatTxt.setTextColor(getResources().getColor(R.color.white));
					checkDetialDisTreatTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_bg_white_txt_shape));
					// The unhandled tab is the default selection.
					setDisTreatData();
			}
		}else{
			Log.e("TAG", "传值错误!");
		}
		if(bean.getData().getFiles()==null||bean.getData().getFiles().size()==0){
			
		}else{
			setFile(bean.getData());
		}
		//已读时减少未读数,减到0时发送广播
		if(getIntent().getIntExtra("check_detail_is_read",0)==1){
			// Removing the extra keeps a later refresh, which runs setDate again, from lowering
			// the count a second time.
			getIntent().removeExtra("check_detail_is_read");
			if(LoginOperate.getCheckInfoNum(CTX)>0){
				LoginOperate.setCheckInfoNum(CTX,LoginOperate.getCheckInfoNum(CTX)-1);
				
			}
		    if(LoginOperate.getCheckInfoNum(CTX)==0){
		    	Intent intent=new Intent();
				intent.setAction("jishou_notify_check");
				sendBroadcast(intent);
		    }
		}
		//在这里判断一下该件是否已经完成
		if(bean.getData().getInfoState()==3){
			checkDetialFeedbackLinear.setVisibility(View.GONE);
			commitLinear.setVisibility(View.GONE);
		}
		// The user's own reply and its time appear only when backContent is non-empty.
		if(StringUtils.isEmpty(bean.getData().getBackContent())){
		}else{
			myReplyLinear.setVisibility(View.VISIBLE);
			replyTxt.setText(bean.getData().getBackContent());
			replayTimeTxt.setText(DateUtil.getDate(new Date(bean.getData().getBackTime())));
		}
	}
	
	/**
	 * Same steps as setDisTreatData, used for forwarded items, whose treat row is hidden
	 * afterwards so only the unhandled grid stays.
	 */
	private void turnSendData() {
		checkDetialDisTreatTxt.setTextColor(getResources().getColor(R.color.white));
		checkDetialDisTreatTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_bg_white_txt_shape));
		checkDetialTreatedTxt.setTextColor(getResources().getColor(R.color.black));
		checkDetialTreatedTxt.setBackgroundDrawable(null);
		checkDetialDisTreatTxt.setEnabled(false);
		checkDetialTreatedTxt.setEnabled(true);
		disTreatAdapter=new DisTreatAdapter(CTX, showBean.getData().getIncomplete());
		checkDetialGridView.setAdapter(disTreatAdapter);
		checkDetialListView.setVisibility(View.GONE);
		checkDetialGridView.setVisibility(View.VISIBLE);
	}

	//默认为待处理的情况
	private void setDisTreatData() {
		// The selected tab is disabled so tapping it again does nothing, and the other tab is
		// re-enabled. A new adapter is built from the incomplete list on each call.
		checkDetialDisTreatTxt.setTextColor(getResources().getColor(R.color.white));
		checkDetialDisTreatTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_bg_white_txt_shape));
		checkDetialTreatedTxt.setTextColor(getResources().getColor(R.color.black));
		checkDetialTreatedTxt.setBackgroundDrawable(null);
		checkDetialDisTreatTxt.setEnabled(false);
		checkDetialTreatedTxt.setEnabled(true);
		disTreatAdapter=new DisTreatAdapter(CTX, showBean.getData().getIncomplete());
		checkDetialGridView.setAdapter(disTreatAdapter);
		checkDetialListView.setVisibility(View.GONE);
		checkDetialGridView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sorts the complete list in place before building the adapter from showBean, then swaps the
	 * grid for the list.
	 */
	private void setTreatedData(){
		checkDetialTreatedTxt.setEnabled(false);
		checkDetialDisTreatTxt.setEnabled(true);
		checkDetialTreatedTxt.setTextColor(getResources().getColor(R.color.white));
		checkDetialTreatedTxt.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_blue_bg_white_txt_shape));
		checkDetialDisTreatTxt.setTextColor(getResources().getColor(R.color.black));
		checkDetialDisTreatTxt.setBackgroundDrawable(null);
		checkDetialGridView.setVisibility(View.GONE);
		sortData(showBean.getData().getComplete());
		treatAdapter=new TreatAdapter(CTX, showBean);
		checkDetialListView.setAdapter(treatAdapter);
		
		checkDetialListView.setVisibility(View.VISIBLE);
	}
	/**
	 * list is replaced on every call, but the attachment list gets an adapter and becomes visible
	 * only when files exist.
	 */
	private void setFile(ProcuratorialDetailInfo bean) {
		list=new ArrayList<sendFile>();
		if(bean.getFiles()==null||bean.getFiles().size()==0){
			
		}else{
			list.clear();
			list.addAll(bean.getFiles());
			adapter=new CheckDetialFileAdapter(CTX, list);
			checkDetaileListview.setAdapter(adapter);
			checkDetaileListview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Orders users newest first by time. Comparing by sign gives -1, 0 or 1 without turning the
	 * difference into an int.
	 */
	public static void sortData(List<UserList> data) {
        Collections.sort(data, new Comparator<UserList>() {

            @Override
            public int compare(UserList d1, UserList d2) {
                // For d1 at 100 and d2 at 200 the difference is 100, so this returns 1 and d1 goes
                // after d2.
                return d2.getTime() - d1.getTime() > 0 ? 1 : d2.getTime() - d1.getTime() < 0 ? -1 : 0;
            }
        });
    }
	
	@Override
	public void onLeftClick(View v) {
		super.onLeftClick(v);
		Intent intent=new Intent();
		intent.putExtra("info_id", infoId);
		intent.setAction("refreshchecklist");
		CTX.sendBroadcast(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so holding the key does not send repeated
		// broadcasts; the key still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent intent=new Intent();
			intent.putExtra("info_id", infoId);
			intent.setAction("refreshchecklist");
			intent.setAction("refreshchecklist");
			CTX.sendBroadcast(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onRightClick(View v) {
		super.onRightClick(v);
		if(type==1&&state!=4){
			// The forward screen gets the targetId extra read straight from this intent's bundle.
			Bundle bundle = getIntent().getExtras();
			Intent intent =new Intent(CTX, CheckTurnSendAct.class);
			intent.putExtra("targetId", bundle.getInt("targetId"));
			startActivity(intent);
		}else if(type==2){
			getData();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_Linear:
			Intent intent=new Intent(CTX,CheckListSearchAct.class);
			startActivity(intent);
			break;
		case R.id.checkDetialDisTreatTxt:
			setDisTreatData();
			break;
		case R.id.checkDetialTreatedTxt:
			setTreatedData();
			break;
		case R.id.checkDetialNotFeedbackTxt:
			// Return type 3 forbids feedback and 1 requires it. Only type 2 with state 1 or 2
			// sends a no-feedback answer, and state 3 shows a duplicate warning.
			if(showBean.getData().getReturnType()==3){
				ToastUtil.showShort(CTX, "此条检务不允许反馈");
				break;
			}else if(showBean.getData().getReturnType()==1){
				ToastUtil.showShort(CTX, "此条检务必须反馈");
				break;
			}else if(showBean.getData().getReturnType()==2){
				if(showBean.getData().getInfoState()==3){
					ToastUtil.showShort(CTX, "不能重复反馈");
					break;
				}else if(showBean.getData().getInfoState()==2||showBean.getData().getInfoState()==1){
					// Posts feedback with no text and no files.
					commit(null,null);
				}
			}
			break;
		case R.id.checkDetialFeedbackTxt:
			// Type 2 items never show the commit area. Otherwise return types 3 and 4 hide it,
			// states 1 and 2 show it, and any other state warns and hides it.
			if(getIntent().getIntExtra("check_detail_type", 0)==2){
				commitLinear.setVisibility(View.GONE);
			}else{
				commitLinear.setVisibility(View.VISIBLE);
				if(showBean.getData().getReturnType()==3||showBean.getData().getReturnType()==4){
					commitLinear.setVisibility(View.GONE);
					break;
				}else if(showBean.getData().getInfoState()==2||showBean.getData().getInfoState()==1){
					commitLinear.setVisibility(View.VISIBLE);
					break;
				}else{
					ToastUtil.showShort(CTX, "已反馈过,不能多次反馈");
					commitLinear.setVisibility(View.GONE);
					break;
				}
			}
			break;
		case R.id.feedbackUnloadTxt:
			upLoadFile();	
			break;
		case R.id.commitTxt:
			 // Text is required even when files are attached; an empty box stops the submit.
			 feedbackContent=feedbackInput.getText().toString();
			 if(StringUtils.isEmpty(feedbackContent)){
				 ToastUtil.showShort(CTX, "请输入反馈信息");
			 }else{
				 submitFile(feedbackContent);
			 }
			break;
		// Both dialog buttons act on fileBean, set by initDialog for the tapped attachment.
		case R.id.checkDetialDialogOpenTxt:
			dialog.dismiss();
			OpenFile(fileBean);
			break;
		case R.id.checkDetialDialogSaveTxt:
			dialog.dismiss();
			SaveFile(fileBean);
			break;
		default:
			break;
		}
	}
	
	private void upLoadFile() {
		Intent i=new Intent(CTX,FileManagerAct.class);
		// Request code 322 is matched in onActivityResult to read the picked file.
		startActivityForResult(i, 322);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode==322){
			if(resultCode==RESULT_OK){
				// fileName is cut down to its last path segment below, while filePath keeps the
				// full path for the upload.
				fileName=intent.getStringExtra("file_path");
				String filePath=intent.getStringExtra("file_path");
				int fileSize=intent.getIntExtra("file_size",-1);
				// Integer division in megabytes. 11,429,478 bytes gives 10 and passes, 11,534,336
				// gives 11 and is refused, and a missing size of -1 gives 0.
				int size=fileSize/(1024*1024);
				if(StringUtils.isEmpty(fileName)){
				}else{
					if(size>10){//获取的文件大小
						ToastUtil.showShort(CTX, "上传文件大小不能超过10M");
					}else{
						// Only these exact, lowercase extensions are accepted; the branches below
						// pick a matching icon.
						if(fileName.endsWith(".doc")||fileName.endsWith(".xls")||fileName.endsWith(".pdf")||fileName.endsWith(".ppt")||fileName.endsWith(".txt")||fileName.endsWith(".docx")||fileName.endsWith(".xlsx")||fileName.endsWith(".pptx")){
							nameList=new ArrayList<String>();
							int position=fileName.lastIndexOf("/");
							fileName=fileName.substring(position+1);
							if(fileName.endsWith(".doc")||fileName.endsWith(".docx")){
								addUploadFile(fileName,filePath,R.mipmap.check_turn_upload_doc);
							}else if(fileName.endsWith(".xls")||fileName.endsWith(".xlsx")){
								addUploadFile(fileName,filePath,R.mipmap.check_turn_upload_xls);
							}else if(fileName.endsWith(".pdf")){
								addUploadFile(fileName,filePath,R.mipmap.check_turn_upload_pdf);
							}else if(fileName.endsWith(".ppt")||fileName.endsWith(".pptx")){
								addUploadFile(fileName,filePath,R.mipmap.check_turn_upload_ppt);
							}else if(fileName.endsWith(".txt")){
								addUploadFile(fileName,filePath,R.mipmap.check_turn_upload_txt);
							}
							// The flag joins the name and size, so "a.pdf" of 2048 bytes gets
							// "a.pdf2048"; upload results are matched back by this flag.
							beanList.add(new CheckInfoFeedbackRequest(CTX).new sendFile( fileName, filePath, fileSize, fileName+fileSize));
						}else{
							ToastUtil.showShort(CTX, "选择文件类型不正确！");
						}
					}
				}
			}
		}
	}
	
	private void addUploadFile(String name, final String filePath,int id) {
		// Adds one row per picked file to the upload strip, 5 dp apart.
		View view=LayoutInflater.from(CTX).inflate(R.layout.check_execute_turn_upload_view, null);
		TextView fileTxt=(TextView)view.findViewById(R.id.fileTxt);
		ImageView fileImage=(ImageView)view.findViewById(R.id.fileImage);
		fileTxt.setText(name);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtils.dip2px(CTX, 5), 0, 0, 0);
		DisplayUtils.setNormalImageView(CTX,fileImage, filePath, id);
		feedbackUploadLinear.addView(view, params);
		
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A long press asks to delete this row. Returning false leaves the long click
				// unconsumed.
				deleteFile(v,filePath);
				return false;
			}
		});
		
	} 
	
	
	/**
	 * The confirm dialog is built once and reused; its listener is replaced on each call so
	 * confirm acts on the latest row and path.
	 */
	private void deleteFile(final View view,final String filePath) {
		View.OnClickListener deleteFileListener=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.dialogConfirmTxt){
					feedbackUploadLinear.removeView(view);
					for (Iterator<CheckInfoFeedbackRequest.sendFile> it = beanList.iterator(); it.hasNext();) {
						String s = it.next().getFileUrl();
						// Every beanList entry whose fileUrl equals this path is removed, while
						// only the pressed row's view leaves the strip.
						if (s.equals(filePath)) {
							it.remove();
						}
					}
					deleteFileDialog.dismiss();
				}else if(v.getId()==R.id.dialogCancelTxt){
					deleteFileDialog.dismiss();
				}
				
			}
				
		};
		if(deleteFileDialog==null){
			deleteFileDialog=new CommonDialog(CTX, R.style.dialog,deleteFileListener, false);
			deleteFileDialog.setTitleTxt("是否删除文件？");
			deleteFileDialog.setConfirmTxt("确定");
			deleteFileDialog.show();
		}else{
			deleteFileDialog.setClickListener(deleteFileListener);
			deleteFileDialog.show();
		}
	}
	
	
	private void submitFile(final String feedbackContent) {
		if(beanList.size()==0){
				// With nothing picked, the feedback is posted at once with an empty file list.
				commit(feedbackContent, beanList);
		}else{
			List<MutipleFileBean>sList= new ArrayList<MutipleFileBean>();
			for (CheckInfoFeedbackRequest.sendFile file : beanList) {
				// Each file uploads from its local path, tagged with its flag so results can be
				// matched.
				sList.add(new MutipleFileBean(file.getFileUrl(), file.getFlag()));
			}
			HttpMutipleFileProcessor fileProcessor=new HttpMutipleFileProcessor();
			fileProcessor.UpLoadFile(CTX, sList, SystemConfig.instance().getUploadUrl(), new ArrowHttpProcessListener<List<MutipleFileBean>>() {
				@Override
				public void onSuccess(final List<MutipleFileBean> result) {
					// Local paths are saved before the URLs are overwritten, so restoreLocalPaths
					// can undo the swap if posting fails.
					localPaths.clear();
					for (CheckInfoFeedbackRequest.sendFile file : beanList) {
						localPaths.put(file, file.getFileUrl());
					}
					for (MutipleFileBean bean : result) {
						for (int i = 0; i < beanList.size(); i++) {
							// An upload result is matched by the whole local flag. If two
							// picked files share a name and size, both entries receive the same
							// URL.
							if (beanList.get(i).getFlag().equals(bean.getFileFlag())) {
								beanList.get(i).setFileUrl(bean.getFileUrl());
							}
						}
					}
					// Posts the feedback with server URLs in place of local paths.
					commit(feedbackContent, beanList);
				}
				@Override
				public void onFailure(HttpException e, String msg) {
					ToastUtil.showShort(CTX, "提交失败，请重试!");
					CheckDetialAct.this.dismissProgressDialog();
				}; 
		});
		}
	}

	/**
	 * 此方法是打开的方法
	 * fileBean bean
	 */
	private void OpenFile(sendFile fileBean) {
		// The file name must resolve inside both the cache and download folders, or opening stops.
		// The cache copy is tried first, then the saved copy, and otherwise the file is downloaded
		// into the cache and opened from the path the listener returns.
		showProgressDialog();
		if(!isInsideFolder(FilePathConfig.cachePath, fileBean.getFileName())
				||!isInsideFolder(FilePathConfig.downLoadPath, fileBean.getFileName())){
			dismissProgressDialog();
			ToastUtils.showShort(CTX, "打开失败");
			return;
		}
		boolean cacheFlag=false;
		boolean saveFlag=false;
		cacheFlag=judgeFlag(fileBean,FilePathConfig.cachePath);
		saveFlag=judgeFlag(fileBean, FilePathConfig.downLoadPath);
		if(cacheFlag){
			String openPath=FilePathConfig.cachePath + fileBean.getFileName();
			dismissProgressDialog();
			Intent intent2 = OpenFileUtils.openFile(openPath);
			if (intent2 != null) {
				startActivity(intent2);
				dismissProgressDialog();
			} else {
				ToastUtils.showShort(CTX, "不支持的文件类型");
			}
		}else{
			if(saveFlag){
				dismissProgressDialog();
				String openPath=FilePathConfig.downLoadPath + fileBean.getFileName();
				Intent intent2 = OpenFileUtils.openFile(openPath);
				if (intent2 != null) {
					startActivity(intent2);
					dismissProgressDialog();
				} else {
					ToastUtils.showShort(CTX, "不支持的文件类型");
				}
			}else{
				// The download listener receives the saved file's path as a String, which is
				// passed to the file-opening intent.
				com.belritia.arrow.utils.http.HttpProcessor.downLoadFile(CTX, fileBean.getFileUrl(), FilePathConfig.cachePath + fileBean.getFileName(), new  ArrowHttpProcessListener<Object>() {
					@Override
					public void onSuccess(Object bean) {
						super.onSuccess(bean);
						String path = (String)bean;
						Intent intent2 = OpenFileUtils.openFile(path);
						if (intent2 != null) {
							startActivity(intent2);
							dismissProgressDialog();
						} else {
							dismissProgressDialog();
							ToastUtils.showShort(CTX, "不支持的文件类型");
						}
						};
						
						@Override
						public void onFailure(HttpException e, String msg) {
							super.onFailure(e, msg);
							dismissProgressDialog();
							ToastUtils.showShort(CTX, "打开失败");
						}
					});
			}
	}
		
	}
	
	
	/**
	 * Resolves both paths canonically and checks the target stays under the folder. With folder
	 * "/x/c/", "a.pdf" resolves to "/x/c/a.pdf" and passes, while "../a.pdf" resolves to
	 * "/x/a.pdf" and fails.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		if (name == null) {
			return false;
		}
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder + name).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/x/c2/a" from passing as inside
			// "/x/c".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private boolean judgeFlag(sendFile fileBean, String path) {
		// Creates the folder when missing, then returns true at the first file whose name exactly
		// matches the attachment name.
		File file = new File(path);
		boolean flag = false;
		if (!file.exists()) {
			FileUtils.mkdirs(path);
		}
		File[] files = file.listFiles();
		for (File f : files) {
				if (fileBean.getFileName().equals(f.getName())) {
					flag = true;
					break;
				} else {
					flag = false;
				}
			}
		return flag;
	}

	/**
	 * fileBean 本地文件类的Bean
	 */
	private void SaveFile(sendFile fileBean) {
		// Refuses names that would resolve outside the download folder and files already saved
		// there; otherwise it downloads straight into that folder.
		showProgressDialog();
		if(!isInsideFolder(FilePathConfig.downLoadPath, fileBean.getFileName())){
			dismissProgressDialog();
			ToastUtils.showShort(CTX, "下载失败");
		}else if(judgeFlag(fileBean, FilePathConfig.downLoadPath)){
			dismissProgressDialog();
			ToastUtil.showShort(CTX,"文件已经存在");
		}else{
			com.belritia.arrow.utils.http.HttpProcessor.downLoadFile(CTX, fileBean.getFileUrl(),FilePathConfig.downLoadPath+fileBean.getFileName(), new ArrowHttpProcessListener<Object>() {
				
				@Override
				public void onSuccess(Object bean) {
					super.onSuccess(bean);
					dismissProgressDialog();
					ToastUtil.showShort(CTX,"下载成功，文件保存在"+FilePathConfig.downLoadPath);
				}
				
				@Override
				public void onFailure(HttpException e, String msg) {
					super.onFailure(e, msg);
					dismissProgressDialog();
					ToastUtils.showShort(CTX, "下载失败");
				}
			});
		}
	}

	/**
	 * 文件反馈提交
	 * @param feedbackContent 
	 */
	private void commit(String feedbackContent,List<CheckInfoFeedbackRequest.sendFile>beanList) {
		// The target id is read with a default of 0 here, against -1 in initView. Content and
		// files may be null, as in the no-feedback path.
		CheckInfoFeedbackRequest r=new CheckInfoFeedbackRequest(CTX);
		r.setUserId(LoginOperate.getUserId(CTX));
		r.setProId(getIntent().getIntExtra("targetId", 0));
		r.setContent(feedbackContent);
		r.setFiles(beanList);
		String url=SystemConfig.instance().getJishouUrl();
		HttpProcessor.executePost(CTX, url, r, ResultBase.class, new HttpListener<ResultBase>() {
			@Override
			public void onSuccess(ResultBase bean) {
				if(bean.getCode()==1){
					ToastUtil.showShort(CTX, "反馈成功！");
					// On success the screen closes, and the feedback files are not restored.
					finish();
				}else{
					ToastUtil.showShort(CTX, "反馈失败！");
					restoreLocalPaths();
				}
			};
			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtil.showShort(CTX, "服务器异常！");
				restoreLocalPaths();
			};
		});
		
	}

	/**
	 * Puts the saved local paths back into the picked entries and empties the map, so a retry
	 * uploads again from the device files.
	 */
	private void restoreLocalPaths() {
		for (Map.Entry<CheckInfoFeedbackRequest.sendFile,String> e : localPaths.entrySet()) {
			e.getKey().setFileUrl(e.getValue());
		}
		localPaths.clear();
	}
	/**
	 * Image URLs from the last load, sent as JSON to the pager.
	 */
	private List<String>images=new ArrayList<String>();
	
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The pager gets the tapped index and the whole URL list, so it can open at that
			// image.
			intent = new Intent(CheckDetialAct.this,ImagePagerActivity.class);
			intent.putExtra("image_index", position);
			String data=new Gson().toJson(images);
			intent.putExtra("image_urls", data);
			startActivity(intent);
		}
		
		
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Indexes list, which setFile filled in the same order as the attachment adapter.
		ShowDialog(list.get(position));
	}
	
	
	private void ShowDialog(sendFile fileBean) {
		initDialog(fileBean);
		dialog.show();
	}

	
	private void initDialog(sendFile fileBean) {
		// A new dialog is built on each tap and fileBean is replaced first, so the buttons act on
		// the tapped file.
		this.fileBean=fileBean;
		dialog=new Dialog(CTX, R.style.dialog);
		View view = LayoutInflater.from(CTX).inflate(R.layout.check_detial_activity_dialog, new LinearLayout(CTX));
		TextView fileName=(TextView)view.findViewById(R.id.checkDetialDialogNameTxt);
		TextView openFile=(TextView)view.findViewById(R.id.checkDetialDialogOpenTxt);
		TextView saveFile=(TextView)view.findViewById(R.id.checkDetialDialogSaveTxt);
		fileName.setText(fileBean.getFileName());
		openFile.setText(getResources().getText(R.string.check_dialog_open));
		saveFile.setText(getResources().getText(R.string.check_dialog_save));
		openFile.setOnClickListener(this);
		saveFile.setOnClickListener(this);
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width=dm.widthPixels;
		// The dialog is three fifths of the screen width; a 1080-pixel-wide screen gives 648
		// pixels.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width*3/5,LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, lp);
	}
	
	/**
	 * 点击空白处隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach here, so tapping empty space hides the
		// keyboard.
		hintKbTwo();			//点击空白处隐藏软键盘
		return super.onTouchEvent(event);
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a focused view has a window
		// token.
		if(imm.isActive() && getCurrentFocus()!=null){
			if (getCurrentFocus().getWindowToken()!=null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * 清理缓存
	 */
	private void deleteCacheFile() {
		File file=new File(FilePathConfig.cachePath);
		// A null listing, such as when the folder does not exist, leaves nothing to delete.
		File[] files = file.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				FileUtils.delete(f);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the cache here means an opened attachment lasts only while this screen exists,
		// and the next open downloads it again.
		deleteCacheFile();
	}
	
}
