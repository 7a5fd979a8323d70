/*
 * Response wrapper for placing an online payment: StatusBack supplies code and message, and
 * context holds the order data.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 账单支付返回类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayBack extends StatusBack {

    private PayContext context; // 上下文

    public PayContext getContext() {
        return context;
    }

    public void setContext(PayContext context) {
        this.context = context;
    }
}
