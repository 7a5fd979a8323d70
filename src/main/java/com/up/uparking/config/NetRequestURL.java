/*
 * Server endpoints and a few global switches for the app, all held as public static fields. The
 * base addresses and the two socket hosts are read from JVM system properties, with built-in
 * defaults. Every other string constant is one of those bases joined with a fixed path. Because
 * the bases are not final, the derived constants are not compile-time constants. They are built
 * once, in declaration order, when the class initializes. A property override must therefore be
 * set before the class is first used, and assigning a base later leaves the already-built derived
 * strings unchanged.
 */
package com.up.uparking.config;

/**
 * 用于网络请求的 url 地址封装
 */

public class NetRequestURL {

    /**
     * 是否是测试状态
     */
    public static boolean isTest = false;

    /**
     * Public and non-final, so any class can replace it at runtime; no constant in this class is
     * derived from it.
     */
    public static String md5Key = "YOUR_MD5_KEY";
    /**
     * 是否是接口调用成功
     */
    public static int statusSuccess = 0;
    /**
     * 每次请求获取的最大数
     */
    public static int limitCount = 20;
    /**
     * 接口地址
     */
    public static String URL = System.getProperty("uparking.url", "https://apis.parkapp.example/app");
    /**
     * Taken from system property uparking.inviteurl, else the default. invitationUrl and
     * registrationUrl end in "aff=", so the caller appends the invite code directly; appending K7,
     * for example, yields a string ending in /registration?aff=K7.
     */
    public static String INVITEURL = System.getProperty("uparking.inviteurl", "https://invites.parkapp.example");
    /**
     * Taken from uparking.bargainurl. Only bargainIndexUrl uses it, and that string ends in
     * "billOid=", so a bill id is appended directly; appending 1024 gives one ending in
     * /bargain/index.html?billOid=1024.
     */
    public static String BARGAINURL = System.getProperty("uparking.bargainurl", "https://www.parkapp.example");
    /**
     * Taken from uparking.imgurl. Only uploadImg is built on it, so image uploads can target a
     * different host from the API base that uploadImgFile uses.
     */
    public static String IMGURL = System.getProperty("uparking.imgurl", "https://imgs.parkapp.example");
    /**
     * Taken from uparking.htmlurl. The agreement page constants below add paths that start with
     * "/", so an override value should not end in a slash, or the joined string contains "//".
     */
    public static String HTMLURL = System.getProperty("uparking.htmlurl", "https://www.parkapp.example/doc");
    /**
     * Unlike the HTTP bases, its default ends in a slash. No constant here is built from it, so
     * callers read it whole, and a later reassignment is seen by every read made after that.
     */
    public static String SOCKET_SERVER = System.getProperty("uparking.socket", "https://socket.parkapp.example/");
    /**
     * 接单 请求服务端
     */
    public static String GRABORDERSOCKET_SERVER = System.getProperty("uparking.graborder.socket", "https://www.parkapp.example:6000/");
    //判断是都允许启用flurry
    public static boolean isFlurryEnable = true;

    //用户协议
    public static final String userProtocol = HTMLURL + "/yhxy.htm";
    //隐私协议
    public static final String privateProtocol = HTMLURL + "/ysxy.htm";
    //充值协议
    public static final String chargeProtocol = HTMLURL + "/czxy.htm";
    //优惠券协议
    public static final String couponsProtocol = HTMLURL + "/yhqxy.htm";
    //客户邀请h5页面
    public static final String invitationUrl = INVITEURL + "/invitation?aff=";
    //用户点击邀请码 进入注册页面
    public static final String registrationUrl = INVITEURL + "/registration?aff=";

    //砍价h5页面
    public static final String bargainIndexUrl = BARGAINURL + "/bargain/index.html?billOid=";

    //活动相关协议
    public static final String activityUrl = HTMLURL + "/yhxy.htm";
    //订单相关协议
    public static final String orderUrl = HTMLURL + "/yhxy.htm";


    //上传图片
    public static final String uploadImgFile = URL + "/common/upload/uploadFile.do";
    /**
     * Sits under /sys/code, whereas getAboutInfo and getAdvertList sit directly under /sys.
     */
    public static final String checkIsNewVersion = URL + "/sys/code/checkIsNewVersion";
    /**
     * Pairs with myAdviseList, which reads feedback back from /user/getFeedbackList.
     */
    public static final String feedback = URL + "/user/addFeedback";
    /**
     * The only endpoint under /home.
     */
    public static final String uploadLog = URL + "/home/sync";
    /**
     * Unlike uploadImgFile, this path has no ".do" suffix and is resolved against IMGURL rather
     * than URL.
     */
    public static final String uploadImg = IMGURL + "/fdfs/upload";

