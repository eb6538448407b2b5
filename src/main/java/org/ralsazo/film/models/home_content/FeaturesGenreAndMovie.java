package org.ralsazo.film.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A featured genre of the home content with its videos.
 */
public class FeaturesGenreAndMovie {
    @SerializedName("genre_id")
    private String genreId;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("description")
    private String description;

    @SerializedName("videos")
    private List<Video> videos;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getimage_url() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
