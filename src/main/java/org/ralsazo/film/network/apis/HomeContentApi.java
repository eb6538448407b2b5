/*
 * Declares Retrofit calls: three GETs for the configuration, the home content and the
 * notifications, and two form POSTs for signing in and out. Each sends the API key in the API-KEY
 * header and only builds a Call, which must be executed or enqueued.
 */
package org.ralsazo.film.network.apis;

import org.ralsazo.film.models.home_content.HomeContent;
import org.ralsazo.film.network.model.AppConfig;
import org.ralsazo.film.network.model.RatingModel;
import org.ralsazo.film.network.model.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The app's configuration, the home content, the notifications, and signing in and out.
 */
public interface HomeContentApi {
    @GET("config")
    Call<AppConfig> getConfiguration(@Header("API-KEY") String apiKey);

    @GET("home_content")
    Call<HomeContent> getHomeContent(@Header("API-KEY") String apiKey);

    /**
     * Notifications are decoded into the same HomeContent type as the home content.
     */
    @GET("notifications")
    Call<HomeContent> getnotifContent(@Header("API-KEY") String apiKey);

    /**
     * The reply's status tells success from refusal; its message is what to show on refusal.
     */
    @FormUrlEncoded
    @POST("login")
    Call<User> login(@Header("API-KEY") String apiKey, @Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("logout")
    Call<RatingModel> logoutUser(@Header("API-KEY") String apiKey, @Field("user_id") String userId, @Field("device_id") String deviceId);
}
