package org.ralsazo.film.network.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.ralsazo.film.models.single_details.Country;
import org.ralsazo.film.models.single_details.Genre;

/**
 * The app's configuration, which the splash screen loads and keeps in Hawk and RemoteConfig.
 */
public class AppConfig {
    /**
     * Visibility flags arrive as text, not booleans, so a check must compare against the server's
     * string.
     */
    @SerializedName("country_visible")
    private String countryVisible;

    @SerializedName("livetv_visible")
    private String liveTvVisible;

    @SerializedName("share_visible")
    private String shareVisible;

    @SerializedName("update_link")
    private String updateLink;

    /**
     * Text as well; it must be parsed before any numeric comparison.
     */
    @SerializedName("version_code")
    private String versionCode;

    @SerializedName("support_type")
    private String supportType;

    @SerializedName("support_link")
    private String supportLink;

    @SerializedName("copyright")
    private String copyright;

    /**
     * Either list is null when its key is missing from the reply.
     */
    @SerializedName("genre")
    private List<Genre> genre;

    @SerializedName("country")
    private List<Country> country;

    public String getCountryVisible() {
        return countryVisible;
    }

    public String getLiveTvVisible() {
        return liveTvVisible;
    }

    public String getShareVisible() {
        return shareVisible;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getSupportType() {
        return supportType;
    }

    public String getSupportLink() {
        return supportLink;
    }

    public String getCopyright() {
        return copyright;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<Country> getCountry() {
        return country;
    }
}
