/*
 * Mutable static defaults that any class can change at run time; both start as the single id
 * "quotes".
 */
package utils;

/**
 * Comma-separated ids of the picture sets the picture lists pick from.
 */
public final class CategoryConfig {
    public static String generalCategories = "quotes";
    public static String pictureCategories = "quotes";

    private CategoryConfig() {
    }
}
