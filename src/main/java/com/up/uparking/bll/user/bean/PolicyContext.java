/*
 * Result of a carport time-sharing policy operation.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 车位分时策略操作结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PolicyContext {

    /**
     * Null when the reply omits policyId.
     */
    private String policyId; // 策略 id

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }
}
