/*
 * Gson maps the reply's keys onto a primary and a second slider and onto lists of all genres, all
 * countries, featured channels and featured genres with their videos. Any key missing from the
 * reply leaves its field null, so readers check before use.
 */
package org.ralsazo.film.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the home-content call. The notification call sends the same shape with the notifications
 * as the slider's slides, newest first.
 */
public class HomeContent {
    @SerializedName("slider")
    private Slider slider;

    @SerializedName("slider_second")
    private Slider sliderSecond;

    @SerializedName("all_genre")
    private List<AllGenre> allGenre;

    @SerializedName("all_country")
    private List<AllCountry> allCountry;

    @SerializedName("featured_tv_channel")
    private List<FeaturedTvChannel> featuredTvChannel;

    @SerializedName("features_genre_and_movie")
    private List<FeaturesGenreAndMovie> featuresGenreAndMovie;

    /**
     * It has no SerializedName, so Gson matches it by the field name homeContentId; it is set
     * through setHomeContentId and has no getter.
     */
    private int homeContentId;

    public Slider getSlider() {
        return slider;
    }

    /**
     * The getter's name is all lower case, unlike the others.
     */
    public Slider getslidersecond() {
        return sliderSecond;
    }

    public List<AllGenre> getAllGenre() {
        return allGenre;
    }

    public List<AllCountry> getAllCountry() {
        return allCountry;
    }

    public List<FeaturedTvChannel> getFeaturedTvChannel() {
        return featuredTvChannel;
    }

    public List<FeaturesGenreAndMovie> getFeaturesGenreAndMovie() {
        return featuresGenreAndMovie;
    }

    public void setHomeContentId(int homeContentId) {
        this.homeContentId = homeContentId;
    }
}
