/*
 * Describes one publish policy for a carport as text fields plus an int status, which Jackson
 * reads from JSON while ignoring unknown keys. PublishPolicyListContext gathers these into a list.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishPolicyInfo {
    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getCarportId() {
        return carportId;
    }

    public void setCarportId(String carportId) {
        this.carportId = carportId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRepeatPolicy() {
        return repeatPolicy;
    }

    public void setRepeatPolicy(String repeatPolicy) {
        this.repeatPolicy = repeatPolicy;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * policyId and carportId are plain String keys; nothing here checks that they refer to
     * anything.
     */
    private String policyId;
    private String carportId;
    /**
     * startTime, endTime and repeatPolicy stay as raw text, so parsing and any ordering check fall
     * to the caller.
     */
    private String startTime;
    private String endTime;
    private String repeatPolicy;
    /**
     * status is a primitive int, so it reads as 0 when the JSON omits it.
     */
    private int status;

}
