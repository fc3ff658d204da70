/*
 * Loads a device-bound key blob from the "cache_index" file, then decrypts a single JSON entry
 * from the "general" shared preferences into an in-memory map whose values each stay encrypted
 * with primary keys. Reads go through getString, which decrypts on demand and, for account keys,
 * falls back to the current page chosen by pref112 from the list in pref111. Writes go through the
 * Editor returned by edit(): puts encrypt into the map at once, and commit serializes the whole
 * map, encrypts it with secondary keys and stores it. A missing or invalid blob, or data that
 * cannot be decrypted, wipes everything and leads to one more attempt.
 */
package com.garlevio.dsapi.v1.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garlevio.dsapi.rest.ApiUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the configuration values in memory, each value encrypted, and saves the whole Map
 * as one encrypted JSON entry in shared preferences.
 */
final class EncryptedConfig {
    /**
     * Key blob read from cache_index and passed with androidId to every DsApiCipher call, so it
     * must be loaded before any value is read or written.
     */
    private byte[] cacheIndex = null;
    /**
     * ANDROID_ID binds the key blob to this device; a blob that fails isValidKeyBlob for this id
     * triggers a reset.
     */
    private String androidId = null;

    private SharedPreferences prefs = null;

    /**
     * Keys are plain and values are primary-key ciphertext; the map as a whole is encrypted only
     * in save().
     */
    private Map<String, String> values = null;

    EncryptedConfig(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Load encrypted cache index file from internal storage
        for (int tries = 0; tries < 2; tries++)
        {
            // At most two passes. For example, a missing file causes a reset and continue; the
            // second pass reads the new blob, finds no "general" entry because the reset cleared
            // it, and breaks with an empty map.
            try {
                FileInputStream is = context.openFileInput("cache_index");
                cacheIndex = ApiUtils.readBytes(is);
                is.close();
            }
            catch (FileNotFoundException ex) {
                cacheIndex = null;
                // Reset cache index now, forcing a wipe of everything
                resetCache(context, androidId);
                continue;
            }
            catch (Exception ex) {
                // Errors other than a missing file are not retried and abort construction.
                Log.e("Configuration", "Unrecoverable configuration corruption detected", ex);
                throw new RuntimeException(ex);
            }

            // If the cache index is not valid for this device, reset everything and try again
            if (!DsApiCipher.isValidKeyBlob(cacheIndex, androidId)) {
                Log.e("Configuration", "Configuration corruption detected");
                cacheIndex = null;
                // Reset cache index now, forcing a wipe of everything
                resetCache(context, androidId);
                continue;
            }

            // Fetch the shared preferences set that we'll be using
            prefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);

            // Get the encrypted JSON preferences data
            String str = prefs.getString("general", null);
            // If nothing to decrypt, start with an empty Map
            if (str == null) {
                // Leaves values null, which is replaced by an empty map after the loop.
                break;
            }

            // Convert to a Map
            try {
                // The map as a whole is under secondary keys while each value inside stays under
                // primary keys, so this step still yields encrypted values.
                str = DsApiCipher.decryptWithSecondaryKeys(str, cacheIndex, androidId);
                // A stored JSON null gives a null map, which is handled after the loop.
                values = new Gson().fromJson(str,
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
                break;
            }
            catch (Exception ex) {
                // A decrypt or parse failure wipes the preferences and writes a new blob; if this
                // was the second pass, cacheIndex stays null and the check below throws.
                Log.e("Configuration", "Configuration corruption detected", ex);
                cacheIndex = null;
                // Reset cache index now, forcing a wipe of everything
                resetCache(context, androidId);
            }
        }

        // If we eventually fail to recover from a wipe, something is seriously wrong
        if (prefs == null || cacheIndex == null) {
            throw new RuntimeException("Could not access shared preferences");
        }

        // Nothing was loaded, so start with an empty Map
        if (values == null) {
            values = new HashMap<>();
        }
    }

    /**
     * Changes go straight into the shared values map, not the preferences editor, so getString
     * sees puts before commit; commit is the step that persists them.
     */
    final class Editor {
        private SharedPreferences.Editor editor = null;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * Empties the in-memory map at once; on commit, save() then removes the "general" entry.
         */
        Editor clear() {
            values.clear();
            return this;
        }

        /**
         * save() runs first so that the serialized map is staged in the editor; if serialization
         * fails, false is returned and nothing is written, while the in-memory map keeps the
         * changes.
         */
        boolean commit() {
            try {
                save();
            } catch (IllegalStateException ex) {
                return false;
            }
            return editor.commit();
        }

        // Add a few convenience methods
        Editor putInt(String key, int value) {
            // Stored as decimal text that getInt parses back, e.g. 42 becomes "42" and reads as
            // 42.
            putString(key, Integer.toString(value));
            return this;
        }

        Editor putString(String key, String value) {
            // A null value deletes the key instead of storing null.
            if (value == null) {
                remove(key);
            } else {
                values.put(key, DsApiCipher.encryptWithPrimaryKeys(value, cacheIndex, androidId));
            }
            return this;
        }

        Editor remove(String key) {
            values.remove(key);
            return this;
        }

        Editor removeAll(Collection<String> keys) {
            // Removes through the live key set view, so keys not in the map are ignored.
            values.keySet().removeAll(keys);
            return this;
        }

