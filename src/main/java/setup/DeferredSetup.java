package setup;

import com.galnonia.facts.activities.WallpaperActivity;

import handlers.TaggedCallback;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Work put off until a screen's views are laid out. Mode 16 shows the background chooser's banner
 * (target WallpaperActivity); any other mode closes that screen's progress dialog.
 */
public final class DeferredSetup implements Runnable {
    public final int mode;
    public final Object target;

    public DeferredSetup(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        WallpaperActivity activity = (WallpaperActivity) target;
        try {
            switch (mode) {
                case 16:
                    AppConfig.loadBanner(activity, activity.adContainer, activity.adHelper, new TaggedCallback(16, this));
                    break;
                default:
                    AppUtils.dismissDialog(activity.progressDialog);
                    break;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
