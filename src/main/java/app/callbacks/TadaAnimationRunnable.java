/*
 * Plays a 1.5-second Tada animation on the main activity's info icon, repeated five times, when
 * run. The icon is checked for null first, so a run before the icon exists does nothing.
 */
package app.callbacks;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galnonia.facts.activities.MainActivity;

public final class TadaAnimationRunnable implements Runnable {

    public final MainActivity activity;

    public TadaAnimationRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.infoIcon != null) {
            YoYo.with(Techniques.Tada)
                    .duration(1500)
                    .repeat(5)
                    .playOn(this.activity.infoIcon);
        }
    }
}
