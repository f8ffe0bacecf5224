// Stands in for the Realtime Database's DataSnapshot: a key and the value found under it.
// Object values are LinkedHashMaps whose iteration order is the order of the query that read them.
package realtime;

import remote.ModelMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Snapshot {

    public final String key;
    public final Object value;

    public Snapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public final boolean exists() {
        return value != null;
    }

    /**
     * The plain value: a Map for an object node, or a List when every key is an index and at
     * least half of the indexes are used (as the Realtime Database does); leaves as they are.
     */
    public final Object getValue() {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        int maxIndex = -1;
        for (Object k : map.keySet()) {
            String s = String.valueOf(k);
            if (!s.matches("0|[1-9][0-9]{0,8}")) {
                maxIndex = Integer.MAX_VALUE;
                break;
            }
            maxIndex = Math.max(maxIndex, Integer.parseInt(s));
        }
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Snapshot child : getChildren()) {
            plain.put(child.key, child.getValue());
        }
        if (!map.isEmpty() && maxIndex != Integer.MAX_VALUE && maxIndex < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                list.add(plain.get(String.valueOf(i)));
            }
            return list;
        }
        return plain;
    }

    public final <T> T getValue(Class<T> cls) {
        return ModelMapper.convert(getValue(), cls);
    }

    public final Iterable<Snapshot> getChildren() {
        List<Snapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new Snapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    @Override
    public final String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
