/*
 * Receives the results of the main activity's local database queries and remote requests, with the
 * mode fixed at construction saying how to read each result. Modes 3 and 4 take a JSON string and
 * a long status for the remote database copy, and every other mode passes a list to handleList.
 * The list modes form the dashboard's load sequence: mode 5 queries pictures with a mode 6
 * callback, which queries articles with a mode 7 callback, which hands the dashboard query to
 * DashboardListCallback.
 */
package app.callbacks;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.SplashScreenActivity;
import com.galnonia.facts.models.CategoryModel;
import com.galnonia.facts.models.QuoteModel;

import app.results.ResultCallback;
import utils.AppUtils;

import java.util.ArrayList;

public final class MainResultCallback extends ResultCallback {

    public final int mode;
    public final MainActivity activity;

    public MainResultCallback(final MainActivity activity, final int mode) {
        super();

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(final Object result) {
        switch (this.mode) {
            case 0:
                handleList((ArrayList<?>) result);
                break;
            case 1:
                handleList((ArrayList<?>) result);
                break;
            case 2:
                handleList((ArrayList<?>) result);
                break;
            case 3:
                // Mode 3 carries the downloaded JSON. A null response marks the database as not
                // ready, logs the failure and shows the no-internet snackbar.
                final String jsonResponse = (String) result;
                try {
                    if (jsonResponse != null) {
                        this.activity.copyRemoteDatabase(jsonResponse);
                    } else {
                        this.activity.prefs.putBoolean("KEY_IS_DB_READY", false);

                        AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "DB", "MAIN_FAILED");
                        AppUtils.showSnackbar(this.activity.rootLayout,
                                this.activity.adContainer,
                                this.activity.getResources().getString(R.string.internet_not_available_msg),
                                -1);
                    }
                } catch (final Exception e) {
                    AppUtils.showSnackbar(this.activity.rootLayout,
                            this.activity.adContainer,
                            this.activity.getResources().getString(R.string.internet_not_available_msg),
                            -1);
                    AppUtils.logException(e);
                } finally {
                    // The finally block posts a ReloadRunnable to the main looper in every
                    // outcome, so progress is turned off whether the copy started, the response
                    // was null or an exception occurred.
                    new Handler(Looper.getMainLooper()).post(new ReloadRunnable(this, 1));
                }
                break;
            case 4:
                // Mode 4 reports the copy result as a long in which -1 marks failure. The result
                // must be a non-null Long, since the cast unboxes it.
                final long isSuccess = (long) result;
                if (isSuccess != -1) {
                    this.activity.prefs.putBoolean("KEY_IS_DB_READY", true);

                    AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "DB_REMOTE_COPY", "TRUE");
                    // On success the progress is hidden on the UI thread, the activity is
                    // finished, SplashScreenActivity is started from the application context, and
                    // finishAffinity then closes the remaining activities of the task.
                    this.activity.runOnUiThread(new DbCopyResultRunnable(this, 0));
                    this.activity.finish();
                    this.activity.startActivity(new Intent(this.activity.getApplicationContext(), SplashScreenActivity.class));
                    this.activity.finishAffinity();
                } else {
                    // On failure the activity stays open, and mode 1 of DbCopyResultRunnable hides
                    // the progress and shows the no-internet snackbar.
                    this.activity.runOnUiThread(new DbCopyResultRunnable(this, 1));

                    AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "DB_REMOTE_COPY", "FALSE");
                }
                break;
            case 5:
                handleList((ArrayList<?>) result);
                break;
            case 6:
                handleList((ArrayList<?>) result);
                break;
            default:
                handleList((ArrayList<?>) result);
                break;
        }
    }

    /**
     * Handles list results for every mode except 3 and 4, which onResult consumes itself. Rows are
     * cast to QuoteModel or CategoryModel depending on the mode, so a list of another type fails
     * with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public final void handleList(final ArrayList<?> result) {
        switch (this.mode) {
            case 0:
                // Mode 0 answers MainClickListener's action 0 when no story was cached. The first
                // row opens in DetailActivity with the same extras plus a FROM value, and
                // String.valueOf turns null fields into the text null. An empty or null result
                // opens nothing and leaves the loading dialog as it is.
                if (result != null && result.size() > 0) {
                    final QuoteModel story = (QuoteModel) result.get(0);
                    final String quote = String.valueOf(story.getDescription());
                    final String quoteId = String.valueOf(story.getId());
                    final String isRead = String.valueOf(story.getRead());
                    final String isFavourite = String.valueOf(story.getFavourite());

                    final Intent intent = new Intent(this.activity, DetailActivity.class);
                    intent.putExtra("STORY_POS", 0);
                    intent.putExtra("STORY_DESCRIPTION", quote);
                    intent.putExtra("STORY_ID", quoteId);
                    intent.putExtra("STORY_READ", isRead);
                    intent.putExtra("STORY_FAVOURITE", isFavourite);
                    intent.putExtra("FROM", this.activity.getResources().getString(R.string.from_share));
                    this.activity.startActivity(intent);
                    AppUtils.dismissDialog(this.activity.loadingDialog);
                }
                break;
            case 1:
                // Mode 1 loads the banner rows. Every row is appended to bannerItems, remote sync
                // starts, and the ready flag is written only while isDbReady is still false.
                if (result != null && result.size() > 0) {
                    if (result.size() >= 1) {
                        for (int k = 0; k < result.size(); k++) {
                            final QuoteModel quote = (QuoteModel) result.get(k);
                            this.activity.bannerItems.add(quote);
                        }
                    }
                    this.activity.syncRemoteData();
                    if (!this.activity.isDbReady) {
                        this.activity.prefs.putBoolean("KEY_IS_DB_READY", true);
                        this.activity.isDbReady = true;
                    }
                } else {
                    // An empty or null result hides the pager but still attempts the sync. It then
                    // clears the ready flag and shows both the no-network dialog and the on-screen
                    // error layout.
                    this.activity.dashboardPager.setVisibility(View.GONE);

                    this.activity.syncRemoteData();
                    try {
                        this.activity.prefs.putBoolean("KEY_IS_DB_READY", false);

                        AppUtils.dismissDialog(this.activity.loadingDialog);
                        AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "NO_NETWORK", "SHOW_DIALOG");
                        // The dialog's try-again and close buttons map to MainClickListener codes
                        // 12 and 13. setCancelable(false) means only those buttons can close it.
                        this.activity.networkDialog = new Dialog(this.activity, R.style.ExitDialogTheme);
                        this.activity.networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        this.activity.networkDialog.setCancelable(false);
                        this.activity.networkDialog.setContentView(R.layout.network_dialog);
                        this.activity.networkDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        this.activity.networkDialog.getWindow().setBackgroundDrawableResource(R.color.gallerytransparent);

                        final AppCompatImageView closeIcon = this.activity.networkDialog.findViewById(R.id.closeIcon);
                        final AppCompatImageView noInternet = this.activity.networkDialog.findViewById(R.id.noInternet);
                        final MaterialButton tryAgain = this.activity.networkDialog.findViewById(R.id.tryAgain);

                        tryAgain.setOnClickListener(new MainClickListener(this.activity, 12));
                        closeIcon.setOnClickListener(new MainClickListener(this.activity, 13));

                        this.activity.networkDialog.show();
                        final ObjectAnimator bellAnimator = ObjectAnimator.ofFloat(noInternet, "translationY", -35f);
                        bellAnimator.setDuration(1000);
                        bellAnimator.setStartDelay(600);
                        bellAnimator.start();
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                    // The error layout is set up in its own try block, so a failure building the
                    // dialog does not keep it hidden. Its button maps to code 14, and the pulse
                    // image repeats ten times.
                    try {
                        final LinearLayout errorLayout = this.activity.findViewById(R.id.errorLayout);
                        final MaterialButton tryButton = this.activity.findViewById(R.id.tryButton);
                        final AppCompatImageView pulseImage = this.activity.findViewById(R.id.pulseImage);

                        tryButton.setOnClickListener(new MainClickListener(this.activity, 14));
                        errorLayout.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Pulse)
                                .duration(1500)
                                .repeat(10)
                                .playOn(pulseImage);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
                break;
            case 2:
                if (result != null && result.size() > 0) {
                    // Mode 2 caches the first row as currentStory, which MainClickListener's
                    // action 0 then opens directly without another query.
                    this.activity.currentStory = (QuoteModel) result.get(0);
                    this.activity.showStoryCard();
                }
                break;
            case 5:
                // Modes 5, 6 and the default each keep only the first four rows, and only when at
                // least four arrived: six rows add four, three rows add none. The next query runs
                // either way, so a short result does not stall the sequence.
                if (result != null && result.size() >= 4) {
                    for (int i = 0; i < 4; i++) {
                        final CategoryModel category = (CategoryModel) result.get(i);
                        this.activity.pendingQuotes.add(category);
                    }
                }
                try {
                    final String query = AppUtils.picturesQuery();
                    this.activity.localDatabase.runQuery(query, new MainResultCallback(this.activity, 6));
                } catch (Exception e) {
                    AppUtils.logException(e);
                    // If building or starting the next query throws, the sequence stops there and
                    // the loading dialog is closed.
                    AppUtils.dismissDialog(this.activity.loadingDialog);
                }
                break;
            case 6:
                if (result != null && result.size() >= 4) {
                    for (int i = 0; i < 4; i++) {
                        final CategoryModel category = (CategoryModel) result.get(i);
                        this.activity.pendingPictures.add(category);
                    }
                }
                try {
                    final String query = AppUtils.articlesQuery();
                    this.activity.localDatabase.runQuery(query, new MainResultCallback(this.activity, 7));
                } catch (Exception e) {
                    AppUtils.dismissDialog(this.activity.loadingDialog);
                    AppUtils.logException(e);
                }
                break;
            default:
                if (result != null && result.size() >= 4) {
                    for (int i = 0; i < 4; i++) {
                        final CategoryModel category = (CategoryModel) result.get(i);
                        this.activity.pendingArticles.add(category);
                    }
                }
                try {
                    final String query = AppUtils.dashboardQuery();
                    // The last step hands the dashboard query to DashboardListCallback rather than
                    // to another mode of this class.
                    this.activity.localDatabase.runQuery(query, new DashboardListCallback(this.activity));
                } catch (Exception e) {
                    AppUtils.dismissDialog(this.activity.loadingDialog);
                    AppUtils.logException(e);
                }
                break;
        }
    }
}
