/*
 * Home screen that shows entry tiles with badges and sends taps to the feature screens. initView
 * wires the tiles, registers a receiver for the count broadcasts, binds the IM service and sends
 * INITMAININFO. On success that request stores counts and section data through LoginOperate and
 * redraws, while onResume redraws from what is stored. The IM badge can only be computed once the
 * bind succeeds, which isBinded tracks. The broadcast actions are handled in refreshWithData,
 * which either refetches from the server, recounts IM or adjusts the user-management badge.
 * onDestroy releases the dialog, the receiver and the binding.
 */
package com.belritia.xxjcy.model;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.buf.db.NotifyManager;
import com.belritia.arrow.core.buf.db.SessionManager;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.IM.IMMainAct;
import com.belritia.xxjcy.model.MainInfoBean.InitMainInfoRequestBean;
import com.belritia.xxjcy.model.MainInfoBean.InitMainInfoResultBean;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.login.BaseLoginAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.SettingsAct;
import com.belritia.xxjcy.model.usermanage.UserManageAct;
import com.belritia.xxjcy.model.web.CNKIModifybean;
import com.belritia.xxjcy.model.web.WebCaseSearchAct;
import com.belritia.xxjcy.model.web.WebNewsTrendsAct;
import com.belritia.xxjcy.model.web.WebResourceBaseAct;
import com.belritia.xxjcy.model.web.WebSafetyMonitorAct;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.utils.ArrowIMSharePrefUtil;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页: the entries of the app (check messages, IM, the web pages, user management for user
 * managers, settings) with their unread counts. Titles, icons and page addresses come from the
 * section values LoginOperate keeps; the check count comes from the INITMAININFO request, the IM
 * count (unread group notices + unread session messages) from the IM store. Extra "isLoading"
 * (remembered login from the splash) refreshes the login data from the server first.
 */
public class MainAct extends BaseLoginAct {

	/** LoginOperate.getManager value of a user manager (用户管理员) */
	private static final int USER_MANAGER = 2;

	@ViewInject(R.id.mainImg)
	private ImageView mainImg;
	@ViewInject(R.id.mainCheckRela)
	private RelativeLayout mainCheckRela;
	@ViewInject(R.id.mainCheckImg)
	private ImageView mainCheckImg;
	@ViewInject(R.id.mainCheckTxt)
	private TextView mainCheckTxt;
	@ViewInject(R.id.mainCheckNumTxt)
	private TextView mainCheckNumTxt;
	@ViewInject(R.id.mainIMRela)
	private RelativeLayout mainIMRela;
	@ViewInject(R.id.mainIMImg)
	private ImageView mainIMImg;
	@ViewInject(R.id.mainIMTxt)
	private TextView mainIMTxt;
	@ViewInject(R.id.mainIMNumTxt)
	private TextView mainIMNumTxt;
	@ViewInject(R.id.mainDynamicRela)
	private RelativeLayout mainDynamicRela;
	@ViewInject(R.id.mainDynamicImg)
	private ImageView mainDynamicImg;
	@ViewInject(R.id.mainDynamicTxt)
	private TextView mainDynamicTxt;
	@ViewInject(R.id.mainCaseRela)
	private RelativeLayout mainCaseRela;
	@ViewInject(R.id.mainCaseImg)
	private ImageView mainCaseImg;
	@ViewInject(R.id.mainCaseTxt)
	private TextView mainCaseTxt;
	@ViewInject(R.id.mainSecurityRela)
	private RelativeLayout mainSecurityRela;
	@ViewInject(R.id.mainSecurityImg)
	private ImageView mainSecurityImg;
	@ViewInject(R.id.mainSecurityTxt)
	private TextView mainSecurityTxt;
	@ViewInject(R.id.mainKnowledgeRela)
	private RelativeLayout mainKnowledgeRela;
	@ViewInject(R.id.mainKnowledgeImg)
	private ImageView mainKnowledgeImg;
	@ViewInject(R.id.mainKnowledgeTxt)
	private TextView mainKnowledgeTxt;
	@ViewInject(R.id.mainUserManageRela)
	private RelativeLayout mainUserManageRela;
	@ViewInject(R.id.mainUserManageImg)
	private ImageView mainUserManageImg;
	@ViewInject(R.id.mainUserManageTxt)
	private TextView mainUserManageTxt;
	@ViewInject(R.id.mainUserManageNumTxt)
	private TextView mainUserManageNumTxt;
	@ViewInject(R.id.mainSettingRela)
	private RelativeLayout mainSettingRela;
	@ViewInject(R.id.mainSettingImg)
	private ImageView mainSettingImg;
	@ViewInject(R.id.mainSettingTxt)
	private TextView mainSettingTxt;

