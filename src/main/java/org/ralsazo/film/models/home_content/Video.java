/*
 * Holds one video entry of the home content as Gson decodes it. Each private field is filled from
 * the JSON key named in its SerializedName annotation, and the getters only hand those values
 * back. Every value, flags, ratings and counts included, stays the server's text, so callers
 * compare or parse strings themselves.
 */
package org.ralsazo.film.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A film or series of a featured genre. is_tvseries is "0" for a film.
 */
public class Video {
    /**
     * A key missing from the JSON leaves its field null, so any getter here can return null.
     */
    @SerializedName("videos_id")
    private String videosId;

    @SerializedName("title")
    private String title;

    /**
     * A flag kept as text, like is_tvseries and is_persian.
     */
    @SerializedName("is_paid")
    private String isPaid;

    @SerializedName("is_tvseries")
    private String isTvseries;

    @SerializedName("release")
    private String release;

    @SerializedName("imdb_rating")
    private String imdbRating;

    @SerializedName("slug")
    private String slug;

    @SerializedName("video_quality")
    private String videoQuality;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("poster_url")
    private String posterUrl;

    @SerializedName("runtime")
    private String runtime;

    @SerializedName("total_view")
    private String totalView;

    @SerializedName("is_persian")
    private String isPersian;

    @SerializedName("description")
    private String description;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getRelease() {
        return release;
    }

    /**
     * The getter name doesn't follow the field name, so callers must use this exact spelling; the
     * same holds for gettotal_view and getisPersian.
     */
    public String getimdbrating() {
        return imdbRating;
    }

    public String getSlug() {
        return slug;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getRuntime() {
        return runtime;
    }

    public String gettotal_view() {
        return totalView;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getDescription() {
        return description;
    }
}
