/*
 * Pairs the StatusBack fields with a SelectCouponContext payload; the context stays null until
 * setContext is called.
 */
package com.up.uparking.bll.account.bean;

import com.up.common.base.StatusBack;

public class SelectCouponBack extends StatusBack {
    private SelectCouponContext context;

    public SelectCouponContext getContext() {
        return context;
    }

    public void setContext(SelectCouponContext context) {
        this.context = context;
    }
}
