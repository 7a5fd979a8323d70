/*
 * Adds an AroundParkingLotInfoContext to whatever StatusBack carries; context is null until set,
 * and Jackson skips unknown keys when reading it.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 附近车位信息
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class AroundParkingLotInfoBack extends StatusBack {

    private AroundParkingLotInfoContext context;

    public AroundParkingLotInfoContext getContext() {
        return context;
    }

    public void setContext(AroundParkingLotInfoContext context) {
        this.context = context;
    }

}
