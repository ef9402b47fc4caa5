/*
 * Runs the login screen: it fills in a known login name, looks up the nickname and avatar for a
 * typed mobile number, and enables the confirm button only when both inputs hold text. On start,
 * initView logs out any stored session and binds the ArrowClient service, which onDestroy unbinds.
 * The login call and the isUpdatePwd and isBind state come from BaseLoginAct, and skip() then
 * routes to password change, to the bind dialog, or to MainAct. The bind dialog posts the device
 * and SIM identifiers read in initView and, on success, opens MainAct.
 */
package com.belritia.xxjcy.model.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.arrow.core.ArrowClient;
import com.belritia.arrow.core.ArrowListener;
import com.belritia.arrow.core.client.ProcessListener;
import com.belritia.arrow.core.message.conn.ServerErrorMessage;
import com.belritia.arrow.core.message.login.LoginOutParams;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.IM.view.ChatCircleImageView;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.login.http.BindInfoRequest;
import com.belritia.xxjcy.model.login.http.BindInfoResult;
import com.belritia.xxjcy.model.login.http.GetInfoRequest;
import com.belritia.xxjcy.model.login.http.GetInfoResult;
import com.belritia.xxjcy.model.login.http.UserInfoRequest;
import com.belritia.xxjcy.model.settings.SettingsModifyPwdAct;
import com.belritia.xxjcy.model.usermanage.http.CreateUserRequest;
import com.belritia.xxjcy.utils.ArrowIMSharePrefUtil;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.NetConnectUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class LoginAct extends BaseLoginAct implements ArrowListener{

    @ViewInject(R.id.loginNameInput)

    private TextView loginNameInput;

    @ViewInject(R.id.pwdInput)

    private TextView pwdInput;

    @ViewInject(R.id.confirmTxt)

    private TextView confirmTxt;

    @ViewInject(R.id.memoryCheck)
    private CheckBox memoryCheck;

    @ViewInject(R.id.loginHeadImg)
    private ChatCircleImageView loginHeadImg;


    @ViewInject(R.id.nameTxt)
    private TextView nameTxt;
    /**
     * Built once by initDialog during initView; skip() shows it when isBind is 4023, and the
     * cancel button or any bind result dismisses it.
     */
    private Dialog dialog;
    /**
     * Device ID and SIM serial are read once in initView and sent only by isBind().
     */
    private String mobileToken;
    private String simToken;

    @Override
    protected int getContentViewID() {

        return R.layout.login_act;

    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        topBar.setLeftVisibility(View.GONE);
        topBar.setActTitle(CTX.getString(R.string.load_login));
        // Must run before skip() or a dialog button can be reached, since both use the dialog
        // field.
        initDialog();

        // The watcher is not attached yet, so setText here triggers no lookup; getInfo is called
        // directly to show the nickname and avatar for the passed name.
        if(getIntent().getBooleanExtra("modify_pwd", false)){

            loginNameInput.setText(getIntent().getStringExtra("login_name"));
            getInfo(getIntent().getStringExtra("login_name"));


        }

        // Same prefill for the unregeister extra; if both extras are true, the name is set twice
        // and two lookups are sent.
        if(getIntent().getBooleanExtra("unregeister", false)){

            loginNameInput.setText(getIntent().getStringExtra("login_name"));
            getInfo(getIntent().getStringExtra("login_name"));


        }


        // One watcher serves both fields; attaching it after the prefill keeps the setText calls
        // above from firing it.
        loginNameInput.addTextChangedListener(watcher);
        pwdInput.addTextChangedListener(watcher);


        mobileToken = ((TelephonyManager)getSystemService(this.TELEPHONY_SERVICE)).getDeviceId(); //获取手机的IMEI码
        simToken = ((TelephonyManager)getSystemService(this.TELEPHONY_SERVICE)).getSimSerialNumber(); //获取手机SIM卡的序列号

        // Clears any previous session before the service is bound, so the screen starts logged
        // out.
        logOut();
        // The bind outcome is only logged; nothing here waits for it before the user can log in.
        ArrowClient.bindService(CTX, new ProcessListener() {
            @Override
            public void onSuccess() {

                Log.i("TAG", "LoginBind->Success");
            }

            @Override
            public void onFaild() {
                Log.i("TAG", "LoginBind->onFaild");

            }
        });

    }



    /**
     * Shared by the login button and both dialog buttons; the two actions that reach the server
     * first check the network and otherwise only show a toast.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {


                case R.id.confirmTxt:

                    if(NetConnectUtils.isNetworkConnected(CTX)) {

                        String name = loginNameInput.getText().toString().trim();
                        String pwd = pwdInput.getText().toString().trim();

                        // The watcher attaches clickListener to the button only when both trimmed
                        // fields have text, so both values here are non-empty.
                        login(name, pwd, false);

                    }else {

                        ToastUtils.showShort(CTX,  "请查看网络");
                    }

                    break;

                case R.id.dialogConfirmTxt:
                    if(NetConnectUtils.isNetworkConnected(CTX)) {

                        isBind();

                    }else {

                        ToastUtils.showShort(CTX,  "请查看网络");
                    }

                    break;

                case R.id.dialogCancelTxt:

                    dialog.dismiss();

                    break;

            }

        }

    };


    /**
     * afterTextChanged runs for either field and tells them apart by comparing the changed
     * Editable with loginNameInput's.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            /**在用户名和密码输入框内容改变之前自动调用的方法    **/
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            /**在用户名和密码输入框内容改变之后自动调用的方法    **/
            boolean isLGEmpty = StringUtils.isEmpty(loginNameInput.getText().toString().trim());
            boolean isPwdEmpty = StringUtils.isEmpty(pwdInput.getText().toString().trim());

            // Reference comparison, not text comparison: the Editable passed in is the same object
            // the changed field returns from getText().
            if(s == loginNameInput.getText()){

                // Runs on every edit that leaves a valid mobile number, so editing a full number
                // can send several lookups.
                if(StringUtils.isMobileNum(s.toString().trim())) {

                    getInfo(s.toString().trim());
                }
            }


            // Turning the button gray also removes its listener, so a tap while a field is empty
            // does nothing instead of calling login.
            if (!isLGEmpty && !isPwdEmpty) {
                confirmTxt.setBackgroundResource(R.drawable.common_btn_bg_blue_shape);
                confirmTxt.setTextColor(getResources().getColor(R.color.white));
                confirmTxt.setOnClickListener(clickListener);
            } else {
                confirmTxt.setBackgroundResource(R.drawable.common_btn_bg_gray_shape);
                confirmTxt.setTextColor(getResources().getColor(R.color.black));
                confirmTxt.setOnClickListener(null);
            }
            // Length is checked untrimmed, and any length except 11 clears the shown name and
            // avatar; e.g. deleting one digit of an 11-digit number leaves 10 characters and
            // resets both to the default head.
            if (s == loginNameInput.getText() && s.toString().length() != 11) {
                nameTxt.setText("");
                ImageLoaderUtils.setHDImage(CTX,loginHeadImg,"", R.mipmap.common_default_head,R.mipmap.common_default_head);

            }
        }

    };



    private void createUser() {

        Type type = new TypeToken<ArrayList<UserInfoRequest>>() {}.getType();

        String json = getString(R.string.ceratejson);
        List<UserInfoRequest> list = ( List<UserInfoRequest>)new Gson().fromJson(json, type);

        for (UserInfoRequest userInfoRequest : list) {

            CreateUserRequest r=new CreateUserRequest(CTX);
            r.setUserId(0);
            r.setRole(userInfoRequest.getRole());
            r.setLoginName(userInfoRequest.getLoginName());
            r.setRealName(userInfoRequest.getRealName());
            r.setNickName(userInfoRequest.getNickname());
            r.setGender(userInfoRequest.getGender());
            r.setWork(userInfoRequest.getWork());
            r.setUnitId(userInfoRequest.getUnitId());
            r.setDepartmentId(userInfoRequest.getDepartmentId());
            r.setWeight(userInfoRequest.getWeight());

            ArrayList<String> ps=new ArrayList<>();
            ps.add(userInfoRequest.getLoginName());
            r.setMobile(ps);

            String url= SystemConfig.instance().getJishouUrl();
            HttpProcessor.executePost(CTX, url, r, ResultBase.class, new HttpListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase bean) {

                    switch (bean.getCode()){

                        case 1:

                            break;
                        case 4041:

                            break;
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    dismissProgressDialog();
                }
            });

        }
    }

    /**
     * Clears the local login state first, then asks ArrowClient to log out only if the stored chat
     * id is positive; any exception is printed and swallowed so initView carries on.
     */
    private void logOut(){
        LoginOperate.loginOut(CTX);

        LoginOutParams loginOutParams = new LoginOutParams();

        loginOutParams.setAppId(LoginOperate.getAppId(CTX));

        loginOutParams.setCurrentUserId(LoginOperate.getChatId(CTX));

        try {

            if(loginOutParams.getCurrentUserId()>0){
                ArrowClient.logout(CTX,loginOutParams,true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the mobile number to the shared server URL; only code 1 updates the nickname and
     * avatar, while other codes and failures leave the views unchanged.
     */
    private void getInfo(String mobile){

        GetInfoRequest r=new GetInfoRequest(CTX);
        r.setMobile(mobile);

        String url= SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, GetInfoResult.class, new HttpListener<GetInfoResult>() {
            @Override
            public void onSuccess(GetInfoResult bean) {

                switch (bean.getCode()){

                    case 1:

                       nameTxt.setText(bean.getNickName());
                        DisplayUtils.setNormalImageView(CTX,loginHeadImg,bean.getUserIcon(),R.mipmap.common_default_head);
                        break;
                    case 4041:

                        break;
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {

            }
        });
    }



    /**
     * Three routes: a password update opens SettingsModifyPwdAct with is_login and the isBind
     * value; otherwise isBind 4023 keeps this screen and shows the bind dialog; any other value
     * opens MainAct with isLoading false. Only the first and last routes finish this activity.
     */
    @Override
    protected void skip() {
        if (isUpdatePwd == true) {
            Intent intent = new Intent(CTX, SettingsModifyPwdAct.class);
            intent.putExtra("is_login",true);
            intent.putExtra("is_bind",isBind);
            SkipUtils.skip(CTX, intent, true);
            finish();

        }else{

           if(isBind==4023){

               dialog.show();

           }else {
               Intent intent = new Intent(CTX, MainAct.class);
               intent.putExtra("isLoading", false);
               SkipUtils.skip(CTX, intent, true);
               finish();
           }

        }

    }



    @Override
    public void onServerError(ServerErrorMessage serverErrorMessage) {



    }


    /**
     * Emptying both fields fires the watcher, which grays out the button and, since the length is
     * then 0, clears the nickname and avatar.
     */
    @Override
    protected void onRestart() {

        loginNameInput.setText("");
        pwdInput.setText("");
        super.onRestart();

    }

    /**
     * Builds the two-button bind dialog once; both buttons share clickListener, which handles them
     * by their ids.
     */
    private void initDialog() {

        dialog = new Dialog(CTX, R.style.dialog);
        LinearLayout empty = new LinearLayout(CTX);
        // With a root given, inflate attaches the layout to it and returns that root, so view is
        // the wrapper and the lookups below search inside it.
        View view = LayoutInflater.from(CTX).inflate(R.layout.dialog_common, empty);
        TextView sureTxt = (TextView)view.findViewById(R.id.dialogConfirmTxt);
        TextView cancelTxt = (TextView)view.findViewById(R.id.dialogCancelTxt);
        TextView TitleTxt = (TextView)view.findViewById(R.id.titleTxt);
        TextView singleTxt = (TextView)view.findViewById(R.id.singleTxt);
        LinearLayout doubleLinear = (LinearLayout)view.findViewById(R.id.doubleLinear);
        doubleLinear.setVisibility(View.VISIBLE);
        TitleTxt.setText(getResources().getText(R.string.settings_bind_dialog_title));
        sureTxt.setText("绑定");
        cancelTxt.setText("取消");
        sureTxt.setVisibility(View.VISIBLE);
        cancelTxt.setVisibility(View.VISIBLE);
        singleTxt.setVisibility(View.GONE);
        sureTxt.setOnClickListener(clickListener);
        cancelTxt.setOnClickListener(clickListener);
        // The dialog is 3/5 of the screen width; e.g. a 1080 px wide screen gives 1080 * 3 / 5 =
        // 648 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width * 3 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(view, lp);

    }


    /**
     * Sends the stored user id as both user and target, with the tokens read in initView. Code 1
     * dismisses the dialog, saves is_momory_checked as true and opens MainAct; any other code or
     * an HTTP failure shows a failure toast and dismisses the dialog, leaving the user here.
     */
    private void isBind() {
        BindInfoRequest request = new BindInfoRequest(CTX);
        String url = SystemConfig.instance().getJishouUrl();

        request.setUserId(LoginOperate.getUserId(CTX));
        request.setTargetId(LoginOperate.getUserId(CTX));
        request.setMobileToken(mobileToken);
        request.setSimToken(simToken);

        HttpProcessor.executePost(CTX, url, request, BindInfoResult.class, new HttpListener<BindInfoResult>() {

            @Override
            public void onSuccess(BindInfoResult bean) {

                if (bean.getCode() == 1) {

                    ToastUtil.showShort(CTX, "绑定成功！");
                    dialog.dismiss();

                    ArrowIMSharePrefUtil.saveBoolean(CTX,"is_momory_checked",true);
                    Intent intent = new Intent(CTX, MainAct.class);
                    intent.putExtra("isLoading", false);
                    SkipUtils.skip(CTX, intent, true);
                } else {
                    ToastUtil.showShort(CTX, "绑定失败！");
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(HttpException exception, String string) {
                ToastUtil.showShort(CTX, "绑定失败！");
                dialog.dismiss();
            }
        });

    }


    /**
     * Removes the listener only if one was registered, then unbinds the service bound in initView.
     */
    @Override
    protected void onDestroy() {

        if(receiver != null) {
            ArrowClient.unRegisteListener(this,receiver);
        }

        ArrowClient.unBindService(this);

        super.onDestroy();
    }

}
