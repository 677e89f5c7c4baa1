// Stand-in for Kalle (com.yanzhenjie.kalle, an HTTP client; not served): request parameters. See Kalle.java.
package com.yanzhenjie.kalle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Request parameters: each name with its values (text, or a File for a file part) in order. */
public class Params {

    private final Map<String, List<Object>> mMap = new LinkedHashMap<>();

    public void add(String name, Object value) {
        List<Object> values = mMap.get(name);
        if (values == null) {
            values = new ArrayList<>();
            mMap.put(name, values);
        }
        values.add(value);
    }

    /** True when a value is a file, so the body must be multipart. */
    public boolean hasBinary() {
        for (List<Object> values : mMap.values()) {
            for (Object v : values) {
                if (v instanceof java.io.File) return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    /** A copy: name to values. */
    public Map<String, List<Object>> toMap() {
        Map<String, List<Object>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object>> e : mMap.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }
}
