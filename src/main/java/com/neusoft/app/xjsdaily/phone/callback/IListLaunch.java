/*
 * The same success and failure contract as the data callback, with a third untyped extra argument
 * passed alongside the data and the action.
 */
package com.neusoft.app.xjsdaily.phone.callback;

import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;

/**
 * 功能描述：列表数据回调（数据 + 动作类型 + 附加信息）
 */
public interface IListLaunch {
	void launchData(Object data, Object action, Object extra);

	void launchDataError(ErrorInfo errorInfo);
}
