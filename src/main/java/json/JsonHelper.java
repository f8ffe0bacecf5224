/*
 * Wraps one Gson instance: toJson serialises any object and fromJson parses text into the given
 * class, which comes first here, unlike Gson's own argument order.
 */
package json;

import com.google.gson.Gson;

/**
 * Writes models as JSON text and reads them back; PictureQuotesListActivity keeps its session
 * copy of the picture facts (KEY_QUOTE_IMAGES_DATA) this way.
 */
public final class JsonHelper {
    public final Gson gson = new Gson();

    public final String toJson(Object value) {
        return gson.toJson(value);
    }

    public final <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
