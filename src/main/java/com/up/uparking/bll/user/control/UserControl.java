/*
 * Forwards user-layer requests to an IUserServer that UserServerFactory builds once in the
 * constructor from the online flag and context. The requests cover account, captcha, car and
 * carport, policy, dispatch, grab-order, coupon, match, red-package and WeChat calls. Each
 * forwarding method passes its arguments and the caller's UserCallBack through unchanged, so
 * results come back only through that callback's methods. The exceptions are saveDefaultCarNum and
 * getDefaultCarNum, which never touch the server: they write and read one value in the app's
 * private "userInfo" SharedPreferences file through MiniApp.mContext. No request flow state is
 * kept, so the order of steps such as checking a captcha before registering is left to the caller.
 */
package com.up.uparking.bll.user.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.up.common.utils.app.MiniApp;
import com.up.common.utils.logger.Logger;
import com.up.uparking.bll.user.bean.CarportReq;
import com.up.uparking.bll.user.bean.CommentReq;
import com.up.uparking.bll.user.bean.CommonAddressReq;
import com.up.uparking.bll.user.bean.DispatchReq;
import com.up.uparking.bll.user.bean.HMatchReq;
import com.up.uparking.bll.user.bean.MyInfoReq;
import com.up.uparking.bll.user.bean.PolicyReq;
import com.up.uparking.bll.user.server.IUserServer;
import com.up.uparking.bll.user.server.UserServerFactory;

/**
 * Adds no checks of its own between caller and server. Validating arguments or reacting to results
 * has to happen in the caller or in the IUserServer implementation.
 */
public class UserControl implements IUserControl {
    /**
     * Backend for every forwarding method, fixed in the constructor. Switching between the online
     * and offline server therefore needs a new UserControl.
     */
    IUserServer userServer;
    boolean online;
    Context context;
    /**
     * Builds the server from the raw arguments before storing them, and a given instance keeps
     * that server for its whole life.
     */
    public UserControl(boolean online, Context context) {
        userServer = new UserServerFactory().getUserServer(online, context);
        this.online = online;
        this.context = context;
    }

    /**
     * The three Strings go to the server positionally in the order code, encryptedData, iv.
     * Swapping two at a call site still compiles but sends the wrong values.
     */
    @Override
    public void getMsgFromWx(String code,String encryptedData, String iv, UserCallBack callBack){
        userServer.getMsgFromWx(code,encryptedData,iv,callBack);
    }

    /**
     * Five String parameters forwarded in order. As with getMsgFromWx, the compiler cannot catch
     * swapped arguments.
     */
    @Override
    public void bindingPhone(String phone, String captcha, String openid, String unionid, String nickname, UserCallBack callBack){
        userServer.bindingPhone(phone, captcha, openid, unionid, nickname, callBack);
    }

    /**
     * The captcha requests differ only in which server method they reach. Each passes the account
     * String untouched.
     */
    @Override
    public void getFindPasswordCaptcha(String account, UserCallBack callBack) {
        userServer.getFindPasswordCaptcha(account, callBack);
    }

    @Override
    public void getRegisterCaptcha(String account, UserCallBack callBack) {
        userServer.getRegisterCaptcha(account, callBack);
    }
    @Override
    public void getChangePhoneCaptcha(String account, UserCallBack callBack) {
        userServer.getChangePhoneCaptcha(account, callBack);
    }
    @Override
    public void getChangePwdCaptcha(String account, UserCallBack callBack) {
        userServer.getChangePwdCaptcha(account, callBack);
    }

    @Override
    public void checkTokenIdValid(UserCallBack callBack) {
        userServer.checkTokenIdValid(callBack);
    }

    /**
     * Forwards the account for a registration check. The answer arrives in
     * onCheckPhoneNumRegistered, not as a return value.
     */
    @Override
    public void checkPhoneNumRegistered(String account, UserCallBack callBack) {
        userServer.checkPhoneNumRegistered(account, callBack);
    }

    /**
     * checkRegisterCaptcha and register both take account and captcha. Nothing here ties the two
     * calls together, so the caller sequences them.
     */
    @Override
    public void checkRegisterCaptcha(String account, String captcha, UserCallBack callBack){
        userServer.checkRegisterCaptcha(account, captcha, callBack);
    }

