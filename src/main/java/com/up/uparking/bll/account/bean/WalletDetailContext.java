/*
 * One page of wallet transaction entries.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 钱包账务明细(分页)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletDetailContext {

    /**
     * Null when the reply has no list, so guard before iterating.
     */
    private List<WalletDetailInfo> list; // 明细列表

    public List<WalletDetailInfo> getList() {
        return list;
    }

    public void setList(List<WalletDetailInfo> list) {
        this.list = list;
    }
}
