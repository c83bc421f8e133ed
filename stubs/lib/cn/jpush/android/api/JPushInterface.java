/**
 * Stand-in for the JPush push SDK (not served): no push service is reachable, so an alias is not registered and the
 * device has no registration id (empty).
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The callers pass null for the callback. */
    public static void setAlias(Context context, String alias, Object callback) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
