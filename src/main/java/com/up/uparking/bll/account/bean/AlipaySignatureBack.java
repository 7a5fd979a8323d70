package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 获取支付宝签名返回类(只有 code / message)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlipaySignatureBack extends StatusBack {

}
