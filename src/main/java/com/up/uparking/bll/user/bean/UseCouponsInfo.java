package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 我能使用的优惠券实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UseCouponsInfo extends MyCouponsInfo{

}
