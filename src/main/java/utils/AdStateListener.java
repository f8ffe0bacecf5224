/*
 * Lets list screens implement onAdStateChanged; the default onAdVisibilityChanged forwards each
 * banner result to it unchanged.
 */
package utils;

/**
 * The list screens' form of AdVisibilityListener: onAdStateChanged receives the same value.
 */
public interface AdStateListener extends AdVisibilityListener {
    void onAdStateChanged(boolean isVisible);

    @Override
    default void onAdVisibilityChanged(boolean isVisible) {
        onAdStateChanged(isVisible);
    }
}
