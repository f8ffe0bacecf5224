/*
 * Feeds GestureDetector events into the detail activity reached through touchListener. onDown
 * accepts every press, and onFling decides whether the gesture was a vertical swipe that was both
 * long enough and fast enough.
 */
package app.adapters;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.callbacks.GestureTouchListener;
import utils.AppUtils;

/**
 * Turns a fling on the fact into a move through the list (GestureTouchListener's direction is
 * always "UP_DOWN"): an upward fling shows the next fact and a downward one the previous.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public static final int SWIPE_THRESHOLD = 100;
    public static final int SWIPE_VELOCITY_THRESHOLD = 100;

    public final GestureTouchListener touchListener;

    public SwipeGestureListener(GestureTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true marks the down event as handled, and GestureDetector reports that back
        // from onTouchEvent for this event.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Either event can arrive null; such a fling is reported as not handled.
            if (e1 == null || e2 == null) {
                return false;
            }
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Vertical travel must beat horizontal travel, and both limits must be passed. A fling
            // 150 px up and 40 px across at -800 px/s passes and shows the next fact; a fling of
            // only 80 px up does not.
            if (Math.abs(diffY) > Math.abs(diffX) && Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY < 0) {
                    touchListener.detailActivity.showNext();
                } else {
                    touchListener.detailActivity.showPrevious();
                }
                return true;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return false;
    }
}
