/*
 * Receives the reply to the logout request that LogoutListener sends. It compares a non-null
 * body's status with success and ignores failures, so the local logout in LogoutListener goes
 * ahead whatever the server answers.
 */
package org.ralsazo.film.fragments;

import org.ralsazo.film.network.model.RatingModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LogoutCallback implements Callback<RatingModel> {
    final LogoutListener listener;

    LogoutCallback(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
        if (response.body() != null)
            response.body().getStatus().equalsIgnoreCase("success");
    }

    @Override
    public void onFailure(Call<RatingModel> call, Throwable t) {
    }
}
