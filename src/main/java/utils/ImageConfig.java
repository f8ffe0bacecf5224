package utils;

/**
 * Query text added to picture URLs when appendQuery is set (system property facts.image.query).
 */
public final class ImageConfig {
    public static String queryValue = System.getProperty("facts.image.query", "");
    public static boolean appendQuery = !queryValue.isEmpty();

    private ImageConfig() {
    }
}
