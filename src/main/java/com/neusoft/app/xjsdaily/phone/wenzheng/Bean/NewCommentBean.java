/*
 * A comment bean that inherits every HotCommentBean field unchanged.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.Bean;

import java.io.Serializable;

public class NewCommentBean extends HotCommentBean implements Serializable {
}
