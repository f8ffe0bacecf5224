/*
 * Reveals the wallpaper screen once it is ready. It makes the root layout visible, closes the
 * progress dialog, and plays a pulse animation on one of two source buttons.
 */
package app.callbacks;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.WallpaperActivity;

import utils.AppUtils;

public final class WallpaperPulseTask implements Runnable {
    private final WallpaperActivity activity;

    public WallpaperPulseTask(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final WallpaperActivity a = activity;
        a.rootLayout.setVisibility(View.VISIBLE);
        AppUtils.dismissDialog(a.progressDialog);
        // The button choice alternates with the launch count. Even counts pick the first button in
        // the choice below, and odd counts pick the second. For example, launch 4 gives parity 0
        // and launch 5 gives 1.
        int parity = MainActivity.launchCount % 2;
        MaterialButton target = (parity == 0) ? a.unsplashButton : a.pixabayButton;
        // Each pulse lasts 1500 ms with repeat(5), and only the chosen button is animated.
        YoYo.with(Techniques.Pulse).duration(1500).repeat(5).playOn(target);
    }
}
