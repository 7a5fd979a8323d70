/*
 * Holds one profit-sharing entry as four strings: the service bill id, the amount, the bill
 * description and the sharing description. Each field has a plain getter and setter with no
 * checks.
 */
package com.up.uparking.bll.account.bean;

public class ProfitDetailInfo {
    private String billId;// 服务流水编码
    /**
     * The amount is kept as text, so any formatting or parsing into a number happens outside this
     * class.
     */
    private String billBalance;//账目金额
    private String billInfo;//账目说明
    private String billProfitInfo;//分成说明

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillBalance() {
        return billBalance;
    }

    public void setBillBalance(String billBalance) {
        this.billBalance = billBalance;
    }

    public String getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(String billInfo) {
        this.billInfo = billInfo;
    }

    public String getBillProfitInfo() {
        return billProfitInfo;
    }

    public void setBillProfitInfo(String billProfitInfo) {
        this.billProfitInfo = billProfitInfo;
    }
}
