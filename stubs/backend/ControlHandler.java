/*
 * Stand-in for the app's backend: the control paths (/stub/...) through which a test or a run
 * plays the other people's side that has no screen in this app (a lot's gate, valet helpers,
 * friends cutting a price, a reviewer, the lot office), reads what the
 * stand-in would have sent by SMS or socket, and moves the clock. Plain JSON body or query
 * string in, JSON out; no encryption, no token.
 */
package backend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import static backend.BackendServer.arr;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class ControlHandler implements BackendServer.Area {

    private final BackendServer srv;

    ControlHandler(BackendServer srv) {
        this.srv = srv;
    }

    @Override
    public ObjectNode handle(String path, Req r) {
        if (path.equals("/stub/reset")) {
            srv.reset();
            return ok();
        }
        Store s = srv.store;
        switch (path) {
            case "/stub/clock": {                                // moves the server clock forward
                s.clockOffset += r.i("advance", 0);
                ObjectNode c = obj();
                c.put("now", s.now());
                c.put("time", Store.fmt(s.now(), "yyyy-MM-dd HH:mm:ss"));
                return ok(c);
            }
            case "/stub/user": {
                Store.User u = user(s, r.p("phone"));
                ObjectNode c = obj();
                c.put("userOid", u.id);
                c.put("phone", u.phone);
                c.put("nickname", u.nickname);
                c.put("balance", Store.yuan(u.balance));
                c.put("certStatus", u.certStatus);
                c.put("openid", u.openid);
                c.put("bindType", u.bindType);
                ArrayNode t = c.putArray("tokens");
                for (Map.Entry<String, String> e : s.tokens.entrySet()) {
                    if (e.getValue().equals(u.id)) {
                        t.add(e.getKey());
                    }
                }
                return ok(c);
            }
            case "/stub/token/expire": {                         // a token that is no longer valid (001015 from then on)
                if (r.has("token")) {
                    s.tokens.remove(r.p("token"));
                } else {
                    s.revokeTokens(user(s, r.p("phone")).id);
                }
                return ok();
            }
            case "/stub/captcha": {                              // the codes an SMS would have carried
                ObjectNode c = obj();
                for (Map.Entry<String, Store.Captcha> e : s.captchas.entrySet()) {
                    String[] k = e.getKey().split("\\|");
                    if (k[1].equals(r.p("phone"))) {
                        c.put(k[0], e.getValue().code);
                    }
                }
                return ok(c);
            }
            case "/stub/user/verify": {                          // the real-name review
                Store.User u = user(s, r.p("phone"));
                if (u.certStatus != 1) {
                    throw new Fail("009001", "没有待审核的实名认证");
                }
                u.certStatus = r.p("pass").equals("false") ? 3 : 2;
                return ok();
            }
            case "/stub/wechat/code": {                          // what WeChat would say about an auth code
                s.wechatCodes.put(r.need("code", "code"), new String[]{r.need("openid", "openid"),
                        r.has("nickname") ? r.p("nickname") : "微信用户"});
                return ok();
            }

            // ---- gifts and the lot office ----
            case "/stub/coupon/grant": {
                Store.User u = user(s, r.p("phone"));
                Store.Coupon c = new Store.Coupon();
                c.id = s.id("C");
                c.userId = u.id;
                c.title = r.has("title") ? r.p("title") : "停车券";
                c.value = Store.fen(r.has("value") ? r.p("value") : "5");
                c.minFee = r.has("minFee") ? Store.fen(r.p("minFee")) : 0;
                c.describe = r.has("describe") ? r.p("describe") : c.minFee > 0 ? "满" + Store.yuan(c.minFee) + "元可用" : "无门槛";
                c.expireAt = s.now() + r.i("days", 30) * 86400L;
                s.coupons.add(c);
                ObjectNode n = obj();
                n.put("guid", c.id);
                return ok(n);
            }
            case "/stub/redpackage/grant": {
                Store.User u = user(s, r.p("phone"));
                Store.RedPackage p = s.addRedPackage(u.id, r.has("title") ? r.p("title") : "红包", r.p("desp"),
                        Store.fen(r.has("amount") ? r.p("amount") : "1"));
                ObjectNode n = obj();
                n.put("oid", p.id);
                return ok(n);
            }
            case "/stub/monthly/add": {                          // the lot office registers a monthly rent
                Store.Lot lot = ParkingHandler.lot(s, r.p("parkOid"));
                Store.Monthly m = new Store.Monthly();
                m.id = s.id("M");
                m.phone = r.need("phone", "phone");
                m.lotId = lot.id;
                m.carNumber = r.p("carNumber").toUpperCase();
                m.carportNumber = r.p("carportNumber");
                m.feePerMonth = r.has("feePerMonth") ? Store.fen(r.p("feePerMonth")) : lot.monthlyFee;
                m.endDate = LocalDate.parse(Store.fmt(s.now(), "yyyy-MM-dd")).plusMonths(r.i("months", 1)).minusDays(1).toString();
                s.monthlies.put(m.id, m);
                ObjectNode n = obj();
                n.put("monthlyOid", m.id);
                return ok(n);
            }
            case "/stub/lot/free": {
                Store.Lot lot = ParkingHandler.lot(s, r.p("parkOid"));
                lot.free = Math.max(0, Math.min(lot.total, r.i("free", lot.free)));
                return ok();
            }
            case "/stub/version": {
                s.version = new String[]{r.need("versionNum", "versionNum"), r.has("versionMinNum") ? r.p("versionMinNum") : s.version[1],
                        r.p("versionDescription"), r.p("versionDownloadUrl")};
                return ok();
            }
            case "/stub/advert": {                               // the splash picture ("" for none)
                s.advertPic = r.p("picpath");
                return ok();
            }
            case "/stub/bargain/cut": {                          // a friend cuts the price of a shared bill
                Store.Bill b = s.bills.get(r.p("billId"));
                if (b == null || b.paidAt > 0) {
                    throw new Fail("009010", "账单不存在或已支付");
                }
                String phone = r.need("phone", "phone");
                for (Store.Bargain x : b.bargains) {
                    if (x.phone.equals(phone)) {
                        throw new Fail("009011", "您已帮好友砍过价");
                    }
                }
                if (b.bargains.size() >= 3) {
                    throw new Fail("009012", "砍价次数已用完");
                }
                Store.Bargain x = new Store.Bargain();
                x.nickname = r.has("nickname") ? r.p("nickname") : phone;
                x.phone = phone;
                x.avatar = r.p("avatar");
                x.fee = Math.min(s.total(b), Math.max(1, Math.round(b.original * 0.1)));
                x.time = s.now();
                b.bargains.add(x);
                ObjectNode n = obj();
                n.put("bargainFee", Store.yuan(x.fee));
                return ok(n);
            }

            // ---- a lot's gate ----
            case "/stub/gate/in":
            case "/stub/gate/out": {
                Store.Gate g = s.gates.get(r.p("parkGateId"));
                if (g == null) {
                    throw new Fail("009020", "道闸不存在");
                }
                Store.Car car = null;
                for (Store.Car c : s.cars) {
                    if (c.number.equalsIgnoreCase(r.p("carNum"))) {
                        car = c;
                    }
                }
                if (car == null) {
                    throw new Fail("009021", "非平台用户车辆");
                }
                Store.User u = s.users.get(car.userId);
                Store.Lot lot = s.lots.get(g.lotId);
                if (path.endsWith("/in")) {
                    srv.parking.enter(s, u, lot, g, car.number, null, 2);
                    return ok();
                }
                Store.Parking p = s.currentParking(u.id);
                if (p == null || p.status != 3 || !p.lotId.equals(lot.id) || !p.carNumber.equals(car.number)) {
                    throw new Fail("009022", "车辆不在场内");
                }
                Store.Bill b = srv.parking.exit(s, p, g, 2);
                ObjectNode n = obj();
                n.put("billId", b == null ? "" : b.id);
                return ok(n);
            }

            // ---- valet helpers ----
            case "/stub/valet/grab": {
                Store.Dispatch d = dispatch(s, r, 2);
                Store.Grab g = new Store.Grab();
                Store.User h = s.users.get(r.has("helperToken") ? s.tokenUser(r.p("helperToken")) : "");
                if (h != null) {
                    if (h.id.equals(d.userId)) {
                        throw new Fail("009030", "不能接自己的单");
                    }
                    g.helperId = h.id;
                    g.name = h.nickname.isEmpty() ? h.phone : h.nickname;
                    g.face = h.portrait;
                    g.phone = h.phone;
                } else {
                    g.phone = r.need("helperPhone", "helperPhone or helperToken");
                    g.helperId = "X" + g.phone;
                    g.name = r.p("helperName");
                }
                for (Store.Grab x : d.grabs) {
                    if (x.helperId.equals(g.helperId)) {
                        throw new Fail("009031", "已抢过该单");
                    }
                }
                g.grabOid = s.id("J");
                Store.Lot near = null;
                for (Store.Lot lot : s.lots.values()) {
                    if (near == null || Store.distance(d.lat, d.lon, lot.lat, lot.lon) < Store.distance(d.lat, d.lon, near.lat, near.lon)) {
                        near = lot;
                    }
                }
                g.parkName = r.has("parkName") ? r.p("parkName") : near.name;
                g.parkLat = r.has("parkLat") ? r.d("parkLat") : near.lat;
                g.parkLon = r.has("parkLon") ? r.d("parkLon") : near.lon;
                g.firstFee = Store.fen(r.has("firstFee") ? r.p("firstFee") : "10");
                g.perHourFee = Store.fen(r.has("perHourFee") ? r.p("perHourFee") : "5");
                d.grabs.add(g);
                ObjectNode info = ParkingHandler.grab(s, d, g);
                srv.notifyUser(d.userId, "100001", info);
                return ok(info);
            }
            case "/stub/valet/cancel": {                         // the chosen helper gives the order up
                Store.Dispatch d = dispatch(s, r, 3);
                d.orderStatus = 5;
                d.cancelTime = s.now();
                srv.notifyUser(d.userId, "100005", ParkingHandler.order(s, d));
                d.helper = null;
                d.orderId = "";
                d.status = 2;                                    // searching again
                return ok();
            }
            case "/stub/valet/end": {                            // the helper brings the car back: billing ends
                Store.Dispatch d = dispatch(s, r, 4);
                d.outTime = s.now();
                d.orderStatus = 4;
                Store.Grab g = d.helper;
                long fee = Store.fee(d.outTime - d.inTime, 0, g.firstFee, 1, g.perHourFee);
                Store.Bill b = s.newBill(d.userId, "人工接泊", d.id, null, d.carNumber, d.inTime, d.outTime, fee);
                b.lotName = g.parkName;
                b.grabUser = g.name.isEmpty() ? g.phone : g.name;
                b.feeRule = ParkingHandler.feeStr(g);
                d.billId = b.id;
                d.status = 5;
                GeneralHandler.grade(s, g.helperId)[2]++;
                if (fee == 0) {
                    AccountHandler.settle(s, b, 0, "", 1);
                }
                srv.notifyUser(d.userId, "100007", ParkingHandler.order(s, d));
                ObjectNode n = obj();
                n.put("billId", b.id);
                n.put("fee", Store.yuan(fee));
                return ok(n);
            }
            case "/stub/messages": {                             // what the socket sent to a user, and is he listening
                Store.User u = user(s, r.p("phone"));
                ArrayNode l = arr();
                synchronized (srv.socket.sent) {
                    for (String[] m : srv.socket.sent) {
                        if (m[0].equals(u.id)) {
                            ObjectNode n = obj();
                            n.put("code", m[1]);
                            n.put("msg", m[2]);
                            l.add(n);
                        }
                    }
                }
                ObjectNode c = obj();
                c.set("list", l);
                c.put("online", srv.socket.online(u.id));
                return ok(c);
            }
        }
        return null;
    }

    private static Store.User user(Store s, String phone) {
        Store.User u = s.userByPhone(phone);
        if (u == null) {
            throw new Fail("009000", "用户不存在:" + phone);
        }
        return u;
    }

    /** The valet request named by ownerPhone or dispatchOid (or the only one open), in the given state. */
    private static Store.Dispatch dispatch(Store s, Req r, int status) {
        Store.Dispatch found = null;
        for (Store.Dispatch d : s.dispatches.values()) {
            boolean named = r.has("dispatchOid") ? d.id.equals(r.p("dispatchOid"))
                    : !r.has("ownerPhone") || s.users.get(d.userId).phone.equals(r.p("ownerPhone"));
            if (named && d.status == status) {
                found = d;
            }
        }
        if (found == null) {
            throw new Fail("009040", "没有状态为" + ParkingHandler.DISPATCH_STATUS[status] + "的停车需求");
        }
        return found;
    }
}
