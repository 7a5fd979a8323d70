/*
 * Wraps a WalletBalanceContext on top of StatusBack; it is the object handed to onGetWalletBalance
 * in the account callback interface.
 */
package com.up.uparking.bll.account.bean;

import com.up.common.base.StatusBack;

public class WalletBalanceBack extends StatusBack {
    private WalletBalanceContext context;

    public WalletBalanceContext getContext() {
        return context;
    }

    public void setContext(WalletBalanceContext context) {
        this.context = context;
    }
}
