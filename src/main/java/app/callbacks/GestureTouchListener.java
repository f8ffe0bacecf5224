/*
 * Forwards every touch on a view to a GestureDetector whose SwipeGestureListener is given this
 * object, which carries the DetailActivity and the fixed direction "UP_DOWN".
 */
package app.callbacks;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.facts.activities.DetailActivity;

import app.adapters.SwipeGestureListener;

public final class GestureTouchListener implements View.OnTouchListener {

    public final DetailActivity detailActivity;
    public final GestureDetector gestureDetector;

    public final String direction;

    public GestureTouchListener(DetailActivity detailActivity, Context context) {
        this.detailActivity = detailActivity;
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
        this.direction = "UP_DOWN";
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns the detector's result, so the touch is consumed only when a gesture callback
        // reports that it handled it.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
