/*
 * Fetches the trending apps JSON from Firebase Storage and, on success, passes the raw bytes to a
 * TaggedWrapper in mode 0 bound to the activity.
 */
package app.callbacks;

import com.galnonia.facts.activities.MainActivity;
import com.google.firebase.storage.FirebaseStorage;

import app.consent.TaggedWrapper;
import tasks.SuccessListener;
import utils.AppUtils;

/**
 * Off-main-thread dashboard work. Its one mode, 1, downloads the trending apps list
 * ("data/trending_apps.json" in Storage); its bytes go to the dashboard through
 * TaggedWrapper.onData.
 */
public final class MainBackgroundTask implements Runnable, SuccessListener {

    public final MainActivity activity;

    public MainBackgroundTask(final MainActivity activity, final int mode) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Without a connection nothing is requested, and onSuccess never runs.
            if (AppUtils.hasConnection(this.activity)) {
                FirebaseStorage.getInstance().getReference().child("data/trending_apps.json")
                        .getBytes(1024 * 1024).addSuccessListener(this);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        new TaggedWrapper(0, this.activity).onData((byte[]) result);
    }
}
