/*
 * Adds a value to an org.json array or object. Boolean, Double, Integer and Long are unboxed so
 * that the matching primitive put overload runs, and any other value goes to the generic put.
 */
package sdk.pendo.io.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.pendo.io.logging.InsertLogger;

public final class JsonUtils {

    public static final JSONArray putValue(JSONArray jsonArray, Object value) {
        // Rejects a null receiver or value before any put, so null is never appended.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsonArray, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        try {
            if (value instanceof Boolean) {
                jsonArray.put(((Boolean) value).booleanValue());
            } else if (value instanceof Double) {
                // org.json rejects NaN and infinite doubles with a JSONException, which the catch
                // below logs.
                jsonArray.put(((Number) value).doubleValue());
            } else if (value instanceof Integer) {
                jsonArray.put(((Number) value).intValue());
            } else if (value instanceof Long) {
                jsonArray.put(((Number) value).longValue());
            } else {
                jsonArray.put(value);
            }
        } catch (JSONException e) {
            // A failed put is logged and swallowed, and the container is returned without that
            // value so chained calls keep going.
            InsertLogger.e(e);
        }
        return jsonArray;
    }

    public static final JSONObject putValue(JSONObject jsonObject, String name, Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsonObject, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        try {
            if (value instanceof Boolean) {
                jsonObject.put(name, ((Boolean) value).booleanValue());
            } else if (value instanceof Double) {
                jsonObject.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Integer) {
                jsonObject.put(name, ((Number) value).intValue());
            } else if (value instanceof Long) {
                jsonObject.put(name, ((Number) value).longValue());
            } else {
                // Other types, including Float, String and nested JSON values, go to the Object
                // overload.
                jsonObject.put(name, value);
            }
        } catch (JSONException e) {
            InsertLogger.e(e);
        }
        return jsonObject;
    }
}
