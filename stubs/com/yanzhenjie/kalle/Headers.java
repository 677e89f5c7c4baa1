// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): its header map. See Kalle.java.
package com.yanzhenjie.kalle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** HTTP headers: each name (case kept as first added, matched case-insensitively) with its values in order. */
public class Headers {

    private final Map<String, List<String>> mMap = new LinkedHashMap<>();

    private String key(String name) {
        for (String k : mMap.keySet()) {
            if (k.equalsIgnoreCase(name)) return k;
        }
        return name;
    }

    /** Adds a value; earlier values of the name stay. */
    public synchronized void add(String name, String value) {
        String k = key(name);
        List<String> values = mMap.get(k);
        if (values == null) {
            values = new ArrayList<>();
            mMap.put(k, values);
        }
        values.add(value);
    }

    /** Replaces the values of the name with this one. */
    public synchronized void set(String name, String value) {
        remove(name);
        add(name, value);
    }

    /** Removes the name and its values; returns the values it had, or null. */
    public synchronized List<String> remove(String name) {
        return mMap.remove(key(name));
    }

    /** The values of the name, or an empty list. */
    public synchronized List<String> get(String name) {
        List<String> values = mMap.get(key(name));
        return values == null ? new ArrayList<String>() : new ArrayList<>(values);
    }

    /** The first value of the name, or null. */
    public synchronized String getFirst(String name) {
        List<String> values = mMap.get(key(name));
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Adds every value of the other headers. */
    public synchronized void add(Headers other) {
        for (Map.Entry<String, List<String>> e : other.toMap().entrySet()) {
            for (String v : e.getValue()) add(e.getKey(), v);
        }
    }

    /** A copy: name to values. */
    public synchronized Map<String, List<String>> toMap() {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : mMap.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }
}
