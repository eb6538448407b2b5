/*
 * Builds a ListView in code, returns it at once, and fills it when Retrofit's notification call
 * replies. The notifications arrive as the slides of the reply's slider. Each one becomes a
 * two-line row, and its id is merged into the seen list stored in Hawk.
 */
package org.ralsazo.film;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.ralsazo.film.models.home_content.HomeContent;
import org.ralsazo.film.models.home_content.Slide;
import org.ralsazo.film.network.RetrofitClient;
import org.ralsazo.film.network.apis.HomeContentApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom sheet that lists the server's notifications and stores their ids in Hawk
 * "notofocation_watch" as seen, which HomeFragment reads to decide how the bell looks.
 */
public class NotificationDialog extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list starts empty and is filled later by the callback, because the view must be
        // returned before the reply arrives.
        ListView listView = new ListView(getContext());
        HomeContentApi api = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        api.getnotifContent("YOUR_API_KEY").enqueue(new Callback<HomeContent>() {
            @Override
            public void onResponse(Call<HomeContent> call, Response<HomeContent> response) {
                // isAdded guards against a reply that arrives after the sheet is gone, when
                // getContext would return null.
                if (response.code() == 200 && response.body() != null && isAdded()) {
                    showNotifications(listView, response.body().getSlider().getSlideArrayList());
                }
            }

            @Override
            public void onFailure(Call<HomeContent> call, Throwable t) {
            }
        });
        return listView;
    }

    private void showNotifications(ListView listView, List<Slide> slides) {
        List<String> rows = new ArrayList<>();
        // An empty list stands in when the key has not been stored yet.
        List<String> seenIds = Hawk.get("notofocation_watch", new ArrayList<>());
        for (Slide slide : slides) {
            rows.add(slide.getTitle() + "\n" + slide.getDescription());
            // The contains check keeps ids unique, so opening the sheet again does not grow the
            // stored list with duplicates.
            if (!seenIds.contains(slide.getId())) {
                seenIds.add(slide.getId());
            }
        }
        // The list is written back only when it holds at least one id.
        if (!seenIds.isEmpty()) {
            Hawk.put("notofocation_watch", seenIds);
        }
        // simple_list_item_1 is a single TextView, so the newline shows the title on one line and
        // the description below it.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }
}
