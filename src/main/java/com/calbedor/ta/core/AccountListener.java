package com.calbedor.ta.core;

import com.calbedor.ta.entity.TRSUserAccount;

/**
 * 账号变更的监听
 */
public interface AccountListener {
    /**
     * @param account
     */
    void onAccountChanged(TRSUserAccount account);
}
