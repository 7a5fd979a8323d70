/*
 * Response to submitting the withdrawal captcha, pairing the StatusBack fields with a
 * CheckWithdrawCaptchaContext that holds a boolean checkResult; Jackson ignores unmapped
 * properties.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 提交验证码体现金额返回理想
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckWithdrawCaptchaBack extends StatusBack {

    private CheckWithdrawCaptchaContext context;

    public CheckWithdrawCaptchaContext getContext() {
        return context;
    }

    public void setContext(CheckWithdrawCaptchaContext context) {
        this.context = context;
    }
}
