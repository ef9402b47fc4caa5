/*
 * Lets an administrator switch a target user between two terminal states, RELEASE_REPORT and
 * TERMINAL_REPORT, shown by a check mark on one of two rows. initIntent parses the target's
 * profile JSON from the intent and preselects TERMINAL_REPORT when its status is 4. Row taps in
 * onClick change terminalState. Save calls changeState, which posts the matching option and, on
 * success, sets result code 12 with the new state for the calling screen.
 */
package com.belritia.xxjcy.model.usermanage.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.http.base.ResultBase;
import com.belritia.xxjcy.model.common.PersonInfoResult;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.usermanage.http.UserOutageRequest;
import com.belritia.xxjcy.utils.ToastUtil;
import com.google.gson.Gson;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

/**
 * 终端状态设置
 */
public class UserManagerTerminalStateAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.releaseReportLinear)
    private RelativeLayout releaseReportLinear;

    @ViewInject(R.id.terminalReportLinear)
    private RelativeLayout terminalReportLinear;

    @ViewInject(R.id.terminalReportTxt)
    private TextView terminalReportTxt;

    @ViewInject(R.id.releaseReportTxt)
    private TextView releaseReportTxt;

    /**
     * Local state codes, not the server options: changeState sends option 1 for RELEASE_REPORT and
     * option 4 for TERMINAL_REPORT.
     */
    private static final int RELEASE_REPORT = 1;
    private static final int TERMINAL_REPORT = 2;

    //选中的状态
    private int terminalState = 0;
    /**
     * Source of the target's user id and chat id. It is null when the extra is missing or fails to
     * parse, and changeState then does nothing.
     */
    private PersonInfoResult personInfoResult;

    @Override
    protected int getContentViewID() {
        return R.layout.user_manager_terminal_state_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(getString(R.string.terminal_state_userManage));
        topBar.setRightText(getString(R.string.save));
        topBar.setcancleArrow(true);
        initIntent();
        terminalReportLinear.setOnClickListener(this);
        releaseReportLinear.setOnClickListener(this);

    }

    /**
     * Any exception while parsing, such as malformed JSON or a result without data, is caught and
     * clears personInfoResult, so the screen still opens but Save has no effect. A status other
     * than 4 leaves both rows unmarked.
     */
    private void initIntent() {
        Intent intent = getIntent();
        try {
            if (intent.hasExtra("personInfoResult")) {
                String json = intent.getStringExtra("personInfoResult");
                Gson gson = new Gson();
                personInfoResult = gson.fromJson(json, PersonInfoResult.class);
                if (personInfoResult.getData().getUserStatus() == 4) {
                    this.terminalState = TERMINAL_REPORT;
                    showSelected(terminalState);
                }
            }
        } catch (Exception e) {
            personInfoResult = null;
            e.printStackTrace();
        }
    }

    @Override
    public void onRightClick(View v) {
        // Calls the base handler first, then submits whichever state was last selected.
        super.onRightClick(v);
        changeState(terminalState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.terminalReportLinear:
                terminalState = TERMINAL_REPORT;
                showSelected(terminalState);
                break;
            case R.id.releaseReportLinear:
                terminalState = RELEASE_REPORT;
                showSelected(terminalState);
                break;

        }
    }

    /**
     * Example: terminalState 2 gives option 4. terminalState 0 returns before the progress dialog
     * appears, so nothing is sent and no message is shown.
     */
    private void changeState(final int state) {
        UserOutageRequest request = new UserOutageRequest(CTX);
        if (personInfoResult != null) {
            if (state == RELEASE_REPORT) {
                request.setOption(1);
            } else if (state == TERMINAL_REPORT) {
                request.setOption(4);
            } else {
                return;
            }
            showProgressDialog();
            request.setUserId(LoginOperate.getUserId(CTX));
            // The target and chat ids come from the parsed profile, not from separate intent
            // extras as on the other two screens.
            request.setTargetId(personInfoResult.getData().getUserId());
            request.setChatId(personInfoResult.getData().getChatId());
            String url = SystemConfig.instance().getJishouUrl();
            HttpProcessor.executePost(CTX, url, request, ResultBase.class, new HttpListener<ResultBase>() {
                @Override
                public void onSuccess(ResultBase bean) {
                    if (bean.getCode() == 1) {
                        ToastUtil.showShort(CTX, "设置成功！");
                        Intent data = new Intent();
                        if (state == RELEASE_REPORT) {
                            data.putExtra("changeState", RELEASE_REPORT);
                        } else if (state == TERMINAL_REPORT) {
                            data.putExtra("changeState", TERMINAL_REPORT);
                        }
                        // Result code 12 with the "changeState" extra reaches the caller only once
                        // the activity finishes, and this callback keeps the screen open.
                        setResult(12, data);
                    } else {
                        ToastUtil.showShort(CTX, "设置失败！");
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    dismissProgressDialog();
                    ToastUtil.showShort(CTX, "服务器异常！");
                }
            });
        }
    }

    /**
     * Any state other than 1 or 2 hides both check marks.
     */
    private void showSelected(int state) {
        if (state == RELEASE_REPORT) {
            terminalReportTxt.setVisibility(View.GONE);
            releaseReportTxt.setVisibility(View.VISIBLE);
        } else if (state == TERMINAL_REPORT) {
            terminalReportTxt.setVisibility(View.VISIBLE);
            releaseReportTxt.setVisibility(View.GONE);
        } else {
            terminalReportTxt.setVisibility(View.GONE);
            releaseReportTxt.setVisibility(View.GONE);
        }
    }
}
