/*
 * Status reply for the parking-space earnings query, carrying its payload in one nested context
 * object.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 车位收益明细返回类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfitDetailBack extends StatusBack {

    /**
     * Null when the reply omits context, so check it before reading the list or total.
     */
    private ProfitDetailContext context; // 上下文

    public ProfitDetailContext getContext() {
        return context;
    }

    public void setContext(ProfitDetailContext context) {
        this.context = context;
    }
}
