/*
 * Declares the listener that reports the results of user-module requests: account, login and
 * captcha flows, carports and dispatch, grab orders, WeChat, red packages, matching, cars,
 * coupons, profile edits, common addresses and publish policies. Every method starts with the same
 * three parameters: reqSuccess, an int code and a msg string. Some methods add a fourth parameter
 * that carries a typed response bean. Method names follow those of IUserControl with an on prefix,
 * for example register and onRegister. No method has a default body, so adding one here forces
 * every implementation to add it as well.
 */
package com.up.uparking.bll.user.control;

import com.up.common.base.StatusBack;
import com.up.uparking.bll.user.bean.AddCarBack;
import com.up.uparking.bll.user.bean.AddCarportBack;
import com.up.uparking.bll.user.bean.AdvertCallBack;
import com.up.uparking.bll.user.bean.AdvertListBack;
import com.up.uparking.bll.user.bean.BindingPhone;
import com.up.uparking.bll.user.bean.CaptchaCallback;
import com.up.uparking.bll.user.bean.CarportDetailBack;
import com.up.uparking.bll.user.bean.CarportStatusBack;
import com.up.uparking.bll.user.bean.CheckFindPasswordCaptchaBack;
import com.up.uparking.bll.user.bean.CheckPhoneNumRegisteredBack;
import com.up.uparking.bll.user.bean.CheckRegisterCaptchaBack;
import com.up.uparking.bll.user.bean.CheckTokenIdBack;
import com.up.uparking.bll.user.bean.CheckWeChatBindingBack;
import com.up.uparking.bll.user.bean.CheckWithdrawCaptchaBack;
import com.up.uparking.bll.user.bean.CommentDataBack;
import com.up.uparking.bll.user.bean.CommonAddressListBack;
import com.up.uparking.bll.user.bean.DeleteCarBack;
import com.up.uparking.bll.user.bean.DeleteCarportBack;
import com.up.uparking.bll.user.bean.DispatchInfoBack;
import com.up.uparking.bll.user.bean.FilterParkinglotBack;
import com.up.uparking.bll.user.bean.GrabOrderBack;
import com.up.uparking.bll.user.bean.GrabOrderListBack;
import com.up.uparking.bll.user.bean.HMatchDataBack;
import com.up.uparking.bll.user.bean.HasRedPackageBack;
import com.up.uparking.bll.user.bean.HasValidActivityBack;
import com.up.uparking.bll.user.bean.LoginCallback;
import com.up.uparking.bll.user.bean.MyAdviseListBack;
import com.up.uparking.bll.user.bean.MyCarListBack;
import com.up.uparking.bll.user.bean.MyCarportListBack;
import com.up.uparking.bll.user.bean.MyCouponsListBack;
import com.up.uparking.bll.user.bean.ParkingDispatchStatusBack;
import com.up.uparking.bll.user.bean.PickupRedPackageBack;
import com.up.uparking.bll.user.bean.PolicyBack;
import com.up.uparking.bll.user.bean.PublishPolicyListBack;
import com.up.uparking.bll.user.bean.RedPackageListToPickupBack;
import com.up.uparking.bll.user.bean.RedPackageRecordBack;
import com.up.uparking.bll.user.bean.RewardAccountBack;
import com.up.uparking.bll.user.bean.SaveCommonAddrBack;
import com.up.uparking.bll.user.bean.SummaryInfo;
import com.up.uparking.bll.user.bean.UseCouponsListBack;
import com.up.uparking.bll.user.bean.UserInfo;
import com.up.uparking.bll.user.bean.UserMsgFromWX;
import com.up.uparking.bll.user.bean.WXAccountInfoBack;
import com.up.uparking.bll.user.bean.WeChatLoginBack;

/**
 * desc : 用户模块回调定义
 *
 */
public interface IUserCallBack {

	/**
	 * token 校验和续签
	 */
	void onReNewToken(boolean reqSuccess, int code, String msg);
	
	/**
	 * 手机号注册
	 */
    void onRegister(boolean reqSuccess,int code,String msg);
    
