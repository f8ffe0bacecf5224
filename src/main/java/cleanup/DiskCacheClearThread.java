/*
 * Thread that clears Glide's disk cache. The caller must call start(), because calling run()
 * directly would do the clearing on the current thread.
 */
package cleanup;

import com.bumptech.glide.Glide;

import utils.AppUtils;

/**
 * Clears Glide's disk cache; that call must not run on the main thread.
 */
public final class DiskCacheClearThread extends Thread {

    public final Glide glide;

    public DiskCacheClearThread(Glide glide) {
        this.glide = glide;
    }

    @Override
    public final void run() {
        try {
            glide.clearDiskCache();
        } catch (Exception e) {
            // A failure is logged and the thread ends; no caller is told.
            AppUtils.logException(e);
        }
    }
}
