/*
 * Handles taps on picture-quote list items and the database load for that list. onItemClick
 * records the tapped quote and finds its index in the shared MainActivity.detailItems by id. It
 * counts the click, then branches on the tapped view: retry the image, toggle the favourite, share
 * or download, or open the full-screen viewer. Each branch names an analytics event, which is
 * reported at the end. onDataSnapshot turns each child into a Quote marked with its stored
 * favourite state and appends it to activity.quotes. Both it and onDataError then call
 * loadSessionQuotes, so the list carries on after a failure.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailQuoteImageActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.PictureQuotesListActivity;
import com.galnonia.facts.models.Quote;

import java.util.ArrayList;

import adapters.ItemSelectionListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import realtime.DatabaseFailure;
import realtime.Snapshot;
import realtime.ValueListener;
import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;
import utils.ImageConfig;

public final class PictureQuotesActions implements ValueListener, ItemSelectionListener {
    public final PictureQuotesListActivity activity;
    public PictureQuotesActions(PictureQuotesListActivity a) {
        this.activity = a;
    }
    // —— ItemSelectionListener ——
    @Override
    public final void onItemClick(View v, int position, Object o) {
        AppUtils.hideKeyboard(activity.activity);
        activity.selectedQuote = (Quote) o;
        int selectedId = activity.selectedQuote.getId();
        // storyPos stays 0 when detailItems is null or no id matches, so an unmatched quote opens
        // or edits the first item. Example: ids [4, 7, 9] with a selected id of 7 give storyPos 1.
        int storyPos = 0;
        try {
            if (MainActivity.detailItems != null) {
                int sz = MainActivity.detailItems.size();
                for (int i = 0; i < sz; i++) {
                    Quote quote = (Quote) MainActivity.detailItems.get(i);
                    if (quote.getId() == selectedId) {
                        storyPos = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        AppConfig.countClick();
        // An empty event name means no branch recorded an action, and that suppresses tracking at
        // the end.
        String event = "";
        if (v.getId() == R.id.layout_picture_quotes_errorImage) {
            event = "PIC_RELOAD";
            // retry loading this image in place
            View root = activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
            AppCompatImageView progress = root.findViewById(R.id.layout_picture_quotes_progressBar);
            AppCompatImageView errorImage = root.findViewById(R.id.layout_picture_quotes_errorImage);
            Quote quote = activity.selectedQuote;
            try {
                // The query string is appended only when ImageConfig.appendQuery is set. Otherwise
                // an empty string is passed.
                String imageUrl = AppUtils.buildUrl(quote.getP(), ImageConfig.appendQuery ? AppUtils.buildQuery(ImageConfig.queryValue) : "");
                com.bumptech.glide.Glide.with(activity)
                        .load(imageUrl).timeout(15000)
                        .placeholder(R.drawable.drawable_background)
                        .error(R.drawable.drawable_gradient_accent)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .listener(new ImageLoadListener(activity, 0, errorImage))
                        .into(progress);
            } catch (Exception e) {
                AppUtils.logError(e);
            }
        } else if (v.getId() == R.id.list_item_picture_base_linearLayout) {
            event = "PIC_FAVOURITE";
            // toggle favourite
            ImageView favouriteIv = activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_item_picture_base_favouriteIcon);
            try {
                // Favourite flags are the strings "0" and "1". The new value becomes "1" only when
                // the current one is "0", so any other stored value counts as a favourite and gets
                // switched off.
                String favourite = "0";
                if (MainActivity.detailItems != null && MainActivity.detailItems.get(storyPos) != null) {
                    Quote thisQuote = (Quote) MainActivity.detailItems.get(storyPos);
                    if (thisQuote != null) {
                        if (thisQuote.getFavourite().equals("0")) {
                            favourite = "1";
                        }
                        ((Quote) MainActivity.detailItems.get(storyPos)).setFavourite(favourite);
                        String message = favourite.equals("1") ? activity.getString(R.string.add_favourites) : activity.getString(R.string.remove_favourites);
                        AppUtils.showSnackbar(activity.snackbarLayout, activity.recyclerView, message, 500);
                        // Preferences are updated only when the icon view is found. If favouriteIv
                        // is null, only the in-memory flag changes.
                        if (favouriteIv != null) {
                            if (favourite.equals("1")) {
                                favouriteIv.setImageResource(R.drawable.ic_favourite_red);
                                // Adding a favourite is also the point where a rating prompt may
                                // be offered.
                                activity.preferences.addFavourite(activity.selectedQuote);
                                AppUtils.maybeShowRating(activity, activity.preferences, activity.progressDialog, activity.analytics);
                            } else {
                                favouriteIv.setImageResource(R.drawable.ic_favourite_white);
                                AppPreferences prefs = activity.preferences;
                                Quote selected = activity.selectedQuote;
                                try {
                                    // Removal reads the whole favourites list, removes
                                    // selectedQuote by equals and saves the list back. A null list
                                    // is left untouched.
                                    ArrayList favourites = prefs.getFavourites();
                                    if (favourites != null) {
                                        favourites.remove(selected);
                                        prefs.saveFavourites(favourites);
                                    }
                                } catch (Exception e) {
                                    AppUtils.logError(e);
                                }
                            }
                        }
                    }
                } else {
                    AppUtils.showSnackbar(activity.snackbarLayout, activity.recyclerView, activity.getString(R.string.something_wrong), -1);
                }
            } catch (Exception e) {
                AppUtils.logError(e);
                AppUtils.dismissDialog(activity.progressDialog);
            }
        } else if (v.getId() == R.id.list_item_picture_base_shareIcon) {
            event = "PIC_SHARE";
            // Share and download both run the same bitmap load. Only the tracked event name
            // differs.
            PictureQuotesListActivity.loadQuoteBitmap(activity, activity.selectedQuote);
        } else if (v.getId() == R.id.list_item_picture_base_downloadIcon) {
            event = "PIC_DOWNLOAD";
            PictureQuotesListActivity.loadQuoteBitmap(activity, activity.selectedQuote);
        } else {
            if (activity.selectedQuote != null) {
                event = "PIC_OPEN_VIEW";
                Intent intent = new Intent(activity.activity, DetailQuoteImageActivity.class);
                intent.putExtra("STORY_POS", storyPos);
                activity.startActivity(intent);
            }
            // The preference is set once more than five taps have been counted and the app has
            // launched more than twice. This check uses the count before the current tap is added.
            // showFullScreenToast itself is not changed here.
            if (!activity.showFullScreenToast && activity.tapCount > 5 && MainActivity.launchCount > 2) {
                activity.preferences.putBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", true);
            }
            int tapCount = activity.tapCount;
            tapCount += 1;
            activity.tapCount = tapCount;
            // The incremented count is kept on the activity and written to preferences under this
            // key on every tap.
            activity.preferences.putInt("KEY_FULL_SCREEN_PICTURE_QUOTE_TAP_COUNT", tapCount);
        }
        if (!event.isEmpty()) {
            AppUtils.trackEvent(activity.analytics, activity.className, "LIST_IMAGE_QUOTES", event);
        }
    }
    // —— ValueListener ——
    @Override
    public final void onDataSnapshot(Snapshot snapshot) {
        for (Object child : snapshot.getChildren()) {
            // A child whose value does not map to a Quote comes back null and is skipped.
            Quote model = (Quote) ((Snapshot) child).getValue(Quote.class);
            if (model != null) {
                // The favourite state comes from local preferences, not from the database record.
                model.setFavourite(activity.preferences.isFavourite(model) ? "1" : "0");
                activity.quotes.add(model);
            }
        }
        AppUtils.trackEvent(activity.analytics, activity.className, "FIREBASE_DB", "FIREBASE_DB");
        // This runs only after every child has been appended, so loadSessionQuotes sees the full
        // database batch.
        activity.loadSessionQuotes();
    }
    @Override
    public final void onDataError(DatabaseFailure error) {
        activity.loadSessionQuotes();
    }
}
