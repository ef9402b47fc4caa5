/*
 * Lets the user pick normal or large text and applies the choice by restarting the app's screens.
 * initView marks the currently stored scale, and each row click passes its scale to setTpye.
 * setTpye writes the scale into the resource configuration, stores it through LoginOperate, closes
 * open activities through ActManager and starts LoginLoadAct.
 */
package com.belritia.xxjcy.model.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.ActManager;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.model.login.LoginLoadAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.utils.SkipUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 字体
 *
 */
public class SettingsModifyTxtTypeAct extends BaseActivity {
    @ViewInject(R.id.normalRela)
    private RelativeLayout normalRela; //普通
    @ViewInject(R.id.bigRela)
    private RelativeLayout bigRela; //大号

    @ViewInject(R.id.normalTxt)
    private TextView normalTxt;
    @ViewInject(R.id.bigTxt)
    private TextView bigTxt;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.normalRela: // 普通
                    setTpye(norType);
                    break;
                case R.id.bigRela:
                    setTpye(bigType);
                    break;
            }
        }
    };
    /**
     * Font scales for Configuration.fontScale. 1.0 is normal size, and 1.2 makes scaled text 20%
     * larger, so 15sp text renders like 18sp.
     */
    private final float norType = 1.0f, bigType = 1.2f;

    @Override
    protected int getContentViewID() {
        return R.layout.settings_modify_txt_type_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(CTX.getString(R.string.settings_txt_type_title));
        topBar.setcancleArrow(true);
        normalRela.setOnClickListener(clickListener);
        bigRela.setOnClickListener(clickListener);
        // An exact float comparison against 1.0f. Any other stored value, including 1.2f, marks
        // the large option instead.
        if (LoginOperate.getTxtType(CTX) == norType) {
            normalTxt.setVisibility(View.VISIBLE);
        } else {
            bigTxt.setVisibility(View.VISIBLE);
        }
    }

    private void setTpye(float f) {
        // Changes fontScale on the current configuration and pushes it back with
        // updateConfiguration, so views created afterwards use the new scale.
        Configuration cfgBig = getResources()  //得到此应用程序的Resources(资源)对象
                .getConfiguration(); // 获得设置对象的配置信息
        cfgBig.fontScale = f; // 设置字体缩放比例
        DisplayMetrics displayBig = new DisplayMetrics(); // 定义显示器输出指标变量
        getWindowManager().getDefaultDisplay().getMetrics(displayBig); // 取得窗口属性
        getResources()
                .updateConfiguration(cfgBig, displayBig); // 更新配置,使到在VIEW初始化前生效

        // The scale is saved before the activity stack is closed and LoginLoadAct starts with
        // FLAG_ACTIVITY_CLEAR_TOP, so the choice is kept even though this screen goes away.
        LoginOperate.setTxtType(CTX, f);
        ActManager.close();
        Intent intent = new Intent();
        intent.setClass(this, LoginLoadAct.class);
        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void setSize(float fontSize) {
        // 1.获取到 Resources
        Resources res = getResources();
        // 2.获取到 Configuration
        Configuration cfgBig = res.getConfiguration();
        // 3.改变 Configuration 中的默认字号
        cfgBig.fontScale = fontSize;
        // 4.重新设置 Configuration
        cfgBig.setToDefaults();
        DisplayMetrics dm = res.getDisplayMetrics();// 取得窗口属性
        res.updateConfiguration(cfgBig, dm);// 更新配置,使到在VIEW初始化前生效
        LoginOperate.setTxtType(CTX, fontSize);
        ActManager.close();
        SkipUtils.skip(CTX, SettingsAct.class, true);
    }
}
