/*
 * Shows the splash screen with a saved image if one is stored and the saved font scale, then after
 * two seconds jumps to LoginAct or, when login is remembered, to MainAct. Without network it only
 * shows a toast and waits. Back cancels the pending jump and closes activities through ActManager.
 */
package com.belritia.xxjcy.model.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.ActManager;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.utils.ConnectUtils;
import com.belritia.xxjcy.utils.SkipUtils;
import com.belritia.xxjcy.utils.StringUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import org.xutils.view.annotation.ViewInject;

public class LoginLoadAct extends BaseLoginAct {

    @ViewInject(R.id.loadImg)
    private ImageView loadImg;
    private boolean isMomory;
    /**
     * Cleared by the back key so the delayed jump does nothing after the user leaves.
     */
    private boolean flag = true;
    /**
     * Delay in milliseconds before the jump: 2 * 1000 = 2000.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2 * 1000;
    private final Handler handler = new Handler();

    @Override
    protected int getContentViewID() {
        return R.layout.login_load_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);


        String loadImgPath = LoginOperate.getMainImgPath(CTX);

        if (!StringUtils.isEmpty(loadImgPath)) {
            ImageLoaderUtils.setHDImage(CTX, loadImg, loadImgPath, R.mipmap.login_loading,
                    R.mipmap.login_loading);
        } else {
            loadImg.setImageResource(R.mipmap.login_loading);
        }

        // Applies the stored font scale to this app's resources so text sized afterwards uses it.
        Configuration cfgBig = getResources().getConfiguration();
        cfgBig.fontScale = LoginOperate.getTxtType(CTX);
        DisplayMetrics displayBig = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayBig);
        getResources().updateConfiguration(cfgBig, displayBig);

        isMomory = LoginOperate.isMomoryChecked(CTX);

        boolean isNetConneted = ConnectUtils.isNetworkConnected(CTX);

        if (!isNetConneted) {
            ToastUtil.showShort(CTX, "连接网络失败，请检查网络!");
        } else {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (flag) {
                        // Not remembered opens LoginAct; remembered opens MainAct with isLoading
                        // true, passing false where the LoginAct route passes true.
                        if(!isMomory){
                            SkipUtils.skip(CTX, LoginAct.class, true);

                        }else {

                            Intent intent = new Intent(CTX, MainAct.class);
                            intent.putExtra("isLoading", true);
                            SkipUtils.skip(CTX, intent, false);

                        }

                    }
                }
            }, SPLASH_DISPLAY_LENGHT);
        }
    }


    @Override
    protected void skip() {

        // Routes to LoginAct when a password update is required or isBind is 4023, else to
        // MainAct.
        if (isUpdatePwd == true || isBind == 4023) {

            SkipUtils.skip(CTX, LoginAct.class, true);

        } else {

            SkipUtils.skip(CTX, MainAct.class, true);

        }

    }
    @Override
    protected void onDestroy() {
        // Drops the pending jump so it cannot start another screen after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = false;
            ActManager.close();
        }
        return super.onKeyDown(keyCode, event);
    }

}
