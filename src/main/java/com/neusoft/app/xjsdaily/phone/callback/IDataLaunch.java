/*
 * Callback contract for loads that deliver an object plus an action value on success, or an
 * ErrorInfo on failure. Both success arguments are untyped Object, so the receiver casts them.
 */
package com.neusoft.app.xjsdaily.phone.callback;

import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;

/**
 * 功能描述：数据回调（数据 + 动作类型）
 */
public interface IDataLaunch {
	void launchData(Object data, Object action);

	void launchDataError(ErrorInfo errorInfo);
}
