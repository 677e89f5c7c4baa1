// Stand-in for PhotoPicker (me.iwf.photopicker.PhotoPickerActivity): instead of its own photo grid it
// opens the system image picker and returns the picked images as file paths.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Content the picker answers with is copied into the cache folder, because the caller reads
 * file paths.
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_SYSTEM_PICKER = 1;

    private int maxCount;
    private ArrayList<String> originalPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        originalPhotos = getIntent().getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (!getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp"});
        }
        // The system picker sets no count limit, unlike the library's grid, which stops the user
        // at the maximum, so any excess is trimmed only after the picker returns.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            startActivityForResult(pick, REQUEST_SYSTEM_PICKER);
        } catch (ActivityNotFoundException e) {
            // When no app handles image picking, the caller gets RESULT_CANCELED, a case the
            // library's own grid never meets.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> selected = new ArrayList<>();
        if (originalPhotos != null) {
            selected.addAll(originalPhotos);
        }
        for (int i = 0; i < uris.size(); i++) {
            String path = toPath(uris.get(i), i);
            if (path != null) {
                selected.add(path);
            }
        }
        // The newest picks win when there are more than maxCount.
        while (selected.size() > maxCount && !selected.isEmpty()) {
            selected.remove(0);
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * A file Uri is its path; other content is copied to a cache file. Null when it can't be read.
     */
    private String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "photopicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
