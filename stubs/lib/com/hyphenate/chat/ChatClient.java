/**
 * Stand-in for the Hyphenate (Easemob) customer-service chat SDK (not served): the chat server can't be reached, so
 * the client stays logged out: login and createAccount report an error (not 204, "no such account"), logout
 * succeeds, later on the main thread as the SDK would. init keeps the application context the chat screen is
 * started from.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {

    private static final int SERVER_UNREACHABLE = 2;

    private static final ChatClient instance = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public static ChatClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public ChatManager getChat() {
        return chatManager;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public void login(String userName, String password, Callback callback) {
        fail(callback);
    }

    public void createAccount(String userName, String password, Callback callback) {
        fail(callback);
    }

    public void logout(boolean unbindToken, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private void fail(final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(SERVER_UNREACHABLE, "customer-service chat server is not reachable");
            }
        });
    }
}
