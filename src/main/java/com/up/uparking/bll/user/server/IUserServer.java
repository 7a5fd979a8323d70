/*
 * Declares the user-side operations that UserServerFactory hands out, backed by either
 * RemoteUserServerImpl or LocalUserServerImpl. Every operation returns void and takes a
 * UserCallBack as its last parameter, so results and failures can only reach the caller through
 * that callback. Callers therefore cannot assume the callback runs before the call returns, or at
 * all: the local implementation never calls it. Inputs are plain strings and ints or request beans
 * such as CarportReq, HMatchReq and PolicyReq, and the interface itself fixes no order between
 * calls.
 */
package com.up.uparking.bll.user.server;

import com.up.uparking.bll.user.bean.CarportReq;
import com.up.uparking.bll.user.bean.CommentReq;
import com.up.uparking.bll.user.bean.CommonAddressReq;
import com.up.uparking.bll.user.bean.DispatchReq;
import com.up.uparking.bll.user.bean.HMatchReq;
import com.up.uparking.bll.user.bean.MyInfoReq;
import com.up.uparking.bll.user.bean.PolicyReq;
import com.up.uparking.bll.user.control.UserCallBack;

/**
 * Code written against this type works with whichever implementation the factory returns; adding a
 * method here forces a matching override in each implementing class.
 */
