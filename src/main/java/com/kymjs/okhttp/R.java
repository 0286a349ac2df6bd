package com.kymjs.okhttp;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int okhttp_app_name = 2131755675;

        public static final int rxvolley_app_name = 2131755730;

        private string() {
        }
    }
}
