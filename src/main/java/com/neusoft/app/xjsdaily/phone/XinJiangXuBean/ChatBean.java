/*
 * A serializable type with no fields or methods.
 */
package com.neusoft.app.xjsdaily.phone.XinJiangXuBean;

import java.io.Serializable;

public class ChatBean implements Serializable {
}
