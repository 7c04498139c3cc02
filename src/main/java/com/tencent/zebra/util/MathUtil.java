package com.tencent.zebra.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {
    /** value rounded half-up to the given number of decimal places, e.g. round(67.895, 2) = 67.9. */
    public static double round(double value, int scale) {
        // Going through Double.toString rounds the shortest decimal text rather than the binary
        // value, so 67.895 rounds up rather than down.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