    @Override
    public void register(String account, String captcha, String password, UserCallBack callBack) {
        userServer.register(account, captcha, password, callBack);
    }

    @Override
    public void login(String account, String password, UserCallBack callBack) {
        userServer.login(account, password, callBack);
    }

    @Override
    public void logout(UserCallBack callBack) {
        userServer.logout(callBack);
    }

    @Override
    public void checkFindPasswordCaptcha(String account, String captcha, UserCallBack callBack){
        userServer.checkFindPasswordCaptcha(account, captcha, callBack);
    }

    @Override
    public void findPassword(String account, String password, UserCallBack callBack){
        userServer.findPassword(account, password, callBack);
    }

    /**
     * The old password comes first and the new one second, and both go to the server exactly as
     * given.
     */
    @Override
    public void modifyPassword(String oldPassword, String newPassword, UserCallBack callBack){
        userServer.modifyPassword(oldPassword, newPassword, callBack);
    }

    /**
     * The account, captcha and password are forwarded together in one call, and the reply arrives
     * in onModifyPhoneNum.
     */
    @Override
    public void modifyPhoneNum(String account, String captcha, String password, UserCallBack callBack){
        userServer.modifyPhoneNum(account, captcha, password, callBack);
    }

    @Override
    public void getUserInfo(UserCallBack callBack) {
        userServer.getUserInfo(callBack);
    }

    @Override
    public void modifyNickName(String nickName, UserCallBack callBack){
        userServer.modifyNickName(nickName, callBack);
    }

    @Override
    public void modifyPortrait(String url, UserCallBack callBack){
        userServer.modifyPortrait(url, callBack);
    }

    @Override
    public void uploadPushToken(String token, UserCallBack callBack){
        userServer.uploadPushToken(token, callBack);
    }

    @Override
    public void updateUserInfo(MyInfoReq req, UserCallBack callBack){
        userServer.updateUserInfo(req, callBack);
    }

    @Override
    public void getSummaryInfo(UserCallBack callBack){
        userServer.getSummaryInfo(callBack);
    }

    /**
     * The int idType is forwarded without a range check, so any value reaches the server
     * unchanged.
     */
    @Override
    public void userVerify(String name, int idType, String idNumber, String idImg, UserCallBack callBack){
        userServer.userVerify(name, idType, idNumber, idImg, callBack);
    }

    @Override
    public void myCarList(UserCallBack callBack){
        userServer.myCarList(callBack);
    }

    @Override
    public void addCar(String carNum, UserCallBack callBack){
        userServer.addCar(carNum, callBack);
    }

    /**
     * deleteCar names its String vno while addCar names it carNum. Both are forwarded as given.
     */
    @Override
    public void deleteCar(String vno, UserCallBack callBack){
        userServer.deleteCar(vno, callBack);
    }

    @Override
    public void myCarportList(UserCallBack callBack){
        userServer.myCarportList(callBack);
    }

    @Override
    public void carportDetail(String carportId, UserCallBack callBack){
        userServer.carportDetail(carportId, callBack);
    }

    @Override
    public void addCarport(CarportReq req, UserCallBack callBack){
        userServer.addCarport(req, callBack);
    }

    /**
     * The coordinates travel as one lnglat String. No parsing or formatting happens in this class.
     */
    @Override
    public void filterParkinglot(String name, String lnglat, UserCallBack callBack){
        userServer.filterParkinglot(name, lnglat, callBack);
    }

    @Override
    public void deleteCarport(String carportId, UserCallBack callBack){
        userServer.deleteCarport(carportId, callBack);
    }

    @Override
    public void openCarport(String carportId, UserCallBack callBack){
        userServer.openCarport(carportId, callBack);
    }

    @Override
    public void closeCarport(String carportId, UserCallBack callBack){
        userServer.closeCarport(carportId, callBack);
    }

    @Override
    public void getCommonAddressList(UserCallBack callBack) {
        userServer.getCommonAddressList(callBack);
    }

    @Override
    public void saveCommonAddress(CommonAddressReq req, UserCallBack callBack) {
        userServer.saveCommonAddress(req, callBack);
    }

    @Override
    public void addPublishPolicy(PolicyReq req, UserCallBack callBack) {
        userServer.addPublishPolicy(req, callBack);
    }

