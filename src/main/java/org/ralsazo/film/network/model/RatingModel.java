package org.ralsazo.film.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the server's account and invite calls: a status ("success" or not), a message and, for
 * the invite code, how many users have used it.
 */
public class RatingModel {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("user_rates_count")
    private String userRatesCount;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getuser_rates_count() {
        return userRatesCount;
    }
}
