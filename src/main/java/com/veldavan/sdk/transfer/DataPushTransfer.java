/*
 * Contract for transfers that post collected data and return the server's ResultEntity.
 */
package com.veldavan.sdk.transfer;

import android.content.Context;

import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.entity.ResultEntity;

public interface DataPushTransfer {
    ResultEntity transfer(Context context, ImpressionEntity impressionEntity) throws Exception;
}
