// Stands in for AdMob's banner AdView: a plain FrameLayout that "loads" at once on the calling
// thread. Loads succeed unless a test sets AdManager.loadError; destroy stops further loads.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdManager extends FrameLayout implements AdLifecycle {
    /**
     * The error every following load reports; null (the default) lets loads succeed.
     */
    public static AdLoadError loadError = null;

    public String adUnitId;
    public AdEventListener listener;
    public boolean loaded, destroyed;

    public AdManager(Context context) {
        super(context);
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once and takes no request, unlike AdMob's AdView, whose loadAd(AdRequest) reports
     * back later and requires the ad size and unit id to be set first.
     */
    public final void loadAd() {
        if (destroyed) {
            return;
        }
        AdLoadError error = loadError;
        if (error == null) {
            loaded = true;
            // A grey 320 x 50 dp banner with the word "Ad" marks where a real banner would be drawn.
            setBackgroundColor(Color.LTGRAY);
            TextView word = new TextView(getContext());
            word.setText("Ad");
            word.setGravity(Gravity.CENTER);
            float dp = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(word, new LayoutParams((int) (320 * dp), (int) (50 * dp), Gravity.CENTER));
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else {
            loaded = false;
            if (listener != null) {
                listener.onAdFailed(error);
            }
        }
    }

    public final void resume() {
    }

    public final void pause() {
    }

    @Override
    public final void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
        removeAllViews();
    }
}
