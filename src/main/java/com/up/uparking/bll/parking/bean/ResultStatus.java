/*
 * Plain upload result, read by Jackson with unknown properties skipped.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 上传停车场信息的返回: result 为 0 表示成功
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultStatus {

    /**
     * An int primitive, so a reply without result also leaves it at 0.
     */
    private int result; // 0 成功
    private String msg; // 说明

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
