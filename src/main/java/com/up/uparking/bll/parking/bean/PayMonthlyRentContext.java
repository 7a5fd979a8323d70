package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 月租付费反馈实体内容
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayMonthlyRentContext {
}
