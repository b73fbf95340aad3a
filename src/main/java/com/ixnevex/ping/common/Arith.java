package com.ixnevex.ping.common;

import java.math.BigDecimal;

/**
 * Exact decimal sums of money amounts (no binary rounding errors such as 0.1 + 0.2).
 */
public class Arith {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
