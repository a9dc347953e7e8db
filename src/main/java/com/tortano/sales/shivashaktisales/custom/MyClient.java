package com.tortano.sales.shivashaktisales.custom;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links followed inside the report WebView instead of opening a browser.
 */
public class MyClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
