/*
 * Contact details for the about page, each filled by Jackson from the reply.
 */
package com.up.uparking.bll.general.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 关于我们: 客服电话、邮箱、网站
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AboutInfoContext {

    /**
     * All three are plain strings with no format check; any of them is null if missing from the
     * reply.
     */
    private String phone; // 客服电话
    private String email; // 邮箱
    private String website; // 网站

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
