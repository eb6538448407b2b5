package org.ralsazo.film.network.apis;

import org.ralsazo.film.network.model.SearchModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * One page of the films and series whose title holds the query and that pass the filters; genre and
 * country 0 mean all, the year and rating ranges are inclusive.
 */
public interface SearchApi {
    @GET("search")
    Call<SearchModel> getSearchData(@Header("API-KEY") String apiKey, @Query("q") String query, @Query("page") int page,
                                    @Query("type") String type, @Query("year_to") int yearMax, @Query("year_from") int yearMin,
                                    @Query("min_rating") int minRating, @Query("genre_id") int genreId,
                                    @Query("country_id") int countryId, @Query("rating_to") int ratingMax,
                                    @Query("rating_from") int ratingMin);
}
