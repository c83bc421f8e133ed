/** Stand-in for the Hyphenate customer-service chat SDK (not served): what the service agent sees of the visitor. */
package com.hyphenate.helpdesk.model;

public class VisitorInfo {

    /** The chat screen shows no messages, so the nickname is not shown. */
    public VisitorInfo nickName(String nickName) {
        return this;
    }
}
