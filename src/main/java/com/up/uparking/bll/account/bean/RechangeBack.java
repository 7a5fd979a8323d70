/*
 * Extends StatusBack with one RechangeContext payload, set and read through the context accessors;
 * the context is null until setContext is called.
 */
package com.up.uparking.bll.account.bean;

import com.up.common.base.StatusBack;

public class RechangeBack extends StatusBack {
    private RechangeContext context;

    public RechangeContext getContext() {
        return context;
    }

    public void setContext(RechangeContext context) {
        this.context = context;
    }
}
