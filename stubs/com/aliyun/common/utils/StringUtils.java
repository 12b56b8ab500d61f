/*
 * Stand-in for the Aliyun SDK's com.aliyun.common.utils.StringUtils, which no registry serves: only
 * the member this app calls.
 */
package com.aliyun.common.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
