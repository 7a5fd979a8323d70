/*
 * Request that uploads a navigation session's track together with the destination where it ended.
 */
package com.up.uparking.bll.parking.bean;

/**
 * 上传导航轨迹的请求
 */
public class NaviTrackInfoReq {

    private String naviId; // 导航 id
    /**
     * Stored as one opaque string; this class does not check its format.
     */
    private String track; // 轨迹
    /**
     * Longitude is declared before latitude here; both default to 0.0, so an unset end point reads
     * as 0,0.
     */
    private double endLon; // 终点经度
    private double endLat; // 终点纬度
    private String endName; // 终点名称
    private String endAddr; // 终点地址

    public String getNaviId() {
        return naviId;
    }

    public void setNaviId(String naviId) {
        this.naviId = naviId;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public double getEndLon() {
        return endLon;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }
}
