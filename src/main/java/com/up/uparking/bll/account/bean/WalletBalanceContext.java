/*
 * Wallet balance payload read from the balance query reply.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 钱包余额
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletBalanceContext {

    /**
     * Strip any trailing unit before parsing, e.g. "12.50元" becomes 12.50.
     */
    private String balance; // 余额,可能带"元"

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
