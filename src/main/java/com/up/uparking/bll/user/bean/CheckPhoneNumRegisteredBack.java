/*
 * Phone-number registration check response: the StatusBack fields plus a
 * CheckPhoneNumRegisteredContext whose int phoneNumStatus encodes the result; Jackson skips any
 * unmapped properties.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 验证所填手机号返回理想
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckPhoneNumRegisteredBack extends StatusBack {

    private CheckPhoneNumRegisteredContext context;

    public CheckPhoneNumRegisteredContext getContext() {
        return context;
    }

    public void setContext(CheckPhoneNumRegisteredContext context) {
        this.context = context;
    }
}
