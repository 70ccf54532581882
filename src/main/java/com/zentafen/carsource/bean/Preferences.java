package com.zentafen.carsource.bean;

import android.content.Context;

/**
 * 客服会话用的偏好设置, opened once before the chat screen starts. The chat screen here reads
 * nothing from them, so there is nothing to open.
 */
public class Preferences {

    /**
     * Does nothing, so calling it any number of times has no effect.
     */
    public static void init(Context context) {
    }
}
