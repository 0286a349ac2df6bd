/*
 * Empty serializable type with no fields or methods beyond its version id.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class CheckAppVersionModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
