/*
 * Lists the account requests the app can make, from wallet balance and statements through binding,
 * paying and bill queries. AccountControl implements it by forwarding each call to an account
 * server. Every method returns void and takes an AccountCallBack last, so results come back only
 * through that callback.
 */
package com.up.uparking.bll.account.control;

public interface IAccountControl {
    void getWalletBalance(AccountCallBack callBack);

    void getWalletDetail(int page, int pageSize, AccountCallBack callBack);

    void rechangeWallet(int rechageType, String couponId, AccountCallBack callBack);

    void withdrawWallet(String account, AccountCallBack callBack);

    /**
     * Pages by starting row and row count, unlike getWalletDetail, which takes a page number and
     * page size.
     */
    void getProfitDetail(int startRow, int rows, AccountCallBack callBack);

    void bindAccount(int accountType, String name, String account, AccountCallBack callBack);

    void getBindingAccount(AccountCallBack callBack);

    void pay(String billId, String capbId, int payType, AccountCallBack callBack);

    void getNotPayBill(AccountCallBack callBack);

    void getBillInfo(String nid, AccountCallBack callBack);

    void getAlipaySignature(AccountCallBack callBack);

    void dealSelectCoupon(String billId, String couponId, AccountCallBack callBack);

    void getBillDetail(String billId, AccountCallBack callBack);

    void feedbackBillByOid(String oid, AccountCallBack callBack);

    void chargeByTfIcloud(double longitude, double latitude, String e, String imei, AccountCallBack callBack);

    void getBillInfoByParking(String nid, AccountCallBack callBack);
}
