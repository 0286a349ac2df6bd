/*
 * Wide response envelope combining a code and message with a record start, topic fields (picture
 * url, description, title, url), three lists of news, images and columns, and a boolean flag. A
 * given response may fill only some of these, and the others stay null.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import java.util.List;

public class NewsDto {
    private int code;
    private String msg;
    private String startRecord;
    private String topicPicUrl;
    private String topicDesc;
    private String topicTitle;
    private String topicUrl;
    private List<NewsEntity> news;
    private List<ImageEntity> imageSet;
    private List<ColumnEntity> columns;
    /**
     * Boxed Boolean, so it is null when absent. Unboxing it directly, as in if (dto.getData()),
     * throws NullPointerException; compare with Boolean.TRUE.equals instead.
     */
    private Boolean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getStartRecord() {
        return startRecord;
    }

    public String getTopicPicUrl() {
        return topicPicUrl;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public List<NewsEntity> getNews() {
        return news;
    }

    public List<ImageEntity> getImageSet() {
        return imageSet;
    }

    public List<ColumnEntity> getColumns() {
        return columns;
    }

    public Boolean getData() {
        return data;
    }
}
