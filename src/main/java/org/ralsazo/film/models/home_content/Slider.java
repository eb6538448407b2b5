package org.ralsazo.film.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A slider: its type ("disable" hides it) and its slides.
 */
public class Slider {
    @SerializedName("slider_type")
    private String sliderType;

    @SerializedName("slide")
    private ArrayList<Slide> slide;

    public String getSliderType() {
        return sliderType;
    }

    public ArrayList<Slide> getSlideArrayList() {
        return slide;
    }
}
