/*
 * Keeps one Activity per class key in a static insertion-ordered map, so activities can be
 * finished all at once or by class name.
 */
package com.oblatec.core.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理Activity的堆栈
 *
 */
public class ActivityStack {
    public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<Class<?>, Activity>();

    public static void finishAll() {
        if (activities != null && activities.size() > 0) {
            for (Map.Entry<Class<?>, Activity> en : activities.entrySet()) {
                if (!en.getValue().isFinishing()) {
                    en.getValue().finish();
                }
            }
        }
        activities.clear();
    }

    /** Finishes the activity kept under the class of this name, if any. */
    public static void finishActivity(String className) {
        for (Map.Entry<Class<?>, Activity> en : activities.entrySet()) {
            // Matches the key's fully qualified class name; the entry stays in the map until
            // finishAll clears it.
            if (en.getKey().getName().equals(className) && !en.getValue().isFinishing()) {
                en.getValue().finish();
            }
        }
    }

    public static void addActivity(Activity activity, Class<?> key) {
        // A second activity under the same key replaces the first in the map without finishing it.
        activities.put(key, activity);
    }
}
