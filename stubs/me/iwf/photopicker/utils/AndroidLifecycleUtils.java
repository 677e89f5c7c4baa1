// Stand-in for PhotoPicker (me.iwf.photopicker.utils.AndroidLifecycleUtils).
package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.Context;

public class AndroidLifecycleUtils {

    /**
     * False once the activity the context belongs to is finishing or destroyed, so no image is
     * loaded into a dead screen.
     */
    public static boolean canLoadImage(Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
