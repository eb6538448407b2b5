/*
 * Wraps Toast with a stored context; each method shows its message at once.
 */
package org.ralsazo.film.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user. Errors stay up longer.
 */
public class ToastHelper {
    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showSuccess(String message) {
        // Success messages look just like plain ones: a short toast.
        show(message);
    }

    public void showError(String message) {
        // The long duration is what sets errors apart from other messages.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
