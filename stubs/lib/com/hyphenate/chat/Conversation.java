/** Stand-in for the Hyphenate customer-service chat SDK (not served): an empty conversation, no official account. */
package com.hyphenate.chat;

public class Conversation {

    public OfficialAccount getOfficialAccount() {
        return null;
    }

    public int getUnreadMsgCount() {
        return 0;
    }
}
