/*
 * Gives a no-op implementation of every account callback, so a caller can subclass it and override
 * only the results it cares about. All sixteen methods have empty bodies, so a result that is not
 * overridden is silently dropped. The control layer takes this class, not the interface, as its
 * callback parameter type, so listeners must extend it.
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

public class AccountCallBack implements IAccountCallBack {
    /**
     * Each handler receives a success flag, an error code and message, and, for most calls, a
     * typed back object. Override a handler to react, since the default ignores all of them.
     */
    @Override
    public void onGetWalletBalance(boolean result, int errCode, String errMsg, WalletBalanceBack back) {

    }

    @Override
    public void onGetWalletDetail(boolean result, int errCode, String errMsg, WalletDetailBack back) {

    }

    @Override
    public void onRechangeWallet(boolean result, int errCode, String errMsg, RechangeBack back) {

    }

    /**
     * Withdraw, bind and feedback results carry only the status flag, code and message, with no
     * payload object.
     */
    @Override
    public void onWithdrawWallet(boolean result, int errCode, String errMsg) {

    }

    @Override
    public void onGetProfitDetail(boolean result, int errCode, String errMsg, ProfitDetailBack back) {

    }

    @Override
    public void onBindAccount(boolean result, int errCode, String errMsg) {

    }

    @Override
    public void onGetBindingAccount(boolean result, int errCode, String errMsg, BindingAccountBack back) {

    }

    @Override
    public void onPay(boolean result, int errCode, String errMsg, PayBack back) {

    }

    @Override
    public void onGetNotPayBill(boolean result, int errCode, String errMsg, NotPayBillBack back) {

    }

    @Override
    public void onGetBillInfo(boolean result, int errCode, String errMsg, BillInfoBack back) {

    }

    @Override
    public void onGetAlipaySignature(boolean result, int errCode, String errMsg, AlipaySignatureBack back) {

    }

    @Override
    public void onDealSelectCoupon(boolean result, int errCode, String errMsg, SelectCouponBack back) {

    }

    @Override
    public void onGetBillDetail(boolean result, int errCode, String errMsg, BillDetailBack back) {

    }

    @Override
    public void onFeedbackBillByOid(boolean result, int errCode, String errMsg) {

    }

    @Override
    public void onChargeByTfIcloud(boolean result, int errCode, String errMsg, ChargeByTfIcloudBack back) {

    }

    /**
     * Shares BillInfoBack with onGetBillInfo, so a subclass handling both must tell them apart by
     * which method fired.
     */
    @Override
    public void onGetBillInfoByParking(boolean result, int errCode, String errMsg, BillInfoBack back) {

    }
}
