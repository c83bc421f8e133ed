/*
 * Lazily created singleton holding registered activities. Screens add and remove themselves, and
 * finishAllActivity finishes each one not already finishing and empties the list.
 */
package com.mivivik.cordova.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of a flow (e.g. product, cart, order), so they can be closed together.
 */
public class ActivityManager {
    private static ActivityManager instance;
    /**
     * Holds strong references until an activity is removed or the list is cleared.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getAcitivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates over a copy, so removeActivity calls made during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
