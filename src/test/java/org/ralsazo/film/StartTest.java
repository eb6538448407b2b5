/*
 * Checks the launch path through the splash screen: with the backend up it reaches the main screen
 * on the home tab, with three genre rows and the content shown; with the backend stopped the
 * splash shows the error text and starts no further activity.
 */
package org.ralsazo.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralsazo.film.fragments.HomeFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenOnHomeTabWithServerContent() throws Exception {
        MainActivity main = TestHost.launch();
        // The home fragment is already in the container right after launch, before its data
        // arrives.
        assertTrue(TestHost.shownFragment(main) instanceof HomeFragment);
        RecyclerView genres = main.findViewById(R.id.recyclerView_by_genre);
        TestHost.waitFor(() -> genres.getAdapter().getItemCount() == 3);
        assertTrue(main.findViewById(R.id.scrollView).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.coordinator_lyt).getVisibility());
    }

    @Test
    public void withoutServerSplashShowsErrorAndGoesNoFurther() {
        TestHost.stopBackend();
        // The splash is built directly, because launch would start a backend first.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TextView text = splash.findViewById(R.id.splash_text);
        String error = splash.getString(R.string.something_went_text);
        // contentEquals compares against the CharSequence the view holds, which need not be a
        // String.
        TestHost.waitFor(() -> error.contentEquals(text.getText()));
        // nextStarted idles the looper before reading, so a start posted late would still be
        // caught.
        assertNull(TestHost.nextStarted());
    }
}
