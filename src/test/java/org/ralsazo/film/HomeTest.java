/*
 * Exercises the home tab of the main screen under Robolectric, against a freshly started backend:
 * the content rows, the rotating slider, pull-to-refresh, the notification bell, the update bar
 * and the header buttons. Every test starts from loadHome, which launches the app through the
 * splash screen and blocks until the genre list holds three rows, so assertions never race the
 * first replies. The helpers read adapter counts and text views by resource id, and swipe fires
 * the refresh listener directly. Some tests change a stored Hawk or remote-config value and then
 * select the home tab again, so the fragment is rebuilt with the new value.
 */
package org.ralsazo.film;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralsazo.film.nav_fragments.CountryFragment;
import org.ralsazo.film.utils.RemoteConfig;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    @Before
    public void loadHome() throws Exception {
        main = TestHost.launch();
        // Waiting on the genre row count, instead of a fixed idle, ties the start of each test to
        // the first replies having been bound; waitFor fails the test after ten seconds.
        TestHost.waitFor(() -> count(R.id.recyclerView_by_genre) == 3);
    }

    private int count(int recyclerId) {
        // Casts and dereferences without checks, so it throws if the id is not a RecyclerView or
        // its adapter is not yet set; callers rely on loadHome having bound the lists.
        return ((RecyclerView) main.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * SwipeRefreshLayout has no public way to fire its listener, so the private field is read by
     * reflection and onRefresh is called as a finished pull would call it; if the library renames
     * that field, every caller fails with NoSuchFieldException.
     */
    private void swipe() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_layout))).onRefresh();
    }

    @Test
    public void contentFillsSliderAndRowsShownByTheirFlags() {
        assertEquals(3, count(R.id.country_rv));
        assertEquals(3, count(R.id.livetv_text_rv));
        View firstGenre = ((RecyclerView) main.findViewById(R.id.recyclerView_by_genre)).getChildAt(0);
        assertEquals("درام", text(firstGenre, R.id.title));
        assertEquals(4, ((RecyclerView) firstGenre.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        View slider = main.findViewById(R.id.imageSlider);
        assertEquals("تازه‌های هفته", text(slider, R.id.title));
        // Advancing the main looper ten seconds lets the slider's automatic page change run, so
        // the shown title moves from the first item to the second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("سریال‌های محبوب", text(slider, R.id.title));

        assertTrue(main.findViewById(R.id.country_layout).isShown());
        // The country row follows a stored flag; after storing "false" and rebuilding the tab,
        // that row is gone while the live-TV row, which has its own flag, stays visible.
        Hawk.put("COUNTRY_VISIBLE", "false");
        TestHost.showTab(main, R.id.nav_home);
        assertEquals(View.GONE, main.findViewById(R.id.country_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.livetv_layout).getVisibility());
    }

    @Test
    public void swipeReloadsWithoutRepeatingRowsAndShowsErrorOrOfflineText() throws Exception {
        // A reload must replace rows, not append to them: after the refresh the counts are still
        // three, not six.
        swipe();
        TestHost.waitForReplies();
        assertEquals(3, count(R.id.recyclerView_by_genre));
        assertEquals(3, count(R.id.country_rv));

        // With the backend stopped the refresh request fails, and the error layout takes the
        // scroll view's place.
        TestHost.stopBackend();
        swipe();
        TestHost.waitFor(() -> main.findViewById(R.id.coordinator_lyt).isShown());
        assertFalse(main.findViewById(R.id.scrollView).isShown());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the refresh writes the offline
        // string into the empty-state text without a request and no wait is needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        swipe();
        assertEquals(main.getString(R.string.no_internet), text(main.getWindow().getDecorView(), R.id.tv_noitem));
    }

    @Test
    public void bellHighlightsUnseenNotificationsUntilTheDialogListsThem() {
        ImageView bell = main.findViewById(R.id.notif_btn);
        // The active icon depends on the notification reply, so the check waits for all requests
        // to finish.
        TestHost.waitForReplies();
        assertEquals(R.drawable.ic_baseline_notifications_active_24, shadowOf(bell.getDrawable()).getCreatedFromResId());

        bell.performClick();
        // The click switches the icon at once, before the dialog's own request has returned.
        assertEquals(R.drawable.ic_baseline_notifications_none_24, shadowOf(bell.getDrawable()).getCreatedFromResId());
        TestHost.waitForReplies();
        NotificationDialog dialog = (NotificationDialog) TestHost.shownFragment(main).getChildFragmentManager().getFragments().get(0);
        assertEquals(3, ((ListView) dialog.getView()).getAdapter().getCount());
        // The dialog records the ids of the listed notifications, in the server's order, under
        // this Hawk key; with all of them recorded, a rebuilt home tab keeps the plain icon.
        assertEquals(Arrays.asList("n2", "n1", "n3"), Hawk.get("notofocation_watch"));

        TestHost.showTab(main, R.id.nav_home);
        TestHost.waitForReplies();
        bell = main.findViewById(R.id.notif_btn);
        assertEquals(R.drawable.ic_baseline_notifications_none_24, shadowOf(bell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newerVersionShowsUpdateBarWhoseButtonOpensTheLink() {
        // The backend reports a version code above the installed one, so the bar is visible from
        // the first load.
        assertTrue(main.findViewById(R.id.update_layout).isShown());
        main.findViewById(R.id.update_btn).performClick();
        Intent update = TestHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://example.com/film.apk", update.getDataString());

        // The bar's visibility is set when the home fragment is built, so the tab is selected
        // again after the stored version code is lowered to 1.
        new RemoteConfig(main).put("VERSION_CODE", "1");
        TestHost.showTab(main, R.id.nav_home);
        assertEquals(View.GONE, main.findViewById(R.id.update_layout).getVisibility());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // The two arrays are paired by index: each click must start the class at the same
        // position, read from the next started intent without launching it.
        int[] buttons = {R.id.search_btn, R.id.category_btn, R.id.more_livetv, R.id.more_countrys};
        Class<?>[] screens = {searchActivity.class, GenreActivity.class, LiveTvActivity.class, CountryFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), TestHost.nextStarted().getComponent().getClassName());
        }
    }
}
