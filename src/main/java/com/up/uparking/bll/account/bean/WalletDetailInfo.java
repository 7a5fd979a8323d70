/*
 * Holds one wallet statement line: a direction flag, the bill id, the amount, the start time
 * already rendered as text, and two description strings. All of these are exposed through getters
 * and setters with no validation.
 */
package com.up.uparking.bll.account.bean;

public class WalletDetailInfo {
    /**
     * Only 0 (spending) and 1 (income) are given a meaning; the int defaults to 0, so an entry
     * whose direction is never set reads as spending.
     */
    private int billDirection;//方向 0 支出 1 收入
    private String billId;//id
    private String billBalance;//金额
    private String billStartDttmStr;//时间
    private String billInfo;//账目说明
    private String billDescription;//账单说明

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

    public String getBillStartDttmStr() {
        return billStartDttmStr;
    }

    public void setBillStartDttmStr(String billStartDttmStr) {
        this.billStartDttmStr = billStartDttmStr;
    }

    public String getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(String billInfo) {
        this.billInfo = billInfo;
    }

    public String getBillDescription() {
        return billDescription;
    }

    public void setBillDescription(String billDescription) {
        this.billDescription = billDescription;
    }

    public int getBillDirection() {
        return billDirection;
    }

    public void setBillDirection(int billDirection) {
        this.billDirection = billDirection;
    }
}