    /**
     * 微信注册
     * @param reqSuccess
     * @param code
     * @param msg
     */
    void onWeChatRegister(boolean reqSuccess,int code,String msg,StatusBack data);
    
    /**
     * 登录
     */
    void onLogin(boolean reqSuccess,int code,String msg,LoginCallback data);
    
    /**
     * 找回密码
     */
    void onFindPassword(boolean reqSuccess,int code,String msg);
    
    /**
     * 获取广告列表
     */
    void onGetAdvertList(boolean reqSuccess, int code, String msg, AdvertListBack data);
    
    /**
     * 广告点击
     */
    void onAdvertPage(boolean reqSuccess, int code, String msg, AdvertCallBack data);
    
    /**
     * 实名认证
     */
    void onUserVerify(boolean reqSuccess,int code,String msg);
    
    /**
     * 获取注册验证码
     */
    void onGetRegisterCaptcha(boolean reqSuccess, int code, String msg, CaptchaCallback data);
    
    /**
     * 获取忘记密码验证码
     */
    void onGetFindPasswordCaptcha(boolean reqSuccess, int code, String msg, CaptchaCallback data);
    
    /**
     * 校验注册验证码
     */
    void onCheckRegisterCaptcha(boolean reqSuccess,int code,String msg,CheckRegisterCaptchaBack data);
    
    /**
     * 校验找回密码验证码
     */
    void onCheckFindPasswordCaptcha(boolean reqSuccess,int code,String msg,CheckFindPasswordCaptchaBack data);
    
    /**
     * 绑定微信手机号
     */
    void onBindingPhone(boolean reqSuccess, int code, String msg, BindingPhone data);
    
    /**
     * 校验是否注册
     */
    void onCheckPhoneNumRegistered(boolean reqSuccess,int code,String msg,CheckPhoneNumRegisteredBack data);
    
    /**
     * 获取微信信息
     */
    void onGetMsgFromWx(boolean reqSuccess, int code, String msg, UserMsgFromWX data);
    
    /**
     * 校验Token
     */
    void onCheckTokenIdValid(boolean reqSuccess, int code, String msg, CheckTokenIdBack data);

    /**
     * 上传PushToken
     */
    void onUploadPushToken(boolean reqSuccess, int code, String msg);

