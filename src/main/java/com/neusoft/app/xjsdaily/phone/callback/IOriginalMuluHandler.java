/*
 * Single finished-load callback with a result code, payload and error message, and no request
 * type.
 */
package com.neusoft.app.xjsdaily.phone.callback;

/**
 * 功能描述：电子报目录数据回调
 */
public interface IOriginalMuluHandler {
	void onLoadDataFinish(int resultCode, Object data, String errorMsg);
}
