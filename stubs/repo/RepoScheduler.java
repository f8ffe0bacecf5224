// Stands in for the Realtime Database's Repo: runs database operations (posted to the main looper,
// one after another) and answers queries from the tree in <facts.data.dir>/database.json.
package repo;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import realtime.Snapshot;
import remote.DataFolder;
import specs.QuerySpecification;

public final class RepoScheduler {

    public static final String DATABASE_FILE = "database.json";

    public final void schedule(Runnable runnable) {
        // Operations run on the main looper here, whereas the Realtime Database's Repo runs them
        // on its own worker thread and only raises events on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Reads the node at the spec's path and applies its start and limit (children in key order). */
    @SuppressWarnings("unchecked")
    public final Snapshot getValue(QuerySpecification spec) throws IOException, JSONException {
        Object node = toTree(DataFolder.readJson(DATABASE_FILE));
        String key = null;
        if (!spec.path.isEmpty()) {
            for (String segment : spec.path.split("/")) {
                key = segment;
                node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
            }
        }
        if (!(node instanceof Map) || spec.loadsAllData()) {
            return new Snapshot(key, node);
        }
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            if (!spec.hasStart || compareToStart(spec, entry) >= 0) {
                kept.add(entry);
            }
        }
        if (spec.limit > 0 && kept.size() > spec.limit) {
            kept = spec.limitFromFirst ? kept.subList(0, spec.limit) : kept.subList(kept.size() - spec.limit, kept.size());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : kept) {
            result.put(entry.getKey(), entry.getValue());
        }
        return new Snapshot(key, result.isEmpty() ? null : result);
    }

    // The start is a whole number (startAt(double) with an id), compared as the key it names.
    static int compareToStart(QuerySpecification spec, Map.Entry<String, Object> entry) {
        return compareKeys(entry.getKey(), String.valueOf(((Number) spec.startValue).longValue()));
    }

    /** Keys that are 32-bit integers come first, in numeric order; other keys follow as strings. */
    public static int compareKeys(String a, String b) {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return Integer.compare(ia, ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    /**
     * JSON values as the database keeps them: arrays become objects keyed by index, nulls and
     * empty objects are dropped, and object keys are in key order.
     */
    static Object toTree(Object json) {
        if (json instanceof List) {
            Map<String, Object> indexed = new LinkedHashMap<>();
            List<?> list = (List<?>) json;
            for (int i = 0; i < list.size(); i++) {
                indexed.put(String.valueOf(i), list.get(i));
            }
            json = indexed;
        }
        if (!(json instanceof Map)) {
            return json;
        }
        List<String> keys = new ArrayList<>();
        for (Object k : ((Map<?, ?>) json).keySet()) {
            keys.add(String.valueOf(k));
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return compareKeys(a, b);
            }
        });
        Map<String, Object> tree = new LinkedHashMap<>();
        for (String k : keys) {
            Object child = toTree(((Map<?, ?>) json).get(k));
            if (child != null) {
                tree.put(k, child);
            }
        }
        return tree.isEmpty() ? null : tree;
    }
}
