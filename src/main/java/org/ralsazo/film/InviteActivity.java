/*
 * Shows the invite screen, where a user sees their own invite code, enters someone else's code, or
 * follows social pages to earn a free subscription. Each server call goes through Retrofit's
 * FavouriteApi and is sent with the stored user id, the device ANDROID_ID, or both. onCreate binds
 * the views and starts two independent lookups: loadInviteCode fills the get-code section, and
 * checkDeviceFreeSub, chained to checkUserInvited, decides whether the code-entry form or the
 * completed text is shown. The social actions call reportSocialShare, which records a server
 * success in the static inviteCount and inviteMessage. onStart reads those values when the user
 * returns and restarts the app from SplashScreenActivity.
 */
package org.ralsazo.film;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

import org.ralsazo.film.network.RetrofitClient;
import org.ralsazo.film.network.apis.FavouriteApi;
import org.ralsazo.film.network.model.RatingModel;
import org.ralsazo.film.utils.DimensionUtils;
import org.ralsazo.film.utils.MyAppClass;
import org.ralsazo.film.utils.RemoteConfig;
import org.ralsazo.film.utils.ThemeUtils;
import org.ralsazo.film.utils.ToastHelper;

/**
 * Holds no state beyond its views and the fields below; every server result is applied directly to
 * views inside Retrofit callbacks.
 */
public class InviteActivity extends AppCompatActivity {


    TextView inviteCodeText;
    TextView invitedCountText;
    TextView gotoTelegramText;
    TextView gotoInstaText;
    TextView shareAppText;
    TextView completedText;
    /**
     * Placeholder value until loadInviteCode succeeds; the copy and share actions use whatever
     * value is here at click time.
     */
    String inviteCode = "کد دعوت";
    LinearLayout useInviteCodeLayout;
    RelativeLayout submitInviteCodeLayout;
    RelativeLayout getInviteCodeLayout;
    TextInputEditText inviteCodeInput;
    Button useButton;
    ImageView shareCodeImage;
    ProgressBar getCodeProgress;
    ProgressBar enterCodeProgress;
    ImageView backImage;
    ImageView topBgImage;
    /**
     * Supplies the stored USER_COLUMN_USER_ID that every request except the device check sends.
     */
    RemoteConfig userPrefs;
    LinearLayout enterCodeTab;
    LinearLayout getCodeTab;
    LinearLayout moreLayout;
    /**
     * Modal and non-cancelable, and shown only around verifyInviteByUser; every outcome path of
     * that call cancels it.
     */
    private ProgressDialog progressDialog;
    /**
     * Static, so it outlives a single activity instance; onCreate resets it to 0,
     * reportSocialShare's success callback increments it, and onStart restarts the app when it is
     * non-zero.
     */
    static int inviteCount;
    /**
     * Last success message from reportSocialShare; onStart shows it as the toast before
     * restarting.
     */
    static String inviteMessage;

