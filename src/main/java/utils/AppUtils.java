/*
 * Static helpers shared across the app's screens, with no instances and a few shared static
 * fields. Most public methods are aliases that forward to one implementation, so a change to that
 * implementation reaches every alias. The UI helpers move to the main thread when called from
 * another thread, and they log failures instead of throwing them. The rating flow shares
 * reviewManager, reviewInfo and MainActivity.showRatingPrompt with maybeShowRating. That flag and
 * the stored KEY_APP_RATING decide whether the prompt appears, and showing the prompt clears the
 * flag. Remote URLs come from system properties, not from app resources.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.ArticleModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import appreview.ReviewToken;
import ratings.RatingCompleteListener;
import review.ReviewClient;

/**
 * Shared helpers: logging and analytics events, dialogs and snackbars, connectivity, click
 * feedback, links, the remote URLs and the local database queries.
 */
public final class AppUtils {
    /**
     * Log tag for every log call in this class and for MediaScanListener.
     */
    public static final String TAG = "Facts";
    /**
     * Shared delay before follow-up tasks; 2000 ms once a launch finds a connection.
     */
    public static int networkDelay = 1000;
    /**
     * Image loads that failed since the error state was last cleared.
     */
    public static int loadFailures = 0;
    /**
     * Created on the first showRatingDialog call and reused after that. The Rate button's handler
     * reads it again when tapped.
     */
    public static ReviewClient reviewManager;
    /**
     * Read when Rate is tapped. While it is null, the store page opens instead of the in-app
     * review.
     */
    public static ReviewToken reviewInfo;

    /**
     * Everything is static, so instances are never made.
     */
    private AppUtils() {
    }

    // ---- local database queries (rows: id, name, type, type_id -> CategoryModel)

    public static String categoriesQuery() {
        // Each accessor returns a constant held by app.consent.ResultCallback, so the query text
        // is edited there, not here.
        return app.consent.ResultCallback.CATEGORIES_QUERY;
    }

    public static String picturesQuery() {
        return app.consent.ResultCallback.PICTURES_QUERY;
    }

    public static String articlesQuery() {
        return app.consent.ResultCallback.ARTICLES_QUERY;
    }

    public static String dashboardQuery() {
        return app.consent.ResultCallback.DASHBOARD_QUERY;
    }

    // ---- logging and analytics

