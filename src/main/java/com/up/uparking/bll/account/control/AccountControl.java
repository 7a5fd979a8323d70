/*
 * Routes every account request from the app to an account server chosen once at construction. The
 * constructor asks AccountServerFactory for an IAccountServer using the online flag and the
 * Android context. Each public method then forwards its arguments and the caller's callback to
 * that server unchanged, adding no checks, caching or state of its own. Results therefore reach
 * the caller only through the AccountCallBack passed in.
 */
package com.up.uparking.bll.account.control;

import android.content.Context;

import com.up.uparking.bll.account.server.AccountServerFactory;
import com.up.uparking.bll.account.server.IAccountServer;

public class AccountControl implements IAccountControl {
    Context context;
    boolean online;
    /**
     * Assigned once in the constructor and used by all sixteen forwarding methods; the server
     * choice cannot change later, so switching between online and offline needs a new
     * AccountControl.
     */
    IAccountServer accountServer;

    public AccountControl(boolean online, Context context) {
        // The server is built before the fields are stored; the factory is given online and
        // context to pick the implementation that handles every later call.
        accountServer = new AccountServerFactory().getAccountServer(online, context);
        this.online = online;
        this.context = context;
    }

    @Override
    public void getWalletBalance(AccountCallBack callBack) {
        accountServer.getWalletBalance(callBack);
    }

    /**
     * Paging values pass through as given; any meaning of page numbering or limits lies in the
     * server.
     */
    @Override
    public void getWalletDetail(int page, int pageSize, AccountCallBack callBack) {
        accountServer.getWalletDetail(page, pageSize, callBack);
    }

    @Override
    public void rechangeWallet(int rechageType, String couponId, AccountCallBack callBack) {
        accountServer.rechangeWallet(rechageType, couponId, callBack);
    }

    @Override
    public void withdrawWallet(String account, AccountCallBack callBack) {
        accountServer.withdrawWallet(account, callBack);
    }

    /**
     * Here paging is by starting row and row count rather than page number, also forwarded
     * untouched.
     */
    @Override
    public void getProfitDetail(int startRow, int rows, AccountCallBack callBack) {
        accountServer.getProfitDetail(startRow, rows, callBack);
    }

    @Override
    public void bindAccount(int accountType, String name, String account, AccountCallBack callBack) {
        accountServer.bindAccount(accountType, name, account, callBack);
    }

    @Override
    public void getBindingAccount(AccountCallBack callBack) {
        accountServer.getBindingAccount(callBack);
    }

    @Override
    public void pay(String billId, String capbId, int payType, AccountCallBack callBack) {
        accountServer.pay(billId, capbId, payType, callBack);
    }

    @Override
    public void getNotPayBill(AccountCallBack callBack) {
        accountServer.getNotPayBill(callBack);
    }

    @Override
    public void getBillInfo(String billId, AccountCallBack callBack) {
        accountServer.getBillInfo(billId, callBack);
    }

    @Override
    public void getAlipaySignature(AccountCallBack callBack) {
        accountServer.getAlipaySignature(callBack);
    }

    @Override
    public void dealSelectCoupon(String billId, String oid, AccountCallBack callBack) {
        accountServer.dealSelectCoupon(billId, oid, callBack);
    }

    @Override
    public void getBillDetail(String billId, AccountCallBack callBack) {
        accountServer.getBillDetail(billId, callBack);
    }

    @Override
    public void feedbackBillByOid(String oid, AccountCallBack callBack) {
        accountServer.feedbackBillByOid(oid, callBack);
    }

    @Override
    public void chargeByTfIcloud(double longitude, double latitude, String e, String imei, AccountCallBack callBack) {
        accountServer.chargeByTfIcloud(longitude, latitude, e, imei, callBack);
    }

    @Override
    public void getBillInfoByParking(String nid, AccountCallBack callBack) {
        accountServer.getBillInfoByParking(nid, callBack);
    }
}
