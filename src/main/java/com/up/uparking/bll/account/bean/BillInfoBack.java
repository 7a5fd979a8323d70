/*
 * Response wrapper for the unpaid bill: StatusBack supplies code and message, and context carries
 * the bill, or null when the JSON has none.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 待支付账单返回类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillInfoBack extends StatusBack {

    private BillInfoContext context; // 上下文

    public BillInfoContext getContext() {
        return context;
    }

    public void setContext(BillInfoContext context) {
        this.context = context;
    }
}
