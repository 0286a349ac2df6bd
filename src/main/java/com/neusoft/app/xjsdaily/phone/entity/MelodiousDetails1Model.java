/*
 * Serializable shell with an empty nested DataBean; neither type holds any fields or methods.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class MelodiousDetails1Model implements Serializable {
	private static final long serialVersionUID = 1L;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
	}
}
