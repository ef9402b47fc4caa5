package com.belritia.xxjcy.model.web;

import android.os.Bundle;

import com.belritia.xxjcy.R;

/**
 * 案件执行跳转
 */
public class WebCaseSearchAct extends BaseWeb {
    @Override
    protected int getContentViewID() {
        return R.layout.web_base_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(getResources().getString(R.string.main_opened_case));
        String url = getIntent().getStringExtra("mainCaseUrl");
        // Recorded in loadHistoryUrl before loading. If "mainCaseUrl" was not passed, null is both
        // added and loaded.
        loadHistoryUrl.add(url);
        webView.loadUrl(url);
    }
}
