/*
 * Gson maps genre_id, name, image_url and description onto the fields. FeaturesGenreAndMovie
 * extends this class, inheriting these mappings and getters and adding its videos.
 */
package org.ralsazo.film.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A genre of the home content.
 */
public class AllGenre {
    @SerializedName("genre_id")
    private String genreId;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("description")
    private String description;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}
