/*
 * Turns comma-separated song id strings into lists, sorts them numerically, and formats second
 * counts as mm:ss.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 歌曲id串与时长的处理
 */
public class SongSortUtil {

    /**
     * 逗号分隔的id串转为列表，例如 "3,7," 得到 ["3","7"]，"" 得到空列表
     */
    public static List<String> getList(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            // Empty pieces from a trailing or doubled comma are skipped, so "3,,7," yields
            // ["3","7"].
            if (!id.isEmpty()) {
                list.add(id);
            }
        }
        return list;
    }

    /**
     * id串按数值从小到大排序，例如 "7,3,12," 得到 "3,7,12"；null 或 "" 得到 ""
     */
    public static String sortNumString(String ids) {
        if (StringUtil.isEmpty(ids)) {
            return "";
        }
        List<String> list = getList(ids);
        // Compared as numbers, not text; string order would put "12" before "3".
        Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(a), Long.parseLong(b)));
        return TextUtils.join(",", list);
    }

    /**
     * 秒数转为 mm:ss
     */
    public static String getMinuteTime(int secs) {
        return getTurnSeconds(secs);
    }

    /**
     * 秒数转为 mm:ss，例如 75 得到 "01:15"
     */
    public static String getTurnSeconds(long secs) {
        // Minutes do not wrap into hours: 3600 gives "60:00".
        return String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60);
    }
}
