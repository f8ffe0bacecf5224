/*
 * The detail screen reads a fact's text only through getDescription.
 */
package com.galnonia.facts.models;

/**
 * A fact shown by the detail screen; the entries of the fact list are the database's
 * QuoteModel rows.
 */
public interface FactModel {

    String getDescription();
}
