/*
 * Gives a do-nothing implementation of IUserCallBack, in which every callback has an empty body.
 * An instance can be handed to any UserControl request, and a caller overrides only the replies it
 * needs, usually in an anonymous subclass. Each callback receives a success flag, a numeric error
 * code and an error message, and most also get a result bean whose type belongs to that request.
 * No state is kept here, so one instance can be passed to several requests; any state or ordering
 * comes only from the overriding code.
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
 * Kept concrete rather than abstract, so new UserCallBack() compiles with no overrides and
 * silently drops every reply. When a method is added to IUserCallBack, this class stops compiling
 * until an empty body for it is added here; after that, existing subclasses need no change.
 */
public class UserCallBack implements IUserCallBack {
    /**
     * Reply to UserControl.getMsgFromWx, with the result in a UserMsgFromWX bean. The empty body
     * discards it unless a subclass overrides this method.
     */
    @Override
    public void onGetMsgFromWx(boolean success, int errorCode, String errorMsg, UserMsgFromWX info) {

    }

    /**
     * Written on one line, unlike its neighbours, but it behaves the same way: an empty override
     * of the phone-binding reply, carrying a BindingPhone bean.
     */
    @Override
    public void onBindingPhone(boolean success, int errorCode, String errorMsg, BindingPhone bindingPhone){}

    /**
     * This reply and the four below it, plus onGetWithdrawCaptcha, all use the CaptchaCallback
     * result type. A subclass can therefore route them to one shared helper, but each still needs
     * its own override because the interface keeps them as separate methods.
     */
    @Override
    public void onGetRegisterCaptcha(boolean success, int errorCode, String errorMsg, CaptchaCallback captchaCallback) {

    }

    @Override
    public void onGetWeChatBindingCaptcha(boolean success, int errorCode, String errorMsg, CaptchaCallback captchaCallback) {

    }

    @Override
    public void onGetFindPasswordCaptcha(boolean success, int errorCode, String errorMsg, CaptchaCallback captchaCallback) {

    }

    @Override
    public void onGetChangePhoneCaptcha(boolean success, int errorCode, String errorMsg, CaptchaCallback captchaCallback) {

    }

    @Override
    public void onGetChangePwdCaptcha(boolean success, int errorCode, String errorMsg, CaptchaCallback captchaCallback) {

    }

