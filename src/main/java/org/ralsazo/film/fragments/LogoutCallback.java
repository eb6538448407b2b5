package org.ralsazo.film.fragments;

import org.ralsazo.film.network.model.RatingModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the logout request's reply. Neither branch changes app state, so the local logout never
 * waits on it.
 */
class LogoutCallback implements Callback {
    final LogoutListener listener;

    LogoutCallback(LogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null)
            ((RatingModel)response.body()).getStatus().equalsIgnoreCase("success");
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
