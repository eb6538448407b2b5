package org.ralsazo.film.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login call: a status ("success" or not), the server's message and the signed-in
 * user; expire_date (dd-MM-yyyy) is there only while the user has a subscription.
 */
public class User {
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("user_status")
    private String userStatus;

    @SerializedName("profile_image_url")
    private String profileImageUrl;

    @SerializedName("expire_date")
    private String expireDate;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
