package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 保存常用地址返回的上下文(调用方不读取内容)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaveCommonAddrContext {

}
