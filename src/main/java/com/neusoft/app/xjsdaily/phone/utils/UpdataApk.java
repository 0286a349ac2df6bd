/*
 * Declares a FileProvider subclass with no added behavior, so it can be registered as its own
 * provider.
 */
package com.neusoft.app.xjsdaily.phone.utils;

import android.support.v4.content.FileProvider;

public class UpdataApk extends FileProvider {
}
