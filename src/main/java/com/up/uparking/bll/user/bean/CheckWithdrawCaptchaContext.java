/*
 * Holds the boolean checkResult; Jackson maps it through isCheckResult and setCheckResult, and it
 * reads false when the key is absent.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckWithdrawCaptchaContext {

    private boolean checkResult;

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }
}
