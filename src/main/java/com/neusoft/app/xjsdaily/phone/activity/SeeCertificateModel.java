/*
 * Carries the certificate reply as two read-only fields; callers must check status before deciding
 * how to use date.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import java.io.Serializable;

/**
 * 生成证书接口返回：status 200 时 date 为证书图片地址，50000 时为提示信息
 */
public class SeeCertificateModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int status;
	private String date;

	public int getStatus() {
		return status;
	}

	public String getDate() {
		return date;
	}
}
