/**
 * Stand-in for the JPush push service API. There is no push server here: a push reaches the app as
 * the broadcast that util.push.MyReceiver handles (the cn.jpush.android.intent.* actions). This class
 * keeps the client-side state (debug mode, stopped), which starts afresh on init (a new app process).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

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
        // Only logs here and binds nothing; the real SDK registers the alias with the push server.
        log("setAlias " + newAlias);
    }

    // Only with debug mode on, like the SDK's own log
    private static void log(String msg) {
        if (debugMode) {
            Log.d("JPush", msg);
        }
    }
}
