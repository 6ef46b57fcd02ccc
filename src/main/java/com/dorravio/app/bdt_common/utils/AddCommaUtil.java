/*
 * Inserts thousands separators into a decimal string, keeping a leading minus sign and any
 * fraction unchanged.
 */
package com.dorravio.app.bdt_common.utils;

public class AddCommaUtil {

    public static String addComma(String d){

        boolean isMinus = d.startsWith("-") ? true : false;
        if (isMinus) {
            d = d.substring(1);
        }
        String fraction = null;
        if (d.indexOf('.') != -1) {
            fraction = d.substring(d.indexOf('.'));
            d = d.substring(0, d.indexOf('.'));
        }
        StringBuilder sb = new StringBuilder(d);
        sb.reverse();
        // Steps of 4 allow for each inserted comma; "-1234567.89" reversed as "7654321" becomes
        // "765,432,1", giving "-1,234,567.89".
        for (int i = 3; i < sb.length(); i += 4)
            sb.insert(i, ',');
        sb.reverse();
        if (isMinus)
            sb.insert(0, '-');
        if (fraction != null)
            sb.append(fraction);
        return sb.toString();
    }

}
