package com.mivivik.cordova.oldui.fragment.message;

/**
 * Tells the message lists that a message changed. id picks the list (1 = the order and system
 * lists); isRefresh asks it to reload.
 */
public class EventMessageBean {

    private int id;
    private String msg;
    private boolean isRefresh;

    public EventMessageBean(int id, String msg, boolean isRefresh) {
        this.id = id;
        this.msg = msg;
        this.isRefresh = isRefresh;
    }

    public int getId() {
        return id;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }
}
