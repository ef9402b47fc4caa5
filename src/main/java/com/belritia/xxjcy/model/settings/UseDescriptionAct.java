/*
 * Shows the usage guide page in the shared web screen, with its title and a right-hand label on
 * the top bar.
 */
package com.belritia.xxjcy.model.settings;

import android.os.Bundle;

import com.belritia.xxjcy.model.web.BaseWeb;

public class UseDescriptionAct extends BaseWeb {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle("使用说明");
        topBar.setRightText("退出说明");
        // The guide URL is added to loadHistoryUrl before the web view loads that same URL.
        loadHistoryUrl.add("http://docs.example/Readme/yunhelp.html");
        webView.loadUrl("http://docs.example/Readme/yunhelp.html");
    }

}
