/*
 * Lets an administrator suspend a target user either temporarily or permanently. Taps on the two
 * rows update isChoose and isForever and move the check mark. onRightClick maps the choice to
 * option 2 (temporary) or 3 (permanent), and onSubmit posts it, then broadcasts refreshes and
 * finishes on success.
 */
package com.belritia.xxjcy.model.usermanage.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.usermanage.http.UserOutageRequest;
import com.belritia.xxjcy.utils.ToastUtil;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 *停用管理：临时停用 / 永久停用
 */

public class UserManageContentOutageAct extends BaseActivity {

    @ViewInject(R.id.tempChoosedTxt)
    private TextView tempChoosedTxt;

    @ViewInject(R.id.foreverChoosedTxt)
    private TextView foreverChoosedTxt;


    /**
     * Stays false until a row is tapped, so saving without a choice only shows a toast.
     */
    private boolean isChoose = false;
    /**
     * Meaningful only once isChoose is true. It is also read in the response callback to decide
     * whether to send the extra finish broadcast.
     */
    private boolean isForever;

    @Override
    protected int getContentViewID() {
        return R.layout.user_manage_content_outage_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.outageManage_userManage));
        topBar.setcancleArrow(true);
        topBar.setRightText(CTX.getString(R.string.save));
        initClick();


    }


    /**
     * Attaches the shared listener to the two label views. clickListener is a field initialized
     * when the activity is constructed, so it is already set when initView calls this.
     */
    private void initClick() {
        TextView tempTxt = (TextView) findViewById(R.id.tempTxt);
        tempTxt.setOnClickListener(clickListener);
        TextView foreverTxt = (TextView) findViewById(R.id.foreverTxt);
        foreverTxt.setOnClickListener(clickListener);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each branch shows its own check mark and hides the other, so exactly one mark is
            // visible after any tap and a choice cannot be cleared again.
            switch (v.getId()) {
                case R.id.foreverChoosedTxt:
                case R.id.foreverTxt:
                    isChoose = true;
                    foreverChoosedTxt.setVisibility(View.VISIBLE);
                    tempChoosedTxt.setVisibility(View.GONE);
                    isForever = true;
                    break;
                case R.id.tempTxt:
                case R.id.tempChoosedTxt:
                    isChoose = true;
                    tempChoosedTxt.setVisibility(View.VISIBLE);
                    foreverChoosedTxt.setVisibility(View.GONE);
                    isForever = false;
                    break;
            }
        }
    };

    @Override
    public void onRightClick(View v) {
        if (isChoose) {
            int option;
            // Example: tapping the permanent row sets isForever, so option 3 is sent; the
            // temporary row gives option 2.
            if (isForever) {
                option = 3;
            } else {
                option = 2;
            }

            onSubmit(option);


        } else {
            ToastUtil.showShort(CTX, "请至少选中一个");
        }
    }

    /**
     * Sends the option with the logged-in user's id and chat id as the source, plus the "chatId"
     * and "targetId" extras of the target (0 when absent).
     */
    private void onSubmit(final int option) {
        showProgressDialog();
        UserOutageRequest userOutageRequest = new UserOutageRequest(CTX);
        userOutageRequest.setOption(option);
        userOutageRequest.setUserId(LoginOperate.getUserId(CTX));
        userOutageRequest.setSourceChatId(LoginOperate.getChatId(CTX));
        userOutageRequest.setChatId(getIntent().getIntExtra("chatId", 0));
        userOutageRequest.setTargetId(getIntent().getIntExtra("targetId", 0));
        String url = SystemConfig.instance().getJishouUrl();
        HttpProcessor.executePost(CTX, url, userOutageRequest, ResultBase.class, new HttpListener<ResultBase>() {

            @Override
            public void onSuccess(ResultBase bean) {
                if (bean.getCode() == 1) {
                    ToastUtil.showShort(CTX, "提交成功");
                    Intent intent= new Intent();
                    Intent intentFinish= new Intent();
                    intent.setAction("refreshUpdateOutage");
                    // A permanent suspension also broadcasts an action that asks listening screens
                    // to close, ahead of the general refresh broadcast. Both are sent before this
                    // activity finishes.
                    if (isForever) {
                        intentFinish.setAction("finishThisIntroduce");
                        CTX.sendBroadcast(intentFinish);
                    }
                    CTX.sendBroadcast(intent);


                    finish();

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


}
