/*
 * Routes many Android, ad, database and parsing callbacks through one class: the public target
 * field holds the object each callback works on, and every method casts it to the type that
 * callback expects. The mode field chooses the branch in methods that serve several screens. It
 * also chooses the initial target in the one-argument constructor. Alongside the UI handlers sit
 * several data helpers: a Firestore-style encoder (parseUserData, buildParsedData, encodeValue,
 * toTimestampValue) that reads target as the DatabaseId, a rope-balancing stack (pushByteString)
 * that reads target as an ArrayDeque, and a Gson object constructor. An instance must be built
 * with the target type matching the methods it will receive, or the first cast throws
 * ClassCastException.
 */
package app.dispatch;

import com.galnonia.facts.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.firestore.util.Assert;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.firestore.FirebaseFirestore;
import com.galnonia.facts.activities.ArticlesListActivity;
import com.galnonia.facts.activities.DetailActivity;
import com.galnonia.facts.activities.DetailArticleActivity;
import com.galnonia.facts.activities.DetailQuoteImageActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.NotificationListActivity;
import com.galnonia.facts.activities.OnlinePhotosListActivity;
import com.galnonia.facts.activities.PictureQuotesListActivity;
import com.galnonia.facts.activities.QuotePreviewActivity;
import com.galnonia.facts.activities.VideoListActivity;
import com.galnonia.facts.activities.WallpaperActivity;
import com.galnonia.facts.models.AlarmModel;
import com.galnonia.facts.models.ArticleModel;
import com.galnonia.facts.models.Quote;

