/*
 * Builds a WebView in code as the screen's whole content and loads the page given in the intent.
 * JavaScript is turned on, and a plain WebViewClient keeps link taps inside this view instead of
 * handing them to a browser.
 */
package org.ralsazo.film;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of its "url" extra inside the app.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The url comes from the "url" string extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
