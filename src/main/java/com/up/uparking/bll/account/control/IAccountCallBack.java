/*
 * Declares the sixteen result hooks for account operations, one per request in IAccountControl.
 * Every hook starts with the same three values: a success flag, an error code and an error
 * message. Most add a typed back object holding the reply payload, while withdraw, bind and bill
 * feedback have none. AccountCallBack implements all of them as empty methods.
 */
package com.up.uparking.bll.account.control;

import com.up.uparking.bll.account.bean.AlipaySignatureBack;
import com.up.uparking.bll.account.bean.BillDetailBack;
import com.up.uparking.bll.account.bean.BillInfoBack;
import com.up.uparking.bll.account.bean.BindingAccountBack;
import com.up.uparking.bll.account.bean.ChargeByTfIcloudBack;
import com.up.uparking.bll.account.bean.NotPayBillBack;
import com.up.uparking.bll.account.bean.PayBack;
import com.up.uparking.bll.account.bean.ProfitDetailBack;
import com.up.uparking.bll.account.bean.RechangeBack;
import com.up.uparking.bll.account.bean.SelectCouponBack;
import com.up.uparking.bll.account.bean.WalletBalanceBack;
import com.up.uparking.bll.account.bean.WalletDetailBack;

public interface IAccountCallBack {
    /**
     * Implementations should not assume back is filled when result is false; nothing in the
     * signature ties the two together.
     */
    void onGetWalletBalance(boolean result, int errCode, String errMsg, WalletBalanceBack back);

    void onGetWalletDetail(boolean result, int errCode, String errMsg, WalletDetailBack back);

    void onRechangeWallet(boolean result, int errCode, String errMsg, RechangeBack back);

    void onWithdrawWallet(boolean result, int errCode, String errMsg);

    void onGetProfitDetail(boolean result, int errCode, String errMsg, ProfitDetailBack back);

    void onBindAccount(boolean result, int errCode, String errMsg);

    void onGetBindingAccount(boolean result, int errCode, String errMsg, BindingAccountBack back);

    void onPay(boolean result, int errCode, String errMsg, PayBack back);

    void onGetNotPayBill(boolean result, int errCode, String errMsg, NotPayBillBack back);

    void onGetBillInfo(boolean result, int errCode, String errMsg, BillInfoBack back);

    void onGetAlipaySignature(boolean result, int errCode, String errMsg, AlipaySignatureBack back);

    void onDealSelectCoupon(boolean result, int errCode, String errMsg, SelectCouponBack back);

    void onGetBillDetail(boolean result, int errCode, String errMsg, BillDetailBack back);

    void onFeedbackBillByOid(boolean result, int errCode, String errMsg);

    void onChargeByTfIcloud(boolean result, int errCode, String errMsg, ChargeByTfIcloudBack back);

    /**
     * Reuses BillInfoBack, the same payload type as onGetBillInfo, for bill lookups made through
     * the parking request.
     */
    void onGetBillInfoByParking(boolean result, int errCode, String errMsg, BillInfoBack back);
}
