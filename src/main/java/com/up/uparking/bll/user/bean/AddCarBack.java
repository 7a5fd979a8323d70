/*
 * Response wrapper for adding a car: it holds the StatusBack fields plus an AddCarContext payload,
 * and Jackson skips unknown JSON properties.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 *  新增车辆返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCarBack extends StatusBack {

    private AddCarContext context;

    public AddCarContext getContext() {
        return context;
    }

    public void setContext(AddCarContext context) {
        this.context = context;
    }
}
