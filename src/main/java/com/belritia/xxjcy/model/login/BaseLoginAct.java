/*
 * Logs a user in in two stages: an HTTP login, then a login to the ArrowClient messaging service.
 * The HTTP request carries the MD5-hashed password, device id and SIM serial; on success the user
 * fields are filled and saved through LoginOperate. Unless isLoad is set, a MessageReceiver is
 * then registered and ArrowClient.login is called. onLoginResponse handles that result and calls
 * the skip hook. With isLoad set, no progress dialog is shown, the messaging login is skipped and
 * any failure sends the user to LoginAct.
 */
package com.belritia.xxjcy.model.login;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ClientParamException;
import com.belritia.arrow.core.MessageReceiver;
import com.belritia.arrow.core.ServiceNotBindException;
import com.belritia.arrow.core.config.ArrowIMConfig;
import com.belritia.arrow.core.message.login.LoginResult;
import com.belritia.arrow.core.service.LoginParams;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.login.http.LoginJSRequest;
import com.belritia.xxjcy.model.login.http.LoginJSResult;
import com.belritia.xxjcy.utils.ArrowIMSharePrefUtil;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;

import java.util.List;

import org.xutils.ex.HttpException;

/**
 * 基本的登录操作
 **/
public abstract class BaseLoginAct extends BaseActivity {

	protected String nickName;
	protected String loginName;
	protected String realName;
	protected int chatId;
	protected int userId;
	protected int isManager;
	protected int isBind;
	protected boolean isUpdatePwd;
	protected String userIcon;
	protected String userWork;
	protected int userDepId;
	protected int userUnitId;
	protected String userUnit;
	protected String userDep;
	protected String password;
	/**
	 * Copied from the isLoadx argument on each login call and read later by the asynchronous
	 * callbacks.
	 */
	private boolean isLoad;
	protected MessageReceiver receiver = null;

