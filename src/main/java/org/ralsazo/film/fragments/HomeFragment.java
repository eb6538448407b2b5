/*
 * Builds the home screen in two stages: once the view exists, bindViews wires the buttons, feature
 * flags and three adapters and starts a small request that decides the notification bell's state,
 * then getHomeContentDataFromServer fetches the full home content. On a 200 response the body is
 * kept in homeContent, and populateViews copies its countries, featured channels and featured
 * genres with their videos into the lists the adapters already hold, then fades out the shimmer
 * placeholder. Pull-to-refresh empties those lists and adapters before fetching again, or shows
 * the no-internet message when offline. The adapters and the loaders share the same list objects,
 * so the lists are changed in place rather than replaced.
 */
package org.ralsazo.film.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.CountryAdapter;
import adapters.GenreHomeAdapter;
import adapters.LiveTvHomeAdapter;
import adapters.SliderAdapter;

import com.orhanobut.hawk.Hawk;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ralsazo.film.GenreActivity;
import org.ralsazo.film.LiveTvActivity;
import org.ralsazo.film.MainActivity;
import org.ralsazo.film.NotificationDialog;
import org.ralsazo.film.R;
import org.ralsazo.film.models.CommonModels;
import org.ralsazo.film.models.GenreModel;
import org.ralsazo.film.models.home_content.AllCountry;
import org.ralsazo.film.models.home_content.AllGenre;
import org.ralsazo.film.models.home_content.FeaturedTvChannel;
import org.ralsazo.film.models.home_content.FeaturesGenreAndMovie;
import org.ralsazo.film.models.home_content.HomeContent;
import org.ralsazo.film.models.home_content.Slide;
import org.ralsazo.film.models.home_content.Slider;
import org.ralsazo.film.models.home_content.Video;
import org.ralsazo.film.nav_fragments.CountryFragment;
import org.ralsazo.film.network.RetrofitClient;
import org.ralsazo.film.network.apis.HomeContentApi;
import org.ralsazo.film.network.model.Channel;
import org.ralsazo.film.searchActivity;
import org.ralsazo.film.utils.NetworkChecker;
import org.ralsazo.film.utils.RemoteConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab fragment; views, adapters and lists are fields because the asynchronous Retrofit
 * callbacks fill them after bindViews has returned.
 */
public class HomeFragment extends Fragment {

    /**
     * notifBtn switches between the active bell (red) and the idle bell (white) depending on
     * whether the first slide's id is among the seen ids.
     */
    private ImageView notifBtn, searchBtn, categoryBtn,updateBtn;

    /**
     * Made visible only when the remote version code is higher than the installed one.
     */
    LinearLayout updateLayout;

    SliderView imageSlider;

    private RelativeLayout shimmerViewContainer;

    /**
     * Loading placeholder: set fully opaque and visible before each fetch, then faded to alpha 0
     * over 600 ms and hidden when a fetch ends.
     */
    RelativeLayout shimmerLayout;

    private RecyclerView genreRecyclerView;

    private RecyclerView countryRecyclerView;

    private RecyclerView liveTvRecyclerView;

    /**
     * countryAdapter, liveTvAdapter and movieAdapter are bound to countryList, liveTvList and
     * genreList, so every change to those lists must be followed by a notify call on the matching
     * adapter.
     */
    private CountryAdapter countryAdapter;

    private LiveTvHomeAdapter liveTvAdapter;

    private RelativeLayout countryLayout, liveTvLayout;

    private Button moreCountriesButton, moreLiveTvButton;

    private TextView noItemText;

    /**
     * Error container holding noItemText; it is swapped with scrollView whenever loading fails or
     * the device is offline.
     */
    private RelativeLayout coordinatorLayout;

    private SwipeRefreshLayout swipeLayout;

    private NestedScrollView scrollView;

    private GenreHomeAdapter movieAdapter;

    /**
     * Slider area, hidden when either slider's type is "disable".
     */
    private View sliderLayout;

    /**
     * Host activity, cast in onCreateView; bindViews and the callbacks use it for resources and
     * layout managers, so it must be set before bindViews runs.
     */
    private MainActivity activity;

