/*
 * Drives the account tab of a launched MainActivity under Robolectric against a test backend
 * reached through TestHost. Each test starts from a fresh launch, signs in when it needs a user,
 * then clicks rows and checks the views, the toasts, the intents started and what RemoteConfig
 * stored. The tests cover signed-out rows, sign-in success and refusal, the days left of a
 * subscription, the film request dialog and sign-out with and without a working server.
 */
package org.ralsazo.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralsazo.film.fragments.BlogFragment;
import org.ralsazo.film.nav_fragments.Activitywhatch;
import org.ralsazo.film.nav_fragments.FavoriteFragment;
import org.ralsazo.film.utils.RemoteConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Replaced by the activity a sign-in leads to, so later lookups go to the current
     * MainActivity.
     */
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        // Each test begins with a newly launched main screen.
        main = TestHost.launch();
    }

    /**
     * Formats in dd-MM-yyyy, the pattern SessionUtils parses; inDays(-1) gives yesterday, which is
     * past the whole-day grace and so counts as expired.
     */
    private static String inDays(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(date.getTime());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Explicit intents give the target class name and implicit ones their data URI, such as a
     * market or web link, so one helper checks both kinds of row.
     */
    private String opened(int rowId) {
        main.findViewById(rowId).performClick();
        Intent started = TestHost.nextStarted();
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
    }

    @Test
    public void signedOutHidesAccountRowsAndSendsToSignIn() {
        TestHost.showTab(main, R.id.nav_account);
        // Each of these rows must be gone, not just invisible.
        for (int id : new int[]{R.id.layoutnams, R.id.profile, R.id.invite, R.id.reports, R.id.subscr, R.id.fav, R.id.payments, R.id.subscribe_date}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        assertEquals("ورود / ثبت نام", text(R.id.sign_out));
        assertEquals(LoginActivity.class.getName(), opened(R.id.sign_out));
        assertEquals(LoginActivity.class.getName(), opened(R.id.subscr));
        // The toast comes from the subscription row click just before.
        assertEquals(main.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInStoresTheUserOrShowsTheServersRefusal() throws Exception {
        TestHost.showTab(main, R.id.nav_account);
        main.findViewById(R.id.sign_out).performClick();
        LoginActivity login = TestHost.follow();
        ((EditText) login.findViewById(R.id.email)).setText("ali@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The sign-in reply arrives asynchronously, so checks wait for it.
        TestHost.waitForReplies();
        assertEquals("ایمیل یا رمز عبور اشتباه است", ShadowToast.getTextOfLatestToast());
        // Null means the refused sign-in started no screen.
        assertNull(TestHost.nextStarted());
        assertFalse(new RemoteConfig(login).getBoolean("LOGGED"));

        ((EditText) login.findViewById(R.id.password)).setText("1234");
        login.findViewById(R.id.login_btn).performClick();
        // A successful sign-in leads back to MainActivity, which the test continues on.
        main = TestHost.follow();
        RemoteConfig user = new RemoteConfig(main);
        assertTrue(user.getBoolean("LOGGED"));
        assertEquals("1", user.getString("USER_COLUMN_USER_ID"));
        assertEquals("علی رضایی", user.getString("USER_COLUMN_NAME"));
        assertEquals("ali@example.com", user.getString("USER_COLUMN_EMAIL"));
        // This user was given no subscription, so no expiry date is stored.
        assertNull(user.getString("SUBS_COLUMN_EXPIRE_DATE"));
        // Sign-in also sets a separate login_status preference file, apart from RemoteConfig.
        assertTrue(main.getSharedPreferences("login_status", 0).getBoolean("login_status", false));
    }

    @Test
    public void signedInShowsTheUserDaysLeftAndRowsThatOpenTheirScreens() throws Exception {
        // An expiry ten days out must be shown as 10 days left.
        TestHost.backend.giveSubscription("1", inDays(10));
        main = TestHost.signIn(main, "ali@example.com", "1234");
        TestHost.showTab(main, R.id.nav_account);
        assertEquals("علی رضایی", text(R.id.title));
        assertEquals("تمدید اشتراک", text(R.id.subscr));
        assertEquals("اشتراک باقی مانده : 10 روز", text(R.id.subscribe_date));
        assertTrue(main.findViewById(R.id.subscriber).isShown());

        // Rows and screens are parallel arrays paired by index; store and support both open
        // WebViewActivity.
        int[] rows = {R.id.profile, R.id.payments, R.id.invite, R.id.reports, R.id.conwhch, R.id.blog,
                R.id.settings, R.id.fav, R.id.subscr, R.id.store, R.id.support};
        Class<?>[] screens = {ProfileActivity.class, PaymentsActivity.class, InviteActivity.class, ReportsActivity.class,
                Activitywhatch.class, BlogFragment.class, SettingsActivity.class, FavoriteFragment.class,
                SubscriptionActivity.class, WebViewActivity.class, WebViewActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), opened(rows[i]));
        }
        // Support is clicked again and its intent is built into a real WebViewActivity to check
        // which page it loads.
        main.findViewById(R.id.support).performClick();
        WebViewActivity support = Robolectric.buildActivity(WebViewActivity.class, TestHost.nextStarted()).setup().get();
        // The WebView is taken as the first child of the content view.
        WebView page = (WebView) ((ViewGroup) support.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://support.example/", shadowOf(page).getLastLoadedUrl());
        // These rows start implicit intents, so their data URIs are compared.
        assertEquals("market://details?id=org.ralsazo.film", opened(R.id.rate));
        assertEquals("https://www.instagram.com/", opened(R.id.insta));
        // With the support type set to telegram, the support row starts an implicit intent
        // carrying the link rather than opening WebViewActivity.
        Hawk.put("SUPPORT_TYPE", "telegram");
        assertEquals("https://support.example/", opened(R.id.support));
    }

    @Test
    public void expiredSubscriptionShowsNoDaysLeft() throws Exception {
        // An expiry yesterday must hide both the days-left text and the subscriber badge.
        TestHost.backend.giveSubscription("1", inDays(-1));
        main = TestHost.signIn(main, "ali@example.com", "1234");
        TestHost.showTab(main, R.id.nav_account);
        assertEquals(View.GONE, main.findViewById(R.id.subscribe_date).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.subscriber).getVisibility());
    }

    @Test
    public void filmRequestSendsNothingWithAnEmptyFieldAndRecordsAFullOne() {
        TestHost.showTab(main, R.id.nav_account);
        main.findViewById(R.id.shareapp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] values = {"علی", "ali@example.com", "  ", "برای تماشا"};
        int[] fields = {R.id.nameEditText, R.id.emailEditText, R.id.movieNameEditText, R.id.messageEditText};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.sendButton).performClick();
        TestHost.waitForReplies();
        // Nothing was sent, so the dialog must still be up.
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.buttns).isShown());
        assertTrue(TestHost.backend.requests().isEmpty());

        ((EditText) dialog.findViewById(R.id.movieNameEditText)).setText("شب‌گرد");
        // With every field filled the request is sent, the success toast shows, the dialog closes
        // and the backend records the film name.
        dialog.findViewById(R.id.sendButton).performClick();
        TestHost.waitForReplies();
        assertEquals("درخواست ارسال شد.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("شب‌گرد", TestHost.backend.requests().get(0).get("movie_name"));

        // Third case: the dialog is cancelled and the tab switched right after sending, yet the
        // reply must still toast and the request be recorded.
        main.findViewById(R.id.shareapp).performClick();
        dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText("روز");
        }
        dialog.findViewById(R.id.sendButton).performClick();
        dialog.cancel();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_home);
        main.getSupportFragmentManager().executePendingTransactions();
        TestHost.waitForReplies();
        assertEquals("درخواست ارسال شد.", ShadowToast.getTextOfLatestToast());
        // Two requests in all: the blank one never went out.
        assertEquals(2, TestHost.backend.requests().size());
    }

    @Test
    public void signOutClearsTheUserAndRestartsAtSplash() throws Exception {
        TestHost.backend.giveSubscription("1", inDays(10));
        main = TestHost.signIn(main, "ali@example.com", "1234");
        TestHost.showTab(main, R.id.nav_account);
        main.findViewById(R.id.sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitForReplies();
        assertEquals(SplashScreenActivity.class.getName(), TestHost.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        RemoteConfig user = new RemoteConfig(main);
        assertFalse(user.getBoolean("LOGGED"));
        assertNull(user.getString("USER_COLUMN_USER_ID"));
        assertNull(user.getString("SUBS_COLUMN_EXPIRE_DATE"));
        // Defaulting to true makes this fail unless login_status was stored as false.
        assertFalse(main.getSharedPreferences("login_status", 0).getBoolean("login_status", true));
    }

    @Test
    public void signOutGoesAheadWhenTheServerFails() throws Exception {
        main = TestHost.signIn(main, "ali@example.com", "1234");
        TestHost.showTab(main, R.id.nav_account);
        // Every call now gets a 500 with an empty body, so the logout call fails.
        TestHost.answerAll(500, "");
        main.findViewById(R.id.sign_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitForReplies();
        assertEquals(SplashScreenActivity.class.getName(), TestHost.nextStarted().getComponent().getClassName());
        // Sign-out still clears the local session and goes to the splash screen when the server
        // fails.
        assertFalse(new RemoteConfig(main).getBoolean("LOGGED"));
    }
}
