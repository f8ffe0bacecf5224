/*
 * Reacts to page changes in the quote image pager. It stores the new position on the activity,
 * then looks up the quote at that position in MainActivity.detailItems. It sets the favourite
 * button's icon and tag from the activity's preferences, may record the swipe hint preference, and
 * asks AppConfig to set up ads and count the click.
 */
package app.callbacks;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailQuoteImageActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.Quote;

import utils.AppConfig;

public final class DetailQuoteImagePageListener extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
    private final DetailQuoteImageActivity activity;

    public DetailQuoteImagePageListener(DetailQuoteImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        final DetailQuoteImageActivity a = activity;
        // The position is stored before the list check, so it updates even when the list is null
        // or empty.
        a.currentPosition = position;

        if (MainActivity.detailItems != null && MainActivity.detailItems.size() != 0) {
            // The cast requires the item at each pager position to be a Quote.
            Quote quote = (Quote) MainActivity.detailItems.get(a.currentPosition);
            int fav_resourse;

            if (a.myPreferences.isFavourite(quote)) {
                fav_resourse = R.drawable.ic_favorite_black;
            } else {
                fav_resourse = R.drawable.ic_favorite_unselect;
            }

            a.favoriteButton.setImageResource(fav_resourse);
            // The tag mirrors the drawable id, so the current favourite state can be read back
            // from the button itself.
            a.favoriteButton.setTag(fav_resourse);

            // Once the app has launched more than three times and the hint is not disabled, this
            // writes true to the preference on each page change.
            if (!a.swipeToastDisabled && MainActivity.launchCount > 3) {
                a.myPreferences.putBoolean("KEY_SWIPE_QUOTE_TOAST", true);
            }

            AppConfig.setupAds(a.instance, false);
            AppConfig.countClick();
        }
    }
}
