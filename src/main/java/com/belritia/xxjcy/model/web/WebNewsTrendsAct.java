package com.belritia.xxjcy.model.web;

import android.os.Bundle;

import com.belritia.xxjcy.R;

public class WebNewsTrendsAct extends BaseWeb {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle(getResources().getString(R.string.main_jianhui));
        // If "mainDynamicUrl" was not passed, null is both added to the history and loaded.
        String url = getIntent().getStringExtra("mainDynamicUrl");
        loadHistoryUrl.add(url);
        webView.loadUrl(url);
    }
}