public interface IUserServer {
    void checkPhoneNumRegistered(String phone, UserCallBack callBack);
    /**
     * username, phone and captcha are raw strings, and this signature sets no format or null rule
     * on them, so any such check belongs to the implementation.
     */
    void register(String username, String phone, String captcha,UserCallBack callBack);
    void getRegisterCaptcha(String phone,UserCallBack callBack);
    void checkRegisterCaptcha(String phone, String captcha,UserCallBack callBack);
    void getFindPasswordCaptcha(String phone,UserCallBack callBack);
    void checkFindPasswordCaptcha(String phone, String captcha,UserCallBack callBack);
    /**
     * LocalUserServerImpl names this second parameter password; Java matches overrides by position
     * and type, so the value passed here still arrives in that slot.
     */
    void findPassword(String phone, String captcha, UserCallBack callBack);
    void login(String phone,String password,UserCallBack callBack);
    /**
     * idType is a bare int with no declared range here.
     */
    void userVerify(String userName, int idType, String idNum, String carNo, UserCallBack callBack);
    /**
     * Methods whose only parameter is the callback take no request data, so any input they need
     * must come from the implementation itself.
     */
    void reCommit(UserCallBack callBack);
    void getSummaryInfo(UserCallBack callBack);
    void getUserInfo(UserCallBack callBack);
    void logout(UserCallBack callBack);
    /**
     * The fields to change travel inside the MyInfoReq bean rather than as separate arguments.
     */
    void updateUserInfo(MyInfoReq myInfoReq, UserCallBack callBack);
    void advertPage(int position, UserCallBack callBack);
    void applyOut(UserCallBack callBack);
    void reNewToken(UserCallBack callBack);
    void checkTokenIdValid(UserCallBack callBack);
    /**
     * Overrides may rename this parameter (the local one calls it appId); only its position
     * matters.
     */
    void uploadPushToken(String token,UserCallBack callBack);
    void getMatchData(UserCallBack callBack);
    void commitMatchReq(HMatchReq matchReq, UserCallBack callBack);
    void confirmMatch(UserCallBack callBack);
    void delMatch(UserCallBack callBack);
    void reMatch(UserCallBack callBack);
    void modifyPassword(String oldPassword, String newPassword, UserCallBack callBack);
    void getChangePwdCaptcha(String phoneNum, UserCallBack callBack);
    void getChangePhoneCaptcha(String phoneNum, UserCallBack callBack);
    void modifyPhoneNum(String phoneNum, String captcha, String newPhoneNum, UserCallBack callBack);
    void modifyNickName(String nickName, UserCallBack callBack);
    void modifyPortrait(String portraitPath, UserCallBack callBack);
    void hasValidActivity(UserCallBack callBack);
    void modifyReferrer(String referrer, UserCallBack callBack);
    void weChatRegister(String openId, String phoneNum, String captcha, String unionId, UserCallBack callBack);
    void weChatLogin(String openId, UserCallBack callBack);
    void weChatUnbinding(UserCallBack callBack);
    void weChatBinding(String openId, UserCallBack callBack);
    void getWeChatBindingCaptcha(String phoneNum, UserCallBack callBack);
    void checkWeChatBindingCaptcha(String openId, String phoneNum, String code, UserCallBack callBack);
    void bindingPhone(String openId, String phoneNum, String captcha, String unionId, String bindId, UserCallBack callBack);
    void getMsgFromWx(String openId, String appId, String imgUrl, UserCallBack callBack);
    void wxShareSuccess(UserCallBack callBack);
    /**
     * The local override names this parameter cellphone, but it receives whatever is passed as
     * openId.
     */
    void getWXAccountInfo(String openId,UserCallBack callBack);
    void wxBargainSuccess(UserCallBack callBack);
    void getUserRewardAccount(UserCallBack callBack);
    /**
     * The local override names this parameter phone; the value is the same string passed as id.
     */
    void pickupRedPackage(String id,UserCallBack callBack);
    /**
     * pageNo and pageSize are unbounded ints here, so zero or negative values are not rejected by
     * the signature.
     */
    void getRedPackageListToPickup(int pageNo, int pageSize, UserCallBack callBack);
    void hasRedPackageToPickup(UserCallBack callBack);
    void getWithdrawCaptcha(String phoneNum,UserCallBack callBack);
    /**
     * The local override names the first parameter phoneNum, but it receives the accNo argument.
     */
    void checkWithdrawCaptcha(String accNo,String captcha,UserCallBack callBack);
    void getRedPackageRecord(int pageNo, int pageSize, UserCallBack callBack);
    void myCarportList(UserCallBack callBack);
    /**
     * switchAddrId is the string key shared by the carport calls below and by
     * getPublishPolicyList.
     */
    void deleteCarport(String switchAddrId, UserCallBack callBack);
    void addCarport(CarportReq carportReq, UserCallBack callBack);
    void carportDetail(String switchAddrId, UserCallBack callBack);
    void updateCarportStatus(String switchAddrId, int status, UserCallBack callBack);
    void closeCarport(String switchAddrId, UserCallBack callBack);
    void openCarport(String switchAddrId, UserCallBack callBack);
    void getAdvertList(int type, UserCallBack callBack);
    void getCommonAddressList(UserCallBack callBack);
    void saveCommonAddress(CommonAddressReq commonAddressReq, UserCallBack callBack);
    /**
     * Coordinates are passed as strings, not numbers, so any parsing is left to the
     * implementation.
     */
    void filterParkinglot(String centerLocLat, String centerLocLon, UserCallBack callBack);
    /**
     * Several coupon ids travel in one string; how they are packed is not fixed by this signature.
     */
    void getUseCouponsList(String couponIds, UserCallBack callBack);
    void myCouponsList(UserCallBack callBack);
    void myCarList(UserCallBack callBack);
    void addCar(String carNum, UserCallBack callBack);
    void deleteCar(String carNum, UserCallBack callBack);
    void getParkingDispatchStatus(UserCallBack callBack);
    void openDispatch(DispatchReq dispatchReq, UserCallBack callBack);
    void closeDispatch(UserCallBack callBack);
    void reflushDispatch(UserCallBack callBack);
    void getDispatchInfo(UserCallBack callBack);
    void getCommentData(UserCallBack callBack);
    void comment(CommentReq commentReq, UserCallBack callBack);
    void myAdviseList(int pageNum, int pageSize, UserCallBack callBack);
    void getGrabOrder(String orderID,UserCallBack callBack);
    void confirmGrabOrder(String orderID,UserCallBack callBack);
    void cancelGrabOrder(String orderID,UserCallBack callBack);
    void getGrabOrderList(UserCallBack callBack);
    /**
     * Implementers must override parkingGrabOder with exactly this spelling, or the class will not
     * compile.
     */
    void parkingGrabOder(String orderID,UserCallBack callBack);

    void addPublishPolicy(PolicyReq policyReq, UserCallBack callBack);
    /**
     * onOff is a plain int, so this signature does not restrict it to two values.
     */
    void togglePolicyStatus(String policyItemId, int onOff, UserCallBack callBack);
    void deletePublishPolicy(String policyItemId,UserCallBack callBack);
    void getPublishPolicyList(String switchAddrId,UserCallBack callBack);
}
