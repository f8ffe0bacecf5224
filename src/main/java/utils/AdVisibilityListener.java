/*
 * Single-method callback that receives a banner's load result as a boolean.
 */
package utils;

/**
 * Told whether a screen's banner loaded (true) or failed (false); on false the screen shows the
 * shared banner in its own container.
 */
public interface AdVisibilityListener {
    void onAdVisibilityChanged(boolean isVisible);
}
