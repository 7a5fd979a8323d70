/*
 * Response wrapper that extends StatusBack with a HasValidActivityContext under context; JSON
 * properties this class does not declare are ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HasValidActivityBack extends StatusBack {
    private HasValidActivityContext context;

    public HasValidActivityContext getContext() {
        return context;
    }

    public void setContext(HasValidActivityContext context) {
        this.context = context;
    }
}
