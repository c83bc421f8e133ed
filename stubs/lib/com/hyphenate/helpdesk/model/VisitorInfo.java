/** Stand-in for the Hyphenate customer-service chat SDK (not served): what the service agent sees of the visitor. */
package com.hyphenate.helpdesk.model;

public class VisitorInfo {

    private String nickName;

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    /** For IntentBuilder, which hands the nickname on to the chat screen. */
    public String getNickName() {
        return nickName;
    }
}
