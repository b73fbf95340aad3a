package com.ixnevex.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the order and bill screens. An instance holds a calendar at the time it was made
 * (moved by setBTCalender), for the return-trip time picker.
 */
public class DateUtilsMine {

    private final Calendar calendar = Calendar.getInstance();

    public DateUtilsMine(Context context) {
    }

    /**
     * Moves the calendar to today plus days, keeping the current time of day.
     */
    public void setBTCalender(int days) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, days);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** 1 to 12 */
    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** 0 to 23 */
    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMin() {
        return calendar.get(Calendar.MINUTE);
    }

    public static String dateToString(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getSimpleDate(long millis) {
        return dateToString("yyyy-MM-dd HH:mm", new Date(millis));
    }

    /** "MM月dd日 HH:mm" */
    public static String getSimpleStringDate(long millis) {
        return dateToString("MM月dd日 HH:mm", new Date(millis));
    }

    /** "MM-dd HH:mm" */
    public static String getShortStringDate(long millis) {
        return dateToString("MM-dd HH:mm", new Date(millis));
    }

    /**
     * The time left until millis, e.g. "1天2小时5分钟", "2小时5分钟" or "5分钟" (at least "1分钟").
     */
    public static String getNearTime(long millis) {
        long minutes = (millis - System.currentTimeMillis()) / (60 * 1000);
        if (minutes < 1) {
            minutes = 1;
        }
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(mins).append("分钟");
        return sb.toString();
    }

    /**
     * The month monthIndex months from this one (0 this month, -1 last month) as "yyyy-MM", the
     * bill request's date.
     */
    public static String getBillManagerDate(int monthIndex) {
        return dateToString("yyyy-MM", monthFromNow(monthIndex).getTime());
    }

    /**
     * The label of that month, e.g. "12月".
     */
    public static String getBillManagerMonth(int monthIndex) {
        return (monthFromNow(monthIndex).get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * The day days from today as "yyyy-MM-dd".
     */
    public static String getPlanDate(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return dateToString("yyyy-MM-dd", day.getTime());
    }

    private static Calendar monthFromNow(int monthIndex) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, monthIndex);
        return month;
    }
}
