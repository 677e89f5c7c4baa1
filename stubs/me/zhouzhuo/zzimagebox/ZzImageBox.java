/*
 * Stand-in for ZzImageBox (me.zhouzhuo.zzimagebox), the image list with add and delete of the app's Kotlin
 * side; it is not served here. A small working replacement with the real names and only the members the app
 * calls: a row of images (drawn by the app's online loader), each with a delete mark, and an add button
 * while fewer than the maximum (9) are shown; taps go to the OnImageClickListener.
 */
package me.zhouzhuo.zzimagebox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ZzImageBox extends LinearLayout {

    /** Draws an image from its URL or path into the view. */
    public interface OnlineImageLoader {
        void onLoadImage(ImageView iv, String url);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, String filePath, String tag, int type, ImageView iv);

        void onDeleteClick(int position, String filePath, String tag, int type);

        void onAddClick();
    }

    /** Type of an image added by path / by URL. */
    public static final int TYPE_LOCAL = 0, TYPE_ONLINE = 1;

    private static final int MAX = 9;

    private final List<String> mPaths = new ArrayList<>();
    private final List<Integer> mTypes = new ArrayList<>();
    private OnlineImageLoader mLoader;
    private OnImageClickListener mListener;

    public ZzImageBox(Context context) {
        this(context, null);
    }

    public ZzImageBox(Context context, AttributeSet attrs) {
        // The attributes go to LinearLayout only, unlike the library, which reads its own
        // ZzImageBox attributes for image size, count and delete icon, so every box here is a
        // single row of 72dp cells.
        super(context, attrs);
        setOrientation(HORIZONTAL);
        render();
    }

    public void setOnlineImageLoader(OnlineImageLoader loader) {
        mLoader = loader;
        render();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    /** Adds an image by its local path. */
    public void addImage(String imagePath) {
        add(imagePath, TYPE_LOCAL);
    }

    /** Adds an image by its URL. */
    public void addImageOnline(String url) {
        add(url, TYPE_ONLINE);
    }

    public void removeImage(int position) {
        if (position < 0 || position >= mPaths.size()) return;
        mPaths.remove(position);
        mTypes.remove(position);
        render();
    }

    public void removeAllImages() {
        mPaths.clear();
        mTypes.clear();
        render();
    }

    /** The paths and URLs shown, in order. */
    public List<String> getAllImages() {
        return new ArrayList<>(mPaths);
    }

    public int getCount() {
        return mPaths.size();
    }

    private void add(String path, int type) {
        if (path == null || mPaths.size() >= MAX) return;
        mPaths.add(path);
        mTypes.add(type);
        render();
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void render() {
        removeAllViews();
        for (int i = 0; i < mPaths.size(); i++) {
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(dp(72), dp(72)));
            if (mLoader != null) mLoader.onLoadImage(image, mPaths.get(i));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onImageClick(position, mPaths.get(position), "", mTypes.get(position), image);
                }
            });
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setGravity(Gravity.CENTER);
            delete.setContentDescription("删除");
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onDeleteClick(position, mPaths.get(position), "", mTypes.get(position));
                }
            });
            cell.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.END));
            LayoutParams lp = new LayoutParams(dp(72), dp(72));
            lp.rightMargin = dp(8);
            addView(cell, lp);
        }
        if (mPaths.size() < MAX) {
            TextView addButton = new TextView(getContext());
            addButton.setText("+");
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            addButton.setGravity(Gravity.CENTER);
            addButton.setBackgroundColor(0xFFEEEEEE);
            addButton.setContentDescription("添加图片");
            addButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onAddClick();
                }
            });
            addView(addButton, new LayoutParams(dp(72), dp(72)));
        }
    }
}
