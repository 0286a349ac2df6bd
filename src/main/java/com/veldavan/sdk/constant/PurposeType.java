package com.veldavan.sdk.constant;

/**
 * @Title PurposeType .java
 *  功能用途
 *
 */
public enum PurposeType  {

	
	/** 广宣用途 */
	AD("0"),	
	
	/** 公益角度 */
	OP("1");
	
	private String value;

	/**
	 * The value is the string code, independent of declaration order.
	 */
	PurposeType(String value) {
		
	      this.value = value;
	      
	}
	
	public String getValue() {
		return this.value;
	}	
	
}