    /**
     * Tells the server that the user took a social action, sending the user id, ANDROID_ID and a
     * socialName of "insta", "telegram" or "shareapp". A success does not change the UI here; it
     * only sets inviteCount and inviteMessage, which onStart acts on the next time the activity
     * starts. If the response arrives after that onStart has already run, nothing happens until a
     * later onStart.
     */
    private void reportSocialShare(String socialName) {

        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        FavouriteApi api_service =
                RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api_service.add_telegram_insta_free_sub("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"),androidId,socialName);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                // Non-200 responses and network failures (the empty onFailure) are ignored without
                // any message.
                if(response.code()==200)
                {
                    if(response.body().getStatus().equalsIgnoreCase("success"))
                    {
                        inviteCount++;
                        inviteMessage=response.body().getMessage();

                    }
                    else
                    {
                        // A non-success status only shows the server's message; inviteCount stays
                        // unchanged, so no restart follows.
                        new ToastHelper(InviteActivity.this).showSuccess(response.body().getMessage());
                    }


                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {

            }
        });

    }




    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
     * return means it is installed. Only the Instagram action uses this check.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * First step in deciding the code-entry section, keyed only on the device ANDROID_ID. A
     * message of "have_free_sub" shows the completed text, any other success message hands off to
     * checkUserInvited, and a non-success status or a failed call hides both the form and its
     * spinner after an error toast.
     */
    private void checkDeviceFreeSub() {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        FavouriteApi api_service =
                RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api_service.verifydevicefreesub("YOUR_API_KEY",androidId);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                // For a non-200 code no branch runs, so the entry spinner stays visible.
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        if (response.body().getMessage().equals("have_free_sub")) {
                            useInviteCodeLayout.setVisibility(View.GONE);
                            enterCodeProgress.setVisibility(View.GONE);
                            completedText.setVisibility(View.VISIBLE);

                        } else {

                            checkUserInvited();
                        }


                    } else {
                        new ToastHelper(InviteActivity.this).showError(response.body().getMessage());
                        useInviteCodeLayout.setVisibility(View.GONE);
                        enterCodeProgress.setVisibility(View.GONE);
                    }


                }

            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
                enterCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the user's own code by user id; on success the message field carries the code, which
     * is displayed and kept in inviteCode for copying and sharing. The user_rates_count field
     * holds the number of users invited; for example "3" is shown as the invited-count text with
     * 3, while a null or empty value leaves that text as the layout set it.
     */
    private void loadInviteCode() {

        FavouriteApi api_service =
                RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api_service.verifyinvitecode("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"));
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                // A non-200 code reaches no branch and leaves getCodeProgress spinning.
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        RatingModel inviteResponse=response.body();

                        inviteCodeText.setText("کد دعوت شما : " + response.body().getMessage());
                        inviteCode = response.body().getMessage();
                        if (inviteResponse.getuser_rates_count() != null && !inviteResponse.getuser_rates_count().equalsIgnoreCase("")) {
                            invitedCountText.setText(" کاربران دعوت شده توسط شما : " + inviteResponse.getuser_rates_count() + " نفر ");
                        }
                        getCodeProgress.setVisibility(View.GONE);

                    } else {
                        getCodeProgress.setVisibility(View.GONE);
                        inviteCodeText.setText(response.body().getMessage());

                    }


                }

            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                // Shows the raw throwable message in place of the code.
                inviteCodeText.setText(t.getMessage());
                getCodeProgress.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Runs only when checkDeviceFreeSub reports a success status but no free subscription for this
     * device. A success status here shows the completed text; any other status reveals the entry
     * form, and this is the only place the form is made visible.
     */
    private void checkUserInvited() {

        FavouriteApi api_service =
                RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api_service.checkuserinvited("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"));
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                // The spinner is hidden only for 200; any other code leaves both the spinner and
                // the form in their current state.
                if (response.code() == 200) {
                    enterCodeProgress.setVisibility(View.GONE);
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        useInviteCodeLayout.setVisibility(View.GONE);
                        completedText.setVisibility(View.VISIBLE);

                    } else {
                        useInviteCodeLayout.setVisibility(View.VISIBLE);

                    }


                }

            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
                enterCodeProgress.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Called from the use button with a trimmed, non-empty code, and sends it along with the user
     * id and ANDROID_ID. The dialog is shown before the request and cancelled on success, on a
     * non-success status, on a non-200 code and on failure. On success it opens
     * SplashScreenActivity and finishes this screen.
     */
    private void verifyInviteByUser(String code) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        progressDialog.show();
        FavouriteApi api_service =
                RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = api_service.verifyinvitebyuser("YOUR_API_KEY", userPrefs.getString("USER_COLUMN_USER_ID"), code,androidId);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        new ToastHelper(InviteActivity.this).showSuccess(response.body().getMessage());
                        progressDialog.cancel();
                        Intent i2 = new Intent(InviteActivity.this, SplashScreenActivity.class);
                        startActivity(i2);
                        finish();

                    } else {
                        new ToastHelper(InviteActivity.this).showError(response.body().getMessage());
                        progressDialog.cancel();

                    }


                } else {
                    new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                    progressDialog.cancel();
                }

            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                progressDialog.cancel();

            }
        });
    }

    /**
     * Adds the slide-out animation to the default back handling, matching the back image below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is already set when the activity window is
        // created.
        ThemeUtils.applyTheme(InviteActivity.this);
        super.onCreate(savedInstanceState);
        userPrefs = new RemoteConfig(getApplicationContext());
        Configuration config = getResources().getConfiguration();
        // Forces a right-to-left layout direction using the Persian locale, whatever the device
        // locale is; updateConfiguration must run before setContentView for the inflated layout to
        // use it.
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_invite);
        // Needed because the field is static: a value left by an earlier instance would otherwise
        // make this instance's first onStart restart the app at once.
        inviteCount=0;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);
        inviteCodeText = findViewById(R.id.invite_code);
        gotoInstaText = findViewById(R.id.gotoinsta);
        shareAppText = findViewById(R.id.shareapp);
        gotoTelegramText = findViewById(R.id.gototel);
        useInviteCodeLayout = findViewById(R.id.use_invite_code);
        inviteCodeInput = findViewById(R.id.enter_invite_code);
        backImage = findViewById(R.id.img_back);
        topBgImage = findViewById(R.id.image_View_bg_top);
        submitInviteCodeLayout = findViewById(R.id.submiy_intive_code);
        getInviteCodeLayout = findViewById(R.id.get_invite_code);
        completedText = findViewById(R.id.you_complited);
        shareCodeImage = findViewById(R.id.share_code);
        invitedCountText = findViewById(R.id.you_invited);
        getCodeProgress = findViewById(R.id.progress_get_code);
        enterCodeProgress = findViewById(R.id.progress_enter_code);
        enterCodeTab = findViewById(R.id.e_inv);
        getCodeTab = findViewById(R.id.g_inv);
        moreLayout = findViewById(R.id.more);
        useButton = findViewById(R.id.use);

        // The share icon becomes visible only when the stored SHARE_VISIBLE flag equals "true";
        // otherwise it keeps the visibility the layout gives it.
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            shareCodeImage.setVisibility(View.VISIBLE);
        }

        shareCodeImage.setOnClickListener(view -> {

            // inviteCode is read at click time, so a click before loadInviteCode succeeds shares
            // the placeholder text.
            String codeToShare="سلام \n" +
                    " میدونستی اگه اپلیکیشن فیلم‌نما رو نصب کنی و کد دعوت من رو وارد کنی سه روز اشتراک رایگان دریافت میکنی؟ \n" +
                    " پس زود باش نصبش کن که کلی فیلم و سریال جذاب منتظرته. \n" +
                    " کد دعوت من : "+inviteCode;
            DimensionUtils.shareText(InviteActivity.this,codeToShare);
        });
        backImage.setOnClickListener(view -> {
            InviteActivity.this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });

        // Clicking the tab that is already active returns early; otherwise the backgrounds and
        // visibilities are swapped so only one of the two sections is shown.
        enterCodeTab.setOnClickListener(view -> {
            if (submitInviteCodeLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            enterCodeTab.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
            getCodeTab.setBackgroundResource(0);
            submitInviteCodeLayout.setVisibility(View.VISIBLE);
            getInviteCodeLayout.setVisibility(View.GONE);
        });

        getCodeTab.setOnClickListener(view -> {
            if (getInviteCodeLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            getCodeTab.setBackground(getResources().getDrawable(R.drawable.bg_btn_login));
            enterCodeTab.setBackgroundResource(0);
            submitInviteCodeLayout.setVisibility(View.GONE);
            getInviteCodeLayout.setVisibility(View.VISIBLE);
        });

        // Both requests run at the same time. Their callbacks touch separate views (the code text,
        // invited count and get-code spinner versus the entry form, entry spinner and completed
        // text), so the order in which they finish does not matter.
        loadInviteCode();
        checkDeviceFreeSub();




        // Copies the current inviteCode value, which is the placeholder until the load succeeds.
        inviteCodeText.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label",inviteCode);
            clipboard.setPrimaryClip(clip);

            new ToastHelper(InviteActivity.this).showSuccess("کپی شد");
        });

        // Input that is blank after trimming is ignored; no request is sent and no message is
        // shown.
        useButton.setOnClickListener(view -> {
            if (inviteCodeInput != null) {
                if (!inviteCodeInput.getText().toString().trim().equals("")) {
                    String code=inviteCodeInput.getText().toString().trim();
                    verifyInviteByUser(code);
                }
            }
        });

        gotoInstaText.setOnClickListener(view -> {



            // After the warning is confirmed, the profile URI is aimed at the Instagram package;
            // if no activity handles it, a general browser view intent is used instead. The report
            // is sent right after either launch, whether or not the user follows. If the app is
            // not installed, only a toast appears and nothing is reported.
            new AlertDialog.Builder(InviteActivity.this)
                    .setTitle("توجه")
                    .setMessage("اشتراک زمانی برای شما فعال خواهد شد که صفحه را فالو کرده باشید.")
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            if (isPackageInstalled("com.instagram.android")) {
                                Uri uri = Uri.parse("http://instagram.com/_u/");
                                Intent likeInsta = new Intent(Intent.ACTION_VIEW, uri);
                                likeInsta.setPackage("com.instagram.android");
                                try {
                                    startActivity(likeInsta);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://instagram.com/")));

                                }
                                reportSocialShare("insta");
                            } else {
                                new ToastHelper(InviteActivity.this).showSuccess("اینستاگرام نصب نیست");
                            }
                        }
                    }).create().show();

        });
        // Unlike the Instagram action there is no install check; the channel link falls back to
        // the base link when no handler exists, and the report is sent right after the launch.
        gotoTelegramText.setOnClickListener(view -> {

            new AlertDialog.Builder(InviteActivity.this)
                    .setTitle("توجه")
                    .setMessage("اشتراک زمانی برای شما فعال خواهد شد که عضو کانال شده باشید.")
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Uri uri = Uri.parse("https://t.me/+ExampleInvite");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://t.me/")));

                            }
                            reportSocialShare("telegram");
                        }
                    }).create().show();

        });
        // Reports "shareapp" as soon as the share sheet is launched, without knowing whether
        // anything was actually shared.
        shareAppText.setOnClickListener(view -> {

            new AlertDialog.Builder(InviteActivity.this)
                    .setTitle("توجه")
                    .setMessage("لطفا این پیام را باید نفر به اشتراک بگذارید.")
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            DimensionUtils.shareText(InviteActivity.this, "");
                            reportSocialShare("shareapp");
                        }
                    }).create().show();

        });


    }

    /**
     * Also runs when the user returns from the Instagram, Telegram or share activity, which is
     * when a report made on leaving can take effect.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A social action was accepted by the server: restart from the splash screen
        if(inviteCount!=0){

            new ToastHelper(InviteActivity.this).showSuccess( inviteMessage);

            // NEW_TASK together with CLEAR_TASK clears the whole task before the splash screen
            // starts, and finishAffinity also finishes this activity and the ones below it, so
            // back cannot return to them.
            Intent i = new Intent(this, SplashScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finishAffinity();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
    }

}
