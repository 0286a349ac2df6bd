/*
 * Single callback that reports a finished load with a request type, result code, payload and error
 * message in one call.
 */
package com.neusoft.app.xjsdaily.phone.callback;

/**
 * 功能描述：电子报版面数据回调
 */
public interface IOriginalHandler {
	void onLoadDataFinish(int requestType, int resultCode, Object data, String errorMsg);
}