    @Override
    public void deletePublishPolicy(String policyId, UserCallBack callBack) {
        userServer.deletePublishPolicy(policyId, callBack);
    }

    /**
     * The int status is passed straight through, so zero, negative or unknown values reach the
     * server unchanged.
     */
    @Override
    public void togglePolicyStatus(String policyId, int status, UserCallBack callBack) {
        userServer.togglePolicyStatus(policyId, status, callBack);
    }

    @Override
    public void getPublishPolicyList(String carportId, UserCallBack callBack) {
        userServer.getPublishPolicyList(carportId, callBack);
    }

    @Override
    public void reNewToken(UserCallBack callBack) {
        userServer.reNewToken(callBack);
    }

    /**
     * pageIndex and pageSize are forwarded unchecked, and the same holds for the other paged calls
     * (red-package list and record).
     */
    @Override
    public void myAdviseList(int pageIndex, int pageSize, UserCallBack callBack) {
        userServer.myAdviseList(pageIndex, pageSize, callBack);
    }

    @Override
    public void getWithdrawCaptcha(String phoneNum, UserCallBack callBack) {
        userServer.getWithdrawCaptcha(phoneNum, callBack);
    }

    @Override
    public void getWXAccountInfo(String openId, UserCallBack callBack) {
        userServer.getWXAccountInfo(openId, callBack);
    }

    @Override
    public void hasRedPackageToPickup(UserCallBack callBack) {
        userServer.hasRedPackageToPickup(callBack);
    }

    @Override
    public void getRedPackageListToPickup(int pageIndex, int pageSize, UserCallBack callBack) {
        userServer.getRedPackageListToPickup(pageIndex, pageSize, callBack);
    }

    @Override
    public void pickupRedPackage(String id, UserCallBack callBack) {
        userServer.pickupRedPackage(id, callBack);
    }

    @Override
    public void getRedPackageRecord(int pageIndex, int pageSize, UserCallBack callBack) {
        userServer.getRedPackageRecord(pageIndex, pageSize, callBack);
    }

    @Override
    public void hasValidActivity(UserCallBack callBack) {
        userServer.hasValidActivity(callBack);
    }

    @Override
    public void getUserRewardAccount(UserCallBack callBack) {
        userServer.getUserRewardAccount(callBack);
    }

    @Override
    public void checkWithdrawCaptcha(String phoneNum, String captcha, UserCallBack callBack) {
        userServer.checkWithdrawCaptcha(phoneNum, captcha, callBack);
    }

    @Override
    public void getDispatchInfo(UserCallBack callBack) {
        userServer.getDispatchInfo(callBack);
    }

    @Override
    public void openDispatch(DispatchReq req, UserCallBack callBack) {
        userServer.openDispatch(req, callBack);
    }

    @Override
    public void closeDispatch(UserCallBack callBack) {
        userServer.closeDispatch(callBack);
    }

    @Override
    public void getGrabOrderList(UserCallBack callBack) {
        userServer.getGrabOrderList(callBack);
    }

    @Override
    public void reflushDispatch(UserCallBack callBack) {
        userServer.reflushDispatch(callBack);
    }

    @Override
    public void confirmGrabOrder(String orderId, UserCallBack callBack) {
        userServer.confirmGrabOrder(orderId, callBack);
    }

    @Override
    public void getGrabOrder(String orderId, UserCallBack callBack) {
        userServer.getGrabOrder(orderId, callBack);
    }

    @Override
    public void cancelGrabOrder(String orderId, UserCallBack callBack) {
        userServer.cancelGrabOrder(orderId,callBack);
    }

    @Override
    public void parkingGrabOder(String orderId, UserCallBack callBack){
        userServer.parkingGrabOder(orderId, callBack);
    }

    /**
     * From here on the callback parameter is named back instead of callBack, with the same role.
     */
    @Override
    public void applyOut(UserCallBack back) {
        userServer.applyOut(back);
    }

    @Override
    public void myCouponsList(UserCallBack back) {
        userServer.myCouponsList(back);
    }

    @Override
    public void getUseCouponsList(String vno, UserCallBack back) {
        userServer.getUseCouponsList(vno, back);
    }

    @Override
    public void getCommentData(UserCallBack back) {
        userServer.getCommentData(back);
    }

