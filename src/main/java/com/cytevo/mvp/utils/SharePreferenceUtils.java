/*
 * Static helpers over one private SharedPreferences file named "cytevo". Each call looks the file
 * up through MainApplication's static context, so none of them may run before
 * MainApplication.onCreate has stored that context.
 */
package com.cytevo.mvp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytevo.MainApplication;

public class SharePreferenceUtils {
    private static SharedPreferences preferences() {
        return MainApplication.getContex().getSharedPreferences("cytevo", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        // apply() writes to disk asynchronously, but an immediate read already sees the new value
        // from the in-memory copy.
        preferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as an empty string rather than null.
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
