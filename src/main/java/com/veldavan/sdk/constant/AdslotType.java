/*
 * Lists the ad slot types, each with the code string that getValue returns, such as "1" for BANNER
 * and "104" for FLOAT.
 */
package com.veldavan.sdk.constant;

/**
 *	广告系统中广告位类型
 *
 */
public enum AdslotType {
    
	/**
	 * 位置类型：Banner
	 */
	BANNER("1"),		
	
	/**
	 * 位置类型：横幅插屏
	 */
	CUT_SCREEN("11"),		
	
	/**
	 * 位置类型：开屏页
	 */
	SPREAD_SCREEN("12"),
	
	/**
	 * 位置类型：信息流
	 */
	INFO_FLOW("100"),
	
	/**
	 * 位置类型：列表位
	 */
	LIST_POS("101"),
	
	/**
	 * 位置类型：焦点图
	 */
	FOCUS_MAP("102"),
	
	/**
	 * 位置类型：弹窗插屏
	 */
	POP_UP("103"),
	
	/**
	 * 位置类型：浮标
	 */
	FLOAT("104");
	
	private AdslotType(String value) {
		this.value = value;
	}
	
	private String value;
	
	public String getValue() {
		return this.value;
	}
}
