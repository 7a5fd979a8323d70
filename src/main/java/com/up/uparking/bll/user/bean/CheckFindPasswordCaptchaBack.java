/*
 * Response to checking a password-reset captcha, wrapping the StatusBack fields and a
 * CheckFindPasswordCaptchaContext that carries the findPasswordToken string; unknown JSON
 * properties are ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckFindPasswordCaptchaBack extends StatusBack {

    private CheckFindPasswordCaptchaContext context;

    public CheckFindPasswordCaptchaContext getContext() {
        return context;
    }

    public void setContext(CheckFindPasswordCaptchaContext context) {
        this.context = context;
    }
}
