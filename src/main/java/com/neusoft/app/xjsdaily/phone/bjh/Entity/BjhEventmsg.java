package com.neusoft.app.xjsdaily.phone.bjh.Entity;

/*
* 用于EventBus同步数据
* */
public class BjhEventmsg {
}
