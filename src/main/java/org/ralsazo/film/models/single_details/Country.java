/*
 * Holds one country entry that Gson decodes from the configuration's country list; the id stays
 * text.
 */
package org.ralsazo.film.models.single_details;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the configuration's country list.
 */
public class Country {
    @SerializedName("country_id")
    private String countryId;

    @SerializedName("name")
    private String name;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }
}
