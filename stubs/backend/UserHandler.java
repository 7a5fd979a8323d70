/*
 * Stand-in for the app's backend, user area: SMS codes (answered in context.captcha, no SMS
 * is sent), register / login / tokens, profile, WeChat login and binding, cars, carports
 * and their leave policies, common addresses.
 */
package backend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Random;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import static backend.BackendServer.arr;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class UserHandler implements BackendServer.Area {

    private final BackendServer srv;
    private final Random random = new Random();

    UserHandler(BackendServer srv) {
        this.srv = srv;
    }

    @Override
    public ObjectNode handle(String path, Req r) {
        Store s = srv.store;
        switch (path) {
            // ---- SMS codes ----
            case "/user/getRegisterVerifyCode": {
                String phone = phone(r, "MobilePhoNum");
                if (s.userByPhone(phone) != null) {
                    throw new Fail("001002", "该手机号已注册,请直接登录");
                }
                return captcha(s, "register", phone);
            }
            case "/user/getFindPasswordCaptcha": {
                String phone = phone(r, "phoneNum");
                registered(s, phone);
                return captcha(s, "find", phone);
            }
            case "/user/getModifyPhoneNumCaptcha": {
                r.user();
                String phone = phone(r, "phoneNum");
                if (s.userByPhone(phone) != null) {
                    throw new Fail("001002", "该手机号已注册");
                }
                return captcha(s, "modifyPhone", phone);
            }
            case "/user/getModifyPasswordCaptcha": {
                Store.User u = r.user();
                return captcha(s, "modifyPassword", u.phone);
            }
            case "/user/getWeChatBindingCaptcha":
                return captcha(s, "wechat", phone(r, "phoneNum"));
            case "/user/getBindingAccountCaptcha": {
                Store.User u = r.user();
                String phone = phone(r, "phoneNum");
                if (!phone.equals(u.phone)) {
                    throw new Fail("001001", "请使用账号绑定的手机号");
                }
                return captcha(s, "bindAccount", phone);
            }
            case "/user/checkBindingAccountCaptcha": {
                Store.User u = r.user();
                check(s, "bindAccount", r.p("phoneNum"), r.p("captcha"));
                u.bindVerifiedUntil = s.now() + 1800;
                ObjectNode c = obj();
                c.put("checkResult", true);
                return ok(c);
            }

            // ---- register, login, tokens ----
            case "/user/checkPhoneNumRegistered": {
                String phone = phone(r, "phoneNum");
                ObjectNode c = obj();
                c.put("phoneNumStatus", s.userByPhone(phone) == null ? 0 : 1);
                return ok(c);
            }
            case "/user/checkRegisterCaptcha": {
                String phone = phone(r, "phoneNum");
                check(s, "register", phone, r.p("captcha"));
                ObjectNode c = obj();
                c.put("registerToken", pending(s, "register", phone, ""));
                return ok(c);
            }
            case "/user/register": {
                String[] p = takePending(s, r.p("registerToken"), "register");
                return ok(tokenOf(s, register(s, p[1], r)));
            }
            case "/user/login": {
                String phone = phone(r, "phoneNum");
                Store.User u = registered(s, phone);
                if (u.password.isEmpty() || !u.password.equals(r.p("password"))) {
                    throw new Fail("001006", "密码错误");
                }
                return ok(tokenOf(s, u));
            }
            case "/user/logout": {
                Store.User u = r.who();                      // the app clears its token first, so usually none
                if (u != null) {
                    s.tokens.remove(r.token);
                }
                return ok();
            }
            case "/user/checkTokenIdValid": {
                ObjectNode c = obj();
                c.put("validStatus", r.who() == null ? 0 : 1);
                return ok(c);
            }
            case "/user/tokenIdRenewal":
                r.user();
                s.tokenExpiry.put(r.token, s.now() + Store.TOKEN_LIFE);
                return ok();
            case "/user/checkFindPasswordCaptcha": {
                String phone = phone(r, "phoneNum");
                registered(s, phone);
                check(s, "find", phone, r.p("captcha"));
                ObjectNode c = obj();
                c.put("findPasswordToken", pending(s, "find", phone, ""));
                return ok(c);
            }
            case "/user/findPassword": {
                String[] p = takePending(s, r.p("findPasswordToken"), "find");
                Store.User u = s.userByPhone(p[1]);
                u.password = r.need("newPassword", "请输入新密码");
                s.revokeTokens(u.id);
                return ok(tokenOf(s, u));
            }
            case "/user/modifyPassword": {
                Store.User u = r.user();
                if (!u.password.equals(r.p("oldPassword"))) {
                    throw new Fail("001006", "旧密码错误");
                }
                u.password = r.need("newPassword", "请输入新密码");
                return ok();
            }
            case "/user/modifyPhoneNum": {
                Store.User u = r.user();
                String phone = phone(r, "phoneNum");
                if (!u.password.equals(r.p("password"))) {
                    throw new Fail("001006", "密码错误");
                }
                if (s.userByPhone(phone) != null) {
                    throw new Fail("001002", "该手机号已注册");
                }
                check(s, "modifyPhone", phone, r.p("captcha"));
                for (Store.Monthly m : s.monthlies.values()) {
                    if (m.phone.equals(u.phone)) {
                        m.phone = phone;
                    }
                }
                u.phone = phone;
                return ok();
            }

            // ---- profile ----
            case "/user/getUserInfo": {
                Store.User u = r.user();
                ObjectNode c = obj();
                c.put("nickname", u.nickname);
                c.put("realName", u.realName);
                c.put("certStatus", u.certStatus);
                c.put("phone", u.phone);
                c.put("portrait", u.portrait);
                c.put("openid", u.openid);
                c.put("referrer", u.referrer);
                return ok(c);
            }
            case "/user/getSummaryInfo": {
                Store.User u = r.user();
                int coupons = 0;
                for (Store.Coupon cp : s.coupons) {
                    if (cp.userId.equals(u.id) && cp.usedAt == 0 && cp.expireAt > s.now()) {
                        coupons++;
                    }
                }
                ObjectNode c = obj();
                c.put("portrait", u.portrait);
                c.put("nickname", u.nickname);
                c.put("phone", u.phone);
                c.put("balance", Store.yuan(u.balance));
                c.put("coupons", coupons);
                return ok(c);
            }
            case "/user/modifyNickname":
                r.user().nickname = r.need("nickname", "请编辑您的昵称");
                return ok();
            case "/user/modifyPortrait":
                r.user().portrait = r.need("portrait", "头像地址为空");
                return ok();
            case "/user/uploadPushToken":
                r.user().pushToken = r.p("chanelId");
                return ok();
            case "/user/auth/pushtoken": {
                Store.User u = r.user();
                if (r.has("nickName")) {
                    u.nickname = r.p("nickName");
                }
                if (r.has("gender")) {
                    u.gender = r.p("gender");
                }
                if (r.has("portrait")) {
                    u.portrait = r.p("portrait");
                }
                return ok();
            }
            case "/user/userVerify": {
                Store.User u = r.user();
                if (u.certStatus == 2) {
                    throw new Fail("001010", "已通过实名认证");
                }
                String name = r.need("realName", "请输入真实姓名");
                String idn = r.need("certIdNumber", "请输入证件号码").toUpperCase();
                if (r.i("certType", 1) == 1 && !idNumber(idn)) {
                    throw new Fail("001011", "证件号码不正确");
                }
                u.realName = name;
                u.certIdNumber = idn;
                u.certStatus = 1;                            // 认证中 until reviewed (/stub/user/verify)
                return ok();
            }
            case "/user/modifyReferrer": {
                Store.User u = r.user();
                if (!u.referrer.isEmpty()) {
                    throw new Fail("001012", "推荐人已填写,不可修改");
                }
                u.referrer = referrer(s, r.need("referrer", "请输入推荐人的手机号码"), u.phone);
                return ok();
            }
            case "/user/shareFinish": {
                Store.User u = r.user();
                long day = (s.now() + 8 * 3600) / 86400;
                if (u.lastShareDay != day) {                 // the first share of a day earns a red package
                    u.lastShareDay = day;
                    s.addRedPackage(u.id, "分享红包", "邀请好友分享奖励", 100);
                }
                return ok();
            }
            case "/user/shareBargain":
                r.user();
                return ok();
            case "/user/getflashpic": {
                ObjectNode c = obj();
                c.put("picpath", s.advertPic);
                return ok(c);
            }

            // ---- WeChat ----
            case "/user/weChatLogin": {
                String[] wx = wechat(s, r.p("code"));
                Store.User u = s.userByOpenid(wx[0]);
                if (u == null) {
                    throw new Fail("001025", "微信账号未绑定手机号");
                }
                return ok(tokenOf(s, u));
            }
            case "/user/checkWeChatBindingCaptcha": {
                String[] wx = wechat(s, r.p("code"));
                String phone = phone(r, "phoneNum");
                check(s, "wechat", phone, r.p("captcha"));
                Store.User u = s.userByPhone(phone);
                ObjectNode c = obj();
                if (u != null) {
                    if (!u.openid.isEmpty() && !u.openid.equals(wx[0])) {
                        throw new Fail("001027", "该手机号已绑定其他微信");
                    }
                    bindWechat(s, u, wx);
                    c.put("isRegistered", 1);
                    c.put("tokenId", s.login(u));
                } else {
                    c.put("isRegistered", 0);
                    c.put("registerToken", pending(s, "wechat", phone, wx[0]));
                }
                return ok(c);
            }
            case "/user/weChatRegister": {
                String[] wx = wechat(s, r.p("code"));
                String[] p = takePending(s, r.p("registerToken"), "wechat");
                if (!p[2].equals(wx[0])) {
                    throw new Fail("001027", "微信授权已失效,请重新授权");
                }
                Store.User u = register(s, p[1], r);
                bindWechat(s, u, wx);
                return ok(tokenOf(s, u));
            }
            case "/user/weChatBinding": {
                Store.User u = r.user();
                String[] wx = wechat(s, r.p("code"));
                bindWechat(s, u, wx);
                return ok();
            }
            case "/user/weChatUnbinding":
                r.user().openid = "";
                return ok();
            case "/auth/login/weixin": {                     // old WeChat login: {code, message, token}
                String[] wx = wechat(s, r.p("code"));
                Store.User u = s.userByOpenid(wx[0]);
                if (u == null) {
                    throw new Fail("001025", "微信账号未绑定手机号");
                }
                if (r.has("pntoken")) {
                    u.pushToken = r.p("pntoken");
                }
                ObjectNode n = ok();
                n.put("token", s.login(u));
                return n;
            }
            case "/auth/phone_band/weixin": {
                String phone = phone(r, "phone");
                Store.User u = registered(s, phone);
                check(s, "wechat", phone, r.p("captcha"));
                String openid = r.need("openId", "微信授权已失效");
                if (s.userByOpenid(openid) != null && s.userByOpenid(openid) != u) {
                    throw new Fail("001027", "该微信已绑定其他账号");
                }
                u.openid = openid;
                ObjectNode n = ok();
                n.put("token", s.login(u));
                return n;
            }

            // ---- cars ----
            case "/user/myCarList": {
                Store.User u = r.user();
                ArrayNode l = arr();
                for (Store.Car c : s.carsOf(u.id)) {
                    l.add(car(c));
                }
                ObjectNode c = obj();
                c.set("carList", l);
                return ok(c);
            }
            case "/user/addCar": {
                Store.User u = r.user();
                String num = r.need("carNumber", "请输入车牌号码").toUpperCase();
                if (!num.matches("^[\\u4e00-\\u9fa5][A-Z][A-Z0-9\\u4e00-\\u9fa5]{4,6}$")) {
                    throw new Fail("001020", "请检查车牌号码是否正确");
                }
                if (s.carOf(u.id, num) != null) {
                    throw new Fail("001021", "该车辆已添加");
                }
                Store.Car c = new Store.Car();
                c.id = s.id("V");
                c.userId = u.id;
                c.number = num;
                s.cars.add(c);
                ObjectNode ctx = obj();
                ctx.put("carId", c.id);
                return ok(ctx);
            }
            case "/user/deleteCar": {
                Store.User u = r.user();
                Store.Car c = null;
                for (Store.Car x : s.carsOf(u.id)) {
                    if (x.id.equals(r.p("carId"))) {
                        c = x;
                    }
                }
                if (c == null) {
                    throw new Fail("001022", "车辆不存在");
                }
                Store.Parking p = s.currentParking(u.id);
                if (p != null && (p.status == 1 || p.status == 3) && p.carNumber.equals(c.number)) {
                    throw new Fail("001023", "该车辆正在停车中,不能删除");
                }
                s.cars.remove(c);
                ObjectNode ctx = obj();
                ctx.put("carId", c.id);
                return ok(ctx);
            }

            // ---- carports ----
            case "/user/myCarportList": {
                Store.User u = r.user();
                ArrayNode l = arr();
                for (Store.Carport c : s.carports.values()) {
                    if (c.ownerId.equals(u.id)) {
                        l.add(carport(c));
                    }
                }
                ObjectNode c = obj();
                c.set("carportList", l);
                return ok(c);
            }
            case "/user/carportDetail":
                return ok(carport(ownCarport(s, r)));
            case "/user/addCarport": {
                Store.User u = r.user();
                String number = r.need("carportNumber", "请输入车位号");
                Store.Lot lot = s.lots.get(r.p("parkinglotId"));
                if (lot == null) {
                    throw new Fail("001030", "请选择停车场");
                }
                for (Store.Carport x : s.carports.values()) {
                    if (x.lotId.equals(lot.id) && x.number.equalsIgnoreCase(number)) {
                        throw new Fail("001031", "该车位已被登记");
                    }
                }
                Store.Carport c = new Store.Carport();
                c.id = s.id("P");
                c.ownerId = u.id;
                c.lotId = lot.id;
                c.lotName = lot.name;
                c.number = number;
                c.type = r.i("carportType", 0);
                c.model = r.i("carportModel", 0);
                c.address = r.p("carportAddress");
                c.carNumber = r.p("carNumber").toUpperCase();
                c.picture = r.p("propertyPicture");
                c.isIdle = 0;                               // open for sharing, as the list's appended row shows it
                s.carports.put(c.id, c);
                ObjectNode ctx = obj();
                ctx.put("carportId", c.id);
                return ok(ctx);
            }
            case "/user/deleteCarport": {
                Store.Carport c = ownCarport(s, r);
                if (!c.occupyUserId.isEmpty() && !c.occupyUserId.equals(c.ownerId)) {
                    throw new Fail("001032", "车位被他人占用中,不能删除");
                }
                s.carports.remove(c.id);
                s.policies.values().removeIf(p -> p.carportId.equals(c.id));
                ObjectNode ctx = obj();
                ctx.put("carportId", c.id);
                return ok(ctx);
            }
            case "/park/openCarport":
            case "/park/closeCarport": {
                Store.Carport c = ownCarport(s, r);
                boolean open = path.endsWith("openCarport");
                if (!c.occupyUserId.isEmpty() && !c.occupyUserId.equals(c.ownerId)) {
                    throw new Fail("001032", "车位被他人占用中~");
                }
                c.isIdle = open ? 0 : 1;
                c.occupyUserId = open ? "" : c.ownerId;
                c.occupyCarNumber = "";
                ObjectNode ctx = obj();
                ctx.put("carportId", c.id);
                ctx.put("isIdle", c.isIdle);
                return ok(ctx);
            }
            case "/user/filterParkinglot": {
                r.user();
                String region = r.p("carportAddress"), key = r.p("keyword");
                ArrayNode l = arr();
                for (Store.Lot lot : s.lots.values()) {
                    boolean inRegion = region.isEmpty() || region.contains(lot.city.replace("市", ""));
                    if (inRegion && !key.isEmpty() && (lot.name.contains(key) || lot.address.contains(key))) {
                        ObjectNode n = obj();
                        n.put("parkinglotId", lot.id);
                        n.put("parkinglotName", lot.name);
                        l.add(n);
                    }
                }
                ObjectNode c = obj();
                c.set("parkinglotList", l);
                return ok(c);
            }

            // ---- leave policies ----
            case "/user/addPublishPolicy": {
                Store.Carport c = ownCarport(s, r);
                String start = r.need("startTime", "请选择开始时间"), end = r.need("endTime", "请选择结束时间");
                String rep = r.p("repeatPolicy");
                if (!rep.matches("[01]{7}") || !rep.contains("1")) {
                    throw new Fail("001033", "请选择重复周期");
                }
                if (!start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}") || start.compareTo(end) >= 0) {
                    throw new Fail("001034", "结束时间须晚于开始时间");
                }
                Store.Policy p = new Store.Policy();
                p.id = s.id("Y");
                p.carportId = c.id;
                p.start = start;
                p.end = end;
                p.repeat = rep;
                s.policies.put(p.id, p);
                return ok(policyId(p.id));
            }
            case "/user/deletePublishPolicy": {
                Store.Policy p = ownPolicy(s, r);
                s.policies.remove(p.id);
                return ok(policyId(p.id));
            }
            case "/user/togglePolicyStatus": {
                Store.Policy p = ownPolicy(s, r);
                p.status = r.i("status", p.status) == 1 ? 1 : 0;
                return ok(policyId(p.id));
            }
            case "/user/getPublishPolicyList": {
                Store.Carport c = ownCarport(s, r);
                ArrayNode l = arr();
                for (Store.Policy p : s.policies.values()) {
                    if (p.carportId.equals(c.id)) {
                        ObjectNode n = obj();
                        n.put("policyId", p.id);
                        n.put("carportId", p.carportId);
                        n.put("startTime", p.start);
                        n.put("endTime", p.end);
                        n.put("repeatPolicy", p.repeat);
                        n.put("status", p.status);
                        l.add(n);
                    }
                }
                ObjectNode ctx = obj();
                ctx.set("policyList", l);
                return ok(ctx);
            }

            // ---- common addresses ----
            case "/user/getCommonAddressList": {
                Store.User u = r.user();
                ArrayNode l = arr();
                for (Store.Address a : u.addresses) {
                    ObjectNode n = obj();
                    n.put("addressId", a.id);
                    n.put("addressName", a.name);
                    n.put("poiName", a.poiName);
                    n.put("addressLat", a.lat);
                    n.put("addressLon", a.lon);
                    l.add(n);
                }
                ObjectNode c = obj();
                c.set("addressList", l);
                return ok(c);
            }
            case "/user/saveCommonAddress": {
                Store.User u = r.user();
                Store.Address a = null;
                for (Store.Address x : u.addresses) {
                    if (x.id.equals(r.p("addressId"))) {
                        a = x;
                    }
                }
                if (a == null) {
                    throw new Fail("001040", "常用地址不存在");
                }
                a.name = r.need("addressName", "请选择地址");
                a.poiName = r.p("poiName");
                a.lat = r.d("addressLat");
                a.lon = r.d("addressLon");
                ObjectNode c = obj();
                c.put("addressId", a.id);
                return ok(c);
            }
        }
        return null;
    }

    // ---- helpers ----

    private static String phone(Req r, String key) {
        String p = r.p(key);
        if (!p.matches("^1\\d{10}$")) {
            throw new Fail("001001", "请检查手机号码是否正确");
        }
        return p;
    }

    private static Store.User registered(Store s, String phone) {
        Store.User u = s.userByPhone(phone);
        if (u == null) {
            throw new Fail("001005", "该手机号未注册");
        }
        return u;
    }

    private ObjectNode captcha(Store s, String kind, String phone) {
        Store.Captcha c = new Store.Captcha();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expireAt = s.now() + 300;
        s.captchas.put(kind + "|" + phone, c);
        ObjectNode ctx = obj();
        ctx.put("captcha", c.code);
        ctx.put("retrySeconds", 60);
        return ok(ctx);
    }

    static void check(Store s, String kind, String phone, String code) {
        Store.Captcha c = s.captchas.get(kind + "|" + phone);
        if (c == null || c.expireAt < s.now()) {
            throw new Fail("001003", "验证码已失效,请重新获取");
        }
        if (!c.code.equals(code)) {
            throw new Fail("001004", "验证码错误");
        }
        s.captchas.remove(kind + "|" + phone);
    }

    private static String pending(Store s, String kind, String phone, String openid) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        s.pendingTokens.put(t, new String[]{kind, phone, openid});
        return t;
    }

    private static String[] takePending(Store s, String token, String kind) {
        String[] p = s.pendingTokens.get(token);
        if (p == null || !p[0].equals(kind)) {
            throw new Fail("001007", "操作已超时,请重新验证手机号");
        }
        s.pendingTokens.remove(token);
        return p;
    }

    private Store.User register(Store s, String phone, Req r) {
        if (s.userByPhone(phone) != null) {
            throw new Fail("001002", "该手机号已注册");
        }
        String pwd = r.need("password", "请输入密码");
        String ref = r.has("referrer") ? referrer(s, r.p("referrer"), phone) : "";
        Store.User u = s.newUser(phone);
        u.password = pwd;
        u.referrer = ref;
        if (!ref.isEmpty()) {
            s.addRedPackage(s.userByPhone(ref).id, "邀请奖励", "好友" + phone.substring(0, 3) + "****" + phone.substring(7) + "已注册", 500);
        }
        return u;
    }

    private static String referrer(Store s, String ref, String self) {
        if (ref.equals(self)) {
            throw new Fail("001008", "推荐人不能是自己");
        }
        if (s.userByPhone(ref) == null) {
            throw new Fail("001008", "推荐人未注册");
        }
        return ref;
    }

    private static ObjectNode tokenOf(Store s, Store.User u) {
        ObjectNode c = obj();
        c.put("tokenId", s.login(u));
        return c;
    }

    /** The WeChat identity behind an auth code: as registered by /stub/wechat/code, else derived from the code. */
    static String[] wechat(Store s, String code) {
        if (code.isEmpty()) {
            throw new Fail("001027", "微信授权已失效,请重新授权");
        }
        // WeChat's OAuth lets an auth code be exchanged only once and only for a short time. Here
        // a code is never consumed and never expires, so the same code gives the same identity on
        // every call. A code that /stub/wechat/code never registered is not rejected either: it
        // makes up an openid from its own text.
        String[] wx = s.wechatCodes.get(code);
        return wx != null ? wx : new String[]{"openid_" + code, "微信用户"};
    }

    private static void bindWechat(Store s, Store.User u, String[] wx) {
        Store.User other = s.userByOpenid(wx[0]);
        if (other != null && other != u) {
            throw new Fail("001027", "该微信已绑定其他账号");
        }
        u.openid = wx[0];
        if (u.nickname.isEmpty()) {
            u.nickname = wx[1];
        }
    }

    static boolean idNumber(String n) {
        if (n.matches("\\d{15}")) {
            return true;
        }
        if (!n.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (n.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == n.charAt(17);
    }

    private static ObjectNode car(Store.Car c) {
        ObjectNode n = obj();
        n.put("carId", c.id);
        n.put("carNumber", c.number);
        return n;
    }

    private static Store.Carport ownCarport(Store s, Req r) {
        Store.User u = r.user();
        Store.Carport c = s.carports.get(r.p("carportId"));
        if (c == null || !c.ownerId.equals(u.id)) {
            throw new Fail("001035", "车位不存在");
        }
        return c;
    }

    private static Store.Policy ownPolicy(Store s, Req r) {
        Store.Policy p = s.policies.get(r.p("policyId"));
        if (p == null) {
            throw new Fail("001036", "策略不存在");
        }
        Store.Carport c = s.carports.get(p.carportId);
        if (c == null || !c.ownerId.equals(r.user().id)) {
            throw new Fail("001036", "策略不存在");
        }
        return p;
    }

    private static ObjectNode policyId(String id) {
        ObjectNode n = obj();
        n.put("policyId", id);
        return n;
    }

    static ObjectNode carport(Store.Carport c) {
        ObjectNode n = obj();
        n.put("carportId", c.id);
        n.put("carportType", c.type);
        n.put("carportModel", c.model);
        n.put("carportNumber", c.number);
        n.put("carportAddress", c.address);
        n.put("parkinglotName", c.lotName);
        n.put("parkinglotId", c.lotId);
        n.put("carNumber", c.carNumber);
        n.put("propertyPicture", c.picture);
        n.put("isIdle", c.isIdle);
        n.put("userOid", c.ownerId);
        n.put("occupyUserOid", c.occupyUserId);
        n.put("occupyCarNumber", c.occupyCarNumber);
        return n;
    }
}
