/*
 * Tests the search screen opened from the home header: live results as the query changes, the
 * filter panel with genre, country and rating range, paging as the list reaches its end, and
 * opening a result's details. openSearch launches the app, follows its intent and keeps the result
 * list; type sets the query and waits for the requests it triggers. touch builds raw motion
 * events, so scrolling and the range slider are driven as a finger would drive them, and pick
 * selects a row in the list dialog that a field opens.
 */
package org.ralsazo.film;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private searchActivity search;
    private RecyclerView results;

    @Before
    public void openSearch() throws Exception {
        MainActivity main = TestHost.launch();
        main.findViewById(R.id.search_btn).performClick();
        search = TestHost.follow();
        results = search.findViewById(R.id.movie_rv);
    }

    private void type(String query) {
        ((EditText) search.findViewById(R.id.search_text)).setText(query);
        TestHost.waitForReplies();
    }

    private void pick(int fieldId, int index) {
        search.findViewById(fieldId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick with a null view selects by position as tapping the row would; position
        // and id are passed the same index.
        dialog.getListView().performItemClick(null, index, index);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime so the event counts as fresh; the
        // last argument is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A drag from y 400 to y 0 in two moves passes the touch slop and scrolls the list upward; the
     * paging test relies on it reaching the last row and firing the next-page request.
     */
    private void scrollToEnd() {
        float x = results.getWidth() / 2f;
        touch(results, MotionEvent.ACTION_DOWN, x, 400);
        touch(results, MotionEvent.ACTION_MOVE, x, 300);
        touch(results, MotionEvent.ACTION_MOVE, x, 0);
        touch(results, MotionEvent.ACTION_UP, x, 0);
        TestHost.waitForReplies();
    }

    private Intent openResult(int position) {
        results.findViewHolderForAdapterPosition(position).itemView.performClick();
        return TestHost.nextStarted();
    }

    @Test
    public void queryShowsResultsThenNoMatchThenThePlaceholder() {
        type("شب");
        // The first page for this query holds four matches, so the no-match text stays hidden.
        assertEquals(4, results.getAdapter().getItemCount());
        assertFalse(search.findViewById(R.id.text_nofind).isShown());

        type("zzz");
        assertEquals(0, results.getAdapter().getItemCount());
        assertTrue(search.findViewById(R.id.text_nofind).isShown());

        // An empty query shows the placeholder and hides the list, instead of the no-match text.
        type("");
        assertTrue(search.findViewById(R.id.nosearch).isShown());
        assertFalse(results.isShown());
    }

    @Test
    public void genreCountryAndRangeFiltersReachTheRequest() {
        type("شب");
        search.findViewById(R.id.filters).performClick();
        assertTrue(search.findViewById(R.id.myfilters).isShown());
        // Index one skips the first entry of each dialog list; the genre field then shows the
        // chosen name and the search returns two results.
        pick(R.id.genre_spinner, 1);
        pick(R.id.country_spinner, 1);
        assertEquals("درام", ((TextView) search.findViewById(R.id.genre_spinner)).getText().toString());
        search.findViewById(R.id.search_btn).performClick();
        TestHost.waitForReplies();
        assertEquals(2, results.getAdapter().getItemCount());
        // The panel closes with an animation, so the looper is advanced one second before checking
        // that it is gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, search.findViewById(R.id.myfilters).getVisibility());

        search.findViewById(R.id.filters).performClick();
        assertTrue(search.findViewById(R.id.myfilters).isShown());
        View ratings = search.findViewById(R.id.range_seek_bar1);
        float y = ratings.getHeight() / 2f;
        // Dragging the left thumb from 0 to 78% of the bar's width raises the minimum rating,
        // shown as 8, which leaves one result.
        touch(ratings, MotionEvent.ACTION_DOWN, 0, y);
        touch(ratings, MotionEvent.ACTION_MOVE, ratings.getWidth() * 0.78f, y);
        touch(ratings, MotionEvent.ACTION_UP, ratings.getWidth() * 0.78f, y);
        assertEquals("8", ((TextView) search.findViewById(R.id.year_min1)).getText().toString());
        search.findViewById(R.id.search_btn).performClick();
        TestHost.waitForReplies();
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("9", openResult(0).getStringExtra("id"));

        search.findViewById(R.id.filters).performClick();
        search.findViewById(R.id.goup).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, search.findViewById(R.id.myfilters).getVisibility());
    }

    @Test
    public void scrollingToTheEndAppendsNextPagesUntilAnEmptyOne() throws Exception {
        type("شب");
        // With every request answered by a literal null body the next page counts as empty: the
        // list keeps its four rows and lastPageReached is set.
        TestHost.answerAll(200, "null");
        scrollToEnd();
        assertEquals(4, results.getAdapter().getItemCount());
        assertTrue(search.lastPageReached);

        // Running the setup again launches a fresh app and backend; here the second page adds
        // three rows (4 to 7) and the third is empty, so a further scroll leaves seven.
        openSearch();
        type("شب");
        scrollToEnd();
        assertEquals(7, results.getAdapter().getItemCount());
        scrollToEnd();
        assertEquals(7, results.getAdapter().getItemCount());
        assertTrue(search.lastPageReached);
    }

    @Test
    public void tapOpensDetailsAsMovieOrSeries() {
        type("شب");
        Intent details = openResult(0);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // vType tells the detail screen whether the id names a movie or a series; the two queries
        // hit one of each.
        assertEquals("movie", details.getStringExtra("vType"));
        assertEquals("1", details.getStringExtra("id"));

        type("کویر");
        details = openResult(0);
        assertEquals("tvseries", details.getStringExtra("vType"));
        assertEquals("9", details.getStringExtra("id"));
    }
}
