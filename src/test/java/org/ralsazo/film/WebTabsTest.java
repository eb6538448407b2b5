/*
 * Tests the two bottom-navigation tabs that show a web view: each loads its own address, reacts to
 * load errors, walks back through its page history, passes file-chooser results to the page and
 * answers camera permission requests. TABS and ADDRESSES are paired by index, and most tests loop
 * over both so the two tabs must behave alike. Since Robolectric renders no real page, the tests
 * call the web view's registered clients and the activity's back and result handling directly.
 */
package org.ralsazo.film;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralsazo.film.fragments.HomeFragment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
    private static final int[] TABS = {R.id.nav_portal, R.id.nav_site};
    private static final String[] ADDRESSES = {"https://portal.example", "https://site.example"};

    private MainActivity main;

    @Before
    public void launch() throws Exception {
        main = TestHost.launch();
    }

    /**
     * The web view is looked up after each switch, so the returned view belongs to the tab just
     * shown.
     */
    private WebView showTab(int itemId) {
        TestHost.showTab(main, itemId);
        return main.findViewById(R.id.webView);
    }

    private int selectedTab() {
        return ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId();
    }

    /**
     * The proxy answers isForMainFrame with the flag and every other call with the parsed address,
     * so only the frame check and the URL getter are expected to be called on it.
     */
    private WebResourceRequest request(boolean mainFrame, String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse(url));
    }

    @Test
    public void failedPageShowsNoConnectionUntilRetryButAFailedImageDoesNot() {
        for (int i = 0; i < TABS.length; i++) {
            WebView web = showTab(TABS[i]);
            assertEquals(ADDRESSES[i], shadowOf(web).getLastLoadedUrl());
            // A failed sub-resource leaves the page visible: only main-frame failures count as
            // lost connection.
            shadowOf(web).getWebViewClient().onReceivedError(web, request(false, ADDRESSES[i] + "/logo.png"), null);
            assertTrue(web.isShown());
            assertFalse(main.findViewById(R.id.noconnection).isShown());

            // A host-lookup failure of the main frame replaces the web view with the no-connection
            // layout.
            shadowOf(web).getWebViewClient().onReceivedError(web, request(true, ADDRESSES[i]), new WebResourceError() {
                public int getErrorCode() {
                    return WebViewClient.ERROR_HOST_LOOKUP;
                }

                public CharSequence getDescription() {
                    return "offline";
                }
            });
            assertTrue(main.findViewById(R.id.noconnection).isShown());
            assertFalse(web.isShown());

            // Retry reloads exactly once and brings the page back; the count is per web view, so
            // it is one on each tab.
            main.findViewById(R.id.retry).performClick();
            assertEquals(1, shadowOf(web).getReloadInvocations());
            assertTrue(web.isShown());
            assertFalse(main.findViewById(R.id.noconnection).isShown());
        }
    }

    @Test
    public void backWalksThePageHistoryThenReturnsToTheHomeTab() {
        for (int i = 0; i < TABS.length; i++) {
            WebView web = showTab(TABS[i]);
            // Two history entries let the first back press step back inside the page while the
            // same tab stays selected.
            shadowOf(web).pushEntryToHistory(ADDRESSES[i]);
            shadowOf(web).pushEntryToHistory(ADDRESSES[i] + "/films");
            main.onBackPressed();
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertEquals(TABS[i], selectedTab());

            // With no earlier page left, the second press switches to the home tab; the fragment
            // change is waited for rather than checked at once.
            main.onBackPressed();
            TestHost.waitFor(() -> TestHost.shownFragment(main) instanceof HomeFragment);
            assertEquals(R.id.nav_home, selectedTab());
        }
    }

    @Test
    public void fileChooserHandsOnOneSeveralOrNoFiles() {
        Uri first = Uri.parse("content://files/1");
        Uri second = Uri.parse("content://files/2");
        // The clip holds two items for the several-files result; the single-file result uses the
        // intent's data instead, and the cancelled case has no intent at all.
        ClipData both = ClipData.newRawUri("", first);
        both.addItem(new ClipData.Item(second));
        Intent several = new Intent();
        several.setClipData(both);
        Intent[] results = {new Intent().setData(first), several, null};
        for (int tab : TABS) {
            WebView web = showTab(tab);
            WebChromeClient chrome = shadowOf(web).getWebChromeClient();
            List<Uri[]> received = new ArrayList<>();
            for (Intent result : results) {
                // Each call must take over the chooser and start a chooser intent; the result sent
                // back to the activity then reaches the callback as one Uri, both Uris in order,
                // or null on cancel.
                assertTrue(chrome.onShowFileChooser(web, received::add, null));
                Intent chooser = TestHost.nextStarted();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                shadowOf(main).receiveResult(chooser, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            }
            assertArrayEquals(new Uri[]{first}, received.get(0));
            assertArrayEquals(new Uri[]{first, second}, received.get(1));
            assertNull(received.get(2));
        }
    }

    /**
     * The client is expected to answer synchronously; "none" is returned if it neither grants nor
     * denies.
     */
    private static String answer(WebView web, String origin) {
        String[] answer = {"none"};
        shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            @Override
            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answer[0] = "granted";
            }

            @Override
            public void deny() {
                answer[0] = "denied";
            }
        });
        return answer[0];
    }

    @Test
    public void permissionIsGrantedOnlyToTheTabsOwnOrigin() {
        WebView portal = showTab(R.id.nav_portal);
        // The portal tab grants only its exact origin; the same host on another port, and another
        // host, are denied.
        assertEquals("granted", answer(portal, "https://portal.example"));
        assertEquals("denied", answer(portal, "https://portal.example:8443"));
        assertEquals("denied", answer(portal, "https://other.example"));

        WebView site = showTab(R.id.nav_site);
        // For the site tab, the same https host on port 8443 is granted, while the http scheme on
        // that host and another host are denied.
        assertEquals("granted", answer(site, "https://site.example:8443"));
        assertEquals("denied", answer(site, "http://site.example"));
        assertEquals("denied", answer(site, "https://other.example"));
    }
}
