/*
 * Shows a fixed site in a WebView with JavaScript, DOM storage and third-party cookies enabled,
 * and swaps to a retry layout when the main page fails to load. The chrome client grants page
 * permission requests only to the home origin, and it routes file inputs through a system chooser
 * whose result returns in onActivityResult and is handed once to the stored callback. The WebView
 * and host activity live in static fields so the host can call handleBackPress, which steps back
 * through page history before asking the activity to close the web view. Cookies are flushed
 * whenever the fragment pauses or is destroyed.
 */
package org.ralsazo.film.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import org.ralsazo.film.MainActivity;
import org.ralsazo.film.R;

public class WebViewFragment2 extends Fragment {

    /**
     * Page loaded at start, and the reference origin for permission grants.
     */
    private static final String HOME_URL = "https://site.example";

    private View rootView;
    /**
     * Static so that handleBackPress can reach them without an instance; each onCreateView
     * overwrites them with the newest view and host.
     */
    public static WebView webView;
    ProgressBar progressBar;
    LinearLayout noConnectionLayout;
    static MainActivity mainActivity;

    /**
     * Goes back in page history when possible, otherwise asks the host to close the web view; it
     * does nothing while the activity is finishing, and it needs onCreateView to have run.
     */
    public static void handleBackPress() {
        if (!mainActivity.isFinishing()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                mainActivity.exitWebView();
            }
        }
    }

    /**
     * Pending callback from the page's file input: set by onShowFileChooser and cleared after one
     * result.
     */
    private ValueCallback filePathCallback;

    private static boolean isHomeOrigin(Uri origin) {
        Uri home = Uri.parse(HOME_URL);
        return origin != null
                && home.getScheme().equalsIgnoreCase(origin.getScheme())
                && home.getHost().equalsIgnoreCase(origin.getHost());
    }

    /**
     * Lets the user pick a file of any openable type; request code 1 links the result to
     * onActivityResult.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (filePathCallback == null) return;
            Uri[] results = null;
            // A single pick arrives in getData and multiple picks in ClipData; cancelling or
            // receiving no data leaves results null, which tells the WebView that no file was
            // chosen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getData() != null) {
                    results = new Uri[]{data.getData()};
                } else if (data.getClipData() != null) {
                    final int numSelectedFiles = data.getClipData().getItemCount();
                    results = new Uri[numSelectedFiles];
                    for (int i = 0; i < numSelectedFiles; i++) {
                        results[i] = data.getClipData().getItemAt(i).getUri();
                    }
                }
            }
            // The callback is answered and then dropped, so a later result cannot reach a request
            // that was already served.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host context is cast to MainActivity for use by handleBackPress.
        mainActivity =(MainActivity) getContext();
        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.progress_bar);
        noConnectionLayout = rootView.findViewById(R.id.noconnection);

        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        webView.loadUrl(HOME_URL);

        // The back bar in this layout is hidden for this screen.
        LinearLayout backBar = rootView.findViewById(R.id.beckam);
        backBar.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload also runs for failed subresources, not only the main page, so only
                // a failed main page swaps in the no-connection layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
            }
        });

        // Retry reloads the page and shows the web view and spinner again in place of the error
        // layout.
        Button retryButton = rootView.findViewById(R.id.retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.GONE);
            }
        });

        // Media may play without a user tap, and scripts may open windows on their own.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            // On API 21 and above, grants every requested resource to pages from the home origin
            // and denies all others; below that level the request is left unanswered.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isHomeOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }
            // Stores the callback and returns true, telling the WebView that the callback will be
            // answered later from onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback filePathCallback, FileChooserParams fileChooserParams ) {
                WebViewFragment2.this.filePathCallback =filePathCallback;
                WebViewFragment2.this.openFileChooser();
                return true;
            }
        });
        return rootView;
    }

    /**
     * Writes cookies to persistent storage, using CookieSyncManager before API 21 and
     * CookieManager.flush from API 21 on; onPause does the same.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }
}
