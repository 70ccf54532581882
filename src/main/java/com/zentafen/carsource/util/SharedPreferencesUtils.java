package com.zentafen.carsource.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentafen.carsource.constant.JavaConstant;

/**
 * 本地存储 (登录信息、token、省市数据等), in the preference file JavaConstant.PREFERENCE_FILE_NAME.
 */
public class SharedPreferencesUtils {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences(JavaConstant.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // Each instance has its own editor; all instances write the same file.
        editor = sp.edit();
    }

    // Bound to the given context's application; the framework caches the file itself.
    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context.getApplicationContext());
    }

    //未保存时返回 ""
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    //立即生效（apply），不必再调 commit
    public void putString(String key, String value) {
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    //同步写入磁盘
    public boolean commit() {
        // Returns false if the disk write fails.
        return editor.commit();
    }
}
