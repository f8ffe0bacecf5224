/*
 * Two static settings; by default nothing is appended to picture URLs.
 */
package utils;

/**
 * Query text added to picture URLs when appendQuery is set.
 */
public final class ImageConfig {
    public static String queryValue = "";
    public static boolean appendQuery = false;

    private ImageConfig() {
    }
}
