/*
 * Mutable request bean for adding a time-sharing policy to a carport: it names the carport and
 * carries a daily start and end time plus a weekly repeat pattern, all kept as unparsed strings
 * behind plain getters and setters.
 */
package com.up.uparking.bll.user.bean;

/**
 * 添加车位分时策略的请求
 */
public class PolicyReq {

    private String carportId; // 车位 id
    private String startTime; // 开始时间 HH:mm
    private String endTime; // 结束时间 HH:mm
    private String repeatPolicy; // 重复规则: 周一到周日 7 位 1/0

    public String getCarportId() {
        return carportId;
    }

    public void setCarportId(String carportId) {
        this.carportId = carportId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRepeatPolicy() {
        return repeatPolicy;
    }

    public void setRepeatPolicy(String repeatPolicy) {
        this.repeatPolicy = repeatPolicy;
    }
}
