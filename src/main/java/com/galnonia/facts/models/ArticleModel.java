/*
 * Read-only holder for one article: its fields are public and set from outside, only getters are
 * offered, and getHeader turns a missing header into an empty string.
 */
package com.galnonia.facts.models;

/**
 * One article document (collection AppConfig.articlesCollection), filled from its fields:
 * header the short heading, description the body, image the picture URL, src the source link.
 */
public class ArticleModel {

    /**
     * A plain int, so it reads as 0 when never set.
     */
    public int id;
    public String title;
    public String header;
    public String description;
    public String image;
    public String author;
    public String src;

    public final int getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    /** Never null: the list tap logs articles without a header under their id. */
    public final String getHeader() {
        return header == null ? "" : header;
    }

    public final String getDescription() {
        return description;
    }

    public final String getImage() {
        return image;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getSrc() {
        return src;
    }
}
