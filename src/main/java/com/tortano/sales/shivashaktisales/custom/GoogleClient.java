package com.tortano.sales.shivashaktisales.custom;

import android.webkit.WebChromeClient;

/**
 * Chrome client for the report WebView, so its pages can use JavaScript dialogs and windows.
 */
public class GoogleClient extends WebChromeClient {
}