    /**
     * These three lists are only ever emptied, on refresh; populateViews does not add to them.
     */
    private ArrayList cachedItems = new ArrayList<CommonModels>();

    private List allGenreList = new ArrayList<AllGenre>();

    private List allMovieList = new ArrayList<Video>();

    /**
     * Backing lists handed to the adapters in bindViews: refresh clears them and populateViews
     * appends to them, so assigning a new list object would disconnect it from its adapter.
     */
    private List<CommonModels> countryList = new ArrayList<>();

    private List<Channel> liveTvList = new ArrayList<>();

    private List<GenreModel> genreList = new ArrayList<>();


    /**
     * Last successful response body; it stays null until the first 200 response, and populateViews
     * shows only the placeholder while it is null.
     */
    private HomeContent homeContent = null;

    /**
     * Becomes true once any stored id matches the first slide's id; nothing in this class sets it
     * back to false.
     */
    boolean notificationSeen =false;

    /**
     * Slides from the notification request; only element 0 is compared against the stored ids.
     */
    ArrayList<Slide> sliderSlides = new ArrayList<>();


    /**
     * Binds the views, applies the visibility flags and click handlers, attaches the three
     * adapters to their still-empty lists, sets up pull-to-refresh and starts the notification
     * check; it relies on activity already being set.
     */
    private void bindViews(View rootView) {
        notifBtn = rootView.findViewById(R.id.notif_btn);
        searchBtn = rootView.findViewById(R.id.search_btn);
        categoryBtn = rootView.findViewById(R.id.category_btn);
        updateBtn = rootView.findViewById(R.id.update_btn);
        updateLayout = rootView.findViewById(R.id.update_layout);
        moreCountriesButton = rootView.findViewById(R.id.more_countrys);
        moreLiveTvButton = rootView.findViewById(R.id.more_livetv);
        shimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container);
        shimmerLayout = rootView.findViewById(R.id.shimmer);

        noItemText = rootView.findViewById(R.id.tv_noitem);
        coordinatorLayout = rootView.findViewById(R.id.coordinator_lyt);
        swipeLayout = rootView.findViewById(R.id.swipe_layout);
        scrollView = rootView.findViewById(R.id.scrollView);
        sliderLayout = rootView.findViewById(R.id.slider_layout);
        countryRecyclerView = rootView.findViewById(R.id.country_rv);
        liveTvRecyclerView = rootView.findViewById(R.id.livetv_text_rv);
        countryLayout = rootView.findViewById(R.id.country_layout);
        liveTvLayout = rootView.findViewById(R.id.livetv_layout);
        imageSlider = rootView.findViewById(R.id.imageSlider);

        // The country and live TV rows are shown only when the stored flag string equals "true";
        // any other value leaves them as the layout declares them.
        if (Hawk.get("COUNTRY_VISIBLE").equals("true")) {
            countryLayout.setVisibility(View.VISIBLE);
        }
        if (Hawk.get("LIVETV_VISIBLE").equals("true")) {
            liveTvLayout.setVisibility(View.VISIBLE);
        }