    /**
     * Register, logout, find-password, password change and phone change carry no result bean. The
     * success flag, code and message are the whole answer, so an override decides everything from
     * them.
     */
    @Override
    public void onRegister(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Login reply: the success flag and the LoginCallback bean arrive in the same call, so an
     * override should branch on success before reading the bean.
     */
    @Override
    public void onLogin(boolean success, int errorCode, String errorMsg, LoginCallback loginCallback) {

    }

    @Override
    public void onLogout(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onFindPassword(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onModifyPassword(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onModifyPhoneNum(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Reply to getUserInfo. The UserInfo bean is passed only through this method, so a subclass
     * that needs the profile must override it.
     */
    @Override
    public void onGetUserInfo(boolean success, int errorCode, String errorMsg, UserInfo userInfo) {

    }

    @Override
    public void onModifyNickName(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onModifyPortrait(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onUploadPushToken(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onUpdateUserInfo(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Token check reply with a CheckTokenIdBack. The related renewal reply, onReNewToken, carries
     * status only.
     */
    @Override
    public void onCheckTokenIdValid(boolean success, int errorCode, String errorMsg, CheckTokenIdBack back) {

    }

    /**
     * Phone-registration check reply, separate from the captcha replies, with its own
     * CheckPhoneNumRegisteredBack type.
     */
    @Override
    public void onCheckPhoneNumRegistered(boolean success, int errorCode, String errorMsg, CheckPhoneNumRegisteredBack back) {

    }

    @Override
    public void onGetSummaryInfo(boolean success, int errorCode, String errorMsg, SummaryInfo summaryInfo) {

    }

    @Override
    public void onUserVerify(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Car list, add and delete each have their own bean type (MyCarListBack, AddCarBack,
     * DeleteCarBack), so their overrides cannot share one parameter type.
     */
    @Override
    public void onMyCarList(boolean success, int errorCode, String errorMsg, MyCarListBack back) {

    }

    @Override
    public void onAddCar(boolean success, int errorCode, String errorMsg, AddCarBack back) {

    }

    @Override
    public void onDeleteCar(boolean success, int errorCode, String errorMsg, DeleteCarBack back) {

    }

    /**
     * Carport list, detail, add, lot filter and delete replies each deliver a distinct bean type.
     */
    @Override
    public void onMyCarportList(boolean success, int errorCode, String errorMsg, MyCarportListBack back) {

    }

    @Override
    public void onCarportDetail(boolean success, int errorCode, String errorMsg, CarportDetailBack back) {

    }

    @Override
    public void onAddCarport(boolean success, int errorCode, String errorMsg, AddCarportBack back) {

    }

    @Override
    public void onFilterParkinglot(boolean success, int errorCode, String errorMsg, FilterParkinglotBack back) {

    }

    @Override
    public void onDeleteCarport(boolean success, int errorCode, String errorMsg, DeleteCarportBack back) {

    }

    /**
     * Open and close carport both take CarportStatusBack, so one override body can serve both.
     * onUpdateCarportStatus further down carries status only.
     */
    @Override
    public void onOpenCarport(boolean success, int errorCode, String errorMsg, CarportStatusBack back) {

    }

    @Override
    public void onCloseCarport(boolean success, int errorCode, String errorMsg, CarportStatusBack back) {

    }

    /**
     * Common-address list and save replies, with CommonAddressListBack and SaveCommonAddrBack
     * respectively.
     */
    @Override
    public void onGetCommonAddressList(boolean success, int errorCode, String errorMsg, CommonAddressListBack back) {

    }

    @Override
    public void onSaveCommonAddress(boolean success, int errorCode, String errorMsg, SaveCommonAddrBack back) {

    }

    /**
     * Delete, toggle and add policy replies all use PolicyBack, while the list reply uses
     * PublishPolicyListBack.
     */
    @Override
    public void onDeletePublishPolicy(boolean success, int errorCode, String errorMsg, PolicyBack back) {

    }

    @Override
    public void onTogglePolicyStatus(boolean success, int errorCode, String errorMsg, PolicyBack back) {

    }

    @Override
    public void onGetPublishPolicyList(boolean success, int errorCode, String errorMsg, PublishPolicyListBack back) {

    }

    @Override
    public void onAddPublishPolicy(boolean success, int errorCode, String errorMsg, PolicyBack back) {

    }

    @Override
    public void onReNewToken(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Paged advice list reply. The page that was asked for is not echoed back here, so a subclass
     * that pages must remember which request it sent.
     */
    @Override
    public void onMyAdviseList(boolean success, int errorCode, String errorMsg, MyAdviseListBack back) {

    }

    /**
     * WeChat account info reply, with its result in a WXAccountInfoBack.
     */
    @Override
    public void onGetWXAccountInfo(boolean success, int errorCode, String errorMsg, WXAccountInfoBack back) {

    }

    @Override
    public void onGetWithdrawCaptcha(boolean success, int errorCode, String errorMsg, CaptchaCallback captchaCallback) {

    }

    /**
     * The four red-package replies (has-any check, list, pickup, record) each use their own bean
     * type.
     */
    @Override
    public void onHasRedPackageToPickup(boolean success, int errorCode, String errorMsg, HasRedPackageBack back) {

    }

    @Override
    public void onGetRedPackageListToPickup(boolean success, int errorCode, String errorMsg, RedPackageListToPickupBack back) {

    }

    @Override
    public void onPickupRedPackage(boolean success, int errorCode, String errorMsg, PickupRedPackageBack back) {

    }

    @Override
    public void onGetRedPackageRecord(boolean success, int errorCode, String errorMsg, RedPackageRecordBack back) {

    }

    /**
     * Activity check and reward-account replies, with HasValidActivityBack and RewardAccountBack.
     */
    @Override
    public void onHasValidActivity(boolean success, int errorCode, String errorMsg, HasValidActivityBack back) {

    }

    @Override
    public void onGetUserRewardAccount(boolean success, int errorCode, String errorMsg, RewardAccountBack back) {

    }

    /**
     * Captcha checks return distinct bean types per flow (withdraw, register, find password,
     * WeChat binding), unlike the captcha requests, which share CaptchaCallback.
     */
    @Override
    public void onCheckWithdrawCaptcha(boolean success, int errorCode, String errorMsg, CheckWithdrawCaptchaBack back) {

    }

    @Override
    public void onCheckRegisterCaptcha(boolean success, int errorCode, String errorMsg, CheckRegisterCaptchaBack back) {

    }

    @Override
    public void onCheckFindPasswordCaptcha(boolean success, int errorCode, String errorMsg, CheckFindPasswordCaptchaBack back) {

    }

    @Override
    public void onCheckWeChatBindingCaptcha(boolean success, int errorCode, String errorMsg, CheckWeChatBindingBack back) {

    }

    /**
     * Dispatch info reply, carrying a DispatchInfoBack. Open, close and refresh dispatch below
     * carry status only.
     */
    @Override
    public void onGetDispatchInfo(boolean success, int errorCode, String errorMsg, DispatchInfoBack back) {

    }

    @Override
    public void onOpenDispatch(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onCloseDispatch(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Grab-order list reply. The single-order reply, onGetGrabOrder, uses GrabOrderBack, while
     * confirm, cancel and parking replies carry status only.
     */
    @Override
    public void onGetGrabOrderList(boolean success, int errorCode, String errorMsg, GrabOrderListBack back) {

    }

    @Override
    public void onReflushDispatch(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onConfirmGrabOrder(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onGetGrabOrder(boolean success, int errorCode, String errorMsg, GrabOrderBack back) {

    }

    @Override
    public void onCancelGrabOrder(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onParkingGrabOder(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Apply-out reply, status only.
     */
    @Override
    public void onApplyOut(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Coupon replies: the general list uses MyCouponsListBack and the usable list uses
     * UseCouponsListBack.
     */
    @Override
    public void onMyCouponsList(boolean success, int errorCode, String errorMsg, MyCouponsListBack back) {

    }

    @Override
    public void onGetUseCouponsList(boolean success, int errorCode, String errorMsg, UseCouponsListBack back) {

    }

    /**
     * Parking dispatch status reply, carrying a ParkingDispatchStatusBack.
     */
    @Override
    public void onGetParkingDispatchStatus(boolean success, int errorCode, String errorMsg, ParkingDispatchStatusBack back) {

    }

    /**
     * Comment data reply with a CommentDataBack. Submitting a comment, onComment, reports status
     * only.
     */
    @Override
    public void onGetCommentData(boolean success, int errorCode, String errorMsg, CommentDataBack back) {

    }

    @Override
    public void onComment(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Advert list reply with an AdvertListBack, a different type from the AdvertCallBack delivered
     * to onAdvertPage at the end.
     */
    @Override
    public void onGetAdvertList(boolean success, int errorCode, String errorMsg, AdvertListBack back) {

    }

    /**
     * Match data reply with an HMatchDataBack. The commit, recommit, confirm, rematch and delete
     * replies below carry status only.
     */
    @Override
    public void onGetMatchData(boolean success, int errorCode, String errorMsg, HMatchDataBack back) {

    }

    @Override
    public void onCommitMatchReq(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onReCommit(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onConfirmMatch(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onReMatch(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onDelMatch(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Carport status update reply, status only, unlike the open and close replies that return
     * CarportStatusBack.
     */
    @Override
    public void onUpdateCarportStatus(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * WeChat login reply with a WeChatLoginBack. The binding and unbinding replies below carry
     * status only.
     */
    @Override
    public void onWeChatLogin(boolean success, int errorCode, String errorMsg, WeChatLoginBack  back) {

    }

    @Override
    public void onWeChatBinding(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onWeChatUnbinding(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * Referrer change reply, status only.
     */
    @Override
    public void onModifyReferrer(boolean success, int errorCode, String errorMsg) {

    }

    /**
     * WeChat register is the one reply whose bean, StatusBack, comes from the common base package
     * rather than the user bean package.
     */
    @Override
    public void onWeChatRegister(boolean success, int errorCode, String errorMsg, StatusBack statusBack){

    }

    /**
     * Share and bargain notifications carry status only.
     */
    @Override
    public void onWxShareSuccess(boolean success, int errorCode, String errorMsg){

    }

    @Override
    public void onWxBargainSuccess(boolean success, int errorCode, String errorMsg){

    }

    /**
     * Advert page reply with an AdvertCallBack.
     */
    @Override
    public void onAdvertPage(boolean success, int errorCode, String errorMsg, AdvertCallBack back){

    }
}
