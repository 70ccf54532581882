/**
 * Stand-in for the customer-service UI kit's entry point. The kit's chat screen here is the app's own
 * activity.chat.ChatActivity, which needs nothing set up, so init has nothing to do.
 */
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

public class UIProvider {

    private static final UIProvider instance = new UIProvider();

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
