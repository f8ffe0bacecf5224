/*
 * Gathers many unrelated roles in one class: the kind chosen at construction decides what target
 * holds, and each method casts target to the type it needs. A method therefore works only on an
 * instance built for its role; on any other it fails with a ClassCastException. The roles include
 * a map of consent sources that round-trips through toString and fromString (kind 1), protobuf
 * field writers over a CodedOutputStream (kind 19), and merge maps for document changes (TreeMap,
 * kind 14) and collection parents (HashMap, kind 15). Others are a preferences store cleared after
 * a detected restore (kind 17) and listeners for insets, menus, photo clicks, native ads and
 * banner placement.
 */
package app.consent;

import com.galnonia.facts.R;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.ObjectsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.appcompat.widget.AppCompatImageView;

import adapters.FeedAdapter;
import app.adapters.ItemClickListener;

import app.callbacks.ArticlesTask;
import app.callbacks.ArticleSetupTask;
import app.callbacks.NotificationListTask;
import app.callbacks.TextQuotesListTask;
import app.callbacks.VideoListTask;
import app.dispatch.ConsentSource;
import app.dispatch.ConsentType;
import app.dispatch.EventInterceptor;
import app.dispatch.EventLogger;
import app.dispatch.LogChannel;
import app.dispatch.LogLevelSwitch;
import app.dispatch.Logger;
import app.dispatch.MeasurementClient;
import app.dispatch.MeasurementService;
import app.dispatch.NetworkCallback;
import app.dispatch.UploadHandler;

import categories.CategoryListTask;
import changes.ChangeType;
import changes.DocumentChange;
import clock.DefaultClock;
import encoding.DataEncoder;
import enums.EnumIndex;
import factories.FactoryInstance;
import factories.InstanceFactory;
import json.JsonEncoderConfig;
import json.JsonEncoderContext;
import menu.MenuItemClickListener;
import menu.TaggedClickListener;
import model.Document;
import model.DocumentKey;
import model.MutableDocument;
import model.ResourcePath;
import nativeads.NativeAdItem;
import nativeads.NativeAdListener;
import options.OptionSet;
import paths.TreePath;
import payloads.LogPayload;
import queries.TrackedQueryRecord;
import specs.QuerySpecification;
import tasks.TaggedRunnable;
import tracking.TrackedQueryStore;
import trees.TreeVisitor;
import utils.AdStateListener;
import utils.AppConfig;
import utils.AppUtils;
import utils.DataListener;
import viewsupport.InsetsListener;
import viewsupport.ViewInsets;

import com.google.firebase.firestore.util.Assert;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Internal;
import com.google.protobuf.Schema;
import com.galnonia.facts.activities.ArticlesListActivity;
import com.galnonia.facts.activities.CategoryListActivity;
import com.galnonia.facts.activities.DetailActivity;
import com.galnonia.facts.activities.DetailArticleActivity;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.NotificationListActivity;
import com.galnonia.facts.activities.OnlinePhotosListActivity;
import com.galnonia.facts.activities.TextQuotesListActivity;
import com.galnonia.facts.activities.VideoListActivity;
import com.galnonia.facts.models.FactModel;
import com.galnonia.facts.models.PhotoModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements every listed callback interface at once, so one instance can be passed to any of
 * these slots. Only the methods matching the object in target do anything useful.
 */
public final class TaggedWrapper implements ValueProvider, NetworkCallback, EventInterceptor, InsetsListener, TreeVisitor, InstanceFactory, DataEncoder, ObjectConstructor<Object>, DataListener, MenuItemClickListener, AdStateListener, ItemClickListener, NativeAdListener {
    // Selects which of the merged roles this instance plays.
    public int kind;

    /**
     * The object the current role works on, such as a map, handler, preferences, output stream,
     * activity, adapter or task. It stays null for kind 16 and for the swipe-behavior constructor.
     */
    public Object target;

    /**
     * Defaults to kind 16, which leaves target null.
     */
    public TaggedWrapper() {
        this(16);
    }

