/*
 * Test helpers shared by the Robolectric tests. idle runs the paused main looper in short steps
 * and sleeps in real time between them, so responses from background threads can post back.
 * idleUntil and launch build on idle, and followStarted turns the app's queued activity starts
 * into launched activities. visibleTexts and findText walk the view tree depth first, and Media
 * answers media-store queries with a freshly written file.
 */
package com.android.pyaoyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pyaoyue.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app as Android would under Robolectric: starts the stub server, launches an activity, runs
 * the main looper while background requests finish, and starts the activities the app asks for.
 */
public final class AppDriver {
    /**
     * Null until the first startServer call; because it is static, the same server serves every
     * test in the JVM.
     */
    private static String server;

    private AppDriver() {
    }

    /**
     * Starts the stub server once per JVM and points the app's hosts at it (the pyaoyue.server setting). Called
     * before each test, it also turns ButterKnife's clicks back on: they stay off after a click until the main
     * looper runs, and a test that ended right after a click would leave them off for the next one.
     */
    public static synchronized String startServer() {
        // Uses reflection on ButterKnife's internal static flag; if that field is renamed, this
        // throws and the test fails at setup.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Only the first call starts the server and publishes its address; later calls return the
        // same address.
        if (server == null) {
            server = StubServer.start();
            System.setProperty("pyaoyue.server", server);
        }
        return server;
    }

    /** Grants what the manifest asks for, as the user does on the permission dialog. */
    public static void grantPermissions() {
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // Reads the permissions that the app's manifest requests from the package manager.
            String[] permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start and resume; the short idle then lets
        // its first requests and posted work run.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle(300);
        return controller.get();
    }

    /** Runs the main looper, delayed tasks included, for about the given time while other threads work. */
    public static void idle(long millis) {
        // Each pass advances the looper by 50 ms of its own clock, then sleeps 20 ms of real time,
        // so idle(100) makes about five passes. The do-while always runs at least one pass, even
        // for zero.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping until the end time.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the looper until the condition holds (at most 10 s). */
    public static boolean idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            // The condition is checked before any idling, so a condition that is already true
            // returns at once; the 10 s limit is wall-clock time.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                idle(50);
            }
            return true;
        } catch (Exception e) {
            // Checked exceptions from the condition become unchecked, so tests need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    /** Starts the activity that the app asked for last, as the system would; null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity followStarted() {
        // Takes the intent off the queue; an intent without an explicit component yields null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Launching with the app's own intent keeps its extras for the new activity.
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows every activity start in turn and returns the screen that shows last. */
    public static Activity followAll(Activity current) {
        // Each launch may queue further starts, so the loop continues until none is left; if there
        // were none, the given activity is returned.
        for (Activity next = followStarted(); next != null; next = followStarted()) {
            current = next;
        }
        return current;
    }

    public static Intent intent(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Null extras leave the intent without extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** The texts (and hints of empty fields) of the shown text views, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * A view that is not VISIBLE is skipped along with all its children. The text wins, and the
     * hint is used only when the text is empty.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Finds the first shown text view whose text (or hint) equals the given one. */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // A field with non-empty text can still match on its hint.
            if (text.contentEquals(tv.getText()) || (tv.getHint() != null && text.contentEquals(tv.getHint()))) {
                return tv;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Returns the first match in depth-first order.
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's media store: picked images are content://media/... rows whose DATA is a file. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection, arguments and sort are ignored; every query returns a single
            // row.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment() + ".png");
            try (OutputStream out = new FileOutputStream(f)) {
                // A few fixed bytes are written, so callers get a real, non-empty file at the DATA
                // path.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            c.addRow(new Object[]{f.getAbsolutePath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same image type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
