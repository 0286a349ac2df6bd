/*
 * Serializable wrapper whose only content is one account entry under data.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Entity;

import java.io.Serializable;

public class BjhChannelRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private BjhUserDtosBean data;

	public BjhUserDtosBean getData() {
		return data;
	}
}
