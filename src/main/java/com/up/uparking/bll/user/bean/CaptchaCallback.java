/*
 * Captcha-request response that combines the StatusBack fields with a CaptchaContxt payload;
 * serialVersionUID matters only for Java serialization, not for Jackson.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 获取验证码返回理想
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CaptchaCallback extends StatusBack {
	private static final long serialVersionUID = 1L;
	private CaptchaContxt context;

    public CaptchaContxt getContext() {
        return context;
    }

    public void setContext(CaptchaContxt context) {
        this.context = context;
    }
}
