package org.ralsazo.film.utils;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * The Application. It keeps the app context for code that has none at hand and sets Hawk up before
 * any screen reads it.
 */
public class MyAppClass extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Hawk.init(appContext).build();
    }
}