	/** the count broadcasts below (BaseActivity's receiver only takes the base actions) */
	private RefreshReceiver mainReceiver;
	/**
	 * Created on first use and then reused, so repeated stop notices update one dialog instead of
	 * stacking new ones.
	 */
	private CommonDialog stopDialog;
	/**
	 * Set true by the bind callback; onResume only recounts IM after that, because the store needs
	 * the service.
	 */
	private boolean isBinded = false;

	@Override
	protected int getContentViewID() {
		return R.layout.main_act;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		mainCheckRela.setOnClickListener(clickListener);
		mainIMRela.setOnClickListener(clickListener);
		mainDynamicRela.setOnClickListener(clickListener);
		mainCaseRela.setOnClickListener(clickListener);
		mainSecurityRela.setOnClickListener(clickListener);
		mainKnowledgeRela.setOnClickListener(clickListener);
		mainUserManageRela.setOnClickListener(clickListener);
		mainSettingRela.setOnClickListener(clickListener);

		mainReceiver = new RefreshReceiver(CTX, this);
		// Each action here is matched in refreshWithData; the receiver is unregistered in
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("hasMsgRefreshMainAct");
		intentFilter.addAction("hasNoMsgRefreshMainAct");
		intentFilter.addAction("jishou_notify_cancel_new_check");
		intentFilter.addAction("refreshMainNumIM");
		intentFilter.addAction("refresh_main_im");
		intentFilter.addAction("refreshUsermanagerNum");
		intentFilter.addAction("apply_modify_info");
		registerReceiver(mainReceiver, intentFilter);

		// The IM counts need the bound service; binding also starts the IM service, which logs
		// in again from its saved login.
		ArrowClient.bindService(CTX, new ProcessListener() {
			@Override
			public void onSuccess() {
				isBinded = true;
				refreshIMNum();
			}

			@Override
			public void onFaild() {
			}
		});

		// 记住密码进入：向服务器刷新登录资料（不重新登录IM）
		if (getIntent().getBooleanExtra("isLoading", false)) {
			// Reuses the saved login name and password.
			login(LoginOperate.getLoginName(CTX), LoginOperate.getPassWord(CTX), true);
		}
		// Runs on every creation, whether or not the login was remembered, to fetch counts and
		// entries.
		requestMainInfo();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the newest one.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing from stored values here shows changes that other screens made while this one
		// was paused.
		showEntries();
		showCheckNum();
		showUserManageNum();
		// Before the bind succeeds the count would throw, so the bind callback does the first
		// count instead.
		if (isBinded) {
			refreshIMNum();
		}
	}

	/**
	 * Titles and icons of the entries: the section values LoginOperate keeps where they are set,
	 * the app's own names otherwise. The user management entry is only for user managers.
	 */
	private void showEntries() {
		String title = LoginOperate.getMainUpdateTitle(CTX);
		if (topBar != null) {
			topBar.setActTitle(StringUtils.isEmpty(title) ? getString(R.string.app_name) : title);
		}
		String mainImgPath = LoginOperate.getMainImgPath(CTX);
		// With no stored banner path the image is hidden rather than showing a placeholder.
		if (StringUtils.isEmpty(mainImgPath)) {
			mainImg.setVisibility(View.GONE);
		} else {
			mainImg.setVisibility(View.VISIBLE);
			DisplayUtils.setHDImageView(CTX, mainImg, mainImgPath, R.mipmap.login_loading);
		}
		setEntry(mainCheckImg, mainCheckTxt, LoginOperate.getMainCheckImgPath(CTX),
				LoginOperate.getMainCheckTitle(CTX), R.string.main_official_document_s, R.mipmap.main_check_icon);
		setEntry(mainIMImg, mainIMTxt, LoginOperate.getIMImgPath(CTX), LoginOperate.getIMTitle(CTX),
				R.string.main_act_im, R.mipmap.main_im_icon);
		setEntry(mainDynamicImg, mainDynamicTxt, LoginOperate.getDynamicImgPath(CTX),
				LoginOperate.getDynamicTitle(CTX), R.string.main_jianhui, R.mipmap.main_dynamic_icon);
		setEntry(mainCaseImg, mainCaseTxt, LoginOperate.getCaseImgPath(CTX), LoginOperate.getCaseTitle(CTX),
				R.string.main_opened_case, R.mipmap.main_case_icon);
		setEntry(mainSecurityImg, mainSecurityTxt, LoginOperate.getSecurityImgPath(CTX),
				LoginOperate.getSecurityTitle(CTX), R.string.main_act_help_poor, R.mipmap.main_security_icon);
		setEntry(mainKnowledgeImg, mainKnowledgeTxt, LoginOperate.getKnowledgeImgPath(CTX),
				LoginOperate.getKnowledgeTitle(CTX), R.string.main_act_law_resource, R.mipmap.main_knowledge_icon);
		setEntry(mainUserManageImg, mainUserManageTxt, LoginOperate.getUserManageImgPath(CTX),
				LoginOperate.getUserManageTitle(CTX), R.string.title_userManage, R.mipmap.main_usermanage_icon);
		setEntry(mainSettingImg, mainSettingTxt, LoginOperate.getSettingImgPath(CTX),
				LoginOperate.getSettingTitle(CTX), R.string.main_settings, R.mipmap.main_setting_icon);
		// The tile is hidden for anyone whose manager value is not 2, so it cannot be tapped.
		mainUserManageRela.setVisibility(LoginOperate.getManager(CTX) == USER_MANAGER ? View.VISIBLE : View.GONE);
	}

