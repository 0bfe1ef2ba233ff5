/*
 * Converts, formats, parses and compares millisecond timestamps in the default time zone and
 * locale. The start and end of today are computed on the shared CALENDAR, which is overwritten on
 * every such call, and the yesterday bounds and day checks are derived from those two values.
 * Range checks read System.currentTimeMillis at call time, so their results move with the clock.
 * Parse failures fall back to null or 0 instead of throwing.
 */
package cn.torvorio.library_utils.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {


    /**
     * 共用的日历实例
     */
    public static Calendar CALENDAR = Calendar.getInstance();

    //一天的毫秒数
    public static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * 获取Date对象的毫秒时间戳
     *
     * @param date Date对象
     * @return 毫秒时间戳
     */
    public static long getMillis(Date date) {
        return date.getTime();
    }

    /**
     * 格式化时间
     * @param date 时间
     * @param format 格式化方式
     * @return 格式化的时间
     */
    public static String formatDate(Date date, String format){
        // A new formatter is built on every call, so no formatter state is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }


    /**
     * 获取两个时间戳的小时差
     *
     * @param millis1 时间戳
     * @param millis2 时间戳
     * @return 两个日期的小时差
     */
    public static int getHourDiff(long millis1, long millis2) {
        //返回两个时间相差的整小时数
        return (int) (Math.abs(millis1 - millis2) / (60 * 60 * 1000));
    }

    /**
     * 获取两个时间戳的分钟差
     *
     * @param millis1 时间戳
     * @param millis2 时间戳
     * @return 两个时间戳的分钟差
     */
    public static int getMinuteDiff(long millis1, long millis2) {
        //返回两个时间相差的整分钟数
        return (int) (Math.abs(millis1 - millis2) / (60 * 1000));
    }

    /**
     * 获取两个时间戳的秒差
     *
     * @param millis1 时间戳
     * @param millis2 时间戳
     * @return 两个时间戳的秒差
     */
    public static int getSecondDiff(long millis1, long millis2) {
        //返回两个时间相差的整秒数
        return (int) (Math.abs(millis1 - millis2) / 1000);
    }

    /**
     * 获取某一时刻与现在的小时差
     *
     * @param timestamp 某一时刻
     * @return 小时差
     */
    public static int getHoursSince(long timestamp) {
        long current = System.currentTimeMillis();
        // Argument order does not matter because the diff uses the absolute difference: a
        // timestamp 90 minutes in the future also gives 1 hour, since the integer division drops
        // the remainder.
        return getHourDiff(current, timestamp);
    }

    /**
     * 获取某一时刻与现在的分钟差
     *
     * @param timestamp 某一时刻
     * @return 分钟差
     */
    public static int getMinutesSince(long timestamp) {
        long current = System.currentTimeMillis();
        return getMinuteDiff(current, timestamp);
    }

    /**
     * 获取某一时刻与现在的秒差
     *
     * @param timestamp 某一时刻
     * @return 秒差
     */
    public static int getSecondsSince(long timestamp) {
        long current = System.currentTimeMillis();
        return getSecondDiff(current, timestamp);
    }

    /**
     * 将毫秒时长格式化为小时和分钟
     *
     * @param millisTime  间隔多少时间
     * @param unitHours   间隔时间单位比如小时
     * @param unitMinutes 间隔时间单位比如分钟
     * @return 格式化的时长  如：1小时5分钟
     */
    public static String formatDuration(long millisTime, String unitHours, String unitMinutes) {
        // The sign is dropped, so -3,900,000 and 3,900,000 format the same.
        long millis = Math.abs(millisTime);
        long hour = 0;
        long minute = 0;
        String ret = "";
        try {
            long hms = millis / 1000;
            hour = hms / 3600;
            // Minutes left after whole hours. 3,900,000 ms gives 3900 s, hour 1 and minute 65 - 60
            // = 5, so the text is 1, unitHours, 5, unitMinutes; leftover seconds are dropped.
            minute = (hms / 60) - 60 * hour;
            ret += hour + unitHours;
            ret += minute + unitMinutes;
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }

    /**
     * 获取当天结束的时间戳
     *
     * @return 当天结束的时间戳
     */
    public static long getTodayEndMillis() {
        long current = System.currentTimeMillis();
        //获取当前时间
        CALENDAR.setTime(new Date(current));
        // CALENDAR is reset from the clock before its fields are read, so whatever an earlier call
        // left in it does not matter.
        int year = CALENDAR.get(Calendar.YEAR);
        int month = CALENDAR.get(Calendar.MONTH);
        int day = CALENDAR.get(Calendar.DAY_OF_MONTH);
        // 设置当天的结束时间为23:59:59
        int hour = 23;
        int minute = 59;
        int second = 59;
        // The six-field set leaves the milliseconds of the current time in place, which is why
        // MILLISECOND is set separately on the next line.
        CALENDAR.set(year, month, day, hour, minute, second);
        CALENDAR.set(Calendar.MILLISECOND, 999);
        return CALENDAR.getTimeInMillis();
    }

    /**
     * 获取当前当天开始的时间戳
     *
     * @return 当天开始的时间戳
     */
    public static long getTodayStartMillis() {
        long current = System.currentTimeMillis();
        //获取当前时间
        CALENDAR.setTime(new Date(current));
        int year = CALENDAR.get(Calendar.YEAR);
        int month = CALENDAR.get(Calendar.MONTH);
        int day = CALENDAR.get(Calendar.DAY_OF_MONTH);
        //设置当天的开始时间
        int hour = 0;
        int minute = 0;
        int second = 0;
        CALENDAR.set(year, month, day, hour, minute, second);
        CALENDAR.set(Calendar.MILLISECOND, 0);
        return CALENDAR.getTimeInMillis();
    }

    /**
     * 获取昨天的结束的时间戳
     *
     * @return 昨天结束的时间戳
     */
    public static long getYesterdayEndMillis() {
        // Yesterday's bound is today's bound minus the fixed 86,400,000 ms of ONE_DAY_MILLIS, not
        // a calendar-day step.
        return getTodayEndMillis() - ONE_DAY_MILLIS;
    }

    /**
     * 获取昨天的开始的时间戳
     *
     * @return 昨天开始的时间戳
     */
    public static long getYesterdayStartMillis() {
        return getTodayStartMillis() - ONE_DAY_MILLIS;
    }

    /**
     * 判断当前时间是否在时间段内
     * （结束时间不晚于开始时间时按跨天处理）
     *
     * @param startHour   开始小时
     * @param startMinute 开始分钟
     * @param endHour     结束小时
     * @param endMinute   结束分钟
     * @return true:在时间范围内
     */
    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        long current = System.currentTimeMillis();
        //用来表示目前的时间
        Time timeNow = new Time();
        // All three Time objects start from the same instant, so start and end keep today's date
        // and the current seconds, and only hour and minute are overwritten. The comparisons
        // therefore work at minute resolution on today's date.
        timeNow.set(current);
        //用来表示开始的时间
        Time timeStart = new Time();
        timeStart.set(current);
        timeStart.hour = startHour;
        timeStart.minute = startMinute;
        //用来表示结束的
        Time timeEnd = new Time();
        timeEnd.set(current);
        timeEnd.hour = endHour;
        timeEnd.minute = endMinute;
        //判断
        if (timeStart.before(timeEnd)) {
            //如果开始时间小于结束时间
            if (!timeNow.before(timeStart) && !timeNow.after(timeEnd)) {
                // Both ends are inclusive, so at exactly the start or end minute the result is
                // true.
                return true;
            } else {
                return false;
            }
        } else {
            //说明结束时间小于开始时间

            //开始时间前移一天
            timeStart.set(timeStart.toMillis(true) - ONE_DAY_MILLIS);
            // Overnight case, for example 22:00 to 06:00. Start moves back to yesterday 22:00, so
            // at 05:00 now lies between it and today 06:00 and the method returns true.
            if (!timeNow.before(timeStart) && !timeNow.after(timeEnd)) {
                return true;
            }
            //当天的开始时间
            Time timeStartToday = new Time();
            // Moves start back to today 22:00. At 23:30 the first check fails because now is after
            // today 06:00, but now is not before today 22:00, so the result is true. Equal start
            // and end, such as 08:00 to 08:00, also lands in this branch and matches every time of
            // day.
            timeStartToday.set(timeStart.toMillis(true) + ONE_DAY_MILLIS);
            if (!timeNow.before(timeStartToday)) {
                return true;
            }

            return false;
        }
    }

    /**
     * 判断当前时间是否在时间段内
     * （开始结束时间格式 22:11、9:13，也可以是中文冒号）
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return true:在时间范围内
     */
    public static boolean isTimeInRange(String startTime, String endTime) {
        // Full-width colons are converted first, so both colon styles split the same way.
        startTime = startTime.replace("：", ":");
        endTime = endTime.replace("：", ":");
        if (!(startTime.contains(":") && endTime.contains(":"))) {
            return false;
        }
        // Input without a colon already returned false. A value such as "9:" splits to one
        // element, so reading index 1 throws ArrayIndexOutOfBoundsException, and non-digit parts
        // throw NumberFormatException.
        String[] start = startTime.split(":");
        String[] end = endTime.split(":");
        return isInTimeRange(Integer.parseInt(start[0]), Integer.parseInt(start[1]),
                Integer.parseInt(end[0]), Integer.parseInt(end[1]));
    }


    /**
     * 判断当前时间是否在时间段内
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return true:在时间段内
     */
    public static boolean isNowBetween(String startTime, String endTime) {
        // An unparseable start becomes 0, which every current time passes. An unparseable end
        // becomes 0, which makes the result false.
        long start = parseMillis(startTime, "yyyy-MM-dd HH:mm:ss");
        long end = parseMillis(endTime, "yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        return now >= start && now <= end;
    }


    /**
     * 判断是否在今年以前
     *
     * @param millis1 时间
     * @return 是否为去年以前的日期
     */
    public static boolean isLastYear(long millis1) {
        long current = System.currentTimeMillis();
        //获取现在的时间
        CALENDAR.setTime(new Date(current));
        int year1 = CALENDAR.get(Calendar.YEAR);
        //获取传递进来时间的
        CALENDAR.setTime(new Date(millis1));
        // CALENDAR is shared, so the current year must be read before it is reset to millis1. The
        // result is true for any earlier calendar year, for example the last day of the previous
        // year checked on the first day of this one.
        int year2 = CALENDAR.get(Calendar.YEAR);
        //判断 如果是去年以前的则返回true
        return year2 < year1;
    }

    /**
     * 判断 是否是前天以前
     *
     * @return 是否是前天以前
     */
    public static boolean isBeforeYesterday(long millis) {
        // True for anything strictly before yesterday at 00:00:00.000, which includes all earlier
        // days.
        return millis < getYesterdayStartMillis();
    }

    /**
     * 判断是否是今天
     *
     * @return 是否今天
     */
    public static boolean isToday(long millis) {
        // A half-open range: the start counts as today, but the end value 23:59:59.999 itself does
        // not.
        return millis >= getTodayStartMillis() && millis < getTodayEndMillis();
    }

    /**
     * 判断是否是昨天
     *
     * @return 是否昨天
     */
    public static boolean isYesterday(long millis) {
        // Both of yesterday's bounds are inclusive.
        return millis >= getYesterdayStartMillis() && millis <= getYesterdayEndMillis();
    }

    /**
     * 毫秒时间戳转Date对象
     * @param time 毫秒时间戳
     * @return Date对象
     */
    public static Date toDate(long time){
        return new Date(time);
    }


    /**
     * 按照指定格式格式化毫秒时间戳
     * @param time 毫秒时间戳
     * @param timeFormat 格式
     * @return String
     */
    public static String formatMillis(long time, String timeFormat) {
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long does
        // not need to be wrapped in a Date.
        return new SimpleDateFormat(timeFormat, Locale.getDefault()).format(time);
    }


    /**
     * 获取当前时间 如：2018-07-09 10:48:48
     *
     * @return 当前时间
     */
    public static String getCurrentDateTime() {
        return formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * 解析时间
     * @param time 时间
     * @param format 时间格式
     * @return Date对象
     */
    public static Date parseDate(String time, String format){
        SimpleDateFormat s = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try {
            // A failed parse leaves date null, so callers must handle null, as parseMillis does.
            date = s.parse(time);
        } catch (Exception ignored) {
        }
        return date;
    }


    /**
     * 解析时间
     * @param time 时间
     * @param format 时间格式
     * @return 毫秒时间戳
     */
    public static long parseMillis(String time, String format){
        Date date = parseDate(time, format);
        // Returns 0 on failure, which is also the epoch value, so a failed parse and a real epoch
        // timestamp look the same.
        return date != null ? date.getTime() : 0;
    }




}
