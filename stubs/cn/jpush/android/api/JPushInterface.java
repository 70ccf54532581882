/**
 * Stand-in for the JPush push service API. There is no push server here: a push reaches the app as
 * the broadcast that util.push.MyReceiver handles (actions and extras below). This class keeps the
 * client-side state (debug mode, stopped), which starts afresh on init (a new app process).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    // Broadcast actions sent to the app's receiver
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    // Extras of those broadcasts
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean debugMode;
    private static boolean stopped;

    public static void init(Context context) {
        stopped = false;
        log("init");
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void resumePush(Context context) {
        stopped = false;
        log("resumePush");
    }

    public static void stopPush(Context context) {
        stopped = true;
        log("stopPush");
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Binds this device to an alias, so the server can push to the user by name. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        log("setAlias " + newAlias);
    }

    // Only with debug mode on, like the SDK's own log
    private static void log(String msg) {
        if (debugMode) {
            Log.d("JPush", msg);
        }
    }
}
