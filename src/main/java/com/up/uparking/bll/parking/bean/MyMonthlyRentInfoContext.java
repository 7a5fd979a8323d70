/*
 * Carries a list of MonthlyRentInfo from the user bean package; the getter hands back the stored
 * list itself, which stays null until set or read from JSON.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.uparking.bll.user.bean.MonthlyRentInfo;

import java.util.List;

/**
 * 我的月租车位上下文
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMonthlyRentInfoContext {

    private List<MonthlyRentInfo> list;

    public List<MonthlyRentInfo> getList() {
        return list;
    }

    public void setList(List<MonthlyRentInfo> list) {
        this.list = list;
    }
}
