/*
 * Response wrapper that extends StatusBack with a HasRedPackageContext under context; JSON
 * properties this class does not declare are ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HasRedPackageBack extends StatusBack {
    private HasRedPackageContext context;

    public HasRedPackageContext getContext() {
        return context;
    }

    public void setContext(HasRedPackageContext context) {
        this.context = context;
    }
}
