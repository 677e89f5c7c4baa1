/*
 * Loads the bundled city list into memory and answers name lookups by scanning that list. init()
 * must run before any query, and until it does both lookups return empty lists. Both queries walk
 * every city in list order and return a new list, so callers may change the result freely.
 */
package com.oblatec.core.citypicker.data;

import android.content.Context;

import com.oblatec.core.R;
import com.oblatec.core.citypicker.model.City;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据: init() 从 res/raw/core_cities.json 读入城市列表, 之后按名称查找
 */
public class CityDataManager {

    private final Context context;
    /**
     * Filled only by init(); if a read fails partway, this holds the cities added before the
     * error.
     */
    private final List<City> cities = new ArrayList<>();

    public CityDataManager(Context context) {
        this.context = context;
    }

    /**
     * 读入城市列表, 再次调用会重新读入
     */
    public void init() {
        // Clearing first makes a second init() replace the list instead of appending duplicates.
        cities.clear();
        try (InputStream in = context.getResources().openRawResource(R.raw.core_cities)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole resource is copied into memory in 4 KB chunks before parsing, because
            // JSONArray needs the complete text.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Every listed key is required: a missing key or a non-numeric id throws
                // JSONException, which surfaces as IllegalStateException.
                cities.add(new City(o.getInt("id"), o.getString("pid"), o.getString("regCode"),
                        o.getString("regName"), o.getString("shortRegName"), o.getString("pinyinName"),
                        o.getString("regLevel"), o.getString("longitude"), o.getString("latitude"),
                        o.getString("codePath"), o.getString("namePath"), o.getString("sortNum")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read city data", e);
        }
    }

    /**
     * 名称(如"南宁市")或简称(如"南宁")完全相同的城市; 没有则为空列表
     */
    public List<City> findCitiesByName(String name) {
        List<City> result = new ArrayList<>();
        for (City city : cities) {
            // Exact, case-sensitive match against either name. A null name matches nothing, and
            // several cities sharing a name are all returned.
            if (city.regName.equals(name) || city.shortRegName.equals(name)) {
                result.add(city);
            }
        }
        return result;
    }

    /**
     * 名称含有 keyword, 或拼音以 keyword 开头(不分大小写)的城市;
     * keyword 为空时为空列表
     */
    public List<City> searchCities(String keyword) {
        List<City> result = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return result;
        }
        // Only the pinyin check uses the lower-cased keyword. For "Nan", the name must contain
        // "Nan" or the pinyin must start with "nan".
        String lower = keyword.toLowerCase();
        for (City city : cities) {
            if (city.regName.contains(keyword) || city.pinyinName.startsWith(lower)) {
                result.add(city);
            }
        }
        return result;
    }
}
