/*
 * Shows the details of one managed user and lets an administrator act on that user. Data flows in
 * one direction: getData posts a request, onSubmit's callback hands a successful result to
 * setData, and setData fills the views and stores the result for the click handler. The stored
 * result is shared state. A single click listener serves the screen buttons and both confirmation
 * dialogs, and it reads that result to route to the edit, authority, stop and terminal-state
 * screens or to post reset-password and re-enable requests. Broadcasts and successful actions come
 * back through refreshWithData, which reloads the user or closes the screen.
 */
package com.belritia.xxjcy.model.usermanage.content;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.module.common.showpic.ImagePagerAct;
import com.belritia.im.kit.utils.ToastUtils;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.common.broadcastreceiver.IRefreshWithDataListener;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiver;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.common.PersonInfoRequest;
import com.belritia.xxjcy.model.common.PersonInfoResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.settings.edit.SettingsInfoEditAct;
import com.belritia.xxjcy.model.usermanage.http.UserOutageRequest;
import com.belritia.xxjcy.model.usermanage.http.UserResetPwdRequest;
import com.belritia.xxjcy.utils.DisplayUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements IRefreshWithDataListener so that RefreshReceiver can call back into refreshWithData
 * when any of the registered broadcast actions arrives.
 */
public class UserManageContentAct extends BaseActivity implements
        IRefreshWithDataListener {

    @ViewInject(R.id.headImg)
    private ImageView headImg;// 头像
    @ViewInject(R.id.nameTxt)
    private TextView nameTxt;// 姓名
    @ViewInject(R.id.departmentTxt)
    private TextView departmentTxt;// 部门
    @ViewInject(R.id.workTxt)
    private TextView workTxt;// 职务

    private TextView editTxt;// 编辑用户文本
    private TextView authorityTxt;// 权限设置文本
    private TextView resetTxt;// 密码重置文本
    private TextView outageTxt;// 停用文本
    private TextView restartTxt;// 启用文本
    private TextView userStateTxt;// 用户状态文本
    private RelativeLayout userStateRelative;// 用户状态布局
    /**
     * Assigned in setData from each successful response and stays null before the first one, so
     * handlers that read it depend on that first load.
     */
    private PersonInfoResult personInfoResult;
    /**
     * Holds the same response object as personInfoResult after a successful load; the edit action
     * reads the target user id from this field.
     */
    private PersonInfoResult resultBean;
    private Dialog dialog;// 重置密码确认dialog
    private Dialog dialogRestart;// 启用用户确认dialog
    private RefreshReceiver refreshReceiver;
    /**
     * Cached from the latest successful response so the head-image click can open the large-image
     * viewer without another request.
     */
    private String iconUrl;// 头像
    private int isManager;
    private int isShutDown;
    /**
     * True only when the response's getIsBindToken() equals 1; it decides which status labels
     * setData shows and whether the terminal-state screen may be opened.
     */
    private boolean isBindToken;


    @Override
    protected int getContentViewID() {

        return R.layout.user_manage_content_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.manageContent_userManage));
        topBar.setcancleArrow(true);
        // Views must be looked up before initClick attaches the listener, otherwise
        // setOnClickListener would run on null fields.
        findView();
        // The request is asynchronous, so setData runs later on its callback, after the views and
        // listeners below are ready.
        getData();
        initClick();
        // Both dialogs are built here once and reused; their confirm and cancel buttons share
        // clickListener, so they must exist before a user can tap reset or enable.
        initDialogForReset();
        initDialogForRestart();
        // Any of the five actions triggers refreshWithData; only finishThisIntroduce closes the
        // screen and the rest reload the user.
        refreshReceiver = new RefreshReceiver(CTX, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("modifyMineIcon");//修改头像
        intentFilter.addAction("modifyall");
        intentFilter.addAction("refreshmodifymessage");
        intentFilter.addAction("refreshUpdateOutage");//修改停启用状态
        intentFilter.addAction("finishThisIntroduce");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(refreshReceiver, intentFilter);

    }

    private void findView() {

        editTxt = (TextView) findViewById(R.id.editTxt);
        authorityTxt = (TextView) findViewById(R.id.authorityTxt);
        resetTxt = (TextView) findViewById(R.id.resetTxt);
        outageTxt = (TextView) findViewById(R.id.outageTxt);
        restartTxt = (TextView) findViewById(R.id.restartTxt);
        userStateTxt = (TextView) findViewById(R.id.userStateTxt);
        userStateRelative = (RelativeLayout) findViewById(R.id.userStateRelative);
    }

    @Override
    public void refreshWithData(Object... objects) {
        super.refreshWithData(objects);
        Intent intent;
        // Internal callers such as resetPwd and restartUser pass no arguments. For example,
        // refreshWithData() builds an empty Intent whose action is null, the equals check below is
        // false, and the user is reloaded.
        if(objects.length > 0){
            intent = (Intent)objects[0];
        }else{
            intent = new Intent();
        }
        // Comparing from the constant side keeps a null action from throwing.
        if("finishThisIntroduce".equals(intent.getAction())){
            finish();
        }else{
            getData();
        }

    }

    /**
     * 请求当前用户详情
     */
    private void getData() {
        PersonInfoRequest personInfoRequest = new PersonInfoRequest(CTX);
        personInfoRequest.setUserId(LoginOperate.getUserId(CTX));
        // The chat id comes from the launching intent's targetId extra and falls back to 0 when
        // that extra is absent; the user id is always the logged-in user's.
        personInfoRequest.setChatId(getIntent().getIntExtra("targetId", 0));
        onSubmit(personInfoRequest);
    }

    /**
     * 用户详情请求
     *
     **/
    private void onSubmit(PersonInfoRequest personInfoRequest) {
        // Each callback path below dismisses this progress dialog, so success, a non-1 code and a
        // network failure all close it.
        showProgressDialog();
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, personInfoRequest,
                PersonInfoResult.class, new HttpListener<PersonInfoResult>() {

                    @Override
                    public void onSuccess(PersonInfoResult bean) {

                        // Only code 1 updates the fields and views; any other code just shows a
                        // toast and leaves the previously shown user untouched.
                        if (bean.getCode() == 1) {
                            resultBean = new PersonInfoResult();
                            resultBean = bean;
                            iconUrl = resultBean.getData().getUserIcon();
                            setData(bean);
                        } else {
                            ToastUtil.showShort(CTX, "服务器异常");
                        }
                        dismissProgressDialog();

                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ToastUtil.showShort(CTX, "服务器异常");
                        dismissProgressDialog();
                    }
                });
    }

    private void setData(PersonInfoResult bean) {
        DisplayUtils.setHDImageView(CTX, headImg, bean.getData().getUserIcon(),
                R.mipmap.common_default_head);
        nameTxt.setText(bean.getData().getRealName());
        departmentTxt.setText(bean.getData().getDepartment());
        workTxt.setText(bean.getData().getWork());
        // The click handlers below read personInfoResult; until a successful load sets it, edit,
        // authority and stop do nothing.
        personInfoResult = bean;

        // Status 2 is what the edit and stop handlers treat as a stopped user, so the stop button
        // is swapped for the enable button.
        if (bean.getData().getUserStatus() == 2) {
            outageTxt.setVisibility(View.GONE);
            restartTxt.setVisibility(View.VISIBLE);
        }
        // Views persist across reloads, so only the branches below change them. For example, bound
        // with status 1 sets the black normal label and then, through the else branch, shows stop
        // and hides enable; bound with status 4 sets the red reported label and leaves the buttons
        // as they were.
        isBindToken=bean.getData().getIsBindToken()==1;
        if (isBindToken && bean.getData().getUserStatus() == 1) {
            userStateTxt.setTextColor(Color.BLACK);
            userStateTxt.setText(getString(R.string.normal_userManage));

        }
        if (isBindToken && bean.getData().getUserStatus() == 4) {
            userStateTxt.setTextColor(Color.RED);
            userStateTxt.setText(getString(R.string.reported_userManage));
        } else {
            if (bean.getData().getUserStatus() == 1) {
                outageTxt.setVisibility(View.VISIBLE);
                restartTxt.setVisibility(View.GONE);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (personInfoResult == null && (v.getId() == R.id.editTxt
                    || v.getId() == R.id.authorityTxt || v.getId() == R.id.outageTxt)) {
                return;
            }
            switch (v.getId()) {
                // The viewer receives a one-element list of the cached icon URL, serialized with
                // Gson into image_urls, starting at index 0.
                case R.id.headImg:
                    // 点击查看大图
                    Intent intent = new Intent(UserManageContentAct.this, ImagePagerAct.class);
                    intent.putExtra("image_index", 0);
                    intent.putExtra("isPersonInfo", true);
                    ArrayList<String> images = new ArrayList<String>();
                    images.add(iconUrl);
                    String data = new Gson().toJson(images);
                    intent.putExtra("image_urls", data);
                    startActivity(intent);
                    break;

                case R.id.editTxt:
                    // A stopped user cannot be edited. Otherwise the edit screen gets a fixed
                    // edit_person value and the target id taken from resultBean.
                    if (personInfoResult.getData().getUserStatus() == 2) {
                        ToastUtil.showShort(CTX, "该用户已被停用，不能进行此操作");
                    } else {
                        Intent intent_2 = new Intent(CTX, SettingsInfoEditAct.class);
                        intent_2.putExtra("edit_person", 311);
                        intent_2.putExtra("targetId", resultBean.getData().getUserId());
                        // 通过id来进行相应的个人信息
                        SkipUtils.skip(CTX, intent_2, false);
                    }

                    break;
                case R.id.authorityTxt:
                    // The authority screen receives the user's id and the server-reported manager
                    // flag under the keys it reads.
                    Intent intent_1 = new Intent(CTX, UserManageContentAuthorityAct.class);
                    intent_1.putExtra("targetId", personInfoResult.getData().getUserId());
                    intent_1.putExtra("ismanager", personInfoResult.getData()
                            .getIsManager());
                    SkipUtils.skip(CTX, intent_1, false);
                    break;
                case R.id.resetTxt:
                    // Tapping reset only asks for confirmation; the request itself is sent from
                    // the dialog's sureTxt case.
                    dialog.show();
                    break;
                case R.id.outageTxt:
                    // This uses the same stopped-user rule as edit. The stop screen needs both the
                    // user id and the chat id from the loaded result.
                    if (personInfoResult.getData().getUserStatus() == 2) {
                        ToastUtil.showShort(CTX, "该用户已被停用，不能进行此操作");
                    } else {
                        Intent intent_3 = new Intent(CTX, UserManageContentOutageAct.class);
                        intent_3.putExtra("targetId", personInfoResult.getData().getUserId());
                        intent_3.putExtra("chatId", personInfoResult.getData().getChatId());
                        SkipUtils.skip(CTX, intent_3, false);
                    }

                    break;
                // These two ids belong to the reset-password dialog's buttons, which share this
                // listener.
                case R.id.cancelTxt:
                    dialog.dismiss();
                    break;
                case R.id.sureTxt:
                    resetPwd();
                    break;
                case R.id.userStateRelative:
                    // The whole loaded result is passed as JSON. The screen is started with
                    // request code 12, and its answer is handled in onActivityResult.
                    if (isBindToken) {
                        Intent goToManagerTerminal = new Intent(UserManageContentAct.this,
                                UserManagerTerminalStateAct.class);
                        goToManagerTerminal.putExtra("personInfoResult", new Gson()
                                .toJson(personInfoResult));
                        startActivityForResult(goToManagerTerminal, 12);
                    } else {
                        ToastUtils.showShort(CTX,
                                "此用户未绑定移动终端，不能进行此操作");
                    }

                    break;
                case R.id.restartTxt:
                    dialogRestart.show();
                    break;
                // These two ids belong to the enable-user dialog built in initDialogForRestart.
                case R.id.restartUserCancelTxt:
                    dialogRestart.dismiss();
                    break;
                case R.id.restartUserSureTxt:
                    restartUser();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化按钮点击事件
     */
    private void initClick() {

        editTxt.setOnClickListener(clickListener);
        authorityTxt.setOnClickListener(clickListener);
        resetTxt.setOnClickListener(clickListener);
        outageTxt.setOnClickListener(clickListener);
        headImg.setOnClickListener(clickListener);
        restartTxt.setOnClickListener(clickListener);
        userStateRelative.setOnClickListener(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The branch keys on the result code 12 rather than the request code. A changeState of 1
        // shows the black normal label and 2 shows the red reported label; a missing extra
        // defaults to 0, and any other value leaves the label unchanged. The label is updated
        // locally, with no reload.
        if (resultCode == 12) {
            int changeState = 0;
            if (data.hasExtra("changeState")) {
                changeState = data.getIntExtra("changeState", 0);
            }
            if (changeState == 1) {
                userStateTxt.setTextColor(Color.BLACK);
                userStateTxt.setText(getString(R.string.normal_userManage));

            } else {
                if (changeState == 2) {
                    userStateTxt.setTextColor(Color.RED);
                    userStateTxt.setText(getString(R.string.reported_userManage));
                }
            }

        }

    }

    /**
     * 启用用户
     */
    private void restartUser() {
        // Sends a UserOutageRequest with option 1 for the loaded user's id and chat id. On code 1
        // it reloads through refreshWithData, so setData redraws the stop and enable buttons from
        // the new status.
        UserOutageRequest request = new UserOutageRequest(CTX);
        request.setOption(1);
        request.setUserId(LoginOperate.getUserId(CTX));
        request.setTargetId(personInfoResult.getData().getUserId());
        request.setChatId(personInfoResult.getData().getChatId());
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request,
                ResultBase.class, new HttpListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase bean) {
                        if (bean.getCode() == 1) {
                            ToastUtil.showShort(CTX, "用户启用成功！");
                            refreshWithData();
                        } else {
                            ToastUtil.showShort(CTX, "用户启用失败！");
                        }
                        // The dialog is dismissed on every outcome, so a failed attempt does not
                        // leave it open.
                        dialogRestart.dismiss();

                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        dialogRestart.dismiss();
                        ToastUtil.showShort(CTX, "服务器异常！");
                    }
                }
        );
    }

    private void initDialogForReset() {
        // The dialog width is three fifths of the screen width, computed in integer math with the
        // multiplication done first; for example, 1080 pixels gives 1080 * 3 / 5 = 648.
        dialog = new Dialog(CTX, R.style.dialog);
        View view = LayoutInflater.from(CTX).inflate(R.layout.user_manage_reset_pwd_dialog,
                new LinearLayout(CTX));

        TextView sureTxt = (TextView) view.findViewById(R.id.sureTxt);
        TextView cancelTxt = (TextView) view.findViewById(R.id.cancelTxt);
        sureTxt.setOnClickListener(clickListener);
        cancelTxt.setOnClickListener(clickListener);
        //LayoutParams
        DisplayMetrics dm = new DisplayMetrics();
        UserManageContentAct.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 3 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, lp);
    }

    private void initDialogForRestart() {
        // This uses the same construction and the same 3/5 width sizing as the reset dialog, with
        // its own layout and button ids.
        dialogRestart = new Dialog(CTX, R.style.dialog);
        View view = LayoutInflater.from(CTX).inflate(R.layout.user_manage_restart_user_dialog,
                new LinearLayout(CTX));

        TextView sureTxt = (TextView) view.findViewById(R.id.restartUserSureTxt);
        TextView cancelTxt = (TextView) view.findViewById(R.id.restartUserCancelTxt);
        sureTxt.setOnClickListener(clickListener);
        cancelTxt.setOnClickListener(clickListener);
        //LayoutParams
        DisplayMetrics dm = new DisplayMetrics();
        UserManageContentAct.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width * 3 / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogRestart.setContentView(view, lp);
    }

    /**
     * 用户密码重置
     */
    private void resetPwd() {
        // The password being reset belongs to the loaded user, while the acting user id comes from
        // the login state.
        UserResetPwdRequest request = new UserResetPwdRequest(CTX);
        request.setTargetId(personInfoResult.getData().getUserId());
        request.setUserId(LoginOperate.getUserId(CTX));
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request,
                ResultBase.class, new HttpListener<ResultBase>() {
                    @Override
                    public void onSuccess(ResultBase bean) {
                        if (bean.getCode() == 1) {
                            ToastUtil.showShort(CTX, "密码重置成功！");
                            // A successful reset reloads the user through the empty-argument path
                            // of refreshWithData, then closes the dialog on the next line.
                            refreshWithData();
                        } else {
                            ToastUtil.showShort(CTX, "密码重置失败！");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        dialog.dismiss();
                        ToastUtil.showShort(CTX, "服务器异常！");
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in initView, so broadcasts stop reaching a destroyed
        // activity.
        unregisterReceiver(refreshReceiver);
    }
}
