package com.ixrelia.www.nativeapp.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Text formatting helpers.
 */
public class MyTextUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Counts below ten thousand as they are; larger ones in units of 万 with one decimal, so
     * 12345 gives "1.2万". null counts as 0.
     */
    public static String Count2Text(Integer count) {
        int value = count == null ? 0 : count;
        if (value < 10000) {
            return String.valueOf(value);
        }
        return String.format("%.1f万", value / 10000f);
    }

    /**
     * Eleven digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * Joins with commas, the form the callers split again with split(","). null gives "".
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(",", list);
    }

    /**
     * The first length characters followed by "..." when the text is longer; shorter, null or
     * empty text comes back unchanged.
     */
    public static String subString(String text, int length) {
        if (!TextUtils.isEmpty(text) && text.length() > length) {
            return text.substring(0, length) + "...";
        }
        return text;
    }
}
