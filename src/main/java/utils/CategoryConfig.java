package utils;

/**
 * Comma-separated ids of the picture sets the picture lists pick from. The system properties
 * facts.categories.general and facts.categories.pictures replace the defaults.
 */
public final class CategoryConfig {
    public static String generalCategories = System.getProperty("facts.categories.general", "quotes");
    public static String pictureCategories = System.getProperty("facts.categories.pictures", "quotes");

    private CategoryConfig() {
    }
}
