/*
 * Holds the registerToken string from a registration captcha check; CheckWeChatBindingContext
 * carries a field of the same name and type.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckRegistereCaptchaContext {

    private String registerToken;

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }
}
