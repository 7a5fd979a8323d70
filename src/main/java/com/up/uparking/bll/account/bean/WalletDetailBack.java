/*
 * Adds a WalletDetailContext payload to StatusBack and is the type carried by onGetWalletDetail in
 * the account callbacks.
 */
package com.up.uparking.bll.account.bean;

import com.up.common.base.StatusBack;

public class WalletDetailBack extends StatusBack {
    private WalletDetailContext context;

    public WalletDetailContext getContext() {
        return context;
    }

    public void setContext(WalletDetailContext context) {
        this.context = context;
    }
}
