/*
 * Keeps the headline pager's dot indicators in step with the page: on each selection every child
 * of MainActivity.indicatorLayout is walked and the child at the selected index gets the "on"
 * drawable, every other one the "off" drawable.
 */
package pager;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;

import utils.AppUtils;

/**
 * Headlines pager: the indicator of the selected page is lit, the others dimmed.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final MainActivity activity;

    /**
     * mode is accepted but not stored.
     */
    public PageChangeCallback(MainActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        try {
            int count = activity.indicatorLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                // Each child must be an ImageView; otherwise the cast throws, the failure is
                // logged and the remaining dots keep their old state.
                ImageView indicator = (ImageView) activity.indicatorLayout.getChildAt(i);
                // With three dots and position 1, dots 0 and 2 go off and dot 1 on; a position
                // past the last dot leaves all off.
                int drawable = i == position ? R.drawable.page_indicator_on : R.drawable.page_indicator_off;
                indicator.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), drawable));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