	private void setEntry(ImageView img, TextView txt, String imgPath, String title, int defaultTitleId,
			int defaultImgId) {
		// A server title takes priority; an empty one falls back to the built-in string.
		txt.setText(StringUtils.isEmpty(title) ? getString(defaultTitleId) : title);
		DisplayUtils.setNormalImageView(CTX, img, imgPath, defaultImgId);
	}

	/** 未读数：0 hides the badge. */
	private void showNum(TextView numTxt, long num) {
		if (num > 0) {
			// Caps the label: 150 shows as 99+, and 99 shows as 99.
			numTxt.setText(num > 99 ? "99+" : String.valueOf(num));
			numTxt.setVisibility(View.VISIBLE);
		} else {
			numTxt.setVisibility(View.GONE);
		}
	}

	/** Unread check messages, as last received. */
	private void showCheckNum() {
		showNum(mainCheckNumTxt, LoginOperate.getUnreadCheckNum(CTX));
	}

	private void showUserManageNum() {
		showNum(mainUserManageNumTxt, LoginOperate.receiverUserManagerNum(CTX));
	}

	/**
	 * Unread group notices plus unread session messages of the current IM user, counted the way
	 * JiShouService counts them for the launcher badge.
	 */
	private void refreshIMNum() {
		long notifyCount;
		long sessionCount;
		try {
			int chatId = LoginOperate.getChatId(CTX);
			// Both counts use the IM chat id, not the app user id.
			notifyCount = NotifyManager.instance().getUnReadGroupNotifyCount(CTX, chatId);
			sessionCount = SessionManager.instance().getSessionUnreadedCount(CTX, chatId, false, false);
		} catch (Exception e) {
			// ServiceNotBindException before binding, or a failure inside the store's count.
			e.printStackTrace();
			// Returning leaves the previous badge in place rather than showing 0.
			return;
		}
		// E.g. 3 notices and 120 messages sum to 123, which shows as 99+.
		showNum(mainIMNumTxt, notifyCount + sessionCount);
	}

	/**
	 * INITMAININFO: the unread counts of the check messages, the entries (sectionList) and the phone
	 * switch (isStop 1 = the phone side is shut off, remarks = the notice to show; otherwise remarks
	 * holds the user's CNKI account, as in the 0x7102 push).
	 */
	private void requestMainInfo() {
		InitMainInfoRequestBean request = new InitMainInfoRequestBean(CTX);
		request.setUserId(LoginOperate.getUserId(CTX));
		HttpProcessor.executePost(CTX, SystemConfig.instance().getJishouUrl(), request, InitMainInfoResultBean.class,
				new HttpListener<InitMainInfoResultBean>() {
					@Override
					public void onSuccess(InitMainInfoResultBean bean) {
						// Only code 1 is treated as success; any other code leaves stored and
						// shown values unchanged.
						if (bean.getCode() == 1) {
							LoginOperate.saveUnreadCheckNum(CTX, bean.getUnReadCheckNum());
							// The manager count is stored twice: through LoginOperate and under
							// USERMANAGER_NUM in the IM preferences.
							LoginOperate.saveUnreadManagerNum(CTX, bean.getUnReadManagerNum());
							// 未读的修改申请（含离线时的）：用户管理与消息中心的数
							ArrowIMSharePrefUtil.saveInt(CTX, LoginOperate.USERMANAGER_NUM, bean.getUnReadManagerNum());
							showUserManageNum();
							// Reading an unread item counts this down (CheckListParentFrag,
							// CheckDetialAct); at 0 they ask for this request again.
							LoginOperate.setCheckInfoNum(CTX, bean.getUnReadCheckNum());
							showCheckNum();
							// 栏目的标题、图标和网页地址
							LoginOperate.setInfoFromDb(CTX, bean.getSectionList());
							// Redraws after storing, so new titles, icons and the manager tile's
							// visibility appear at once.
							showEntries();
							// A stop notice takes precedence; remarks is then shown as plain text
							// and not parsed as account data.
							if (bean.getIsStop() == 1) {
								showStopDialog(bean.getRemarks());
							} else if (!StringUtils.isEmpty(bean.getRemarks())) {
								// 知网账号，与 0x7102 推送（cnki_modify_info）的 remarks 相同
								CNKIModifybean cnki = new Gson().fromJson(bean.getRemarks(), CNKIModifybean.class);
								// Each field is stored only when non-empty, so a partial payload
								// leaves the previously stored values as they were.
								if (!StringUtils.isEmpty(cnki.getZwUser())) LoginOperate.setCNKIUsername(CTX, cnki.getZwUser());
								if (!StringUtils.isEmpty(cnki.getUserNameKey())) LoginOperate.setCNKIUsernameKey(CTX, cnki.getUserNameKey());
								if (!StringUtils.isEmpty(cnki.getPwdKey())) LoginOperate.setCNKIPwdKey(CTX, cnki.getPwdKey());
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String message) {
						// The counts last received stay on screen.
					}
				});
	}

	private void showStopDialog(String remarks) {
		if (stopDialog == null) {
			stopDialog = new CommonDialog(CTX, R.style.dialog, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The single button only closes the dialog.
					stopDialog.dismiss();
				}
			}, true, false);
			stopDialog.setTitleTxt(getString(R.string.main_act_stop_title));
			stopDialog.setSingleTxt(getString(R.string.main_act_sure));
		}
		// The message is replaced on each call, so a reused dialog shows the latest remarks; null
		// becomes empty.
		stopDialog.setMessageTxt(remarks == null ? "" : remarks);
		// Not shown while the activity is finishing, and not shown a second time while already
		// visible.
		if (!isFinishing() && !stopDialog.isShowing()) {
			stopDialog.show();
		}
	}