        // The navigation buttons each start their screen with the same slide-in-left /
        // slide-out-right transition.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), searchActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        categoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GenreActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // Opening the notification sheet resets the bell to the idle icon in white, clearing the
        // highlight that the request below may have set.
        notifBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationDialog bottomSheetDialog = new NotificationDialog();
                bottomSheetDialog.show(getChildFragmentManager(), "NotificationDialog");
                notifBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_notifications_none_24));
                notifBtn.setColorFilter(activity.getResources().getColor(R.color.white));
            }
        });

        moreLiveTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LiveTvActivity.class);
                intent.putExtra("title","");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        // The update banner compares the remote VERSION_CODE string with the installed version
        // code; for example, a remote "12" against an installed 11 shows the banner, while "11"
        // does not.
        RemoteConfig remoteConfig = new RemoteConfig(getContext());
        if (isUpdateAvailable(remoteConfig.getString("VERSION_CODE"))) {
            updateLayout.setVisibility(View.VISIBLE);
        }
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read from Hawk at click time, so a value stored after binding is
                // still picked up.
                String update_link = Hawk.get("UPDATE_LINK");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update_link));
                startActivity(intent);
            }
        });


        moreCountriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CountryFragment.class);
                intent.putExtra("title","");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        // Both featured rows scroll horizontally with nested scrolling turned off, so they move
        // inside the outer NestedScrollView; fixed size tells the RecyclerView that item changes
        // do not alter its own dimensions.
        liveTvRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        liveTvRecyclerView.setHasFixedSize(true);
        liveTvRecyclerView.setNestedScrollingEnabled(false);
        liveTvAdapter = new LiveTvHomeAdapter(getActivity(), liveTvList,"home");
        liveTvRecyclerView.setAdapter(liveTvAdapter);

        countryRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        countryRecyclerView.setHasFixedSize(true);
        countryRecyclerView.setNestedScrollingEnabled(false);
        countryAdapter = new CountryAdapter(getActivity(), countryList,"home");
        countryRecyclerView.setAdapter(countryAdapter);

        // Genre sections stack vertically, using the default orientation of LinearLayoutManager.
        genreRecyclerView = rootView.findViewById(R.id.recyclerView_by_genre);
        genreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        genreRecyclerView.setHasFixedSize(true);
        genreRecyclerView.setNestedScrollingEnabled(false);
        movieAdapter = new GenreHomeAdapter(getContext(), genreList, "movie");
        genreRecyclerView.setAdapter(movieAdapter);

        // Refresh empties every list and notifies each adapter before reloading, so rows from the
        // previous load never mix with new ones, since populateViews only appends.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                genreRecyclerView.removeAllViews();
                countryRecyclerView.removeAllViews();
                countryList.clear();
                liveTvList.clear();
                allGenreList.clear();
                allMovieList.clear();
                cachedItems.clear();
                genreList.clear();
                countryAdapter.notifyDataSetChanged();
                liveTvAdapter.notifyDataSetChanged();
                movieAdapter.notifyDataSetChanged();
                // Offline: show the no-internet text in the error container, hide the content and
                // fade out the shimmer, without making a request.
                NetworkChecker networkChecker = new NetworkChecker(getContext());
                if (networkChecker.isConnected()) {
                    getHomeContentDataFromServer();
                } else {
                    noItemText.setText(getString(R.string.no_internet));
                    swipeLayout.setRefreshing(false);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    shimmerLayout.animate()
                            .alpha(0.0F)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            });

                }
            }
        });

        // Separate request through getnotifContent, used only to decide the bell's state; a
        // failure leaves the bell as it is.
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<HomeContent> call = api.getnotifContent("YOUR_API_KEY");
        call.enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                // Only a 200 response with at least one slide is considered, and only the first
                // slide's id is matched against the stored ids.
                if (response.code() == 200) {
                    if (response.body().getSlider().getSlideArrayList().size()>0){
                        sliderSlides = response.body().getSlider().getSlideArrayList();
                        // Highlight the bell unless the latest notification was already seen
                        List<String> ids = Hawk.get("notofocation_watch");
                        // Ids stored under this key mark notifications already viewed; if any of
                        // them equals the first slide's id, the bell is left unchanged.
                        if (ids !=null){
                                for(int j =0;j<ids.size();j++){
                                    if (ids.get(j).equals(sliderSlides.get(0).getId())){
                                        notificationSeen =true;
                                    }
                                }
                                // On a match the callback returns early, so the icon keeps
                                // whatever the layout or an earlier click set.
                                if (notificationSeen){
                                    return;
                                }else{
                                    notifBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_notifications_active_24));
                                    notifBtn.setColorFilter(activity.getResources().getColor(R.color.red_top));
                                }

                        }else{
                            // With no stored list at all nothing counts as seen, so the bell is
                            // highlighted.
                            notifBtn.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_notifications_active_24));
                            notifBtn.setColorFilter(activity.getResources().getColor(R.color.red_top));
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable error) {
            }
        });


    }





    /**
     * Returns true only when the remote code parses to a number greater than the installed
     * versionCode. If the package lookup fails, the installed code is taken as 1, so any remote
     * code of 2 or more then counts as an update. For example, remote "7" against installed 7
     * gives false.
     */
    private boolean isUpdateAvailable(String remoteVersionCode) {
        boolean isAvailable = false;
        int version_code = 1;
        try {
            version_code = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Integer.parseInt(remoteVersionCode) > version_code) {
            isAvailable = true;
        }
        return isAvailable;
    }


    /**
     * Restores the shimmer to opaque and visible, because an earlier fade leaves it at alpha 0 and
     * gone, then fetches home content asynchronously; the callback chooses between showing the
     * content and showing the error container.
     */
    private void getHomeContentDataFromServer() {

        shimmerLayout.setAlpha(1.0F);
        shimmerLayout.setVisibility(View.VISIBLE);

        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<HomeContent> call = api.getHomeContent("YOUR_API_KEY");
        call.enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                // Success stores the body, sets its id to 1 and renders it before swapping the
                // error container out for the content.
                if (response.code() == 200) {
                    homeContent = response.body();
                    homeContent.setHomeContentId(1);
                    populateViews();
                    coordinatorLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    swipeLayout.setRefreshing(false);

                } else {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setVisibility(View.VISIBLE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    shimmerLayout.animate()
                            .alpha(0.0F)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    shimmerLayout.setVisibility(View.GONE);
                                }
                            });

                }
            }

            // Network or conversion failure produces the same error state, except that
            // swipeLayout's visibility is not touched.
            @Override
            public void onFailure(Call<HomeContent> call, Throwable error) {
                swipeLayout.setRefreshing(false);
                shimmerLayout.animate()
                        .alpha(0.0F)
                        .setDuration(600)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shimmerLayout.setVisibility(View.GONE);
                            }
                        });
                scrollView.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Copies homeContent into the adapter-backed lists and starts the slider; it appends without
     * clearing first, so it relies on the lists being empty, as they are at first load and after a
     * refresh.
     */
    private void populateViews() {
        // With no content yet, hide the refresh container and keep only the placeholder visible.
        if (homeContent == null) {
            swipeLayout.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            return;
        }
        swipeLayout.setRefreshing(false);
        scrollView.setVisibility(View.VISIBLE);
        coordinatorLayout.setVisibility(View.GONE);
        Slider slider = homeContent.getSlider();
        // A slider type of "disable" (in any letter case) hides the slider area, but the adapter
        // is still attached and auto-cycling below.
        if (slider.getSliderType().equalsIgnoreCase("disable")) {
            sliderLayout.setVisibility(View.GONE);
        }
        SliderViewAdapter sliderViewAdapter;
        sliderViewAdapter = new SliderAdapter(slider.getSlideArrayList());
        imageSlider.setSliderAdapter(sliderViewAdapter);
        // Slides advance every 10 seconds, with a worm-style page indicator.
        imageSlider.setScrollTimeInSec(10);
        imageSlider.startAutoCycle();
        imageSlider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderViewAdapter.notifyDataSetChanged();

        // The second slider's type controls the same sliderLayout, so if either slider is set to
        // disable, the area is hidden.
        if (homeContent.getslidersecond().getSliderType().equalsIgnoreCase("disable")) {
            sliderLayout.setVisibility(View.GONE);
        }

        for (int s = 0; s < homeContent.getAllGenre().size(); s++) {
            AllGenre allGenre = homeContent.getAllGenre().get(s);
            CommonModels moviesItemModel = new CommonModels();
            moviesItemModel.setId(allGenre.getGenreId());
            moviesItemModel.setTitle(allGenre.getName());
            moviesItemModel.setImageUrl(allGenre.getImageUrl());
            moviesItemModel.setBrief(allGenre.getDescription());
        }

        // Each country becomes a CommonModels holding its id, title and image, appended to the
        // list the country adapter shows.
        for (int j = 0; j < homeContent.getAllCountry().size(); j++) {
            AllCountry allCountry = homeContent.getAllCountry().get(j);
            CommonModels countryItemModel = new CommonModels();
            countryItemModel.setId(allCountry.getCountryId());
            countryItemModel.setTitle(allCountry.getName());
            countryItemModel.setImageUrl(allCountry.getImageUrl());
            countryList.add(countryItemModel);
        }
        countryAdapter.notifyDataSetChanged();

        // Featured channels are copied field by field into Channel objects for the live TV row,
        // then the adapter is notified once.
        for (int j = 0; j < homeContent.getFeaturedTvChannel().size(); j++) {
            FeaturedTvChannel featuredTvChannel = homeContent.getFeaturedTvChannel().get(j);
            Channel channel = new Channel();
            channel.setLiveTvId(featuredTvChannel.getLiveTvId());
            channel.setTvName(featuredTvChannel.getTvName());
            channel.setThumbnailUrl(featuredTvChannel.getThumbnailUrl());
            channel.setStreamFrom(featuredTvChannel.getStreamFrom());
            channel.setStreamUrl(featuredTvChannel.getStreamUrl());
            liveTvList.add(channel);
        }
        liveTvAdapter.notifyDataSetChanged();

        // Each featured genre becomes a GenreModel holding its own list of converted videos; the
        // adapter is notified after each genre is added, not once at the end.
        for (int s = 0; s < homeContent.getFeaturesGenreAndMovie().size(); s++) {
            FeaturesGenreAndMovie featuresGenreAndMovie = homeContent.getFeaturesGenreAndMovie().get(s);
            GenreModel genreModel = new GenreModel();
            genreModel.setName(featuresGenreAndMovie.getName());
            genreModel.setId(featuresGenreAndMovie.getGenreId());
            genreModel.setimage(featuresGenreAndMovie.getimage_url());
            genreModel.setdescription(featuresGenreAndMovie.getDescription());
            List<CommonModels> moviesItemModels = new ArrayList<>();
            for (int i = 0; i < featuresGenreAndMovie.getVideos().size(); i++) {
                Video video = featuresGenreAndMovie.getVideos().get(i);
                CommonModels moviesItemModel2 = new CommonModels();
                moviesItemModel2.setId(video.getVideosId());
                moviesItemModel2.setTitle(video.getTitle());
                moviesItemModel2.setIsPaid(video.getIsPaid());
                // The type defaults to tvseries; only an is-tvseries value of exactly "0" makes it
                // movie, so "1", or any other string, stays tvseries.
                String type = "tvseries";
                if (video.getIsTvseries().equals("0")) type = "movie";
                moviesItemModel2.setVideoType(type);
                moviesItemModel2.setReleaseDate(video.getRelease());
                moviesItemModel2.setimdb(video.getimdbrating());
                moviesItemModel2.setslug(video.getSlug());
                moviesItemModel2.setQuality(video.getVideoQuality());
                moviesItemModel2.setImageUrl(video.getThumbnailUrl());
                moviesItemModel2.setPosterUrl(video.getPosterUrl());
                moviesItemModel2.setruntime(video.getRuntime());
                moviesItemModel2.settotal_view(video.gettotal_view());
                moviesItemModel2.setisPersian(video.getisPersian());
                moviesItemModel2.setdescription(video.getDescription());
                moviesItemModels.add(moviesItemModel2);
            }
            genreModel.setList(moviesItemModels);
            genreList.add(genreModel);
            movieAdapter.notifyDataSetChanged();
        }


        // Reveals the content and fades the placeholder to transparent over 600 ms, hiding it when
        // the fade ends.
        swipeLayout.setVisibility(View.VISIBLE);
        shimmerLayout.animate()
                .alpha(0.0F)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shimmerLayout.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Caches the host as MainActivity before any binding happens; the layout is inflated without a
     * parent view group.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        return rootView;
    }

    /**
     * Binding must come before the fetch, because the fetch's callbacks write into views and lists
     * that bindViews sets up.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        bindViews(rootView);
        getHomeContentDataFromServer();
    }
}
