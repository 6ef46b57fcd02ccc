/*
 * Reports whether text contains any of nine listed special characters.
 */
package com.dorravio.app.bdt_common.utils;

public class BaoliuUtil {

    //判断特殊字符
    public static boolean charJudge(String charContent){
        // The last one is the full-width tilde, not the ASCII "~"; a null argument throws
        // NullPointerException.
        if(charContent.contains("#")||
                charContent.contains("$")||
                charContent.contains("%")||
                charContent.contains("^")||
                charContent.contains("&")||
                charContent.contains("_")||
                charContent.contains("{")||
                charContent.contains("}")||
                charContent.contains("～")) {
            return true;
        }else {
            return false;
        }
    }
}