    /**
     * 车位管理系列
     */
    void onMyCarportList(boolean reqSuccess, int code, String msg, MyCarportListBack data);
    /**
     * Carries only the status triple and no response bean, as do onOpenDispatch and
     * onCloseDispatch further down in this dispatch group.
     */
    void onReflushDispatch(boolean reqSuccess, int code, String msg);
    void onUpdateCarportStatus(boolean reqSuccess, int code, String msg);
    void onGetParkingDispatchStatus(boolean reqSuccess, int code, String msg, ParkingDispatchStatusBack data);
    /**
     * The SummaryInfo payload is a StatusBack subclass whose getContext returns a SummaryContext,
     * so the summary data sits one level down, in data.getContext().
     */
    void onGetSummaryInfo(boolean reqSuccess, int code, String msg, SummaryInfo data);
    /**
     * Delivers the whole list as a GrabOrderListBack, while onGetGrabOrder below delivers a single
     * order as a separate GrabOrderBack type.
     */
    void onGetGrabOrderList(boolean reqSuccess, int code, String msg, GrabOrderListBack data);
    /**
     * Reports a grab request with no payload; within this interface, order details arrive only
     * through onGetGrabOrder and onGetGrabOrderList.
     */
    void onParkingGrabOder(boolean reqSuccess, int code, String msg);
    void onCancelGrabOrder(boolean reqSuccess, int code, String msg);
    void onGetGrabOrder(boolean reqSuccess, int code, String msg, GrabOrderBack data);
    void onOpenDispatch(boolean reqSuccess, int code, String msg);
    void onCloseDispatch(boolean reqSuccess, int code, String msg);
    void onConfirmGrabOrder(boolean reqSuccess, int code, String msg);
    /**
     * Opening and closing a carport both report through CarportStatusBack, so one handler can
     * serve both, whereas onUpdateCarportStatus returns no bean at all.
     */
    void onCloseCarport(boolean reqSuccess, int code, String msg, CarportStatusBack data);
    void onOpenCarport(boolean reqSuccess, int code, String msg, CarportStatusBack data);
    /**
     * Deleting and adding a carport each get their own bean type, DeleteCarportBack and
     * AddCarportBack, rather than sharing CarportStatusBack.
     */
    void onDeleteCarport(boolean reqSuccess, int code, String msg, DeleteCarportBack data);
    void onAddCarport(boolean reqSuccess, int code, String msg, AddCarportBack data);
    void onCarportDetail(boolean reqSuccess, int code, String msg, CarportDetailBack data);
    void onGetDispatchInfo(boolean reqSuccess, int code, String msg, DispatchInfoBack data);
    void onGetCommonAddressList(boolean reqSuccess, int code, String msg, CommonAddressListBack data);
    /**
     * Withdraw captchas reuse CaptchaCallback, the same payload type as the register,
     * find-password, WeChat binding, change-phone and change-password captchas; only the method
     * invoked tells them apart.
     */
    void onGetWithdrawCaptcha(boolean reqSuccess, int code, String msg, CaptchaCallback data);
    /**
     * Unlike fetching a captcha, each captcha check has its own bean type; here it is
     * CheckWithdrawCaptchaBack.
     */
    void onCheckWithdrawCaptcha(boolean reqSuccess, int code, String msg, CheckWithdrawCaptchaBack data);
    /**
     * Binding reports only the status triple, while the related captcha check on
     * onCheckWeChatBindingCaptcha carries a CheckWeChatBindingBack.
     */
    void onWeChatBinding(boolean reqSuccess, int code, String msg);
    void onGetWeChatBindingCaptcha(boolean reqSuccess, int code, String msg, CaptchaCallback data);
    void onCheckWeChatBindingCaptcha(boolean reqSuccess, int code, String msg, CheckWeChatBindingBack data);
    void onApplyOut(boolean reqSuccess, int code, String msg);
    void onGetUserRewardAccount(boolean reqSuccess, int code, String msg, RewardAccountBack data);
    /**
     * The WeChatLoginBack payload wraps a WeChatLoginContext reached through getContext, a
     * different type from the LoginCallback that onLogin receives.
     */
    void onWeChatLogin(boolean reqSuccess, int code, String msg, WeChatLoginBack data);
    void onWeChatUnbinding(boolean reqSuccess, int code, String msg);
    void onWxShareSuccess(boolean reqSuccess, int code, String msg);
    void onWxBargainSuccess(boolean reqSuccess, int code, String msg);
    /**
     * WXAccountInfoBack likewise keeps its data one level down, in a WXAccountInfoContext returned
     * by getContext.
     */
    void onGetWXAccountInfo(boolean reqSuccess, int code, String msg, WXAccountInfoBack data);
    void onHasValidActivity(boolean reqSuccess, int code, String msg, HasValidActivityBack data);
    /**
     * Each red-package callback has its own payload type: HasRedPackageBack here, then
     * PickupRedPackageBack, RedPackageListToPickupBack and RedPackageRecordBack.
     */
    void onHasRedPackageToPickup(boolean reqSuccess, int code, String msg, HasRedPackageBack data);
    void onPickupRedPackage(boolean reqSuccess, int code, String msg, PickupRedPackageBack data);
    void onGetRedPackageListToPickup(boolean reqSuccess, int code, String msg, RedPackageListToPickupBack data);
    void onGetRedPackageRecord(boolean reqSuccess, int code, String msg, RedPackageRecordBack data);

