/*
 * Holds one genre entry that Gson decodes from the configuration's genre list; the id stays text.
 */
package org.ralsazo.film.models.single_details;

import com.google.gson.annotations.SerializedName;

/**
 * A genre of the configuration's genre list.
 */
public class Genre {
    @SerializedName("genre_id")
    private String genreId;

    @SerializedName("name")
    private String name;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }
}
