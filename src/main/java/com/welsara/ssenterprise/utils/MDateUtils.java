/*
 * Converts between epoch-millisecond timestamps and date text in the patterns yyyy-MM-dd, yyyy-MM
 * and yyyy-MM-dd HH:mm:ss, all in the device's default time zone. The stampTo methods format a
 * millisecond value as text. The strToTime family parses text back and returns -1 when parsing
 * fails, and compareDate orders two full date-time strings. Every method builds its own
 * SimpleDateFormat, so no formatter state is shared between calls or threads.
 */
package com.welsara.ssenterprise.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MDateUtils {

    /**
     * 时间戳转换时间 返回2017-12-11
     */
    public static String stampToDate(String s) {
        String res;
        // yy表示年度数后两位，M月纯数字、MM月缺一补零，d日一位数、dd轩缺一补零、H24小时制、h12小时制，m分钟、s秒数
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The string must hold a decimal millisecond count; anything else makes Long.valueOf throw
        // NumberFormatException, which is not caught.
        long lt = Long.valueOf(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * For example, 0 formats as 1970-01-01 when the default zone is UTC.
     */
    public static String stampToDate(long s) {
        String res;
        // yy表示年度数后两位，M月纯数字、MM月缺一补零，d日一位数、dd轩缺一补零、H24小时制、h12小时制，m分钟、s秒数
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Keeps only the year and month, so every instant in a month gives the same text, such as
     * 2017-12.
     */
    public static String stampToDateym(long s) {
        String res;
        // yy表示年度数后两位，M月纯数字、MM月缺一补零，d日一位数、dd轩缺一补零、H24小时制、h12小时制，m分钟、s秒数
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static String stampToDateMore(String s) {
        String res;
        // yy表示年度数后两位，M月纯数字、MM月缺一补零，d日一位数、dd轩缺一补零、H24小时制、h12小时制，m分钟、s秒数
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = Long.valueOf(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 2017-12-08转换为2017-12-08 00:00:00 供数据请求使用
     */
    public static String dateToFromat(String dateStr) {
        String newFormat = dateStr + " 00:00:00";
        return newFormat;
    }

    /**
     * Both strings must match yyyy-MM-dd HH:mm:ss; if either fails to parse, the preset sentinel 2
     * is returned.
     */
    public static int compareDate(String time1, String time2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int returnValue = 2;
        try {
            Date d1 = format.parse(time1);
            Date d2 = format.parse(time2);
            returnValue = d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnValue;
        /*返回 0：表示相等   1： time1>time2   -1 time1 < time2   2：解析失败*/
    }

    /**
     * Negative when oldTime lies in the future.
     */
    public static long getInterval(long oldTime) {
        long result;
        Date d2 = new Date();
        result = d2.getTime() - oldTime;
        return result;
    }

    public static long strToTime(String s) {
        long time=-1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse may stop before the end of the text, so "2017-12-08 10:00:00" still yields
            // local midnight of that day, and the lenient default rolls an out-of-range month into
            // the next year.
            time = format.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long strToTimeYYMM(String s) {
        long time=-1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        try {
            // Yields local midnight on the first day of the given month.
            time = format.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long strToTimeWithHours(String s) {
        long time=-1;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            time = format.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Gives today's date in the same form that strToTime parses.
     */
    public static String getNowTimeStr() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        return date;
    }
}
