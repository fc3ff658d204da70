/*
 * Holds shared helpers for the REST layer: Gson setup with UTC date handling, stream copying,
 * image size selection and resizing, display-name fallbacks and response logging. Dates go out
 * through formatDate and come back through DateDeserializer.parse, which accepts several timestamp
 * layouts. Image helpers work on maps of DsApiImageInfo keyed by size name. getPostImage caches
 * its choice in the post's own image map, so the map is changed by reading it. Extending
 * IncludesFlags makes the include-flag converters callable through ApiUtils too.
 */
package com.garlevio.dsapi.rest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.toyota.one.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import lombok.SneakyThrows;

public class ApiUtils extends IncludesFlags {
    /**
     * Never returns null for a string it cannot read; it returns the epoch instead, as
     * DateDeserializer.parse does.
     */
    public static Date parseDate(String date) {
        return new DateDeserializer().parse(date);
    }

    /**
     * Reads until end of stream and leaves the stream open for the caller to close.
     */
    public static byte[] readBytes(InputStream is) {
        final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        copyStream(is, byteBuffer);
        return byteBuffer.toByteArray();
    }

    /**
     * Key under which the full-size image sits in an image map; selectImageForWidth falls back to
     * it and isSameAspectRatio compares against it.
     */
    public static final String originalSizeName = DsApiEnums.CdnArticleImageSizeEnum.Original.name();

