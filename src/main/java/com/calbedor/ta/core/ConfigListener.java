/*
 * Callback that takes a replacement TAConfigure to apply.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.TAConfigure;

public interface ConfigListener {
    void updateConfigure(TAConfigure configure);
}
