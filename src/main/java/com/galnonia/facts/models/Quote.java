/*
 * Holder for one picture fact whose identity is its id alone: equals and hashCode ignore every
 * other field, so in a set or as a map key a copy with a different favourite flag still counts as
 * the same quote.
 */
package com.galnonia.facts.models;

/**
 * One picture fact: p is the image path, a the author, au the author's link, favourite "0" or
 * "1". Two quotes are equal when their ids are, so a stored favourite matches a loaded one.
 */
public class Quote {

    public int id;
    public String p;
    public String a;
    public String au;
    /**
     * Starts as "0", so a quote built without a flag counts as not favourite.
     */
    public String favourite = "0";

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getP() {
        return p;
    }

    public final void setP(String p) {
        this.p = p;
    }

    public final String getA() {
        return a;
    }

    public final void setA(String a) {
        this.a = a;
    }

    public final void setAu(String au) {
        this.au = au;
    }

    public final String getFavourite() {
        return favourite;
    }

    public final void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Quote && ((Quote) o).id == id;
    }

    @Override
    public final int hashCode() {
        return id;
    }
}