	/**
	 * login 登录的操作
	 * 
	 * @param name
	 * @param pw
	 * @param isLoadx
	 *            true 是下载数据
	 */
	protected void login(final String name, final String pw, boolean isLoadx) {
		// In load mode the call runs without a progress dialog.
		if (!isLoadx) {
			showProgressDialog();
		}
		isLoad = isLoadx;
		loginName = name;
		password = pw;

		// Both calls go through TelephonyManager and need the phone-state permission. A device
		// without a SIM serial stops here, before any request is sent.
		String mobileToken = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String simToken = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		if (StringUtils.isEmpty(simToken)) {
			ToastUtil.showShort(CTX, "无Sim卡");
			dismissProgressDialog();
			return;
		}

		// The hashed value is used for the HTTP request and the messaging login, while
		// saveLoginData below receives the unhashed pw.
		final String pwd = MD5Util.getMD5Code(pw);
		LoginJSRequest loginJSRequest = new LoginJSRequest(CTX);
		loginJSRequest.setLoginName(name);
		loginJSRequest.setPassword(pwd);
		loginJSRequest.setMobileToken(mobileToken);
		loginJSRequest.setSimToken(simToken);
		final SystemConfig systemConfig = SystemConfig.instance();
		// appId is read before initApp runs; the MessageReceiver uses this copy, while LoginParams
		// reads the app id again afterwards.
		final short appId = systemConfig.getAppId();
		SystemConfig.initApp(this);
		String url = SystemConfig.instance().getJishouUrl();

		HttpProcessor.executePost(CTX, url, loginJSRequest, LoginJSResult.class, new HttpListener<LoginJSResult>() {
			@Override
			public void onSuccess(LoginJSResult bean) {
				if (bean.getCode() == 1) {
					if (bean.getData() == null) {
						ToastUtils.showShort(CTX, "服务器异常!");
						dismissProgressDialog();
					} else {
						userId = bean.getData().getUserId();
						chatId = bean.getData().getChatId();
						realName = bean.getData().getRealName();
						nickName = bean.getData().getNickName();
						userIcon = bean.getData().getUserIcon();
						isManager = bean.getData().getIsManager();
						isUpdatePwd = bean.isFirstLogin();
						isBind = bean.getBindState();
						userWork = bean.getData().getWork();
						userUnitId = bean.getData().getUnitId();
						userDepId = bean.getData().getDepartmentId();
						userUnit = bean.getData().getUnit();
						userDep = bean.getData().getDepartment();
						String appIdx = String.valueOf(SystemConfig.instance().getAppId());
						// Persists the account, the password as given and the user profile just
						// copied from the response.
						LoginOperate.saveLoginData(CTX, name, pw, appIdx, userId, userIcon, realName, nickName, isManager, userWork, userUnitId,
								userDepId, chatId, userUnit, userDep);
						LoginOperate.getLoginName(CTX);
						// In load mode the flow ends after saving the data; no messaging login
						// happens and onLoginResponse is not triggered from here.
						if (!isLoad) {
							// Unregistering the previous receiver keeps repeated login calls from
							// leaving several listeners registered.
							if (receiver != null) {
								ArrowClient.unRegisteListener(CTX, receiver);
							}
							receiver = new MessageReceiver(appId, chatId, pwd, CTX, null, null, null);
							ArrowIMConfig imConfig = new ArrowIMConfig(CTX);
							imConfig.setUserIcon(userIcon);
							imConfig.setUserName(nickName);
							imConfig.setLoginName(realName);
							ArrowClient.registerListener(CTX, receiver);
							try {
								LoginParams loginParam = new LoginParams();
								loginParam.setAppId(SystemConfig.instance().getAppId());
								loginParam.setCurrentUserId(chatId);
								loginParam.setPassword(pwd);
								// Device type 1 and the kill-other-user flag are sent as fixed
								// values on every login.
								loginParam.setDeviceType((short) 1);
								loginParam.setKillOtherUser(true);
								ArrowClient.login(CTX, loginParam);
							} catch (ServiceNotBindException e) {
								e.printStackTrace();
								ToastUtils.showShort(CTX, "服务器异常!");
								dismissProgressDialog();
							} catch (ClientParamException e) {
								e.printStackTrace();
								ToastUtils.showShort(CTX, "服务器异常!");
								dismissProgressDialog();
							}
						}
					}
				} else {// 登陆信息错误提示
					// Known server codes map to specific messages; any other non-1 code is
					// reported as a wrong user name or password.
					if (bean.getCode() == 4034) {
						ToastUtils.showShort(CTX, "设备绑定不匹配!");
					} else if (bean.getCode() == 4031) {
						ToastUtils.showShort(CTX, "设备已经绑定!");
					} else if (bean.getCode() == 4059) {
						ToastUtils.showShort(CTX, "登陆账号不存在!");
					} else if (bean.getCode() == 4032) {
						ToastUtils.showShort(CTX, "手机SIM卡已经绑定!");
					} else if (bean.getCode() == 4033) {
						ToastUtils.showShort(CTX, "登录账号已经绑定别的设备!");
					} else if (bean.getCode() == 4047) {
						ToastUtil.showShort(CTX, "系统管理员不能在手机端登录");
					} else if (bean.getCode() == 4016) {
						ToastUtil.showShort(CTX, "该账户已被临时停用,无法登录");
					} else if (bean.getCode() == 4017) {
						ToastUtil.showShort(CTX, "该账户已被永久停用,无法登录");
					} else if (bean.getCode() == 4073) {
						ToastUtil.showShort(CTX, "该账户已被挂失");
					} else {
						ToastUtils.showShort(CTX, "用户名或密码错误!");
					}
					// In load mode a rejected login sends the user back to LoginAct.
					if (isLoad) {
						SkipUtils.skip(CTX, LoginAct.class, true);
					}
					dismissProgressDialog();
				}

			}

			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtils.showShort(CTX, "服务器异常!");
				// The dialog is dismissed only outside load mode, where it was shown; load mode
				// instead goes back to LoginAct.
				if (!isLoad) {
					dismissProgressDialog();
				}
				if (isLoad) {
					SkipUtils.skip(CTX, LoginAct.class, true);
				}
			}
		});
	}

	/**
	 * skip 登录成功后跳转的操作
	 */
	protected void skip() {

	}

	@Override
	protected void onDestroy() {
		// Dismissing an open dialog before the activity is destroyed keeps its window from
		// outliving the activity.
		if (baseDialog != null && baseDialog.isShowing()) {
			baseDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onLoginResponse(LoginResult errorCode) {

		// The messaging login result is acted on only while this window is active and the app is
		// not in the background; otherwise it is ignored and the progress dialog stays as it is.
		if (getWindow().isActive() && !isBackground(CTX)) {
			if (LoginResult.LOGIN_SUCCESS == errorCode) {
				if (getWindow().isActive() && !isBackground(CTX)) {
					// A bind state of 4000 stores the is_momory_checked flag as true before moving
					// on.
					if (isBind == 4000) {
						ArrowIMSharePrefUtil.saveBoolean(CTX, "is_momory_checked", true);
					}
					dismissProgressDialog();
					skip();
				}
			} else {
				// A failed messaging login logs the user out through LoginOperate, although the
				// HTTP login had succeeded.
				LoginOperate.loginOut(CTX);
				dismissProgressDialog();
				ToastUtils.showShort(CTX, "服务器异常!");
			}
		}

	}

	public static boolean isBackground(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only the process named after this package counts. It is background only when its
			// importance is exactly IMPORTANCE_BACKGROUND; any other importance, or no matching
			// process, returns false.
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.i("后台", appProcess.processName);
					return true;
				} else {
					Log.i("前台", appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}

	// 按返回键时直接关闭当前页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity, and the event is still passed on to the superclass.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
