/*
 * Declares one Retrofit call that POSTs a film request as a form with the requester's name and
 * email, the film's name and a message, sending the API key in the API-KEY header and reading the
 * reply as a RatingModel.
 */
package org.ralsazo.film.network.apis;

import org.ralsazo.film.network.model.RatingModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * A user's request for a film.
 */
public interface MovieRequestApi {
    @FormUrlEncoded
    @POST("movie_request")
    Call<RatingModel> submitRequest(@Header("API-KEY") String apiKey, @Field("name") String name, @Field("email") String email,
                                    @Field("movie_name") String movieName, @Field("message") String message);
}
