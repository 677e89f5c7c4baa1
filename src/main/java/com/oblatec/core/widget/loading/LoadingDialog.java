/*
 * Wraps a Dialog that shows an LVCircularRing and a message, built from the layout, view and style
 * ids in ResourceIds. show() starts the ring's animation after showing the dialog, and dismiss()
 * stops the animation before closing it.
 */
package com.oblatec.core.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.ResourceIds;

public class LoadingDialog {
    Dialog dialog;
    TextView messageView;
    LVCircularRing ringView;

    public LoadingDialog(Context context, String message, boolean cancelable) {
        View layout = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.loading_dialog_view, null);
        LinearLayout dialogView = layout.findViewById(ResourceIds.ViewIds.dialog_view);
        ringView = layout.findViewById(ResourceIds.ViewIds.lv_circularring);
        messageView = layout.findViewById(ResourceIds.ViewIds.loading_text);
        messageView.setText(message);
        dialog = new Dialog(context, ResourceIds.StyleIds.loading_dialog);
        dialog.setCancelable(cancelable);
        // The dialog_view container becomes the content, stretched to MATCH_PARENT in both
        // directions.
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        dialog.show();
        // restart() stops any animator left over from an earlier show before starting a new one.
        ringView.restart(); //启动动画
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void dismiss() {
        if (dialog != null) {
            // Stopped first so the repeating animator does not keep redrawing the ring after the
            // dialog closes.
            ringView.stop(); //停止动画
            dialog.dismiss();
        }
    }

}
