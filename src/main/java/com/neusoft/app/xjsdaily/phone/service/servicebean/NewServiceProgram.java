/*
 * The outer class has no members of its own. Its nested NewlistBean holds a service entry's href
 * and icon path, and href is the only field with a setter.
 */
package com.neusoft.app.xjsdaily.phone.service.servicebean;

import java.io.Serializable;

public class NewServiceProgram implements Serializable {
    public static class NewlistBean implements Serializable {
        private String href;
        private String iconPath;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getIconPath() {
            return iconPath;
        }
    }
}