    //获取关于信息
    public static final String getAboutInfo = URL + "/sys/getConnectionInfo";


    //微信相关
    public static final String getMsgFromWx = URL + "/auth/login/weixin";
    //微信登录之后，没有绑定手机号，绑定手机号
    public static final String bindingPhone = URL + "/auth/phone_band/weixin";

    //用户模块
    public static final String getFindPasswordCaptcha = URL + "/user/getFindPasswordCaptcha";
    /**
     * The server path is getRegisterVerifyCode, not the field name, so search by path when tracing
     * requests.
     */
    public static final String getRegisterCaptcha = URL + "/user/getRegisterVerifyCode";
    /**
     * Server path getModifyPhoneNumCaptcha; the matching change request goes to modifyPhoneNum.
     */
    public static final String getChangePhoneCaptcha = URL + "/user/getModifyPhoneNumCaptcha";
    /**
     * Server path getModifyPasswordCaptcha; the matching change request goes to modifyPassword.
     */
    public static final String getChangePwdCaptcha = URL + "/user/getModifyPasswordCaptcha";
    /**
     * Checks the current token; tokenIdRenewal is the separate endpoint that extends it.
     */
    public static final String checkTokenIdValid = URL + "/user/checkTokenIdValid";
    /**
     * Phone-number lookup under /user, distinct from the captcha endpoints around it.
     */
    public static final String checkPhoneNumRegistered = URL + "/user/checkPhoneNumRegistered";
    /**
     * Together with getRegisterCaptcha and register, this forms the registration group of
     * endpoints.
     */
    public static final String checkRegisterCaptcha = URL + "/user/checkRegisterCaptcha";
    public static final String register = URL + "/user/register";
    /**
     * login and logout share the /user prefix with the rest of the account endpoints.
     */
    public static final String login = URL + "/user/login";
    public static final String logout = URL + "/user/logout";
    /**
     * Belongs with getFindPasswordCaptcha and findPassword in the password recovery group.
     */
    public static final String checkFindPasswordCaptcha = URL + "/user/checkFindPasswordCaptcha";
    /**
     * Phone change endpoint, the counterpart of getChangePhoneCaptcha.
     */
    public static final String modifyPhoneNum = URL + "/user/modifyPhoneNum";
    /**
     * Password change for a known user, separate from findPassword, which is the recovery path.
     */
    public static final String modifyPassword = URL + "/user/modifyPassword";
    public static final String findPassword = URL + "/user/findPassword";
    /**
     * Full user profile; getSummaryInfo below is a separate /user endpoint.
     */
    public static final String getUserInfo = URL + "/user/getUserInfo";
    public static final String getSummaryInfo = URL + "/user/getSummaryInfo";
    /**
     * The path spells it modifyNickname with a lower-case n, unlike the field name; keep the path
     * spelling when editing.
     */
    public static final String modifyNickName = URL + "/user/modifyNickname";
    //修改用户头像
    public static final String modifyPortrait = URL + "/user/modifyPortrait";
    //上传推送token
    public static final String pushToken = URL + "/user/uploadPushToken";
    /**
     * Verification endpoint under /user, built from the API base like the others.
     */
    public static final String userVerify = URL + "/user/userVerify";
    //更新推送token
    public static final String updateUserInfo = URL + "/user/auth/pushtoken";

    //获取车列表
    public static final String myCarList = URL + "/user/myCarList";
    //添加车
    public static final String addCar = URL + "/user/addCar";
    //根据车id删除车
    public static final String deleteCar = URL + "/user/deleteCar";
    //获取车位列表
    public static final String myCarportList = URL + "/user/myCarportList";
    //车位详情
    public static final String carportDetail = URL + "/user/carportDetail";
    //添加车泊位
    public static final String addCarport = URL + "/user/addCarport";
    //搜索车位时，获取停车场列表
    public static final String filterParkinglot = URL + "/user/filterParkinglot";
    //根据泊位id删除泊位
    public static final String deleteCarport = URL + "/user/deleteCarport";
    //打开泊位
    public static final String openCarport = URL + "/park/openCarport";
    //关闭泊位
    public static final String closeCarport = URL + "/park/closeCarport";
    //获取地址列表
    public static final String getCommonAddressList = URL + "/user/getCommonAddressList";
    //添加地址
    public static final String saveCommonAddress = URL + "/user/saveCommonAddress";
    //添加离场发布政策
    public static final String addPublishPolicy = URL + "/user/addPublishPolicy";
    //删除离场发布政策
    public static final String deletePublishPolicy = URL + "/user/deletePublishPolicy";
    //开启/关闭离场发布政策
    public static final String togglePolicyStatus = URL + "/user/togglePolicyStatus";
    //获取离场发布政策
    public static final String getPublishPolicyList = URL + "/user/getPublishPolicyList";
    //tokenid续期
    public static final String tokenIdRenewal = URL + "/user/tokenIdRenewal";
    //获取反馈列表
    public static final String myAdviseList = URL + "/user/getFeedbackList";
    //提现获取验证码
    public static final String getWithdrawCaptcha = URL + "/user/getBindingAccountCaptcha";
    //检验提现验证码
    public static final String checkWithdrawCaptcha = URL + "/user/checkBindingAccountCaptcha";


