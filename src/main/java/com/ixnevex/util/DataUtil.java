package com.ixnevex.util;

import java.text.DecimalFormat;

public class DataUtil {

    /**
     * A money amount with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String format(double amount) {
        return new DecimalFormat("0.00").format(amount);
    }
}
