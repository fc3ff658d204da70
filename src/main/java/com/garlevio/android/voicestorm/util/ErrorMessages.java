/*
 * Builds user-facing and log texts from DsApiError values and classifies errors by their code.
 * getErrorMessage goes through messageOf, which tries joinMessages and then a string resource
 * looked up by the code's name, before it falls back to the caller's default. withDefault skips
 * the resource lookup and uses the raw code instead. The small getters read single entries from an
 * error's data map or from a JSON object as strings. replaceErrorMessage changes an error in
 * place, so it has to run before the text is built if the new code is to pick its own resource.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.dsapi.rest.DsApiError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Turns the errors the server reports into texts for the user and the log, and answers what kind
 * of error a response carries.
 *
 * The text of an error is, in this order: the server's own messages, joined by new lines; the app's
 * string resource named after the error code (e.g. "rate_limited"); the default the caller gives.
 */
public final class ErrorMessages {
    /** The error code of a member usage compliance (MUC) error: the terms must be agreed first. */
    public static final String CODE_MEMBER_USAGE_COMPLIANCE = "member_usage_compliance";
    /** The error code the server gives when the user has reached the number of shares allowed. */
    public static final String CODE_SHARE_CAPPED = "share_capped";

    private ErrorMessages() {
    }

    /**
     * The text of the error, or the string defaultRes when the error gives none; 0 means no
     * default, and then an empty string is returned.
     */
    @NonNull
    public static String getErrorMessage(Context context, @StringRes int defaultRes, @Nullable DsApiError error) {
        // A defaultRes of 0 is never passed to getString; it becomes a null default, which the
        // other overload turns into an empty string.
        return getErrorMessage(context, defaultRes != 0 ? context.getString(defaultRes) : null, error);
    }

    /**
     * The text of the error, or defaultMessage when the error gives none (an empty string when
     * that is null too).
     */
    @NonNull
    public static String getErrorMessage(Context context, @Nullable String defaultMessage, @Nullable DsApiError error) {
        String message = messageOf(context, error);
        if (message != null) {
            return message;
        }
        return defaultMessage != null ? defaultMessage : "";
    }

    /**
     * A line for the log: the prefix, then the error's code, messages and data.
     */
    @NonNull
    public static String getLogMessage(Context context, @Nullable String prefix, @Nullable DsApiError error) {
        // A null prefix gives a line that starts with ": code=..."; the list and the map are
        // written with their own toString, so a null field appears as "null".
        StringBuilder builder = new StringBuilder(prefix != null ? prefix : "");
        if (error == null) {
            return builder.append(": no error").toString();
        }
        builder.append(": code=").append(error.code)
                .append(", messages=").append(error.messages)
                .append(", data=").append(error.data);
        return builder.toString();
    }

    /**
     * The error's text, or defaultMessage when it gives none.
     */
    @Nullable
    public static String withDefault(@Nullable DsApiError error, @Nullable String defaultMessage) {
        // Unlike messageOf, this consults no string resource: with messages [""] and code
        // "share_capped", the result is the text share_capped itself.
        String message = error != null ? joinMessages(error.messages) : null;
        if (message == null && error != null && !TextUtils.isEmpty(error.code)) {
            message = error.code;
        }
        return message != null ? message : defaultMessage;
    }

    @NonNull
    public static String getString(Context context, @StringRes int resId) {
        return context.getString(resId);
    }

    /**
     * The member named key of a JSON object as a string: null when it is missing or JSON null, the
     * text for a primitive and the JSON for an object or array.
     */
    @Nullable
    public static String getString(@Nullable JsonObject object, @NonNull String key) {
        if (object == null) {
            return null;
        }
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // getAsString drops the quotes of a JSON string, so {"n": "x"} gives x and {"n": 5} gives
        // 5, while an object or array keeps its JSON text, e.g. [1,2].
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * The value under key in an error's data as a string; an empty string when there is none.
     */
    @NonNull
    public static String getDataValue(@Nullable Map<String, ?> data, @NonNull String key) {
        Object value = data != null ? data.get(key) : null;
        // Unlike getReason and errorCodeOf, a missing key gives an empty string rather than null,
        // so the result can go straight into text.
        return value != null ? value.toString() : "";
    }

    /**
     * The reason an error's data gives ("reason"), or null.
     */
    @Nullable
    public static String getReason(@Nullable Map<String, ?> data) {
        Object reason = data != null ? data.get("reason") : null;
        return reason != null ? reason.toString() : null;
    }

    /**
     * The finer error code an error's data gives ("errorCode"), e.g. invalid_credentials or
     * user_suspended, or null.
     */
    @Nullable
    public static String errorCodeOf(@Nullable Map<String, ?> data) {
        Object code = data != null ? data.get("errorCode") : null;
        return code != null ? code.toString() : null;
    }

    /**
     * Gives the error the code replacement when its code is code, so that a message meant for the
     * place it happened in is shown, e.g. rate_limited becomes rate_limited_post_import.
     */
    public static void replaceErrorMessage(@Nullable DsApiError error, @NonNull String code, @NonNull String replacement) {
        if (error != null && code.equals(error.code)) {
            // The error object itself is changed, so every holder of the same instance sees the
            // new code afterwards.
            error.code = replacement;
        }
    }

    /**
     * Whether the response carries an error from the server.
     */
    public static boolean isError(@Nullable DsApiError error) {
        // Any non-null error counts, whatever its code or messages; a response that failed with
        // only a throwable has a null error and gives false.
        return error != null;
    }

    /**
     * An error the server gave: sending the same request again would give it again. A failure
     * without one (no connection, a timeout) may be retried.
     */
    public static boolean isNonRetryable(@Nullable DsApiError error) {
        // The same test as isError: only the presence of a server error decides, not its code.
        return error != null;
    }

    public static boolean isMemberUsageComplianceError(@Nullable DsApiError error) {
        // The constant comes first in equals, so a null code gives false without a separate check.
        return error != null && CODE_MEMBER_USAGE_COMPLIANCE.equals(error.code);
    }

    public static boolean isShareCapped(@Nullable DsApiError error) {
        return error != null && CODE_SHARE_CAPPED.equals(error.code);
    }

    // The server's messages, else the string resource named after the code, else null
    @Nullable
    private static String messageOf(Context context, @Nullable DsApiError error) {
        if (error == null) {
            return null;
        }
        String message = joinMessages(error.messages);
        if (message != null) {
            return message;
        }
        if (!TextUtils.isEmpty(error.code)) {
            // getIdentifier resolves the code as the name of a string resource in the app's
            // package; 0 means there is no such resource, so the caller's default is used instead.
            int resId = context.getResources().getIdentifier(error.code, "string", context.getPackageName());
            if (resId != 0) {
                return context.getString(resId);
            }
        }
        return null;
    }

    @Nullable
    private static String joinMessages(@Nullable List<String> messages) {
        if (messages == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (String message : messages) {
            // TextUtils.isEmpty treats null and "" alike, so blank entries add neither text nor a
            // line break: ["", "A", null, "B"] becomes "A\nB".
            if (TextUtils.isEmpty(message)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(message);
        }
        // A list with no non-empty entry gives null rather than "", so callers move on to their
        // next source of text.
        return builder.length() > 0 ? builder.toString() : null;
    }
}
