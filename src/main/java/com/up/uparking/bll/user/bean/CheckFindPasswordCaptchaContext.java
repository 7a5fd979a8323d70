/*
 * Holds the findPasswordToken returned after the captcha check; it stays null when the response
 * omits that key.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckFindPasswordCaptchaContext {

    private String findPasswordToken;

    public String getFindPasswordToken() {
        return findPasswordToken;
    }

    public void setFindPasswordToken(String findPasswordToken) {
        this.findPasswordToken = findPasswordToken;
    }
}
