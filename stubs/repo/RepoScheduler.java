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
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Reads the node at the spec's path and applies its ordering, start and limit. */
    public final Snapshot getValue(QuerySpecification spec) throws IOException, JSONException {
        Object node = toTree(DataFolder.readJson(DATABASE_FILE));
        String key = null;
        if (!spec.path.isEmpty()) {
            for (String segment : spec.path.split("/")) {
                key = segment;
                node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
            }
        }
        if (!(node instanceof Map) || (spec.loadsAllData() && spec.orderBy == QuerySpecification.ORDER_DEFAULT)) {
            return new Snapshot(key, node);
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            entries.add(new java.util.AbstractMap.SimpleEntry<>(String.valueOf(entry.getKey()), entry.getValue()));
        }
        final QuerySpecification query = spec;
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                return compareEntries(query, a, b);
            }
        });
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> entry : entries) {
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

    static int compareEntries(QuerySpecification spec, Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
        if (spec.orderBy == QuerySpecification.ORDER_CHILD) {
            int byValue = compareValues(childValue(a.getValue(), spec.orderChild), childValue(b.getValue(), spec.orderChild));
            if (byValue != 0) {
                return byValue;
            }
        }
        return compareKeys(a.getKey(), b.getKey());
    }

    static int compareToStart(QuerySpecification spec, Map.Entry<String, Object> entry) {
        if (spec.orderBy == QuerySpecification.ORDER_CHILD) {
            return compareValues(childValue(entry.getValue(), spec.orderChild), spec.startValue);
        }
        Object start = spec.startValue;
        String startKey;
        if (start instanceof Number && ((Number) start).doubleValue() == Math.rint(((Number) start).doubleValue())) {
            startKey = String.valueOf(((Number) start).longValue());
        } else {
            startKey = String.valueOf(start);
        }
        return compareKeys(entry.getKey(), startKey);
    }

    static Object childValue(Object node, String path) {
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node instanceof Map ? Collections.emptyMap() : node;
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

    /** Null first, then false, true, numbers, strings, and objects last. */
    static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        return 4;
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
