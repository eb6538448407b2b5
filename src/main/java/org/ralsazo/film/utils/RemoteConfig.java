package org.ralsazo.film.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small key-value store in SharedPreferences for the signed-in user, the subscription expiry and
 * the configuration's VERSION_CODE.
 */
public class RemoteConfig {
    private final SharedPreferences preferences;

    public RemoteConfig(Context context) {
        preferences = context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    /**
     * The stored text, or null when the key was never set.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Booleans are kept as booleans and anything else as its text; a null value removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