    //获取用户微信账号信息
    public static final String getWXAccountInfo = URL + "/account/getWeixinInfo";

    //用于用户红包相关的接口
    //是否有可拆红包
    public static final String hasRedPackageToPickup = URL + "/account/hasRedPackageToPickup";
    //获取可拆红包列表
    public static final String getRedPackageListToPickup = URL + "/account/getRedPackageListToPickup";
    //拆红包
    public static final String pickupRedPackage = URL + "/account/pickupRedPackage";
    //获取红包记录
    public static final String getRedPackageRecord = URL + "/account/getRedPackageRecord";
    //获取奖励账户信息
    public static final String getUserRewardAccount = URL + "/account/getUserRewardAccount";


    //判断是否有有效活动
    public static final String hasValidActivity = URL + "/user/getFeedbackList";


    //获取调度数据
    public static final String getDispatchInfo = URL + "/dispatch/getDispatchInfo";
    //开启调度
    public static final String openDispatch = URL + "/dispatch/openDispatch";
    //关闭调度
    public static final String closeDispatch = URL + "/dispatch/closeDispatch";
    //获取抢单列表
    public static final String getGrabOrderList = URL + "/dispatch/getGrabOrderList";
    //刷新调度
    public static final String reflushDispatch = URL + "/dispatch/reflushDispatch";
    //确认抢单
    public static final String confirmGrabOrder = URL + "/dispatch/confirmGrabOrder";
    //获取抢单信息
    public static final String getGrabOrder = URL + "/dispatch/getGrabOrder";
    //取消抢单
    public static final String cancelGrabOrder = URL + "/dispatch/cancelGrabOrder";
    //确认停车
    public static final String parkingGrabOder = URL + "/dispatch/parkingGrabOder";
    //申请离场
    public static final String applyOut = URL + "/dispatch/applyOut";

    //获取我得优惠券列表
    public static final String myCouponsList = URL + "/coupon/getCouponList";
    // 获取可用优惠券列表
    public static final String getUseCouponsList = URL + "/coupon/getCouponOrder";
    //获取评论标签数据
    public static final String getCommentData = URL + "/grade/getGradeReason";
    //提交评论
    public static final String comment = URL + "/grade/addGradeDriver";
    //获取广告列表
    public static final String getAdvertList = URL + "/sys/getAdvertList";

    //获取移车求助列表内容
    public static final String getMatchData = URL + "/help/getMatchData";
    //提交移车求助
    public static final String commitMatchReq = URL + "/help/commitMatchReq";
    //重新提交移车求助
    public static final String reCommit = URL + "/help/reCommit";
    //确认匹配
    public static final String confirmMatch = URL + "/help/confirmMatch";
    //重新匹配移车
    public static final String reMatch = URL + "/help/reMatch";
    //取消移车
    public static final String delMatch = URL + "/help/delMatch";
    //占用泊位修改泊位状态
    public static final String updateCarportStatus = URL + "/help/updateCarportStatus";
    //获取停车场是否调度
    public static final String getParkingDispatchStatus = URL + "/park/getParkingDispatchStatus";

    //微信登录验证
    public static final String weChatLogin = URL + "/user/weChatLogin";
    //获取微信绑定验证码
    public static final String getWeChatBindingCaptcha = URL + "/user/getWeChatBindingCaptcha";
    //校验微信绑定类型验证码
    public static final String checkWeChatBindingCaptcha = URL + "/user/checkWeChatBindingCaptcha";
    //微信登录注册
    public static final String weChatRegister = URL + "/user/weChatRegister";
    //绑定微信
    public static final String weChatBinding = URL + "/user/weChatBinding";
    //解绑微信
    public static final String weChatUnbinding = URL + "/user/weChatUnbinding";
    //修改邀请码
    public static final String modifyReferrer = URL + "/user/modifyReferrer";
    //微信分享成功后回调
    public static final String wxShareSuccess = URL + "/user/shareFinish";
    //微信分享成功后砍价回调
    public static final String wxBargainSuccess = URL + "/user/shareBargain";
    //主页广告图
    public static final String advertPage = URL + "/user/getflashpic";


