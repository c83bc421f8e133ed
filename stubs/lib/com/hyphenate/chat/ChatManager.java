/**
 * Stand-in for the Hyphenate customer-service chat SDK (not served): keeps the registered message listeners; no
 * message ever arrives, so they are never called, and every conversation is empty.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {

    public interface MessageListener {

        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageStatusUpdate();

        void onMessageSent();
    }

    private final List<MessageListener> listeners = new ArrayList<>();

    public synchronized void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public Conversation getConversation(String username) {
        return new Conversation();
    }
}