    @Override
    public void comment(CommentReq req, UserCallBack back) {
        userServer.comment(req, back);
    }

    /**
     * position here and advertPosition in advertPage are both plain ints forwarded to different
     * server methods.
     */
    @Override
    public void getAdvertList(int position, UserCallBack back) {
        userServer.getAdvertList(position, back);
    }

    @Override
    public void getMatchData(UserCallBack back){
        userServer.getMatchData(back);
    }

    @Override
    public void commitMatchReq(HMatchReq req, UserCallBack back){
        userServer.commitMatchReq(req, back);
    }

    @Override
    public void reCommit(UserCallBack back){
        userServer.reCommit(back);
    }

    @Override
    public void confirmMatch(UserCallBack back){
        userServer.confirmMatch(back);
    }

    @Override
    public void reMatch(UserCallBack back){
        userServer.reMatch(back);
    }

    @Override
    public void delMatch(UserCallBack back){
        userServer.delMatch(back);
    }

    /**
     * Forwards the id and an int status, which is not checked here.
     */
    @Override
    public void updateCarportStatus(String id, int status, UserCallBack back) {
        userServer.updateCarportStatus(id, status, back);
    }

    @Override
    public void getParkingDispatchStatus(UserCallBack back) {
        userServer.getParkingDispatchStatus(back);
    }

    @Override
    public void weChatLogin(String code, UserCallBack back) {
        // Emits an error-level log line on every call before delegating. This is the only
        // forwarding method that logs.
        Logger.e("ZHAOXY", " weChatLogin Controller");
        userServer.weChatLogin(code, back);
    }

    @Override
    public void getWeChatBindingCaptcha(String phone, UserCallBack back) {
        userServer.getWeChatBindingCaptcha(phone, back);
    }

    @Override
    public void checkWeChatBindingCaptcha(String phone, String captcha, String openId, UserCallBack back) {
        userServer.checkWeChatBindingCaptcha(phone, captcha, openId, back);
    }

    /**
     * Four Strings forwarded in the order phone, captcha, wxToken, openId, so a swapped pair would
     * compile silently.
     */
    @Override
    public void weChatRegister(String phone, String captcha, String wxToken, String openId, UserCallBack back) {
        userServer.weChatRegister(phone, captcha,wxToken, openId, back);
    }

    @Override
    public void weChatBinding(String code, UserCallBack back) {
        userServer.weChatBinding(code, back);
    }

    @Override
    public void weChatUnbinding(UserCallBack back) {
        userServer.weChatUnbinding(back);
    }

    @Override
    public void modifyReferrer(String referrerID, UserCallBack back) {
        userServer.modifyReferrer(referrerID, back);
    }

    @Override
    public void wxShareSuccess(UserCallBack back) {
        userServer.wxShareSuccess(back);
    }

    /**
     * Opens the "userInfo" file with MODE_PRIVATE through MiniApp.mContext, not the context given
     * to the constructor. Writing and reading must use the same file name and key to stay in step.
     */
    @Override
    public void saveDefaultCarNum(String carNum) {
        SharedPreferences preferences = MiniApp.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The "carNum" key is shared with getDefaultCarNum. Renaming it here without renaming it
        // there makes saved values invisible.
        editor.putString("carNum", carNum);
        // commit writes the change on the calling thread before returning. A getDefaultCarNum call
        // made afterwards therefore sees the new value.
        editor.commit();
    }

    /**
     * Reads the same file and key as saveDefaultCarNum and falls back to an empty String when
     * nothing has been saved. For example, after saveDefaultCarNum("X") this returns "X"; on a
     * fresh install it returns "".
     */
    @Override
    public String getDefaultCarNum() {
        SharedPreferences preferences = MiniApp.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getString("carNum","");
    }

    @Override
    public void wxBargainSuccess(UserCallBack back){
        // Forwards the bargain notification. Its reply arrives in onWxBargainSuccess.
        userServer.wxBargainSuccess(back);
    }

    @Override
    public void advertPage(int advertPosition, UserCallBack back) {
        // Forwards advertPosition to the server. The reply arrives in onAdvertPage as an
        // AdvertCallBack, not the AdvertListBack used by getAdvertList.
        userServer.advertPage(advertPosition,back);
    }

}
