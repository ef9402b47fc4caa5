/*
 * Web screen that titles itself, loads the URL passed in the intent extra "helpPoorUrl" into the
 * inherited web view, and hands a URL to OpenFileUtils.skipUC when the skip text is tapped.
 */
package com.belritia.xxjcy.model.web;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.utils.OpenFileUtils;

/**
 *精准扶贫
 */
public class WebSafetyMonitorAct extends BaseWeb {
    private String urlSafetyMonitor;
    @Override
    protected int getContentViewID() {
        return R.layout.web_base_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle("精准扶贫");
        urlSafetyMonitor = getIntent().getStringExtra("helpPoorUrl");

        webView.loadUrl(urlSafetyMonitor);

        TextView skipTxt = (TextView) findViewById(R.id.skipTxt);

        skipTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With exactly one entry in loadHistoryUrl the extra's URL is handed on; otherwise
                // the last recorded history entry is.
                if(loadHistoryUrl.size()==1){
                    OpenFileUtils.skipUC(urlSafetyMonitor,CTX);
                }else{
                    OpenFileUtils.skipUC(loadHistoryUrl.get(loadHistoryUrl.size()-1),CTX);
                }

            }
        });
    }

}
