package org.ralsazo.film.utils;

import android.app.Activity;

import org.ralsazo.film.R;

/**
 * The app's theme. It must be applied before the activity inflates its views.
 */
public class ThemeUtils {
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppThemeDark);
    }
}
