/*
 * Both bounds are inclusive and unchecked; nothing here ensures minId is at most maxId.
 */
package com.galnonia.facts.models;

/**
 * An inclusive range of record ids, minId to maxId, that a random pick is drawn from.
 */
public class IdRange {

    public int minId;
    public int maxId;
}
