/*
 * Stores a long under a key in the default shared preferences; apply writes to disk without
 * waiting.
 */
package olla.mobile.mwananchi.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences.
 */
public class Preferences {
    public static void put(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
