package com.up.common.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * HTTP 错误(非2xx)时服务器返回的数据: code 为错误码, message 为错误说明。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorStatus implements Serializable {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
