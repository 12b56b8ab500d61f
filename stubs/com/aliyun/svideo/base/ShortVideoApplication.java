/*
 * Stand-in for the Aliyun short-video SDK, which no registry serves: only the members this app
 * calls.
 */
package com.aliyun.svideo.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoApplication {
    private static final List<Activity> activities = new ArrayList<>();

    /** Keeps the short-video screens that are open, so the SDK can close them together. */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
