/*
 * Carport record as the server returns it: it inherits the descriptive fields of CarportReq and
 * adds carportId, an int isIdle, the occupying user and car number, and a userOid.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarportInfo extends CarportReq implements Serializable {


    private String carportId;
    /**
     * isIdle is an int, not a boolean, so callers compare it against the codes the server sends;
     * CarportStatusContext carries the same int field.
     */
    private int isIdle;
    private String occupyUserOid;
    private String occupyCarNumber;
    private String userOid;

    public String getCarportId() {
        return carportId;
    }

    public void setCarportId(String carportId) {
        this.carportId = carportId;
    }

    public int getIsIdle() {
        return isIdle;
    }

    public void setIsIdle(int isIdle) {
        this.isIdle = isIdle;
    }

    public String getOccupyUserOid() {
        return occupyUserOid;
    }

    public void setOccupyUserOid(String occupyUserOid) {
        this.occupyUserOid = occupyUserOid;
    }

    public String getOccupyCarNumber() {
        return occupyCarNumber;
    }

    public void setOccupyCarNumber(String occupyCarNumber) {
        this.occupyCarNumber = occupyCarNumber;
    }

    public String getUserOid() {
        return userOid;
    }

    public void setUserOid(String userOid) {
        this.userOid = userOid;
    }
}
