/*
 * Holds permission name strings as compile-time constants, so code that references them gets the
 * literal values inlined.
 */
package com.neusoft.app.xjsdaily.phone;

public final class Manifest {
    public static final class permission {

        public static final String MIPUSH_RECEIVE = "cn.com.esnews.news.permission.MIPUSH_RECEIVE";

        public static final String PROCESS_PUSH_MSG = "cn.com.esnews.news.permission.PROCESS_PUSH_MSG";

        public static final String news = "getui.permission.GetuiService.cn.com.esnews.news";
    }
}
