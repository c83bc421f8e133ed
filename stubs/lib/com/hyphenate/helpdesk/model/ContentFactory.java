/** Stand-in for the Hyphenate customer-service chat SDK (not served): makes the visitor's info and product cards. */
package com.hyphenate.helpdesk.model;

public class ContentFactory {

    /** The callers pass null: a new, empty card. */
    public static VisitorTrack createVisitorTrack(VisitorTrack track) {
        return new VisitorTrack();
    }

    /** The callers pass null: a new, empty info. */
    public static VisitorInfo createVisitorInfo(VisitorInfo info) {
        return new VisitorInfo();
    }
}
