/*
 * Response wrapper for adding a carport, holding the StatusBack fields and an AddCarportContext;
 * Jackson ignores any JSON property it does not map.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 新增车位返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCarportBack extends StatusBack {

    private AddCarportContext context;

    public AddCarportContext getContext() {
        return context;
    }

    public void setContext(AddCarportContext context) {
        this.context = context;
    }
}