    /**
     * Writes dates as whole seconds with a literal Z, so milliseconds are lost on the way out, and
     * the reader accepts that form by cutting it to its first 19 characters.
     */
    public static Gson createGson() {
        return new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateSerializer())
            .registerTypeAdapter(Date.class, new DateDeserializer())
            .create();
    }

    /**
     * Lombok rethrows any IOException unchecked, so callers see it without declaring it; the
     * return value is the total number of bytes copied.
     */
    @SneakyThrows
    public static long copyStream(InputStream input, OutputStream output) {
        byte[] buffer = new byte[4096];
        long count = 0L;
        while (true) {
            int bytesRead = input.read(buffer);
            // A count of -1 marks end of stream; a read of zero bytes just loops again.
            if (bytesRead == -1) {
                return count;
            }
            output.write(buffer, 0, bytesRead);
            count += bytesRead;
        }
    }

    public static class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(ApiUtils.formatDate(date));
        }
    }

    public static class DateDeserializer implements JsonDeserializer<Date> {
        /**
         * Tried in order, longest first, so a string that carries milliseconds keeps them before a
         * shorter layout is tried.
         */
        private String[] dateFormats = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};

        @Override
        public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            return parse(jsonElement.getAsString());
        }

        /**
         * Each layout's length without quotes sets how many leading characters are parsed, so
         * trailing zone text is dropped and the value is read as UTC. A 28-character string is cut
         * to 23 for the first layout. Input shorter than every layout, or not matching any, yields
         * Date(0).
         */
        public Date parse(String jsonDate) {
            int jsonDateLength = jsonDate.length();
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            for (String dateFormat : dateFormats) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
                simpleDateFormat.setTimeZone(timeZone);
                // The quote marks around T are not part of the text, so they are removed before
                // measuring.
                int dateFormatLength = dateFormat.replace("'", "").length();
                if (jsonDateLength >= dateFormatLength) {
                    String nativeJsonDate = jsonDateLength > dateFormatLength ? jsonDate.substring(0, dateFormatLength) : jsonDate;
                    try {
                        Date parsedDate = simpleDateFormat.parse(nativeJsonDate);
                        if (parsedDate != null) {
                            return parsedDate;
                        }
                    } catch (ParseException ignored) {
                    }
                }
            }
            return new Date(0L);
        }
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(date);
    }

    /**
     * Takes alternating keys and values; a later duplicate key overwrites an earlier one, and an
     * odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    public static HashMap<String, String> mapOf(String... items) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < items.length; i += 2) {
            map.put(items[i], items[i + 1]);
        }
        return map;
    }

    /** Work out a suitable size for the image */
    public static DsApiImageInfo resizeImageInfo(DsApiImageInfo imageInfo, float maxWidth, float maxHeight) {
        DsApiImageInfo newImageInfo = new DsApiImageInfo();

        if (imageInfo.height <= maxHeight && imageInfo.width <= maxWidth) {
            return imageInfo; // don't resize.
        }

        float scale = 1;

        if (imageInfo.width > imageInfo.height) { // landscape
            scale = maxWidth / imageInfo.width;
        }

        if (imageInfo.width < imageInfo.height) { // portrait
            scale = maxHeight / imageInfo.height;
        }

        // A square image is bounded by the smaller of the two limits.
        if (imageInfo.width == imageInfo.height) { // square
            if (maxHeight < maxWidth) {
                scale = maxHeight / imageInfo.height;
            } else {
                scale = maxWidth / imageInfo.width;
            }
        }

        newImageInfo.width = Math.round(imageInfo.width * scale);
        newImageInfo.height = Math.round(imageInfo.height * scale);

        int highestDim = Math.max(newImageInfo.width, newImageInfo.height);

        if (highestDim > 1280) {
            newImageInfo.size = DsApiEnums.CdnArticleImageSizeEnum.Box1280.toString();
        } else if (highestDim > 960) {
            newImageInfo.size = DsApiEnums.CdnArticleImageSizeEnum.Box960.toString();
        } else if (highestDim > 640) {
            newImageInfo.size = DsApiEnums.CdnArticleImageSizeEnum.Box640.toString();
        } else if (highestDim > 320) {
            newImageInfo.size = DsApiEnums.CdnArticleImageSizeEnum.Box320.toString();
        } else if (highestDim > 100) {
            newImageInfo.size = DsApiEnums.CdnArticleImageSizeEnum.Box100.toString();
        } else if (highestDim > 80) {
            newImageInfo.size = DsApiEnums.CdnArticleImageSizeEnum.Box80.toString();
        } else {
            newImageInfo.size = DsApiEnums.CdnArticleImageSizeEnum.Box40.toString();
        }

        newImageInfo.mimeType = imageInfo.mimeType;

        if (imageInfo.url == null) {
            return newImageInfo;
        }

        int lastSlash = imageInfo.url.lastIndexOf('/');
        // Drops everything after the last slash and asks for the chosen size as a query, so a URL
        // ending "/photo.jpg" becomes one ending "/?Size=Box960".
        newImageInfo.url = imageInfo.url.substring(0, lastSlash) + "/?Size=" + newImageInfo.size;
        return newImageInfo;
    }

    /**
     * Keeps the images that pass the memory and aspect checks and sorts them by width, then
     * returns the narrowest one at least as wide as the target. Widths 320, 640 and 1280 with a
     * target of 700 give 1280. If none is wide enough, the Original entry is returned, which may
     * be null.
     */
    public static DsApiImageInfo selectImageForWidth(Map<String, DsApiImageInfo> imageInfoMap, final int targetWidth) {
        if (imageInfoMap == null || imageInfoMap.isEmpty()) {
            return null;
        }

        List<DsApiImageInfo> allImages = new ArrayList<>();

        for (DsApiImageInfo i : imageInfoMap.values()) {
            if (isWithinMemoryLimit(i) && isSameAspectRatio(imageInfoMap, i)) {
                allImages.add(i);
            }
        }

        Collections.sort(allImages, (lhs, rhs) -> Integer.compare(lhs.width, rhs.width));

        for (DsApiImageInfo i : allImages) {
            if (i != null) {
                if (targetWidth <= i.width) {
                    return i;
                }
            }
        }

        return imageInfoMap.get(originalSizeName);
    }

    @NonNull
    public static String participantDisplayName(Context context, @NonNull DsApiConversationParticipant participant) {
        return nameOrAnonymous(context, participant.fullName);
    }

    @NonNull
    public static String typeAheadDisplayName(Context context, @NonNull DsApiTypeAheadResult value) {
        // An empty but non-null name does not fall through to email; it goes to nameOrAnonymous
        // and yields the anonymous text.
        return value.name != null ? nameOrAnonymous(context, value.name) :
               value.email != null ? nameOrAnonymous(context, value.email) :
               nameOrAnonymous(context, null);
    }

    @NonNull
    public static String userDisplayName(Context context, @NonNull DsApiUser user) {
        // Unlike nameOrAnonymous, this does not treat the literal text "null" as missing.
        if (!TextUtils.isEmpty(user.displayName)) {
            return user.displayName;
        }
        if (!TextUtils.isEmpty(user.email)) {
            return user.email;
        }
        return context.getString(R.string.anonymous_user);
    }

    @NonNull
    public static String overviewDisplayName(Context context, @NonNull DsApiUserOverview user) {
        return nameOrAnonymous(context, user.displayName);
    }

    @NonNull
    public static String nameOrAnonymous(Context context, @Nullable String name) {
        // Empty text, or text that reads "null" in any case once trimmed, is shown as the
        // anonymous-user string.
        return TextUtils.isEmpty(name) || name.trim().equalsIgnoreCase("null") ?
            context.getString(R.string.anonymous_user) : name;
    }

    /**
     * Items that already fit in the box are the same objects as in the input list.
     */
    public static List<DsApiImageInfo> resizeImages(@NonNull List<DsApiImageInfo> images, int width, int height) {
        List<DsApiImageInfo> resizedImages = new ArrayList<>();
        for (DsApiImageInfo image : images) {
            resizedImages.add(resizeImageInfo(image, width, height));
        }
        return resizedImages;
    }

    /**
     * Get the post image closest to the specified width, falling back to the post's image media.
     *
     * @param width Minimum desired width of the image to be returned
     * @return Image info
     */
    public static DsApiImageInfo getPostImage(DsApiPost post, int width) {
        // Reads the image from the post's image map first and only converts a media entry when
        // that map yields nothing.
        DsApiImageInfo cachedImageInfo = getOrCreatePostImage(post.images, width);
        if (cachedImageInfo == null) {
            return postMediaToImageInfo(PostVideoUtils.pickBestMedia(post.media, width, Collections.singletonList(""), null, "image"));
        }
        return cachedImageInfo;
    }

    /**
     * Saves the selection under "imageSizePostLocal" in the caller's map, so later calls return it
     * whatever width they pass. If the selection is null, that null is stored and the next call
     * selects again.
     */
    public static DsApiImageInfo getOrCreatePostImage(Map<String, DsApiImageInfo> images, int screenWidth) {
        if (images == null || images.isEmpty()) {
            return null;
        }

        DsApiImageInfo imageInfo = images.get("imageSizePostLocal");
        if (imageInfo == null) {
            imageInfo = selectImageForWidth(images, screenWidth);
            images.put("imageSizePostLocal", imageInfo);
        }
        return imageInfo;
    }

    public static boolean isTopLevelComment(DsApiDiscussionComment comment) {
        return comment != null && comment.parentCommentId == 0L;
    }

    private static boolean isSameAspectRatio(Map<String, DsApiImageInfo> images, DsApiImageInfo imageInfo) {
        DsApiImageInfo originalInfo = images.get(originalSizeName);
        if (originalInfo.height <= 0 || originalInfo.width <= 0) {
            return true;
        }
        if (imageInfo.height <= 0 || imageInfo.width <= 0) {
            return false;
        }
        try {
            // The division is integer division, so the two sizes match when their whole-number
            // width-to-height quotients are equal.
            return (originalInfo.width / originalInfo.height) == (imageInfo.width / imageInfo.height);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: 5000x5000 needs 100,000,000 bytes and passes, while 6000x5000 needs 120,000,000 and
     * is rejected.
     */
    private static boolean isWithinMemoryLimit(DsApiImageInfo imageInfo) {
        // 100 MB at 4 bytes per pixel
        return 104857600 > 4 * imageInfo.height * imageInfo.width;
    }

    @Deprecated
    public static <T> DsApiResponse<T> logResponse(String tag, String prefix, DsApiResponse<T> response) {
        if (response == null) {
            Log.w(tag, prefix + ": null response");
        } else {
            if (response.success) {
                if (response.result == null) {
                    Log.w(tag, prefix + ": success is true but null result");
                }
            } else {
                if (response.error != null) {
                    Log.w(tag, prefix + ": error code: " + response.error.code + ", messages: " + response.error.messages + ", stack: " + response.error.stack + ", data: " + response.error.data);
                }
                if (response.exception != null) {
                    Log.w(tag, prefix + ": " + response.exception.toString(), response.exception);
                }
            }
        }
        return response;
    }

    /** Returns the response of a request made with null arguments */
    public static DsApiResponse emptyResponse() {
        return DsApiFacade.getUserNotificationsCount(null, null);
    }

    /**
     * Marks the converted image with the same local size name that getOrCreatePostImage uses as
     * its cache key.
     */
    private static DsApiImageInfo postMediaToImageInfo(DsApiPostMedia media) {
        if (media == null) {
            return null;
        }
        DsApiImageInfo imageInfo = new DsApiImageInfo();
        imageInfo.height = media.height;
        imageInfo.width = media.width;
        imageInfo.mimeType = media.mimeType;
        imageInfo.url = media.url;
        imageInfo.size = "imageSizePostLocal";
        return imageInfo;
    }

    @Deprecated
    public static boolean isSuccessful(DsApiResponse<?> response) {
        return response != null && response.success && response.result != null;
    }
}
