/*
 * Exercises CallbackDispatcher across several unrelated jobs: turning plain Java maps, lists and
 * Firestore values into ProtoValue trees under write-mode rules, flattening a protobuf rope onto a
 * stack, building gRPC request headers, constructing objects reflectively, and running a
 * swipe-dismiss action on a view. Each test builds a dispatcher with whatever constructor argument
 * that job needs. Errors are compared by message through the thrown helper, so the expected
 * strings pin down the exact wording callers see.
 */
package app.dispatch;

import static java.util.Collections.*;
import static org.junit.Assert.*;

import android.view.View;
import parsing.ParseContext;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.*;
import common.Metadata;
import firestoreapi.*;
import firestoreproto.ProtoValue;
import grpcstream.*;
import java.util.*;
import model.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import parsing.ParseAccumulator;
import timestamp.Timestamp;
import userdata.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DispatcherLibraryTest {
    /**
     * Shared dispatcher bound to database p/d; the reference tests compare document paths and
     * foreign databases against this id.
     */
    CallbackDispatcher d = new CallbackDispatcher(DatabaseId.forDatabase("p", "d"));

    /**
     * Runs the action and returns the message of whatever it throws, with the "Invalid data. "
     * prefix cut off, or null when nothing is thrown, so tests can assert on the rest of the
     * message directly.
     */
    String thrown(Runnable r) {
        try {
            r.run();
        } catch (Throwable e) {
            return e.getMessage().replace("Invalid data. ", "");
        }
        return null;
    }

    /**
     * Parses the value at the document root under the given data source and returns the error
     * text; the source decides which sentinels are allowed.
     */
    String err(Object o, DataSource s) {
        return thrown(() -> d.parseUserData(o, new ParseContext(new ParseAccumulator(s), FieldPath.EMPTY_PATH)));
    }

    /**
     * Reference to document r/1; the passed instance carries the database the reference claims,
     * which the parser checks against d.
     */
    DocumentReference ref(FirebaseFirestore f) {
        return new DocumentReference(new DocumentKey(ResourcePath.fromString("r/1")), f);
    }

    @Test
    public void encodesQueryValues() {
        Map<String, Object> m = new HashMap<>();
        m.put("f", 0.1f);
        m.put("t", new Timestamp(1, 123456789));
        m.put("l", Arrays.asList(null, 1));
        m.put("r", ref(null));
        m.put("b", Blob.fromBytes(new byte[]{7}));
        // The false flag rejects nested arrays, as shown below; this map holds only flat values,
        // one of each kind being checked.
        Map<String, ProtoValue> v = d.buildParsedData(m, false).getMapValue().getFieldsMap();
        // The float is widened to double, so its binary rounding shows instead of 0.1.
        assertEquals(0.10000000149011612, v.get("f").getDoubleValue(), 0);
        // Nanoseconds are cut to whole microseconds: 123456789 becomes 123456000.
        assertEquals(123456000, v.get("t").getTimestampValue().getNanos());
        assertEquals("[null, 1]", v.get("l").getArrayValue().getValuesList().toString());
        assertEquals("projects/p/databases/d/documents/r/1", v.get("r").getReferenceValue());
        assertArrayEquals(new byte[]{(byte) 146, 1, 1, 7}, v.get("b").toByteArray());
        List<?> nested = singletonList(singletonList(1));
        // With true the inner list is accepted and the outer array keeps its one element.
        assertEquals(1, d.buildParsedData(nested, true).getArrayValue().getValuesCount());
        assertEquals("Nested arrays are not supported", thrown(() -> d.buildParsedData(nested, false)));
        // A reference built for database q/e is rejected, and the message names the field path x
        // where it sat.
        assertEquals("Document reference is for database q/e but should be for database p/d (found in field x)",
                err(singletonMap("x", ref(new FirebaseFirestore(DatabaseId.forDatabase("q", "e")))), DataSource.Argument));
    }

    @Test
    public void writeDataRules() {
        // MergeSet collects a field mask and field transforms in the accumulator alongside the
        // parsed value.
        ParseAccumulator acc = new ParseAccumulator(DataSource.MergeSet);
        Map<String, Object> m = new HashMap<>();
        m.put("e", new HashMap<>());
        m.put("del", FieldValue.delete());
        m.put("ts", FieldValue.serverTimestamp());
        m.put("l", singletonList(singletonMap("k", 1)));
        ProtoValue v = d.parseUserData(m, new ParseContext(acc, FieldPath.EMPTY_PATH));
        // Only e and l stay in the value: the delete and server-timestamp sentinels are taken out
        // of the map.
        assertEquals(new HashSet<>(Arrays.asList("e", "l")), v.getMapValue().getFieldsMap().keySet());
        // The mask lists e, l and the deleted field, but not ts, which goes to the transform list
        // instead; l is masked as a whole, with no entry for its nested k.
        assertEquals("[del, e, l]", new TreeSet<>(acc.fieldMask).toString());
        assertEquals("ts", acc.fieldTransforms.get(0).fieldPath.toString());
        // Under plain Set, a name that starts and ends with __ is refused, and so is delete();
        // under Update, delete() is refused below the top level and reported with the dotted path
        // m.x.
        assertEquals("Document fields cannot begin and end with \"__\" (found in field __k__)", err(singletonMap("__k__", 1), DataSource.Set));
        assertEquals("FieldValue.delete() can only be used with update() and set() with SetOptions.merge() (found in field x)", err(singletonMap("x", FieldValue.delete()), DataSource.Set));
        assertEquals("FieldValue.delete() can only appear at the top level of your update data (found in field m.x)",
                err(singletonMap("m", singletonMap("x", FieldValue.delete())), DataSource.Update));
        // Server timestamps are refused inside arrays, even under Set.
        assertEquals("FieldValue.serverTimestamp() is not currently supported inside arrays",
                err(singletonList(FieldValue.serverTimestamp()), DataSource.Set));
    }

    @Test
    public void protobufAndGrpc() {
        // Builds a right-leaning rope a+(b+(...+(h+i))) of one-byte leaves, nine bytes in all.
        ByteString rope = ByteString.copyFrom(new byte[]{'i'});
        for (byte c = 'h'; c >= 'a'; c--) {
            rope = new RopeByteString(ByteString.copyFrom(new byte[]{c}), rope);
        }
        CallbackDispatcher b = new CallbackDispatcher();
        b.pushByteString(rope);
        // pushByteString leaves the pieces on an ArrayDeque held in target; the first pop is the
        // rightmost piece, so each later pop is joined on the left.
        ArrayDeque<ByteString> stack = (ArrayDeque<ByteString>) b.target;
        ByteString out = stack.pop();
        while (!stack.isEmpty()) {
            out = new RopeByteString(stack.pop(), out);
        }
        assertEquals("abcdefghi", new String(out.toByteArray()));
        // Rejoining restores the text in order and yields a balanced rope.
        assertTrue(out.isBalanced());
        String h = "";
        // One request with a three-byte body and one with none.
        for (byte[] body : new byte[][]{{1, 2, 3}, null}) {
            ClientStream s = new ClientStream(new MethodDescriptor("a.S/M"), "h");
            new CallbackDispatcher(0, s).sendRequest(new Metadata(), body);
            List<String[]> l = s.state.getRequestHeaders();
            // Header 0 holds the method and header 2 the path: with a body the expected request is
            // a GET carrying the body in the query, and without one it is a plain POST.
            h += l.get(0)[1] + l.get(2)[1] + " ";
        }
        assertEquals("GET/a.S/M?AQID POST/a.S/M ", h);
    }

    public static class Boom {
        public Boom() {
            throw new IllegalStateException("boom");
        }
    }

    private static class Hidden {
    }

    @Test
    public void reflectiveConstruction() throws Exception {
        // The TypeToken keeps the key type, so an EnumMap over DataSource can be built, and it
        // equals an empty one.
        assertEquals(new EnumMap<>(DataSource.class), new CallbackDispatcher(13, new TypeToken<EnumMap<DataSource, String>>() { }.getType()).construct());
        // A raw EnumMap class gives no key type and is refused.
        assertEquals("Invalid EnumMap type: class java.util.EnumMap", thrown(() -> new CallbackDispatcher(13, EnumMap.class).construct()));
        // A constructor that throws is reported by its name with no args, not by its own boom
        // message.
        assertEquals("Failed to invoke constructor '" + Boom.class.getName() + "()' with no args",
                thrown(new CallbackDispatcher(0, Boom.class.getConstructor())::construct));
        // A private nested class fails with an IllegalAccess message.
        assertTrue(thrown(new CallbackDispatcher(0, Hidden.class.getDeclaredConstructor())::construct).startsWith("Unexpected IllegalAccess"));
    }

    @Test
    public void swipeDismiss() {
        View v = new View(RuntimeEnvironment.getApplication());
        SwipeDismissBehavior<View> sb = new SwipeDismissBehavior<>();
        View[] gone = new View[1];
        sb.setListener(new SwipeDismissBehavior.OnDismissListener() {
            public void onDismiss(View x) { gone[0] = x; }
            public void onDragStateChanged(int s) { }
        });
        // Lays the view out 100 pixels wide at left 0.
        v.layout(0, 0, 100, 10);
        // perform runs the dismiss at once: the view slides right by its width to left 100, fades
        // to alpha 0, and the listener receives it.
        assertTrue(new CallbackDispatcher(0, sb).perform(v, null));
        assertEquals("100 0.0", v.getLeft() + " " + v.getAlpha());
        assertSame(v, gone[0]);
    }
}
