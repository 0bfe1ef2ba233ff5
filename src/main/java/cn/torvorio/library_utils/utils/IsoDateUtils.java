/*
 * Converts between epoch milliseconds and ISO 8601 text with SimpleDateFormat. normalizeIsoDate
 * rewrites loose input into three fraction digits plus a colon-free offset such as +0800, which is
 * the form parseToMillis parses with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ. formatTime goes the
 * other way and puts the colon back into the offset. Failures are printed and come back as an
 * empty string or 0 instead of being thrown.
 */
package cn.torvorio.library_utils.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Android 原生 ISO 8601日期工具
 */

public class IsoDateUtils {

    //  ISO 8601日期标准化
    public static String normalizeIsoDate(String isoTime) {
        try {
            if (TextUtils.isEmpty(isoTime)) {
                return "";
            }
            // Spaces are stripped before the offsets are looked up. A "Z" suffix, or a "+" or "-"
            // offset after the time part, counts as a zone. Any other input returns an empty string.
            String s_time = isoTime.replace(" ", "");
            int plusIndex = s_time.indexOf("+");
            if (plusIndex < 0 && s_time.indexOf("T") > 0) {
                // With no plus sign, the first minus after T starts the offset, so the date's
                // hyphens before T are never taken for it.
                plusIndex = s_time.indexOf("-", s_time.indexOf("T"));
            }
            int zIndex = s_time.indexOf("Z");
            if (zIndex > 0) {
                s_time = s_time.substring(0, zIndex);
            } else {
                if (plusIndex > 0) {
                    s_time = s_time.substring(0, plusIndex);
                }
            }
            // The fraction is padded with zeros and cut to three digits without rounding, so .5
            // becomes 500 and .123456 becomes 123.
            int index = s_time.lastIndexOf(".");
            String isoTail = "000";

            if (index != -1) {
                isoTail = s_time.substring(index + 1) + "000";
                if (isoTail.length() > 3) {
                    isoTail = isoTail.substring(0, 3);
                }
            }
            String time = "";
            if (index > 0) {
                time = s_time.substring(0, index);
            } else {
                time = s_time;
            }
            time += "." + isoTail;

            String timeZoneTail = "";
            if (plusIndex > 0) {
                timeZoneTail = isoTime.replace(" ", "").substring(plusIndex).replace(":", "");
            }
            // Z maps to +0000; for example, 2025-06-04T09:00:00.5+08:00 comes out as
            // 2025-06-04T09:00:00.500+0800.
            if (zIndex > 0) {
                return time + "+0000";
            } else if (plusIndex > 0) {
                return time + timeZoneTail;
            }
            // 无时区信息时返回空串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //  输出当前时间
    public static String formatCurrentTime() {
        return formatTime(System.currentTimeMillis());
    }

    //  格式化指定时间戳
    public static String formatTime(long timeMillis) {
        // Zero and negative timestamps give an empty string.
        if (timeMillis <= 0) {
            return "";
        }
        String formatTime = "";
        try {
            // Formats in the default time zone, so the offset written is the device's own.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            formatTime = sdf.format(new Date(timeMillis));// 例: 2025-06-04T09:00:00.123+0800
            if (!TextUtils.isEmpty(formatTime) && formatTime.length() > 2) {
                // 时区 +0800 转为 +08:00
                formatTime = formatTime.substring(0, formatTime.length() - 2) + ":" + formatTime.substring(formatTime.length() - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatTime;
    }

    //  日期格式化 - 时间戳
    public static long parseToMillis(String isoDate) {
        if (TextUtils.isEmpty(isoDate)) {
            return 0;
        }
        long time = 0;
        try {
            // Input without a zone comes back empty from normalizeIsoDate, so it yields 0 here
            // instead of being read as local time.
            String s_time = normalizeIsoDate(isoDate);
            if (TextUtils.isEmpty(s_time)) {
                return 0;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
            time = sdf.parse(s_time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