    /**
     * Of the match callbacks, only onGetMatchData carries a payload (HMatchDataBack); commit,
     * recommit, rematch, delete and confirm report just the status triple.
     */
    void onCommitMatchReq(boolean reqSuccess, int code, String msg);
    void onReCommit(boolean reqSuccess, int code, String msg);
    void onGetMatchData(boolean reqSuccess, int code, String msg, HMatchDataBack data);
    void onReMatch(boolean reqSuccess, int code, String msg);
    void onDelMatch(boolean reqSuccess, int code, String msg);
    void onConfirmMatch(boolean reqSuccess, int code, String msg);
    /**
     * Posting a comment returns no bean; the comment data itself comes back through
     * onGetCommentData as a CommentDataBack.
     */
    void onComment(boolean reqSuccess, int code, String msg);
    void onGetCommentData(boolean reqSuccess, int code, String msg, CommentDataBack data);

    /**
     * 车系列管理
     */
    void onMyCarList(boolean reqSuccess, int code, String msg, MyCarListBack data);
    /**
     * Adding and deleting a car report through AddCarBack and DeleteCarBack, which are separate
     * from the MyCarListBack list payload.
     */
    void onAddCar(boolean reqSuccess, int code, String msg, AddCarBack data);
    void onDeleteCar(boolean reqSuccess, int code, String msg, DeleteCarBack data);

    /**
     * 个人的优惠券相关
     */
    void onMyCouponsList(boolean reqSuccess, int code, String msg, MyCouponsListBack data);
    /**
     * UseCouponsListBack holds a UseCouponsListContext whose list contains UseCouponsInfo items;
     * UseCouponsInfo extends MyCouponsInfo without adding anything, so each item has exactly the
     * fields of MyCouponsInfo.
     */
    void onGetUseCouponsList(boolean reqSuccess, int code, String msg, UseCouponsListBack data);

    /**
     * 修改个人信息
     */
    void onUpdateUserInfo(boolean reqSuccess, int code, String msg);

    /**
     * 我的反馈列表
     */
    void onMyAdviseList(boolean reqSuccess, int code, String msg, MyAdviseListBack data);

    /**
     * 我的信息详情
     */
    void onGetUserInfo(boolean reqSuccess, int code, String msg, UserInfo data);

    /**
     * 修改手机号
     */
    void onModifyPhoneNum(boolean reqSuccess, int code, String msg);

    /**
     * 更换手机号验证码获取
     */
    void onGetChangePhoneCaptcha(boolean reqSuccess, int code, String msg, CaptchaCallback data);

    /**
     * 修改密码
     */
    void onModifyPassword(boolean reqSuccess, int code, String msg);

    /**
     * 获取修改密码的验证码
     */
    void onGetChangePwdCaptcha(boolean reqSuccess, int code, String msg, CaptchaCallback data);

    /**
     * 修改昵称
     */
    void onModifyNickName(boolean reqSuccess, int code, String msg);

    /**
     * 退出登录
     */
    void onLogout(boolean reqSuccess, int code, String msg);

    /**
     * 推荐人修改
     */
    void onModifyReferrer(boolean reqSuccess, int code, String msg);

    /**
     * 修改头像
     */
    void onModifyPortrait(boolean reqSuccess, int code, String msg);

    /**
     * Saving a common address returns a SaveCommonAddrBack, while the stored addresses are listed
     * through onGetCommonAddressList as a CommonAddressListBack.
     */
    void onSaveCommonAddress(boolean reqSuccess, int code, String msg, SaveCommonAddrBack data);
    /**
     * Delivers the parking lots matched by filterParkinglot's city code and name as a
     * FilterParkinglotBack.
     */
    void onFilterParkinglot(boolean reqSuccess, int code, String msg, FilterParkinglotBack data);
    void onGetPublishPolicyList(boolean reqSuccess, int code, String msg, PublishPolicyListBack data);
    /**
     * Adding, deleting and toggling a publish policy all report through PolicyBack, while listing
     * uses its own PublishPolicyListBack.
     */
    void onAddPublishPolicy(boolean reqSuccess, int code, String msg, PolicyBack data);
    void onDeletePublishPolicy(boolean reqSuccess, int code, String msg, PolicyBack data);
    void onTogglePolicyStatus(boolean reqSuccess, int code, String msg, PolicyBack data);

}
