/*
 * Response to the WeChat login binding check, wrapping the StatusBack fields and a
 * CheckWeChatBindingContext with tokenId, registerToken and isRegistered; unknown properties are
 * skipped.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 微信登录时检测绑定行为返回理想
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckWeChatBindingBack extends StatusBack {

    private CheckWeChatBindingContext context;

    public CheckWeChatBindingContext getContext() {
        return context;
    }

    public void setContext(CheckWeChatBindingContext context) {
        this.context = context;
    }
}
