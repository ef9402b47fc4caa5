/*
 * Shows one message, fetched by the messageId passed in the "targetId" extra, and lets the user
 * approve or refuse it. getData loads the detail, and setData fills each text line, hiding a line
 * whose value is empty (or, for gender, 0). setData also uses messageStatus to choose between the
 * pending buttons and a result label. Approving posts status 2 through check. Refusing opens
 * UserManageMessageRefuseAct for a result, and this screen finishes when that result carries
 * is_send true. A successful approval and the top bar's left click both broadcast
 * "refreshMessageCenter" so the message list reloads.
 */
package com.belritia.xxjcy.model.usermanage.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.StringConfig;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.usermanage.http.MessageCenterCheckRequest;
import com.belritia.xxjcy.model.usermanage.http.MessageCenterDetailRequest;
import com.belritia.xxjcy.model.usermanage.http.MessageCenterDetailResult;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class UserManageMessageDetailAct extends BaseActivity {
    @ViewInject(R.id.nameTxt)
    private TextView nameTxt;
    @ViewInject(R.id.contentTxt)
    private TextView contentTxt;
    @ViewInject(R.id.nicknameTxt)
    private TextView nicknameTxt;
    @ViewInject(R.id.genderTxt)
    private TextView genderTxt;
    @ViewInject(R.id.mobileTxt)
    private TextView mobileTxt;
    @ViewInject(R.id.telTxt)
    private TextView telTxt;
    @ViewInject(R.id.workTxt)
    private TextView workTxt;
    @ViewInject(R.id.uncheckedRela)
    private RelativeLayout uncheckedRela;
    @ViewInject(R.id.checkedTxt)
    private TextView checkedTxt;

    /**
     * The applicant's userId taken from the detail response, not the extra of the same name. It
     * stays 0 until setData runs, and it is sent both as the refuse screen's "userId" and as the
     * approval's targetId.
     */
    private int targetId;

    @Override
    protected int getContentViewID() {
        return R.layout.user_manage_message_detail_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.messageDetail_userManage));
        topBar.setcancleArrow(true);
        showProgressDialog();
        initClick();
        getData();
    }

    private void getData() {
        showProgressDialog();
        MessageCenterDetailRequest r = new MessageCenterDetailRequest(CTX);
        r.setUserId(LoginOperate.getUserId(CTX));
        // A missing extra gives messageId 0.
        r.setMessageId(getIntent().getIntExtra("targetId", 0));
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, MessageCenterDetailResult.class, new HttpListener<MessageCenterDetailResult>() {
            @Override
            public void onSuccess(MessageCenterDetailResult bean) {
                // Dismissed first, so every branch below ends with the dialog gone.
                dismissProgressDialog();
                if (bean.getCode() == 1) {
                    if (bean.getDatas() != null)
                        setData(bean);
                    else
                        ToastUtil.showShort(CTX, "暂无数据！");
                } else
                    ToastUtil.showShort(CTX, "服务器异常！");
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dismissProgressDialog();
                ToastUtil.showShort(CTX, "服务器异常！");
            }
        });
    }

    private void setData(MessageCenterDetailResult bean) {
        targetId = bean.getDatas().getUserId();
        // The name comes from the list screen's "targetName" extra, not from the detail response.
        nameTxt.setText(CTX.getString(R.string.applicant_userManage) + getIntent().getStringExtra("targetName"));
        contentTxt.setText(CTX.getString(R.string.application_userManage));
        if (StringUtils.isEmpty(bean.getDatas().getNickName()))
            nicknameTxt.setVisibility(View.GONE);
        else {
            nicknameTxt.setText(CTX.getString(R.string.modifyNickname_userManage) + bean.getDatas().getNickName());
            nicknameTxt.setVisibility(View.VISIBLE);
        }
        // Gender 0 hides the line; any other value is turned into text by
        // StringConfig.returnGender.
        if (bean.getDatas().getGender() == 0)
            genderTxt.setVisibility(View.GONE);
        else {
            genderTxt.setText(CTX.getString(R.string.modifyGender_userManage) + StringConfig.returnGender(bean.getDatas().getGender()));
            genderTxt.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(bean.getDatas().getMobile()))
            mobileTxt.setVisibility(View.GONE);
        else {
            String mobile = bean.getDatas().getMobile();
            mobileTxt.setText(CTX.getString(R.string.modifyMobile_userManage) + mobile);
            mobileTxt.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(bean.getDatas().getTel()))
            telTxt.setVisibility(View.GONE);
        else {
            telTxt.setText(CTX.getString(R.string.modifytel_userManage) + bean.getDatas().getTel());
            telTxt.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(bean.getDatas().getWork()))
            workTxt.setVisibility(View.GONE);
        else {
            workTxt.setText(CTX.getString(R.string.modifyWork_userManage) + bean.getDatas().getWork());
            workTxt.setVisibility(View.VISIBLE);
        }

        // Status 1 shows the pending buttons; 2 and 3 hide them and show a result label; any other
        // status leaves both views as the layout set them.
        if (bean.getDatas().getMessageStatus() == 1)
            uncheckedRela.setVisibility(View.VISIBLE);
        else if (bean.getDatas().getMessageStatus() == 2) {
            uncheckedRela.setVisibility(View.GONE);
            checkedTxt.setVisibility(View.VISIBLE);
            checkedTxt.setText("已通过");
        } else if (bean.getDatas().getMessageStatus() == 3) {
            uncheckedRela.setVisibility(View.GONE);
            checkedTxt.setVisibility(View.VISIBLE);
            checkedTxt.setText("已拒绝");
        }
    }

    private void initClick() {
        TextView refuseTxt = (TextView) findViewById(R.id.refuseTxt);
        refuseTxt.setOnClickListener(clickListener);
        TextView passTxt = (TextView) findViewById(R.id.passTxt);
        passTxt.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.refuseTxt:
                    Intent intent = new Intent(CTX, UserManageMessageRefuseAct.class);
                    // The refuse screen gets the messageId and the applicant's userId;
                    // onActivityResult does not check request code 0.
                    intent.putExtra("targetId", getIntent().getIntExtra("targetId", 0));
                    intent.putExtra("userId", targetId);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.passTxt:
                    check();
                    break;
            }
        }
    };

    private void check() {
        showProgressDialog();
        MessageCenterCheckRequest r = new MessageCenterCheckRequest(CTX);
        r.setMessageId(getIntent().getIntExtra("targetId", 0));
        // Status 2 is the value setData shows as approved; content is sent empty for an approval.
        r.setMessageStatus(2);
        r.setUserId(LoginOperate.getUserId(CTX));
        r.setContent("");
        r.setTargetId(targetId);
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, r, ResultBase.class, new HttpListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase bean) {
                if (bean.getCode() == 1) {
                    ToastUtil.showShort(CTX, "审核通过！");

                    Intent intent = new Intent();
                    intent.setAction("refreshMessageCenter");
                    // The message center registers for this action and reloads from page 0 when it
                    // arrives.
                    CTX.sendBroadcast(intent);

                    finish();
                } else
                    ToastUtil.showShort(CTX, "请求失败！");

                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtil.showShort(CTX, "服务器异常！");
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        // Sent on every left click, whether or not anything changed, so the list reloads on the
        // way back.
        Intent intent = new Intent();
        intent.setAction("refreshMessageCenter");
        CTX.sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the "is_send" extra decides, and requestCode and resultCode are ignored. A null
        // intent, as Android delivers when the refuse screen closes without setting result data,
        // keeps this screen open.
        if (intent != null && intent.getBooleanExtra("is_send", false))
            finish();
    }
}
