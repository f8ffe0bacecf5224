/*
 * Plain holder for one photo from either online source; setters fill it, getters read url,
 * thumbnail, author and authorId, and id can be set but has no getter here.
 */
package com.galnonia.facts.models;

/**
 * One online photo: url is the full image, thumbnail the grid image, author the credit.
 */
public class PhotoModel {

    public String id;
    public String url;
    public String thumbnail;
    /**
     * The display name, kept apart from authorId so the shown credit need not be the source
     * handle.
     */
    public String author;
    /**
     * The author's handle at the source: the Unsplash username or the Pixabay user id.
     */
    public String authorId;

    public final void setId(String id) {
        this.id = id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getThumbnail() {
        return thumbnail;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getAuthorId() {
        return authorId;
    }

    public final void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
}