    public static void logException(Throwable e) {
        // A null throwable logs nothing. String.valueOf turns a null message into the text "null"
        // instead of failing.
        if (e != null) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Same as logException.
     */
    public static void logError(Throwable e) {
        logException(e);
    }

    /**
     * Sends one event named by category with the screen and the value as parameters. A missing
     * analytics instance sends nothing.
     */
    public static void logEvent(FirebaseAnalytics analytics, String screen, String category, String value) {
        if (analytics == null) {
            return;
        }
        // Building or sending the event can fail. The failure is only logged, so analytics can
        // never break the calling screen.
        try {
            Bundle params = new Bundle();
            params.putString("screen_name", screen);
            params.putString("value", value);
            analytics.logEvent(category, params);
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Alias of logEvent, like trackEvent below.
     */
    public static void logAnalyticsEvent(FirebaseAnalytics analytics, String screen, String category, String value) {
        logEvent(analytics, screen, category, value);
    }

    public static void trackEvent(FirebaseAnalytics analytics, String screen, String category, String value) {
        logEvent(analytics, screen, category, value);
    }

    /**
     * Counts a failed image load.
     */
    public static void noteLoadFailure() {
        // The count grows until clearErrorState resets it, and the running total goes into the
        // warning: the third failure logs "Image load failed (3)".
        loadFailures++;
        Log.w(TAG, "Image load failed (" + loadFailures + ")");
    }

    public static void logFailure() {
        noteLoadFailure();
    }

    public static void clearErrorState() {
        // Resets the count that noteLoadFailure and getErrorCode share.
        loadFailures = 0;
    }

    /**
     * The prefix followed by the number of failed loads since the error state was cleared.
     */
    public static String getErrorCode(String prefix) {
        // For example, prefix "E" after two failures gives "E2".
        return prefix + loadFailures;
    }

    public static String errorSuffix(String prefix) {
        return getErrorCode(prefix);
    }

    // ---- dialogs, snackbars, keyboard

    /**
     * A snackbar on the parent view, above the anchor when there is one; from another thread it
     * is posted to the main thread.
     */
    public static void showSnackbar(View parent, View anchor, String message, int duration) {
        // A thread without a looper also fails this check and gets posted. The posted call
        // re-enters this method on the main thread and then takes the direct path.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showSnackbar(parent, anchor, message, duration));
            return;
        }
        // Snackbar.make throws when the parent has no suitable ancestor to attach to. That failure
        // is logged, and nothing is shown.
        try {
            Snackbar snackbar = Snackbar.make(parent, message, duration);
            if (anchor != null) {
                snackbar.setAnchorView(anchor);
            }
            snackbar.show();
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * A progress dialog that is not cancelable and not yet shown.
     */
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        // The title must be dropped before setContentView, because window features cannot be
        // requested once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        // Back cannot close it. Only dismissDialog, or showProgressDialog with show false, removes
        // it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Aliases of createLoadingDialog.
     */
    public static Dialog createDialog(Activity activity) {
        return createLoadingDialog(activity);
    }

    public static Dialog createProgressDialog(Activity activity) {
        return createLoadingDialog(activity);
    }

    /**
     * With show set, shows the dialog (created when null) with the message, or the default one when
     * the message is empty; otherwise dismisses it. Returns the dialog.
     */
    public static Dialog showProgressDialog(Activity activity, Dialog dialog, boolean show, String message) {
        // The dialog is returned even after a failure, so the caller keeps its reference.
        try {
            if (show) {
                // The caller must keep the returned dialog so that later calls reuse it and can
                // dismiss it.
                if (dialog == null) {
                    dialog = createLoadingDialog(activity);
                }
                // The message view is looked up on every call. A layout without loading_message
                // just keeps its text.
                TextView text = dialog.findViewById(R.id.loading_message);
                if (text != null) {
                    text.setText(message == null || message.isEmpty() ? activity.getString(R.string.please_wait) : message);
                }
                // The isShowing check prevents a second show. Showing a dialog on a finishing
                // activity can throw, so that case is skipped.
                if (!dialog.isShowing() && !activity.isFinishing()) {
                    dialog.show();
                }
            } else {
                // With show false, a null dialog is fine and is returned unchanged.
                dismissDialog(dialog);
            }
        } catch (Exception e) {
            logException(e);
        }
        return dialog;
    }

    public static Dialog toggleProgress(Activity activity, Dialog dialog, boolean show, String message) {
        return showProgressDialog(activity, dialog, show, message);
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            // A null or hidden dialog is a no-op. Failures while dismissing, such as a window that
            // is already gone, are only logged.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void hideDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * Hides the progress view, on the main thread.
     */
    public static void hideProgress(View progress) {
        if (progress == null) {
            return;
        }
        // Views may only be changed on the main thread, so other threads queue the change through
        // the view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            progress.setVisibility(View.GONE);
        } else {
            progress.post(() -> progress.setVisibility(View.GONE));
        }
    }

    /**
     * A snackbar on the view: the message, or the no-internet text when it is empty (the only
     * call reports a failure).
     */
    public static void showStatus(View rootView, Context context, boolean success, String message) {
        // The long snackbar has no anchor. The success argument plays no part in the result.
        String text = message == null || message.isEmpty() ? context.getString(R.string.internet_not_available_msg) : message;
        showSnackbar(rootView, null, text, Snackbar.LENGTH_LONG);
    }

    public static void showNetworkError(Context context) {
        // Same main-thread hop as showSnackbar, because a Toast is shown from the main thread
        // here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showNetworkError(context));
            return;
        }
        try {
            Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void hideKeyboard(Activity activity) {
        try {
            View focus = activity.getCurrentFocus();
            // With nothing focused, the decor view's window token is used, so the keyboard can
            // still be hidden.
            if (focus == null) {
                focus = activity.getWindow().getDecorView();
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    // ---- connectivity

    public static boolean isNetworkAvailable(Context context) {
        try {
            // A missing service, or any exception, counts as offline, so callers never see an
            // error from this check.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // An active network must exist and be connected, so a network that is still connecting
            // gives false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            logException(e);
            return false;
        }
    }

    /**
     * isOnline, hasConnection and isInternetAvailable are all plain aliases of isNetworkAvailable.
     */
    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasConnection(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    // ---- click feedback and animation

    private static void playClick(Context context) {
        // Plays the system key-click sound. A missing audio service plays nothing, and failures
        // are logged.
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Every method from here to initScreen only plays the key click, whatever its name says.
     */
    public static void clickFeedback(Context context) {
        playClick(context);
    }

    public static void tapFeedback(Context context) {
        playClick(context);
    }

    public static void performClickFeedback(Context context) {
        playClick(context);
    }

    public static void performTapFeedback(Context context) {
        playClick(context);
    }

    public static void trackClick(Context context) {
        playClick(context);
    }

    public static void trackScreen(Context context) {
        playClick(context);
    }

    public static void prepareAction(Context context) {
        playClick(context);
    }

    public static void prepareNavigation(Context context) {
        playClick(context);
    }

    public static void prepareTransition(Context context) {
        playClick(context);
    }

    public static void initScreen(Context context) {
        playClick(context);
    }

    /**
     * Plays the view's own click sound. A null view is ignored, and playMenuFeedback does the
     * same.
     */
    public static void playTapFeedback(View view) {
        if (view != null) {
            view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
        }
    }

    public static void playMenuFeedback(View view) {
        if (view != null) {
            view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
        }
    }

    public static void animateTap(Context context, View view) {
        try {
            // A 300 ms Pulse on the view. Any failure from the animation library is logged.
            YoYo.with(Techniques.Pulse).duration(300L).playOn(view);
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void animateView(Context context, View view) {
        try {
            // A 500 ms RubberBand, with failures logged as in animateTap.
            YoYo.with(Techniques.RubberBand).duration(500L).playOn(view);
        } catch (Exception e) {
            logException(e);
        }
    }

    // ---- links, sharing, settings

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an Activity needs NEW_TASK; without it
        // the start throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // ActivityNotFoundException reaches the callers. openUrl logs it, and openStorePage uses
        // it to fall back to the web.
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        try {
            // Any failure, including having no app that can view the link, is logged and otherwise
            // ignored.
            startView(context, Uri.parse(url));
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Alias of openUrl.
     */
    public static void openAppLink(Context context, String link) {
        openUrl(context, link);
    }

    /**
     * The store app's page for the package, or the web page when no store app is there.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            startView(context, Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            // openUrl catches its own failure, so the fallback cannot throw out of this method.
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void openAppSettings(Context context) {
        try {
            // The system's details screen for this app's own package.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void shareApp(Activity activity) {
        try {
            // The shared text is the app name, a newline, and the store link for this package.
            String text = activity.getString(R.string.app_name) + "\n"
                    + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser lets the user pick the target app, under the share_via title.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * Marks that the storage permission explanation was shown.
     */
    public static void markPermissionShown(Context context) {
        // Writes true under this key; nothing in this class reads it.
        AppPreferences.getInstance(context).putBoolean("KEY_STORAGE_PERMISSION_SHOWN", true);
    }

    // ---- rating

    /**
     * Shows the rating prompt only while it is due.
     */
    public static void maybeShowRating(Activity activity, AppPreferences prefs, Dialog dialog, FirebaseAnalytics analytics) {
        // All three must hold: the launch flag is set, preferences are given, and the app is not
        // yet marked rated. Null preferences never show the prompt.
        if (MainActivity.showRatingPrompt && prefs != null && !prefs.getBoolean("KEY_APP_RATING")) {
            showRatingDialog(activity, prefs, dialog, analytics);
        }
    }

    /**
     * Closes the given dialog, asks for a review token and shows the rating prompt. Rating opens
     * the in-app review when the token is ready (its end stores KEY_APP_RATING), otherwise the
     * store page, and stores KEY_APP_RATING.
     */
    public static void showRatingDialog(Activity activity, AppPreferences prefs, Dialog dialog, FirebaseAnalytics analytics) {
        // Closes the caller's dialog first so the two do not stack.
        dismissDialog(dialog);
        try {
            // The token request starts before the prompt appears. A failure is only logged, and
            // the second try block still shows the prompt.
            if (reviewManager == null) {
                reviewManager = ReviewClient.create(activity);
            }
            reviewManager.requestReviewFlow().addListener(new RatingCompleteListener(prefs, 0, analytics));
        } catch (Exception e) {
            logException(e);
        }
        try {
            Dialog ratingDialog = new Dialog(activity, R.style.DialogTheme);
            ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ratingDialog.setContentView(R.layout.dialog_rating);
            // Back closes the prompt without logging any tap event.
            ratingDialog.setCancelable(true);
            View rate = ratingDialog.findViewById(R.id.rating_btn_rate);
            View later = ratingDialog.findViewById(R.id.rating_btn_later);
            rate.setOnClickListener(view -> {
                clickFeedback(activity);
                ratingDialog.dismiss();
                // The field is read once into a local, so the check and the launch see the same
                // value.
                ReviewToken token = reviewInfo;
                if (reviewManager != null && token != null) {
                    reviewManager.launchReviewFlow(activity, token).addListener(new RatingCompleteListener(prefs, 1, analytics));
                } else {
                    // The fallback logs REVIEW_FAILED1 before opening the store page.
                    logEvent(analytics, "Utils", "RATING_TAP", "REVIEW_FAILED1");
                    openStorePage(activity, activity.getPackageName());
                    if (prefs != null) {
                        // Marking the app as rated here makes maybeShowRating skip the prompt from
                        // now on.
                        prefs.putBoolean("KEY_APP_RATING", true);
                    }
                }
                // RATE_NOW is logged on both paths, after the chosen one has started.
                logEvent(analytics, "Utils", "RATING_TAP", "RATE_NOW");
            });
            later.setOnClickListener(view -> {
                clickFeedback(activity);
                // Later only closes the prompt. Nothing is stored, so a later launch can show it
                // again.
                ratingDialog.dismiss();
                logEvent(analytics, "Utils", "RATING_TAP", "LATER");
            });
            ratingDialog.show();
            // Shown once per launch; back presses after it take the other exit paths.
            MainActivity.showRatingPrompt = false;
            logEvent(analytics, "Utils", "RATING_TAP", "SHOW_DIALOG");
        } catch (Exception e) {
            logException(e);
        }
    }

    // ---- text

    public static String padTwoDigits(int value) {
        // Locale.US keeps ASCII digits. 7 gives "07", 123 gives "123", and -3 gives "-3" because
        // the sign counts toward the width.
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * "HH:mm" to "hh:mm AM/PM", for example "20:30" to "08:30 PM"; unreadable text is returned
     * unchanged.
     */
    public static String toAmPm(String time) {
        try {
            // Parsing reads from the start and ignores trailing text, so "20:30:45" still gives
            // "08:30 PM". A null time throws here and comes back as null.
            Date date = new SimpleDateFormat("HH:mm", Locale.US).parse(time);
            // Locale.US fixes the AM/PM markers whatever the device language is.
            return new SimpleDateFormat("hh:mm a", Locale.US).format(date);
        } catch (Exception e) {
            logException(e);
            return time;
        }
    }

    public static String getAmPm(String time) {
        return toAmPm(time);
    }

    /**
     * A stored percentage as a factor: 100 gives "1.0", 75 gives "0.75".
     */
    public static String toDecimalString(int percent) {
        // Float division, so 50 gives "0.5", 33 gives "0.33" and 0 gives "0.0".
        return String.valueOf(percent / 100f);
    }

    public static String formatValue(int percent) {
        return toDecimalString(percent);
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The trimmed entries that start with the prefix, in order; an empty prefix keeps every entry.
     */
    public static String[] splitInfo(String prefix, String[] lines) {
        ArrayList<String> result = new ArrayList<>();
        if (lines != null) {
            for (String line : lines) {
                // Entries are trimmed before the test, so leading spaces do not hide a match, and
                // null entries are skipped. For example, prefix "a" with {" ab ", "b", null} gives
                // {"ab"}.
                if (line != null && line.trim().startsWith(prefix)) {
                    result.add(line.trim());
                }
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * The non-empty "name@id" tag entries of the lines, with the selected entry appended when the
     * lines do not hold its name.
     */
    public static String[] parseTags(String selected, String[] lines) {
        ArrayList<String> tags = new ArrayList<>();
        boolean found = false;
        // The name is the part before the first '@': "Cats@12" gives "Cats". A null selection
        // gives an empty name, so nothing is appended.
        String selectedName = selected == null ? "" : selected.split("@")[0].trim();
        if (lines != null) {
            for (String line : lines) {
                // Lines without '@' are dropped. Kept lines are trimmed, but no duplicates are
                // removed.
                if (line != null && line.contains("@")) {
                    tags.add(line.trim());
                    // Only names are compared. For selected "Cats@12", a line "Cats@7" counts as
                    // found, and the selection is not appended.
                    if (line.trim().split("@")[0].trim().equals(selectedName)) {
                        found = true;
                    }
                }
            }
        }
        // For example, selected "Dogs@3" with no Dogs line is appended, trimmed, after all the
        // line entries.
        if (!selectedName.isEmpty() && !found) {
            tags.add(selected.trim());
        }
        return tags.toArray(new String[0]);
    }

    /**
     * The index of the article with the id, or 0 when the list has none.
     */
    public static int findArticlePosition(int id, ArrayList<ArticleModel> list) {
        // The search is linear and returns the first match. For ids [4, 9, 2], id 9 gives 1, while
        // id 5 gives 0, the same as a match at the start.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ArticleModel article = list.get(i);
                if (article != null && article.getId() == id) {
                    return i;
                }
            }
        }
        return 0;
    }

    // ---- remote URLs

    /**
     * Base of every remote file URL: the system property facts.remote.base (a server on this
     * machine, say), else the Storage replacement's folder.
     */
    public static String getRemoteBase() {
        // Without facts.remote.base, the base is the file: URI of the storage folder under
        // facts.data.dir.
        String base = System.getProperty("facts.remote.base",
                new File(System.getProperty("facts.data.dir", ""), "storage").toURI().toString());
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * A stored path under the remote base; a full URL is kept as it is.
     */
    public static String buildImageUrl(String path) {
        if (path == null) {
            return getRemoteBase();
        }
        // Full URLs are returned unchanged, so they never get the base put in front of them.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getRemoteBase() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String getImageUrl(String path) {
        return buildImageUrl(path);
    }

    public static String buildUrl(String path, String query) {
        // The query is appended as given. buildUrl("a.jpg", buildQuery("w=10")) gives the base
        // followed by "a.jpg?w=10".
        return buildImageUrl(path) + (query == null ? "" : query);
    }

    public static String buildQuery(String value) {
        // Null or empty gives "", so a URL never ends with a bare "?".
        return value == null || value.isEmpty() ? "" : "?" + value;
    }

    public static String getServeUrl(String path) {
        // Unlike buildImageUrl, the path is appended as given, with no special handling for full
        // URLs or a leading slash.
        return getRemoteBase() + path;
    }

    /**
     * The facts database as JSON, served beside the images.
     */
    public static String getDatabaseUrl() {
        // facts.db.url replaces the whole URL. Otherwise "db_json" is appended to the remote base.
        return System.getProperty("facts.db.url", getRemoteBase() + "db_json");
    }

}
