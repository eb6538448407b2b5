/*
 * Search screen that sends the typed text, a year range, a rating range and the chosen genre and
 * country ids to the search API, and shows the results in a grid. initViews wires the filter
 * widgets, whose listeners write selectedGenreId and selectedCountryId and update the range
 * labels; loadPage and loadNextPage read those values back when building each request. loadPage
 * replaces the results with one page, while the scroll listener added in onCreate bumps page and
 * calls loadNextPage to append. The results list is the one held by the adapter, so each change to
 * it is followed by notifyDataSetChanged.
 */
package org.ralsazo.film;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CommonGridAdapter;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.OnRangeSeekbarChangeListener;

import org.ralsazo.film.models.single_details.Country;
import org.ralsazo.film.models.single_details.Genre;
import org.ralsazo.film.network.RetrofitClient;
import org.ralsazo.film.network.apis.SearchApi;
import org.ralsazo.film.network.model.CommonModel;
import org.ralsazo.film.network.model.SearchModel;
import org.ralsazo.film.utils.AppData;
import org.ralsazo.film.utils.NetworkChecker;
import org.ralsazo.film.utils.ThemeUtils;
import org.ralsazo.film.utils.GridSpacingItemDecoration;
import org.ralsazo.film.utils.ToastHelper;
import org.ralsazo.film.utils.DimensionUtils;
import org.ralsazo.film.widget.RangeSeekBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class searchActivity extends AppCompatActivity implements CommonGridAdapter.OnItemClickListener {
    /**
     * Content-type switches read by search: index 0 adds "movie", 1 adds "tvseries" and 2 adds
     * "live". initViews turns all three on.
     */
    private boolean[] typeFlags = new boolean[3];
    private EditText genreSpinner;
    private RelativeLayout genreLayout;
    /**
     * Package-visible so GenreDialogClickListener can write it; the first dialog entry sets 0, and
     * the value is sent unchanged in each request.
     */
    int selectedGenreId = 0;
    /**
     * Passed as a request argument; nothing in this class changes it from 0.
     */
    private int minRating = 0;
    /**
     * Written by CountryDialogClickListener, which sets 0 for the first dialog entry.
     */
    int selectedCountryId = 0;
    private RecyclerView movieRecyclerView;
    private CommonGridAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Number of the last page requested. search and the text watcher reset it to 1, the scroll
     * listener increments it, and a failed next-page request steps it back.
     */
    private int page = 1;
    /**
     * This same instance is given to the adapter in onCreate, so it is cleared and filled in place
     * rather than replaced.
     */
    private List<CommonModel> results = new ArrayList<>();
    /**
     * The scroll listener sets this true before loadNextPage, and each callback sets it back to
     * false. This keeps a second next-page request from starting while one is pending.
     */
    private boolean loading = false;
    /**
     * loadNextPage sets this when a page comes back empty, and loadPage clears it. While it is
     * true the scroll listener asks for no more pages.
     */
    boolean lastPageReached = false;

    private EditText countrySpinner;
    private RelativeLayout countryLayout;

    private Button searchButton;
    private RelativeLayout tvCategoryLayout;
    private EditText searchEditText;
    private LinearLayout rangePickerLayout;
    private RangeSeekBar yearRangeSeekBar;
    private TextView yearMinText;
    private TextView yearMaxText;

    private RangeSeekBar ratingRangeSeekBar;
    private TextView ratingMinText;
    private TextView ratingMaxText;


    /**
     * Looks up views, builds the dialog name arrays and attaches the filter, button, search and
     * text listeners. It loads no results, so it can run before the grid is built.
     */
    private void initViews() {
        searchButton = findViewById(R.id.search_btn);
        genreLayout = findViewById(R.id.genre_layout);
        genreSpinner = findViewById(R.id.genre_spinner);
        tvCategoryLayout = findViewById(R.id.tv_category_layout);
        filtersCard = findViewById(R.id.myfilters);
        noFindText = findViewById(R.id.text_nofind);
        noSearchLayout = findViewById(R.id.nosearch);
        filtersButton = findViewById(R.id.filters);
        goUpButton = findViewById(R.id.goup);
        progressBar = findViewById(R.id.item_progress_bar);
        countryLayout = findViewById(R.id.country_layout);
        countrySpinner = findViewById(R.id.country_spinner);

        // With every flag on, the type string built in search is never empty.
        typeFlags[0] = true;
        typeFlags[1] = true;
        typeFlags[2] = true;

        // Holds null when nothing is stored under this key. In that case the name array is empty,
        // the dialog has no rows, and the listener's get(i - 1) is never reached.
        List<Genre> genres = Hawk.get("GENRE_LIST");
        List<String> genre_names = new ArrayList<>();
        if (genres != null) {
            genre_names.add(0, "همه ژانر ها");
            // Each name goes one slot after its source, e.g. genres [A, B] gives
            // [first entry, A, B], so dialog index k maps to genres.get(k - 1).
            for (int i = 0; i < genres.size(); i++) {
                genre_names.add(i + 1, genres.get(i).getName());
            }
        }

        // Copies the names into the array form that setSingleChoiceItems takes.
        String[] genreNameArray = new String[genre_names.size()];
        for (int j = 0; j < genre_names.size(); j++) {
            genreNameArray[j] = genre_names.get(j);
        }

        genreSpinner.setOnClickListener(new GenreClickListener(this, genreNameArray, genres));

        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles the filters card. Hiding slides it up by its own height over 300 ms and
                // sets GONE only when the slide ends, so the card stays drawn while it moves.
                if (filtersCard.getVisibility() == View.VISIBLE) {
                    filtersCard.animate()
                            .translationY(-filtersCard.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.GONE);
                                }
                            });
                } else {
                    // Showing resets the translation to 0 and makes the card visible at once,
                    // while the downfast animation plays as well.
                    filtersCard.animate()
                            .translationY(0)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.VISIBLE);
                                }
                            });
                    filtersCard.setVisibility(View.VISIBLE);
                    filtersCard.startAnimation(AnimationUtils.loadAnimation(searchActivity.this, R.anim.downfast));
                }
            }
        });

        // Only hides the card, using the same slide-up as the filters button and search; a hidden
        // card stays hidden.
        goUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filtersCard.getVisibility() == View.VISIBLE) {
                    filtersCard.animate()
                            .translationY(-filtersCard.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.GONE);
                                }
                            });

                }
            }
        });

        // Built like the genre names, with the fixed label first and each category name one slot
        // after its source index.
        List<String> tv_category_names = new ArrayList<>();
        if (AppData.tvCategories != null) {
            tv_category_names.add(0, "All Categories");
            for (int i = 0; i < AppData.tvCategories.size(); i++) {
                tv_category_names.add(i + 1, AppData.tvCategories.get(i).getLiveTvCategory());
            }
        }
        String[] tvCategoryNameArray = new String[tv_category_names.size()];
        for (int j = 0; j < tv_category_names.size(); j++) {
            tvCategoryNameArray[j] = tv_category_names.get(j);
        }

        // Same layout as the genre names: the first entry sits at 0 and country k - 1 at index k,
        // which is the offset CountryDialogClickListener undoes.
        List<Country> countries = Hawk.get("COUNTRY_LIST");
        List<String> country_names = new ArrayList<>();

        if (countries != null) {
            country_names.add(0, "همه کشور ها");
            for (int i = 0; i < countries.size(); i++) {
                country_names.add(i + 1, countries.get(i).getName());
            }
        }
        String[] countryNameArray = new String[country_names.size()];
        for (int j = 0; j < country_names.size(); j++) {
            countryNameArray[j] = country_names.get(j);
        }

        countrySpinner.setOnClickListener(new CountryClickListener(this, countryNameArray, countries));


        rangePickerLayout = findViewById(R.id.range_picker_layout);
        yearRangeSeekBar = findViewById(R.id.range_seek_bar);
        yearMinText = findViewById(R.id.year_min);
        yearMaxText = findViewById(R.id.year_max);

        ratingRangeSeekBar = findViewById(R.id.range_seek_bar1);
        ratingMinText = findViewById(R.id.year_min1);
        ratingMaxText = findViewById(R.id.year_max1);
        searchEditText = findViewById(R.id.search_text);
        // Set min and max values for the seek bar
        yearRangeSeekBar.setMaxValue(Float.parseFloat(getString(R.string.year_range_end)));
        yearRangeSeekBar.setMinValue(Float.parseFloat(getString(R.string.year_range_start)));

        // These labels are the only record of the chosen years. loadPage and loadNextPage parse
        // them back with Integer.parseInt, so they must hold integer text whenever a request is
        // built.
        yearRangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                yearMinText.setText(String.valueOf(minValue)); // Update the min year text view
                yearMaxText.setText(String.valueOf(maxValue)); // Update the max year text view
            }
        });


        // Ratings run from 1 to 10. As with the years, the label texts are what the requests send.
        ratingRangeSeekBar.setMaxValue(10);
        ratingRangeSeekBar.setMinValue(1);
        ratingRangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                ratingMinText.setText(String.valueOf(minValue));
                ratingMaxText.setText(String.valueOf(maxValue));
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Each edit reruns the search from page one, so one request goes out per change. Empty
        // text shows the no-search layout and hides the grid; other text calls loadPage when
        // connected.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads movieRecyclerView, which onCreate assigns only after initViews returns, so
                // this relies on no text change before onCreate finishes.
                if (String.valueOf(searchEditText.getText()).equals("")) {
                    noSearchLayout.setVisibility(View.VISIBLE);
                    movieRecyclerView.setVisibility(View.GONE);
                } else {
                    if (new NetworkChecker(searchActivity.this).isConnected()) {
                        page = 1;
                        movieRecyclerView.setVisibility(View.VISIBLE);
                        noSearchLayout.setVisibility(View.GONE);
                        loadPage(page);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs from the search button: it checks the input, hides the filters card, empties the grid
     * and reloads page one.
     */
    private void search() {
        String searchText = searchEditText.getText().toString();
        String selectedTypes = "";

        // Names are joined with no separator, so all three flags on give "movietvserieslive"; the
        // string is only tested for emptiness.
        if (typeFlags[0])
            selectedTypes += "movie";
        if (typeFlags[1])
            selectedTypes += "tvseries";
        if (typeFlags[2])
            selectedTypes += "live";

        // The toast shows only when both the text and the type string are empty. Because initViews
        // turns every flag on, empty text alone still searches.
        if (TextUtils.isEmpty(searchText) && TextUtils.isEmpty(selectedTypes)) {
            new ToastHelper(this).show(getResources().getString(R.string.searcHError_message));
        } else {
            if (new NetworkChecker(this).isConnected()) {
                if (filtersCard.getVisibility() == View.VISIBLE) {
                    filtersCard.animate()
                            .translationY(-filtersCard.getHeight())
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    filtersCard.setVisibility(View.GONE);
                                }
                            });
                }
                noSearchLayout.setVisibility(View.GONE);
                // The results are cleared and the adapter notified before loadPage, so the old
                // grid does not stay on screen while the request is out.
                movieRecyclerView.removeAllViews();
                results.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadPage(page);
            } else {
                new ToastHelper(this).show(getResources().getString(R.string.no_internet));
            }
        }
    }

    ImageView filtersButton;
    ImageView goUpButton;
    RelativeLayout noSearchLayout;
    TextView noFindText;
    CardView filtersCard;

    @Override
    public void onItemClick(CommonModel model) {
        String vType;
        if (model.getIsTvseries().equals("1"))
            vType = "tvseries";
        else
            vType = "movie";
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("vType", vType);
        intent.putExtra("id", model.getVideosId());
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent, ActivityOptions.makeCustomAnimation(searchActivity.this, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
    }

    /**
     * Fetches one page and replaces the results with it. The parameter shadows the page field,
     * which callers set to 1 before calling.
     */
    public void loadPage(int page) {
        // Clearing this flag lets the scroll listener page again for the new query.
        lastPageReached = false;
        progressBar.setVisibility(View.VISIBLE);


        SearchApi apiInterface = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
        // Arguments after the fixed first string are: text, page, a fixed "movie" type, year max,
        // year min, minRating, genre id, country id, rating max and rating min. The four label
        // texts must parse as integers or NumberFormatException is thrown here.
        Call<SearchModel> call = apiInterface.getSearchData(
                "YOUR_API_KEY",
                searchEditText.getText().toString(),
                page,
                "movie",
                Integer.parseInt(yearMaxText.getText().toString()),
                Integer.parseInt(yearMinText.getText().toString()),
                minRating,
                selectedGenreId,
                selectedCountryId,
                Integer.parseInt(ratingMaxText.getText().toString()),
                Integer.parseInt(ratingMinText.getText().toString()));

        call.enqueue(new Callback<SearchModel>() {
            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                // On failure the grid keeps its current items; only the spinner and the flag are
                // reset.
                loading = false;
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                progressBar.setVisibility(View.GONE);
                // The list is cleared for every response code, so a non-200 reply leaves an empty
                // grid once notifyDataSetChanged runs.
                movieRecyclerView.removeAllViews();
                results.clear();
                if (response.code() == 200) {
                    loading = false;
                    SearchModel searchModel = response.body();
                    if (searchModel != null) {
                        results.addAll(searchModel.getMovie());
                    }
                    adapter.notifyDataSetChanged();
                    // An empty result shows the not-found text, and any item hides it.
                    if (results.size() == 0) {
                        noFindText.setVisibility(View.VISIBLE);
                    } else {
                        noFindText.setVisibility(View.GONE);
                    }
                } else {
                    loading = false;
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Appends a further page to results. It is called from the scroll listener, which has already
     * incremented page and set loading.
     */
    public void loadNextPage(int page) {
        progressBar.setVisibility(View.VISIBLE);


        SearchApi apiInterface = RetrofitClient.getRetrofitInstance().create(SearchApi.class);
        // Builds the same request as loadPage from the widgets as they are now, so filter changes
        // made since page one apply to the appended pages.
        Call<SearchModel> call = apiInterface.getSearchData(
                "YOUR_API_KEY",
                searchEditText.getText().toString(),
                page,
                "movie",
                Integer.parseInt(yearMaxText.getText().toString()),
                Integer.parseInt(yearMinText.getText().toString()),
                minRating,
                selectedGenreId,
                selectedCountryId,
                Integer.parseInt(ratingMaxText.getText().toString()),
                Integer.parseInt(ratingMinText.getText().toString()));
        call.enqueue(new Callback<SearchModel>() {
            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                loading = false;
                // Steps the field back so the next scroll retries the same page number. The
                // parameter shadows the field, hence the qualified name.
                searchActivity.this.page--;
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                progressBar.setVisibility(View.GONE);
                // Unlike loadPage, this does not clear results, so items build up across pages.
                if (response.code() == 200) {
                    loading = false;
                    SearchModel searchModel = response.body();
                    // A 200 with zero items or no body ends paging for this query until loadPage
                    // runs again.
                    if (searchModel == null || searchModel.getMovie().size() == 0) {
                        lastPageReached = true;
                    }
                    if (searchModel != null) {
                        results.addAll(searchModel.getMovie());
                    }
                    adapter.notifyDataSetChanged();
                    if (results.size() == 0) {
                        noFindText.setVisibility(View.VISIBLE);
                    } else {
                        noFindText.setVisibility(View.GONE);
                    }
                } else {
                    // A non-200 reply only clears loading, and page keeps its incremented value.
                    loading = false;
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide pair used when opening details, after super has started closing the
        // screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme calls come before setContentView so that the inflated views use the dark theme.
        ThemeUtils.applyTheme(this);
        setTheme(R.style.AppThemeDark);

        setContentView(R.layout.activity_search);
        initViews();


        // Sets the layout direction from the Persian locale, which is right-to-left, and pushes
        // the change into the resources.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());


        movieRecyclerView = findViewById(R.id.movie_rv);
        // Uses six columns in landscape and three in portrait, with 0 dp spacing passed to the
        // decoration.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            movieRecyclerView.setLayoutManager(new GridLayoutManager(searchActivity.this, 6));
            movieRecyclerView.addItemDecoration(new GridSpacingItemDecoration(6, DimensionUtils.dpToPx(searchActivity.this, 0), true));
        } else {
            movieRecyclerView.setLayoutManager(new GridLayoutManager(searchActivity.this, 3));
            movieRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DimensionUtils.dpToPx(searchActivity.this, 0), true));
        }
        movieRecyclerView.setHasFixedSize(true);
        // The adapter receives the shared results list, so later in-place edits appear after
        // notifyDataSetChanged.
        adapter = new CommonGridAdapter(results, searchActivity.this);
        adapter.setOnItemClickListener(searchActivity.this);
        movieRecyclerView.setAdapter(adapter);


        // Load the next page when the list is scrolled to the bottom
        movieRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returns false at the bottom. This check runs on every
                // scroll-state change, and the two flags stop it firing again while a page is
                // pending or after an empty page.
                if (!recyclerView.canScrollVertically(1) && !loading && !lastPageReached) {
                    page++;
                    loading = true;
                    progressBar.setVisibility(View.VISIBLE);
                    loadNextPage(page);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is consumed here with no further action, so super never receives it.
        if (item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
