/*
 * Global mutable switches read and set statically; both image sources start enabled.
 */
package utils;

/**
 * Switches for optional content. Premium is not purchased unless a purchase sets it.
 */
public final class FeatureFlags {
    public static boolean isPremium = false;
    public static boolean showUnsplash = true;
    public static boolean showPixabay = true;

    private FeatureFlags() {
    }
}
