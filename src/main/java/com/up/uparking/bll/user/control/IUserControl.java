/*
 * Declares the user-module operations a caller can request: registration, login and captcha
 * checks, carports and dispatch, grab orders, WeChat binding and login, red packages, matching,
 * cars, coupons, profile changes, common addresses and publish policies. Every request method
 * returns void and takes a UserCallBack as its last parameter, so no result comes back from the
 * call itself and it must arrive through that object. getDefaultCarNum and saveDefaultCarNum are
 * the only members without a callback. Most identifiers are passed as Strings, and several
 * requests bundle their fields into request beans such as DispatchReq, CarportReq or PolicyReq.
 */
package com.up.uparking.bll.user.control;

import com.up.uparking.bll.user.bean.CarportReq;
import com.up.uparking.bll.user.bean.CommentReq;
import com.up.uparking.bll.user.bean.CommonAddressReq;
import com.up.uparking.bll.user.bean.DispatchReq;
import com.up.uparking.bll.user.bean.HMatchReq;
import com.up.uparking.bll.user.bean.MyInfoReq;
import com.up.uparking.bll.user.bean.PolicyReq;

/**
 * desc : 用户模块业务逻辑接口
 *
 */
public interface IUserControl {

	/**
	 * token 校验和续签
	 */
	 void reNewToken(UserCallBack ucb);

	/**
	 * 注册
	 * @param phoneNum
	 * @param password
	 * @param captcha
	 * @param ucb
	 */
    void register(String phoneNum,String password,String captcha,UserCallBack ucb);
    
    /**
     * 微信注册
     */
    void weChatRegister(String phoneNum,String captcha,String password,String openId,UserCallBack ucb);
    
    /**
     * 登录
     */
    void login(String phoneNum,String password,UserCallBack ucb);
    
    /**
     * 找回密码
     */
    void findPassword(String phoneNum,String password,UserCallBack ucb);
    
    /**
     * 获取广告列表
     */
    void getAdvertList(int type, UserCallBack ucb);
    
    /**
     * 广告点击
     */
    void advertPage(int id, UserCallBack ucb);
    
    /**
     * 获取微信信息
     */
    void getMsgFromWx(String appId,String code,String state, UserCallBack ucb);
    
    /**
     * 校验Token
     */
    void checkTokenIdValid(UserCallBack ucb);
    
    /**
     * 用户绑定信息更新(实名认证)
     */
    void userVerify(String realName, int identityType, String identityCode, String bankNo, UserCallBack ucb);
    
    /**
     * 绑定微信手机号
     */
    void bindingPhone(String phoneNum, String captcha, String unionid, String openid, String headimgurl, UserCallBack ucb);

    /**
     * 上传PushToken
     * @param token
     * @param ucb
     */
    void uploadPushToken(String token, UserCallBack ucb);

    /**
     * 我的车位
     */
    void myCarportList(UserCallBack ucb);
    void reflushDispatch(UserCallBack ucb);
    /**
     * Sets a carport's status through a plain int, alongside the dedicated closeCarport and
     * openCarport calls, which take only the carport id.
     */
    void updateCarportStatus(String carportId, int status, UserCallBack ucb);
    void getParkingDispatchStatus(UserCallBack ucb);
    void getSummaryInfo(UserCallBack ucb);
    void getGrabOrderList(UserCallBack ucb);
    /**
     * A grab starts from a parking lot id, whereas cancelGrabOrder, getGrabOrder and
     * confirmGrabOrder identify the order by orderId.
     */
    void parkingGrabOder(String parkingLotId, UserCallBack ucb);
    void cancelGrabOrder(String orderId, UserCallBack ucb);
    void getGrabOrder(String orderId, UserCallBack ucb);
    /**
     * Opening dispatch needs a DispatchReq bean, while closeDispatch takes nothing but the
     * callback.
     */
    void openDispatch(DispatchReq req, UserCallBack ucb);
    void closeDispatch(UserCallBack ucb);
    void confirmGrabOrder(String orderId, UserCallBack ucb);
    void closeCarport(String carportId, UserCallBack ucb);
    void openCarport(String carportId, UserCallBack ucb);
    void deleteCarport(String carportId, UserCallBack ucb);
    void addCarport(CarportReq req, UserCallBack ucb);
    void carportDetail(String carportId, UserCallBack ucb);
    void getDispatchInfo(UserCallBack ucb);
    void getCommonAddressList(UserCallBack ucb);
    void getWithdrawCaptcha(String phoneNum, UserCallBack ucb);
    void checkWithdrawCaptcha(String phoneNum,String captcha, UserCallBack ucb);
    /**
     * weChatBinding, weChatLogin and checkWeChatBindingCaptcha each take a code string;
     * checkWeChatBindingCaptcha needs it together with the phone number and the captcha.
     */
    void weChatBinding(String code, UserCallBack ucb);
    void getWeChatBindingCaptcha(String phoneNum, UserCallBack ucb);
    void checkWeChatBindingCaptcha(String phoneNum,String captcha,String code, UserCallBack ucb);
    void applyOut(UserCallBack ucb);
    void getUserRewardAccount(UserCallBack ucb);
    void weChatLogin(String code, UserCallBack ucb);
    void weChatUnbinding(UserCallBack ucb);
    void wxShareSuccess(UserCallBack ucb);
    void wxBargainSuccess(UserCallBack ucb);
    /**
     * The WeChat account lookup is keyed by openId, the same kind of value weChatRegister takes.
     */
    void getWXAccountInfo(String openId, UserCallBack ucb);
    void hasValidActivity(UserCallBack ucb);
    void hasRedPackageToPickup(UserCallBack ucb);
    void pickupRedPackage(String redPackageId, UserCallBack ucb);
    /**
     * Red-package listing and records page by pageNo and pageSize, as myAdviseList does; the
     * interface fixes neither the first page number nor a size limit.
     */
    void getRedPackageListToPickup(int pageNo, int pageSize, UserCallBack ucb);
    void getRedPackageRecord(int pageNo, int pageSize, UserCallBack ucb);

