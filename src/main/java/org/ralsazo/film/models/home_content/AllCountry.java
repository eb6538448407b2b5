/*
 * Gson fills the fields from the keys country_id, name and image_url. There are no setters, so the
 * values are read-only once parsed.
 */
package org.ralsazo.film.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the home content.
 */
public class AllCountry {
    @SerializedName("country_id")
    private String countryId;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
