/*
 * Serializable holder for an int type and a video URL. It has setters only, so callers can write
 * the values but no code shown here reads them back.
 */
package com.neusoft.app.xjsdaily.phone.XinJiangXuBean;

import java.io.Serializable;

public class PaikewDetailsCZBean implements Serializable {
    private int type;
    private String videoUrl;

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
