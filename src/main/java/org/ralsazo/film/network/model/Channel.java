/*
 * Holds one live TV channel that code fills through its setters. No field has a SerializedName, so
 * if Gson ever decoded it, fields would match by their own names.
 */
package org.ralsazo.film.network.model;

/**
 * A live TV channel as the home row shows it.
 */
public class Channel {
    private String liveTvId;

    private String tvName;

    private String thumbnailUrl;

    private String streamFrom;

    private String streamUrl;

    public String getTvName() {
        return tvName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * The setters store values as given, with no checks, so null is kept as is.
     */
    public void setLiveTvId(String liveTvId) {
        this.liveTvId = liveTvId;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setStreamFrom(String streamFrom) {
        this.streamFrom = streamFrom;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
