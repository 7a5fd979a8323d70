/*
 * Pairs whatever StatusBack carries with a BillListContext; JSON keys with no matching property
 * are skipped on read, and context is null until set.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BillListBack extends StatusBack {

    private BillListContext context;

    public BillListContext getContext() {
        return context;
    }

    public void setContext(BillListContext context) {
        this.context = context;
    }
}
