/*
 * Collects static helpers used across the app: null-safe checks, dotted version comparison,
 * org.json card and map parsing, Gson-based conversions and deep copies, control-character
 * escaping, color and unit math, resource and drawable lookup, and dialog, fragment and view
 * helpers. Most methods stand alone, but some delegate: listOf to asNonNullList, stripControlChars
 * to escapeControlChars and unicodeEscape, deepCopyList to deepCopy, colorForId to
 * pickAvatarColorRes, and the screen-size methods to getRealDisplayMetrics. The only mutable
 * shared state is sharedBuffer, which formatDebugMessage empties and refills on each call. The
 * JSON helpers print and swallow JSONExceptions, returning null, false or a possibly partial map
 * instead of throwing.
 */
package com.garlevio.android.voicestorm.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.custompage.CardType;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.toyota.one.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {

  /**
   * Avatar background palette. pickAvatarColorRes indexes it by seed modulo its five entries, so
   * reordering it changes which color every id gets.
   */
  public static final int[] BG_USER_COLORS = {R.color.bg_ic_user_1, R.color.bg_ic_user_2, R.color.bg_ic_user_3, R.color.bg_ic_user_4, R.color.bg_ic_user_5};
  /**
   * In Java, \p{Cntrl} covers only U+0000 to U+001F and U+007F, so the next-line, line-separator
   * and paragraph-separator characters are listed explicitly.
   */
  private static Pattern CONTROL_CHAR_PATTERN = Pattern.compile("\\p{Cntrl}|\\u0085|\\u2028|\\u2029");

  public static <T> boolean allNull(T... vars) {
    // A null varargs array, as in allNull((Object[]) null), counts as all null. A call with no
    // arguments also returns true because the loop never runs.
    if (vars == null) return true;
    for (T obj : vars) if (obj != null) return false;
    return true;
  }

  public static boolean isEmptyList(List<? extends Object> list) {
    return list == null || list.isEmpty();
  }

  /**
   * Compares dot-separated numeric parts left to right, padding the shorter list with "0" so that
   * 1.2 and 1.2.0 compare equal. For example, 1.10 against 1.9 compares 10 with 9 and returns
   * true, and equal versions return false. A non-numeric part makes Integer.parseInt throw
   * NumberFormatException, which is not caught here.
   */
  public static boolean isVersionNewer(String compareThis, String toThis) {
    if (TextUtils.isEmpty(compareThis) || TextUtils.isEmpty(toThis)) return false;
    List<String> compareThisParts = new ArrayList<>(Arrays.asList(compareThis.split("\\.")));
    List<String> toThisParts = new ArrayList<>(Arrays.asList(toThis.split("\\.")));
    while (compareThisParts.size() < toThisParts.size()) compareThisParts.add("0");
    while (toThisParts.size() < compareThisParts.size()) toThisParts.add("0");
    for (int i = 0; i < compareThisParts.size(); i++) {
      int compareThisPart = Integer.parseInt(compareThisParts.get(i));
      int toThisPart = Integer.parseInt(toThisParts.get(i));
      if (compareThisPart > toThisPart) return true;
      if (compareThisPart < toThisPart) return false;
    }
    return false;
  }

  public static boolean isLightColor(@ColorInt int color) {
    // calculateLuminance gives relative luminance from 0 to 1, so only very light colors pass:
    // white is 1.0, while grey #808080 is about 0.22.
    return (ColorUtils.calculateLuminance(color) > 0.8);
  }

  public static int getMinScreenSize(@NonNull Context context) {
    // Real metrics include system bar areas, and taking the shorter side makes the result the same
    // in portrait and landscape.
    DisplayMetrics metrics = Utilities.getRealDisplayMetrics(context);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    return (height < width) ? height : width;
  }

  public static int getScreenWidth(@NonNull Context context) {
    return getRealDisplayMetrics(context).widthPixels;
  }

  public static boolean hasText(@Nullable CharSequence cs) {
    return !TextUtils.isEmpty(cs);
  }

  public static boolean isValidEmail(@Nullable CharSequence cs) {
    // matches() tests the whole input, so an address with text around it fails. Null or empty
    // input returns false before the pattern runs.
    return hasText(cs) && EMAIL_PATTERN.matcher(cs).matches();
  }

  public static <T> List<T> listOf(T... items) {
    // Null items are dropped, and a call with no items returns an immutable empty list (see
    // asNonNullList).
    return asNonNullList(items);
  }

  public static <T> Set<T> toSet(T[] array) {
    // Duplicates collapse into one entry. A null array throws NullPointerException at
    // array.length.
    Set<T> set = new HashSet<>(array.length);
    set.addAll(Arrays.asList(array));
    return set;
  }

  /**
   * Reads only the top-level type field: AdaptiveCard and Stock map to their enum values, and any
   * other or missing type maps to ERROR. Only input that fails to parse returns null, because the
   * exception leaves type unset.
   */
  public static CardType parseCardType(String cardJson) {
    CardType type = null;
    try {
      JSONObject json = new JSONObject(cardJson);
      if (json.has("type") && TextUtils.equals("AdaptiveCard", json.getString("type"))) {
        type = CardType.ADAPTIVECARD;
      } else if (json.has("type") && TextUtils.equals("Stock", json.getString("type"))) {
        type = CardType.STOCK;
      } else {
        type = CardType.ERROR;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return type;
  }

  public static ArrayList<String> extractCardJsons(String jsonData) {
    ArrayList<String> jsonList = null;
    try {
      JSONObject json = new JSONObject(jsonData);
      JSONArray dataArray = null;
      JSONArray cardsArray = null;
      // If data is present, only its elements are used, and each must be an object, which is
      // re-serialized to a string. The cards array is read with getString only when data is
      // absent.
      if (json.has("data")) {
        dataArray = json.getJSONArray("data");
      }
      if (json.has("cards")) {
        cardsArray = json.getJSONArray("cards");
      }

      // The list is created only after both lookups succeed. With neither key present, the result
      // is an empty list rather than null.
      jsonList = new ArrayList<>();
      if (dataArray != null) {
        for (int i = 0; i < dataArray.length(); i++) {
          jsonList.add(dataArray.getJSONObject(i).toString());
        }
      } else if (cardsArray != null) {
        for (int i = 0; i < cardsArray.length(); i++) {
          jsonList.add(cardsArray.getString(i));
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // Any failure, including a non-object element in data, discards partial results so that the
      // caller sees null.
      jsonList = null;
    }

    return jsonList;
  }

  @Nullable
  public static Integer parseColorOrNull(@NonNull String color) {
    // Accepts only # followed by 6 (RRGGBB) or 8 (AARRGGBB) hex digits. Color.parseColor also
    // accepts color names such as "red", which this check rejects.
    if (color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
      return Color.parseColor(color);
    } else {
      Log.w("Utilities", "parseColor: color: \"" + color + "\" doesn't match color string format");
    }
    return null;
  }

  /**
   * Copies each top-level key except dysi, which parseDysiMap reads on its own. Values keep their
   * org.json types, such as nested JSONObject or JSONArray. Invalid JSON gives an empty map.
   */
  public static Map<Object, Object> jsonToMap(String jsonString) {
    Map<Object, Object> map = new HashMap<Object, Object>();
    try {
      JSONObject object = new JSONObject(jsonString);
      Iterator<String> keysItr = object.keys();
      while (keysItr.hasNext()) {
        String key = keysItr.next();
        try {
          if (!TextUtils.equals(key, "dysi")) map.put(key, object.get(key));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return map;
  }

  /**
   * Reads only the dysi object. If it is missing or the input is invalid, the caught JSONException
   * leaves the map empty. Each value is cast to String, and a ClassCastException from a non-string
   * value is not among the caught exceptions.
   */
  public static Map<String, String> parseDysiMap(String jsonString) {
    Map<String, String> map = new HashMap<String, String>();
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      JSONObject dysiObject = jsonObject.getJSONObject("dysi");
      Iterator<String> keysItr = dysiObject.keys();
      while (keysItr.hasNext()) {
        String key = keysItr.next();
        try {
          map.put(key, (String) dysiObject.get(key));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return map;
  }

  public static Map<String, Object> parseStockMap(String jsonString) {
    Map<String, Object> map = new HashMap<String, Object>();
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      // Entries are copied only for a top-level type of Stock, with raw org.json values. Other
      // types, a missing data object or invalid JSON leave the map empty.
      if (jsonObject.has("type") && TextUtils.equals("Stock", jsonObject.getString("type"))) {
        JSONObject dataObject = jsonObject.getJSONObject("data");
        Iterator<String> keysItr = dataObject.keys();
        while (keysItr.hasNext()) {
          String key = keysItr.next();
          try {
            map.put(key, dataObject.get(key));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return map;
  }

  public static void pause(long millis) {
    try {
      // An interrupt ends the sleep early and is only logged. Catching InterruptedException leaves
      // the thread's interrupt flag cleared.
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Log.d(Thread.currentThread().getName(), "error pausing thread");
    }
  }

  /**
   * readLine strips line terminators and none are appended, so "a\nb" comes back as "ab". Decoding
   * uses the platform default charset. On IOException the text read so far is returned. Closing
   * the reader also closes the caller's stream.
   */
  public static String readStream(InputStream inputStream) {
    StringBuffer sb = new StringBuffer();
    String line;
    BufferedReader br = null;
    try {
      br = new BufferedReader(new InputStreamReader(inputStream));
      while ((line = br.readLine()) != null) {
        sb.append(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }
    return sb.toString();
  }

  /**
   * Resolves the raw resource id by name at runtime. A name with no matching raw resource makes
   * getIdentifier return 0 and openRawResource throw. That error and any read error are swallowed,
   * giving an empty or partial string. Lines are joined without terminators, as in readStream.
   */
  public static String readRawResource(String rawName, Context context) {
    StringBuilder sb = new StringBuilder();
    InputStream in = null;
    InputStreamReader inputreader = null;
    BufferedReader buffreader = null;

    try {
      in = context.getResources().openRawResource(context.getResources().getIdentifier(rawName,
          "raw", context.getPackageName()));
      inputreader = new InputStreamReader(in);
      buffreader = new BufferedReader(inputreader);

      String line;
      while ((line = buffreader.readLine()) != null) {
        sb.append(line);
      }
    } catch (Exception e) {
      e.getMessage();
    } finally {
      try {
        if (inputreader != null) inputreader.close();
        if (in != null) in.close();
        if (buffreader != null) buffreader.close();
      } catch (Exception e) {
        e.getMessage();
      }
    }
    return sb.toString();
  }

  @SuppressLint("NewApi")
  public static void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener li) {
    // removeOnGlobalLayoutListener exists from API 16. Older devices use the deprecated name,
    // which has the same effect.
    if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
      v.getViewTreeObserver().removeOnGlobalLayoutListener(li);
    } else {
      v.getViewTreeObserver().removeGlobalOnLayoutListener(li);
    }
  }

  public static <T> void removeSpans(Spannable span, Class<T> cls) {
    // Every span of the given class over the full text is collected into an array first, so
    // removing them does not disturb the query.
    Object[] spans = span.getSpans(0, span.length(), cls);
    for (Object s : spans) span.removeSpan(s);
  }

  /**
   * Swaps in place and returns the same array, not a copy. The middle element of an odd-length
   * array stays put: [a, b, c] becomes [c, b, a].
   */
  public static <T> T[] reverseArray(T a[]) {
    for (int i = 0; i < a.length / 2; i++) {
      T temp = a[i];
      a[i] = a[a.length - i - 1];
      a[a.length - i - 1] = temp;
    }
    return a;
  }

  /**
   * String.equals returns false for any non-String argument, so a String and a SpannableString
   * holding the same text compare unequal here. When either argument is null, only both null
   * counts as equal.
   */
  public static boolean isEqual(CharSequence a, CharSequence b) {
    return equalsNullSafe(a, b);
  }

  @Nullable
  public static String stripControlChars(String value) {
    return escapeControlChars(value);
  }

  /**
   * Round-trips through a Gson string to turn an arbitrary map into a Gson JsonObject. Map keys
   * become JSON member names in their string form.
   */
  public static JsonObject toJsonObject(Map<Object, Object> data) {
    Gson gson = new Gson();
    Type objectMapType = new TypeToken<HashMap<Object, Object>>() {
    }.getType();
    String jsonString = gson.toJson(data, objectMapType);
    JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject();
    return jsonObject;
  }

  /**
   * Replaces control chars and the chars U+0085, U+2028 and U+2029 with a unicode escape sequence
   * (backslash, 'u', 4 hex digits).
   *
   * @param value - a string which probably has control chars in it
   * @return - the string with control chars replaced
   */
  @Nullable
  private static String escapeControlChars(String value) {
    if (TextUtils.isEmpty(value)) return value;
    Matcher unicodeMatcher = CONTROL_CHAR_PATTERN.matcher(value);
    StringBuffer sb = new StringBuffer();
    while (unicodeMatcher.find()) {
      // Every alternative in the pattern matches a single BMP character, so the code point at the
      // match start is the matched character.
      int c = value.codePointAt(unicodeMatcher.start());
      // appendReplacement treats a backslash in the replacement as an escape. That is why
      // unicodeEscape emits two backslashes, and only one ends up in the output.
      unicodeMatcher.appendReplacement(sb, unicodeEscape(c));
    }
    // Copies the text after the last match. Without this call the tail of the string would be
    // lost.
    unicodeMatcher.appendTail(sb);
    return sb.toString();
  }

  @NonNull
  private static String unicodeEscape(int c) {
    return String.format(Locale.US, "\\\\u%04x", c);
  }

  public static int spToPx(Context context, float sp) {
    // scaledDensity includes the user's font scale. For example, 14sp at density 2 with font scale
    // 1.15 gives round(32.2) = 32.
    final float scale = context.getResources().getDisplayMetrics().scaledDensity;
    return (int) Math.round(sp * scale);
  }

  public static int dpToPx(Context context, float dp) {
    // Density ignores font scale. For example, 16dp at density 2.625 gives round(42.0) = 42.
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) Math.round(dp * scale);
  }

  public static boolean containsObject(@NonNull Object[] array, @NonNull Object object) {
    for (Object o : array) {
      // equals is called on each element, so a null element throws NullPointerException. The scan
      // stops at the first match.
      if (o.equals(object)) return true;
    }
    return false;
  }

  @ColorInt
  public static int darkenColor(@ColorInt int color, float percent) {
    int A = Color.alpha(color);
    int R = Color.red(color);
    int G = Color.green(color);
    int B = Color.blue(color);

    // Each channel is scaled by 1 - percent and truncated, and alpha is kept. With percent 0.2,
    // red 200 becomes 160; 0 leaves the color unchanged and 1 gives black.
    R = (int) (R * (1 - percent) / 255f * 255f);
    G = (int) (G * (1 - percent) / 255f * 255f);
    B = (int) (B * (1 - percent) / 255f * 255f);

    return Color.argb(A, R, G, B);
  }

  /**
   * Serializes with the app's API Gson and parses back into the object's runtime class, so the
   * result is built from new objects. Only what that Gson writes survives the round trip. Because
   * only the raw class is passed, generic type arguments of the top-level object are not available
   * to the parser.
   */
  public static <T> T deepCopy(T object) {
    if (object == null) return null;
    @SuppressWarnings("unchecked")
    Class<T> objectClass = (Class<T>) object.getClass();
    Gson gson = ApiUtils.createGson();
    String intermediateJson = gson.toJson(object);
    T deepCopy = gson.fromJson(intermediateJson, objectClass);
    return deepCopy;
  }

  /** returns the given {@link List} as an {@link ArrayList}, copying it only if it is not one already. */
  @Nullable
  public static <T> ArrayList<T> toArrayList(@Nullable List<T> list) {
    if (list == null) {
      return null;
    } else if (list instanceof ArrayList) {
      // The same instance is returned, so changes made through the result affect the caller's
      // list.
      return (ArrayList<T>) list;
    } else {
      return new ArrayList<T>(list);
    }
  }

  public static <T> ArrayList<T> deepCopyList(List<T> original) {
    if (original == null) return null;
    ArrayList<T> copy = new ArrayList<T>(original.size());
    // Each element is copied on its own with its own runtime class, which keeps element types that
    // one Gson pass over the raw list would lose. Null elements stay null.
    for (T item : original) {
      copy.add(Utilities.<T>deepCopy(item));
    }
    return copy;
  }

  /** returns the given {@link Map} as a {@link HashMap}, copying it only if it is not one already. */
  @Nullable
  public static <K, V> HashMap<K, V> toHashMap(@Nullable Map<K, V> map) {
    if (map == null) {
      return null;
    } else if (map instanceof HashMap) {
      // The same instance is returned, so changes made through the result affect the caller's map.
      return (HashMap<K, V>) map;
    } else {
      return new HashMap<K, V>(map);
    }
  }

  public static boolean containsString(@NonNull String[] array, @NonNull String s) {
    for (String entry : array) {
      // Each entry must be non-null, because equals is called on the array entry, not on s.
      if (entry.equals(s)) return true;
    }
    return false;
  }

  /**
   * Abbreviates with one decimal in the app's current locale: 999 gives 999, 1500 gives 1.5k and
   * 2345678 gives 2.3m. 999999 prints as 1000.0k, because every count below one million takes the
   * k branch.
   */
  public static String formatCount(long count) {
    if (count < 1000) {
      return String.format(LanguageManager.getCurrentLocale(), "%d", count);
    } else if (count < 1000000) {
      return String.format(LanguageManager.getCurrentLocale(), "%1$.1fk", (float) count / 1000);
    } else {
      return String.format(LanguageManager.getCurrentLocale(), "%1$.1fm", (float) count / 1000000);
    }
  }

  @NonNull
  public static List<Long> toLongList(long[] entries) {
    List<Long> longList = new ArrayList<>();
    for (long l : entries) {
      longList.add(l);
    }
    return longList;
  }

  /**
   * Single-method callback used by consumeAll, so it can be given as a lambda.
   */
  public static interface ItemConsumer<T> {
    public void accept(T item);
  }

  /**
   * Returns true when some needle is a substring of some haystack. Null arrays give false, but a
   * null element inside either array throws. An empty needle matches any haystack.
   */
  public static boolean anyContains(String[] needles, String... haystacks) {
    if (needles == null || haystacks == null) return false;
    for (String needle : needles) {
      for (String haystack : haystacks) {
        if (haystack.contains(needle)) return true;
      }
    }
    return false;
  }

  public static boolean hasActionKey(String feedbackStockJson) {
    boolean hasKey = false;
    try {
      JSONObject jsonObject = new JSONObject(feedbackStockJson);
      // Only the top level is checked, and only for the presence of the key, not its value.
      // Invalid JSON gives false.
      hasKey = jsonObject.has("action");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return  hasKey;
  }

  public static String htmlToPlainText(String htmlString) {
    if(TextUtils.isEmpty(htmlString)) {
      return htmlString;
    }
    // Works by regex alone. Opening p tags are dropped, closing p and br tags become newlines, and
    // tags with attributes, other tags and entities stay as they are. trim removes the trailing
    // newline: <p>Hi</p><p>There</p> becomes "Hi\nThere".
    return htmlString.replaceAll("<\\s*p\\s*/?\\s*>", "").replaceAll("<\\s*/\\s*p\\s*>", "\n").replaceAll("<\\s*br\\s*/?\\s*>", "\n").trim();
  }

  public static long[] toLongArray(List<Long> items) {
    long[] array = new long[items.size()];
    int i = 0;
    for (Long l : items) {
      // Each element is unboxed, so a null entry throws NullPointerException.
      array[i++] = l;
    }
    return array;
  }

  @NonNull
  public static <T> List<T> asNonNullList(@Nullable T[] array) {
    // An empty input returns the shared immutable empty list, while any other input returns a new
    // ArrayList. Callers therefore cannot rely on being able to add to the result.
    if (array == null || array.length == 0) {
      return Collections.<T>emptyList();
    }
    List<T> nonNulls = new ArrayList<T>();
    for (T item : array) {
      if (item != null) nonNulls.add(item);
    }
    return nonNulls;
  }

  /**
   * Reads the named field declared directly on each element's class, not an inherited one. The
   * first failure, such as a missing, inaccessible or null-valued field, ends the loop and leaves
   * that slot and all later slots null.
   */
  public static <T> String[] reflectFieldValues(List<T> list, String fieldName) {
    String[] values = new String[list.size()];
    try {
      int i = 0;
      for (T t : list) {
        Field f = t.getClass().getDeclaredField(fieldName);
        Object o = f.get(t);
        values[i] = o.toString();
        i++;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return values;
  }

  public static <T> void consumeAll(@NonNull Iterable<T> items, @NonNull ItemConsumer<T> consumer) {
    for (T item : items) {
      consumer.accept(item);
    }
  }

  public static String formatPercent(long numerator, long denominator) {
    // Whole percentages print with no decimals and others with two: 1 of 4 gives 25% and 1 of 3
    // gives 33.33%. The number follows the app locale, and the percent sign is appended after
    // formatting.
    float f = Utilities.ratioLong(numerator, denominator) * 100;
    String format;
    if (Math.round(f) == f) {
      format = "%.0f";
    } else {
      format = "%.2f";
    }

    return String.format(LanguageManager.getCurrentLocale(), format, f) + "%";
  }

  public static float ratioLong(long numerator, long denominator) {
    // Float division means a zero denominator gives Infinity or NaN instead of throwing
    // ArithmeticException.
    return ((float) numerator / (float) denominator);
  }

  public static float ratio(int numerator, int denominator) {
    return ((float) numerator / (float) denominator);
  }

  /**
   * Shows press feedback on the parent, not on v. On API 21+ a ripple background is centered on v,
   * then the parent is pressed and a posted runnable releases it 250 ms later. A parent with no
   * background is left untouched.
   */
  public static void pressParentFeedback(View v) {
    final View parent = (View) v.getParent();
    Drawable background = parent.getBackground();
    if (background != null) {
      if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
        setRippleHotspot(v, background);
      }
      parent.setPressed(true);
      parent.postDelayed(new Runnable() {
        @Override
        public void run() {
          parent.setPressed(false);
        }
      }, 250);
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static void setRippleHotspot(View v, Drawable background) {
    if (background instanceof RippleDrawable) {
      ((RippleDrawable) background).setHotspot((v.getLeft() + v.getWidth() / 2f), (v.getTop() + v.getHeight() / 2f));
    }
  }

  @NonNull
  public static String formatDebugMessage(@NonNull String debugMessage, Object... keysAndValues) {
    // make sure the shared buffer has the correct length by clearing out the old data
    sharedBuffer.delete(0, sharedBuffer.length());
    // fold debug message and key-value pairs into one string
    sharedBuffer.append(debugMessage);
    sharedBuffer.append(": (");
    // Reads pairs as key then value, starting at index 1. ("a", 1, "b") gives "msg: (a:1;)", and a
    // trailing unpaired key is dropped.
    for (int j = 1; j < keysAndValues.length; j += 2) {
      sharedBuffer.append(keysAndValues[j - 1])
          .append(':')
          .append(keysAndValues[j])
          .append(';');
    }
    sharedBuffer.append(')');
    // set shared buffer size to match string size
    sharedBuffer.trimToSize();
    // return the string
    return sharedBuffer.toString();
  }

  /**
   * Scratch buffer used only by formatDebugMessage, which empties it at the start of every call
   * and returns a copy of its contents via toString.
   */
  private static StringBuffer sharedBuffer = new StringBuffer();

  /**
   * The cast to T is unchecked. A mismatched T fails with ClassCastException where the caller
   * assigns the result. A missing resource is logged and gives null.
   */
  public static <T extends Drawable> T getDrawableCompat(Context context, @DrawableRes int resId) {
    try {
      if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
        return (T) getDrawableModern(context, resId);
      } else {
        return (T) getDrawableLegacy(context, resId);
      }
    } catch (Resources.NotFoundException e) {
      Log.e("DrawableBuilder", "getDrawable: Resources.NotFoundException", e);
      return null;
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static Drawable getDrawableModern(Context context, @DrawableRes int resId) {
    return context.getDrawable(resId);
  }

  @SuppressWarnings("deprecation")
  private static Drawable getDrawableLegacy(Context context, @DrawableRes int resId) {
    return context.getResources().getDrawable(resId);
  }

  /**
   * Builds the drawable name from the lower-cased enum name; a constant named Abc would look up
   * ic_priority_abc. Normal, null, and names with no matching drawable give null, because the id
   * stays or comes back 0.
   */
  @Nullable
  public static Drawable getPriorityIcon(Context context, @Nullable DsApiEnums.UserNotificationPriorityEnum priority) {
    int priorityIconResourceId = 0;
    if (priority != null && priority != DsApiEnums.UserNotificationPriorityEnum.Normal) {
      String priorityDrawableName = "ic_priority_" + priority.toString().toLowerCase();
      priorityIconResourceId = Utilities.getResourceId(context, priorityDrawableName, "drawable");
    }
    if (priorityIconResourceId > 0) {
      return ContextCompat.getDrawable(context, priorityIconResourceId);
    }
    return null;
  }

  public static int getResourceId(@NonNull Context context, @NonNull String resourceName, @NonNull String resourceType) {
    return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
  }

  /**
   * Returns the first item that is neither null nor empty. If none qualifies or no items are
   * given, it returns an empty string, never null.
   */
  public static final String firstNonEmpty(String... items) {
    for (String item : items) {
      if (!TextUtils.isEmpty(item)) return item;
    }
    return "";
  }

  /**
   * The seed must be non-negative for the remainder to be a valid index. colorForId calls it only
   * with positive ids.
   */
  @ColorRes
  public static int pickAvatarColorRes(long seed) {
    return BG_USER_COLORS[(int) (seed % BG_USER_COLORS.length)];
  }

  /**
   * Picks the platform's minimum dialog width for portrait (minor) or landscape (major) and
   * resolves it against the real screen width. Passing the width as both base and pbase makes
   * plain and parent-relative fractions give the same value, so 65% of 1080 pixels gives 702. A
   * missing resource returns the full width.
   */
  public static int getDialogWidth(@NonNull Context context) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = getRealDisplayMetrics(context);
    float dialogWidthFraction;
    int dialogWidthDimenId;
    if (metrics.widthPixels < metrics.heightPixels) {
      dialogWidthDimenId = android.R.dimen.dialog_min_width_minor;
    } else {
      dialogWidthDimenId = android.R.dimen.dialog_min_width_major;
    }

    try {
      dialogWidthFraction = resources.getFraction(dialogWidthDimenId, metrics.widthPixels, metrics.widthPixels);
    } catch (Resources.NotFoundException e) {
      Log.w("Utilities", "getDialogWidth: Resources.NotFoundException", e);
      return metrics.widthPixels;
    }
    return Math.round(dialogWidthFraction);
  }

  /**
   * getRealMetrics reports the full display size, including system decorations. The screen-size
   * helpers above rely on it instead of Resources metrics.
   */
  @NonNull
  public static DisplayMetrics getRealDisplayMetrics(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics realMetrics = new DisplayMetrics();
    display.getRealMetrics(realMetrics);
    return realMetrics;
  }

  /**
   * Ids of zero or below get light grey. Positive ids pick a palette entry by id modulo its
   * length, so id 7 gets index 2, and the same id always gets the same color.
   */
  public static int colorForId(Context context, long id) {
    int color = Color.LTGRAY;
    if (0L < id) {
      int colorRes = Utilities.pickAvatarColorRes(id);
      if (colorRes != 0) {
        color = ContextCompat.getColor(context, colorRes);
      }
    }
    return color;
  }

  public static String colorToHex(@ColorInt int color) {
    // Prints all 32 bits as lowercase AARRGGBB, so opaque red gives #ffff0000. The result has the
    // 8-digit form that parseColorOrNull accepts.
    return String.format(Locale.US, "#%08x", color);
  }

  /**
   * Uses a built-in message when the server message is empty. With a download URL, the button
   * sends an ACTION_VIEW intent for it; otherwise it dismisses the dialog. Cancelling finishes the
   * activity and removes its task. The dialog is shown only if the activity is not already
   * finishing.
   */
  public static void showUpdateDialog(Activity activity, final DsApiMobileAppInfo appInfo) {
    String msg = (TextUtils.isEmpty(appInfo.belowMinimumVersionMessage)) ? activity.getString(R.string.error_version_unsupported) : appInfo.belowMinimumVersionMessage;
    String buttonText = TextUtils.isEmpty(appInfo.downloadUrl) ? activity.getString(R.string.ok) : activity.getString(R.string.update_app);
    CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(activity);
    builder.applyMessage(msg);
    builder.applyPositiveButton(buttonText, (DialogInterface.OnClickListener) (dialog, which) -> {
      if (TextUtils.isEmpty(appInfo.downloadUrl)) {
        dialog.dismiss();
      } else {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.downloadUrl)));
      }
    });
    builder.applyOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        activity.finishAndRemoveTask();
      }
    });
    final Dialog d = builder.create();
    if (!activity.isFinishing()) {
      d.show();
    }
  }

  public static Fragment findVisibleFragment(FragmentManager fm) {
    if (fm == null) return null;
    List<Fragment> fragments = fm.getFragments();
    if (Utilities.isEmptyList(fragments)) return null;
    // Scans from the end of the list, so a later visible fragment wins over an earlier one. Null
    // entries are skipped.
    for (int i = fragments.size() - 1; i >= 0; i--) {
      Fragment f = fragments.get(i);
      if (f != null && f.isVisible()) return f;
    }
    return null;
  }

  /**
   * Drops all tags and decodes entities, unlike htmlToPlainText. FROM_HTML_MODE_LEGACY on API 24+
   * keeps the older single-argument behavior, where block elements are separated by blank lines.
   */
  public static String fromHtml(String message) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    } else {
      return Html.fromHtml(message).toString().trim();
    }
  }

  public static final Pattern EMAIL_PATTERN = Pattern.compile(
      "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+\\']{1,256}" +
          "\\@" +
          "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
          "(" +
          "\\." +
          "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
          ")+"
  );

  @Nullable
  public static CharSequence getHostName(String url) {
    if (!TextUtils.isEmpty(url)) {
      String host = Uri.parse(url).getHost();
      if (host == null) return null;
      return host.replace("www.", "");
    }
    return null;
  }

  @NonNull
  public static String nullToEmpty(String s) {
    return (s == null) ? "" : s;
  }

  public static boolean equalsNullSafe(Object a, Object b) {
    // Two nulls are equal. Otherwise the result is decided by a's equals.
    return (a == null) ? b == null : a.equals(b);
  }
}
