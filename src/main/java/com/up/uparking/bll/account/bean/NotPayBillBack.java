package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 未支付订单返回类(只有 code / message)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotPayBillBack extends StatusBack {

}
