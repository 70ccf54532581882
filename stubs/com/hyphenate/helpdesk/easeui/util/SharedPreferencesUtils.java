/** Stand-in for the customer-service UI kit's preferences helper: strings in the app's SharedPreferences file "easeui". */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static SharedPreferencesUtils instance;

    private final SharedPreferences prefs;

    private SharedPreferencesUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("easeui", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }

    /** Saved at once (apply), no commit needed. */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
