/*
 * Holds one live TV category name as Gson decodes it from the live_tv_category key.
 */
package org.ralsazo.film.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A live TV category.
 */
public class TvCategory {
    @SerializedName("live_tv_category")
    private String liveTvCategory;

    public String getLiveTvCategory() {
        return liveTvCategory;
    }
}
