package com.galnonia.facts.models;

/**
 * One article document (collection AppConfig2.articlesCollection): type is "Facts" for this
 * app, header the short heading, description the body, image the picture URL, src the source
 * link.
 */
public class ArticleModel {

    public int id;
    public String type;
    public String title;
    public String header;
    public String description;
    public String image;
    public String author;
    public String src;

    public ArticleModel() {
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /** Never null: the list tap logs articles without a header under their id. */
    public final String getHeader() {
        return header == null ? "" : header;
    }

    public final void setHeader(String header) {
        this.header = header;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getImage() {
        return image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getSrc() {
        return src;
    }

    public final void setSrc(String src) {
        this.src = src;
    }
}
