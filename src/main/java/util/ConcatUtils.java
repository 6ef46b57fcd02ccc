/*
 * Static helpers that join two string arrays and two selection clauses, passing one side through
 * when the other is empty.
 */
package util;

import android.text.TextUtils;

public final class ConcatUtils {

    //合并两个数组
    public static String[] mergeArrays(String[] a, String[] b) {
        // Only a is checked; a null b with a non-empty a throws at b.length.
        if(a == null || a.length == 0){
            return b;
        }
        String[] result = new String[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    //合并 Selection
    public static String combineConditions(String where, String selectionArgs) {
        if(TextUtils.isEmpty(where)) {
            return selectionArgs;
        }
        if(TextUtils.isEmpty(selectionArgs)) {
            return where;
        }
        // The parentheses keep an OR inside either part from binding across the AND; "a=1 OR b=2"
        // with "c=3" gives "(a=1 OR b=2) AND (c=3)".
        return "(" + where + ")" + " AND " + "(" + selectionArgs + ")";
    }


}
