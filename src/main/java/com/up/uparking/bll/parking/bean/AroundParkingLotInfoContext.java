package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 单个周边停车场返回的上下文(调用方不读取内容)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AroundParkingLotInfoContext {

}
