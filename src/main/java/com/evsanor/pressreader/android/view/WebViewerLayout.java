/*
 * Wraps a WebView, built in code and filling the frame, with JavaScript and DOM storage turned on,
 * and forwards loadUrl to it.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows web content (banners, publisher pages) inside a screen's layout.
 */
public class WebViewerLayout extends FrameLayout {

    private final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any page still loading when the layout leaves the window, before the frame's own
        // detach runs.
        webView.stopLoading();
        super.onDetachedFromWindow();
    }
}
