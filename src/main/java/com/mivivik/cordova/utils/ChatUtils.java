/*
 * Wraps the helpdesk ChatClient in a lazily created singleton. toChatLogin reads the stored userId
 * and sends a user with no id (0) to LoginActivity. Otherwise it logs in with the id as username
 * and the uppercased MD5Utils code of that id as password. Error 204 triggers account creation
 * followed by a second login. Other failures show a toast through App's handler. When tochat is
 * true, a successful login opens the chat screen through toChatActivity, which reuses the userId
 * field set here. toChatActivity should therefore only be called after toChatLogin.
 */
package com.mivivik.cordova.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.adapter.ChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.hyphenate.helpdesk.model.VisitorTrack;
import com.mivivik.cordova.App;
import com.mivivik.cordova.oldui.activity.login.LoginActivity;

public class ChatUtils {
    private static ChatUtils chatUtils = null;
    /**
     * Cached by toChatLogin and read later by toChatActivity. It stays 0 until toChatLogin has
     * run.
     */
    private int userId = 0;
    /**
     * Used as the service IM number for the chat screen and as the conversation key in
     * getUnreadMsgCount.
     */
    private static String visitorNameID = "pingfangsupport";

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static ChatUtils getInstance() {
        if (chatUtils == null) {
            chatUtils = new ChatUtils();
        }
        return chatUtils;
    }


    public void toChatLogin(final Context context, boolean tochat, final VisitorTrack visitorTrack) {
        // The stored value defaults to 0, and 0 is treated as no logged-in user.
        userId = (int) SharedPreUtils.get("userId", 0);
        if (userId == 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

        } else {
            // The credentials come from the id alone. For example, userId 42 gives username "42"
            // and the uppercased MD5Utils code of "42" as the password. createAccount and the
            // retry login derive them the same way.
            ChatClient.getInstance().login(userId + "", MD5Utils.GetMD5Code(userId + "").toUpperCase(), new Callback() {
                @Override
                public void onSuccess() {
                    // With tochat false, the call only logs in and opens no screen.
                    if (tochat) {
                        toChatActivity(context, visitorTrack);
                    }

                }

                @Override
                public void onError(final int i, String s) {
                    // 204: account does not exist yet, register it and log in again
                    if (i == 204) {
                        ChatClient.getInstance().createAccount(userId + "", MD5Utils.GetMD5Code(userId + "").toUpperCase(), new Callback() {
                            @Override
                            public void onSuccess() {
                                // Logs in again with the same derived credentials now that the
                                // account exists.
                                ChatClient.getInstance().login(userId + "", MD5Utils.GetMD5Code(userId + "").toUpperCase(), new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        if (tochat) {
                                            toChatActivity(context, visitorTrack);
                                        }
                                    }

                                    @Override
                                    public void onError(final int i, String s) {
                                        // Shows the error toast, with the SDK error code, from a
                                        // Runnable posted to App's handler instead of inside the
                                        // SDK callback.
                                        App.getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "网络连接错误  错误码:" + i, Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onProgress(int i, String s) {

                                    }
                                });
                            }

                            @Override
                            public void onError(final int i, String s) {
                                App.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "网络连接错误  错误码:" + i, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });

                    } else {
                        // Any error code other than 204 ends the flow with a toast and no retry.
                        App.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "网络连接错误  错误码:" + i, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    public void toChatActivity(Context context, VisitorTrack visitorTrack) {
        Bundle bundle = null;
        bundle = new Bundle();
        // Looks up the conversation by the cached userId. The title stays null when the
        // conversation has no official account.
        Conversation conversation = ChatClient.getInstance().chatManager().getConversation(userId + "");
        String titleName = null;
        if (conversation.getOfficialAccount() != null) {
            titleName = conversation.getOfficialAccount().getName();
        }
        // The visitor nickname comes from the stored "name" value, which defaults to "".
        VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
        visitorInfo.nickName((String) SharedPreUtils.get("name", ""));
        // The visitor track is added only when it is non-null. The bundle is passed to the chat
        // screen either way.
        if (visitorTrack != null) {
            bundle.putParcelable("visitor", visitorTrack);
        }
        Intent intent = new IntentBuilder(context)
                .setTargetClass(ChatActivity.class)
                .setVisitorInfo(visitorInfo)
                .setServiceIMNumber(visitorNameID)
                .setTitleName(titleName)
                .setShowUserNick(true)
                .setBundle(bundle)
                .build();
        // The intent is started from ChatClient's context rather than the caller's, and that
        // context need not be an Activity, so NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ChatClient.getInstance().getContext().startActivity(intent);
    }

    public void toExitChat() {
        // Logs out with an ignored result: every callback is empty.
        ChatClient.getInstance().logout(true, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCount() {
        // Uses visitorNameID as the key here, while toChatActivity looks up the conversation by
        // userId.
        Conversation conversation = ChatClient.getInstance().getChat().getConversation(visitorNameID);
        return conversation.getUnreadMsgCount();
    }
}
