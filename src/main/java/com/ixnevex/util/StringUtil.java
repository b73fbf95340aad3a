package com.ixnevex.util;

import java.util.regex.Pattern;

public class StringUtil {

    /** a province character, the city letter, then 5 letters/digits (6 for new-energy plates) */
    private static final Pattern CAR_NUMBER = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");

    public static String MD5(String text) {
        return new MD5().compute(text);
    }

    /**
     * True for a Chinese licence plate such as "沪A12345".
     */
    public static boolean isCarnumberNO(String text) {
        return text != null && CAR_NUMBER.matcher(text).matches();
    }

    /**
     * True for digits with an optional decimal part, e.g. "12" or "12.5".
     */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /**
     * Only the digits and points of the text, e.g. "8折" gives "8", "客服：4001-234-567" gives
     * "4001234567" and "1.0" stays "1.0".
     */
    public static String getNumberString(String text) {
        return text == null ? "" : text.replaceAll("[^0-9.]", "");
    }

    /**
     * Online time as "2小时30分钟", or "30分钟" under an hour.
     */
    public static String getHomeOnline(int minutes) {
        int hours = minutes / 60;
        int mins = minutes % 60;
        return hours > 0 ? hours + "小时" + mins + "分钟" : mins + "分钟";
    }
}
