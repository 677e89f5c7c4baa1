// Stand-in for Umeng share (com.umeng.socialize.ShareAction): the share board and sharing, without the
// platform apps.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * open() shows the display list in a dialog; picking one calls the ShareBoardlistener (or shares
 * to it when there is none). share() calls onStart, then on the main thread onResult when the
 * platform has an identity (see UMShareAPI), else onCancel; with no callback it shares all the same.
 */
public class ShareAction {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;
    private UMImage image;
    private UMMin min;
    private static volatile SHARE_MEDIA lastShared;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /**
     * The web, image and mini program media are stored, but share() never reads them, so no
     * content reaches any platform, unlike Umeng, which sends it to the platform's app.
     */
    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        this.min = min;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (listener != null) {
            listener.onStart(target);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // onError is never called here, and the outcome rests only on the identity from
                // UMShareAPI, not on a platform app answering as it does with Umeng.
                if (target != null && UMShareAPI.identity(target) != null) {
                    lastShared = target;
                    if (listener != null) {
                        listener.onResult(target);
                    }
                } else if (listener != null) {
                    listener.onCancel(target);
                }
            }
        });
    }

    /** The platform the last completed share went to, or null. */
    public static SHARE_MEDIA lastShared() {
        return lastShared;
    }

    public void open() {
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA chosen = list[which];
                        if (boardListener != null) {
                            boardListener.onclick(new SnsPlatform(chosen), chosen);
                        } else {
                            setPlatform(chosen);
                            share();
                        }
                    }
                })
                .show();
    }
}
