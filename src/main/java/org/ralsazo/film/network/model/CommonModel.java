package org.ralsazo.film.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A film or series in the search results. is_tvseries is "1" for a series.
 */
public class CommonModel {
    @SerializedName("videos_id")
    private String videosId;

    @SerializedName("title")
    private String title;

    @SerializedName("is_tvseries")
    private String isTvseries;

    @SerializedName("poster_url")
    private String posterUrl;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
