/*
 * Serializable item with id, title, type, creation time, five picture strings and an int
 * online_users count.
 */
package com.neusoft.app.xjsdaily.phone.XinJiangXuBean;

import java.io.Serializable;

public class StremingData implements Serializable {
    private String id;
    private String title;
    private String type;
    private String created_at;
    private String pic0;
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private int online_users;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * type is the only field with a setter, so callers can relabel an item after it is built while
     * every other field stays as filled.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPic0() {
        return pic0;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public int getOnline_users() {
        return online_users;
    }
}
