/*
 * Carries the int phoneNumStatus; declaring the field after its accessors does not affect Jackson,
 * and the value defaults to 0 when absent.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckPhoneNumRegisteredContext {

    public int getPhoneNumStatus() {
        return phoneNumStatus;
    }

    public void setPhoneNumStatus(int phoneNumStatus) {
        this.phoneNumStatus = phoneNumStatus;
    }

    //所填写的手机号代表的状态
    private int phoneNumStatus;
}
