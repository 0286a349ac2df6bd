package com.veldavan.sdk.transfer;

import android.content.Context;

import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;

/**
 * Maps one impression to one ad entity; implementations may throw any exception.
 */
public interface Transfer {
	public BasicDataEntity transfer(Context ctx,ImpressionEntity impressionEntity) throws Exception;
}
