/*
 * Holds the MyCouponsInfo list carried by a MyCouponsListBack.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyCouponsListContext {

    public List<MyCouponsInfo> getList() {
        return list;
    }

    /**
     * Keeps the given list reference, so the list stays null until set.
     */
    public void setList(List<MyCouponsInfo> list) {
        this.list = list;
    }

    private List<MyCouponsInfo> list;


}
