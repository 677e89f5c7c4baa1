/*
 * Runs the app once under Robolectric as a device would start it, then prints the screen it
 * settles on. DeviceApp is the application class set by @Config. It starts the stub server and
 * writes the previous run's preferences back into SharedPreferences before the app's own startup
 * code runs. start builds the intent, launches it, and waits and follows started activities twice.
 * It then prints the visible texts and the latest toast, and saves every preference file to STATE.
 * save and restore share one JSON shape: preference file name, then key, then a [type, value]
 * pair.
 */
package com.android.pyaoyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The README's start command (not a test: surefire runs it only when asked by name). Starts the stub server,
 * starts the app through its launcher (or the activity named by -Dstart.activity with -Dstart.extras
 * "k=v;k2:i=2;k3:b=true", as `am start` would), runs the main looper, follows the activities the app starts,
 * and prints the screen that shows. The app's stored preferences are kept in target/start-state.json
 * between runs, as a device keeps them (-Dstart.fresh=true forgets them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Launch.DeviceApp.class, shadows = ShadowHotspotWifiManager.class)
public class Launch {
    /**
     * Relative to the working directory, so each run finds the file left by the previous run
     * started from the same place.
     */
    static final File STATE = new File("target/start-state.json");

    /** The app, with the preferences of the previous run put back before it starts. */
    public static class DeviceApp extends App {
        @Override
        protected void attachBaseContext(Context base) {
            // Calls the parent first so the base context is attached; the restore below then
            // finishes before the application's onCreate can read a preference.
            super.attachBaseContext(base);
            // Started before anything else so requests made during app startup find the server.
            AppDriver.startServer();
            if (Boolean.getBoolean("start.fresh")) {
                // Deleted before the existence check, so a fresh run skips the restore and the
                // save at the end writes only this run's preferences.
                STATE.delete();
            }
            try {
                if (STATE.exists()) {
                    restore(base, new JSONObject(new String(Files.readAllBytes(STATE.toPath()), StandardCharsets.UTF_8)));
                }
            } catch (Exception e) {
                // A state file that cannot be read or parsed stops the run instead of starting
                // with partial preferences.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        // An empty start.activity falls back to the package's launcher intent; otherwise the named
        // class is started with the parsed start.extras.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : AppDriver.intent(Class.forName(name), extras(System.getProperty("start.extras", "")));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        AppDriver.grantPermissions();
        Activity shown = AppDriver.launch(cls, intent);
        // Two rounds of idle and follow: an activity the first followed screen starts only after
        // the wait is caught by the second round.
        AppDriver.idle(Long.getLong("start.wait", 1000));
        shown = AppDriver.followAll(shown);
        AppDriver.idle(Long.getLong("start.wait", 1000));
        shown = AppDriver.followAll(shown);
        System.out.println("== Screen: " + shown.getClass().getName());
        for (String text : AppDriver.visibleTexts(shown)) {
            System.out.println("   " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }
        STATE.getParentFile().mkdirs();
        // toString(1) indents by one space per level, which keeps the saved state readable.
        Files.write(STATE.toPath(), save(app).toString(1).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Parses entries separated by ';'. For example "k=v;k2:i=2;k3:b=true" gives k as the string
     * "v", k2 as the int 2 and k3 as the boolean true. Empty entries, such as a trailing ';', are
     * skipped.
     */
    private static Bundle extras(String spec) {
        Bundle b = new Bundle();
        for (String pair : spec.split(";")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c"; an entry with no
            // '=' makes substring throw.
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (key.endsWith(":i")) {
                b.putInt(key.substring(0, key.length() - 2), Integer.parseInt(value));
            } else if (key.endsWith(":b")) {
                b.putBoolean(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
            } else {
                b.putString(key, value);
            }
        }
        return b;
    }

    /**
     * The file names in the shared_prefs directory give the preference names; a missing directory
     * makes list return null, which is treated as no files.
     */
    private static JSONObject save(Context context) throws Exception {
        JSONObject files = new JSONObject();
        File dir = new File(context.getDataDir(), "shared_prefs");
        String[] names = dir.list();
        for (String file : names == null ? new String[0] : names) {
            String prefs = file.replaceAll("\\.xml$", "");
            JSONObject values = new JSONObject();
            for (Map.Entry<String, ?> e : context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getAll().entrySet()) {
                Object v = e.getValue();
                // Scalar types are recorded by simple class name (Boolean, Integer, Long, Float,
                // String), and a string set as "set", so restore can pick the matching put call.
                String type = v instanceof Set ? "set" : v.getClass().getSimpleName();
                values.put(e.getKey(), new JSONArray().put(type).put(v instanceof Set ? new JSONArray((Set<?>) v) : v));
            }
            files.put(prefs, values);
        }
        return files;
    }

    private static void restore(Context context, JSONObject files) throws Exception {
        for (Iterator<String> f = files.keys(); f.hasNext(); ) {
            String prefs = f.next();
            JSONObject values = files.getJSONObject(prefs);
            SharedPreferences.Editor editor = context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit();
            for (Iterator<String> k = values.keys(); k.hasNext(); ) {
                String key = k.next();
                JSONArray tv = values.getJSONArray(key);
                // Any type name not listed, which includes "String", is restored as a string.
                switch (tv.getString(0)) {
                    case "Boolean": editor.putBoolean(key, tv.getBoolean(1)); break;
                    case "Integer": editor.putInt(key, tv.getInt(1)); break;
                    case "Long": editor.putLong(key, tv.getLong(1)); break;
                    // JSON holds the float as a double, so it is narrowed back to float here.
                    case "Float": editor.putFloat(key, (float) tv.getDouble(1)); break;
                    case "set":
                        Set<String> set = new HashSet<>();
                        JSONArray a = tv.getJSONArray(1);
                        for (int i = 0; i < a.length(); i++) {
                            set.add(a.getString(i));
                        }
                        editor.putStringSet(key, set);
                        break;
                    default: editor.putString(key, tv.getString(1));
                }
            }
            // commit writes synchronously, so each file is on disk before the application's
            // onCreate runs.
            editor.commit();
        }
    }
}
