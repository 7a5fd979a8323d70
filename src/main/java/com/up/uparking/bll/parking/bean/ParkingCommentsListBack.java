package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 停车场评论列表返回类(调用方只读 code / message)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingCommentsListBack extends StatusBack {

}
