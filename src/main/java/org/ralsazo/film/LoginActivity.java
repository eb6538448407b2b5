/*
 * Sends the typed email and password through Retrofit's login call, showing the progress bar from
 * the tap until a reply or a failure. Success needs HTTP 200, a body, and a status equal to
 * "success" in any letter case. storeUser then writes the user's fields to RemoteConfig and sets
 * the login_status flag in shared preferences. A network failure always shows the generic error
 * string.
 */
package org.ralsazo.film;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import org.ralsazo.film.network.RetrofitClient;
import org.ralsazo.film.network.apis.HomeContentApi;
import org.ralsazo.film.network.model.User;
import org.ralsazo.film.utils.RemoteConfig;
import org.ralsazo.film.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in by email and password. On success it stores the user where the account tab, the invite
 * screen and the sign-out read it, and returns to a fresh main screen; a refused pair shows the
 * server's message.
 */
public class LoginActivity extends AppCompatActivity {
    private TextInputEditText emailInput;
    private TextInputEditText passwordInput;
    /**
     * Made visible when a request starts and hidden in both callbacks, so every outcome clears it.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        progressBar = findViewById(R.id.login_progress);
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
    }

    private void login() {
        progressBar.setVisibility(View.VISIBLE);
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        // The email is trimmed of surrounding spaces; the password is sent exactly as typed, so
        // any spaces in it count.
        Call<User> call = api.login("YOUR_API_KEY", emailInput.getText().toString().trim(), passwordInput.getText().toString());
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                progressBar.setVisibility(View.GONE);
                User user = response.body();
                // Calling equalsIgnoreCase on the literal turns a null status into false instead
                // of throwing; for example "SUCCESS" and "success" both pass.
                if (response.code() == 200 && user != null && "success".equalsIgnoreCase(user.getStatus())) {
                    storeUser(user);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // CLEAR_TASK with NEW_TASK empties the back stack, so Back on the main screen
                    // does not come back here; finish also ends this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // Retrofit leaves the body null on a non-2xx reply, so that case shows the
                    // generic string; a 200 reply whose status is not success shows the server's
                    // own message.
                    new ToastHelper(LoginActivity.this).showError(user != null ? user.getMessage() : getString(R.string.something_went_text));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                new ToastHelper(LoginActivity.this).showError(getString(R.string.something_went_text));
            }
        });
    }

    private void storeUser(User user) {
        // The keys written here are the ones other screens read; LOGGED set to true marks the user
        // as signed in.
        RemoteConfig remoteConfig = new RemoteConfig(this);
        remoteConfig.put("USER_COLUMN_NAME", user.getName());
        remoteConfig.put("USER_COLUMN_EMAIL", user.getEmail());
        remoteConfig.put("USER_COLUMN_STATUS", user.getUserStatus());
        remoteConfig.put("USER_COLUMN_PROFILE_IMAGE_URL", user.getProfileImageUrl());
        remoteConfig.put("USER_COLUMN_USER_ID", user.getUserId());
        remoteConfig.put("SUBS_COLUMN_EXPIRE_DATE", user.getExpireDate());
        remoteConfig.put("LOGGED", true);
        // This is a separate preferences file holding the same flag; apply writes it in the
        // background without blocking.
        getSharedPreferences("login_status", MODE_PRIVATE).edit().putBoolean("login_status", true).apply();
    }
}
