/*
 * Keeps search keywords in private SharedPreferences as one JSON array string, oldest first. Every
 * method reads and parses the whole array afresh, so no in-memory copy can go stale. addRecord
 * appends and writes the whole array back, and clearRecords drops the key.
 */
package com.android.pyaoyue.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录，按加入的先后保存（最早的在前），同一个关键字只存一次.
 */
public class SearchHistoryStore {

    private static final String PREF_NAME = "search_history";
    private static final String KEY_RECORDS = "records";

    private final SharedPreferences preferences;

    public SearchHistoryStore(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 全部记录，最早的在前.
     *
     * @return the records
     */
    public List<String> getAllRecords() {
        List<String> records = new ArrayList<>();
        try {
            // A missing key reads as an empty array. Unparseable text is logged, and the list
            // built so far is returned, which is empty when the array itself fails to parse.
            JSONArray array = new JSONArray(preferences.getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                records.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * 是否已有这条记录.
     *
     * @param record 关键字
     * @return true 已有
     */
    public boolean hasRecord(String record) {
        return getAllRecords().contains(record);
    }

    /**
     * 加入一条记录；空内容和已有的记录不加入.
     *
     * @param record 关键字
     */
    public void addRecord(String record) {
        // Matching is exact and case-sensitive, so "Tea" and "tea" are both kept. null and empty
        // keywords are ignored.
        if (record == null || record.isEmpty() || hasRecord(record)) {
            return;
        }
        List<String> records = getAllRecords();
        records.add(record);
        // apply writes to disk in the background but changes the preferences in memory at once, so
        // a following getAllRecords already sees the record.
        preferences.edit().putString(KEY_RECORDS, new JSONArray(records).toString()).apply();
    }

    /**
     * 含有该内容的记录，最早的在前；内容为空时返回全部记录.
     *
     * @param key 要查找的内容
     * @return the records
     */
    public List<String> searchRecords(String key) {
        List<String> matches = new ArrayList<>();
        for (String record : getAllRecords()) {
            // contains does case-sensitive substring matching over every stored record, in stored
            // order.
            if (record.contains(key)) {
                matches.add(record);
            }
        }
        return matches;
    }

    /**
     * 清空记录.
     */
    public void clearRecords() {
        // Removing the key makes getAllRecords fall back to its empty default.
        preferences.edit().remove(KEY_RECORDS).apply();
    }
}