    void getCommentData(UserCallBack ucb);
    /**
     * Only commitMatchReq carries match details, in an HMatchReq. reCommit, getMatchData, reMatch,
     * delMatch and confirmMatch take no id, so the caller does not name which match they act on.
     */
    void commitMatchReq(HMatchReq req, UserCallBack ucb);
    void reCommit(UserCallBack ucb);
    void getMatchData(UserCallBack ucb);
    void reMatch(UserCallBack ucb);
    void delMatch(UserCallBack ucb);
    void confirmMatch(UserCallBack ucb);
    void comment(CommentReq req, UserCallBack ucb);

    /**
     * 我的车辆
     */
    void myCarList(UserCallBack ucb);
    /**
     * A car is added by its car number but deleted by carId, so callers need the id from the car
     * list before they can delete.
     */
    void addCar(String carNum, UserCallBack ucb);
    void deleteCar(String carId, UserCallBack ucb);
    /**
     * These two are the only members without a UserCallBack. getDefaultCarNum hands its String
     * straight back to the caller instead of through a callback.
     */
    String getDefaultCarNum();
    void saveDefaultCarNum(String carNum);

    /**
     * 我的优惠券
     */
    void myCouponsList(UserCallBack ucb);
    /**
     * Coupon filtering takes orderType as a String, unlike the int-typed selectors elsewhere, such
     * as getAdvertList's type.
     */
    void getUseCouponsList(String orderType, UserCallBack ucb);

    /**
     * 修改我的信息
     */
    void updateUserInfo(MyInfoReq req, UserCallBack ucb);

    /**
     * 我的反馈列表
     */
    void myAdviseList(int pageNo, int pageSize, UserCallBack ucb);

    /**
     * 获取我的信息详情
     */
    void getUserInfo(UserCallBack ucb);

    /**
     * 更换手机号验证码获取
     */
    void getChangePhoneCaptcha(String phoneNum, UserCallBack ucb);
    /**
     * 修改手机号码
     */
    void modifyPhoneNum(String phoneNum, String captcha, String phoneNumChange, UserCallBack ucb);

    /**
     * 修改密码
     */
    void modifyPassword(String pwd, String pwdChange, UserCallBack ucb);
    /**
     * 获取修改密码的验证码
     */
    void getChangePwdCaptcha(String phoneNum, UserCallBack ucb);

    /**
     * 修改昵称
     */
    void modifyNickName(String nickName, UserCallBack ucb);

    /**
     * 退出登录
     */
    void logout(UserCallBack ucb);

    /**
     * 修改推荐人
     */
    void modifyReferrer(String phoneNum, UserCallBack ucb);

    /**
     * 修改头像
     */
    void modifyPortrait(String portraitUrl, UserCallBack ucb);

    void saveCommonAddress(CommonAddressReq req, UserCallBack ucb);
    /**
     * Filters parking lots by a city code together with a parking name; both are passed as
     * Strings.
     */
    void filterParkinglot(String cityCode, String parkingName, UserCallBack ucb);
    /**
     * Policies are keyed by parkingLotId for listing, deleting and toggling. Adding instead takes
     * a PolicyReq, and togglePolicyStatus also takes an int status.
     */
    void getPublishPolicyList(String parkingLotId, UserCallBack ucb);
    void addPublishPolicy(PolicyReq req, UserCallBack ucb);
    void deletePublishPolicy(String parkingLotId, UserCallBack ucb);
    void togglePolicyStatus(String parkingLotId, int status, UserCallBack ucb);

    /**
     * 检查手机号是否被注册
     * @param phoneNum
     */
    void checkPhoneNumRegistered(String phoneNum,UserCallBack ucb);
    
    /**
     * 获取注册验证码
     */
    void getRegisterCaptcha(String phoneNum,UserCallBack ucb);
    
    /**
     * 获取忘记密码验证码
     */
    void getFindPasswordCaptcha(String phoneNum,UserCallBack ucb);
    
    /**
     * 校验注册验证码是否正确
     */
    void checkRegisterCaptcha(String phoneNum,String captcha,UserCallBack ucb);
    
    /**
     * 校验忘记密码验证码是否正确
     */
    void checkFindPasswordCaptcha(String phoneNum,String captcha,UserCallBack ucb);
}
