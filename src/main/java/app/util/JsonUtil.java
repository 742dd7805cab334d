/*
 * Converts between JSON text and Java objects with Gson. fromJson and toJson use one shared static
 * instance, while parseList builds its own and tolerates elements that fail to parse.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    /**
     * Used by fromJson and toJson only; parseList builds a separate instance.
     */
    public static Gson gson = new Gson();

    // Elements that fail to parse are skipped; a non-array input yields null.
    public static <T> List<T> parseList(String json, Class<T> type) {
        // Null or empty text returns null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<T> result = null;
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        try {
            JsonParser parser = new JsonParser();
            // Invalid JSON or a root that is not an array throws here and lands in the outer
            // catch, so result stays null.
            JsonArray jsonArray = parser.parse(json).getAsJsonArray();
            if (jsonArray != null) {
                result = new ArrayList<T>();
                try {
                    for (JsonElement element : jsonArray) {
                        try {
                            // Example: for [{...}, "x", {...}] parsed into an object type, the
                            // string element fails and the list holds the other two.
                            T item = gson.fromJson(element, type);
                            result.add(item);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return (gson != null) ? gson.fromJson(json, type) : null;
    }

    public static String toJson(Object object) {
        return (gson != null) ? gson.toJson(object) : null;
    }
}
