/*
 * Response wrapper for bill details: StatusBack supplies code and message, and context holds the
 * key/value slots, or null when the JSON has none.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 账单详情返回类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillDetailBack extends StatusBack {

    private BillDetailContext context; // 上下文

    public BillDetailContext getContext() {
        return context;
    }

    public void setContext(BillDetailContext context) {
        this.context = context;
    }
}