    /**
     * Kind 11 gets a main-looper Handler, 14 a TreeMap, 15 a HashMap and 16 nothing. Every other
     * kind, including 1, gets an empty EnumMap keyed by ConsentType.
     */
    public TaggedWrapper(int kind) {
        this.kind = kind;
        if (kind != 11) {
            switch (kind) {
                case 14:
                    this.target = new TreeMap();
                    return;
                case 15:
                    this.target = new HashMap();
                    return;
                case 16:
                    return;

                default:
                    this.target = new EnumMap(ConsentType.class);
                    return;
            }
        }
        // Reached only for kind 11, because the switch returns in every branch. The Handler is
        // bound to the main looper, so work posted to it runs on the UI thread.
        this.target = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores the given object as target as is, for whichever role kind names.
     */
    public TaggedWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 17 binds to the named SharedPreferences file and uses a marker file in the no-backup
     * directory to detect that the app data came back from a backup.
     */
    public TaggedWrapper(Context context) {
        this.kind = 17;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.target = sharedPreferences;
        // Android leaves the no-backup directory out of backups, so the marker is missing after a
        // restore even when preferences were restored. A freshly created marker next to non-empty
        // preferences is treated as a restore and the preferences are cleared. On a first install
        // the preferences are empty, so nothing is cleared.
        File file = new File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup");
        if (!file.exists()) {
            try {
                if (file.createNewFile() && !isPreferencesEmpty()) {
                    Log.i("FirebaseMessaging", "App restored, clearing state");
                    clearPreferences();
                }
            } catch (IOException e) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Kind 9 only configures the behavior and keeps no target. Fading starts at 0.1 and ends at
     * 0.6 of the swipe distance, and only start-to-end swipes are accepted.
     */
    public TaggedWrapper(SwipeDismissBehavior swipeDismissBehavior) {
        this.kind = 9;
        // Calling getClass makes a null behavior fail here with a NullPointerException before any
        // setter runs.
        swipeDismissBehavior.getClass();
        // Each distance is clamped to the range 0 to 1. Both 0.1 and 0.6 already lie inside it, so
        // the clamps leave them unchanged.
        swipeDismissBehavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.1f), 1.0f));
        float endDistance = 0.6f;
        swipeDismissBehavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0f, endDistance), 1.0f));
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }

    public TaggedWrapper(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(6, materialButtonToggleGroup);
    }

    /**
     * Kind 19 wraps the stream and stores itself in output.wrapper. writeGroup later hands that
     * wrapper to the schema, so nested fields go through this same writer.
     */
    public TaggedWrapper(CodedOutputStream output) {
        this.kind = 19;
        // A null stream is rejected before the back-reference is set on it.
        Internal.checkNotNull(output, "output");
        this.target = output;
        output.wrapper = this;
    }

    /**
     * Kind 1 copies the entries into a new map it owns, so later changes to the argument do not
     * reach this instance.
     */
    public TaggedWrapper(EnumMap enumMap) {
        this.kind = 1;
        Map enumMap2 = new EnumMap(ConsentType.class);
        this.target = enumMap2;
        enumMap2.putAll(enumMap);
    }

    // Parses the form written by toString(): a leading '1' followed by one source code per consent type.
    public static TaggedWrapper fromString(String str) {
        // An unknown source code becomes UNSET for that type. A string that does not start with
        // '1' or holds fewer codes than there are types yields an empty consent map, because kind 1 takes
        // the default branch of the int constructor.
        EnumMap enumMap = new EnumMap(ConsentType.class);
        int length = str.length();
        int typeCount = ConsentType.values().length;
        // Starts at 1 to skip the leading '1'. The length check needs more characters than there
        // are types; with 3 types the string must be at least 4 long, and characters after the
        // last code are ignored.
        int position = 1;
        if (length > typeCount && str.charAt(0) == '1') {
            for (ConsentType consentType : ConsentType.values()) {
                int next = position + 1;
                char charAt = str.charAt(position);
                ConsentSource[] values = ConsentSource.values();
                int sourceCount = values.length;
                int index = 0;
                ConsentSource source;
                // Linear search over the ConsentSource values for one whose code equals the
                // character; the first match wins.
                while (true) {
                    if (index >= sourceCount) {
                        source = ConsentSource.UNSET;
                        break;
                    }
                    source = values[index];
                    if (source.code == charAt) {
                        break;
                    }
                    index++;
                }
                enumMap.put(consentType, source);
                position = next;
            }
            return new TaggedWrapper(enumMap);
        }
        return new TaggedWrapper(1);
    }

    /**
     * Signed and unsigned fixed64 are both eight raw bytes, so the unsigned writer produces the
     * same encoding.
     */
    public final void writeSFixed64(int fieldNumber, long value) throws IOException {
        ((CodedOutputStream) this.target).writeFixed64(fieldNumber, value);
    }

    /**
     * ZigZag-encodes the value so that small negative numbers stay short as varints. The sign mask
     * from the arithmetic shift flips the bits: 0 gives 0, -1 gives 1, 1 gives 2 and -2 gives 3.
     */
    public final void writeSInt32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) this.target).writeUInt32(fieldNumber, value >> 31 ^ value << 1);
    }

    /**
     * The same ZigZag mapping as the 32-bit form, with a shift by 63 for the sign mask. For
     * example, -1 becomes 1 and 1 becomes 2.
     */
    public final void writeSInt64(int fieldNumber, long value) throws IOException {
        ((CodedOutputStream) this.target).writeUInt64(fieldNumber, value >> 63 ^ value << 1);
    }

    public final void writeUInt32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) this.target).writeUInt32(fieldNumber, value);
    }

    public final void writeUInt64(int fieldNumber, long value) throws IOException {
        ((CodedOutputStream) this.target).writeUInt64(fieldNumber, value);
    }

    /**
     * Null data is ignored. Otherwise the bytes are decoded with the platform default charset,
     * parsed by the activity, and then kept as its last search text.
     */
    @Override
    public final void onData(byte[] bArr) {
        if (bArr != null) {
            String str = new String(bArr);
            ((MainActivity) this.target).parseTrendingApps(str);
            ((MainActivity) this.target).lastSearch = str;
        }
    }

    /**
     * Synchronized on this instance like clearPreferences, so each check and each clear runs under
     * the same lock.
     */
    public final synchronized boolean isPreferencesEmpty() {
        return ((SharedPreferences) this.target).getAll().isEmpty();
    }

    /**
     * Maps a numeric priority to a source for one consent type: -30 gives TCF, -20 and 0 give API,
     * -10 gives MANIFEST and 30 gives INITIALIZATION. Any other value, such as 5, stores UNSET.
     * Needs the kind-1 EnumMap in target.
     */
    public final void setSourceByPriority(ConsentType consentType, int priority) {
        ConsentSource source = ConsentSource.UNSET;
        if (priority != -30) {
            if (priority != -20) {
                if (priority == -10) {
                    source = ConsentSource.MANIFEST;
                } else if (priority != 0) {
                    if (priority == 30) {
                        source = ConsentSource.INITIALIZATION;
                    }
                } else {
                    source = ConsentSource.API;
                }
            } else {
                source = ConsentSource.API;
            }
        } else {
            source = ConsentSource.TCF;
        }
        ((EnumMap) this.target).put(consentType, source);
    }

    /**
     * Overwrites any source already stored for that type.
     */
    public final void setSource(ConsentType consentType, ConsentSource source) {
        ((EnumMap) this.target).put(consentType, source);
    }

    /**
     * Builds a new holder around the shared dependency instance on every call. A null instance
     * fails at once with a NullPointerException instead of producing an empty holder.
     */
    @Override
    public final Object get() {
        ConsentDependency dependency = ConsentDependencies.instance;
        Objects.requireNonNull(dependency);
        return new DependencyHolder(dependency);
    }

    @Override
    public final void onResponse(String source, int status, Throwable th, byte[] bArr, Map map) {
        ((UploadHandler) this.target).handleResponse(source, status, th, bArr, map);
    }

    /**
     * Only events with a null or empty origin are logged, under the origin "auto" with the current
     * wall-clock time. Any other origin throws IllegalStateException.
     */
    @Override
    public final void onEvent(String origin, String name, Bundle bundle) {
        if (!TextUtils.isEmpty(origin)) {
            ((MeasurementClient) ((EventLogger) this.target).client).getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        EventLogger eventLogger = (EventLogger) this.target;
        ((DefaultClock) eventLogger.getClock()).getClass();
        eventLogger.logEvent("auto", name, bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        FeedAdapter adapter = (FeedAdapter) this.target;
        // With no owner, the ad is destroyed and never added to the list.
        if (adapter.owner == null) {
            nativeAd.destroy();
            return;
        }
        // The ad is kept in nativeAds whatever the purchase state. It is placed into items only
        // when adState does not report a purchase.
        adapter.nativeAds.add(nativeAd);
        if (!adapter.adState.isPurchased()) {
            if (((FeedAdapter) this.target).nativeAds.size() > 0) {
                // Place the ads into the item list at position 4 and then every ten items.
                int index = 4;
                for (NativeAdItem item : (ArrayList<NativeAdItem>) ((FeedAdapter) this.target).nativeAds) {
                    // An ad already placed keeps its slot. An insert happens only while items has
                    // more than index entries. With 20 items and 3 ads, inserts land at 4 and 14,
                    // and the third is skipped because 22 is not above 24.
                    if (!adapter.items.contains(item)
                            && adapter.items.size() > index) {
                        ((FeedAdapter) this.target).items.add(index, item);
                    }
                    // The index advances even when an ad is skipped or already placed, so each
                    // ad's slot depends only on its position in nativeAds.
                    index += 10;
                }
            }
        }
    }

    @Override
    public final FactoryInstance create(OptionSet options, String name) {
        // Each call returns a new instance tied back to this wrapper with the given options and
        // name.
        return new FactoryInstance(this, options, name, 0);
    }

    /**
     * Builds a fresh encoder context from the config's object encoders, value encoders, fallback
     * and null-handling flag for every payload. The context writes the payload, is closed, and its
     * writer is then flushed so the complete output is pushed to bufferedWriter's destination
     * before returning.
     */
    public final void encode(LogPayload payload, BufferedWriter bufferedWriter) throws IOException {
        JsonEncoderConfig config = (JsonEncoderConfig) this.target;
        JsonEncoderContext context = new JsonEncoderContext(bufferedWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
        context.add(payload);
        context.close();
        context.writer.flush();
    }

    /**
     * commit writes synchronously, so the preferences are already empty in storage when this
     * returns.
     */
    public final synchronized void clearPreferences() {
        ((SharedPreferences) this.target).edit().clear().commit();
    }

    public final void writeBool(int fieldNumber, boolean value) throws IOException {
        ((CodedOutputStream) this.target).writeBool(fieldNumber, value);
    }

    /**
     * Keeps the insets only when the app bar fits system windows and treats them as null
     * otherwise, acting only when that differs from the value last stored for this bar. The bar
     * then draws only with a status-bar foreground and a positive top inset. With a foreground, a
     * top inset of 24 turns drawing on and 0 turns it off. The incoming insets are returned
     * unchanged either way.
     */
    @Override
    public final ViewInsets onApplyInsets(View view, ViewInsets insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        ViewInsets applied = ViewCompat.getFitsSystemWindows(appBarLayout) ? insets : null;
        if (!ObjectsCompat.equals(ViewInsets.lastApplied.get(appBarLayout), applied)) {
            ViewInsets.lastApplied.put(appBarLayout, applied);
            appBarLayout.setWillNotDraw(!(appBarLayout.getStatusBarForeground() != null && applied != null && applied.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    public final void log(int level, String message, List list, boolean fromService, boolean visible) {
        LogChannel channel;
        // The level goes through EnumIndex and the LogLevelSwitch table to a case from 1 to 4.
        // Cases 1 to 4 select error, warning, info and debug, and anything else selects verbose.
        switch (LogLevelSwitch.mapping[EnumIndex.ordinalOf(level)]) {
            case 1:
                channel = ((MeasurementService) this.target).getLogger().error;
                break;
            case 2:
                Logger logger = ((MeasurementService) this.target).getLogger();
                // Warning and info use their service channel when fromService is set. Otherwise
                // they use the visible or the internal channel, depending on visible.
                if (!fromService) {
                    channel = visible ? logger.warning : logger.warningInternal;
                    break;
                } else {
                    channel = logger.warningService;
                    break;
                }
            case 3:
                Logger logger2 = ((MeasurementService) this.target).getLogger();
                if (!fromService) {
                    channel = visible ? logger2.info : logger2.infoInternal;
                    break;
                } else {
                    channel = logger2.infoService;
                    break;
                }
            case 4:
                channel = ((MeasurementService) this.target).getLogger().debug;
                break;
            default:
                channel = ((MeasurementService) this.target).getLogger().verbose;
                break;
        }
        // One, two or three arguments go to the matching overload; an empty list or more than
        // three log the message alone and drop the arguments. The overloads take different orders:
        // the single argument comes before the message, two arguments both precede it, and with
        // three the message comes first.
        int size = list.size();
        if (size == 1) {
            channel.logOneArg(list.get(0), message);
            return;
        }
        if (size != 2) {
            if (size != 3) {
                channel.log(message);
                return;
            } else {
                channel.logThreeArgs(message, list.get(0), list.get(1), list.get(2));
                return;
            }
        }
        channel.logTwoArgs(list.get(0), list.get(1), message);
    }

    // Groups collection parents by collection id.
    public final boolean addCollectionParent(ResourcePath collectionPath) {
        // A collection path has an odd number of segments. For rooms/r1/messages (3 segments), the
        // id is messages and the parent is rooms/r1. The set for an id is created on first use,
        // and the result is true only when that parent was not yet recorded under the id.
        Assert.hardAssert(collectionPath.segments.size() % 2 == 1, "Expected a collection path.");
        String collectionId = collectionPath.getLastSegment();
        ResourcePath parentPath = (ResourcePath) collectionPath.popLast();
        HashSet set = (HashSet) ((HashMap) this.target).get(collectionId);
        if (set == null) {
            set = new HashSet();
            ((HashMap) this.target).put(collectionId, set);
        }
        return set.add(parentPath);
    }

    @Override
    public final void onItemClick(View view, int position, String tag) {
        ArrayList list = MainActivity.onlinePhotos;
        // Acts only when the shared photo list is non-empty and holds an entry at the clicked
        // position. Every accepted click shows the wait message and progress and records the
        // position before it looks at which button was pressed. A view id other than the two
        // buttons gets nothing more before the click is counted.
        if (list != null && list.size() > 0 && list.get(position) != null) {
            AppUtils.playTapFeedback(((OnlinePhotosListActivity) this.target).feedbackView);
            OnlinePhotosListActivity activity = (OnlinePhotosListActivity) this.target;
            AppUtils.showSnackbar(activity.snackbarContext, activity.rootLayout, activity.getString(R.string.please_wait), -1);
            ((OnlinePhotosListActivity) this.target).showProgress();
            ((OnlinePhotosListActivity) this.target).selectedPosition = position;
            if (view.getId() == R.id.photo_download_button) {
                String url = ((PhotoModel) list.get(position)).getUrl();
                OnlinePhotosListActivity photosActivity = (OnlinePhotosListActivity) this.target;
                // shutdown lets the submitted download finish but accepts no further tasks, so
                // each download click gets its own short-lived thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new TaggedRunnable(photosActivity, 9, url));
                executor.shutdown();
            } else if (view.getId() == R.id.photo_credit_button) {
                OnlinePhotosListActivity photosActivity = (OnlinePhotosListActivity) this.target;
                try {
                    // setCancelable(false) keeps back presses and outside touches from dismissing
                    // the dialog. Any exception while building or showing it is logged rather than
                    // thrown.
                    Dialog dialog = new Dialog(photosActivity, R.style.ThemeDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_credit);
                    dialog.setCancelable(false);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.getWindow().setBackgroundDrawableResource(R.color.gallerytransparent);
                    photosActivity.fillDialogText((TextView) dialog.findViewById(R.id.credit_author));
                    ((AppCompatImageView) dialog.findViewById(R.id.credit_cross)).setOnClickListener(new TaggedClickListener(photosActivity, 3, dialog));
                    dialog.show();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
            AppConfig.countClick();
        }
    }

    public final void writeBytes(int fieldNumber, ByteString value) throws IOException {
        ((CodedOutputStream) this.target).writeBytes(fieldNumber, value);
    }

    /**
     * Merges a new change with the one already pending for the same document key, so the map holds
     * a single net change per document. With no pending change, the new one is stored as is.
     */
    public final void addChange(DocumentChange change) {
        Document document = change.document;
        DocumentKey key = ((MutableDocument) document).key;
        DocumentChange previous = (DocumentChange) ((TreeMap) this.target).get(key);
        if (previous == null) {
            ((TreeMap) this.target).put(key, change);
            return;
        }
        ChangeType added = ChangeType.ADDED;
        ChangeType metadata = ChangeType.METADATA;
        ChangeType oldType = previous.type;
        ChangeType newType = change.type;
        // After a METADATA change, any new change other than ADDED replaces it unchanged. ADDED
        // after METADATA enters the merge below and ends at the failure branch.
        if (newType == added || oldType != metadata) {
            ChangeType removed = ChangeType.REMOVED;
            // METADATA after ADDED or MODIFIED keeps the earlier type but takes the newer
            // document, so an addition followed by a metadata update is still reported as ADDED.
            if (newType == metadata && oldType != removed) {
                change = new DocumentChange(oldType, document);
            } else {
                ChangeType modified = ChangeType.MODIFIED;
                // MODIFIED after MODIFIED stays MODIFIED, and MODIFIED after ADDED stays ADDED,
                // each with the newer document.
                if (newType == modified && oldType == modified) {
                    change = new DocumentChange(modified, document);
                } else if (newType == modified && oldType == added) {
                    change = new DocumentChange(added, document);
                } else {
                    // REMOVED after ADDED cancels out, so the key is dropped and no change is
                    // reported for the document.
                    if (newType == removed && oldType == added) {
                        ((TreeMap) this.target).remove(key);
                        return;
                    }
                    // REMOVED after MODIFIED is stored as REMOVED with the previously pending
                    // document, not the one in the new change.
                    if (newType == removed && oldType == modified) {
                        DocumentChange removal = new DocumentChange(removed, previous.document);
                        ((TreeMap) this.target).put(key, removal);
                        return;
                    }
                    // ADDED after REMOVED becomes MODIFIED with the new document. Every other pair
                    // reaches Assert.fail, including ADDED after ADDED or MODIFIED, and METADATA,
                    // MODIFIED or REMOVED after REMOVED.
                    if (newType != added || oldType != removed) {
                        Assert.fail("Unsupported combination of changes %s after %s", newType, oldType);
                        throw null;
                    }
                    change = new DocumentChange(modified, document);
                }
            }
        }
        ((TreeMap) this.target).put(key, change);
    }

    @Override
    public final Object onNodeValue(TreePath path, Object obj, Object obj2) {
        // Visits one node's map of tracked queries, ignoring the path and the second value. Each
        // incomplete record is saved again as a new record with the same id, spec, last-use time
        // and active flag and with true passed as its complete value. Records already complete are
        // left alone, and the visit always returns null.
        Map map = (Map) obj;
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            TrackedQueryRecord record = (TrackedQueryRecord) entry.getValue();
            if (record.complete) {
                continue;
            }
            TrackedQueryStore store = (TrackedQueryStore) this.target;
            QuerySpecification spec = record.spec;
            long lastUse = record.lastUse;
            long id = record.id;
            boolean active = record.active;
            store.save(new TrackedQueryRecord(id, spec, lastUse, true, active));
        }
        return null;
    }

    @Override
    public final void onAdStateChanged(boolean adsDisabled) {
        // Shows the shared banner in the activity behind the task, chosen by kind: 20 articles, 21
        // categories, 23 article detail, 25 notifications, 27 quotes, and any other kind the video
        // list. Nothing happens when ads are disabled, the activity has no ad container or
        // AppConfig.bannerAd is null. Exceptions while attaching are logged, not thrown.
        switch (this.kind) {
            case 20:
                if (!adsDisabled) {
                    ArticlesListActivity activity = ((ArticlesTask) this.target).activity;
                    FrameLayout adContainer = activity.adContainer;
                    if (adContainer != null) {
                        try {
                            if (AppConfig.bannerAd != null) {
                                adContainer.removeAllViews();
                                // The width is wrap-content and the height comes from
                                // AppConfig.bannerHeight.
                                adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight));
                                AppConfig.showBanner(activity, adContainer, activity.analytics);
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }
                return;
            case 21:
                // For kind 21 the banner check comes before the activity lookup, so no task or
                // container is touched when there is no banner.
                if (!adsDisabled && AppConfig.bannerAd != null) {
                    CategoryListActivity activity = (CategoryListActivity) ((CategoryListTask) this.target).activity;
                    FrameLayout adContainer = activity.adContainer;
                    if (adContainer != null) {
                        try {
                            adContainer.removeAllViews();
                            adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight));
                            AppConfig.showBanner(activity, adContainer, activity.analytics);
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }
                return;
            case 23:
                if (!adsDisabled) {
                    DetailArticleActivity activity = ((ArticleSetupTask) this.target).activity;
                    FrameLayout adContainer = activity.adContainer;
                    if (adContainer != null) {
                        try {
                            if (AppConfig.bannerAd != null) {
                                adContainer.removeAllViews();
                                // The detail screen gets RelativeLayout params, and rule 12 is
                                // RelativeLayout.ALIGN_PARENT_BOTTOM, which pins the banner to the
                                // bottom of its parent.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight);
                                params.addRule(12);
                                adContainer.setLayoutParams(params);
                                AppConfig.showBanner(activity, adContainer, activity.analytics);
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }
                return;
            case 25:
                if (!adsDisabled) {
                    NotificationListActivity activity = ((NotificationListTask) this.target).activity;
                    FrameLayout adContainer = activity.adContainer;
                    if (adContainer != null) {
                        try {
                            if (AppConfig.bannerAd != null) {
                                adContainer.removeAllViews();
                                adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight));
                                AppConfig.showBanner(activity, adContainer, activity.analytics);
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }
                return;
            case 27:
                if (!adsDisabled) {
                    TextQuotesListActivity activity = ((TextQuotesListTask) this.target).activity;
                    FrameLayout adContainer = activity.adContainer;
                    if (adContainer != null) {
                        try {
                            if (AppConfig.bannerAd != null) {
                                adContainer.removeAllViews();
                                adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight));
                                AppConfig.showBanner(activity, adContainer, activity.analytics);
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }
                return;
            default:
                if (!adsDisabled) {
                    VideoListActivity activity = ((VideoListTask) this.target).activity;
                    FrameLayout adContainer = activity.adContainer;
                    if (adContainer != null) {
                        try {
                            if (AppConfig.bannerAd != null) {
                                adContainer.removeAllViews();
                                adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight));
                                AppConfig.showBanner(activity, adContainer, activity.analytics);
                            }
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Feedback plays for every menu item, and only copy and share have further effects. The
        // method always returns false.
        AppUtils.playMenuFeedback(((DetailActivity) this.target).rootLayout);
        int itemId = item.getItemId();
        String action = "";
        if (itemId == R.id.copy_text) {
            DetailActivity activity = (DetailActivity) this.target;
            try {
                ArrayList facts = MainActivity.storyList;
                // The text comes from the shared story list at the current position when that list
                // is non-empty, and from currentText otherwise. Html.fromHtml followed by toString
                // removes the markup, so plain text reaches the clipboard.
                String text = Html.fromHtml(facts != null && facts.size() > 0
                        ? ((FactModel) facts.get(activity.currentPosition)).getDescription() : activity.currentText).toString();
                ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", text));
                AppUtils.showSnackbar(activity.card, activity.rootLayout, activity.getResources().getString(R.string.text_copied), -1);
            } catch (Exception e) {
                AppUtils.showSnackbar(activity.card, activity.rootLayout, activity.getResources().getString(R.string.something_wrong), -1);
                AppUtils.logException(e);
            }
            // The action is recorded after the try block, so the analytics event is logged even
            // when copying failed.
            action = "COPY_TEXT";
        } else if (itemId == R.id.share_text) {
            DetailActivity activity = (DetailActivity) this.target;
            try {
                AppUtils.showSnackbar(activity.card, activity.rootLayout, activity.getResources().getString(R.string.share_preparing), -1);
                ArrayList facts = MainActivity.storyList;
                String text = Html.fromHtml(facts != null && facts.size() > 0
                        ? ((FactModel) facts.get(activity.currentPosition)).getDescription() : activity.currentText).toString();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", text);
                // createChooser shows the system app picker with the localized title instead of
                // sending straight to a default app.
                activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_via)));
            } catch (Exception e) {
                AppUtils.showSnackbar(activity.card, activity.rootLayout, activity.getResources().getString(R.string.something_wrong), -1);
                AppUtils.logException(e);
            }
            action = "SHARE_TEXT";
        }
        // The empty action means an unhandled item id, and in that case no analytics event is
        // sent.
        if (!action.isEmpty()) {
            DetailActivity activity = (DetailActivity) this.target;
            AppUtils.logEvent(activity.analytics, activity.screenName, "DETAIL_TEXT_QUOTE", action);
        }
        return false;
    }

    public final void writeDouble(int fieldNumber, double value) throws IOException {
        CodedOutputStream output = (CodedOutputStream) this.target;
        // The double goes out as its raw 64-bit IEEE pattern in a fixed64 field, so NaN bit
        // patterns are kept exactly.
        output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public final void writeInt32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) this.target).writeInt32(fieldNumber, value);
    }

    public final void writeFixed32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) this.target).writeFixed32(fieldNumber, value);
    }

    public final void writeFixed64(int fieldNumber, long value) throws IOException {
        ((CodedOutputStream) this.target).writeFixed64(fieldNumber, value);
    }

    public final void writeFloat(int fieldNumber, float value) throws IOException {
        CodedOutputStream output = (CodedOutputStream) this.target;
        // The float goes out as its raw 32-bit IEEE pattern in a fixed32 field.
        output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
    }

    @Override
    public final String toString() {
        // Kind 1 produces '1' followed by one source code per ConsentType in declaration order,
        // with UNSET's code for any type missing from the map. This is exactly the form fromString
        // reads back. Every other kind falls back to Object's default text.
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    ConsentSource source = (ConsentSource) ((EnumMap) this.target).get(consentType);
                    if (source == null) {
                        source = ConsentSource.UNSET;
                    }
                    sb.append(source.code);
                }
                return sb.toString();

            default:
                return super.toString();
        }
    }

    public final void writeGroup(int fieldNumber, Schema schema, Object message) throws IOException {
        CodedOutputStream output = (CodedOutputStream) this.target;
        AbstractMessageLite value = (AbstractMessageLite) message;
        // A group is framed by a start tag of wire type 3 and an end tag of wire type 4 with the
        // same field number. The schema writes the fields in between through the wrapper held by
        // the stream.
        output.writeTag(fieldNumber, 3);
        schema.writeTo(value, output.wrapper);
        output.writeTag(fieldNumber, 4);
    }

    public final void writeEnum(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) this.target).writeInt32(fieldNumber, value);
    }

    public final void writeInt64(int fieldNumber, long value) throws IOException {
        ((CodedOutputStream) this.target).writeUInt64(fieldNumber, value);
    }

    public final void writeMessage(int fieldNumber, Schema schema, Object message) throws IOException {
        ((CodedOutputStream) this.target).writeMessage(fieldNumber, (AbstractMessageLite) message, schema);
    }

    public final void writeSFixed32(int fieldNumber, int value) throws IOException {
        ((CodedOutputStream) this.target).writeFixed32(fieldNumber, value);
    }

    // Creates an empty EnumSet for the element type of the wrapped parameterized type.
    @Override
    public final Object construct() {
        Object value = this.target;
        // A raw EnumSet type such as a plain Class has no element type and is rejected here. A
        // type argument that is not a Class, such as a wildcard or type variable, is rejected at
        // the next check, because EnumSet.noneOf needs the enum class itself.
        if (!(((Type) value) instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.target).toString());
        }
        Type elementType = ((ParameterizedType) (Type) value).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.target).toString());
        }
        return EnumSet.noneOf((Class) elementType);
    }
}
