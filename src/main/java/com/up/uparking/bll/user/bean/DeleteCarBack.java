/*
 * Delete-car response: StatusBack fields plus a DeleteCarContext payload; Jackson skips any JSON
 * property not mapped here.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 *  删除车辆返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteCarBack extends StatusBack {

    private DeleteCarContext context;

    public DeleteCarContext getContext() {
        return context;
    }

    public void setContext(DeleteCarContext context) {
        this.context = context;
    }
}
