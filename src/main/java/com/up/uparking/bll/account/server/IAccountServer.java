/*
 * Declares the wallet, bill and payment requests the app makes to its backend. No method returns a
 * value; each takes an AccountCallBack, and the outcome is delivered through it.
 * AccountServerFactory supplies RemoteAccountServerImpl as the implementation.
 */
package com.up.uparking.bll.account.server;

import com.up.uparking.bll.account.control.AccountCallBack;

/**
 * The wallet and profit history queries are paged by pageIndex and pageSize. Amount types differ
 * by method: rechangeWallet takes an int, while chargeByTfIcloud takes a double price and a double
 * coupon.
 */
public abstract interface IAccountServer {

	/**获取钱包余额**/
	public void getWalletBalance(AccountCallBack callback);
	/**获取钱包历史记录列表**/
	public void getWalletDetail(int pageIndex,int pageSize ,AccountCallBack callback);
	/**获取推广收益历史记录列表**/
	public void getProfitDetail(int pageIndex,int pageSize ,AccountCallBack callback);
	/**获取支付宝签名信息**/
	public void getAlipaySignature(AccountCallBack callback);
	/**现金提现**/
	public void withdrawWallet(String bankCardId , AccountCallBack callback);
	/**钱包充值**/
	public void rechangeWallet(int money ,String channel ,AccountCallBack callback);
	/**第三方支付通道支付**/
	public void chargeByTfIcloud(double price,double coupon,String plateNo,String parkingLotId,AccountCallBack callback);
	/**获取订单信息**/
	public void getBillInfo(String billId,AccountCallBack callback);
	/** 获取未支付订单*/
	public void getNotPayBill(AccountCallBack callback);
	/** 使用优惠券 */
	public void dealSelectCoupon(String couponId, String orderId, AccountCallBack callback);
	/**获取详情**/
	public void getBillDetail(String billId, AccountCallBack callback);
	/**反馈订单信息**/
	public void feedbackBillByOid(String oId, AccountCallBack callback);
	/** 绑定微信支付宝 */
	public void bindAccount(int accountType, String openId, String logo, AccountCallBack callback);
	/** 通过停车场获取订单 */
	public void getBillInfoByParking(String startTs,AccountCallBack callback);
	/** 获取账户绑定信息 */
	public void getBindingAccount(AccountCallBack callback);
	/** 支付 */
	public void pay(String orderId, String channelType, int tenantId, AccountCallBack callback);
}
