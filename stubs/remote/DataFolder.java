// Stands in for the Firebase servers' storage: the Firestore, Realtime Database and Storage
// replacements read their data from the folder named by the system property facts.data.dir:
//   <dir>/firestore/<collection>.json  a JSON array of documents, each with an "id"
//   <dir>/database.json                the Realtime Database tree, one JSON object
//   <dir>/storage/<path>               Storage objects, as plain files
// Files are read again on every request, so data written by a test is seen at once.
package remote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DataFolder {

    public static final String PROPERTY = "facts.data.dir";

    private DataFolder() {
    }

    /** The file at a path relative to the data folder, or null when the property is not set. */
    public static File file(String relativePath) {
        String dir = System.getProperty(PROPERTY);
        if (dir == null || dir.isEmpty()) {
            return null;
        }
        return new File(dir, relativePath);
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * The JSON file at a relative path as plain Java values (see toJava), or null when the file
     * or the data folder does not exist.
     */
    public static Object readJson(String relativePath) throws IOException, JSONException {
        File file = file(relativePath);
        if (file == null || !file.isFile()) {
            return null;
        }
        String text = new String(readBytes(file), StandardCharsets.UTF_8);
        return toJava(new JSONTokener(text).nextValue());
    }

    /**
     * org.json values to the values Firebase hands out: objects become LinkedHashMaps, arrays
     * ArrayLists, whole numbers Long, other numbers Double, JSON null null.
     */
    public static Object toJava(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json;
    }
}
