/*
 * Holder for one stories row plus a display-only background id; it is the FactModel the detail
 * screen reads, through getDescription.
 */
package com.galnonia.facts.models;

/**
 * One text fact (a row of the local "stories" table). read and favourite hold "0" or "1".
 */
public class QuoteModel implements FactModel {

    public int id;
    public String description;
    /**
     * Both flags start as "0", matching the table defaults, so a model built without them reads as
     * unread and not favourite; the unread-first query sorts "0" before "1".
     */
    public String read = "0";
    public String favourite = "0";
    /** The list background chosen for this fact (not stored). */
    public int backgroundId;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getRead() {
        return read;
    }

    /**
     * Any string is kept; the table and its queries expect only "0" or "1".
     */
    public final void setRead(String read) {
        this.read = read;
    }

    public final String getFavourite() {
        return favourite;
    }

    public final void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public final int getBackgroundId() {
        return backgroundId;
    }

    public final void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }
}
