/*
 * Holds the AdvertInfo list of an advert-list response; list stays null if the JSON omits it,
 * since no default is assigned.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertListContext {

    private List<AdvertInfo> list;

    public List<AdvertInfo> getList() {
        return list;
    }

    public void setList(List<AdvertInfo> list) {
        this.list = list;
    }
}
