package com.galnonia.facts.models;

/**
 * An inclusive range of record ids, minId to maxId, that a random pick is drawn from.
 */
public class IdRange {

    public int minId;
    public int maxId;

    public IdRange() {
    }

    public IdRange(int minId, int maxId) {
        this.minId = minId;
        this.maxId = maxId;
    }
}
