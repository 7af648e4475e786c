/*
 * Opens a rich media page by URL in a WebView that fills the activity. startRichMediaIntent passes
 * the URL as an Intent extra, and onCreate reads it back and loads it after enabling JavaScript.
 */
package com.fyber.inneractive.sdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a rich media video page in a web view of its own.
 */
public class InneractiveRichMediaVideoPlayerActivityCore extends Activity {
    static final String EXTRA_URL = "url";

    public static void startRichMediaIntent(Context context, String url) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        context.startActivity(new Intent(context, InneractiveRichMediaVideoPlayerActivityCore.class).putExtra(EXTRA_URL, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Turned on before loadUrl so the page's scripts run from its first load.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
