/*
 * Keeps one SharedPreferences file in a static field that open sets and get and set read; calling
 * either of them before open throws a NullPointerException.
 */
package com.altebex.yanxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store over its SharedPreferences. The Application opens it once, so every
 * screen finds it open.
 */
public class LocalStorage {
    private static SharedPreferences preferences;

    public static void open(Context context) {
        preferences = context.getSharedPreferences("yanxin", Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key was never set. */
    public static Object get(String key) {
        return preferences.getAll().get(key);
    }

    public static void set(String key, String value) {
        // apply changes the in-memory values at once and writes to disk later, so a get right
        // after a set already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
