package com.hyphenate.helpdesk.easeui;

import android.content.Context;

/** Stand-in for the customer-service UI kit's entry point; it keeps the application context for the kit. */
public class UIProvider {

    private static final UIProvider instance = new UIProvider();

    private Context appContext;

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
