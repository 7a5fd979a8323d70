/*
 * Holds the PublishPolicyInfo entries returned inside a PublishPolicyListBack.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishPolicyListContext {
    public List<PublishPolicyInfo> getPolicyList() {
        return policyList;
    }

    /**
     * Stores the caller's list reference as is, so the list stays null until set.
     */
    public void setPolicyList(List<PublishPolicyInfo> policyList) {
        this.policyList = policyList;
    }

    private List<PublishPolicyInfo> policyList;

}
