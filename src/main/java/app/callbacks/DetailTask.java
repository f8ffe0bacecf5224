/*
 * Runnable for the detail screen, with the mode picking the step. Mode 0 renders the card to a
 * bitmap and stores it and a thumbnail in static MainActivity fields. It then opens
 * QuotePreviewActivity and posts mode 4 one second later to bring the controls back. Mode 1 loads
 * a banner with a CallbackDispatcher tagged 17. Mode 2 may show a swipe hint once. Mode 3 reveals
 * the content and closes the progress dialog. Any other mode calls dismiss on the dialog directly.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.QuotePreviewActivity;

import app.dispatch.CallbackDispatcher;
import utils.AppConfig;
import utils.AppUtils;

public final class DetailTask implements Runnable {
    public final int mode;
    public final DetailActivity activity;
    public DetailTask(DetailActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                try {
                    // The thumbnail is assigned before rendering, so it is replaced even when
                    // rendering later returns null.
                    MainActivity.thumbBitmap = activity.createThumbnail(activity.card);
                    Bitmap bitmap = DetailActivity.renderBitmap(activity.context, activity.card);
                    // A null bitmap means rendering produced nothing. The preview screen is not
                    // opened, and an error snackbar is shown instead.
                    if (bitmap != null) {
                        MainActivity.bannerBitmap = bitmap;
                        try {
                            Intent intent = new Intent(activity, QuotePreviewActivity.class);
                            intent.putExtra("FROM", "TEXT_QUOTE");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            AppUtils.logError(e);
                        }
                    } else {
                        AppUtils.showSnackbar(activity.card, activity.controlsLayout, activity.getResources().getString(R.string.something_wrong), -1);
                    }
                    // show the controls again shortly after
                    try {
                        Handler handler = new Handler();
                        // The restore step is posted with a 1000 ms delay whether or not the
                        // preview opened. If posting fails, the error is logged and the dialog is
                        // still dismissed below.
                        handler.postDelayed(new DetailTask(activity, 4), 1000);
                    } catch (Exception e) {
                        AppUtils.logError(e);
                    }
                    AppUtils.dismissDialog(activity.progressDialog);
                } catch (Exception e) {
                    AppUtils.logError(e);
                    AppUtils.dismissDialog(activity.progressDialog);
                    AppUtils.showSnackbar(activity.card, activity.controlsLayout, activity.getResources().getString(R.string.something_wrong), -1);
                }
                break;
            }
            case 1:
                AppConfig.loadBanner(activity.context, activity.adContainer, activity.adHelper, new CallbackDispatcher(17, this));
                break;
            case 2:
                // The hint needs four things: no ad showing, the hint not yet shown on this
                // activity, hints not disabled, and at least two stories. Setting swipeHintShown
                // then stops it from repeating.
                if (!AppConfig.adShowing && !activity.swipeHintShown && !activity.hintsDisabled) {
                    if (MainActivity.storyList != null && MainActivity.storyList.size() > 1) {
                        AppUtils.showSnackbar(activity.card, activity.controlsLayout, activity.getResources().getString(R.string.swipe_to_quotes), -1);
                        activity.swipeHintShown = true;
                    }
                }
                break;
            case 3:
                activity.contentLayout.setVisibility(View.VISIBLE);
                AppUtils.dismissDialog(activity.progressDialog);
                break;
            case 4: {
                // Controls are restored only from INVISIBLE, so GONE controls stay hidden. The ad
                // container is restored from either INVISIBLE or GONE.
                if (activity.controlsLayout.getVisibility() == View.INVISIBLE) {
                    activity.controlsLayout.setVisibility(View.VISIBLE);
                }
                if (activity.adContainer != null && (activity.adContainer.getVisibility() == View.INVISIBLE || activity.adContainer.getVisibility() == View.GONE)) {
                    activity.adContainer.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                activity.progressDialog.dismiss();
                break;
            }
        }
    }
}
