/*
 * Implements IUserServer with method bodies that do nothing: each override returns at once, reads
 * none of its arguments and never invokes the UserCallBack it receives. UserServerFactory returns
 * this class when isRemote is false, so in that mode a caller that continues only from inside its
 * callback gets no result and no error. The only state is the Context handed to the constructor.
 * Since no method changes anything, calls can come in any order and any number of times with the
 * same effect, which is none.
 */
package com.up.uparking.bll.user.server;

import android.content.Context;

import com.up.uparking.bll.user.bean.CarportReq;
import com.up.uparking.bll.user.bean.CommentReq;
import com.up.uparking.bll.user.bean.CommonAddressReq;
import com.up.uparking.bll.user.bean.DispatchReq;
import com.up.uparking.bll.user.bean.HMatchReq;
import com.up.uparking.bll.user.bean.MyInfoReq;
import com.up.uparking.bll.user.bean.PolicyReq;
import com.up.uparking.bll.user.control.UserCallBack;

/**
 * Because this class is not abstract, each method added to IUserServer needs an override here
 * before the project compiles again.
 */
public class LocalUserServerImpl implements IUserServer {

    @SuppressWarnings("unused")
    private Context mContext;
    /**
     * The context is stored as given, with no null check, so a null context is accepted.
     */
    public LocalUserServerImpl(Context context) {
        this.mContext = context;
    }

    /**
     * No answer is sent for the phone check; callers waiting on callBack will not be notified.
     */
    @Override
    public void checkPhoneNumRegistered(String phone, UserCallBack callBack) {

    }

    @Override
    public void register(String username, String phone, String captcha, UserCallBack callBack) {

    }

    @Override
    public void getRegisterCaptcha(String phone, UserCallBack callBack) {

    }

    @Override
    public void checkRegisterCaptcha(String phone, String captcha, UserCallBack callBack) {

    }

    @Override
    public void getFindPasswordCaptcha(String phone, UserCallBack callBack) {

    }

    @Override
    public void checkFindPasswordCaptcha(String phone, String captcha, UserCallBack callBack) {

    }

    /**
     * This parameter is named password, while the interface calls the same slot captcha; the
     * argument is the same either way.
     */
    @Override
    public void findPassword(String phone, String password, UserCallBack callBack) {

    }

    /**
     * The credentials are neither checked nor kept, so no logged-in state results from this call.
     */
    @Override
    public void login(String phone, String password, UserCallBack callBack) {

    }

    @Override
    public void userVerify(String userName, int idType, String idNum, String carNo, UserCallBack callBack) {

    }

    @Override
    public void reCommit(UserCallBack callBack) {

    }

    @Override
    public void getSummaryInfo(UserCallBack callBack) {

    }

    @Override
    public void getUserInfo(UserCallBack callBack) {

    }

    @Override
    public void logout(UserCallBack callBack) {

    }

    @Override
    public void updateUserInfo(MyInfoReq myInfoReq, UserCallBack callBack) {

    }

    @Override
    public void advertPage(int position, UserCallBack callBack) {

    }

    @Override
    public void applyOut(UserCallBack callBack) {

    }

    @Override
    public void reNewToken(UserCallBack callBack) {

    }

    @Override
    public void checkTokenIdValid(UserCallBack callBack) {

    }

    /**
     * Named appId here but token in the interface; it receives the token argument.
     */
    @Override
    public void uploadPushToken(String appId, UserCallBack callBack) {

    }

    @Override
    public void getMatchData(UserCallBack callBack) {

    }

    @Override
    public void commitMatchReq(HMatchReq matchReq, UserCallBack callBack) {

    }

    @Override
    public void confirmMatch(UserCallBack callBack) {

    }

    @Override
    public void delMatch(UserCallBack callBack) {

    }

    @Override
    public void reMatch(UserCallBack callBack) {

    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword, UserCallBack callBack) {

    }

    @Override
    public void getChangePwdCaptcha(String phoneNum, UserCallBack callBack) {

    }

    @Override
    public void getChangePhoneCaptcha(String phoneNum, UserCallBack callBack) {

    }

    @Override
    public void modifyPhoneNum(String phoneNum, String captcha, String newPhoneNum, UserCallBack callBack) {

    }

    @Override
    public void modifyNickName(String nickName, UserCallBack callBack) {

    }

    @Override
    public void modifyPortrait(String portraitPath, UserCallBack callBack) {

    }

    @Override
    public void hasValidActivity(UserCallBack callBack) {

    }

    @Override
    public void modifyReferrer(String referrer, UserCallBack callBack) {

    }

    @Override
    public void weChatRegister(String openId, String phoneNum, String captcha, String unionId, UserCallBack callBack) {

    }

    @Override
    public void weChatLogin(String openId, UserCallBack callBack) {

    }

    @Override
    public void weChatUnbinding(UserCallBack callBack) {

    }

    @Override
    public void weChatBinding(String openId, UserCallBack callBack) {

    }

    @Override
    public void getWeChatBindingCaptcha(String phoneNum, UserCallBack callBack) {

    }

    @Override
    public void checkWeChatBindingCaptcha(String openId, String phoneNum, String code, UserCallBack callBack) {

    }

