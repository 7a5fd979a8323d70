/*
 * Match status and data for the space-sharing feature.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 车位互助匹配状态和数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HMatchDataContext {

    /**
     * Stays 0 if the reply omits it.
     */
    private int matchStatus; // 匹配状态
    /**
     * Null when the reply carries no data object.
     */
    private HMatchData data; // 匹配数据

    public int getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public HMatchData getData() {
        return data;
    }

    public void setData(HMatchData data) {
        this.data = data;
    }
}
