package org.ralsazo.film.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A featured genre of the home content with its videos.
 */
public class FeaturesGenreAndMovie extends AllGenre {
    @SerializedName("videos")
    private List<Video> videos;

    public String getimage_url() {
        return getImageUrl();
    }

    public List<Video> getVideos() {
        return videos;
    }
}
