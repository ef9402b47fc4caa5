/*
 * Base class for the app's activities. onCreate sets up a portrait window with no title, inflates
 * the subclass layout, registers the activity with ActManager, injects views through xUtils and
 * registers a RefreshReceiver for a fixed set of custom broadcast actions, then builds the top bar
 * and calls the subclass's initView hook. Incoming broadcasts reach refreshWithData, which either
 * updates stored login data or fills the shared toast and notifyType fields and opens a one-button
 * dialog. The dialog's click listener reads notifyType to log out, return to MainAct, or just
 * close. onDestroy undoes the registrations, and the class also supplies fragment helpers and one
 * lazily created progress dialog.
 */
package com.belritia.xxjcy.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowListener;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.login.LoginOutParams;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.message.login.LoginWithOtherDeviceResponse;
import com.belritia.arrow.core.message.user.DeleteUserRequest;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.TopBar;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.model.CloundCommunication.CloundMemberCollection;
import com.belritia.xxjcy.model.IM.relay.ChatRelayMemberCollection;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.MainInfoBean.InitMainInfoResultBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckMemberCollection;
import com.belritia.xxjcy.model.login.LoginAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.web.CNKIModifybean;
import com.belritia.xxjcy.service.CommonNotifyBean;
import com.belritia.xxjcy.utils.ProgressUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.google.gson.Gson;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity implements
		IRefreshWithDataListener, ArrowListener {
	/**
	 * The activity itself, assigned in onCreate and used as the Context throughout; it is null
	 * until onCreate runs.
	 */
	protected BaseActivity CTX;
	/** 顶部工具栏 **/
	public TopBar topBar;
	/** 实现此类方法获取View的ID **/
	protected abstract int getContentViewID();

	/**
	 * Default handler for the top bar's left button closes the activity; subclasses override it to
	 * change that.
	 */
	public void onLeftClick(View v) {
		finish();
	};

	/**
	 * No-op by default; subclasses override it to react to the top bar's right button.
	 */
	public void onRightClick(View v) {
	};
	/** 初始化View **/
	protected void initView(Bundle savedInstanceState) {
	};

	/** 基类刷新广播接受器 **/
	protected RefreshReceiver baseRefreshReceiver;
	/** 默认不注册后台推送消息服务的广播接受器 **/
	private boolean isRegisterBackgroundReceiver = false;
	/** 进度条 **/
	protected ProgressUtils progressUtils;
	/** 标题组件 **/
	protected TextView centerTitle = null;
	protected ProgressDialog progressDialog;
	protected Dialog baseDialog;
	/**
	 * 进度条是否正在显示
	 */
	protected boolean isProgressShowing = false;
	/**
	 * Written by refreshWithData just before initDialog and read by it, so each dialog shows the
	 * message of the broadcast that opened it.
	 */
	private String toast;
	/**
	 * Set by refreshWithData and read later when the dialog button is clicked; a newer broadcast
	 * that arrives before the click replaces the value.
	 */
	private int notifyType; //1：表示退出 2：表示跳转首页 3：表示仅关闭对话框
	/**
	 * Last broadcast intent seen by refreshWithData, kept so the dialog's click listener can check
	 * the manager id again when notifyType is 2.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, otherwise Android throws
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The layout must be in place before view injection and initTopBar, because both look up
		// views inside it.
		setContentView(getContentViewID());
		CTX = this;
		progressUtils = new ProgressUtils(CTX);
		// Tracking the activity here lets ActManager.close finish every open screen during a
		// forced logout.
		ActManager.add(CTX);
		x.view().inject(CTX);
		baseRefreshReceiver = new RefreshReceiver(CTX, this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("jishou_notify_outtage_logout");
		intentFilter.addAction("jishou_notify_modifycheck");
		intentFilter.addAction("jishou_notify_modifypwd_logout");
		intentFilter.addAction("jishou_notify_modifyinfo_manager");
		intentFilter.addAction("save_img_path_tosp");
		intentFilter.addAction("save_title_tosp");
		intentFilter.addAction("checked_modify_info");
		intentFilter.addAction("jishou_notify_check");
    intentFilter.addAction("cnki_modify_info");
		// Only senders holding the package's broadcast permission reach this receiver; the
		// matching unregisterReceiver call is in onDestroy.
		registerReceiver(baseRefreshReceiver, intentFilter, getPackageName() + ".permission.BROADCAST", null);
		// The top bar is built before initView so subclasses can already use topBar there.
		initTopBar();
		initView(savedInstanceState);
		// The flag is read after initView, so a subclass can turn it on by calling
		// setRegisterBackgroundReceiver(true) from initView.
		if (isRegisterBackgroundReceiver) {
			initBackgroundReceiverBroadCast();
		}
	}
	/** 初始化顶部标题栏 **/
	private void initTopBar() {
		// Layouts without topBarRootRela leave topBar null, which is why setActionTitle checks it.
		View view = CTX.findViewById(R.id.topBarRootRela);
		if (view != null) {
			topBar = new TopBar(view);
			topBar.setTopBarClickListener(new TopBar.ITopBarClickListener() {

				@Override
				public void onTopBarLeftClick(View v) {
					BaseActivity.this.onLeftClick(v);
				}

				@Override
				public void onTopBarRightClick(View v) {
					BaseActivity.this.onRightClick(v);
				}
			});
		}
	}

	/***
	 * 设置标题文字
	 * 
	 * @param title
	 */
	protected void setActionTitle(String title) {
		// Each title target is optional and is updated only when it exists.
		if (topBar != null) {
			topBar.setActTitle(title);
		}
		if (centerTitle != null) {
			centerTitle.setText(title);
		}
	}

	/***
	 * 设置标题文字
	 * 
	 * @param rid
	 */
	protected void setActionTitle(int rid) {
		// Only centerTitle takes a resource id; the top bar keeps its current title.
		if (centerTitle != null) {
			centerTitle.setText(rid);
		}
	}

	/***
	 * 设置是否注册后台广播（用于自定义）
	 * 
	 * @param isRegisterBackgroundReceiver
	 */
	public void setRegisterBackgroundReceiver(
			boolean isRegisterBackgroundReceiver) {
		this.isRegisterBackgroundReceiver = isRegisterBackgroundReceiver;
	}

	private void initBackgroundReceiverBroadCast() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always finishes the activity and returns true, so the superclass never handles the
		// back key.
		case KeyEvent.KEYCODE_BACK: // 返回键
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/********** ArrowListener接口方法 **********/
	@Override
	public void onLogout() {

	}

	@Override
	public void onServerError(ServerErrorMessage serverErrorMessage) {

	}

	@Override
	public void onDeleteUser(DeleteUserRequest deleteUserRequest) {

	}

	@Override
	public void onLoginWithOtherDeviceResponse(LoginWithOtherDeviceResponse loginWithOtherDeviceResponse) {

	}

	@Override
	public void onLoginResponse(LoginResult loginResult) {

	}
	/********** ArrowListener接口方法 结束**********/

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; the receiver would leak if this were
		// left out.
		unregisterReceiver(baseRefreshReceiver);
		ActManager.finishActivity(this);
		if (progressUtils != null) {
			progressUtils.dismissProgressDialog();
		}
		// Also closes this class's own progress dialog if it is still showing.
		dismissProgressDialog();
	}

	protected void addFragment(int container,Fragment fragment){
		// A container id of zero or below, or a null fragment, is ignored without error.
		if(container>0&&fragment!=null){
			FragmentTransaction tran=getFragmentTransaction();
			tran.add(container, fragment);
			// commit schedules the change rather than applying it at once; after the state has
			// been saved, the framework throws on commit.
			tran.commit();
		}
	}
		/**
		 * Each call starts a new transaction from the support FragmentManager.
		 */
		protected FragmentTransaction getFragmentTransaction(){
		FragmentManager fm=getSupportFragmentManager();
		return fm.beginTransaction();
	}
	protected void removeFragment(Fragment frag){
		FragmentTransaction tran=getFragmentTransaction();
		tran.remove(frag);
		tran.commit();
	}