import adapters.ItemClickListener;
import adapters.OptionClickListener;
import adapters.QuoteAdapter;
import ads.AdItem;
import ads.NativeAdCallback;
import app.callbacks.DetailQuoteImageTask;
import app.callbacks.DetailTask;
import app.callbacks.MainTask;
import common.CloseableUtil;
import common.Metadata;
import common.Payload;
import defaults.DefaultValues;
import encoding.Base64Codec;
import firestoreapi.Blob;
import firestoreapi.DeleteFieldValue;
import firestoreapi.DocumentReference;
import firestoreapi.FieldValue;
import firestoreapi.GeoPoint;
import firestoreapi.ServerTimestampFieldValue;
import firestoreproto.ProtoArrayBuilder;
import firestoreproto.ProtoArrayValue;
import firestoreproto.ProtoMapBuilder;
import firestoreproto.ProtoMapValue;
import firestoreproto.ProtoValue;
import firestoreproto.ProtoValueBuilder;
import geoproto.ProtoLatLng;
import grpcstream.ClientStream;
import grpcstream.StreamState;
import holders.ItemHolder;
import insets.InsetsAwareView;
import itemstate.ItemStateHolder;
import itemstate.ItemStateSource;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.reflect.ReflectionHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import mapper.CustomClassMapper;
import mapper.ErrorPath;
import model.DatabaseId;
import model.FieldPath;
import mutation.FieldTransform;
import mutation.ServerTimestampOperation;
import parsing.ParseAccumulator;
import parsing.ParseContext;
import persistence.LocalPersistence;
import persistence.TransactionRunnable;
import persistence.TransactionTask;
import menu.MenuItemClickListener;
import realtime.DatabaseFailure;
import realtime.Snapshot;
import realtime.ValueListener;
import remote.RemoteCallback;
import state.StateListener;
import tasks.LogEventTask;
import timestamp.Timestamp;
import trace.Tracer;
import userdata.DataReader;
import userdata.DataSource;
import utils.AdVisibilityListener;
import utils.AppConfig;
import utils.AppUtils;
import util.DownloadListener;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CallbackDispatcher implements EventLogger, AccessibilityViewCommand, ItemStateSource, OnApplyWindowInsetsListener, ObjectConstructor<Object>, TransactionTask, RemoteCallback, OptionClickListener, DownloadListener, ItemClickListener, ValueListener, MenuItemClickListener, AdVisibilityListener, NativeAdCallback {
    /**
     * Cast on each call to whatever type the invoked callback needs; nothing checks it in advance,
     * so a wrong type fails only when that callback runs.
     */
    public Object target;
    /**
     * Read by onItemClick (16), onOptionPicked (18), onAdVisibilityChanged (17, 19) and construct
     * (13); any other value sends those methods to their default branch.
     */
    public int mode;

    /**
     * Mode 15 gives an empty ArrayDeque target, which is the stack pushByteString works on.
     */
    public CallbackDispatcher() {
        this(15);
    }

    /**
     * Target depends on mode alone: 12 leaves it null, 15 creates a fresh ArrayDeque, and every
     * other value gets DefaultValues.EMPTY; callers that need a specific object use the
     * two-argument constructor.
     */
    public CallbackDispatcher(int mode) {
        this.mode = mode;
        switch (mode) {
            case 12:
                this.target = null;
                break;
            case 15:
                this.target = new ArrayDeque<>();
                break;
            default:
                this.target = DefaultValues.EMPTY;
                break;
        }
    }

    public CallbackDispatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 9 matches no case in the switches here, so multi-branch methods take their default
     * branch for such an instance.
     */
    public CallbackDispatcher(DataReader listener) {
        this(9, listener);
    }

    /**
     * This method, removeStateListener, onItemChanged, getItemHolder, onItemRemoved and
     * onItemInserted all forward unchanged to the state object of an ItemStateHolder target.
     */
    @Override
    public final void addStateListener(StateListener listener) {
        ((ItemStateHolder) this.target).getState().addStateListener(listener);
    }

    @Override
    public final void removeStateListener(StateListener listener) {
        ((ItemStateHolder) this.target).getState().removeStateListener(listener);
    }

    @Override
    public final void onItemChanged(int index, Payload item) {
        ((ItemStateHolder) this.target).getState().onItemChanged(index, item);
    }

    @Override
    public final ItemHolder getItemHolder(int position) {
        return ((ItemStateHolder) this.target).getState().getItemHolder(position);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        // A null or empty origin is never posted: the event is dropped, with a warning that names
        // the event only when the host has an analytics environment.
        if (TextUtils.isEmpty(origin)) {
            AnalyticsEnvironment analytics = ((AnalyticsHost) this.target).environment;
            if (analytics != null) {
                AnalyticsLog analyticLogger = analytics.log;
                // The logger is checked for initialization before its warning channel is used.
                AnalyticsEnvironment.checkInitialized(analyticLogger);
                analyticLogger.warning.report(name, "AppId not known when logging event");
                return;
            }
            return;
        }

        ((AnalyticsHost) this.target).worker().post(new LogEventTask(this, origin, name, params, 15));
    }

    /**
     * If the activity is null or destroyed, the ad is destroyed and never queued.
     */
    @Override
    public final void addPendingAd(NativeAd ad) {
        Activity activity = ((QuoteAdapter) this.target).activity;
        if (activity == null || activity.isDestroyed()) {
            ad.destroy();
            return;
        }

        ((QuoteAdapter) this.target).pendingAds.add(ad);

        // For a purchaser the ad stays in pendingAds but nothing is inserted into items.
        if (((QuoteAdapter) this.target).billing.isPurchased()) {
            return;
        }

        if (((QuoteAdapter) this.target).pendingAds.size() <= 0) {
            return;
        }

        // Spread the pending ads through the list: first at position 4, then every 10 items.
        int insertPos = 4;
        // Ads already in the list keep their slot; only queued ads not yet placed are inserted.
        // insertPos counts positions after earlier insertions have shifted the list. With 20 items
        // and three ads, the first two land at 4 and 14, leaving 22 items. The third is skipped
        // because 22 is not above 24. Ads whose slot lies past the end are skipped, not appended.
        Iterator<AdItem> iterator = ((QuoteAdapter) this.target).pendingAds.iterator();
        while (iterator.hasNext()) {
            AdItem sectionedAd = iterator.next();
            // contains() keeps an ad placed by an earlier call from being inserted a second time,
            // while its slot is still counted.
            if (!((QuoteAdapter) this.target).items.contains(sectionedAd)
                    && ((QuoteAdapter) this.target).items.size() > insertPos) {
                ((QuoteAdapter) this.target).items.add(insertPos, sectionedAd);
            }
            // The slot advances even for a skipped ad, so every queued ad keeps a fixed 10-item
            // spacing from the one before it.
            insertPos += 10;
        }
    }

    @Override
    public final void onItemRemoved(int index) {
        ((ItemStateHolder) this.target).getState().onItemRemoved(index);
    }

    @Override
    public final void onItemInserted(int index, Payload item) {
        ((ItemStateHolder) this.target).getState().onItemInserted(index, item);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        // When the behavior refuses to dismiss this view the action is reported as not handled and
        // the view is untouched.
        boolean canSwipeDismiss = ((SwipeDismissBehavior) this.target).canSwipeDismissView(view);
        if (!canSwipeDismiss) {
            return false;
        }
        // 1 for a right-to-left layout, 0 otherwise.
        int direction = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL ? 1 : 0;
        int swipe = SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END;
        // With the start-to-end constant being 0, a left-to-right view gets dir 1 and slides right
        // by its width; a right-to-left view gets -1 and slides left, so the view always leaves
        // toward its end side.
        int dir = (swipe != 0 || direction == 0) ? ((swipe == 1) && (direction == 0) ? -1 : 1) : -1;
        // The view moves a full width off its place and is then made transparent, so it already
        // looks dismissed before the listener runs.
        view.offsetLeftAndRight(view.getWidth() * dir);
        view.setAlpha(0.0F);

        // The listener is optional; the action still reports success without one.
        SwipeDismissBehavior.OnDismissListener listener = ((SwipeDismissBehavior) this.target).getListener();
        if (listener != null) {
            listener.onDismiss(view);
        }

        return true;
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        // Mode 16 serves the article list; every other mode treats target as a
        // NotificationListActivity.
        switch (mode) {
            case 16:
                MainActivity.cachedItems.size();
                AppConfig.countClick();
                ArticlesListActivity activity = (ArticlesListActivity) target;

                // The clicked article goes into the static MainActivity.selectedArticle, shared
                // state rather than an intent extra.
                MainActivity.selectedArticle = (ArticleModel) item;
                ArrayList<ArticleModel> list = MainActivity.cachedItems;
                // The position is looked up by article id in the cached list, so the stored
                // article becomes the cached instance rather than the clicked object.
                int selected = AppUtils.findArticlePosition(MainActivity.selectedArticle.getId(), list);

                ArrayList<ArticleModel> source = MainActivity.cachedItems;
                // get(selected) is reached only when the cache is non-null and non-empty; the
                // index comes from findArticlePosition.
                if (source != null && source.size() > 0 && MainActivity.cachedItems.get(selected) != null) {
                    MainActivity.selectedArticle = (ArticleModel) MainActivity.cachedItems.get(selected);
                    if (MainActivity.selectedArticle != null) {
                        AppUtils.performClickFeedback(activity.context);

                        Intent intent = new Intent(activity.context, DetailArticleActivity.class);
                        activity.startActivity(intent);

                        // The analytics label falls back to the id when the header is empty; for
                        // example id 42 with an empty header logs "42".
                        String screenName = MainActivity.selectedArticle.getHeader().isEmpty()
                                ? "" + MainActivity.selectedArticle.getId()
                                : MainActivity.selectedArticle.getHeader();

                        AppUtils.logAnalyticsEvent(
                                activity.analytics,
                                activity.className,
                                "ARTICLE",
                                "" + screenName
                        );
                    }
                }

                // After more than three launches, with a non-empty cache, the full-screen article
                // toast flag is written to preferences; fullScreenToastShown itself is not changed
                // here.
                if (!activity.fullScreenToastShown && MainActivity.cachedItems != null
                        && MainActivity.cachedItems.size() > 0
                        && MainActivity.launchCount > 3) {
                    activity.preferences.putBoolean("KEY_FULL_SCREEN_ARTICLE_TOAST", true);
                }
                break;
            default:
                NotificationListActivity notificationsActivity = (NotificationListActivity) this.target;
                // The alarm at the clicked position must exist; otherwise a snackbar shows the
                // generic error and no click is counted.
                if (notificationsActivity.alarmList.get(position) != null) {
                    notificationsActivity.selectedAlarm = (AlarmModel) item;
                    TextView textView;

                    // Requires the clicked row to be laid out, because RecyclerView gives no
                    // holder for a position that has none.
                    View rowView = notificationsActivity.recyclerView.findViewHolderForAdapterPosition(position).itemView;

                    // A tap on the more-options view opens the options anchored on that row's own
                    // copy of the view; a tap anywhere else on the row edits the alarm.
                    if (view.getId() == R.id.alarm_more_options) {
                        textView = (TextView) rowView.findViewById(R.id.alarm_more_options);
                        notificationsActivity.showAlarmMoreOptions(textView);
                        AppUtils.logAnalyticsEvent(
                                ((NotificationListActivity) this.target).analytics,
                                ((NotificationListActivity) this.target).screenName,
                                "NOTIFICATION_LIST",
                                "MORE_OPTIONS"
                        );
                    } else {
                        NotificationListActivity.editAlarm(notificationsActivity);
                        AppUtils.logAnalyticsEvent(
                                ((NotificationListActivity) this.target).analytics,
                                ((NotificationListActivity) this.target).screenName,
                                "NOTIFICATION_LIST",
                                "EDIT_ALARM_ROW"
                        );
                    }

                    // Clicks are counted only after one of the two branches above has run.
                    AppConfig.countClick();
                } else {
                    AppUtils.showSnackbar(notificationsActivity.rootLayout, notificationsActivity.recyclerView,
                            notificationsActivity.getString(R.string.something_wrong), -1);
                }
        }
    }

    @Override
    public final void onDataSnapshot(Snapshot snapshot) {
        // Each child that maps to a Quote is flagged favourite as "1" or "0" from preferences and
        // appended; children that map to null are skipped.
        Iterator<Snapshot> iterator = snapshot.getChildren().iterator();
        while (iterator.hasNext()) {
            Snapshot item = iterator.next();
            Quote quote = (Quote) item.getValue(Quote.class);
            if (quote != null) {
                String isFavorite = ((PictureQuotesListActivity) this.target).preferences.isFavourite(quote) ? "1" : "0";
                quote.setFavourite(isFavorite);
                ((PictureQuotesListActivity) this.target).quotes.add(quote);
            }
        }

        // Logging and loadSessionQuotes run after the loop even when no quote was added;
        // onDataError ends with the same loadSessionQuotes call.
        PictureQuotesListActivity activity = (PictureQuotesListActivity) this.target;
        AppUtils.logAnalyticsEvent(activity.analytics, activity.className, "FIREBASE_DB", "FIREBASE_DB");
        activity.loadSessionQuotes();
    }

    @Override
    public final void onOptionPicked(View view, int position, String label) {
        // Mode 18 changes the detail screen's quote colour; every other mode returns a background
        // choice to whoever started the wallpaper screen.
        switch (mode) {
            case 18:
                AppUtils.performTapFeedback(((DetailActivity) this.target).context);
                DetailActivity detail = (DetailActivity) this.target;

                // Picking the colour already selected does nothing, not even logging.
                if (detail.selectedColorIndex != position) {
                    detail.selectedColorIndex = position;
                    // Color.parseColor throws IllegalArgumentException on a malformed string; it
                    // is logged and the default colour keeps its old value, though
                    // selectedColorIndex has already moved.
                    try {
                        detail.quoteText.setTextColor(Color.parseColor(detail.textColors[position]));
                        MainActivity.defaultTextColor = detail.textColors[position];
                    } catch (Exception ex) {
                        AppUtils.logException(ex);
                    }

                    detail = (DetailActivity) this.target;
                    AppUtils.logAnalyticsEvent(detail.analytics, detail.screenName, "TEXT_SETTINGS", "TEXT_COLOR");
                }
                break;
            default:
                AppUtils.performClickFeedback(((WallpaperActivity) this.target).instance);
                WallpaperActivity wallpaperActivity = (WallpaperActivity) this.target;
                AppConfig.countClick();

                // The result carries the picked position and an empty online URL; -1 below is
                // Activity.RESULT_OK.
                Intent result = new Intent();
                result.putExtra("WALLPAPER_POSITION", position);
                result.putExtra("ONLINE_IMAGE_URL", "");

                wallpaperActivity.setResult(-1, result);
                wallpaperActivity.finish();

                // Positions 0 and 1 are logged as gallery and plain colour, any other as a
                // predefined background; logging after finish() still works because finish only
                // schedules the close.
                String action = "PREDEFINED_BG";
                if (position == 0) {
                    action = "GALLERY";
                } else if (position == 1) {
                    action = "PLAIN_COLOUR";
                }

                WallpaperActivity wallpaperActivity2 = (WallpaperActivity) this.target;
                AppUtils.logAnalyticsEvent(wallpaperActivity2.analytics, wallpaperActivity2.tag, "CHOOSE_BG", action);
        }
    }

    @Override
    public final void onDataError(DatabaseFailure error) {
        error.toException().toString();
        ((PictureQuotesListActivity) this.target).loadSessionQuotes();
    }

    @Override
    public final void onBytesReceived(byte[] data) {
        // Null data means the download failed, and only a network error is shown.
        if (data != null) {
            // Bytes are decoded with the platform default charset, UTF-8 on Android.
            String json = new String(data);
            VideoListActivity activity = (VideoListActivity) this.target;

            // Videos are parsed before showVideos displays them; the raw JSON is also kept in the
            // static MainActivity.currentTitle.
            activity.parseVideos(json);

            ((VideoListActivity) this.target).showVideos();

            MainActivity.currentTitle = json;
        } else {
            AppUtils.showNetworkError(((VideoListActivity) this.target).context);
        }
    }

    @Override
    public final void onAdVisibilityChanged(boolean isVisible) {
        // Every case acts only when the ad turns invisible and a banner is loaded: it empties the
        // host's container, resizes it to the banner height and shows the banner again. Mode 17
        // reads the host from DetailTask, 19 from DetailQuoteImageTask, any other from MainTask.
        switch (mode) {
            case 17:
                if (!isVisible) {
                    DetailActivity detailActivity = ((DetailTask) this.target).activity;
                    if (detailActivity.adContainer != null) {
                        try {
                            if (AppConfig.bannerAd != null) {
                                detailActivity.adContainer.removeAllViews();
                                // -2 is WRAP_CONTENT width, and rule 12 is
                                // RelativeLayout.ALIGN_PARENT_BOTTOM, pinning the container to the
                                // bottom.
                                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-2, AppConfig.bannerHeight);
                                adParams.addRule(12);
                                detailActivity.adContainer.setLayoutParams(adParams);

                                AppConfig.showBanner(detailActivity, detailActivity.adContainer, detailActivity.analytics);
                            }
                        } catch (Exception ex) {
                            // Any failure while re-showing the banner is logged and the container
                            // stays as far as it got.
                            AppUtils.logException(ex);
                        }
                    }
                }
                break;
            case 19:
                if (!isVisible) {
                    DetailQuoteImageActivity activity = ((DetailQuoteImageTask) this.target).activity;
                    FrameLayout frame = activity.adContainer;
                    if (frame != null) {
                        try {
                            if (AppConfig.bannerAd != null) {
                                frame.removeAllViews();
                                // LinearLayout params carry only the wrap-content width and banner
                                // height, with no bottom anchoring.
                                frame.setLayoutParams(new LinearLayout.LayoutParams(-2, AppConfig.bannerHeight));
                                AppConfig.showBanner(activity, frame, activity.analytics);
                            }
                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                        }
                    }
                }
                break;
            default:
                if (!isVisible) {
                    MainActivity mainActivity = ((MainTask) this.target).activity;
                    if (mainActivity.adContainer != null) {
                        try {
                            if (AppConfig.bannerAd != null) {
                                mainActivity.adContainer.removeAllViews();
                                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight);
                                // 0 is ConstraintLayout's PARENT_ID, so the container is tied to
                                // the parent's bottom edge.
                                layoutParams.bottomToBottom = 0;
                                mainActivity.adContainer.setLayoutParams(layoutParams);
                                AppConfig.showBanner(mainActivity, mainActivity.adContainer, mainActivity.analytics);
                            }
                        } catch (Exception ex) {
                            AppUtils.logException(ex);
                        }
                    }
                }
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        InsetsAwareView activity = (InsetsAwareView) this.target;
        // Only left, top and right insets are stored before applyInsets; the bottom inset is not
        // read here.
        activity.leftInset = windowInsets.getSystemWindowInsetLeft();
        activity.topInset = windowInsets.getSystemWindowInsetTop();
        activity.rightInset = windowInsets.getSystemWindowInsetRight();
        activity.applyInsets();
        // The insets are returned unconsumed, so views further down still receive them.
        return windowInsets;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        AppUtils.performTapFeedback(((QuotePreviewActivity) this.target).hostActivity);

        // Only the home-screen and lock-screen items set a wallpaper and log; any other item just
        // gives tap feedback.
        int itemId = item.getItemId();
        String action = "";
        if (itemId == R.id.set_home_screen) {
            QuotePreviewActivity.setWallpaper((QuotePreviewActivity) this.target, "home");
            action = "SET_AS_HOMESCREEN";
        } else if (itemId == R.id.set_lock_screen) {
            QuotePreviewActivity.setWallpaper((QuotePreviewActivity) this.target, "lock");
            action = "SET_AS_LOCKSCREEN";
        }

        if (!action.isEmpty()) {
            QuotePreviewActivity activity = (QuotePreviewActivity) this.target;
            AppUtils.logAnalyticsEvent(activity.analytics, activity.screenName, "PREVIEW_SCREEN", action);
        }

        // Returning false reports the click as not consumed, leaving the menu's normal handling in
        // place.
        return false;
    }

    /**
     * The object is first flattened by CustomClassMapper starting at the empty error path, then
     * encoded; encodeValue needs target to be a DatabaseId if it meets a DocumentReference.
     */
    public final ProtoValue parseUserData(Object obj, ParseContext parseContext) {
        return encodeValue(CustomClassMapper.serialize(obj, ErrorPath.EMPTY), parseContext);
    }

    // Keeps the stack of rope pieces balanced: leaves are merged with smaller pieces on top before being pushed.
    public final void pushByteString(com.google.protobuf.ByteString byteString) {
        // A balanced piece is merged into the stack; an unbalanced rope is split and its left half
        // pushed before its right, so byte order is kept.
        if (byteString.isBalanced()) {
            int byteStringLength = byteString.size();
            int[] intervals = com.google.protobuf.RopeByteString.minLengthByDepth;
            // binarySearch gives the index on an exact hit; on a miss it returns -(insertion
            // point)-1, which the two steps below turn into insertion point minus one, the depth
            // of the largest threshold under the length. If the thresholds at indexes 4 and 5 were
            // 5 and 8, length 6 gives -6, then -5, then 4.
            int byteStringLengthBalanceDepth = Arrays.binarySearch(intervals, byteStringLength);
            if (byteStringLengthBalanceDepth < 0) {
                byteStringLengthBalanceDepth++;
                byteStringLengthBalanceDepth = -byteStringLengthBalanceDepth - 1;
            }
            // Any stack top shorter than the threshold one depth deeper is too small to sit
            // beneath this piece and has to be merged first.
            int minLengthByDepth = com.google.protobuf.RopeByteString.minLength(byteStringLengthBalanceDepth + 1);

            if ((!((ArrayDeque) this.target).isEmpty()) && (((com.google.protobuf.ByteString) ((ArrayDeque) this.target).peek()).size() < minLengthByDepth)) {
                int minLengthByDepth2 = com.google.protobuf.RopeByteString.minLength(byteStringLengthBalanceDepth);
                // The stack top holds the most recent bytes, so each popped piece becomes the left
                // part of the join, keeping byte order.
                com.google.protobuf.ByteString newByteString = (com.google.protobuf.ByteString) ((ArrayDeque) this.target).pop();
                while ((!((ArrayDeque) this.target).isEmpty()) && (((com.google.protobuf.ByteString) ((ArrayDeque) this.target).peek()).size() < minLengthByDepth2)) {
                    com.google.protobuf.ByteString prefix = (com.google.protobuf.ByteString) ((ArrayDeque) this.target).pop();
                    newByteString = new com.google.protobuf.RopeByteString(prefix, newByteString);
                }

                // After joining with the new piece, the loop keeps folding in stack pieces smaller
                // than the minimum for the result's next depth; the final rope is pushed.
                com.google.protobuf.RopeByteString concatenated = new com.google.protobuf.RopeByteString(newByteString, byteString);

                while (!((ArrayDeque) this.target).isEmpty()) {
                    int byteStringLengthBalanceDepth2 = Arrays.binarySearch(intervals, concatenated.totalLength);
                    if (byteStringLengthBalanceDepth2 < 0) {
                        byteStringLengthBalanceDepth2++;
                        byteStringLengthBalanceDepth2 = -byteStringLengthBalanceDepth2 - 1;
                    }
                    byteStringLengthBalanceDepth2 += 1;
                    int minLengthByDepth3 = com.google.protobuf.RopeByteString.minLength(byteStringLengthBalanceDepth2);
                    if (((com.google.protobuf.ByteString) ((ArrayDeque) this.target).peek()).size() < minLengthByDepth3) {
                        com.google.protobuf.ByteString prefix2 = (com.google.protobuf.ByteString) ((ArrayDeque) this.target).pop();
                        concatenated = new com.google.protobuf.RopeByteString(prefix2, concatenated);
                    } else {
                        break;
                    }
                }
                ((ArrayDeque) this.target).push(concatenated);
            } else {
                ((ArrayDeque) this.target).push(byteString);
            }
        } else {
            // Only RopeByteString can be unbalanced here; any other subclass is rejected.
            if (byteString instanceof com.google.protobuf.RopeByteString) {
                com.google.protobuf.RopeByteString rope = (com.google.protobuf.RopeByteString) byteString;
                pushByteString(rope.left);
                pushByteString(rope.right);
            } else {
                throw new IllegalArgumentException("Has a new type of ByteString been created? Found " + byteString.getClass());
            }
        }
    }

    public final void onLoadFailed(IOException exception) {
        // The loading indicator is hidden and the exception logged; no message reaches the user.
        OnlinePhotosListActivity activity = (OnlinePhotosListActivity) this.target;
        activity.showLoading(false);
        AppUtils.logException(exception);
    }

    /**
     * Work runs inside a persistence transaction labelled "build overlays", with a
     * TransactionRunnable of mode 21 wrapping this instance.
     */
    @Override
    public final void run() {
        ((LocalPersistence) this.target).runTransaction("build overlays", new TransactionRunnable(21, this));
    }

    public final void onHttpResponse(okhttp3.Response response) {
        try {
            int statusCode = response.code();
            okhttp3.Headers headers = response.headers();
            // A status outside 200–299 shows a network error, but the body is still read and
            // passed to showPhotos.
            if (200 > statusCode || statusCode >= 300) {
                AppUtils.showNetworkError(((OnlinePhotosListActivity) this.target).context);
            }
            String jsonResponse;
            okhttp3.ResponseBody body = response.body();
            // The source is taken before reading so it can be closed either way: on failure
            // closeFinally receives the throwable before it is rethrown, on success it gets null.
            okio.BufferedSource source = body.source();
            try {
                jsonResponse = body.string();
            } catch (Throwable throwable) {
                try {
                    throw throwable;
                } catch (Throwable throwable2) {
                    CloseableUtil.closeFinally(source, throwable);
                    throw throwable2;
                }
            }
            CloseableUtil.closeFinally(source, null);

            // 200 stands when the x-RateLimit-Remaining header is absent; a non-numeric header
            // throws NumberFormatException, caught below like any other failure.
            int maxImageDownloadLimit = 200;
            if (headers.get("x-RateLimit-Remaining") != null) {
                String header_value_str = headers.get("x-RateLimit-Remaining");
                maxImageDownloadLimit = Integer.parseInt(header_value_str);
            }
            if (headers.get("x-RateLimit-Limit") != null) {
                headers.get("x-RateLimit-Limit");
            }
            ((OnlinePhotosListActivity) this.target).showPhotos(jsonResponse, maxImageDownloadLimit);
        } catch (Exception ex) {
            // Any failure hides the loading indicator and is logged.
            ((OnlinePhotosListActivity) this.target).showLoading(false);
            AppUtils.logException(ex);
        }
    }

    // Converts a plain Java value into its protobuf value, recording field mask entries and transforms on the way.
    public final ProtoValue encodeValue(Object obj, ParseContext parseContext) {
        // An empty map adds its own path to the field mask, when that path is non-null and
        // non-empty, so it still counts; a non-empty map adds nothing itself, since its leaves add
        // their paths during recursion.
        if (obj instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) obj;
            if (map.isEmpty()) {
                FieldPath field = parseContext.path;
                if (field != null && !field.isEmpty()) {
                    ParseAccumulator fieldMask = parseContext.accumulator;
                    Set set = (Set) fieldMask.fieldMask;
                    set.add(parseContext.path);
                }
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                builder.setMapValue(ProtoMapValue.getDefaultInstance());
                return builder.build();
            } else {
                ProtoMapBuilder mapBuilder = ProtoMapValue.newBuilder();
                Iterator<? extends Map.Entry<?, ?>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> next = it.next();
                    if (next.getKey() instanceof String) {
                        String key = (String) next.getKey();
                        Object value = next.getValue();
                        FieldPath path = parseContext.path;
                        // The child path is the parent path plus the key, or null when the parent
                        // has none, as for list elements.
                        FieldPath childPath = path != null ? (FieldPath) path.append(key) : null;
                        // Child contexts start with arrayElement false, so a list directly under a
                        // map key is allowed.
                        ParseContext context = new ParseContext(parseContext.accumulator, childPath, false, 9);
                        if (key.isEmpty()) {
                            throw context.createError("Document fields must not be empty");
                        }
                        // The "__" rule is checked only when isWrite() is true. The empty-key rule
                        // always applies.
                        if (context.isWrite()) {
                            if (key.startsWith("__")) {
                                if (key.endsWith("__")) {
                                    throw context.createError("Document fields cannot begin and end with \"__\"");
                                }
                            }
                        }
                        ProtoValue encoded = encodeValue(value, context);
                        // Only the FieldValue branch returns null; such keys are left out of the
                        // map and their effect lives in the accumulator instead.
                        if (encoded != null) {
                            mapBuilder.putField(encoded, key);
                        }
                    } else {
                        // A non-String key aborts the whole parse.
                        throw parseContext.createError(String.format("Non-String Map key (%s) is not allowed", next.getValue()));
                    }
                }
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                builder.setMapValueBuilder(mapBuilder);
                return builder.build();
            }
        } else if (obj instanceof FieldValue) {
            FieldValue fieldValue = (FieldValue) obj;
            // FieldValue sentinels are refused wherever isWrite() is false.
            if (!parseContext.isWrite()) {
                throw parseContext.createError(fieldValue.getMethodName() + "() can only be used with set() and update()");
            }
            // List elements carry a null path, so sentinels inside arrays reach the error below.
            if (parseContext.path != null) {
                if (fieldValue instanceof DeleteFieldValue) {
                    // delete() in a merge set only adds its path to the field mask and encodes no
                    // value.
                    if (parseContext.accumulator.dataSource == DataSource.MergeSet) {
                        FieldPath path = parseContext.path;
                        Set<FieldPath> set2 = parseContext.accumulator.fieldMask;
                        set2.add(path);
                    } else if (parseContext.accumulator.dataSource == DataSource.Update) {
                        // In an update a top-level delete is meant to be handled before this
                        // method, so an empty path trips the assertion; a nested path gets the
                        // top-level-only error.
                        FieldPath path = parseContext.path;
                        boolean nonEmptyPath = true;
                        if (path.segments.size() <= 0) {
                            nonEmptyPath = false;
                        }
                        Assert.hardAssert(nonEmptyPath, "FieldValue.delete() at the top level should have already been handled.");
                        throw parseContext.createError("FieldValue.delete() can only appear at the top level of your update data");
                    } else {
                        throw parseContext.createError("FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
                    }
                } else if (fieldValue instanceof ServerTimestampFieldValue) {
                    // serverTimestamp() records a transform at this path instead of a value.
                    FieldPath path = parseContext.path;
                    ServerTimestampOperation transformOperation = ServerTimestampOperation.sharedInstance;
                    FieldTransform fieldTransform = new FieldTransform(path, transformOperation);
                    ArrayList<FieldTransform> list = parseContext.accumulator.fieldTransforms;
                    list.add(fieldTransform);
                } else {
                    Object[] args = new Object[1];
                    String str = "null";
                    if (fieldValue != null) {
                        str = fieldValue.getClass().getName();
                    }
                    args[0] = str;
                    Assert.fail("Unknown FieldValue type: %s", args);
                    throw null;
                }
                // Null tells the map branch to omit this key.
                return null;
            } else {
                throw parseContext.createError(fieldValue.getMethodName() + "() is not currently supported inside arrays");
            }
        } else {
            // Each remaining value marks its own path in the field mask; a list counts as one leaf
            // because its elements get null paths.
            FieldPath fieldPath = parseContext.path;
            if (fieldPath != null) {
                parseContext.accumulator.fieldMask.add(fieldPath);
            }
            if (obj instanceof List) {
                // arrayElement is set for list elements below, so a list inside a list
                // is rejected unless the data source is ArrayArgument.
                if (parseContext.arrayElement && parseContext.accumulator.dataSource != DataSource.ArrayArgument) {
                    throw parseContext.createError("Nested arrays are not supported");
                }

                List list = (List) obj;
                ProtoArrayBuilder arrayBuilder = ProtoArrayValue.newBuilder();
                for (Object element : list) {
                    // Elements get a null path and arrayElement true: they add no mask entries,
                    // sentinels in them fail, and a list among them is caught by the nested-array
                    // check.
                    ParseContext context = new ParseContext(parseContext.accumulator, null, true, 9);
                    ProtoValue encodedElement = encodeValue(element, context);
                    if (encodedElement == null) {
                        ProtoValueBuilder nullBuilder = ProtoValue.newBuilder();
                        nullBuilder.copyOnWrite();
                        ProtoValue.setNullValue(nullBuilder.instance);
                        encodedElement = nullBuilder.build();
                    }

                    arrayBuilder.copyOnWrite();
                    ProtoArrayValue.addValues(arrayBuilder.instance, encodedElement);
                }
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                builder.setArrayValueBuilder(arrayBuilder);
                return builder.build();
            } else if (obj == null) {
                ProtoValueBuilder nullBuilder = ProtoValue.newBuilder();
                nullBuilder.copyOnWrite();
                ProtoValue.setNullValue(nullBuilder.instance);
                return nullBuilder.build();
            } else if (obj instanceof Integer) {
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                // Integer widens to long, so Integer and Long encode to the same integer value.
                long value = ((Integer) obj).intValue();
                builder.copyOnWrite();
                ProtoValue.setIntegerValue(builder.instance, value);
                return builder.build();
            } else if (obj instanceof Long) {
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                long value = (Long) obj;
                builder.copyOnWrite();
                ProtoValue.setIntegerValue(builder.instance, value);
                return builder.build();
            } else if (obj instanceof Float) {
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                // Float widens to double with its binary error; 0.1f becomes 0.10000000149011612,
                // not 0.1.
                double d = (double) ((Float) obj).floatValue();
                builder.setDoubleValue(d);
                return builder.build();
            } else if (obj instanceof Double) {
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                double d = (Double) obj;
                builder.setDoubleValue(d);
                return builder.build();
            } else if (obj instanceof Boolean) {
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                boolean value = (Boolean) obj;
                builder.copyOnWrite();
                ProtoValue.setBooleanValue(builder.instance, value);
                return builder.build();
            } else if (obj instanceof String) {
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                String value = (String) obj;
                builder.copyOnWrite();
                ProtoValue.setStringValue(builder.instance, value);
                return builder.build();
            } else if (obj instanceof Date) {
                // Date and Timestamp both go through toTimestampValue and share its microsecond
                // truncation.
                Date date = (Date) obj;
                Timestamp timestamp = new Timestamp(date);
                return toTimestampValue(timestamp);
            } else if (obj instanceof Timestamp) {
                return toTimestampValue((Timestamp) obj);
            } else if (obj instanceof GeoPoint) {
                GeoPoint geoPoint = (GeoPoint) obj;
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                com.google.protobuf.MessageBuilder<ProtoLatLng> latLngBuilder = ProtoLatLng.newBuilder();
                double latitude = geoPoint.latitude;
                latLngBuilder.copyOnWrite();
                ProtoLatLng.setLatitude(latLngBuilder.instance, latitude);
                double longitude = geoPoint.longitude;
                latLngBuilder.copyOnWrite();
                ProtoLatLng.setLongitude(latLngBuilder.instance, longitude);
                builder.copyOnWrite();
                ProtoValue.setGeoPointValue(builder.instance, latLngBuilder.build());
                return builder.build();
            } else if (obj instanceof Blob) {
                ProtoValueBuilder builder = ProtoValue.newBuilder();
                Blob blob = (Blob) obj;
                builder.copyOnWrite();
                ProtoValue.setBytesValue(builder.instance, blob.bytes);
                return builder.build();
            } else if (obj instanceof DocumentReference) {
                // A reference from a different database is refused; one with no firestore instance
                // is accepted as it is. The check uses DatabaseId.equals against the target.
                DocumentReference reference = (DocumentReference) obj;
                FirebaseFirestore ff = reference.firestore;
                if (ff != null) {
                    DatabaseId databaseId = (DatabaseId) this.target;
                    FirebaseFirestore ff1 = reference.firestore;
                    if (!ff1.databaseId.equals(databaseId)) {
                        DatabaseId databaseId2 = (DatabaseId) this.target;
                        String string = databaseId2.projectId;
                        DatabaseId providedDatabaseId = reference.firestore.databaseId;
                        Object[] formatArgs = {providedDatabaseId.projectId, providedDatabaseId.databaseId, string, databaseId2.databaseId};

                        throw parseContext.createError(String.format("Document reference is for database %s/%s but should be for database %s/%s", formatArgs));
                    }
                }

                ProtoValueBuilder builder = ProtoValue.newBuilder();
                DatabaseId db = (DatabaseId) this.target;
                String projectId = db.projectId;
                String key2 = reference.key.path.canonicalString();
                // Builds the full resource name; project p, database d and a canonical key path
                // users/u1 give projects/p/databases/d/documents/users/u1.
                StringBuilder sb = new StringBuilder();
                sb.append("projects/");
                sb.append(projectId);
                sb.append("/databases/");
                sb.append(db.databaseId);
                sb.append("/documents/");
                String str = sb.toString() + key2;
                builder.copyOnWrite();
                ProtoValue.setReferenceValue(builder.instance, str);
                return builder.build();
            } else {
                Class clazz = obj.getClass();
                // Java arrays are refused with a hint to use List; any other class is reported by
                // name.
                if (clazz.isArray()) {
                    throw parseContext.createError("Arrays are not supported; use a List instead");
                } else {
                    String name = clazz.getName();
                    String str = "Unsupported type: " + name;
                    throw parseContext.createError(str);
                }
            }
        }
    }

    public final ProtoValue buildParsedData(Object obj, boolean isArgs) {
        ParseAccumulator accumulator;
        // isArgs picks ArrayArgument, which lets a nested list pass the nested-array check in
        // encodeValue; otherwise Argument is used.
        DataSource type = isArgs ? DataSource.ArrayArgument : DataSource.Argument;
        accumulator = new ParseAccumulator(type);
        ParseContext context2 = new ParseContext(accumulator, FieldPath.EMPTY_PATH);

        ProtoValue res = parseUserData(obj, context2);

        boolean hasResult = false;
        if (res != null) {
            hasResult = true;
        }

        // The result must be non-null, and any field transform recorded during parsing fails the
        // second assertion.
        Assert.hardAssert(hasResult, "Parsed data should not be null.");
        boolean noTransforms = accumulator.fieldTransforms.isEmpty();
        Assert.hardAssert(noTransforms, "Field transforms should have been disallowed.");
        return res;
    }

    public final void sendRequest(Metadata requestBuilder, byte[] requestBody) {
        String path;
        Tracer.traceTask();
        try {
            // The path is the method's full name with a leading slash.
            String string = "/" + ((ClientStream) this.target).method.fullMethodName;

            // A body switches the stream to GET and is appended as a base64 query string; with no
            // body the bare path is used.
            if (requestBody != null) {
                ((ClientStream) this.target).useGet = true;
                path = string + "?" + Base64Codec.BASE64.encode(requestBody);
            } else {
                path = string;
            }

            // streamReady runs while holding the state's lock, so the path and metadata are handed
            // over under it.
            synchronized (((ClientStream) this.target).state.lock) {
                StreamState state = ((ClientStream) this.target).state;
                StreamState.streamReady(state, requestBuilder, path);
            }
        } catch (Throwable throwable) {
            // Tracing cleanup runs on both paths; a failure in it is attached as suppressed so the
            // original throwable still propagates.
            try {
                Tracer.impl.getClass();
            } catch (Throwable suppressed) {
                throwable.addSuppressed(suppressed);
            }
            throw throwable;
        }
        Tracer.impl.getClass();
    }

    @Override
    public final Object construct() {
        // Mode 13 reads target as the EnumMap Type and needs a ParameterizedType whose first
        // argument is a Class; EnumMap<Day, String> yields new EnumMap(Day.class). Any other mode
        // calls the no-argument Constructor held in target.
        switch (mode) {
            case 13:
                Type type = (Type) this.target;
                if (!(type instanceof ParameterizedType)) {
                    throw new JsonIOException("Invalid EnumMap type: " + ((Type) this.target).toString());
                }

                Type argType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argType instanceof Class) {
                    return new EnumMap((Class) argType);
                }

                throw new JsonIOException("Invalid EnumMap type: " + ((Type) this.target).toString());
            default:
                try {
                    return ((Constructor) this.target).newInstance();
                } catch (java.lang.InstantiationException ex) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString((Constructor) this.target) + "' with no args", ex);
                } catch (InvocationTargetException ex) {
                    // The wrapper is unwrapped so the constructor's own exception becomes the
                    // cause.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString((Constructor) this.target) + "' with no args", ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", ex);
                }
        }
    }

    // Nanoseconds are truncated to whole microseconds.
    public static ProtoValue toTimestampValue(Timestamp timestamp) {
        // Integer division drops the sub-microsecond part, so 123456789 ns becomes 123456000;
        // seconds pass through unchanged.
        int truncatedNanos = timestamp.nanoseconds / 1000 * 1000;
        ProtoValueBuilder valueBuilder = ProtoValue.newBuilder();

        com.google.protobuf.MessageBuilder<com.google.protobuf.Timestamp> timestampBuilder = com.google.protobuf.Timestamp.newBuilder();
        timestampBuilder.copyOnWrite();
        com.google.protobuf.Timestamp.setSeconds(timestampBuilder.instance, timestamp.seconds);
        timestampBuilder.copyOnWrite();
        com.google.protobuf.Timestamp.setNanos(timestampBuilder.instance, truncatedNanos);

        valueBuilder.copyOnWrite();
        ProtoValue.setTimestampValue(valueBuilder.instance, timestampBuilder.build());
        return valueBuilder.build();
    }
}
