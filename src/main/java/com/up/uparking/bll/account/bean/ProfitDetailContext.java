/*
 * Payload of the earnings detail reply: one page of entries plus the overall total, both filled by
 * Jackson.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 车位收益明细: 分页列表和收益总额
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfitDetailContext {

    /**
     * Left null, not empty, when the reply has no list.
     */
    private List<ProfitDetailInfo> list; // 收益列表
    /**
     * Kept as text, so it shows exactly as sent; parse it before doing arithmetic.
     */
    private String profitTotal; // 收益总额

    public List<ProfitDetailInfo> getList() {
        return list;
    }

    public void setList(List<ProfitDetailInfo> list) {
        this.list = list;
    }

    public String getProfitTotal() {
        return profitTotal;
    }

    public void setProfitTotal(String profitTotal) {
        this.profitTotal = profitTotal;
    }
}
