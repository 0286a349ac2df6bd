/*
 * Three nested empty serializable classes with no fields or methods.
 */
package com.neusoft.app.xjsdaily.phone.XinJiangXuBean;

import java.io.Serializable;

public class StremingList_jhd_Bean implements Serializable {
    public static class DataBeanX implements Serializable {
        public static class DataBean implements Serializable {
        }
    }
}
