/** Stand-in for the Hyphenate customer-service chat SDK (not served): the service account a conversation is with. */
package com.hyphenate.chat;

public class OfficialAccount {

    /** Never reached: no conversation here has an official account. */
    public String getName() {
        return null;
    }
}
