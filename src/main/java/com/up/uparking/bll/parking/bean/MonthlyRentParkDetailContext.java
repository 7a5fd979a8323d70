package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 月租车详情返回类
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonthlyRentParkDetailContext{


}
