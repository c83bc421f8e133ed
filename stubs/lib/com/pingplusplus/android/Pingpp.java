/**
 * Stand-in for the Ping++ payment SDK (not served): the app only names the request code its payment screen answers
 * with; nothing starts a Ping++ payment, so no result ever arrives.
 */
package com.pingplusplus.android;

public class Pingpp {

    /** A request code no other call in the pay screens uses. */
    public static final int REQUEST_CODE_PAYMENT = 3001;
}
