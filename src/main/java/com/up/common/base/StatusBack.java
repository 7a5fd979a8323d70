package com.up.common.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 服务器返回数据的基类: code 为 "000000" 表示成功, message 为说明。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusBack implements Serializable {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
