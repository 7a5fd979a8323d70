/*
 * Carries the int validStatus from a token check; it reads 0 if the JSON lacks the key, since
 * Jackson then leaves it unset.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckTokenIdContext {

    public int getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }

    //token校验状态
    private int validStatus;
}
