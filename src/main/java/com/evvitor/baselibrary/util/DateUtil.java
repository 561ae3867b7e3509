package com.evvitor.baselibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串转换
 */
public class DateUtil {
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * Null when the text does not start with a date in the pattern.
     */
    public static Date parseStrToDate(String strDate, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(strDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String parseDateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String parseDateToStr(Calendar calendar, String pattern) {
        return parseDateToStr(calendar.getTime(), pattern);
    }

    /**
     * yyyy-MM-dd of a date picker's values, whose month starts at 0.
     */
    public static String parseDateToStr(int year, int month, int day) {
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String currentTime() {
        return parseDateToStr(new Date(), FORMAT_DATE_TIME);
    }

    /**
     * True when the date has passed. A date without a time is valid through that whole day; an
     * unreadable date counts as not passed.
     */
    public static boolean compareDate(String date) {
        Date end = parseStrToDate(date, FORMAT_DATE_TIME);
        if (end == null) {
            Date day = parseStrToDate(date, FORMAT_DATE);
            if (day == null) {
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            calendar.add(Calendar.DATE, 1);
            end = calendar.getTime();
        }
        return !end.after(new Date());
    }
}
