/*
 * Reads and writes single string and int values in one private preferences file named by
 * PREFS_NAME. Each call opens the file from the given Context, and writes use commit, so they are
 * stored synchronously before the method returns. Missing keys read back as an empty string or 0,
 * so a stored empty string or 0 cannot be told apart from an absent key.
 */
package com.lanrefen.nemocomany.advanced_class;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferance {
    public static final String PREFS_NAME = "my_jurnal";

    /**
     * Salvez intr-un sharedpreferences valoarea primita
     *
     * @param key
     * @param value
     * @param context
     */

    public void SalveazaSharedPreferences(String key, String value, Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void SalveazaSharedPreferences_int(String key, int value, Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public String GetSharedPreferences(Context context, String key) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mPrefs.getString(key, "");
    }

    public int GetSharedPreferences_int(Context context, String key) {
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mPrefs.getInt(key, 0);
    }

    /**
     * Takes an Activity rather than a Context. After removal, reads of that key return the
     * defaults: an empty string or 0.
     */
    public void DeleteSharedPreferences(String key, Activity activity) {
        SharedPreferences mPrefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(key);
        editor.commit();
    }
}
