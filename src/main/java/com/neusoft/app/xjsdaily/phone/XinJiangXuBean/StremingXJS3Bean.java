/*
 * Nests a serializable report-article item two levels deep. The item exposes a title, a picture
 * string and a video time through getters.
 */
package com.neusoft.app.xjsdaily.phone.XinJiangXuBean;

import java.io.Serializable;

public class StremingXJS3Bean implements Serializable {
    public static class DataBeanX implements Serializable {
        public static class DataBean implements Serializable {
            public static class ReportArticlesBeanX implements Serializable {
                private String title;
                private String pic0;
                /**
                 * video_time is typed Object, unlike the String video_time in VideoBean. Callers
                 * must check its runtime type before using it as text or as a number.
                 */
                private Object video_time;

                public String getTitle() {
                    return title;
                }

                public String getPic0() {
                    return pic0;
                }

                public Object getVideo_time() {
                    return video_time;
                }
            }
        }
    }
}
