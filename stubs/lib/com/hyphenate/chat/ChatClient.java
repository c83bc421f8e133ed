/**
 * Stand-in for the Hyphenate (Easemob) customer-service chat SDK (not served): the chat server can't be reached, so
 * the client keeps a local session in memory: login succeeds for any user name and logs it in, createAccount
 * succeeds, logout ends the session, each answering later on the main thread as the SDK would; isLoggedInBefore says
 * whether a session is open. init keeps the application context the chat screen is started from and starts logged
 * out (nothing is stored, so each start of the app is a fresh client).
 */
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {

    private static final ChatClient instance = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String userName;

    public static ChatClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        userName = null;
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
        return userName != null;
    }

    public void login(String userName, String password, Callback callback) {
        answer(userName, callback);
    }

    /** Any user name is a new account here; the session stays as it is. */
    public void createAccount(String userName, String password, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public void logout(boolean unbindToken, Callback callback) {
        answer(null, callback);
    }

    /** Later on the main thread: makes user the session's user (null: logged out) and reports success. */
    private void answer(final String user, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                userName = user;
                callback.onSuccess();
            }
        });
    }
}
