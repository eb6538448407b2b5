/*
 * Holds one page of search results that Gson decodes from the movie key into CommonModel entries.
 */
package org.ralsazo.film.network.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of search results.
 */
public class SearchModel {
    @SerializedName("movie")
    private List<CommonModel> movie;

    /**
     * Null when the reply has no movie key.
     */
    public List<CommonModel> getMovie() {
        return movie;
    }
}
