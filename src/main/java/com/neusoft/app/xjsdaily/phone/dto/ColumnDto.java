/*
 * Carries an int code and a text field named message, unlike the msg used by most sibling
 * envelopes.
 */
package com.neusoft.app.xjsdaily.phone.dto;

public class ColumnDto {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
