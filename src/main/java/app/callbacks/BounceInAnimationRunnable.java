/*
 * Plays a 1.5-second BounceIn animation on the main activity's notification bell, repeated three
 * times, whenever this runnable runs; nothing happens if the bell view is still null.
 */
package app.callbacks;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galnonia.facts.activities.MainActivity;

public final class BounceInAnimationRunnable implements Runnable {

    public final MainActivity activity;

    public BounceInAnimationRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.notificationBell != null) {
            YoYo.with(Techniques.BounceIn)
                    .duration(1500)
                    .repeat(3)
                    .playOn(this.activity.notificationBell);
        }
    }
}
