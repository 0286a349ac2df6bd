/*
 * Pairs page start and end calls by page name. recordStart stores the start time together with the
 * page that was current at that moment. takeStart removes that entry and makes the ended page
 * current, so the next page's referrer is the last page to end, not the last one to start.
 */
package com.calbedor.ta.core;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageTimer {
    private Map<String, PageStart> pageStarts = Collections.synchronizedMap(new HashMap<String, PageStart>());
    private String currentPage = "";

    public synchronized void recordStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        // A second start for the same name before its end replaces the earlier timestamp and
        // referrer.
        pageStarts.put(pageName, new PageStart(System.currentTimeMillis(), currentPage));
    }

    private boolean hasStart(String pageName) {
        return !TextUtils.isEmpty(pageName) && pageStarts.containsKey(pageName);
    }

    synchronized PageStart takeStart(String pageName) {
        if (!hasStart(pageName)) return null;
        currentPage = pageName;
        return pageStarts.remove(pageName);
    }

    synchronized String getCurrentPage() {
        return currentPage;
    }

    /**
     * 页面开始时间和来源页面
     */
    public static class PageStart {
        /**
         * 开始时间戳
         */
        long startTime;
        /**
         * 页面开始时上一个结束的页面
         */
        String page;

        public PageStart(long startTime, String page) {
            this.startTime = startTime;
            this.page = page;
        }
    }
}
