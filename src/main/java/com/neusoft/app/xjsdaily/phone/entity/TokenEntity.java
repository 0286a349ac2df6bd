/*
 * Read-only holder of a single token string, null until filled.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class TokenEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String token;

	public String getToken() {
		return token;
	}
}
