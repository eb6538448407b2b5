/*
 * Static helpers with no state.
 */
package org.ralsazo.film.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sizes in pixels, and handing a text to the share sheet.
 */
public class DimensionUtils {
    /**
     * Multiplies by the display density and rounds to the nearest pixel, so 8 dp at density 2.75
     * gives 22 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser's default heading, and the chooser lets the user pick
        // the sharing app.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