	@Override
	public void refreshWithData(Object... objects) {
		super.refreshWithData(objects);
		// Only intents are handled here; other data goes to the base class only.
		if (objects.length == 0 || !(objects[0] instanceof Intent)) {
			return;
		}
		String action = ((Intent) objects[0]).getAction();
		if ("hasMsgRefreshMainAct".equals(action) || "hasNoMsgRefreshMainAct".equals(action)
				|| "jishou_notify_cancel_new_check".equals(action)) {
			// These actions refetch everything from the server rather than adjusting counts
			// locally.
			requestMainInfo();
		} else if ("refreshMainNumIM".equals(action) || "refresh_main_im".equals(action)) {
			refreshIMNum();
		} else if ("apply_modify_info".equals(action)) {
			// 有人申请修改个人资料：用户管理的消息数加一
			LoginOperate.addUserManagerNum(CTX);
			showUserManageNum();
		} else if ("refreshUsermanagerNum".equals(action)) {
			showUserManageNum();
		} else if ("jishou_notify_modifycheck".equals(action)) {
			// The manager value may have changed.
			showEntries();
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.mainCheckRela) {
				SkipUtils.skip(CTX, CheckMessageAct.class, false);
			} else if (id == R.id.mainIMRela) {
				SkipUtils.skip(CTX, IMMainAct.class, false);
			} else if (id == R.id.mainDynamicRela) {
				// Each web tile passes its address under a key named for its own screen.
				skipWeb(WebNewsTrendsAct.class, "mainDynamicUrl", LoginOperate.getDynamicUrl(CTX));
			} else if (id == R.id.mainCaseRela) {
				skipWeb(WebCaseSearchAct.class, "mainCaseUrl", LoginOperate.getCaseUrl(CTX));
			} else if (id == R.id.mainSecurityRela) {
				skipWeb(WebSafetyMonitorAct.class, "helpPoorUrl", LoginOperate.getSecurityUrl(CTX));
			} else if (id == R.id.mainKnowledgeRela) {
				// The resource tile opens without an address check, unlike the other web tiles.
				SkipUtils.skip(CTX, WebResourceBaseAct.class, false);
			} else if (id == R.id.mainUserManageRela) {
				SkipUtils.skip(CTX, UserManageAct.class, false);
			} else if (id == R.id.mainSettingRela) {
				SkipUtils.skip(CTX, SettingsAct.class, false);
			}
		}
	};

	/** Opens a web page screen with its address; a section without an address is not open yet. */
	private void skipWeb(Class<?> clazz, String urlKey, String url) {
		if (StringUtils.isEmpty(url)) {
			ToastUtil.showShort(CTX, getString(R.string.main_act_no_url));
			return;
		}
		Intent intent = new Intent(CTX, clazz);
		intent.putExtra(urlKey, url);
		SkipUtils.skip(CTX, intent, false);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away.
		if (stopDialog != null && stopDialog.isShowing()) {
			stopDialog.dismiss();
		}
		if (mainReceiver != null) {
			unregisterReceiver(mainReceiver);
		}
		ArrowClient.unBindService(CTX);
		// super.onDestroy runs last, after this screen's own cleanup.
		super.onDestroy();
	}
}
