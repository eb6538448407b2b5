/*
 * Makes one configuration request through Retrofit when created. An HTTP 200 reply with a body is
 * stored by storeConfiguration, and then MainActivity is opened and this screen finished. A
 * failure or any other reply goes to showError, which leaves the screen in place.
 */
package org.ralsazo.film;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;

import org.ralsazo.film.network.RetrofitClient;
import org.ralsazo.film.network.apis.HomeContentApi;
import org.ralsazo.film.network.model.AppConfig;
import org.ralsazo.film.utils.RemoteConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start. It loads the app's configuration from the server, keeps it where the screens read it
 * (Hawk, and RemoteConfig for VERSION_CODE) and opens the main screen. Without a reply it shows an
 * error and goes no further.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        api.getConfiguration("YOUR_API_KEY").enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                // A 200 reply can still have no body, which counts as an error.
                if (response.code() == 200 && response.body() != null) {
                    storeConfiguration(response.body());
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    // Finishing keeps Back on the main screen from returning here.
                    finish();
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<AppConfig> call, Throwable t) {
                showError();
            }
        });
    }

    private void storeConfiguration(AppConfig config) {
        // Values go under fixed keys that other screens read back from Hawk, and each call
        // overwrites the value from an earlier launch.
        Hawk.put("COUNTRY_VISIBLE", config.getCountryVisible());
        Hawk.put("LIVETV_VISIBLE", config.getLiveTvVisible());
        Hawk.put("SHARE_VISIBLE", config.getShareVisible());
        Hawk.put("UPDATE_LINK", config.getUpdateLink());
        Hawk.put("SUPPORT_TYPE", config.getSupportType());
        Hawk.put("SUPPORT_LINK", config.getSupportLink());
        Hawk.put("COPYRIGHT", config.getCopyright());
        Hawk.put("GENRE_LIST", config.getGenre());
        Hawk.put("COUNTRY_LIST", config.getCountry());
        // VERSION_CODE is the only value written to RemoteConfig rather than to Hawk.
        new RemoteConfig(this).put("VERSION_CODE", config.getVersionCode());
    }

    private void showError() {
        // The spinner is hidden and nothing retries, so the app has to be restarted to try again.
        findViewById(R.id.splash_progress).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.splash_text)).setText(R.string.something_went_text);
    }
}
