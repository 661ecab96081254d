/*
 * Treats both a null reference and the literal text "null" as missing.
 */
package com.smile.applibrary.utils;

public class StringTxtUtil {
    public static boolean isNULL(String txt) {
        if (txt == null || "null".equals(txt)) {
            return true;
        }
        return false;
    }
}
