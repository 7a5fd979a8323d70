/*
 * Stand-in for the app's backend, account area: wallet balance and statement, top-up orders
 * (online orders stay unpaid: no payment platform reports them),
 * withdrawal and the bound account, bills (coupons, friends' price cuts, paying), monthly
 * rent payment, coupons, red packages, reward account, carport income.
 */
package backend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import static backend.BackendServer.arr;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class AccountHandler implements BackendServer.Area {

    private final BackendServer srv;

    AccountHandler(BackendServer srv) {
        this.srv = srv;
    }

    /** Share of a shared-carport parking fee that goes to the carport's owner. */
    static final double OWNER_SHARE = 0.8;

    @Override
    public ObjectNode handle(String path, Req r) {
        Store s = srv.store;
        switch (path) {
            // ---- wallet ----
            case "/account/getWalletBalance": {
                ObjectNode c = obj();
                c.put("balance", Store.yuan(r.user().balance));
                return ok(c);
            }
            case "/account/getWalletDetail": {
                Store.User u = r.user();
                ArrayNode l = arr();
                for (Store.Entry e : page(mine(s.statement, u.id), r)) {
                    ObjectNode n = obj();
                    n.put("billId", e.id);
                    n.put("billDirection", e.direction);
                    n.put("billBalance", (e.direction == 1 ? "-" : "+") + Store.yuan(e.amount));
                    n.put("billStartDttmStr", Store.time(e.time));
                    n.put("billInfo", e.info);
                    n.put("billDescription", e.description);
                    l.add(n);
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }
            case "/account/getProfitDetail": {
                Store.User u = r.user();
                List<Store.Entry> all = mine(s.profits, u.id);
                long total = 0;
                for (Store.Entry e : all) {
                    total += e.amount;
                }
                ArrayNode l = arr();
                for (Store.Entry e : page(all, r)) {
                    ObjectNode n = obj();
                    n.put("billId", e.id);
                    n.put("billBalance", "+" + Store.yuan(e.amount));
                    n.put("billInfo", e.info);
                    n.put("billProfitInfo", e.description);
                    l.add(n);
                }
                ObjectNode c = obj();
                c.set("list", l);
                c.put("profitTotal", Store.yuan(total));
                return ok(c);
            }
            case "/account/rechangeWallet":
            case "/account/chargeByTfIcloud": {
                Store.User u = r.user();
                long fee = Store.fen(r.p("fee"));
                if (fee <= 0 || fee > 1000000) {
                    throw new Fail("003001", "充值金额不正确");
                }
                int type = path.endsWith("chargeByTfIcloud") ? 4 : r.i("payType", 0);
                if (type < 2 || type > 4) {
                    throw new Fail("003002", "请选择支付方式");
                }
                Store.Order o = order(s, u, "topup", "", type, fee);
                return ok(payParams(o, "钱包充值"));
            }
            case "/account/withdrawWallet": {
                Store.User u = r.user();
                if (u.bindType == 0) {
                    throw new Fail("003010", "请先绑定提现账号!");
                }
                long fee = Store.fen(r.p("fee"));
                if (fee < 100) {
                    throw new Fail("003011", "最小提现金额1元");
                }
                if (fee > u.balance) {
                    throw new Fail("003012", "提现金额不能大于可用余额!");
                }
                u.balance -= fee;
                String to = (u.bindType == 2 ? "支付宝:" : "微信:") + (u.bindType == 2 ? u.bindAccount : u.bindNickname);
                s.addStatement(u.id, 1, fee, "提现", "提现至" + to);
                Store.Entry w = new Store.Entry();
                w.id = s.id("W");
                w.userId = u.id;
                w.amount = fee;
                w.info = to;
                w.time = s.now();
                s.withdrawals.add(w);
                return ok();
            }
            case "/account/bindAccount": {
                Store.User u = r.user();
                if (u.bindType != 0) {
                    throw new Fail("003013", "已绑定提现账号,不可修改");
                }
                if (u.bindVerifiedUntil < s.now()) {
                    throw new Fail("003014", "请先验证手机号");
                }
                int type = r.i("bindType", 0);
                if (type != 2 && type != 3) {
                    throw new Fail("003015", "请选择绑定账号类型");
                }
                u.bindType = type;
                u.bindAccount = r.need("bindAccount", "请输入提现账号");
                u.bindNickname = r.p("nickname");
                u.bindVerifiedUntil = 0;
                return ok();
            }
            case "/account/getBindAccount": {
                Store.User u = r.user();
                ObjectNode c = obj();
                c.put("bindType", u.bindType);
                c.put("bindAccount", u.bindAccount);
                c.put("nickname", u.bindNickname);
                return ok(c);
            }
            case "/account/getWeixinInfo": {
                r.user();
                String[] wx = UserHandler.wechat(s, r.p("wxCode"));
                ObjectNode c = obj();
                c.put("openid", wx[0]);
                c.put("nickname", wx[1]);
                return ok(c);
            }
            case "/account/alipaySignature":
                r.user();
                return ok();

            // ---- bills ----
            case "/account/getNoPayParkBill": {
                Store.User u = r.user();
                Store.Bill b = s.latestUnpaidBill(u.id);
                if (b == null) {
                    throw new Fail("003003", "暂无待支付账单");
                }
                return ok(bill(s, b));
            }
            case "/account/getNoPayBillByParking": {
                Store.User u = r.user();
                Store.Bill b = null;
                if (r.has("parkingOid")) {
                    for (Store.Bill x : s.bills.values()) {
                        if (x.userId.equals(u.id) && x.refId.equals(r.p("parkingOid"))) {
                            b = x;
                        }
                    }
                    if (b != null && b.paidAt > 0) {
                        throw new Fail("003004", "该账单已支付");
                    }
                } else {
                    b = s.latestUnpaidBill(u.id);
                }
                if (b == null) {
                    throw new Fail("003003", "暂无待支付账单");
                }
                return ok(bill(s, b));
            }
            case "/account/dealSelectCoupon": {
                Store.Bill b = ownBill(s, r);
                String cid = coupon(r);
                long cf = couponFee(s, b, cid);
                b.couponId = cid;
                ObjectNode c = obj();
                c.put("couponFee", Store.yuan(cf));
                c.put("finalFee", Store.yuan(s.total(b) - cf));
                return ok(c);
            }
            case "/account/payPark": {
                Store.Bill b = ownBill(s, r);
                Store.User u = s.users.get(b.userId);
                if (b.paidAt > 0) {
                    throw new Fail("003004", "该账单已支付");
                }
                String cid = coupon(r);
                long due = s.total(b) - couponFee(s, b, cid);
                int type = r.i("payType", 1);
                if (type == 1 || due == 0) {
                    if (u.balance < due) {
                        throw new Fail("003006", "余额不足,请选择其他支付方式");
                    }
                    u.balance -= due;
                    settle(s, b, due, cid, 1);
                    return ok();
                }
                if (type != 2 && type != 3) {
                    throw new Fail("003002", "请选择支付方式");
                }
                return ok(payParams(order(s, u, "bill", b.id, type, due), b.lotName + "停车费"));
            }
            case "/account/getBillDetail": {
                Store.Bill b = ownBill(s, r);
                String cid = b.paidAt > 0 ? b.payCouponId : b.couponId;
                long cf = b.paidAt > 0 ? b.couponFee : couponFee(s, b, cid);
                String[][] rows = {
                        {"停车场", b.lotName}, {"车牌号码", b.carNumber}, {"开始时间", Store.time(b.start)}, {"结束时间", Store.time(b.end)},
                        {"停车时长", Store.duration(b.end - b.start)}, {"收费标准", b.feeRule}, {"停车费", Store.yuan(b.original) + "元"},
                        {s.bargainFee(b) > 0 ? "好友砍价" : "", "-" + Store.yuan(s.bargainFee(b)) + "元"},
                        {cf > 0 ? "优趴券" : "", "-" + Store.yuan(cf) + "元"},
                        {b.paidAt > 0 ? "实付金额" : "应付金额", Store.yuan(b.paidAt > 0 ? b.paidAmount : s.total(b) - cf) + "元"}};
                ObjectNode c = obj();
                for (int i = 0; i < rows.length; i++) {
                    c.put("key" + (i + 1), rows[i][0]);
                    c.put("value" + (i + 1), rows[i][0].isEmpty() ? "" : rows[i][1]);
                }
                return ok(c);
            }
            case "/account/feedbackBillByOid": {
                Store.Bill b = ownBill(s, r);
                b.feedback = "已反馈";
                return ok();
            }

            // ---- monthly rent ----
            case "/account/payMonthly": {
                Store.User u = r.user();
                Store.Monthly m = ParkingHandler.monthly(s, u, r.p("monthlyOid"));
                int months = r.i("monthCnt", 0);
                if (months != 1 && months != 2 && months != 3 && months != 6 && months != 12) {
                    throw new Fail("003020", "请选择缴费月数");
                }
                long due = m.feePerMonth * months;
                if (Store.fen(r.p("fee")) != due) {
                    throw new Fail("003021", "缴费金额不正确");
                }
                int type = r.i("payType", 1);
                if (type == 1) {
                    if (u.balance < due) {
                        throw new Fail("003006", "余额不足,请先充值");
                    }
                    u.balance -= due;
                    renew(s, m, months, due);
                    return ok();
                }
                if (type != 2 && type != 3) {
                    throw new Fail("003002", "请选择支付方式");
                }
                return ok(payParams(order(s, u, "monthly", m.id, type, due), "月租缴费"));
            }

            // ---- coupons ----
            case "/coupon/getCouponList": {
                Store.User u = r.user();
                ArrayNode l = arr();
                for (Store.Coupon c : s.coupons) {
                    if (c.userId.equals(u.id) && c.usedAt == 0 && c.expireAt > s.now()) {
                        l.add(coupon(c));
                    }
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }
            case "/coupon/getCouponOrder": {
                Store.User u = r.user();
                Store.Bill b = s.bills.get(r.p("billOid"));
                if (b == null || !b.userId.equals(u.id)) {
                    throw new Fail("003005", "账单不存在");
                }
                ArrayNode l = arr();
                for (Store.Coupon c : s.usableCoupons(b)) {
                    l.add(coupon(c));
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }

            // ---- red packages, reward ----
            case "/account/hasRedPackageToPickup": {
                ObjectNode c = obj();
                c.put("count", toPickup(s, r.user().id).size());
                return ok(c);
            }
            case "/account/getRedPackageListToPickup": {
                ArrayNode l = arr();
                for (Store.RedPackage p : page(toPickup(s, r.user().id), r)) {
                    ObjectNode n = obj();
                    n.put("oid", p.id);
                    n.put("title", p.title);
                    n.put("desp", p.desp);
                    n.put("publishDttmStr", Store.time(p.publishedAt));
                    l.add(n);
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }
            case "/account/pickupRedPackage": {
                Store.User u = r.user();
                Store.RedPackage p = null;
                for (Store.RedPackage x : s.redPackages) {
                    if (x.id.equals(r.p("id")) && x.userId.equals(u.id)) {
                        p = x;
                    }
                }
                if (p == null) {
                    throw new Fail("003030", "红包不存在");
                }
                if (p.pickedAt > 0) {
                    throw new Fail("003031", "红包已领取");
                }
                p.pickedAt = s.now();
                u.balance += p.amount;
                u.reward += p.amount;
                s.addStatement(u.id, 2, p.amount, "红包", p.title);
                ObjectNode c = obj();
                c.put("amount", Store.yuan(p.amount));
                return ok(c);
            }
            case "/account/getRedPackageRecord": {
                Store.User u = r.user();
                List<Store.RedPackage> picked = new ArrayList<Store.RedPackage>();
                for (Store.RedPackage p : s.redPackages) {
                    if (p.userId.equals(u.id) && p.pickedAt > 0) {
                        picked.add(0, p);
                    }
                }
                ArrayNode l = arr();
                for (Store.RedPackage p : page(picked, r)) {
                    ObjectNode n = obj();
                    n.put("title", p.title + " " + Store.yuan(p.amount) + "元");
                    n.put("desp", p.desp);
                    n.put("pickupDttmStr", Store.time(p.pickedAt));
                    l.add(n);
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }
            case "/account/getUserRewardAccount": {
                ObjectNode c = obj();
                c.put("balance", Store.yuan(r.user().reward));
                return ok(c);
            }
        }
        return null;
    }

    // ---- helpers ----

    private static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 20)), page = Math.max(1, r.i("beginPage", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static List<Store.Entry> mine(List<Store.Entry> all, String userId) {
        List<Store.Entry> l = new ArrayList<Store.Entry>();
        for (Store.Entry e : all) {
            if (e.userId.equals(userId)) {
                l.add(0, e);
            }
        }
        return l;
    }

    private static List<Store.RedPackage> toPickup(Store s, String userId) {
        List<Store.RedPackage> l = new ArrayList<Store.RedPackage>();
        for (Store.RedPackage p : s.redPackages) {
            if (p.userId.equals(userId) && p.pickedAt == 0) {
                l.add(0, p);
            }
        }
        return l;
    }

    private static Store.Bill ownBill(Store s, Req r) {
        Store.User u = r.user();
        Store.Bill b = s.bills.get(r.p("billId"));
        if (b == null || !b.userId.equals(u.id)) {
            throw new Fail("003005", "订单错误!");
        }
        return b;
    }

    /** The coupon id as sent; the app may send "null" for none. */
    private static String coupon(Req r) {
        String c = r.p("couponOid");
        return c.equals("null") ? "" : c;
    }

    private static long couponFee(Store s, Store.Bill b, String cid) {
        if (cid.isEmpty()) {
            return 0;
        }
        Store.Coupon c = s.coupon(cid);
        if (c == null || !s.usableCoupons(b).contains(c)) {
            throw new Fail("003007", "该优趴券不可用");
        }
        return s.couponFee(b, cid);
    }

    /** A bill is paid: coupon used, parking or valet order finished, owner income booked. */
    static void settle(Store s, Store.Bill b, long amount, String cid, int payType) {
        long now = s.now();
        Store.Coupon c = cid.isEmpty() ? null : s.coupon(cid);
        long cf = c == null ? 0 : Math.min(c.value, s.total(b));
        if (c != null) {
            c.usedAt = now;
            c.billId = b.id;
        }
        b.paidAt = now;
        b.paidAmount = amount;
        b.payCouponId = cid;
        b.couponFee = cf;
        b.payType = payType;
        String[] ways = {"", "钱包", "支付宝", "微信", "天府云"};
        s.addStatement(b.userId, 1, amount, "停车缴费", b.lotName + " " + b.carNumber + "(" + ways[payType] + ")");
        Store.Parking p = s.parkings.get(b.refId);
        if (p != null) {
            p.status = 5;
            Store.Carport cp = s.carports.get(p.carportId);
            if (cp != null && !cp.ownerId.equals(b.userId)) {
                long share = Math.round(s.total(b) * OWNER_SHARE);
                Store.User owner = s.users.get(cp.ownerId);
                owner.balance += share;
                Store.Entry e = new Store.Entry();
                e.id = s.id("E");
                e.userId = owner.id;
                e.direction = 2;
                e.amount = share;
                e.info = cp.lotName + " " + cp.number;
                e.description = Store.time(p.inTime) + "至" + Store.time(p.outTime) + " " + p.carNumber;
                e.time = now;
                s.profits.add(e);
                s.addStatement(owner.id, 2, share, "车位收益", e.info);
            }
        }
        Store.Dispatch d = s.dispatches.get(b.refId);
        if (d != null) {
            d.status = 6;
            d.end = now;
            Store.User helper = d.helper == null ? null : s.users.get(d.helper.helperId);
            if (helper != null && s.total(b) > 0) {           // a helper who is a user of the app earns the fee
                helper.balance += s.total(b);
                s.addStatement(helper.id, 2, s.total(b), "代泊收入", b.carNumber + " " + d.helper.parkName);
            }
        }
    }

    static void renew(Store s, Store.Monthly m, int months, long amount) {
        m.endDate = ParkingHandler.renewedEnd(s, m, months);
        Store.User u = s.userByPhone(m.phone);
        if (u != null) {
            s.addStatement(u.id, 1, amount, "月租缴费", s.lots.get(m.lotId).name + " " + m.carportNumber + " " + months + "个月");
        }
    }

    private static Store.Order order(Store s, Store.User u, String kind, String ref, int type, long amount) {
        Store.Order o = new Store.Order();
        o.id = s.id("T");
        o.userId = u.id;
        o.kind = kind;
        o.refId = ref;
        o.payType = type;
        o.amount = amount;
        o.createdAt = s.now();
        s.orders.put(o.id, o);
        return o;
    }

    /** What a payment SDK needs to start paying the order (RechangeContext / PayContext). */
    private ObjectNode payParams(Store.Order o, String subject) {
        ObjectNode c = obj();
        c.put("orderId", o.id);
        if (o.payType == 2) {
            // Unlike Alipay's app pay, where the orderString carries sign_type and a Base64 RSA
            // signature made with the merchant's private key over URL-encoded values, this string
            // stays unencoded, and its sign is a plain hex SHA-256 of the query with no key.
            String q = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.id
                    + "&total_amount=" + Store.yuan(o.amount) + "&subject=" + subject + "&timestamp=" + Store.fmt(o.createdAt, "yyyy-MM-dd HH:mm:ss");
            c.put("orderString", q + "&sign=" + sha256(q));
        } else if (o.payType == 3) {
            String nonce = sha256(o.id + o.createdAt).substring(0, 32);
            c.put("appId", "YOUR_WECHAT_APP_ID");
            c.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
            // WeChat Pay hands out the prepay id from its own unified order call, but here it is
            // built from the order id. The paySign below is a keyless hex SHA-256 in upper case,
            // whereas WeChat expects an MD5 or HMAC-SHA256 signature over the sorted fields with
            // the merchant key appended.
            c.put("prepayid", "wx" + o.id);
            c.put("packageStr", "Sign=WXPay");
            c.put("nonceStr", nonce);
            c.put("timeStamp", o.createdAt + "");
            c.put("paySign", sha256("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&prepayid=wx" + o.id
                    + "&timestamp=" + o.createdAt).toUpperCase());
        } else if (o.payType == 4) {
            c.put("tianfuPayUrl", "");
        }
        return c;
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    static ObjectNode coupon(Store.Coupon c) {
        ObjectNode n = obj();
        n.put("guid", c.id);
        n.put("title", c.title);
        n.put("describe", c.describe);
        n.put("value", Store.yuan(c.value));
        n.put("endDttmStr", Store.fmt(c.expireAt, "yyyy-MM-dd"));
        return n;
    }

    /** BillInfoContext. */
    private static ObjectNode bill(Store s, Store.Bill b) {
        Store.User u = s.users.get(b.userId);
        List<Store.Coupon> usable = s.usableCoupons(b);
        Store.Coupon sel = b.couponId.isEmpty() ? null : s.coupon(b.couponId);
        if (sel != null && !usable.contains(sel)) {
            b.couponId = "";
            sel = null;
        }
        long cf = sel == null ? 0 : s.couponFee(b, sel.id);
        Store.Parking p = s.parkings.get(b.refId);
        ObjectNode n = obj();
        n.put("billId", b.id);
        n.put("billStartDttm", b.start + "");
        n.put("billStartDttmStr", Store.time(b.start));
        n.put("parkingType", b.kind);
        n.put("grabUser", b.grabUser);
        n.put("parkMinute", Store.duration(b.end - b.start));
        n.put("originalFee", Store.yuan(b.original));
        n.put("totalFee", Store.yuan(s.total(b)));
        n.put("finalFee", Store.yuan(s.total(b) - cf));
        n.put("couponFee", Store.yuan(cf));
        n.put("couponOid", b.couponId);
        n.put("couponTotal", usable.size());
        ArrayNode cl = n.putArray("couponList");
        for (Store.Coupon c : usable) {
            cl.add(coupon(c));
        }
        ArrayNode bl = n.putArray("bargainList");
        for (Store.Bargain x : b.bargains) {
            ObjectNode o = obj();
            o.put("bargainNickname", x.nickname);
            o.put("bargainPhone", x.phone);
            o.put("bargainFee", Store.yuan(x.fee));
            o.put("bargainDttm", Store.time(x.time));
            o.put("bargainAvatar", x.avatar);
            bl.add(o);
        }
        n.put("bargainFee", Store.yuan(s.bargainFee(b)));
        n.put("parkName", b.lotName);
        n.put("balance", Store.yuan(u.balance));
        n.put("parkingImageUrl", b.image);
        boolean stay = p == null || p.inTime > 0;                    // a parking stay, not a booking fee
        n.put("parkingInDttm", stay ? b.start + "" : "");
        n.put("parkingInDttmStr", stay ? Store.time(b.start) : "");
        n.put("parkingOutDttm", stay ? b.end + "" : "");
        n.put("parkingOutDttmStr", stay ? Store.time(b.end) : "");
        n.put("parkingParkingFee", Store.yuan(b.original));
        n.put("parkingBookingStartDttm", p != null && p.bookingStart > 0 ? p.bookingStart + "" : "");
        n.put("parkingBookingStartDttmStr", p == null ? "" : Store.time(p.bookingStart));
        n.put("parkingBookingEndDttm", p != null && p.bookingEnd > 0 ? p.bookingEnd + "" : "");
        n.put("parkingBookingEndDttmStr", p == null ? "" : Store.time(p.bookingEnd));
        n.put("carNum", b.carNumber);
        return n;
    }
}
