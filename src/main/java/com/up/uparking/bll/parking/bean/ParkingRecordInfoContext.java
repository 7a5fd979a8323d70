package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 停车信息的内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingRecordInfoContext {
}
