/*
 * Shows the signed-in user's settings screen. It has profile fields read from LoginOperate, rows
 * that open other settings screens, a notification-sound checkbox, a logout confirmation and a
 * version check. initView fills the profile, builds the logout dialog, sends the version request
 * and wires one shared click listener, whose cases cover both the rows and the logout dialog's
 * buttons. A RefreshReceiver registered in initView and unregistered in onDestroy lets the profile
 * be re-read through refreshWithData. The version response writes versionBean and newTxt, and the
 * update row later checks newTxt's text before offering the dialog that starts
 * UpdateVersionService.
 */
package com.belritia.xxjcy.model.settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.message.login.LoginOutParams;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.ActManager;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.login.LoginAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.edit.SettingsInfoEditAct;
import com.belritia.xxjcy.model.settings.version.CureentVersionRequset;
import com.belritia.xxjcy.model.settings.version.CureentVersionResult;
import com.belritia.xxjcy.model.settings.version.UpdateVersionService;
import com.belritia.xxjcy.model.settings.version.Version;
import com.belritia.xxjcy.model.settings.version.VersionBean;
import com.belritia.xxjcy.model.settings.version.VersionConfig;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.utils.ArrowIMSharePrefUtil;
import com.belritia.xxjcy.utils.ConnectUtils;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.RunningUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements IRefreshWithDataListener so the RefreshReceiver built in initView has this screen to
 * call back.
 */
public class SettingsAct extends BaseActivity implements IRefreshWithDataListener {

    @ViewInject(R.id.infoRela)
    private RelativeLayout infoRela;

    @ViewInject(R.id.modifySelfInfoRela)
    private RelativeLayout modifySelfInfoRela;

    @ViewInject(R.id.headImg)
    private ImageView headImg;

    @ViewInject(R.id.nameTxt)
    private TextView nameTxt;
    @ViewInject(R.id.workTxt)
    private TextView workTxt;
    @ViewInject(R.id.unitTxt)
    private TextView unitTxt;
    @ViewInject(R.id.departmentTxt)
    private TextView departmentTxt;

    @ViewInject(R.id.updateRela)
    private RelativeLayout updateRela;
    @ViewInject(R.id.useDescription)
    private RelativeLayout useDescription;

    @ViewInject(R.id.unregisterTxt)
    private TextView unregisterTxt;
    @ViewInject(R.id.newTxt)
    private TextView newTxt;
    @ViewInject(R.id.localVersionTxt)
    private TextView localVersionTxt;
    @ViewInject(R.id.notifySoundCheckBox)
    private CheckBox notifySoundCheckBox;
    @ViewInject(R.id.changePwdRela)
    private RelativeLayout changePwdRela;
    @ViewInject(R.id.changeTypeRela)
    private RelativeLayout changeTypeRela;
    @ViewInject(R.id.cleanCacheRela)
    private RelativeLayout cleanCacheRela;


    /**
     * Logout confirmation dialog, built once by initDialog; its buttons route to clickListener, so
     * it must exist before unregisterTxt can be clicked.
     */
    private Dialog dialog;
    private RefreshReceiver refreshReceiver;
    /**
     * Read in initView, before any logout can happen, and passed to LoginAct under login_name.
     */
    private String loginName;

    private VersionBean versionBean; // 服务器返回的版本信息
    private Version version;
    /**
     * Created lazily on the first click of the update row and reused afterwards.
     */
    private CommonDialog versionDialog; //更新框

