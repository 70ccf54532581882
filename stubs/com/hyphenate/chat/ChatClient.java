/**
 * Stand-in for the customer-service chat SDK's client: no network. The logged-in user is kept in
 * the app's SharedPreferences (file "chat_client"), so a login survives an app restart until
 * logout; conversations and listeners live in memory and start afresh on init (a new app process).
 * Callbacks run synchronously on the calling thread.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class ChatClient {

    // Error codes, as the SDK reports them
    private static final int INVALID_USER_NAME = 101;
    private static final int INVALID_PASSWORD = 102;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;

    private static final String KEY_USER = "current_user";

    private static final ChatClient instance = new ChatClient();

    private SharedPreferences prefs;
    private ChatManager chatManager;
    private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();

    public static ChatClient getInstance() {
        return instance;
    }

    public boolean init(Context context, Options options) {
        prefs = context.getApplicationContext().getSharedPreferences("chat_client", Context.MODE_PRIVATE);
        chatManager = new ChatManager();
        connectionListeners.clear();
        return true;
    }

    public boolean isLoggedInBefore() {
        return getCurrentUserName() != null;
    }

    public String getCurrentUserName() {
        return prefs == null ? null : prefs.getString(KEY_USER, null);
    }

    public void login(String userName, String password, Callback callback) {
        if (isEmpty(userName)) {
            callback.onError(INVALID_USER_NAME, "user name is empty");
            return;
        }
        if (isEmpty(password)) {
            callback.onError(INVALID_PASSWORD, "password is empty");
            return;
        }
        // Any non-empty password logs in here, while the real SDK checks the account with the
        // server.
        prefs.edit().putString(KEY_USER, userName).apply();
        for (ConnectionListener listener : new ArrayList<ConnectionListener>(connectionListeners)) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    /** unbindToken: whether to stop push for this device (no push token here). */
    public void logout(boolean unbindToken, Callback callback) {
        prefs.edit().remove(KEY_USER).apply();
        chatManager.clear();
        callback.onSuccess();
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public ChatManager getChat() {
        return chatManager;
    }

    /**
     * Service-side hook (what the real server pushes): the connection was lost with this error,
     * e.g. USER_LOGIN_ANOTHER_DEVICE (206) when the account logged in on another device.
     */
    public void notifyDisconnected(int error) {
        for (ConnectionListener listener : new ArrayList<ConnectionListener>(connectionListeners)) {
            listener.onDisconnected(error);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int error);
    }

    /**
     * SDK options. They name the service account (app key, tenant id) and switch extras of the
     * agent's UI; with no server and no agent UI here, there is nothing for them to set.
     */
    public static class Options {

        public void setAppkey(String appkey) {
        }

        public void setTenantId(String tenantId) {
        }

        public void showAgentInputState() {
        }

        public void showVisitorWaitCount() {
        }

        public void showMessagePredict() {
        }
    }
}
