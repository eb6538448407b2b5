/*
 * Declares Retrofit calls that each POST a form-encoded body, with the API key in the API-KEY
 * header and the fields named by the Field annotations. Each method only builds a Call, which must
 * be executed or enqueued to reach the server. Every reply is decoded into RatingModel, so callers
 * check its status and message.
 */
package org.ralsazo.film.network.apis;

import org.ralsazo.film.network.model.RatingModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Invite codes and the free subscription claims of devices and social actions.
 */
public interface FavouriteApi {
    /**
     * Sends the social value along with both the user and the device that claim the free
     * subscription.
     */
    @FormUrlEncoded
    @POST("social_free_sub")
    Call<RatingModel> add_telegram_insta_free_sub(@Header("API-KEY") String apiKey, @Field("user_id") String userId,
                                                  @Field("device_id") String deviceId, @Field("social") String social);

    @FormUrlEncoded
    @POST("device_free_sub")
    Call<RatingModel> verifydevicefreesub(@Header("API-KEY") String apiKey, @Field("device_id") String deviceId);

    /**
     * The reply's user_rates_count carries how many users have used this user's invite code.
     */
    @FormUrlEncoded
    @POST("invite_code")
    Call<RatingModel> verifyinvitecode(@Header("API-KEY") String apiKey, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("user_invited")
    Call<RatingModel> checkuserinvited(@Header("API-KEY") String apiKey, @Field("user_id") String userId);

    /**
     * Sends the entered code together with the user and the device that use it.
     */
    @FormUrlEncoded
    @POST("use_invite_code")
    Call<RatingModel> verifyinvitebyuser(@Header("API-KEY") String apiKey, @Field("user_id") String userId,
                                         @Field("code") String code, @Field("device_id") String deviceId);
}
