/*
 * Carries an int code and a data bean with an int be_invited flag and the inviterCode string; no
 * message field is kept.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import java.io.Serializable;

/**
 * 是否已被邀请（/v3/api/haveBeenInvited）返回
 */
public class IsInvitationCodeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Reads 0 when absent, which is indistinguishable from an explicit 0.
		 */
		private int be_invited;
		private String inviterCode;

		public int getBe_invited() {
			return be_invited;
		}

		public String getInviterCode() {
			return inviterCode;
		}
	}
}
