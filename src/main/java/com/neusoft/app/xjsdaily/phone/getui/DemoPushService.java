package com.neusoft.app.xjsdaily.phone.getui;

import com.igexin.sdk.PushService;

/**
 * 继承 PushService 的个推推送服务
 */
public class DemoPushService extends PushService {

}
