/*
 * Checked exception for network failures. Its four constructors match Exception's, so callers can
 * pass a message, a cause, both or neither.
 */
package com.neusoft.app.xjsdaily.phone.commons.exception;

/**
 * 功能描述：网络异常
 */
public class NetworkException extends Exception {
	private static final long serialVersionUID = 1L;

	public NetworkException() {
		super();
	}

	public NetworkException(String message) {
		super(message);
	}

	public NetworkException(Throwable cause) {
		super(cause);
	}

	public NetworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
