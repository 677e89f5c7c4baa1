/*
 * Maps a name to its index-bar section. A leading ASCII letter gives that letter uppercased
 * ("beijing" gives "B"), a leading "1" gives "热门", and an empty name or any other first character
 * gives "定位".
 */
package com.oblatec.core.citypicker.pinyin;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Desc 获取拼音首字母
 */

public class SectionHelper {
    public static String sectionOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "定位";
        }
        String firstChar = name.substring(0, 1); // 首字符
        Pattern pattern = Pattern.compile("^[A-Za-z]+$"); // 正则表达式
        if (pattern.matcher(firstChar).matches()) {
            return firstChar.toUpperCase();//注意：toUpperCase
        } else {
            if ("0".equals(firstChar)) {
                return "定位";
            } else if ("1".equals(firstChar)) {
                return "热门";
            } else {
                return "定位";
            }
        }
    }

}
