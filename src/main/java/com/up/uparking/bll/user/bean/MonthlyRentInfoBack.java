/*
 * Response wrapper that adds a MonthlyRentInfoContext to the fields inherited from StatusBack.
 * Jackson skips unknown JSON keys instead of failing.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MonthlyRentInfoBack extends StatusBack {
    public MonthlyRentInfoContext getContext() {
        return context;
    }

    public void setContext(MonthlyRentInfoContext context) {
        this.context = context;
    }

    private MonthlyRentInfoContext context;
}
