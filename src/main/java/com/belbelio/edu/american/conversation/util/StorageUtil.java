/*
 * Wraps one private SharedPreferences file, named by the package, with typed load and store calls,
 * plus lists of JSON objects kept as one JSON array string. Every store uses apply(), so the new
 * value is readable at once in this process while the disk write finishes later. The same file
 * holds settings such as SORT_TYPE, NIGHT_MODE and WIFI_ONLY, and lists such as "recent".
 */
package com.belbelio.edu.american.conversation.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings and small state, kept in the SharedPreferences named after the package.
 */
public class StorageUtil {

    /** NIGHT_MODE as it was when the settings screen opened. */
    public static boolean nightModeChange;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean loadBool(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void storeBool(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int loadInt(Context context, String key) {
        // Gives -1 when the key is absent, so callers can tell an unset key from a stored
        // non-negative value.
        return loadInt(context, key, -1);
    }

    public static int loadInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void storeInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String loadString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void storeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Keeps the list as a JSON array string. */
    public static void storeAudio(Context context, ArrayList<JSONObject> list, String key) {
        // Writes the whole list each time, replacing what the key held. An empty list stores "[]",
        // which loads back as an empty list rather than null.
        storeString(context, key, new JSONArray(list).toString());
    }

    /** The list stored under key, or null when there is none. */
    public static ArrayList<JSONObject> loadAudio(Context context, String key) {
        String json = loadString(context, key, null);
        if (json == null) return null;
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            return list;
        } catch (JSONException e) {
            // Malformed JSON, or an element that is not an object, also yields null, and the rows
            // already read are discarded.
            return null;
        }
    }
}
