/*
 * Builds the account screen inside MainActivity and sends each menu row to its destination.
 * onViewCreated reads the LOGGED flag and user fields from RemoteConfig and hides the account-only
 * rows when that flag is false. It also shows the remaining subscription days and wires every row
 * to a private handler. Most handlers start an activity with one shared slide-animation bundle;
 * others choose between an app and a web fallback, read support settings from Hawk, or open a
 * bottom dialog that posts a movie request through Retrofit. The sign-out row either opens a
 * confirmation whose positive button runs LogoutListener, or opens the login screen.
 */
package org.ralsazo.film.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.ralsazo.film.InviteActivity;
import org.ralsazo.film.LoginActivity;
import org.ralsazo.film.MainActivity;
import org.ralsazo.film.PaymentsActivity;
import org.ralsazo.film.ProfileActivity;
import org.ralsazo.film.R;
import org.ralsazo.film.ReportsActivity;
import org.ralsazo.film.SettingsActivity;
import org.ralsazo.film.SubscriptionActivity;
import org.ralsazo.film.WebViewActivity;
import org.ralsazo.film.nav_fragments.Activitywhatch;
import org.ralsazo.film.nav_fragments.FavoriteFragment;
import org.ralsazo.film.network.RetrofitClient;
import org.ralsazo.film.network.apis.MovieRequestApi;
import org.ralsazo.film.network.model.RatingModel;
import org.ralsazo.film.utils.RemoteConfig;
import org.ralsazo.film.utils.SessionUtils;
import org.ralsazo.film.utils.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView. shareApp, the request dialog and LogoutListener read
     * it, so it stays null until the view has been created.
     */
    MainActivity activity;

    /**
     * Returns true when at least one activity matches the intent, counting only activities that
     * declare the default category. openInstagram uses it to test for the app before aiming the
     * intent at it.
     */
    private boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return apps.size() > 0;
    }

    /**
     * Pattern shared by the launchers below: an explicit intent, plus the animation bundle from
     * onViewCreated passed as start options, so each screen slides in from the left.
     */
    private void openProfile(Bundle bundle, View view) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, bundle);
    }

    private void openPayments(Bundle bundle, View view) {
        Intent intent = new Intent(getActivity(), PaymentsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, bundle);
    }

    private void openBlog(Bundle bundle, View view) {
        Intent intent = new Intent(getActivity(), BlogFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, bundle);
    }


    private void openSettings(Bundle bundle, View view) {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, bundle);
    }

    private void openFavorites(Bundle bundle, View view) {
        Intent intent = new Intent(getActivity(), FavoriteFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, bundle);
    }


    /**
     * Targets the Instagram app package first. When no activity in that package handles the link,
     * the same URL goes out in a plain VIEW intent with no package, so any browser can take it.
     */
    private void openInstagram(View view) {
        Uri uri = Uri.parse("https://www.instagram.com/");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        if (canResolveIntent(getContext(),instagramIntent)) {
            startActivity(instagramIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/")));
        }
    }

    /**
     * Reads LOGGED again at click time instead of using the value captured in onViewCreated. A
     * logged-out user is sent to LoginActivity with an error toast; everyone else goes to
     * SubscriptionActivity.
     */
    private void openSubscription(RemoteConfig remoteConfig,Bundle bundle , View view ) {
        boolean isLogged = remoteConfig.getBoolean("LOGGED");

        if (!isLogged) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            new ToastHelper(getActivity()).showError(getString(R.string.login_first));
        } else {
            Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent, bundle);
        }
    }


    /**
     * Method-reference target for the confirmation's negative button; cancelling only closes the
     * dialog.
     */
    private static void cancelDialog(DialogInterface di, int i) {
        di.cancel();
    }

    /**
     * isLogged is the value captured when the view was built. When true, a Material confirmation
     * appears and only its positive button runs LogoutListener with this fragment and config. When
     * false, the relabelled sign-out row opens LoginActivity instead.
     */
    private void showLogoutDialog(boolean isLogged , RemoteConfig remoteConfig,Bundle bundle , View view) {
        if (isLogged) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogTheme);
            builder.setMessage("آیا می خواهید از حسابتان خارج شوید؟").setPositiveButton("بله", new LogoutListener(this,remoteConfig)).setNegativeButton("لغو", AccountFragment::cancelDialog).create().show();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent, bundle);
        }
    }

    private void openInvite(Bundle bundle ,View view) {
        Intent intent = new Intent(getActivity(), InviteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, bundle);
    }

    private void openReports(Bundle bundle ,View view) {
        Intent intent = new Intent(getActivity(), ReportsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, bundle);
    }

    /**
     * Opens the movie request dialog, gated by the host's requestDialogEnabled flag.
     */
    private void shareApp(View view) {
         showRequestDialog(activity.requestDialogEnabled);
    }

    private static void openDownloads(View view) {

    }


    private void openWhatch(Bundle bundle ,View view) {
        Intent intent = new Intent(getActivity(), Activitywhatch.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, bundle);
    }

    /**
     * Loads the store page inside WebViewActivity by passing the address in the url extra, which
     * WebViewActivity reads.
     */
    private void openStore(Bundle bundle, View view) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", "https://store.example/");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent,bundle);
    }

    /**
     * SUPPORT_TYPE from Hawk picks the route. The exact value inapp loads SUPPORT_LINK in
     * WebViewActivity. Any other value hands the link to whichever app handles a VIEW intent,
     * still with the slide animation.
     */
    private void openSupport(Bundle bundle ,View view) {
        if (Hawk.get("SUPPORT_TYPE").equals("inapp")) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", (String) Hawk.get("SUPPORT_LINK"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent, bundle);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Hawk.get("SUPPORT_LINK")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle op = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            getContext().startActivity(intent,op);
        }
    }

    /**
     * Tries the store app through the market scheme first. If no activity handles that scheme, the
     * ActivityNotFoundException leads to the https store page for the same package name.
     */
    private void openRateApp(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    /**
     * Returns at once when show is false. Otherwise it builds a full-screen, transparent,
     * bottom-anchored dialog from movie_request_dialog. Tapping the touch area or the close button
     * dismisses it, and send posts the four fields.
     */
    private void showRequestDialog(boolean show) {
        if (!show) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // wlp is the window's own attribute object, so setting gravity and calling setAttributes
        // again keeps the MATCH_PARENT size that setLayout applied.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);


        dialog.setContentView(R.layout.movie_request_dialog);

        TextInputEditText inputName = dialog.findViewById(R.id.nameEditText);
        TextInputEditText inputEmail = dialog.findViewById(R.id.emailEditText);
        TextInputEditText inputMovieName = dialog.findViewById(R.id.movieNameEditText);
        TextInputEditText inputReason = dialog.findViewById(R.id.messageEditText);
        Button sendBtn = dialog.findViewById(R.id.sendButton);
        Button closeBtn = dialog.findViewById(R.id.closeButton);
        RelativeLayout buttons = dialog.findViewById(R.id.buttns);
        ProgressBar progressBar = dialog.findViewById(R.id.sendreport);
        TextView title = dialog.findViewById(R.id.title);
        RelativeLayout touch = dialog.findViewById(R.id.touch);

        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The progress bar replaces the buttons before validation, so send can't be tapped
                // again while a request runs. Each path below restores the buttons.
                progressBar.setVisibility(View.VISIBLE);
                buttons.setVisibility(View.GONE);

                // Fields are trimmed, so input made only of spaces counts as empty.
                String name = inputName.getText().toString().trim();
                String email = inputEmail.getText().toString().trim();
                String movieName = inputMovieName.getText().toString().trim();
                String reason = inputReason.getText().toString().trim();

                // Validate the input
                if (name.isEmpty() || email.isEmpty() || movieName.isEmpty() || reason.isEmpty()) {
                    // Any empty field ends the tap quietly: the buttons come back, and no request
                    // or toast is made.
                    progressBar.setVisibility(View.GONE);
                    buttons.setVisibility(View.VISIBLE);
                    return;
                }


                MovieRequestApi service = RetrofitClient.getRetrofitInstance().create(MovieRequestApi.class);
                // The four trimmed values and the key string go to submitRequest. Retrofit's
                // enqueue runs the call off the main thread and delivers the callbacks on it, so
                // the callbacks can touch the dialog views.
                Call<RatingModel> call = service.submitRequest("YOUR_API_KEY",name, email, movieName, reason);

                call.enqueue(new Callback<RatingModel>() {
                    @Override
                    public void onFailure(Call<RatingModel> call, Throwable t) {
                        // Network or conversion failure shows the generic error toast and closes
                        // the dialog, so the typed fields are lost.
                        new ToastHelper(activity).showError(activity.getString(R.string.something_went_text));
                        progressBar.setVisibility(View.GONE);
                        buttons.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {


                        // Only HTTP 200 counts as success. Any other status, for example 201 or
                        // 500, shows the generic error toast, and the response body is never read.
                        if (response.code() == 200) {
                            new ToastHelper(activity).showSuccess("درخواست ارسال شد.");
                        } else {
                            new ToastHelper(activity).showError(activity.getString(R.string.something_went_text));
                        }

                        progressBar.setVisibility(View.GONE);
                        buttons.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }

                });

            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the host before any click can reach shareApp or LogoutListener, both of which
        // read it.
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.account_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One animation bundle is built for each view creation and shared by every launcher lambda
        // below.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right);
        final Bundle bundle = options.toBundle();
        RemoteConfig remoteConfig = new RemoteConfig(getContext());
        // Captured once. The sign-out handler uses this value, while openSubscription reads LOGGED
        // again when clicked.
        boolean isLogged = remoteConfig.getBoolean("LOGGED");

        LinearLayout layUser =  view.findViewById(R.id.layoutnams);
        // The name block starts hidden and is shown only for a logged-in user.
        layUser.setVisibility(View.GONE);

        if (isLogged) {
            layUser.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.title)).setText(remoteConfig.getString("USER_COLUMN_NAME"));
            ImageView user_img = view.findViewById(R.id.user_iv);
            // Caching is off both on disk and in memory, so the profile image URL is fetched fresh
            // each time the screen is built. The account icon stands in while loading and on
            // error.
            Glide.with(getContext()).load(remoteConfig.getString("USER_COLUMN_PROFILE_IMAGE_URL")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.ic_account_circle_black).error(R.drawable.ic_account_circle_black).into(user_img);
        } else {
            // Account-only rows are hidden for logged-out users. Their listeners are still set
            // below, but a GONE row can't be tapped.
            view.findViewById(R.id.profile).setVisibility(View.GONE);
            view.findViewById(R.id.invite).setVisibility(View.GONE);
            view.findViewById(R.id.reports).setVisibility(View.GONE);
            view.findViewById(R.id.subscr).setVisibility(View.GONE);
            view.findViewById(R.id.fav).setVisibility(View.GONE);
            view.findViewById(R.id.payments).setVisibility(View.GONE);

            ((Button) view.findViewById(R.id.sign_out)).setText("ورود / ثبت نام");
        }

        // Each launcher lambda captures the shared animation bundle; the share, rate, downloads
        // and Instagram handlers take only the clicked view.
        view.findViewById(R.id.profile).setOnClickListener(v -> openProfile(bundle,v));
        view.findViewById(R.id.payments).setOnClickListener(v -> openPayments(bundle,v));
        view.findViewById(R.id.invite).setOnClickListener(v -> openInvite(bundle,v));
        view.findViewById(R.id.reports).setOnClickListener(v -> openReports(bundle,v));
        view.findViewById(R.id.shareapp).setOnClickListener(this::shareApp);
        view.findViewById(R.id.conwhch).setOnClickListener(v -> openWhatch(bundle,v));

        view.findViewById(R.id.store).setOnClickListener(v -> openStore(bundle,v));
        view.findViewById(R.id.support).setOnClickListener(v -> openSupport(bundle,v));
        view.findViewById(R.id.rate).setOnClickListener(this::openRateApp);

        view.findViewById(R.id.dls).setOnClickListener(AccountFragment::openDownloads);
        view.findViewById(R.id.blog).setOnClickListener(v -> openBlog(bundle,v));

        view.findViewById(R.id.settings).setOnClickListener(v -> openSettings(bundle,v));
        view.findViewById(R.id.fav).setOnClickListener(v -> openFavorites(bundle,v));
        view.findViewById(R.id.insta).setOnClickListener(this::openInstagram);


        TextView txt_copy = view.findViewById(R.id.code_team);
        txt_copy.setText(Hawk.get("COPYRIGHT"));

        TextView txtSubscribe = view.findViewById(R.id.subscr);
        TextView txtDate = view.findViewById(R.id.subscribe_date);
        ImageView imgSub = view.findViewById(R.id.subscriber);

        // SessionUtils decides subscription state from the context cast to Activity. For
        // subscribers, the row is relabelled for renewal and the remaining days are worked out
        // from SUBS_COLUMN_EXPIRE_DATE.
        if (SessionUtils.isSubscribed((Activity) getContext())) {
            txtSubscribe.setText("تمدید اشتراک");
            String expDate = remoteConfig.getString("SUBS_COLUMN_EXPIRE_DATE");

            Date endDate = null;
            try {
                // The stored expiry has to match the dd-MM-yyyy pattern, day-month-year separated
                // by dashes.
                endDate = new SimpleDateFormat("dd-MM-yyyy").parse(expDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date currentDate = Calendar.getInstance().getTime();

            // Takes the absolute gap in milliseconds, truncates it to whole days, then adds one.
            // Example: an expiry 10 days and 5 hours away gives 10 + 1 = 11. Because of the abs,
            // an expiry already 3 days past gives 3 + 1 = 4.
            long l =  Math.abs(endDate.getTime() - currentDate.getTime());
            l = TimeUnit.DAYS.convert(l, TimeUnit.MILLISECONDS) + 1;

            // Above 1200 days the unlimited label replaces the count, so a very distant expiry
            // reads as having no end. Smaller values print l followed by the days word.
            txtDate.setText(l == 0 ? "روز پایان اشتراک" : (l > 1200 ? "اشتراک نامحدود" : "اشتراک باقی مانده : " + String.valueOf(l) + " روز"));
            imgSub.setVisibility(View.VISIBLE);
        } else {
            imgSub.setVisibility(View.GONE);
            txtDate.setVisibility(View.GONE);
        }

        txtSubscribe.setOnClickListener(v -> openSubscription(remoteConfig,bundle,v));
        // Sign-out uses the isLogged captured above, so the dialog-or-login choice matches what
        // the screen showed when it was built.
        view.findViewById(R.id.sign_out).setOnClickListener(v ->  showLogoutDialog(isLogged,remoteConfig,bundle,v));
    }
}
