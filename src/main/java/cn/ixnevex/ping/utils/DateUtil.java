package cn.ixnevex.ping.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String dateToString(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * null when text does not match pattern.
     */
    public static Date stringToDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Calendar days from the day of millis2 to the day of millis1 (negative when millis1's day
     * comes first), e.g. yesterday against now gives -1.
     */
    public static int countDaysTimemills(long millis1, long millis2) {
        return (int) Math.round((startOfDay(millis1) - startOfDay(millis2)) / (double) DAY_MILLIS);
    }

    /**
     * The weekday ("星期一" ...) of a time given as epoch milliseconds in text.
     */
    public static String getWeekday(String millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(millis));
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "MM-dd HH:mm" of a time given as epoch milliseconds in text.
     */
    public static String getTimeStr(String millis) {
        return dateToString("MM-dd HH:mm", new Date(Long.parseLong(millis)));
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
