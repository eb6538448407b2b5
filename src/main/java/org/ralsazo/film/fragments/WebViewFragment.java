/*
 * Shows the portal page in a WebView inside MainActivity. onCreateView turns on JavaScript,
 * storage and third-party cookies, then loads PORTAL_URL. It also swaps in a no-connection layout
 * when the main page fails, and grants web permission requests only to the portal's origin. File
 * inputs go through onShowFileChooser, which keeps the WebView's callback until onActivityResult
 * returns the chosen URIs. The WebView and host live in static fields so MainActivity can route
 * back presses through handleBackPress, and cookies are flushed to storage on pause and destroy.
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

public class WebViewFragment extends Fragment {
    /**
     * Static so handleBackPress can reach them without an instance. Both are set in onCreateView,
     * which must run before handleBackPress is called.
     */
    static WebView webView;
    static MainActivity mainActivity;
    ProgressBar progressBar;
    LinearLayout noConnectionLayout;
    private View view;
    /**
     * The WebView's pending file-chooser callback. It is set in onShowFileChooser and cleared once
     * a result has been delivered.
     */
    private ValueCallback filePathCallback;
    private static final int FILECHOOSER_NORMAL_REQ_CODE = 1;
    private static final String PORTAL_URL = "https://portal.example";


    /**
     * While the host is not finishing, steps back through the page history. With no history left,
     * MainActivity's navigateBack leaves the screen.
     */
    public static void handleBackPress() {
        if (!mainActivity.isFinishing()) {
            if (webView.canGoBack()) {
                webView.goBack();
            }else {
                mainActivity.navigateBack();
            }
        }
    }

    private static boolean isPortalOrigin(Uri origin) {
        if (origin == null) return false;
        Uri portal = Uri.parse(PORTAL_URL);
        return portal.getScheme() != null && portal.getScheme().equalsIgnoreCase(origin.getScheme())
                && portal.getHost() != null && portal.getHost().equalsIgnoreCase(origin.getHost())
                && portal.getPort() == origin.getPort();
    }

    /**
     * Asks for any openable content of any MIME type; the result returns to onActivityResult under
     * FILECHOOSER_NORMAL_REQ_CODE.
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"),
                FILECHOOSER_NORMAL_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_NORMAL_REQ_CODE) {
            // With no pending callback, no page is waiting, so the result is dropped.
            if (filePathCallback == null) return;
            Uri[] results = null;
            // A single pick arrives in getData and a multiple pick in getClipData. A cancel, or
            // data holding neither, leaves results null.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getData() != null) {
                    results = new Uri[]{data.getData()};
                } else if (data.getClipData() != null) {
                    int count = data.getClipData().getItemCount();
                    results = new Uri[count];
                    for (int i = 0; i < count; i++) {
                        results[i] = data.getClipData().getItemAt(i).getUri();
                    }
                }
            }
            // The callback is answered even with null, which the WebView reads as a cancelled
            // pick. Clearing it afterwards lets the next file input open a fresh chooser.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is cast to MainActivity, so this fragment runs only inside
        // MainActivity.
        mainActivity = (MainActivity) getContext();

        view = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progress_bar);
        noConnectionLayout = view.findViewById(R.id.noconnection);

        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Accepts cookies from other sites inside this WebView, so frames from those sites in the
        // portal can store theirs.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Loading starts before the clients below are attached; the progress bar stays visible
        // until onPageFinished hides it.
        webView.loadUrl(PORTAL_URL);


        LinearLayout backBar = view.findViewById(R.id.beckam);
        backBar.setVisibility(View.GONE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);

            }

            // This overload fires for subresources as well as the main page. Only a failed main
            // page swaps the page for the no-connection layout until Retry is pressed.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
            }
        });

        Button retryButton = view.findViewById(R.id.retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads, then shows the WebView and progress bar again; a new main-frame error
                // hides them once more.
                webView.reload();
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noConnectionLayout.setVisibility(View.GONE);
            }
        });

        // Same settings object as above. These lines add autoplay without a user tap and let
        // scripts open windows.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {

                // A portal origin gets every resource it asked for, and any other origin is
                // denied. Below Lollipop the request is left unanswered.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isPortalOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }
            @Override
            public boolean onShowFileChooser(
                    WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app will answer this callback, which
                // onActivityResult does.
                WebViewFragment.this.filePathCallback = filePathCallback;
                WebViewFragment.this.openFileChooser();
                return true;
            }

        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes in-memory cookies to persistent storage so they outlive the process.
        // CookieSyncManager covers releases before Lollipop, and CookieManager.flush covers the
        // rest.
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
