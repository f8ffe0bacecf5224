/*
 * Plain holder for one category tile: setters fill it and getters read it back, except type, which
 * can be set but has no getter here.
 */
package com.galnonia.facts.models;

/**
 * One category (a row of the local "categories" table, or a home-row entry). typeId is the id
 * a tap opens (the category id of its facts, or 1111/2222/3333/4444 for the home row); imageID
 * is the drawable resolved for the tile.
 */
public class CategoryModel {

    public int categoryId;
    public String categoryName;
    public String type;
    /**
     * A tap opens this id rather than categoryId; for home-row entries it holds one of the fixed
     * ids, not a table row id.
     */
    public int typeId;
    /**
     * Left at 0 until a drawable is resolved and set.
     */
    public int imageID;

    public final int getCategoryId() {
        return categoryId;
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final int getImageID() {
        return imageID;
    }

    public final void setImageID(int imageID) {
        this.imageID = imageID;
    }
}
