/*
 * Wraps one private preferences file, evnolia_cycle, which is opened through the application
 * context on each call. put picks the editor method from the value's runtime type. getValue picks
 * the reader from the type of the default, so a caller must pass a default of the stored type.
 * Objects stored as JSON come back as their JSON string, for the caller to parse.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnolia.basic.BaseApplication;
import com.google.gson.Gson;

/**
 * The app's SharedPreferences. Strings, booleans and numbers are stored as they are, any other
 * object as JSON; putting null removes the key.
 */
public class PrefStore {

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("evnolia_cycle", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        // apply writes to disk in the background, but a getValue right after it already sees the
        // new value in memory.
        editor.apply();
    }

    /**
     * The stored value, read with the type of the default; the default when the key is absent.
     */
    public static Object getValue(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        // Checked first, so an absent key returns the default exactly as given, even null, without
        // going through a typed getter.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // Any other default, a String or null, reads a string. If the key was stored with another
        // type, SharedPreferences throws ClassCastException here.
        return prefs.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
