/*
 * Encodes a form body by joining index-aligned name and value lists into one urlencoded string.
 * Values are written as given, so escaping must happen before, as FormBodyBuilder does.
 */
package com.calbedor.ta.http;

import java.util.List;

public class FormBody extends RequestBody2{
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private List<String> names;
    private List<String> values;

    public FormBody(){
        super(CONTENT_TYPE);
    }

    void setNames(List<String> names) {
        this.names = names;
    }

    void setValues(List<String> values) {
        this.values = values;
    }

    @Override
    public String encode() {
        StringBuffer sb = new StringBuffer();

        int size = names.size();
        // Names and values must be the same length; e.g. ["a","b"] and ["1","2"] give "a=1&b=2".
        for(int i = 0; i < size; i++){
            sb.append(names.get(i));
            sb.append("=");
            sb.append(values.get(i));

            if(i < size - 1){
                sb.append("&");
            }
        }

        return sb.toString();
    }
}
