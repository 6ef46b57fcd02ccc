package com.dorravio.app.bdt_common.utils;

import java.math.BigDecimal;

public class MyMath {

    /**
     * Rounds half up to the given number of decimal places.
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
