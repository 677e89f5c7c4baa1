/*
 * Stand-in for Matisse (com.zhihu.matisse), the image picker of the app's Kotlin side; it is not served
 * here. A small working replacement with the real names and only the members the app calls: it starts the
 * system image picker and reads the picked images from its result.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final WeakReference<Activity> mActivity;

    private Matisse(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The picked images of the picker's result. */
    public static List<Uri> obtainResult(Intent data) {
        // If the result holds no image, this gives an empty list, whereas Matisse, which reads its
        // own result extra, would give null.
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
