// Part of the AMap search SDK stand-in (no such class in the real SDK): the places that geocoding and
// POI search answer from, read from amap-places.json instead of the AMap web service.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The file is looked up as the class-path resource /amap-places.json, else at the path in the
 * system property pyaoyue.places, else as stubs/amap-places.json under the working folder. Each
 * entry of its "places" holds name, level, province, city, cityCode, district, adCode, address, lat and lng.
 */
public final class PlaceBook {

    public static final class Place {
        public final String id;
        public final String name;
        public final String level;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String district;
        public final String adCode;
        public final String address;
        public final LatLonPoint point;

        Place(String id, JSONObject o) {
            this.id = id;
            this.name = o.optString("name");
            this.level = o.optString("level");
            this.province = o.optString("province");
            this.city = o.optString("city");
            this.cityCode = o.optString("cityCode");
            this.district = o.optString("district");
            this.adCode = o.optString("adCode");
            this.address = o.optString("address");
            this.point = new LatLonPoint(o.optDouble("lat"), o.optDouble("lng"));
        }
    }

    private static List<Place> places;

    private PlaceBook() {
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try {
                String json = read();
                if (json != null) {
                    JSONArray array = new JSONObject(json).getJSONArray("places");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new Place("P" + (i + 1), array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("amap-places.json cannot be read", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    private static String read() throws IOException {
        InputStream in = PlaceBook.class.getResourceAsStream("/amap-places.json");
        if (in == null) {
            String path = System.getProperty("pyaoyue.places");
            File file = path != null ? new File(path) : new File("stubs", "amap-places.json");
            if (!file.isFile()) {
                return null;
            }
            in = new FileInputStream(file);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static String bare(String s) {
        s = s == null ? "" : s.trim();
        return s.endsWith("市") || s.endsWith("省") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * city may be a city name (with or without 市), a city code or an adcode; blank means all.
     */
    private static boolean inCity(Place p, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String c = city.trim();
        if (c.equals(p.cityCode) || c.equals(p.adCode)) {
            return true;
        }
        if (c.length() == 6 && c.matches("\\d+") && p.adCode.length() == 6) {
            return c.endsWith("00") && c.substring(0, 4).equals(p.adCode.substring(0, 4));
        }
        return !bare(c).isEmpty() && bare(c).equals(bare(p.city));
    }

    private static boolean matches(Place p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String k = keyword.trim();
        return p.name.contains(k) || k.contains(p.name) || p.address.contains(k)
                || ("城市".equals(p.level) && bare(k).equals(bare(p.city)));
    }

    /**
     * Places matching keyword in city: exact names first, then cities, then in file order. When
     * the city has none and cityLimit is false, the whole country is searched.
     */
    public static List<Place> search(final String keyword, String city, boolean cityLimit) {
        List<Place> found = new ArrayList<>();
        for (Place p : places()) {
            if (matches(p, keyword) && inCity(p, city)) {
                found.add(p);
            }
        }
        if (found.isEmpty() && !cityLimit) {
            for (Place p : places()) {
                if (matches(p, keyword)) {
                    found.add(p);
                }
            }
        }
        final String k = keyword == null ? "" : keyword.trim();
        List<Place> sorted = new ArrayList<>(found);
        Collections.sort(sorted, new java.util.Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return rank(a, k) - rank(b, k);
            }
        });
        return sorted;
    }

    private static int rank(Place p, String keyword) {
        if (p.name.equals(keyword) || bare(p.name).equals(bare(keyword))) {
            return 0;
        }
        return "城市".equals(p.level) ? 1 : 2;
    }
}
