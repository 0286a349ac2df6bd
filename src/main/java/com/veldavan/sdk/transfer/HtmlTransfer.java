/*
 * Contract for transfers that request an HTML ad and return it as BasicDataHtmlEntity.
 */
package com.veldavan.sdk.transfer;

import android.content.Context;

import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ImpressionEntity;

public interface HtmlTransfer {
    BasicDataHtmlEntity transfer(Context context, ImpressionEntity impressionEntity) throws Exception;
}
