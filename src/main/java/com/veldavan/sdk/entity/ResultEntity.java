/*
 * Carries only a nested user id; there are no setters, so both levels stay null within this code.
 */
package com.veldavan.sdk.entity;

public class ResultEntity {
    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }

    public static class UserInfo {
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
