package com.mivivik.cordova.common;

import android.content.Context;

import com.mivivik.cordova.App;
import com.mivivik.cordova.utils.SharedPreUtils;

/**
 * The unread counts behind the red dots, kept in the preferences so every instance sees them:
 * messages (conversation, thumb-up, order, system notice) and coupons (new, soon expiring).
 */
public class DotManager {
    private final Context context;

    public DotManager() {
        this(App.getAppContext());
    }

    public DotManager(Context context) {
        this.context = context;
    }

    private int get(String key) {
        return (int) SharedPreUtils.get(context, key, 0);
    }

    private void set(String key, int count) {
        SharedPreUtils.put(context, key, count);
    }

    public int getConversationCount() {
        return get("dotConversationCount");
    }

    public void setConversationCount(int count) {
        set("dotConversationCount", count);
    }

    public void clearConversationCount() {
        set("dotConversationCount", 0);
    }

    public int getThumbUpCount() {
        return get("dotThumbUpCount");
    }

    public void setThumbUpCount(int count) {
        set("dotThumbUpCount", count);
    }

    public void clearThumbUpCount() {
        set("dotThumbUpCount", 0);
    }

    public int getOrderCount() {
        return get("dotOrderCount");
    }

    public void setOrderCount(int count) {
        set("dotOrderCount", count);
    }

    public void clearOrderCount() {
        set("dotOrderCount", 0);
    }

    public int getSysNotifyCount() {
        return get("dotSysNotifyCount");
    }

    public void clearSysNotifyCount() {
        set("dotSysNotifyCount", 0);
    }

    public int getCouponCount() {
        return get("dotCouponCount");
    }

    public void setCouponCount(int count) {
        set("dotCouponCount", count);
    }

    public void clearCouponCount() {
        set("dotCouponCount", 0);
    }

    public int getWillInvalidCount() {
        return get("dotWillInvalidCount");
    }

    public void setWillInvalidCount(int count) {
        set("dotWillInvalidCount", count);
    }

    public void clearWillInvalidCount() {
        set("dotWillInvalidCount", 0);
    }

    /**
     * The unread messages: conversation, thumb-up, order and system notice.
     */
    public int getAllMessageCount() {
        return getConversationCount() + getThumbUpCount() + getOrderCount() + getSysNotifyCount();
    }

    /**
     * Everything behind the "me" tab's dot: the messages and the coupon counts.
     */
    public int getGlobalMessageCount() {
        return getAllMessageCount() + getCouponCount() + getWillInvalidCount();
    }
}
