/*
 * Jackson-bound holder for the reward account balance, kept as the raw string from the response
 * and never parsed here.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 奖励账户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardAccountContext {

    private String balance; // 余额

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
