/*
 * Delete-carport response: StatusBack fields plus a DeleteCarportContext that carries the deleted
 * carport's ID; unknown JSON properties are ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 删除车位返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteCarportBack extends StatusBack {

    private DeleteCarportContext context;

    public DeleteCarportContext getContext() {
        return context;
    }

    public void setContext(DeleteCarportContext context) {
        this.context = context;
    }
}
