/*
 * Shows the phone's device ID and SIM serial and, on confirm, posts them to bind them to the
 * stored user. Cancel, a successful bind, no network, back and the top-bar left button all lead to
 * LoginAct; back and left also pass modify_pwd true and finish this screen.
 */
package com.belritia.xxjcy.model.login;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.SystemConfig;
import com.belritia.xxjcy.http.HttpListener;
import com.belritia.xxjcy.http.HttpProcessor;
import com.belritia.xxjcy.model.login.http.BindInfoRequest;
import com.belritia.xxjcy.model.login.http.BindInfoResult;
import com.belritia.xxjcy.utils.NetConnectUtils;
import com.belritia.xxjcy.utils.ToastUtil;
import com.belritia.xxjcy.utils.ToastUtils;

import org.xutils.ex.HttpException;
import org.xutils.view.annotation.ViewInject;

public class LoginBindAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.confirmTxt)
    private TextView confirmTxt;

    @ViewInject(R.id.cancelTxt)
    private TextView cancelTxt;

    @ViewInject(R.id.deviceTocken)
    private TextView deviceTockenTxt;

    @ViewInject(R.id.simTocken)
    private TextView simTockenTxt;

    /**
     * Read once in setDate and reused by isBind, so the posted values match those on screen.
     */
    private String mobileToken;
    private String simToken;

    @Override
    protected int getContentViewID() {

        return R.layout.login_bind_act;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        topBar.setcancleArrow(true);
        topBar.setActTitle(CTX.getString(R.string.bind_title));

        // Fills the token fields and their two labels before any tap can send them.
        setDate();

        cancelTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);

    }

    private void setDate(){

        mobileToken = ((TelephonyManager)getSystemService(this.TELEPHONY_SERVICE)).getDeviceId(); //获取手机的IMEI码
        simToken = ((TelephonyManager)getSystemService(this.TELEPHONY_SERVICE)).getSimSerialNumber(); //获取手机SIM卡的序列号

        deviceTockenTxt.setText(mobileToken);
        simTockenTxt.setText(simToken);

    }



    @Override
    public void onClick(View v) {
        // Cancel and the no-network branch start LoginAct without calling finish(), so this screen
        // stays in the back stack.
        Intent intent = null;
        switch (v.getId()){

            case R.id.cancelTxt:

                intent = new Intent(CTX,LoginAct.class);
                startActivity(intent);

                break;

            case R.id.confirmTxt:

                if(NetConnectUtils.isNetworkConnected(CTX)) {

                    isBind();

                }else {

                    intent = new Intent(CTX,LoginAct.class);
                    startActivity(intent);

                    ToastUtils.showShort(CTX,  "请查看网络");
                }

                break;



        }



    }



    /**
     * Same request as in LoginAct: the stored user id is sent as both user and target. Code 1
     * toasts success and opens LoginAct; any other code or an HTTP failure only toasts, leaving
     * the user here to retry.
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

                    Intent intent = new Intent(CTX, LoginAct.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort(CTX, "绑定失败！");
                }

            }

            @Override
            public void onFailure(HttpException exception, String string) {
                ToastUtil.showShort(CTX, "绑定失败！");
            }
        });

    }


    /**
     * Matches the back key: opens LoginAct with modify_pwd true and is_clean false, then finishes.
     */
    @Override
    public void onLeftClick(View v) {
        Intent intent = new Intent(CTX, LoginAct.class);
        intent.putExtra("modify_pwd",true);
        intent.putExtra("is_clean", false);
        startActivity(intent);
        finish();
    }


    /**
     * Returns true only for back, which it handles itself; other keys return false without calling
     * super.onKeyDown.
     */
    @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;

        switch (keyCode) {


            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(CTX, LoginAct.class);
                intent.putExtra("modify_pwd",true);
                intent.putExtra("is_clean", false);

                startActivity(intent);
                finish();

                break;

            default:
                flag = false;
                break;
        }
        return flag;

    }
}