    //上传导航停车场信息
    public static final String uploadParkingLotInfo = URL + "/park/uploadNaviInfo";
    //    获取周围停车场列表
    public static final String getAroundParkingLotList = URL + "/park/getAroundParkingLotList";
    //    获取停车场详情
    public static final String getParkingLotInfo = URL + "/park/getParkingLotInfo";
    //    上传停车导航信息
    public static final String uploadNaviInfo = URL + "/park/uploadNaviInfo";
    //    上传停车导航轨迹
    public static final String uploadNaviTrack = URL + "/park/uploadNaviTrack";
    //    获取停车记录
    public static final String getParkingRecordList = URL + "/park/getMyParkingListByPage";

    //获取最近一次停车记录
    public static final String getLatestParkingRecordInfo = URL + "/park/getLatestParkingRecordInfo";
    //    评论停车场
    public static final String commentParking = URL + "carport/ajaxAddCarport.do";
    //    获取停车场评论列表
    public static final String getParkingCommentsList = URL + "carport/ajaxAddCarport.do";

    //预定停车
    public static final String bookingParking = URL + "/park/bookingPark";
    //获取我当前的停车信息
    public static final String getMyNowParking = URL + "/park/getMyNowParking";
    //取消预定停车
    public static final String cancelBookingParking = URL + "/park/cancelBookingPark";
    //进场
    public static final String inPark = URL + "/park/inPark";
    //离场
    public static final String outPark = URL + "/park/outPark";

    //获取月租车记录
    public static final String myMonthlyRentInfo = URL + "/park/getParkMonthlyByPhone";
    //    获取月租车存储信息
    public static final String myMonthlyRentDetail = URL + "/park/getParkMonthlyByOid";
    //月付
    public static final String payMonthlyRent = URL + "/account/payMonthly";
    //    获取包月列表
    public static final String getMonthlyRentParkList = URL + "/park/getAllMonthlyPark";
    //    获取包月停车场详情
    public static final String getMonthlyRentParkDetail = URL + "/park/getParkMonthlyByOid";
    //获取停车场异常信息
    public static final String getParkAdviseData = URL + "/park/getParkErrorInfo";
    //提交停车场异常信息
    public static final String commitParkAdvise = URL + "/park/submitParkErrorInfo";
    //获取占用泊位列表
    public static final String getOccupyCarportList = URL + "/park/getOccupyCarportList";
    //进场绑定泊位
    public static final String bindCarport = URL + "/park/inParkBindCarport";
    //获取欠费的账单信息
    public static final String getBillList = URL + "/park/getNoPayParkingList";
    //获取钱包余额
    public static final String getWalletBalance = URL + "/account/getWalletBalance";
    //获取钱包收益明细
    public static final String getWalletDetail = URL + "/account/getWalletDetail";
    //钱包充值
    public static final String rechangeWallet = URL + "/account/rechangeWallet";
    //钱包提现
    public static final String withdrawWallet = URL + "/account/withdrawWallet";
    //提现明细
    public static final String profitDetail = URL + "/account/getProfitDetail";
    //绑定提现账号
    public static final String bindAccount = URL + "/account/bindAccount";

    //获取已绑账号信息
    public static final String getBindingAccount = URL + "/account/getBindAccount";

    //获取支付宝签名
    public static final String getAlipaySignature = URL + "/account/alipaySignature";

    //获取订单详情信息
    public static final String getBillInfo = URL + "/account/getNoPayParkBill";
    /**
     * Variant of getBillInfo: both sit under /account, with this one ending in
     * getNoPayBillByParking instead of getNoPayParkBill.
     */
    public static final String getBillInfoByParking = URL + "/account/getNoPayBillByParking";
    //确认支付
    public static final String pay = URL + "/account/payPark";
    //获取订单id
    public static final String noPayOrder = URL + "/getMyNowParking";
    //优惠券
    public static final String dealSelectCoupon = URL + "/account/dealSelectCoupon";
    //查看账单详情
    public static final String getBillDetail = URL + "/account/getBillDetail";
    //意见反馈
    public static final String feedbackBillByOid = URL + "/account/feedbackBillByOid";
    //充值
    public static final String chargeByTfIcloud = URL + "/account/chargeByTfIcloud";


}
