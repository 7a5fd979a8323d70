package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 天府云充值返回类(只有 code / message)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChargeByTfIcloudBack extends StatusBack {

}
