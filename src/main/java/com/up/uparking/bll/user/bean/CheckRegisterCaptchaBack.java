/*
 * Response to submitting a registration captcha, pairing the StatusBack fields with a
 * CheckRegistereCaptchaContext that carries the registerToken; Jackson skips unknown JSON
 * properties.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 注册时提交验证码返回理想
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckRegisterCaptchaBack extends StatusBack {

    private CheckRegistereCaptchaContext context;

    public CheckRegistereCaptchaContext getContext() {
        return context;
    }

    public void setContext(CheckRegistereCaptchaContext context) {
        this.context = context;
    }
}
