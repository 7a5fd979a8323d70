package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 是否有有效活动的返回上下文(调用方不读取内容)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HasValidActivityContext {

}
