/*
 * Address search or history entry handed back to the calling screen.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 地址搜索结果 / 历史记录的一项(随 Intent 返回,所以可序列化)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonAddressSetInfo implements Serializable {

    /**
     * Fixed, so a serialized entry still reads after fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String addressName; // 名称
    /**
     * Counterpart of CommonAddressReq.poiName; map it by hand when turning a picked result into a
     * save request.
     */
    private String addressInfo; // 详细地址
    /**
     * Unset coordinates stay 0.0, so an entry without a position reads as 0,0.
     */
    private double addressLat; // 纬度
    private double addressLon; // 经度

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public double getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public double getAddressLon() {
        return addressLon;
    }

    public void setAddressLon(double addressLon) {
        this.addressLon = addressLon;
    }
}
