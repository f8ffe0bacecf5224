/*
 * Robolectric tests of TaggedWrapper, where each constructor overload wraps a different object and
 * each test checks one behavior. They cover protobuf wire encoding compared as hex, merging of
 * document changes and collection parents, updates to the tracked-query store, clearing of
 * preferences, routing of log levels, and app bar insets. Each test builds its own objects. Only
 * the preference test uses the shared Robolectric application, through its preferences.
 */
package app.consent;

import static java.util.Collections.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import app.dispatch.*;
import changes.*;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.*;
import java.util.*;
import firestoreproto.ProtoMapValue;
import model.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import queries.TrackedQueryRecord;
import tracking.TrackedQueryStore;
import viewsupport.ViewInsets;

@RunWith(RobolectricTestRunner.class)
public class WrapperLibraryTest {

    @Test
    public void writesWireBytes() throws Exception {
        CodedOutputStream out = new CodedOutputStream();
        TaggedWrapper w = new TaggedWrapper(out);
        // Each write adds a tag for its field number and then the value. The bytes follow the call
        // order, so the expected string depends on this order.
        w.writeInt32(1, -1);
        w.writeSInt32(2, -2);
        w.writeSInt64(3, -1);
        w.writeUInt32(4, -1);
        w.writeFixed32(5, 1);
        w.writeSFixed64(6, -2);
        w.writeFloat(7, 1f);
        w.writeDouble(8, -2.0);
        w.writeBool(9, true);
        w.writeBytes(10, ByteString.copyFrom("hi".getBytes()));
        w.writeEnum(11, 3);
        // A default Timestamp gets seconds 1 through the static setter. It is then written with
        // its schema, once as a nested message and once as a group.
        Timestamp ts = Timestamp.newBuilder().build();
        Timestamp.setSeconds(ts, 1);
        w.writeMessage(12, ts.schema(), ts);
        w.writeGroup(13, ts.schema(), ts);
        w.writeUInt64(14, 300);
        String s = "";
        // Each byte becomes two lowercase hex digits, and a negative byte prints as its
        // two's-complement pair, so -1 becomes ff.
        for (byte b : out.toByteArray()) {
            s += String.format("%02x", b);
        }
        // A fixed expected value, so changing any encoder or the call order above breaks this
        // assertion.
        assertEquals("08ffffffffffffffffff011003180120ffffffff0f2d0100000031feffffffffffffff"
                + "3d0000803f4100000000000000c04801520268695803620208016b08016c70ac02", s);
    }

    /**
     * Documents live under collection "c". With later set, the document value is null; otherwise
     * it is the default map value.
     */
    static DocumentChange change(String t, String k, boolean later) {
        return new DocumentChange(ChangeType.valueOf(t), new MutableDocument(new DocumentKey(ResourcePath.fromString("c/" + k)),
                later ? null : ProtoMapValue.getDefaultInstance()));
    }

    @Test
    public void firestoreInternals() {
        TaggedWrapper w = new TaggedWrapper(14);
        String[] steps = "ADDED a MODIFIED a ADDED b REMOVED b MODIFIED c REMOVED c REMOVED d ADDED d METADATA e MODIFIED e MODIFIED f METADATA f".split(" ");
        // The 24 tokens form six pairs of changes, each pair on one document. The pairs are fed
        // from the last (f) back to the first (a), with the second change of each pair carrying no
        // value.
        for (int i = steps.length - 4; i >= 0; i -= 4) {
            w.addChange(change(steps[i], steps[i + 1], false));
            w.addChange(change(steps[i + 2], steps[i + 3], true));
        }
        String s = "";
        for (Object c : ((Map<?, ?>) w.target).values()) {
            // The greedy regex keeps the key letter after "c/" and the first character after the
            // last '='.
            s += ((DocumentChange) c).type + c.toString().replaceAll(".*=c/(\\w).*=(.).*", "$1$2 ");
        }
        // One merged change remains per document, listed a, c, d, e, f even though they were added
        // in reverse. Document b, added then removed, leaves no entry.
        assertEquals("ADDEDan REMOVEDc{ MODIFIEDdn MODIFIEDen MODIFIEDfn ", s);
        // After c's merged REMOVED, another METADATA change for c must fail with this message.
        assertTrue(assertThrows(AssertionError.class, () -> w.addChange(change("METADATA", "c", true))).getMessage()
                .endsWith("Unsupported combination of changes METADATA after REMOVED"));
        TaggedWrapper parents = new TaggedWrapper(15);
        // The first add of a parent path reports true, and adding the same path again reports
        // false.
        assertTrue(parents.addCollectionParent(ResourcePath.fromString("r/1/m")));
        assertFalse(parents.addCollectionParent(ResourcePath.fromString("r/1/m")));
        TrackedQueryStore store = new TrackedQueryStore();
        Map<String, TrackedQueryRecord> records = new HashMap<>();
        records.put("a", new TrackedQueryRecord(1, null, 5, false, true));
        records.put("b", new TrackedQueryRecord(2, null, 6, true, false));
        // Only records a and b are given. The assertions expect record 1 to be stored with its
        // fourth argument turned to true, and record 2 not to be stored at all.
        new TaggedWrapper(0, store).onNodeValue(null, records, null);
        assertEquals(new TrackedQueryRecord(1, null, 5, true, true), store.get(1));
        assertNull(store.get(2));
        // The anonymous TypeToken subclass keeps the generic type EnumSet<ChangeType>, and
        // construct must build an EnumSet from it.
        assertTrue(new TaggedWrapper(0, new TypeToken<EnumSet<ChangeType>>() { }.getType()).construct() instanceof EnumSet);
    }

    @Test
    public void restoredPreferencesAreCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences p = ctx.getSharedPreferences("com.google.android.gms.appid", 0);
        // commit writes synchronously, so the value is present before the wrapper's constructor
        // runs.
        p.edit().putString("k", "v").commit();
        new TaggedWrapper(ctx);
        assertTrue(p.getAll().isEmpty());
        p.edit().putString("k", "v").commit();
        // After a value is written again, a fresh wrapper must report the preferences as not
        // empty.
        assertFalse(new TaggedWrapper(ctx).isPreferencesEmpty());
    }

    @Test
    public void logLevelRouting() {
        MeasurementService ms = new MeasurementService();
        TaggedWrapper w = new TaggedWrapper(0, ms);
        // The level and the two flags choose the logger. The three combinations must reach
        // warning, warningInternal and infoService, each message formatted as the text, a colon
        // and the joined arguments.
        w.log(Log.WARN, "m", singletonList("a"), false, true);
        w.log(Log.WARN, "m", Arrays.asList("a", "b"), false, false);
        w.log(Log.INFO, "m", Arrays.asList("a", "b", "c"), true, true);
        Logger l = ms.getLogger();
        assertEquals("[m: a][m: a, b][m: a, b, c]", "" + l.warning.messages + l.warningInternal.messages + l.infoService.messages);
    }

    @Test
    public void appBarInsets() {
        // The theme wrapper gives the bar the app theme its attributes resolve against.
        AppBarLayout bar = new AppBarLayout(new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.galnonia.facts.R.style.AppTheme));
        bar.setFitsSystemWindows(true);
        bar.setStatusBarForeground(new android.graphics.drawable.ColorDrawable(1));
        // Only a top system inset of 5 is set.
        ViewInsets in = new ViewInsets(new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 5, 0, 0)).build());
        new TaggedWrapper(0, bar).onApplyInsets(bar, in);
        // Once insets are applied, the bar with a status bar foreground must draw.
        assertFalse(bar.willNotDraw());
    }
}
