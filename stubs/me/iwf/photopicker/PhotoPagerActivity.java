// Stand-in for PhotoPicker (me.iwf.photopicker.PhotoPagerActivity): shows the photos one at a time,
// with delete, and returns those that are left. Its views are built in code.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * "上一张"/"下一张" move between the photos; back or "完成" returns the list.
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> paths;
    private int current;
    private TextView counter;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> given = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        paths = given != null ? new ArrayList<>(given) : new ArrayList<String>();
        current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        boolean showDelete = getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        counter = new TextView(this);
        counter.setGravity(Gravity.CENTER);
        root.addView(counter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons step between the photos here, unlike the library's pager, where the user swipes
        // between them.
        buttons.addView(button("上一张", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current - 1);
            }
        }));
        buttons.addView(button("下一张", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current + 1);
            }
        }));
        if (showDelete) {
            buttons.addView(button("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!paths.isEmpty()) {
                        // The photo is removed at once with no undo or confirmation, unlike the
                        // library's pager, which offers an undo and asks before it deletes the
                        // last photo.
                        paths.remove(current);
                    }
                    if (paths.isEmpty()) {
                        onBackPressed();
                    } else {
                        show(Math.min(current, paths.size() - 1));
                    }
                }
            }));
        }
        buttons.addView(button("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        show(current);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void show(int index) {
        if (paths.isEmpty()) {
            counter.setText("0/0");
            image.setImageDrawable(null);
            return;
        }
        current = Math.max(0, Math.min(index, paths.size() - 1));
        counter.setText((current + 1) + "/" + paths.size());
        image.setImageURI(Uri.fromFile(new File(paths.get(current))));
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
        setResult(RESULT_OK, result);
        finish();
    }
}
