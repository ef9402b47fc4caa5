package com.belritia.xxjcy.model.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the web page screens: a top bar and a WebView (layout web_base_act). Pages open inside
 * the WebView, and every page that starts loading is recorded in loadHistoryUrl (a page equal to
 * the last entry is not recorded twice). The left button and the back key step back through
 * that history; once no more than back entries are left, the screen closes.
 */
public abstract class BaseWeb extends BaseActivity {

    protected WebView webView;
    /**
     * Pages in the order they were opened; subclasses add their first page before loading it.
     */
    protected List<String> loadHistoryUrl = new ArrayList<String>();
    /**
     * How many entries at the start of the history make up the first page. A subclass whose first
     * address redirects at once sets 2, so that stepping back does not land on the redirect.
     */
    protected int back = 1;
    /**
     * The page dropped by the last step back, until the page stepped back to finishes loading.
     */
    private String leftUrl;

    @Override
    protected int getContentViewID() {
        return R.layout.web_base_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setcancleArrow(true);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in this WebView instead of opening a browser.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url != null && url.equals(leftUrl) && goBackPage()) {
                    // The page stepped back to sends straight on to the page just left.
                    return;
                }
                if (url != null && (loadHistoryUrl.size() == 0
                        || !url.equals(loadHistoryUrl.get(loadHistoryUrl.size() - 1)))) {
                    loadHistoryUrl.add(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                leftUrl = null;
            }
        });
    }

    /**
     * Drops the current page and loads the one before it. Returns false when the first page is
     * showing, so the caller closes the screen.
     */
    private boolean goBackPage() {
        if (loadHistoryUrl.size() > back) {
            leftUrl = loadHistoryUrl.remove(loadHistoryUrl.size() - 1);
            webView.loadUrl(loadHistoryUrl.get(loadHistoryUrl.size() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void onLeftClick(View v) {
        if (!goBackPage()) {
            super.onLeftClick(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackPage()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
