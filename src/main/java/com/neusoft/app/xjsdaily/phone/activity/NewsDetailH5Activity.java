/*
 * Shows an article page in the inherited web screen, taking url and title from the NewsEntity
 * passed under the "ServiceEntity" extra.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.service.NewWebActivity;

/**
 * H5稿件页（旧版CMS）：用WebView打开稿件（ServiceEntity）的storyUrl
 */
public class NewsDetailH5Activity extends NewWebActivity {

    @Override
    protected void initWidget() {
        super.initWidget();
        NewsEntity entity = (NewsEntity) getIntent().getSerializableExtra("ServiceEntity");
        // Without that extra, url and title keep whatever the base class set.
        if (entity != null) {
            url = entity.getStoryUrl();
            title = entity.getTitle();
        }
    }
}