        /**
         * An empty map removes the entry, so the constructor later finds no string and starts
         * empty instead of decrypting an empty JSON object.
         */
        private void save() {
            // If the Map is now empty, remove the encrypted settings entry
            if (values != null && !values.isEmpty()) {
                // Encrypt values Map as JSON string
                String str = null;
                try {
                    Type type = new TypeToken<HashMap<String, String>>() {
                    }.getType();
                    str = new Gson().toJson(values, type);
                    str = DsApiCipher.encryptWithSecondaryKeys(str, cacheIndex, androidId);
                    editor.putString("general", str);
                } catch (Exception ex) {
                    Log.e("Configuration", "Configuration corruption detected", ex);
                    // Rethrown as IllegalStateException so that commit can catch it and return
                    // false.
                    throw new IllegalStateException(ex);
                }
            } else {
                editor.remove("general");
            }
        }
    }

    @NonNull
    Map<String, String> decryptValues(@NonNull final Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Decrypts in place only for keys in accountPrefKeysSubset that have non-null values;
            // the same map instance is returned.
            if (DsApiPersister.accountPrefKeysSubset.contains(entry.getKey()) && entry.getValue() != null) {
                entry.setValue(DsApiCipher.decryptWithPrimaryKeys(entry.getValue(), cacheIndex, androidId));
            }
        }
        return map;
    }

    Editor edit() {
        return new Editor(prefs.edit());
    }

    Map<String,String> encryptValues(final Map<String,String> map) {
        // Encrypts every non-null value in place with primary keys, whatever the key.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                entry.setValue(DsApiCipher.encryptWithPrimaryKeys(entry.getValue(), cacheIndex, androidId));
            }
        }
        return map;
    }

    List<Map<String,String>> getPageList() {
        // pref111 holds a JSON list of maps; if it is absent, empty or malformed, a new empty list
        // is returned.
        if (!values.containsKey("pref111")) {
            return new ArrayList<>();
        }
        // getString decrypts the stored value before Gson parses it.
        String s = getString("pref111", null);
        if (TextUtils.isEmpty(s)) {
            return new ArrayList<>();
        }
        try {
            return (List<Map<String, String>>) new Gson()
                    .fromJson(s,
                            new TypeToken<List<Map<String, String>>>() {
                            }.getType());
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Any text other than "true" (case-insensitive) reads as false; an exception from decryption
     * returns defValue.
     */
    boolean getBoolean(final String key, final boolean defValue) {
        try {
            String strValue = getString(key, Boolean.toString(defValue));
            return Boolean.parseBoolean(strValue);
        } catch (Exception ex) {
            Log.w("Configuration", "Boolean parse error", ex);
            return defValue;
        }
    }

    @NonNull
    Map<String,String> getCurrentPage() {
        List<Map<String,String>> additional = getPageList();
        if (additional.isEmpty()) {
            return new HashMap<>();
        }
        // With the default of -1, a missing index gives an empty map, and so does an index past
        // the end, e.g. index 2 with two pages.
        int currentIndex = getInt("pref112", -1);
        if (currentIndex >= 0 && additional.size() > currentIndex) {
            return additional.get(currentIndex);
        }
        return new HashMap<>();
    }

    /**
     * Non-numeric or out-of-range text, e.g. "3000000000", throws NumberFormatException and yields
     * defValue.
     */
    int getInt(final String key, final int defValue) {
        try {
            String strValue = getString(key, Integer.toString(defValue));
            return Integer.parseInt(strValue);
        } catch (Exception ex) {
            Log.w("Configuration", "Integer parse error", ex);
            return defValue;
        }
    }

    long getLong(final String key, final long defValue) {
        try {
            String strValue = getString(key, Long.toString(defValue));
            return Long.parseLong(strValue);
        } catch (Exception ex) {
            Log.w("Configuration", "Long parse error", ex);
            return defValue;
        }
    }

    /**
     * Looks in the top-level map first, then in the current page for keys in accountPrefKeys;
     * defValue is returned as given, without decryption.
     */
    String getString(final String key, final String defValue) {
        String result = defValue;

        // Look in cache Map
        if (values.containsKey(key)){
            result = values.get(key);
            // Values are stored as primary-key ciphertext and decrypted on every read.
            result = DsApiCipher.decryptWithPrimaryKeys(result, cacheIndex, androidId);
        }
        // Fall back to the current page for page-level keys
        else if (DsApiPersister.accountPrefKeys.contains(key)) {
            Map<String, String> currentPage = getCurrentPage();
            if (currentPage != null && currentPage.containsKey(key)) {
                // Page entries are decrypted the same way, so pages must hold primary-key
                // ciphertext.
                result = currentPage.get(key);
                result = DsApiCipher.decryptWithPrimaryKeys(result, cacheIndex, androidId);
            }
        }
        return result;
    }

    /**
     * Clears every preference in the "general" set and overwrites cache_index with a new blob for
     * this device, so all earlier encrypted data becomes unreadable; commit() is synchronous, so
     * the wipe completes before the constructor retries.
     */
    private static void resetCache(Context context, String androidId) {
        SharedPreferences prefs = context.getSharedPreferences("general", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        // Write a new cache index for this device
        try {
            FileOutputStream os = context.openFileOutput("cache_index", Context.MODE_PRIVATE);
            os.write(DsApiCipher.generateKeyBlob(androidId));
            os.close();

        } catch (Exception ex) {
            // A failed write propagates out of the constructor.
            throw new RuntimeException(ex);
        }
    }
}
