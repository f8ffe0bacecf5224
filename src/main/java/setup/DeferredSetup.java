/*
 * Loads a WallpaperActivity's banner into its ad container when run, passing a TaggedCallback of
 * mode 16 that holds this runnable, so the load result comes back here.
 */
package setup;

import com.galnonia.facts.activities.WallpaperActivity;

import handlers.TaggedCallback;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Work put off until a screen's views are laid out. Its one mode, 16, shows the background
 * chooser's banner (target WallpaperActivity).
 */
public final class DeferredSetup implements Runnable {
    public final Object target;

    public DeferredSetup(int mode, Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // The cast is outside the try, so a target that is not a WallpaperActivity throws instead
        // of being logged.
        WallpaperActivity activity = (WallpaperActivity) target;
        try {
            AppConfig.loadBanner(activity, activity.adContainer, activity.adHelper, new TaggedCallback(16, this));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
