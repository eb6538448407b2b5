/*
 * Gson maps id, title, description and image_link onto read-only fields. The slider uses the title
 * and image link, while the notification sheet uses the title, the description and the id.
 */
package org.ralsazo.film.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A slide of a slider, or a notification.
 */
public class Slide {
    /**
     * The notification sheet compares this id with the ids already stored as seen.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("image_link")
    private String imageLink;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLink() {
        return imageLink;
    }
}
