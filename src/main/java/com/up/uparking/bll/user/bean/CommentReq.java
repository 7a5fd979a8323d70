/*
 * Request that submits a rating and comment for a bill.
 */
package com.up.uparking.bll.user.bean;

/**
 * 提交评价的请求
 */
public class CommentReq {

    private String billId; // 账单 id
    /**
     * A float, so fractional ratings pass through unchanged.
     */
    private float starNum; // 星级(评分条的值)
    private String suggest; // 建议
    /**
     * Join several picks with ';', e.g. "clean;cheap"; the class itself does not join or check
     * them.
     */
    private String reason; // 选中的理由,以;分隔

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public float getStarNum() {
        return starNum;
    }

    public void setStarNum(float starNum) {
        this.starNum = starNum;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
