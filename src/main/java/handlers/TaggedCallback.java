/*
 * Routes two kinds of callback by the mode fixed at construction: item taps go to the category
 * opener or to the text facts row handler, and ad visibility changes go to a banner fallback.
 * target is kept as Object and every cast of it happens before the try blocks, so a mode paired
 * with the wrong target throws to the caller, while failures after the cast are caught and logged.
 */
package handlers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.CategoryListActivity;
import com.galnonia.facts.activities.DetailActivity;
import com.galnonia.facts.activities.PictureQuotesListActivity;
import com.galnonia.facts.activities.TextQuotesListActivity;
import com.galnonia.facts.activities.WallpaperActivity;
import com.galnonia.facts.models.CategoryModel;
import com.galnonia.facts.models.QuoteModel;

import adapters.ItemClickListener;
import app.callbacks.PictureQuotesListTask;
import setup.DeferredSetup;
import utils.AdVisibilityListener;
import utils.AppConfig;
import utils.AppUtils;

/**
 * Mode 18: a tap in the category grid (target CategoryListActivity) opens that category's facts.
 * Mode 22: a tap in a row of the text facts list (target TextQuotesListActivity).
 * Modes 16 and 20: when a banner failed, the shared banner is shown in the container of the
 * background chooser (target DeferredSetup) or of the picture facts list (target
 * PictureQuotesListTask). Each method casts target to the type its mode needs.
 */
public final class TaggedCallback implements ItemClickListener, AdVisibilityListener {
    public final int mode;
    public final Object target;

    public TaggedCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        switch (mode) {
            case 22:
                onQuoteRowClick(view, position, item);
                break;
            // Every mode other than 22 treats the tap as a category tap, so the target must then
            // be a CategoryListActivity.
            default: {
                CategoryListActivity activity = (CategoryListActivity) target;
                try {
                    CategoryModel category = (CategoryModel) item;
                    // A null item opens nothing and counts no click.
                    if (category != null) {
                        AppConfig.countClick();
                        Intent intent = new Intent(activity, TextQuotesListActivity.class);
                        intent.putExtra("MAIN_CATEGORY_NAME", category.getCategoryName());
                        // The numeric id travels as text; a category id of 7 is sent as "7".
                        intent.putExtra("MAIN_CATEGORY_ID", String.valueOf(category.getCategoryId()));
                        activity.startActivity(intent);
                        AppUtils.logEvent(activity.analytics, activity.tag, "CATEGORY", String.valueOf(category.getCategoryName()));
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
            }
        }
    }

    /**
     * A tap in a row of the text facts list: the card opens DetailActivity at that row, the
     * buttons toggle the favourite, copy the text or save the card (the buttons' tag) as an image.
     */
    private void onQuoteRowClick(View view, int position, Object item) {
        TextQuotesListActivity activity = (TextQuotesListActivity) target;
        // action stays empty when the item is null or a step throws before its branch finishes,
        // and then no event is logged.
        String action = "";
        try {
            QuoteModel quote = (QuoteModel) item;
            if (quote == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.quote_favourite) {
                // Anything other than "1", including null, becomes "1"; "1" becomes "0".
                quote.setFavourite("1".equals(quote.getFavourite()) ? "0" : "1");
                if (activity.dataLoader != null) {
                    // Persists the row's current read flag together with the new favourite value.
                    activity.dataLoader.updateStory(quote.getId(), quote.getRead(), quote.getFavourite());
                }
                if (activity.adapter != null) {
                    // Only the tapped row is rebound, so its favourite icon reflects the new
                    // value.
                    activity.adapter.notifyItemChanged(position);
                }
                action = "1".equals(quote.getFavourite()) ? "FAVOURITE_ADD" : "FAVOURITE_REMOVE";
            } else if (id == R.id.quote_copy) {
                activity.copyDescription(position);
                AppUtils.showSnackbar(activity.rootLayout, activity.recyclerView, activity.getString(R.string.text_copied), -1);
                action = "COPY_TEXT";
            } else if (id == R.id.quote_save) {
                // The save button's tag must hold the card's RelativeLayout; anything else makes
                // the cast throw and the failure is logged.
                TextQuotesListActivity.saveImageAsync(activity, (RelativeLayout) view.getTag());
                action = "SAVE_IMAGE";
            } else {
                AppConfig.countClick();
                // Marked read before the intent is built, so STORY_READ always carries "1".
                quote.setRead("1");
                if (activity.dataLoader != null) {
                    activity.dataLoader.updateStory(quote.getId(), "1", quote.getFavourite());
                }
                Intent intent = new Intent(activity, DetailActivity.class);
                intent.putExtra("STORY_POS", position);
                intent.putExtra("STORY_DESCRIPTION", quote.getDescription());
                intent.putExtra("STORY_ID", String.valueOf(quote.getId()));
                intent.putExtra("STORY_READ", quote.getRead());
                intent.putExtra("STORY_FAVOURITE", quote.getFavourite());
                activity.startActivity(intent);
                action = "OPEN_DETAIL";
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Logged outside the try, once per tap whose branch completed.
        if (!action.isEmpty()) {
            AppUtils.logEvent(activity.analytics, activity.tag, "LIST_TEXT_QUOTES", action);
        }
    }

    @Override
    public final void onAdVisibilityChanged(boolean isVisible) {
        // Only a banner turning invisible triggers the fallback, and only when a shared banner
        // exists.
        if (isVisible || AppConfig.bannerAd == null) {
            return;
        }
        switch (mode) {
            case 16: {
                // In mode 16 the target is a DeferredSetup whose own target is the
                // WallpaperActivity.
                WallpaperActivity activity = (WallpaperActivity) ((DeferredSetup) target).target;
                FrameLayout adContainer = activity.adContainer;
                if (adContainer != null) {
                    try {
                        // The failed banner is cleared before the shared one is placed in the same
                        // container.
                        adContainer.removeAllViews();
                        // The container sits at the bottom of the screen's RelativeLayout.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adContainer.setLayoutParams(params);
                        AppConfig.showBanner(activity, adContainer, activity.analytics);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
                break;
            }
            default: {
                PictureQuotesListActivity activity = ((PictureQuotesListTask) target).activity;
                FrameLayout adContainer = activity.adContainer;
                if (adContainer != null) {
                    try {
                        adContainer.removeAllViews();
                        // Unlike mode 16 there is no bottom alignment rule; the container only
                        // gets the banner's height.
                        adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight));
                        AppConfig.showBanner(activity, adContainer, activity.analytics);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
                break;
            }
        }
    }
}