    @Override
    public void bindingPhone(String openId, String phoneNum, String captcha, String unionId, String bindId, UserCallBack callBack) {

    }

    @Override
    public void getMsgFromWx(String openId, String appId, String imgUrl, UserCallBack callBack) {

    }

    @Override
    public void wxShareSuccess(UserCallBack callBack) {

    }

    /**
     * Named cellphone here, but this slot carries the openId passed through the interface.
     */
    @Override
    public void getWXAccountInfo(String cellphone, UserCallBack callBack) {

    }

    @Override
    public void wxBargainSuccess(UserCallBack callBack) {

    }

    @Override
    public void getUserRewardAccount(UserCallBack callBack) {

    }

    /**
     * Named phone here, but this slot carries the id passed through the interface.
     */
    @Override
    public void pickupRedPackage(String phone, UserCallBack callBack) {

    }

    /**
     * Any pageNo and pageSize, including zero or negative values, are accepted and have no effect.
     */
    @Override
    public void getRedPackageListToPickup(int pageNo, int pageSize, UserCallBack callBack) {

    }

    @Override
    public void hasRedPackageToPickup(UserCallBack callBack) {

    }

    @Override
    public void getWithdrawCaptcha(String phoneNum, UserCallBack callBack) {

    }

    /**
     * Named phoneNum here, but this slot carries the accNo passed through the interface.
     */
    @Override
    public void checkWithdrawCaptcha(String phoneNum, String captcha, UserCallBack callBack) {

    }

    @Override
    public void getRedPackageRecord(int pageNo, int pageSize, UserCallBack callBack) {

    }

    @Override
    public void myCarportList(UserCallBack callBack) {

    }

    @Override
    public void deleteCarport(String switchAddrId, UserCallBack callBack) {

    }

    /**
     * A null carportReq causes no exception, since the bean is never dereferenced.
     */
    @Override
    public void addCarport(CarportReq carportReq, UserCallBack callBack) {

    }

    @Override
    public void carportDetail(String switchAddrId, UserCallBack callBack) {

    }

    /**
     * status is not range-checked, because it is never read.
     */
    @Override
    public void updateCarportStatus(String switchAddrId, int status, UserCallBack callBack) {

    }

    @Override
    public void closeCarport(String switchAddrId, UserCallBack callBack) {

    }

    @Override
    public void openCarport(String switchAddrId, UserCallBack callBack) {

    }

    @Override
    public void getAdvertList(int type, UserCallBack callBack) {

    }

    @Override
    public void getCommonAddressList(UserCallBack callBack) {

    }

    /**
     * The address bean is neither validated nor saved, so a later getCommonAddressList here
     * returns nothing through its callback.
     */
    @Override
    public void saveCommonAddress(CommonAddressReq commonAddressReq, UserCallBack callBack) {

    }

    @Override
    public void filterParkinglot(String centerLocLat, String centerLocLon, UserCallBack callBack) {

    }

    @Override
    public void getUseCouponsList(String couponIds, UserCallBack callBack) {

    }

    @Override
    public void myCouponsList(UserCallBack callBack) {

    }

    @Override
    public void myCarList(UserCallBack callBack) {

    }

    @Override
    public void addCar(String carNum, UserCallBack callBack) {

    }

    @Override
    public void deleteCar(String carNum, UserCallBack callBack) {

    }

    @Override
    public void getParkingDispatchStatus(UserCallBack callBack) {

    }

    /**
     * dispatchReq is ignored, so getParkingDispatchStatus in this class cannot report a dispatch
     * opened here.
     */
    @Override
    public void openDispatch(DispatchReq dispatchReq, UserCallBack callBack) {

    }

    @Override
    public void closeDispatch(UserCallBack callBack) {

    }

    @Override
    public void reflushDispatch(UserCallBack callBack) {

    }

    @Override
    public void getDispatchInfo(UserCallBack callBack) {

    }

    @Override
    public void getCommentData(UserCallBack callBack) {

    }

    @Override
    public void comment(CommentReq commentReq, UserCallBack callBack) {

    }

    @Override
    public void myAdviseList(int pageNum, int pageSize, UserCallBack callBack) {

    }

    @Override
    public void getGrabOrder(String orderID, UserCallBack callBack) {

    }

    @Override
    public void confirmGrabOrder(String orderID, UserCallBack callBack) {

    }

    @Override
    public void cancelGrabOrder(String orderID, UserCallBack callBack) {

    }

    /**
     * The overrides may appear in any order; only the signature has to match IUserServer,
     * including the parkingGrabOder spelling.
     */
    @Override
    public void parkingGrabOder(String orderID, UserCallBack callBack) {

    }

    @Override
    public void getGrabOrderList(UserCallBack callBack) {

    }

    @Override
    public void addPublishPolicy(PolicyReq policyReq, UserCallBack callBack) {

    }

    /**
     * onOff is ignored, so any int value is accepted.
     */
    @Override
    public void togglePolicyStatus(String policyItemId, int onOff, UserCallBack callBack) {

    }

    @Override
    public void deletePublishPolicy(String policyItemId, UserCallBack callBack) {

    }

    @Override
    public void getPublishPolicyList(String switchAddrId, UserCallBack callBack) {

    }

}
