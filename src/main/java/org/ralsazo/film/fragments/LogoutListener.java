/*
 * Runs when the logout confirmation is accepted. It sends the logout request with the stored user
 * id and the device's ANDROID_ID. Then, without waiting for the reply, it clears the login flag,
 * the user fields in RemoteConfig and the session, and restarts from SplashScreenActivity.
 */
package org.ralsazo.film.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.ralsazo.film.SplashScreenActivity;
import org.ralsazo.film.network.RetrofitClient;
import org.ralsazo.film.network.apis.HomeContentApi;
import org.ralsazo.film.utils.RemoteConfig;
import org.ralsazo.film.utils.SessionUtils;
import org.ralsazo.film.utils.ToastHelper;

class LogoutListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;
    final RemoteConfig config;

    LogoutListener(AccountFragment fragment, RemoteConfig remoteConfig) {
        this.fragment = fragment;
        this.config = remoteConfig;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String androidID = Settings.Secure.getString(this.fragment.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        // The user id is read here, before the removals below delete it. The enqueued call does
        // not hold up the rest of this method.
        api.logoutUser("YOUR_API_KEY", this.config.getString("USER_COLUMN_USER_ID"), androidID).enqueue(new LogoutCallback(this));
        new ToastHelper(this.fragment.getContext()).showSuccess("خروج از حساب با موفقیت انجام شد.");
        SharedPreferences.Editor editor = this.fragment.getActivity().getSharedPreferences("login_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean("login_status", false);
        editor.apply();
        editor.commit();
        // A new RemoteConfig on the fragment's context clears the user fields. The LOGGED false
        // written here is the flag AccountFragment and openSubscription check.
        RemoteConfig remoteConfig = new RemoteConfig(this.fragment.getContext());
        remoteConfig.remove("USER_COLUMN_NAME");
        remoteConfig.remove("USER_COLUMN_EMAIL");
        remoteConfig.remove("USER_COLUMN_STATUS");
        remoteConfig.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        remoteConfig.remove("USER_COLUMN_USER_ID");
        remoteConfig.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        remoteConfig.put("LOGGED", false);
        SessionUtils.clearSession(this.fragment.getActivity());
        Intent i = new Intent(this.fragment.getActivity(), SplashScreenActivity.class);
        this.fragment.startActivity(i);
        // finishAffinity closes MainActivity and the activities beneath it in its task, so Back
        // from the splash screen can't return to logged-in screens. fragment.activity is set only
        // once onCreateView has run.
        this.fragment.activity.finishAffinity();
    }
}
