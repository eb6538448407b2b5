/*
 * Drives the invite screen of a signed-in user, reached from the account tab, against a fresh
 * backend. openAs signs in, opens the screen through the app's own intent and waits for its
 * requests; reopen builds a new instance directly to check what state survives. The tests cover
 * the user's own code with its copy and share actions, redeeming a code with blank, failing,
 * unknown and valid input, and a social action whose reward restarts the app at the splash screen
 * only the first time. The invite field always holds the latest instance, so the text and useCode
 * helpers read the screen under test.
 */
package org.ralsazo.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private InviteActivity invite;

    private InviteActivity openAs(String email, String password) throws Exception {
        // Signing in returns a new main activity, so the tab switch acts on that one and not on
        // the launched instance.
        MainActivity main = TestHost.signIn(TestHost.launch(), email, password);
        TestHost.showTab(main, R.id.nav_account);
        main.findViewById(R.id.invite).performClick();
        invite = TestHost.follow();
        TestHost.waitForReplies();
        return invite;
    }

    private ActivityController<InviteActivity> reopen() {
        // setup() takes the activity to resumed, which starts its load requests; waiting for
        // replies afterwards lets the views reflect the server's state.
        ActivityController<InviteActivity> controller = Robolectric.buildActivity(InviteActivity.class).setup();
        invite = controller.get();
        TestHost.waitForReplies();
        return controller;
    }

    private String text(int id) {
        return ((TextView) invite.findViewById(id)).getText().toString();
    }

    /**
     * Sets the field, presses the use button and waits for the request, so the toasts and started
     * intents checked after it come from the reply.
     */
    private void useCode(String code) {
        ((EditText) invite.findViewById(R.id.enter_invite_code)).setText(code);
        invite.findViewById(R.id.use).performClick();
        TestHost.waitForReplies();
    }

    @Test
    public void ownCodeAndCountAreShownCopiedAndSharedOnTheirTab() throws Exception {
        openAs("ali@example.com", "1234");
        // The two tab buttons toggle between the get-code and enter-code panels; each one shows
        // its panel and hides the other.
        invite.findViewById(R.id.g_inv).performClick();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.get_invite_code).getVisibility());
        assertEquals(View.GONE, invite.findViewById(R.id.submiy_intive_code).getVisibility());
        assertEquals("کد دعوت شما : ALI100", text(R.id.invite_code));
        assertEquals(" کاربران دعوت شده توسط شما : 0 نفر ", text(R.id.you_invited));

        invite.findViewById(R.id.invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the code copies only the code itself, without the label shown beside it.
        assertEquals("ALI100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(invite.findViewById(R.id.share_code).isShown());
        invite.findViewById(R.id.share_code).performClick();
        // The share button starts a chooser whose wrapped intent carries the text, which must end
        // with the user's code.
        Intent shared = TestHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("کد دعوت من : ALI100"));

        invite.findViewById(R.id.e_inv).performClick();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.submiy_intive_code).getVisibility());
        assertEquals(View.GONE, invite.findViewById(R.id.get_invite_code).getVisibility());
    }

    @Test
    public void codeEntryRefusesAnUnknownCodeAcceptsAKnownOneAndThenShowsCompleted() throws Exception {
        openAs("sara@example.com", "5678");
        assertEquals(View.VISIBLE, invite.findViewById(R.id.use_invite_code).getVisibility());
        // Whitespace-only input is refused before any request is made, so no progress dialog is
        // ever created.
        useCode("   ");
        assertNull(ShadowDialog.getLatestDialog());

        // Every request now gets a 500 with an empty body: the error toast appears and the
        // progress dialog is dismissed. The backend is then started again for the next steps.
        TestHost.answerAll(500, "");
        useCode(" ALI100 ");
        assertEquals("خطا در دریافت اطلاعات", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestHost.startBackend();

        // The code is sent trimmed; an unknown one gives the invalid-code toast and starts no
        // activity.
        useCode(" NOPE ");
        assertEquals("کد دعوت نامعتبر است", ShadowToast.getTextOfLatestToast());
        assertNull(TestHost.nextStarted());

        useCode(" ALI100 ");
        assertEquals("کد دعوت با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        // A successful redemption restarts the app at the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), TestHost.nextStarted().getComponent().getClassName());

        // A new instance loads the redeemed state, so the entry panel is replaced by the completed
        // view.
        reopen();
        assertEquals(View.GONE, invite.findViewById(R.id.use_invite_code).getVisibility());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.you_complited).getVisibility());

        // With a different device id the completed view still shows, so the redeemed state is tied
        // to the signed-in account rather than to the device.
        Settings.Secure.putString(invite.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
        reopen();
        assertEquals(View.GONE, invite.findViewById(R.id.use_invite_code).getVisibility());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.you_complited).getVisibility());
    }

    @Test
    public void acceptedSocialActionRestartsAtSplashOnReturnOnlyOnce() throws Exception {
        openAs("ali@example.com", "1234");
        // Each pass opens a fresh instance and repeats the same action: the first return from the
        // link is rewarded with a toast and a splash restart, the second gets the already-done
        // toast and no restart.
        for (int time = 0; time < 2; time++) {
            ActivityController<InviteActivity> controller = reopen();
            invite.findViewById(R.id.gototel).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("https://t.me/+ExampleInvite", TestHost.nextStarted().getDataString());
            TestHost.waitForReplies();
            // Pausing, stopping and restarting mimics coming back from the opened link; the reward
            // request is sent on that return, so its toast and intent are read only after the
            // replies.
            controller.pause().stop().restart();
            Intent restart = TestHost.nextStarted();
            if (time == 0) {
                assertEquals("با تشکر، درخواست شما ثبت شد", ShadowToast.getTextOfLatestToast());
                assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
            } else {
                assertEquals("این کار را قبلا انجام داده‌اید", ShadowToast.getTextOfLatestToast());
                assertNull(restart);
            }
        }
    }
}