// ------------更新进度条

	public void showProgressDialog() {
		// Shows an empty title with the default loading text.
		showProgressDialog(CTX, "", "正在加载，请稍等...");
	}

	public void showProgressDialog(String title, String message) {
		showProgressDialog(CTX, title, message);
	}

	public void showProgressDialog(Context context, String title,
			String message) {
		// The dialog is created once and reused, so later calls only show it again; the title,
		// message and context passed on later calls are ignored.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, title, message);
			// The back key can cancel it, but a touch outside cannot.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			isProgressShowing = true;
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
			isProgressShowing = true;
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			// Exceptions from dismiss are printed and swallowed, so onDestroy still completes.
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					isProgressShowing = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取当前用户的UserId
	 * 
	 * @return
	 */
	protected int getCurrentUserId() {
		// Reads the user id from a fresh ArrowIMConfig on each call.
		return new ArrowIMConfig(CTX).getUserId();
	}

	/** IRefreshWithDataListener接口方法实现，收到广播后执行的操作方法 **/
	@Override
	public void refreshWithData(Object... objects) {
		// The first argument is cast to an Intent. With no arguments, an empty intent is used, its
		// action is null, and no branch matches.
		if( objects.length >0 ){
			intent = (Intent)objects[0];
		} else {
			intent = new Intent();
		}
		// Account suspension: the user_account_loss extra picks the message, and notifyType 1
		// leads to logout after the dialog is confirmed.
		if ("jishou_notify_outtage_logout".equals(intent.getAction())) {
			boolean isUserAccountLoss=intent.getBooleanExtra("user_account_loss", false);
			if (isUserAccountLoss){
				toast="当前账号已被挂失！";
			}else{
				toast="当前账号已被停用！";
			}
			notifyType=1;
			initDialog();
		}else if("jishou_notify_modifypwd_logout".equals(intent.getAction())){
			toast="密码被重置，请重新登录！";
			notifyType=1;
			initDialog();
		}else if("jishou_notify_modifycheck".equals(intent.getAction())){
			// These member caches are cleared on every such broadcast, even when no dialog
			// follows.
			CloundMemberCollection.instance().clear();
			CheckMemberCollection.instance().clear();
			ChatRelayMemberCollection.instance().clear();
			// The dialog opens only for the current user and a positive permission value. For
			// example, manager id 5 for user 5 with content 2 stores manager level 2 and sets
			// notifyType 2.
			if (intent.getIntExtra("jishou_notify_manager_id", 0)==LoginOperate.getUserId(CTX)&&intent.getIntExtra("jishou_notify_content", 0)>0){
				LoginOperate.setManager(CTX, intent.getIntExtra("jishou_notify_content", 0));
				toast="检务管理权限被修改！";
				notifyType=2;
				initDialog();
			}
		}else if("jishou_notify_modifyinfo_manager".equals(intent.getAction())){
			toast="个人资料被管理员修改，请重新登录！";
			notifyType=1;
			initDialog();
		}else if("save_img_path_tosp".equals(intent.getAction())){
			saveImgPath(intent.getStringExtra("save_img_path"));
			LoginOperate.getloadingImgPath(CTX);
		}else if("save_title_tosp".equals(intent.getAction())){
			LoginOperate.setMainUpdateTitle(CTX, intent.getStringExtra("save_title"));
		}else if("checked_modify_info".equals(intent.getAction())){
			// The status arrives as text inside the targetId JSON. "2" shows the approval message
			// and becomes notifyType 1 (logout); any other number becomes 3 (close only).
			// Non-numeric status makes parseInt throw.
			CommonNotifyBean bean=new Gson().fromJson(intent.getStringExtra("targetId"), CommonNotifyBean.class);
			notifyType=Integer.parseInt(bean.getStatus());
			toast=notifyType==2?"管理员已同意个人资料修改，请重新登录！":"管理员拒绝个人资料修改！";
			notifyType=notifyType==2?1:3;
			initDialog();
		}else if("jishou_notify_check".equals(intent.getAction())){
      // The same intent, with its extras, is sent again under a new action for MainAct; this send
      // gives no permission.
      intent.setAction("hasMsgRefreshMainAct");
      sendBroadcast(intent);//发送一条广播，刷新MainAct
    }else if("cnki_modify_info".equals(intent.getAction())){
      // The remarks field is itself JSON and is parsed a second time. Each CNKI value is stored
      // only when it is non-empty, so blank fields keep the old stored value.
      InitMainInfoResultBean initBean=new Gson().fromJson(intent.getStringExtra("cnki_modify_info"), InitMainInfoResultBean.class);
      CNKIModifybean bean=new Gson().fromJson(initBean.getRemarks(),CNKIModifybean.class);
      if (!TextUtils.isEmpty(bean.getZwUser()))LoginOperate.setCNKIUsername(CTX, bean.getZwUser());
      if (!TextUtils.isEmpty(bean.getUserNameKey()))LoginOperate.setCNKIUsernameKey(CTX, bean.getUserNameKey());
      if (!TextUtils.isEmpty(bean.getPwdKey()))LoginOperate.setCNKIPwdKey(CTX, bean.getPwdKey());
    }
	}
	/**
	 * 初始化Dialog
	 */
	private void initDialog() {
		// A new dialog is built on every call and stored in baseDialog, which the click listener
		// dismisses.
		baseDialog = new Dialog(CTX,R.style.dialog);
		View view = LayoutInflater.from(CTX).inflate(
				R.layout.dialog_common, new LinearLayout(CTX));

		TextView TitleTxt=(TextView)view.findViewById(R.id.titleTxt);
		TitleTxt.setText(toast);

		TextView sureTxt=(TextView)view.findViewById(R.id.dialogConfirmTxt);
		TextView cancelTxt=(TextView)view.findViewById(R.id.dialogCancelTxt);
		// The layout's two-button row is hidden and replaced by the single confirm button.
		sureTxt.setVisibility(View.GONE);
		cancelTxt.setVisibility(View.GONE);
		TextView sureReturn=(TextView)view.findViewById(R.id.singleTxt);
		sureReturn.setVisibility(View.VISIBLE);
		sureReturn.setText("确定");
		sureReturn.setOnClickListener(baseClickListener);

		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int width = dm.widthPixels; 
		// The dialog width is three fifths of the screen; for example, 1080 px gives 648 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width*3/5, LinearLayout.LayoutParams.WRAP_CONTENT);	
		baseDialog.setContentView(view, lp);
		// Outside touches do not close it, but the back key can still cancel it, and then no
		// notifyType action runs.
		baseDialog.setCanceledOnTouchOutside(false);
		baseDialog.show();
	}
	private View.OnClickListener baseClickListener=new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// Only the single confirm button triggers an action.
			if(v.getId() == R.id.singleTxt){
				if (notifyType==1){
					// Logout path: local login state is cleared and all tracked activities are
					// closed before the IM logout. If ArrowClient.logout throws, clearLoginData
					// and the jump to LoginAct are skipped.
					baseDialog.dismiss();
					/**********进行登出操作 *************/
					LoginOperate.loginOut(CTX);
					ActManager.close();
					//断开连接
					LoginOutParams params=new LoginOutParams();
					params.setAppId(LoginOperate.getAppId(CTX));
					params.setCurrentUserId(LoginOperate.getChatId(CTX));
					try {
						ArrowClient.logout(CTX, params, true);
						LoginOperate.clearLoginData(CTX);
						SkipUtils.skip(CTX, LoginAct.class, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (notifyType==2){
					baseDialog.dismiss();
					/**********跳转到首页 *************/
					if (intent.getIntExtra("jishou_notify_manager_id", 0)==LoginOperate.getUserId(CTX)&&ActManager.isActivityAlive(CheckMessageAct.class)){
						Intent intent=new Intent(CTX,MainAct.class);
						startActivity(intent);
					}
				}else if (notifyType==3){
					baseDialog.dismiss();
				}
			}
		}
	};

	private void saveImgPath(String FileNamePath){
	}
}
