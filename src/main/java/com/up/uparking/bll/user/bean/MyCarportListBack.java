/*
 * Response wrapper that carries a MyCarportListContext beside the inherited StatusBack fields.
 * Unknown JSON keys are skipped rather than raising an error.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyCarportListBack extends StatusBack {

    public MyCarportListContext getContext() {
        return context;
    }

    public void setContext(MyCarportListContext context) {
        this.context = context;
    }

    private MyCarportListContext context;

}
