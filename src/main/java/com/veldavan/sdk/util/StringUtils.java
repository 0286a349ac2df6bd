/*
 * Null-safe emptiness check: true for null or a zero-length string.
 */
package com.veldavan.sdk.util;

/*处理String的工具类，提供isEmpty()的功能*/
public class StringUtils {
    //判断字符串是否为空
    public static boolean isEmpty(String value){
        boolean returnData = false;
        // A string of only spaces counts as non-empty.
        if(value == null || value.isEmpty() || value.equals("")){
            returnData = true;
        }
        return returnData;
    }
}
