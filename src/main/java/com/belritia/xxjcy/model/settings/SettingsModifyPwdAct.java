/*
 * Lets the logged-in user change the password and then sends them back to the login screen. The
 * three password fields share one TextWatcher, which enables nextTxt only while all of them hold
 * text. Clicking nextTxt runs checkPwd, which validates the input locally and then calls modifyPwd
 * to post MD5 digests. After a successful change the login state is cleared and one of two dialogs
 * opens: the bind dialog when the launching intent carries is_bind 4023, otherwise a success
 * notice. Both dialogs and a successful bind request end by starting LoginAct and finishing this
 * screen, and the back arrow and the back key share one exit path.
 */
package com.belritia.xxjcy.model.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.message.login.LoginOutParams;
import com.belritia.arrow.utils.StringUtil;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.login.LoginAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.login.http.BindInfoRequest;
import com.belritia.xxjcy.model.login.http.BindInfoResult;
import com.belritia.xxjcy.model.settings.http.UserUpdatePwdRequest;
import com.belritia.xxjcy.utils.ArrowIMSharePrefUtil;
import com.belritia.xxjcy.utils.NetConnectUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 *
 */
public class SettingsModifyPwdAct extends BaseActivity {

    @ViewInject(R.id.userTxt)
    private TextView userTxt;
    @ViewInject(R.id.oldPwdInput)
    private EditText oldPwdInput;
    @ViewInject(R.id.newPwdInput)
    private EditText newPwdInput;
    @ViewInject(R.id.confirmPwdInput)
    private EditText confirmPwdInput;
    @ViewInject(R.id.nextTxt)
    private TextView nextTxt;
    /**
     * dialog offers bind or cancel after a change made under is_bind 4023, and dialogSure is the
     * single-button success notice. Both are built once in initView and are shown only from
     * modifyPwd's success callback.
     */
    private Dialog dialog, dialogSure;
    private String specialWorld = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * One listener serves nextTxt and the buttons of both dialogs, and it dispatches on the view
     * id. The cancel and single buttons leave for LoginAct carrying login_name and finish this
     * screen, while the confirm button tries to bind the device first.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.nextTxt: //下一步
                    checkPwd();
                    break;
                case R.id.dialogCancelTxt: //取消
                    dialog.dismiss();
                    // Passes the device and SIM identifiers read in initView, so LoginAct receives
                    // them along with modify_pwd and login_name.
                    Intent intent = new Intent(SettingsModifyPwdAct.this, LoginAct.class);
                    intent.putExtra("mobileToken", mobileToken);
                    intent.putExtra("modify_pwd", true);
                    intent.putExtra("simToken", simToken);
                    intent.putExtra("login_name", loginName);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.dialogConfirmTxt:
                    // When there is no network the bind request is not sent and the dialog stays
                    // open, so the user can try again.
                    if (!NetConnectUtils.isNetworkConnected(CTX)) {
                        ToastUtils.showShort(CTX, "请查看网络");
                        return;
                    }
                    isBind();
                    break;
                case R.id.singleTxt:
                    dialogSure.dismiss();
                    Intent intent1 = new Intent(CTX, LoginAct.class);
                    intent1.putExtra("modify_pwd", true);
                    intent1.putExtra("is_clean", true);
                    intent1.putExtra("login_name", loginName);
                    startActivity(intent1);
                    finish();
                default:
                    break;
            }
        }
    };

    /**
     * Characters rejected in the password fields. afterTextChanged tests each typed character with
     * indexOf, so this string acts as a plain list of characters, not as a pattern.
     */
    String digits = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    private String mobileToken;
    private String simToken;
    private String loginName;
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (!StringUtils.isEmpty(str)) {
                // On the first rejected character the watcher shows a toast and returns, which
                // leaves nextTxt's enabled state as it was before this edit.
                for (int i = 0; i < str.length(); i++) {
                    if (digits.indexOf(str.charAt(i)) >= 0) {
                        ToastUtil.showShort(CTX, "不能输入特殊字符!");
                        return;
                    }
                }
            }
            // All three fields must be non-blank after trimming. For example, if the old and new
            // fields are filled but confirm holds only spaces, nextTxt turns gray and loses its
            // listener, so clicking it does nothing.
            if (StringUtil.isEmpty(oldPwdInput.getText().toString().trim()) ||
                    StringUtil.isEmpty(newPwdInput.getText().toString().trim()) ||
                    StringUtil.isEmpty(confirmPwdInput.getText().toString().trim())) {
                nextTxt.setBackgroundResource(R.drawable.common_btn_bg_gray_shape);
                nextTxt.setOnClickListener(null);
            } else {
                nextTxt.setBackgroundResource(R.drawable.common_btn_bg_blue_shape);
                nextTxt.setOnClickListener(clickListener);
            }
        }
    };
    /**
     * Set from LoginOperate in modifyPwd and read by isBind. This works because the bind dialog
     * opens only after modifyPwd has succeeded.
     */
    private int userId;

    @Override
    protected int getContentViewID() {
        return R.layout.settings_modify_pwd_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.settings_pwd_title));
        topBar.setcancleArrow(true);
        // The dialogs are created before any callback can show them. setData fills loginName,
        // which every intent to LoginAct uses.
        initDialog();
        initDialogReturn();
        setData();
        // The same watcher is attached to all three fields, so the button state is checked again
        // after any edit.
        oldPwdInput.addTextChangedListener(watcher);
        newPwdInput.addTextChangedListener(watcher);
        confirmPwdInput.addTextChangedListener(watcher);
        mobileToken = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        simToken = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    }

    private void initDialogReturn() {
        dialogSure = new Dialog(CTX, R.style.dialog);
        View view = LayoutInflater.from(CTX).inflate(R.layout.dialog_common, new LinearLayout(CTX));

        TextView titleTxt = (TextView) view.findViewById(R.id.titleTxt);
        titleTxt.setText("修改成功");

        TextView sureTxt = (TextView) view.findViewById(R.id.dialogConfirmTxt);
        TextView cancelTxt = (TextView) view.findViewById(R.id.dialogCancelTxt);
        LinearLayout doubleLinear = (LinearLayout) view.findViewById(R.id.doubleLinear);
        // The shared dialog_common layout holds both a two-button row and a single button. This
        // dialog hides the row and shows only singleTxt.
        sureTxt.setVisibility(View.GONE);
        cancelTxt.setVisibility(View.GONE);
        doubleLinear.setVisibility(View.GONE);


        TextView sureReturn = (TextView) view.findViewById(R.id.singleTxt);
        sureReturn.setVisibility(View.VISIBLE);
        sureReturn.setText("确定");
        sureReturn.setOnClickListener(clickListener);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Uses the same three-fifths-of-screen-width sizing as initDialog.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogSure.setContentView(view, lp);
    }

    private void initDialog() {
        dialog = new Dialog(CTX, R.style.dialog);
        View view = LayoutInflater.from(CTX).inflate(R.layout.dialog_common, new LinearLayout(CTX));

        TextView sureTxt = (TextView) view.findViewById(R.id.dialogConfirmTxt);
        TextView cancelTxt = (TextView) view.findViewById(R.id.dialogCancelTxt);
        TextView TitleTxt = (TextView) view.findViewById(R.id.titleTxt);
        LinearLayout doubleLinear = (LinearLayout) view.findViewById(R.id.doubleLinear);
        TitleTxt.setText(getResources().getText(R.string.settings_pwd_dialog_title));
        TextView singleTxt = (TextView) view.findViewById(R.id.singleTxt);
        // The opposite of initDialogReturn: the single button is hidden and the two-button row is
        // shown.
        singleTxt.setVisibility(View.GONE);

        sureTxt.setText("绑定");
        cancelTxt.setText("取消");
        doubleLinear.setVisibility(View.VISIBLE);
        sureTxt.setVisibility(View.VISIBLE);
        cancelTxt.setVisibility(View.VISIBLE);


        sureTxt.setOnClickListener(clickListener);
        cancelTxt.setOnClickListener(clickListener);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The dialog width is three fifths of the screen width in pixels, and the height wraps the
        // content. On a 1080-pixel-wide display the width is 1080 * 3 / 5 = 648.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(view, lp);
    }

    private void setData() {
        // loginName is read once here and reused in every intent to LoginAct.
        userTxt.setText(CTX.getString(R.string.settings_pwd_user) + LoginOperate.getLoginName(CTX));
        loginName = LoginOperate.getLoginName(CTX);
    }

    private void isBind() {
        // userId serves as both the user id and the target id, sent together with the device and
        // SIM tokens read in initView.
        BindInfoRequest request = new BindInfoRequest(CTX);
        String url = SystemConfig.instance().getJishouUrl();
        request.setUserId(userId);
        request.setTargetId(userId);
        request.setMobileToken(mobileToken);
        request.setSimToken(simToken);
        HttpProcessor.executePost(CTX, url, request, BindInfoResult.class, new HttpListener<BindInfoResult>() {
            @Override
            public void onSuccess(BindInfoResult bean) {
                // Code 1 means the bind succeeded: the remember flag is saved as true and LoginAct
                // starts with is_clean true. Any other code, or a transport failure, only shows a
                // toast and leaves the dialog open.
                if (bean.getCode() == 1) {
                    ToastUtil.showShort(CTX, "绑定成功！");
                    dialog.dismiss();
                    ArrowIMSharePrefUtil.saveBoolean(CTX, "is_momory_checked", true);
                    Intent intent = new Intent(CTX, LoginAct.class);
                    intent.putExtra("modify_pwd", true);
                    intent.putExtra("is_clean", true);
                    intent.putExtra("login_name", loginName);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showShort(CTX, "绑定失败！");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtil.showShort(CTX, "绑定失败！");
            }
        });
    }

    private void modifyPwd() {
        UserUpdatePwdRequest r = new UserUpdatePwdRequest(CTX);
        // Both passwords are trimmed and sent as MD5 digests, with the same trim that checkPwd and
        // the watcher apply.
        String oldMd5 = MD5Util.getMD5Code(oldPwdInput.getText().toString().trim());
        String newMd5 = MD5Util.getMD5Code(newPwdInput.getText().toString().trim());
        r.setOldPassword(oldMd5);
        r.setNewPassword(newMd5);
        r.setUserId(LoginOperate.getUserId(CTX));
        userId = LoginOperate.getUserId(CTX);
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, ResultBase.class, new HttpListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase bean) {
                // Code 1 is success. The stored login memory and data are cleared and the user is
                // logged out before a dialog offers the way back to login.
                if (bean.getCode() == 1) {
                    LoginOperate.cancelMemory(CTX);
                    LoginOperate.clearLoginData(CTX);
                    LoginOperate.loginOut(CTX);
                    LoginOutParams params = new LoginOutParams();
                    params.setAppId(LoginOperate.getAppId(CTX));
                    params.setCurrentUserId(LoginOperate.getUserId(CTX));
                    // is_bind defaults to -1 when it is absent, so only an intent carrying exactly
                    // 4023 opens the bind dialog. Every other launch sees the success notice.
                    if (getIntent().getIntExtra("is_bind", -1) == 4023) {
                        dialog.show();
                    } else {
                        dialogSure.show();
                    }
                    // Errors from the IM logout are printed and swallowed, so the dialog already
                    // on screen stays the user's way forward.
                    try {
                        ArrowClient.logout(CTX, params, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort(CTX, "修改密码失败！");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtils.showShort(CTX, CTX.getString(R.string.settings_pwd_modify_failure));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For an is_bind 4023 launch, login data is cleared whenever this screen is destroyed,
        // whether or not the change or the binding happened.
        if (getIntent().getIntExtra("is_bind", -1) == 4023) {
            LoginOperate.cancelMemory(CTX);
            LoginOperate.clearLoginData(CTX);
            LoginOperate.loginOut(CTX);
        }
    }

    /**
     * The checks run in order and stop at the first failure: old must equal the stored password,
     * new must equal confirm, new must differ from old, and new must not be 123456. For example, a
     * correct old password with new and confirm both 123456 reaches the fourth check and shows the
     * default-password message.
     */
    private void checkPwd() {
        if (!oldPwdInput.getText().toString().trim().equals(LoginOperate.getPassWord(CTX))) {
            ToastUtils.showShort(CTX, CTX.getString(R.string.settings_pwd_modify_old_wrong));
        } else if (!newPwdInput.getText().toString().trim().equals(confirmPwdInput.getText().toString().trim())) {
            ToastUtils.showShort(CTX, CTX.getString(R.string.settings_pwd_modify_different));
        } else if (oldPwdInput.getText().toString().trim().equals(newPwdInput.getText().toString().trim())) {
            ToastUtils.showShort(CTX, CTX.getString(R.string.settings_pwd_modify_different_old));
        } else if (newPwdInput.getText().toString().trim().equals("123456")) {
            ToastUtils.showShort(CTX, CTX.getString(R.string.settings_pwd_modify_default));
        } else {
            modifyPwd();
        }
    }

    /**
     * When the screen was opened from login (is_login true), the user is logged out and sent to
     * LoginAct with is_clean false. Otherwise the screen just closes.
     */
    @Override
    public void onLeftClick(View v) {
        if (getIntent().getBooleanExtra("is_login", false)) {
            Intent intent = new Intent(CTX, LoginAct.class);
            intent.putExtra("modify_pwd", true);
            intent.putExtra("is_clean", false);
            intent.putExtra("login_name", loginName);
            logOut();
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Ends the local login first and then the IM session. The IM logout is skipped when the chat
     * id is not positive, and any exception it throws is printed and ignored.
     */
    private void logOut() {
        LoginOperate.loginOut(CTX);
        LoginOutParams params = new LoginOutParams();
        params.setAppId(LoginOperate.getAppId(CTX));
        params.setCurrentUserId(LoginOperate.getChatId(CTX));
        try {
            if (params.getCurrentUserId() > 0) {
                ArrowClient.logout(CTX, params, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onLeftClick for the hardware back key. It returns true only for that key, marking
     * the event as handled, and false for every other key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (getIntent().getBooleanExtra("is_login", false)) {
                    Intent intent = new Intent(CTX, LoginAct.class);
                    intent.putExtra("modify_pwd", true);
                    intent.putExtra("is_clean", false);
                    intent.putExtra("login_name", loginName);
                    logOut();
                    startActivity(intent);
                } else {
                    finish();
                }
                flag = true;
                break;
            default:
                break;
        }
        return flag;
    }
}
