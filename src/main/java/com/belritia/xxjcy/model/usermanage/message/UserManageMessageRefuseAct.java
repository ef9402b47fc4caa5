package com.belritia.xxjcy.model.usermanage.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.usermanage.http.MessageCenterCheckRequest;
import com.belritia.xxjcy.utils.ToastUtil;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 拒绝我的
 */
public class UserManageMessageRefuseAct extends BaseActivity {
    @ViewInject(R.id.reasonInput)
    private EditText reasonInput;
    /**
     * Reported to the caller as "is_send"; it becomes true only after the server accepts the
     * refusal.
     */
    private boolean isSend = false;

    @Override
    protected int getContentViewID() {
        return R.layout.user_manage_message_refuse_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.messageDetail_userManage));
        topBar.setcancleArrow(true);
        topBar.setRightText(CTX.getString(R.string.send));
    }

    @Override
    public void onRightClick(View v) {
        check();
    }

    @Override
    public void onLeftClick(View v) {
        // Leaving by the top-bar arrow still returns RESULT_OK. "is_send" tells the caller whether
        // anything was sent.
        Intent intent = new Intent();
        intent.putExtra("is_send", isSend);
        setResult(RESULT_OK, intent);
        super.onLeftClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports the same result as the arrow, so the caller sees one outcome
        // whichever way the screen is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("is_send", isSend);
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void check() {
        showProgressDialog();
        MessageCenterCheckRequest request = new MessageCenterCheckRequest(CTX);

        // Both ids fall back to 0 when the caller did not put the extra.
        request.setMessageId(getIntent().getIntExtra("targetId", 0));
        request.setMessageStatus(3);
        request.setUserId(LoginOperate.getUserId(CTX));
        // The reason is sent trimmed, so blank input goes out as an empty string.
        request.setContent(reasonInput.getText().toString().trim());
        request.setTargetId(getIntent().getIntExtra("userId",0));


        final String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, request, ResultBase.class, new HttpListener<ResultBase>() {
            @Override
            public void onSuccess(ResultBase bean) {
                // Only code 1 counts as accepted. Any other code leaves the screen open so the
                // user can send again.
                if (bean.getCode() == 1) {
                    isSend = true;
                    Intent intent = new Intent();
                    intent.putExtra("is_send", isSend);
                    setResult(RESULT_OK, intent);

                    // Receivers of "refreshMessageCenter" reload the message list.
                    Intent broadIntent = new Intent();
                    broadIntent.setAction("refreshMessageCenter");
                    CTX.sendBroadcast(broadIntent);

                    ToastUtil.showShort(CTX, "请求成功！");
                    finish();
                } else {
                    ToastUtil.showShort(CTX, "请求失败！");
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                ToastUtil.showShort(CTX, "服务器异常！");
                dismissProgressDialog();
            }
        });
    }
}
