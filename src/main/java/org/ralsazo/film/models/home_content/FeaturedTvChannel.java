/*
 * Gson maps the live_tv_id, tv_name, thumbnail_url, stream_from and stream_url keys onto read-only
 * fields. The name and thumbnail are what a channel row shows.
 */
package org.ralsazo.film.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A featured live TV channel of the home content.
 */
public class FeaturedTvChannel {
    @SerializedName("live_tv_id")
    private String liveTvId;

    @SerializedName("tv_name")
    private String tvName;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    /**
     * Kept alongside the stream URL as a plain string.
     */
    @SerializedName("stream_from")
    private String streamFrom;

    @SerializedName("stream_url")
    private String streamUrl;

    public String getLiveTvId() {
        return liveTvId;
    }

    public String getTvName() {
        return tvName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getStreamFrom() {
        return streamFrom;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
