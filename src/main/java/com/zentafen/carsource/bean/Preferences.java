package com.zentafen.carsource.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客服会话用的偏好设置, opened once before the chat screen starts.
 */
public class Preferences {

    private static final String PREFERENCE_NAME = "kefu_preferences";

    private static Preferences instance;

    private final SharedPreferences preferences;

    private Preferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Preferences(context.getApplicationContext());
        }
    }
}
