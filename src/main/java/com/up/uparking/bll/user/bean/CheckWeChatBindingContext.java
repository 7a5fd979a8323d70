/*
 * Result of the WeChat binding check: a tokenId, a registerToken and an int isRegistered flag,
 * each filled independently by Jackson. Nothing here ties them together, so which tokens are
 * present for a given isRegistered value depends on the server; absent keys leave the strings null
 * and isRegistered 0.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckWeChatBindingContext {

    private String tokenId;
    private String registerToken;
    private int isRegistered;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    public int getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(int isRegistered) {
        this.isRegistered = isRegistered;
    }
}
