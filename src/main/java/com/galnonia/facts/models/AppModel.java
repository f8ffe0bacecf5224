/*
 * Plain holder for one app listing, filled and read through its setters and getters or its public
 * fields; every value is kept as a string, the rating included, so no parsing or range check
 * happens here.
 */
package com.galnonia.facts.models;

/**
 * One trending app: its name, description, package name (for the store page), icon URL and
 * rating text.
 */
public class AppModel {

    public String name;
    public String description;
    public String packageName;
    public String iconUrl;
    public String rating;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getPackageName() {
        return packageName;
    }

    /**
     * Kept as given with no check; the store page is opened from this value, so it must match the
     * app's package exactly.
     */
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getRating() {
        return rating;
    }

    public final void setRating(String rating) {
        this.rating = rating;
    }
}
