package org.ralsazo.film.utils;

import android.app.Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The subscription state of the session, from the expiry date (dd-MM-yyyy) that the sign-in stored
 * under SUBS_COLUMN_EXPIRE_DATE.
 */
public class SessionUtils {
    private static final String EXPIRE_DATE = "SUBS_COLUMN_EXPIRE_DATE";

    /**
     * True through the whole expiry day; false with no date stored or one that doesn't parse.
     */
    public static boolean isSubscribed(Activity activity) {
        String expireDate = new RemoteConfig(activity).getString(EXPIRE_DATE);
        if (expireDate == null) {
            return false;
        }
        try {
            Date end = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(expireDate);
            return new Date().getTime() < end.getTime() + TimeUnit.DAYS.toMillis(1);
        } catch (ParseException e) {
            return false;
        }
    }

    public static void clearSession(Activity activity) {
        new RemoteConfig(activity).remove(EXPIRE_DATE);
    }
}
