/*
 * Token-check response: StatusBack fields plus a CheckTokenIdContext whose int validStatus gives
 * the result; unmapped JSON keys are ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckTokenIdBack extends StatusBack {

    private CheckTokenIdContext context;

    public CheckTokenIdContext getContext() {
        return context;
    }

    public void setContext(CheckTokenIdContext context) {
        this.context = context;
    }
}
