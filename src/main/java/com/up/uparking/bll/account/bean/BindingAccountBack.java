/*
 * Response wrapper for the bound withdrawal account: StatusBack supplies code and message, and
 * context holds the binding, or null when it is absent.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 获取提现账号返回类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BindingAccountBack extends StatusBack {

    private BindingAccountContext context; // 上下文

    public BindingAccountContext getContext() {
        return context;
    }

    public void setContext(BindingAccountContext context) {
        this.context = context;
    }
}
