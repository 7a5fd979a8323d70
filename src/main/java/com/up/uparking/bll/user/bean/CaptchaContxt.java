/*
 * Payload of a captcha response with the captcha text and an int retrySeconds; Jackson fills both
 * through their setters and ignores other JSON properties.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CaptchaContxt {
	private static final long serialVersionUID = 1L;
	private String captcha;
    private int retrySeconds;

    public int getRetrySeconds() {
        return retrySeconds;
    }

    public void setRetrySeconds(int retrySeconds) {
        this.retrySeconds = retrySeconds;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
