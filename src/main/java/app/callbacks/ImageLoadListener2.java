package app.callbacks;

import android.graphics.drawable.Drawable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.facts.activities.DetailQuoteImageActivity;

import adapters.RecyclerViewPicQuoteDashboardAdapter;
import utils.AppUtils;

/**
 * kind decides what payload is: kind 0 expects a DetailQuoteImageActivity, any other kind a
 * RecyclerViewPicQuoteDashboardAdapter. A mismatch throws ClassCastException.
 */
public final class ImageLoadListener2 implements v1.f_2 {
    private final int kind;
    private final Object payload;

    public ImageLoadListener2(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void h(j1.B_2 e) {
        final Object it = payload;
        switch (kind) {
            case 0: {
                DetailQuoteImageActivity activity = (DetailQuoteImageActivity) it;
                AppUtils.dismissDialog(activity.progressDialog);
                AppUtils.logFailure();
                AppUtils.logEvent(activity.analytics, activity.className, "DETAIL_IMAGE_QUOTE", "RELOAD_FAILED");
                break;
            }
            default: {
                AppUtils.logFailure();
                RecyclerViewPicQuoteDashboardAdapter adapter = (RecyclerViewPicQuoteDashboardAdapter) it;
                AppUtils.logEvent((FirebaseAnalytics) adapter.analytics, "MainActivity", "RecyclerViewPicQuoteDashboardAdapter", "LOAD_FAILED_" + AppUtils.errorSuffix(""));
            }
        }
    }

    // Called when the resource is successfully loaded
    @Override
    public void g(Object resource, Object model, w1.g_2 target, h1.a_2 dataSource, boolean isFirstResource) {
        // The resource is cast to Drawable before branching. Only kind 0 reacts, closing its
        // progress dialog and logging success, and other kinds do nothing.
        Drawable it = (Drawable) resource;
        final Object temp = payload;
        switch (kind) {
            case 0: {
                DetailQuoteImageActivity activity = (DetailQuoteImageActivity) temp;
                AppUtils.dismissDialog(activity.progressDialog);
                AppUtils.logEvent(activity.analytics, activity.className, "DETAIL_IMAGE_QUOTE", "RELOAD_SUCCESS");
            }
        }
    }
}
