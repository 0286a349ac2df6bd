/*
 * Serializable class with no fields or methods.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.Bean;

import java.io.Serializable;

public class NewsCommentBean implements Serializable {
}