    /**
     * One listener serves both the settings rows and the logout dialog's buttons, dispatching by
     * view id, so the ids used in settings_act and dialog_common must not collide.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.dialogCancelTxt:
                    dialog.dismiss();
                    break;

                case R.id.dialogConfirmTxt:
                    dialog.dismiss();
                    // 退出登陆
                    LoginOperate.loginOut(CTX);
                    ActManager.close();
                    // App id and chat id are read here, before clearLoginData; that call follows
                    // only if ArrowClient.logout returns without throwing, and an exception is
                    // just printed while the login screen still opens.
                    LoginOutParams params = new LoginOutParams();
                    params.setAppId(LoginOperate.getAppId(CTX));
                    params.setCurrentUserId(LoginOperate.getChatId(CTX));
                    try {
                        ArrowClient.logout(CTX, params, true);
                        LoginOperate.clearLoginData(CTX);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(CTX, LoginAct.class);
                    // Flags the logout and passes the name captured in initView, so the login
                    // screen opens whether or not the IM logout succeeded.
                    intent.putExtra("unregeister", true);
                    intent.putExtra("login_name", loginName);
                    startActivity(intent);
                    break;

                case R.id.infoRela:
                    Intent intent1 = new Intent(CTX, PersonSettingsInfoAct.class);
                    // Opens the profile view for the current user with personacttype 1, using the
                    // displayed name, trimmed, as targetName.
                    intent1.putExtra("personacttype", 1);
                    intent1.putExtra("targetId", LoginOperate.getUserId(CTX));
                    intent1.putExtra("targetName", nameTxt.getText().toString().trim());
                    SkipUtils.skip(CTX, intent1, false);

                    break;

                case R.id.modifySelfInfoRela:
                    // A manager value of -1 blocks this action with a toast, and return leaves
                    // onClick without opening the editor.
                    if(LoginOperate.getManager(CTX)==-1){
                        ToastUtil.showShort(CTX,"您没有权限");
                        return;
                    }
                    Intent intent2 = new Intent(CTX, SettingsInfoEditAct.class);
                    intent2.putExtra("targetId", LoginOperate.getUserId(CTX));
                    SkipUtils.skip(CTX, intent2, false);

                    break;
                case R.id.changePwdRela:
                    // 修改密码
                    SkipUtils.skip(CTX, SettingsModifyPwdAct.class, false);

                    break;
                case R.id.changeTypeRela:
                    // 修改txt
                    SkipUtils.skip(CTX, SettingsModifyTxtTypeAct.class, false);

                    break;

                case R.id.useDescription:
                    Intent intent4 = new Intent(CTX, UseDescriptionAct.class);
                    startActivity(intent4);
                    break;

                case R.id.cleanCacheRela:
                    // 清理缓存
                    if(LoginOperate.getManager(CTX)==-1){
                        ToastUtil.showShort(CTX,"您没有权限");
                        return;
                    }
                    SkipUtils.skip(CTX, SettingsCleanCacheAct.class, false);

                    break;

                case R.id.notifySoundCheckBox:
                    // The checkbox has already toggled by the time its click listener runs, so
                    // notifySoundSetting reads the new state.
                    notifySoundSetting();
                    break;

                case R.id.updateRela:
                    // 更新
                    initVersionDialog(isMustUpdate);
                    // The update dialog appears only after checkVersion has set newTxt to the
                    // update text. Before the response arrives, or when the versions match, the
                    // click only builds the dialog.
                    if (newTxt.getText().equals("有版本更新")) {
                        versionDialog.show();
                    }

                    break;

                case R.id.unregisterTxt:
                    // 注销
                    dialog.show();

                    break;

                default:
                    break;
            }
        }
    };

    private boolean isMustUpdate = false;
    private boolean isClickUpdate;


    @Override
    protected int getContentViewID() {
        return R.layout.settings_act;
    }

    /**
     * 返回主页
     */
    @Override
    public void onLeftClick(View v) {
        // The top-bar back arrow starts MainAct instead of finishing this screen.
        Intent intent = new Intent(CTX, MainAct.class);
        startActivity(intent);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back also starts MainAct and still passes the key to the superclass, so the default back
        // handling runs too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(CTX, MainAct.class);
            startActivity(intent);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        topBar.setActTitle(CTX.getString(R.string.main_settings));
        topBar.setcancleArrow(true);

        // The logout dialog is built here, before initClick, so unregisterTxt always has a dialog
        // to show.
        setDate();
        initDialog();
        checkVersion();

        loginName = LoginOperate.getLoginName(CTX);
        initClick();
        refreshReceiver = new RefreshReceiver(CTX, this);
        IntentFilter intentFilter = new IntentFilter();
        // Broadcast actions this screen's receiver is registered for.
        intentFilter.addAction("modifyMineIcon");
        intentFilter.addAction("modifyall");
        // The checkbox starts from the notify_sound_setting preference and defaults to checked
        // when that preference is unset.
        notifySoundCheckBox.setChecked(ArrowIMSharePrefUtil.getBoolean(CTX, "notify_sound_setting", true));
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void refreshWithData(Object... objects) {
        super.refreshWithData(objects);
        // The payload is ignored; every profile field is re-read from LoginOperate.
        setDate();
    }

    private void setDate() {
        nameTxt.setText(LoginOperate.getNickName(CTX));
        workTxt.setText(LoginOperate.getUserWork(CTX));
        unitTxt.setText(LoginOperate.getUserUnit(CTX));
        departmentTxt.setText(LoginOperate.getUserDep(CTX));
        // Falls back to common_default_head as the placeholder for the user's icon.
        DisplayUtils.setHDImageView(CTX, headImg, LoginOperate.getUserIcon(CTX), R.mipmap.common_default_head);

    }

    private void initClick() {
        infoRela.setOnClickListener(clickListener);
        unregisterTxt.setOnClickListener(clickListener);
        changePwdRela.setOnClickListener(clickListener);
        modifySelfInfoRela.setOnClickListener(clickListener);
        changeTypeRela.setOnClickListener(clickListener);
        updateRela.setOnClickListener(clickListener);
        useDescription.setOnClickListener(clickListener);
        notifySoundCheckBox.setOnClickListener(clickListener);
        cleanCacheRela.setOnClickListener(clickListener);
    }

    private void initDialog() {

        dialog = new Dialog(CTX, R.style.dialog);
        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that wrapper, and findViewById still reaches the buttons inside it.
        View view = LayoutInflater.from(CTX).inflate(R.layout.dialog_common, new LinearLayout(CTX));

        TextView sureTxt = (TextView) view.findViewById(R.id.dialogConfirmTxt);
        TextView cancelTxt = (TextView) view.findViewById(R.id.dialogCancelTxt);
        TextView TitleTxt = (TextView) view.findViewById(R.id.titleTxt);
        TextView sureReturn = (TextView) view.findViewById(R.id.singleTxt);
        LinearLayout doubleBtnLinear = (LinearLayout) view.findViewById(R.id.doubleLinear);
        // Switches the shared dialog layout to its two-button form by showing doubleLinear and
        // hiding singleTxt.
        doubleBtnLinear.setVisibility(View.VISIBLE);
        sureReturn.setVisibility(View.GONE);
        TitleTxt.setText("确定退出此帐号？");
        sureTxt.setText("确定");
        cancelTxt.setText("取消");
        sureTxt.setVisibility(View.VISIBLE);
        cancelTxt.setVisibility(View.VISIBLE);
        // Both buttons go to clickListener, whose dialogCancelTxt case dismisses the dialog and
        // whose dialogConfirmTxt case logs out.
        sureTxt.setOnClickListener(clickListener);
        cancelTxt.setOnClickListener(clickListener);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Dialog width is three fifths of the screen, using integer division: for a
        // 1080-pixel-wide display, 1080 * 3 / 5 = 648 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(view, layoutParams);

    }

    private void notifySoundSetting() {

        // Saves the checkbox's current state through SettingsOperate.
        if (notifySoundCheckBox.isChecked()) {
            SettingsOperate.saveSettingData(CTX, true);
        } else {
            SettingsOperate.saveSettingData(CTX, false);
        }

    }


    private void checkVersion() {
        // 判断更新服务是否在运行
        boolean isUpdate = RunningUtils.isServiceRunning(CTX, UpdateVersionService.class.getName());
        // No version request is sent while UpdateVersionService is already running.
        if (isUpdate) {
            return;
        }

        if (!ConnectUtils.isNetworkConnected(CTX)) {
            ToastUtils.showShort(CTX, "请查看网络");
        } else {
            CureentVersionRequset requset = new CureentVersionRequset(CTX, "15af9ddfd5757274536cdf09a9eb0c23");
            // The result callbacks below write straight into this screen's fields and views.
            requset.setUserId(getCurrentUserId());
            HttpProcessor.executePost(CTX, VersionConfig.url, requset, CureentVersionResult.class, new HttpListener<CureentVersionResult>() {

                @Override
                public void onSuccess(CureentVersionResult result) {

                    // 更新的版本信息
                    versionBean = new VersionBean();
                    // versionBean has just been replaced by an empty bean, so a null result or a
                    // code other than 1 leaves it non-null with no fields copied.
                    if (result != null && result.getCode() == 1) {

                        versionBean.setAppName(result.getVersionInfo().getAppName());
                        versionBean.setCoreVersionCode(result.getVersionInfo().getCoreVersionCode());
                        versionBean.setVersionCode(result.getVersionInfo().getVersionCode());
                        versionBean.setDownloadUrl(result.getVersionInfo().getDownloadUrl());
                        versionBean.setCustomInfo(result.getVersionInfo().getCustomInfo());
                        versionBean.setLastUpdateDate(result.getVersionInfo().getUploadDate());
                        versionBean.setUpdateLog(result.getVersionInfo().getUpdateLog());

                        try {
                            // The installed versionName is compared with the server's version code
                            // string by plain equality, so any difference, newer or older, is
                            // shown as an update.
                            PackageInfo packageInfo = CTX.getPackageManager().getPackageInfo(CTX.getPackageName(), 0);
                            String localVersion = packageInfo.versionName;
                            String serverVersion = result.getVersionInfo().getVersionCode();
                            result.getVersionInfo().getCoreVersionCode();
                            // Set as soon as the package lookup succeeds, even when the server
                            // version is empty; if the lookup throws, the label is left as laid
                            // out.
                            localVersionTxt.setText("(V " + localVersion + ")");
                            // 不为空
                            if (!StringUtils.isEmpty(serverVersion)) {
                                if (!localVersion.equals(serverVersion)) {
                                    // The red colour is applied only in the update case; the equal
                                    // case sets the text but leaves the colour as it was.
                                    newTxt.setTextColor(CTX.getResources().getColor(R.color.red));
                                    newTxt.setText("有版本更新");
                                } else {
                                    newTxt.setText(CTX.getResources().getString(R.string.settings_new));
                                }
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e("Version", "VersionBean == null");
                    }

                }

                // Neither onError nor onFailure touches newTxt, so after a failed request the
                // update row offers no dialog.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                }

            });
        }
    }

    /**
     * Builds versionDialog only on the first call; later calls return at once, so the first
     * isMustUpdate value fixes the message. Both variants use the same button texts and differ
     * only in the message.
     */
    private void initVersionDialog(boolean isMustUpdate) {
        if (versionDialog == null) {
            versionDialog = new CommonDialog(CTX, R.style.dialog, dialogListener, false);
            versionDialog.setTitleTxt("版本更新");
            if (isMustUpdate) {
                versionDialog.setMessageTxt("版本有重大更新变化，请选择更新，取消将会退出检务云");
                versionDialog.setConfirmTxt("更新");
                versionDialog.setCancelTxt("取消");
            } else {
                versionDialog.setMessageTxt("已检测到新版本，是否确认更新");
                versionDialog.setConfirmTxt("更新");
                versionDialog.setCancelTxt("取消");
            }
            this.isMustUpdate = isMustUpdate;

        }

    }

    /**
     * Confirm dismisses the dialog and hands the current versionBean to executeUpdateVersion;
     * cancel only dismisses, even with the mandatory wording.
     */
    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialogConfirmTxt:
                    versionDialog.dismiss();
                    executeUpdateVersion(versionBean);
                    break;

                case R.id.dialogCancelTxt:
                    versionDialog.dismiss();
                    break;
            }

        }
    };

    /**
     * Starts UpdateVersionService with the bean under currentVersion. A null bean, meaning no
     * successful response has arrived yet, gets the failure toast instead.
     */
    public void executeUpdateVersion(VersionBean versionBean) {
        if (versionBean != null) {
            Intent intent = new Intent(CTX, UpdateVersionService.class);
            intent.putExtra("currentVersion", versionBean);
            CTX.startService(intent);

        } else {
            ToastUtil.showShort(CTX, "更新失败");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(refreshReceiver);
    }
}
