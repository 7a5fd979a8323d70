/*
 * Request reporting wrong information about a parking lot, with optional photos.
 */
package com.up.uparking.bll.parking.bean;

/**
 * 提交车场错误信息的请求
 */
public class ParkAdviseReq {

    private String parkOid; // 车场 id
    private String parkName; // 车场名称
    /**
     * Send the value field of the chosen ParkErrorType, not its name; left unset it is 0.
     */
    private int errorType; // 错误类型(ParkErrorType 的 value)
    private String errorInfo; // 错误说明
    /**
     * Several URLs share one string, e.g. "a.jpg;b.jpg" splits on ';' into two.
     */
    private String imageUrls; // 图片地址,以;分隔

    public String getParkOid() {
        return parkOid;
    }

    public void setParkOid(String parkOid) {
        this.parkOid = parkOid;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }
}
