/*
 * Holds one shared Gson instance; toJsonStr serializes an object to JSON text and returns an empty
 * string for null.
 */
package com.veldavan.sdk.util;

import com.google.gson.Gson;

public class JsonUtil {
    private  static Gson gson =new Gson();

    public  static String toJsonStr(Object obj)
    {
         if(obj!=null)
         {
             return gson.toJson(obj);
         }
        else
         {
             return  "";
         }
    }

    public  static  Gson getInstance()
    {
        return  gson;
    }

}
