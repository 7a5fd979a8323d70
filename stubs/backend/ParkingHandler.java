/*
 * Stand-in for the app's backend, parking area: lots near a point, lot detail, bookings,
 * entries and exits with their bills (fee from the lot's free minutes, first-hour and
 * per-hour rates and the times), shared carports, monthly rents, lot error reports, operator
 * lot uploads, navigation info and tracks, valet dispatch (/dispatch) and spot-sharing
 * matches (/help).
 */
package backend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import static backend.BackendServer.arr;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class ParkingHandler implements BackendServer.Area {

    private final BackendServer srv;

    ParkingHandler(BackendServer srv) {
        this.srv = srv;
    }

    static final String[] PARKING_STATUS = {"", "已预约", "待支付", "停车中", "待支付", "已完成"};
    static final String[] DISPATCH_STATUS = {"未发布", "已关闭", "等待接单", "协停人员前往中", "停车中", "待支付", "已完成"};

    @Override
    public ObjectNode handle(String path, Req r) {
        Store s = srv.store;
        switch (path) {
            // ---- lots ----
            case "/park/getAroundParkingLotList": {
                double lat = r.d("latitude"), lon = r.d("longitude");
                List<Object[]> near = new ArrayList<Object[]>();
                for (Store.Lot lot : s.lots.values()) {
                    double d = Store.distance(lat, lon, lot.lat, lot.lon);
                    if (d <= 5000) {
                        near.add(new Object[]{d, lot});
                    }
                }
                Collections.sort(near, (a, b) -> Double.compare((Double) a[0], (Double) b[0]));
                ArrayNode l = arr();
                for (Object[] x : near) {
                    l.add(aroundLot((Store.Lot) x[1], (Double) x[0]));
                }
                ObjectNode c = obj();
                c.put("total", near.size());
                c.set("list", l);
                return ok(c);
            }
            case "/park/getParkingLotInfo": {
                Store.Lot lot = lot(s, r.p("parkOid"));
                ObjectNode c = obj();
                c.put("parkOid", lot.id);
                c.put("parkName", lot.name);
                c.put("parkHeadUrl", String.join(";", lot.pictures));
                c.put("leftPlace", lot.free);
                c.put("parkIsBooking", lot.entOid.isEmpty() ? 0 : lot.booking);
                StringBuilder t = new StringBuilder();
                t.append("收费标准:").append(Store.feeRule(lot));
                if (lot.freeMinutes > 0) {
                    t.append(",").append(lot.freeMinutes).append("分钟内免费");
                }
                t.append("\n车位总数:").append(lot.total).append("个");
                if (lot.starCount > 0) {
                    t.append("\n用户评分:").append(String.format("%.1f", lot.starSum / (double) lot.starCount));
                }
                if (!lot.phone.isEmpty()) {
                    t.append("\n联系电话:").append(lot.phone);
                }
                if (!lot.text.isEmpty()) {
                    t.append("\n").append(lot.text);
                }
                c.put("textInfo", t.toString());
                return ok(c);
            }
            case "/park/uploadNaviInfo":                          // both navigation info and a new lot come here
                return r.has("carportName") ? uploadLot(s, r) : naviInfo(s, r);
            case "/park/uploadNaviTrack": {
                Store.Navi n = s.navis.get(r.p("naviId"));
                if (n == null) {
                    throw new Fail("002030", "导航记录不存在");
                }
                n.track = r.p("track");
                for (String k : new String[]{"endLon", "endLat", "endName", "endAddr"}) {
                    n.info.put(k, r.p(k));
                }
                return ok();
            }

            // ---- my parking ----
            case "/park/getMyNowParking": {
                Store.User u = r.user();
                Store.Parking p = s.currentParking(u.id);
                return p == null ? ok() : ok(parkingNow(s, p));
            }
            case "/getMyNowParking": {                          // NetRequestURL.noPayOrder: is there an unpaid bill
                Store.User u = r.user();
                Store.Bill b = s.latestUnpaidBill(u.id);
                if (b == null) {
                    throw new Fail("003001", "暂无待支付订单");
                }
                ObjectNode c = obj();
                c.put("billId", b.id);
                return ok(c);
            }
            case "/park/getMyParkingListByPage": {
                Store.User u = r.user();
                List<Store.Parking> mine = new ArrayList<Store.Parking>();
                for (Store.Parking p : s.parkings.values()) {
                    if (p.userId.equals(u.id)) {
                        if (p.status == 1) {
                            s.expireBooking(p);
                        }
                        mine.add(0, p);
                    }
                }
                int size = Math.max(1, r.i("pageSize", 20)), page = Math.max(1, r.i("beginPage", 1));
                ArrayNode l = arr();
                for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                    l.add(record(s, mine.get(i)));
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }
            case "/park/getLatestParkingRecordInfo": {
                Store.User u = r.user();
                Store.Parking last = null;
                for (Store.Parking p : s.parkings.values()) {
                    if (p.userId.equals(u.id)) {
                        last = p;
                    }
                }
                if (last == null) {
                    throw new Fail("002001", "暂无停车记录");
                }
                return ok(record(s, last));
            }
            case "/park/getNoPayParkingList": {
                Store.User u = r.user();
                ArrayNode l = arr();
                int size = Math.max(1, r.i("pageSize", 20)), page = Math.max(1, r.i("beginPage", 1)), at = 0;
                for (Store.Bill b : s.bills.values()) {
                    if (b.userId.equals(u.id) && b.paidAt == 0 && at++ >= (page - 1) * size && l.size() < size) {
                        Store.Parking p = s.parkings.get(b.refId);
                        ObjectNode n = obj();
                        n.put("parkingOid", b.refId);
                        n.put("parkName", b.lotName);
                        n.put("parkingCarNumber", b.carNumber);
                        n.put("parkingInDttm", b.start + "");
                        n.put("parkingInDttmStr", Store.time(b.start));
                        n.put("parkingOutDttm", b.end + "");
                        n.put("parkingOutDttmStr", Store.time(b.end));
                        n.put("timeLength", Store.duration(b.end - b.start));
                        n.put("parkingFee", Store.yuan(s.total(b)));
                        n.put("parkingFeeFen", s.total(b));
                        int st = p != null ? p.status : 4;
                        n.put("parkingStatus", st);
                        n.put("parkingStatusStr", PARKING_STATUS[st]);
                        l.add(n);
                    }
                }
                ObjectNode c = obj();
                c.set("parkingList", l);
                return ok(c);
            }
            case "/park/getParkingDispatchStatus": {
                Store.User u = r.user();
                Store.Parking p = s.currentParking(u.id);
                Store.Dispatch d = s.currentDispatch(u.id);
                ObjectNode data = p != null ? parkingNow(s, p) : obj();
                dispatchFields(s, data, d != null ? d : s.lastDispatch(u.id), u);
                ObjectNode c = obj();
                c.put("status", p != null ? 1 : d != null ? 2 : 0);
                c.set("data", data);
                return ok(c);
            }

            // ---- booking, entry, exit ----
            case "/park/bookingPark": {
                Store.User u = r.user();
                Store.Lot lot = lot(s, r.p("parkId"));
                String car = ownCar(s, u, r.p("carNum"));
                if (lot.entOid.isEmpty() || lot.booking != 1) {
                    throw new Fail("002002", "该车场暂不支持预约");
                }
                free(s, u);
                if (lot.free <= 0) {
                    throw new Fail("002003", "车场已无空闲车位");
                }
                Store.Gate g = s.gates.get(r.p("parkGateId"));
                Store.Parking p = new Store.Parking();
                p.id = s.id("K");
                p.userId = u.id;
                p.lotId = lot.id;
                p.carNumber = car;
                p.gateIn = g != null && g.lotId.equals(lot.id) ? g.id : entryGate(lot).id;
                p.status = 1;
                p.bookingStart = s.now();
                s.parkings.put(p.id, p);
                lot.free--;
                return ok();
            }
            case "/park/cancelBookingPark": {
                Store.User u = r.user();
                Store.Parking p = s.parkings.get(r.p("bookingId"));
                if (p == null || !p.userId.equals(u.id)) {
                    throw new Fail("002004", "预约不存在");
                }
                s.expireBooking(p);
                String bill;
                if (p.status == 1) {
                    Store.Lot lot = s.lots.get(p.lotId);
                    long now = s.now();
                    bill = s.endBooking(p, now, now - p.bookingStart > lot.bookingFreeSec ? lot.bookingFee : 0);
                } else if (p.status == 2) {
                    bill = p.billId;                           // already timed out: its fee is the bill
                } else {
                    throw new Fail("002005", "预约已结束");
                }
                ObjectNode c = obj();
                c.put("billId", bill);
                return ok(c);
            }
            case "/park/inPark": {
                Store.User u = r.user();
                Store.Lot lot = lot(s, r.p("parkId"));
                if (lot.type == 8) {
                    throw new Fail("002007", "请选择您停放的车位");
                }
                Store.Gate g = s.gates.get(r.p("parkGateId"));
                if (g == null || !g.lotId.equals(lot.id)) {
                    g = entryGate(lot);
                }
                enter(s, u, lot, g, ownCar(s, u, r.p("carNum")), null, r.i("isScanBluetooth", 2));
                return ok();
            }
            case "/park/outPark": {
                Store.User u = r.user();
                Store.Parking p = s.currentParking(u.id);
                if (p == null || p.status != 3) {
                    throw new Fail("002010", "您当前没有在场的车辆");
                }
                Store.Gate g = null;
                if (r.has("parkGateId")) {
                    g = s.gates.get(r.p("parkGateId"));
                    if (g == null || !g.lotId.equals(p.lotId)) {
                        throw new Fail("002011", "出口不属于该车场");
                    }
                }
                String car = r.p("carNum").toUpperCase();
                if (!car.isEmpty() && !car.equals(p.carNumber) && s.carOf(u.id, car) != null) {
                    p.carNumber = car;                          // the plate picked at the exit
                }
                Store.Bill b = exit(s, p, g, r.i("isScanBluetooth", 2));
                ObjectNode c = obj();
                c.put("parkingOid", p.id);
                c.put("billId", b == null ? "" : b.id);
                c.put("fee", b == null ? "0.00" : Store.yuan(b.original));
                return ok(c);
            }
            case "/park/getOccupyCarportList": {
                r.user();
                Store.Lot lot = lot(s, r.p("parkOid"));
                ArrayNode l = arr();
                for (Store.Carport c : s.carports.values()) {
                    if (c.lotId.equals(lot.id) && s.carportAvailable(c)) {
                        ObjectNode n = obj();
                        n.put("carportId", c.id);
                        n.put("carportNumber", c.number);
                        l.add(n);
                    }
                }
                ObjectNode c = obj();
                c.set("carportList", l);
                return ok(c);
            }
            case "/park/inParkBindCarport": {
                Store.User u = r.user();
                Store.Carport c = s.carports.get(r.p("carportId"));
                if (c == null) {
                    throw new Fail("002020", "车位不存在");
                }
                if (!s.carportAvailable(c)) {
                    throw new Fail("002021", "该车位已被占用");
                }
                Store.Lot lot = s.lots.get(c.lotId);
                enter(s, u, lot, entryGate(lot), ownCar(s, u, r.p("carNumber")), c, 2);
                return ok();
            }

            // ---- monthly rents ----
            case "/park/getParkMonthlyByPhone": {
                Store.User u = r.user();
                ArrayNode l = arr();
                for (Store.Monthly m : s.monthlies.values()) {
                    if (m.phone.equals(u.phone)) {
                        ObjectNode n = obj();
                        n.put("id", m.id);
                        n.put("carNumber", m.carNumber);
                        n.put("parkName", s.lots.get(m.lotId).name);
                        n.put("carportNumber", m.carportNumber);
                        n.put("endDt", m.endDate);
                        n.put("feePerMonth", Store.yuan(m.feePerMonth));
                        l.add(n);
                    }
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }
            case "/park/getParkMonthlyByOid": {
                if (!r.has("monthlyOid") && r.has("parkOid")) {     // the monthly lot detail
                    Store.Lot lot = lot(s, r.p("parkOid"));
                    return ok(monthlyLot(lot, -1));
                }
                Store.User u = r.user();
                Store.Monthly m = monthly(s, u, r.p("monthlyOid"));
                ObjectNode c = obj();
                c.put("id", m.id);
                c.put("parkName", s.lots.get(m.lotId).name);
                c.put("carportNumber", m.carportNumber);
                c.put("carNumber", m.carNumber);
                c.put("feePerMonth", Store.yuan(m.feePerMonth));
                c.put("endDt", m.endDate);
                ObjectNode dt = c.putObject("dtMap");
                for (int n : new int[]{1, 2, 3, 6, 12}) {
                    dt.put("" + n, renewedEnd(s, m, n));
                }
                return ok(c);
            }
            case "/park/getAllMonthlyPark": {
                double lat = r.d("latitude"), lon = r.d("longitude");
                ArrayNode l = arr();
                for (Store.Lot lot : s.lots.values()) {
                    double d = Store.distance(lat, lon, lot.lat, lot.lon);
                    if (lot.monthly == 1 && d <= 20000) {
                        l.add(monthlyLot(lot, d));
                    }
                }
                ObjectNode c = obj();
                c.put("total", l.size());
                c.set("list", l);
                return ok(c);
            }

            // ---- lot error reports ----
            case "/park/getParkErrorInfo": {
                ObjectNode c = obj();
                c.put("hintText", s.errorHint);
                ArrayNode l = c.putArray("errorType");
                for (String[] e : s.errorTypes) {
                    ObjectNode n = obj();
                    n.put("value", Integer.parseInt(e[0]));
                    n.put("name", e[1]);
                    l.add(n);
                }
                return ok(c);
            }
            case "/park/submitParkErrorInfo": {
                Store.User u = r.user();
                lot(s, r.p("parkOid"));
                boolean known = false;
                for (String[] e : s.errorTypes) {
                    known |= e[0].equals(r.p("errorType"));
                }
                if (!known) {
                    throw new Fail("002040", "请选择错误类型");
                }
                java.util.Map<String, String> m = new java.util.LinkedHashMap<String, String>(r.params);
                m.put("userId", u.id);
                m.put("time", Store.time(s.now()));
                s.lotErrors.add(m);
                return ok();
            }

            // ---- valet dispatch ----
            case "/dispatch/getDispatchInfo": {
                Store.User u = r.user();
                Store.Dispatch d = s.currentDispatch(u.id);
                ObjectNode c = obj();
                dispatchFields(s, c, d != null ? d : s.lastDispatch(u.id), u);
                return ok(c);
            }
            case "/dispatch/openDispatch": {
                Store.User u = r.user();
                if (s.currentDispatch(u.id) != null) {
                    throw new Fail("003100", "您已发布停车需求");
                }
                Store.Parking p = s.currentParking(u.id);
                if (p != null && (p.status == 1 || p.status == 3)) {
                    throw new Fail("003101", "自助停车正在进行中...");
                }
                if (s.latestUnpaidBill(u.id) != null) {
                    throw new Fail("002006", "存在未支付账单!");
                }
                String phone = r.p("phone");
                if (!phone.matches("^1\\d{10}$")) {
                    throw new Fail("001001", "请检查手机号码是否正确!");
                }
                double lat = r.d("lat"), lon = r.d("lon");
                if (lat <= 0 || lon <= 0) {
                    throw new Fail("001001", "当前位置有误！");
                }
                Store.Dispatch d = new Store.Dispatch();
                d.id = s.id("D");
                d.userId = u.id;
                d.address = r.p("address");
                d.lat = lat;
                d.lon = lon;
                d.phone = phone;
                d.carNumber = ownCar(s, u, r.p("dispatchCarNumber"));
                d.status = 2;
                d.start = s.now();
                s.dispatches.put(d.id, d);
                return ok();
            }
            case "/dispatch/closeDispatch": {
                Store.Dispatch d = dispatch(s, r, 2);
                d.status = 1;
                d.end = s.now();
                d.grabs.clear();
                return ok();
            }
            case "/dispatch/getGrabOrderList": {
                Store.User u = r.user();
                Store.Dispatch d = s.currentDispatch(u.id);
                ArrayNode l = arr();
                if (d != null && d.status == 2) {
                    for (Store.Grab g : d.grabs) {
                        l.add(grab(s, d, g));
                    }
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }
            case "/dispatch/reflushDispatch": {
                Store.Dispatch d = dispatch(s, r, 2);
                d.grabs.clear();                                 // pushed again to helpers around
                d.start = s.now();
                return ok();
            }
            case "/dispatch/confirmGrabOrder": {
                Store.Dispatch d = dispatch(s, r, 2);
                Store.Grab chosen = null;
                for (Store.Grab g : d.grabs) {
                    if (g.helperId.equals(r.p("grabUserOid"))) {
                        chosen = g;
                    }
                }
                if (chosen == null) {
                    throw new Fail("003102", "抱歉,抢单人信息错误!");
                }
                d.helper = chosen;
                d.grabs.clear();
                d.orderId = s.id("O");
                d.orderStatus = 1;
                d.orderTime = s.now();
                d.status = 3;
                return ok();
            }
            case "/dispatch/getGrabOrder": {
                Store.User u = r.user();
                Store.Dispatch d = s.currentDispatch(u.id);
                if (d == null || d.helper == null) {
                    throw new Fail("003103", "暂无接单信息");
                }
                return ok(order(s, d));
            }
            case "/dispatch/cancelGrabOrder": {
                Store.Dispatch d = dispatch(s, r, 3);
                d.orderStatus = 5;
                d.cancelTime = s.now();
                d.status = 1;
                d.end = d.cancelTime;
                return ok();
            }
            case "/dispatch/parkingGrabOder": {
                Store.Dispatch d = dispatch(s, r, 3);
                d.orderStatus = 2;
                d.inTime = s.now();
                d.status = 4;
                return ok();
            }
            case "/dispatch/applyOut": {
                Store.Dispatch d = dispatch(s, r, 4);
                d.orderStatus = 3;
                d.outApplied = s.now();
                return ok();
            }

            // ---- spot-sharing matches ----
            case "/help/getMatchData": {
                Store.User u = r.user();
                Store.HelpReq h = s.helpOf(u.id);
                ObjectNode c = obj();
                c.put("matchStatus", h == null ? 0 : h.status);
                c.set("data", h == null ? obj() : matchData(s, h));
                return ok(c);
            }
            case "/help/commitMatchReq": {
                Store.User u = r.user();
                Store.HelpReq h = s.helpOf(u.id);
                if (h != null && h.status != 0) {
                    throw new Fail("003200", "您已发布车位互助");
                }
                if (r.p("mAddress").isEmpty() || r.p("rAddress").isEmpty() || r.d("mLat") <= 0 || r.d("rLat") <= 0) {
                    throw new Fail("001001", "请选择车位地点");
                }
                if (h == null) {
                    h = new Store.HelpReq();
                    h.id = s.id("H");
                    h.userId = u.id;
                    s.helpReqs.put(h.id, h);
                }
                h.mAddress = r.p("mAddress");
                h.mLat = r.d("mLat");
                h.mLon = r.d("mLon");
                h.mStart = r.i("mStart", 0);
                h.mEnd = r.i("mEnd", 0);
                h.mPeriod = r.i("mPeriod", 0);
                h.rAddress = r.p("rAddress");
                h.rLat = r.d("rLat");
                h.rLon = r.d("rLon");
                h.rStart = r.i("rStart", 0);
                h.rEnd = r.i("rEnd", 0);
                h.rPeriod = r.i("rPeriod", 0);
                h.status = 1;
                match(s, h);
                return ok();
            }
            case "/help/reCommit": {
                Store.HelpReq h = help(s, r, 1);
                h.status = 0;                                    // back to the form, the request kept for editing
                return ok();
            }
            case "/help/confirmMatch": {
                Store.HelpReq h = help(s, r, 2);
                Store.HelpReq t = s.helpReqs.get(h.partnerId);
                h.status = 3;
                if (t.status == 3) {
                    h.status = 4;
                    t.status = 4;
                }
                return ok();
            }
            case "/help/reMatch": {
                Store.HelpReq h = help(s, r, 2);
                Store.HelpReq t = s.helpReqs.get(h.partnerId);
                unpair(h, t);
                h.status = 1;
                t.status = 1;
                match(s, h);
                match(s, t);
                return ok();
            }
            case "/help/delMatch": {
                Store.HelpReq h = help(s, r, 4);
                Store.HelpReq t = s.helpReqs.get(h.partnerId);
                if (!h.occupantId.isEmpty() || !t.occupantId.isEmpty()) {
                    throw new Fail("003201", "车位使用中,暂不能取消匹配");
                }
                unpair(h, t);
                h.status = 0;
                t.status = 1;
                match(s, t);
                return ok();
            }
            case "/help/updateCarportStatus": {
                Store.HelpReq h = help(s, r, 4);
                Store.HelpReq t = s.helpReqs.get(h.partnerId);
                String spot = r.p("carportOid");
                Store.HelpReq target = spot.equals(h.id) ? h : spot.equals(t.id) ? t : null;
                if (target == null) {
                    throw new Fail("003202", "车位不存在");
                }
                if (r.i("operate", 0) == 1) {
                    if (!target.occupantId.isEmpty()) {
                        throw new Fail("003203", "车位已被占用");
                    }
                    target.occupantId = h.userId;
                } else {
                    if (!target.occupantId.equals(h.userId)) {
                        throw new Fail("003204", "您的车辆不在该车位");
                    }
                    target.occupantId = "";
                }
                return ok();
            }
        }
        return null;
    }

    // ---- lots ----

    static Store.Lot lot(Store s, String id) {
        Store.Lot lot = s.lots.get(id);
        if (lot == null) {
            throw new Fail("002000", "停车场不存在");
        }
        return lot;
    }

    static Store.Gate entryGate(Store.Lot lot) {
        for (Store.Gate g : lot.gates) {
            if (g.type == 1) {
                return g;
            }
        }
        return lot.gates.get(0);
    }

    private ObjectNode gate(Store.Gate g) {
        ObjectNode n = obj();
        n.put("parkGateOid", g.id);
        n.put("parkGateName", g.name);
        n.put("parkGateType", g.type);
        n.put("parkGateImgUrl", g.imgUrl);
        n.put("parkGateLon", g.lon);
        n.put("parkGateLat", g.lat);
        n.put("parkGateBluetoothMac", g.mac);
        n.put("parkGateCameraMac", "");
        return n;
    }

    private ArrayNode gates(Store.Lot lot) {
        ArrayNode l = arr();
        for (Store.Gate g : lot.gates) {
            l.add(gate(g));
        }
        return l;
    }

    private void fees(ObjectNode n, Store.Lot lot) {
        n.put("parkFeeType", 3);
        n.put("parkFirstFee", Store.yuan(lot.firstFee) + "元");
        n.put("parkFirstHour", lot.firstHour);
        n.put("parkPerHourFee", Store.yuan(lot.perHourFee) + "元");
        n.put("parkIsBluetooth", lot.bluetooth);
        n.put("parkIsCamera", lot.camera);
        n.put("parkIsPayOnline", 1);
    }

    private ObjectNode aroundLot(Store.Lot lot, double metres) {
        Store.Gate g = entryGate(lot);
        ObjectNode n = obj();
        n.put("parkOid", lot.id);
        n.put("parkName", lot.name);
        n.put("parkHeadUrl", String.join(";", lot.pictures));
        n.put("parkGateLat", g.lat);
        n.put("parkGateLon", g.lon);
        n.put("parkGateOid", g.id);
        n.put("parkGateName", g.name);
        n.put("parkGateImgUrl", g.imgUrl);
        n.put("parkGateType", g.type);
        n.put("parkGateBMac", g.mac);
        n.put("parkGateCMac", "");
        fees(n, lot);
        n.put("hasPlace", lot.free > 0 ? 1 : 0);
        n.put("leftPlace", lot.free);
        n.put("address", lot.address);
        n.put("type", lot.type);
        n.put("isOpen", 1);
        n.put("parkIsBooking", lot.entOid.isEmpty() ? 0 : lot.booking);
        n.set("parkGateList", gates(lot));
        n.put("entOid", lot.entOid);
        n.put("miles", Math.round(metres) / 1000.0);
        return n;
    }

    private ObjectNode monthlyLot(Store.Lot lot, double metres) {
        ObjectNode n = obj();
        n.put("parkOid", lot.id);
        n.put("parkName", lot.name);
        n.put("parkHeadUrl", String.join(";", lot.pictures));
        n.put("longitude", lot.lon);
        n.put("latitude", lot.lat);
        fees(n, lot);
        n.put("hasPlace", lot.free > 0 ? 1 : 0);
        n.put("leftPlace", lot.free);
        n.put("address", lot.address);
        n.put("type", lot.type);
        n.put("isOpen", 1);
        n.put("parkPhone", lot.phone);
        n.put("parkMonthlyInfo", "月租:" + Store.yuan(lot.monthlyFee) + "元/月<br/>地址:" + lot.address + "<br/>请致电车场办理月租");
        n.put("parkMonthlyFee", Store.yuan(lot.monthlyFee) + "元/月");
        n.put("parkIsMonthly", lot.monthly);
        return n;
    }

    private ObjectNode uploadLot(Store s, Req r) {
        String name = r.p("carportName"), files = r.p("fileList");
        String err = name.isEmpty() ? "请输入该停车场所属的小区或商厦名称" : r.i("carportCount", 0) <= 0 ? "请输入车位数量"
                : r.d("carportLat") <= 0 || r.d("carportLon") <= 0 ? "位置信息有误" : files.isEmpty() ? "请上传停车场图片" : null;
        if (err != null) {
            ObjectNode n = obj();
            n.put("code", "002050");
            n.put("message", err);
            n.put("result", 1);
            n.put("msg", err);
            return n;
        }
        Store.Lot lot = new Store.Lot();
        lot.id = s.id("L");
        lot.name = name;
        lot.province = r.p("carportProvince");
        lot.city = r.p("carportCity");
        lot.district = r.p("carportArea");
        lot.address = r.p("carportStreet");
        lot.lat = r.d("carportLat");
        lot.lon = r.d("carportLon");
        lot.precision = r.i("carportPrecision", 0);
        lot.type = r.i("carportType", 1);
        lot.allowTemp = r.i("carportAllowTemp", 2);
        lot.total = r.i("carportCount", 0);
        lot.free = lot.total;
        lot.feeInfo = r.p("carportFeeInfo");
        Matcher m = Pattern.compile("([\\d.]+)元/次;(\\d+)小时后,每小时([\\d.]+)元").matcher(lot.feeInfo);
        if (m.find()) {
            lot.firstFee = Store.fen(m.group(1));
            lot.firstHour = Integer.parseInt(m.group(2));
            lot.perHourFee = Store.fen(m.group(3));
        }
        lot.createUser = r.p("carportCreateUser");
        lot.createUserPhone = r.p("carportCreateUserPhone");
        lot.text = "资费说明:" + lot.feeInfo + "\n" + (lot.allowTemp == 1 ? "允许临时停车" : "不允许临时停车");
        for (String f : files.split(";")) {
            if (!f.trim().isEmpty()) {
                lot.pictures.add(srv.fileUrl(f.trim()));
            }
        }
        Store.Gate g = new Store.Gate();
        g.id = s.id("G");
        g.lotId = lot.id;
        g.name = "入口";
        g.type = 1;
        g.lat = lot.lat;
        g.lon = lot.lon;
        lot.gates.add(g);
        s.gates.put(g.id, g);
        s.lots.put(lot.id, lot);
        ObjectNode n = ok();
        n.put("result", 0);
        n.put("msg", "上传成功");
        return n;
    }

    private ObjectNode naviInfo(Store s, Req r) {
        Store.Navi n = new Store.Navi();
        n.id = s.id("N");
        Store.User u = r.who();
        n.userId = u == null ? "" : u.id;
        n.lotId = r.p("parkingLotId");
        for (String k : new String[]{"startLon", "startLat", "startName", "startAddr", "parkingLotLon", "parkingLotLat",
                "parkingLotName", "parkingLotAddr", "parkingLotId"}) {
            n.info.put(k, r.p(k));
        }
        s.navis.put(n.id, n);
        ObjectNode c = obj();
        c.put("naviId", n.id);
        return ok(c);
    }

    // ---- parking records ----

    private static String ownCar(Store s, Store.User u, String number) {
        Store.Car c = s.carOf(u.id, number == null ? "" : number.trim());
        if (c == null) {
            throw new Fail("002008", "请先添加车辆信息!");
        }
        return c.number;
    }

    /** Refuses when the user is busy elsewhere: a parking in progress, an unpaid bill or a valet request. */
    private static void free(Store s, Store.User u) {
        if (s.latestUnpaidBill(u.id) != null) {
            throw new Fail("002006", "存在未支付账单!");
        }
        if (s.currentDispatch(u.id) != null) {
            throw new Fail("002009", "人工泊车正在进行中...");
        }
        if (s.currentParking(u.id) != null) {
            throw new Fail("002012", "您已有预约或在场的停车");
        }
    }

    /** A car enters the lot (by the app, a shared carport or the gate itself); billing starts. */
    Store.Parking enter(Store s, Store.User u, Store.Lot lot, Store.Gate g, String car, Store.Carport cp, int scan) {
        Store.Parking p = s.currentParking(u.id);
        if (p != null && p.status == 1 && cp == null) {
            if (!p.lotId.equals(lot.id)) {
                throw new Fail("002013", "您已预约其他车场,请先取消预约");
            }
            p.carNumber = car;                                   // the booked place is taken
        } else {
            free(s, u);
            if (cp == null && lot.free <= 0) {
                throw new Fail("002003", "车场已无空闲车位");
            }
            p = new Store.Parking();
            p.id = s.id("K");
            p.userId = u.id;
            p.lotId = lot.id;
            p.carNumber = car;
            s.parkings.put(p.id, p);
            if (cp == null) {
                lot.free--;
            }
        }
        p.status = 3;
        p.inTime = s.now();
        p.gateIn = g.id;
        p.scanIn = scan;
        if (p.bookingStart > 0) {
            p.bookingEnd = p.inTime;
        }
        if (cp != null) {
            cp.prevIdle = cp.isIdle;
            cp.isIdle = 1;
            cp.occupyUserId = u.id;
            cp.occupyCarNumber = car;
            p.carportId = cp.id;
            p.carportNumber = cp.number;
        }
        srv.notifyUser(u.id, "100202", carNotice(lot, p));
        return p;
    }

    /** The car leaves: the fee is worked out from the times; a bill when there is something to pay. */
    Store.Bill exit(Store s, Store.Parking p, Store.Gate g, int scan) {
        Store.Lot lot = s.lots.get(p.lotId);
        p.outTime = s.now();
        p.gateOut = g != null ? g.id : "";
        p.scanOut = scan;
        long fee = Store.fee(p.outTime - p.inTime, lot.freeMinutes, lot.firstFee, lot.firstHour, lot.perHourFee);
        Store.Carport cp = s.carports.get(p.carportId);
        if (cp != null) {
            cp.isIdle = cp.prevIdle;
            cp.occupyUserId = cp.prevIdle == 0 ? "" : cp.ownerId;
            cp.occupyCarNumber = "";
        } else {
            lot.free = Math.min(lot.total, lot.free + 1);
        }
        Store.Bill b = null;
        if (fee > 0) {
            b = s.newBill(p.userId, "自助停车", p.id, lot, p.carNumber, p.inTime, p.outTime, fee);
            p.billId = b.id;
            p.status = 4;
        } else {
            p.status = 5;
        }
        srv.notifyUser(p.userId, "100203", carNotice(lot, p));
        return b;
    }

    private static ObjectNode carNotice(Store.Lot lot, Store.Parking p) {
        ObjectNode n = obj();
        n.put("parkOid", lot.id);
        n.put("parkName", lot.name);
        n.put("carportId", p.carportId);
        n.put("carportNumber", p.carportNumber);
        n.put("carNumber", p.carNumber);
        return n;
    }

    /** MyNowParkingContext (and the parking half of ParkingDispatchData). */
    private ObjectNode parkingNow(Store s, Store.Parking p) {
        Store.Lot lot = s.lots.get(p.lotId);
        Store.Gate in = s.gates.get(p.gateIn), out = s.gates.get(p.gateOut);
        if (in == null) {
            in = entryGate(lot);
        }
        Store.Bill b = s.bills.get(p.billId);
        long now = s.now();
        ObjectNode n = obj();
        n.put("parkingOid", p.id);
        n.put("parkOid", lot.id);
        n.put("parkName", lot.name);
        n.put("parkAddress", lot.address);
        n.put("carportNum", p.carportNumber);
        n.put("carNum", p.carNumber);
        times(n, p);
        n.put("parkingBookingFee", Store.yuan(lot.bookingFee));
        long fee = p.status == 3 ? Store.fee(now - p.inTime, lot.freeMinutes, lot.firstFee, lot.firstHour, lot.perHourFee)
                : b != null ? b.original : 0;
        n.put("parkingParkingFee", Store.yuan(fee));
        n.put("parkingStatus", p.status);
        n.put("parkingStatusStr", PARKING_STATUS[p.status]);
        n.put("bookingFreeTime", lot.bookingFreeSec + "");
        n.put("bookingChangeTime", lot.bookingFreeSec + "");
        n.put("bookingMaxTime", lot.bookingMaxSec + "");
        n.put("sysDttm", now + "");
        n.set("parkGateList", gates(lot));
        fees(n, lot);
        n.put("parkGateOidIn", in.id);
        n.put("parkGateNameIn", in.name);
        n.put("parkGateLonIn", in.lon);
        n.put("parkGateLatIn", in.lat);
        n.put("parkGateBluetoothMacIn", in.mac);
        n.put("parkGateOidOut", out == null ? "" : out.id);
        n.put("parkGateNameOut", out == null ? "" : out.name);
        n.put("parkGateLonOut", out == null ? 0 : out.lon);
        n.put("parkGateLatOut", out == null ? 0 : out.lat);
        n.put("parkType", lot.type);
        return n;
    }

    private static void times(ObjectNode n, Store.Parking p) {
        n.put("parkingBookingStartDttm", p.bookingStart > 0 ? p.bookingStart + "" : "");
        n.put("parkingBookingStartDttmStr", Store.time(p.bookingStart));
        n.put("parkingBookingEndDttm", p.bookingEnd > 0 ? p.bookingEnd + "" : "");
        n.put("parkingBookingEndDttmStr", Store.time(p.bookingEnd));
        n.put("parkingInDttm", p.inTime > 0 ? p.inTime + "" : "");
        n.put("parkingInDttmStr", Store.time(p.inTime));
        n.put("parkingOutDttm", p.outTime > 0 ? p.outTime + "" : "");
        n.put("parkingOutDttmStr", Store.time(p.outTime));
        n.put("parkingInApplyDttm", p.inTime > 0 ? p.inTime + "" : "");
        n.put("parkingInApplyDttmStr", Store.time(p.inTime));
        n.put("parkingOutApplyDttm", p.outTime > 0 ? p.outTime + "" : "");
        n.put("parkingOutApplyDttmStr", Store.time(p.outTime));
    }

    private static ObjectNode record(Store s, Store.Parking p) {
        Store.Lot lot = s.lots.get(p.lotId);
        Store.Bill b = s.bills.get(p.billId);
        ObjectNode n = obj();
        n.put("id", p.id);
        n.put("parkId", lot.id);
        n.put("parkName", lot.name);
        n.put("parkAddress", lot.address);
        n.put("parkLon", lot.lon);
        n.put("parkLat", lot.lat);
        n.put("carNum", p.carNumber);
        n.put("carportNum", p.carportNumber);
        times(n, p);
        boolean bookingFee = b != null && p.inTime == 0;
        n.put("parkingBookingFee", bookingFee ? Store.yuan(b.original) : "0.00");
        n.put("parkingParkingFee", b != null && !bookingFee ? Store.yuan(b.original) : "0.00");
        n.put("totalFee", Store.yuan(b == null ? 0 : s.total(b)));
        n.put("parkingStatus", p.status);
        n.put("parkingStatusStr", PARKING_STATUS[p.status]);
        return n;
    }

    // ---- monthly ----

    static Store.Monthly monthly(Store s, Store.User u, String id) {
        Store.Monthly m = s.monthlies.get(id);
        if (m == null || !m.phone.equals(u.phone)) {
            throw new Fail("002060", "月租信息不存在");
        }
        return m;
    }

    /** The last paid day after renewing n months from the current end (or from today when expired). */
    static String renewedEnd(Store s, Store.Monthly m, int months) {
        LocalDate today = LocalDate.parse(Store.fmt(s.now(), "yyyy-MM-dd"));
        LocalDate end = LocalDate.parse(m.endDate);
        LocalDate from = end.isBefore(today) ? today.minusDays(1) : end;
        return from.plusMonths(months).toString();
    }

    // ---- valet dispatch ----

    private static Store.Dispatch dispatch(Store s, Req r, int status) {
        Store.User u = r.user();
        Store.Dispatch d = s.currentDispatch(u.id);
        if (d == null || d.status != status) {
            throw new Fail("003104", d == null ? "当前没有停车需求" : "停车需求状态已变化,请刷新");
        }
        return d;
    }

    /** DispatchInfoContext fields (also the dispatch half of ParkingDispatchData). */
    private static void dispatchFields(Store s, ObjectNode n, Store.Dispatch d, Store.User u) {
        boolean active = d != null && d.status >= 2 && d.status <= 5;
        int st = active ? d.status : d != null && d.status == 1 ? 1 : 0;
        n.put("dispatchDispatchStatus", st);
        n.put("dispatchDispatchStatusStr", DISPATCH_STATUS[st]);
        boolean parked = active && d.status >= 4 && d.helper != null;
        n.put("dispatchParkName", d == null ? "" : parked ? d.helper.parkName : d.address);
        n.put("dispatchParkLon", d == null ? 0 : parked ? d.helper.parkLon : d.lon);
        n.put("dispatchParkLat", d == null ? 0 : parked ? d.helper.parkLat : d.lat);
        n.put("dispatchPhone", d == null ? u.phone : d.phone);
        n.put("dispatchCarNumber", d == null ? "" : d.carNumber);
        n.put("dispatchStartDttm", active ? d.start + "" : "");
        n.put("dispatchStartDttmStr", active ? Store.time(d.start) : "");
        n.put("dispatchEndDttm", d != null && d.end > 0 ? d.end + "" : "");
        n.put("dispatchEndDttmStr", d == null ? "" : Store.time(d.end));
        n.put("dispatchOid", active ? d.id : "");
    }

    static String feeStr(Store.Grab g) {
        return "首小时" + Store.yuan(g.firstFee) + "元,之后每小时" + Store.yuan(g.perHourFee) + "元";
    }

    static ObjectNode grab(Store s, Store.Dispatch d, Store.Grab g) {
        int[] gr = GeneralHandler.grade(s, g.helperId);
        ObjectNode n = obj();
        n.put("userOid", g.helperId);
        n.put("grabOid", g.grabOid);
        n.put("grabUserName", g.name);
        n.put("grabUserFace", g.face);
        n.put("grabPhone", g.phone);
        n.put("grabParkLat", g.parkLat);
        n.put("grabParkLon", g.parkLon);
        n.put("grabParkName", g.parkName);
        n.put("grabFirstFee", Store.yuan(g.firstFee) + "元");
        n.put("grabPerHourFee", Store.yuan(g.perHourFee) + "元");
        n.put("parkFeeStr", feeStr(g));
        n.put("distance", String.format("%.1fkm", Store.distance(d.lat, d.lon, g.parkLat, g.parkLon) / 1000));
        n.put("grabCount", gr[2]);
        n.put("grabGrade", gr[1] == 0 ? "暂无" : String.format("%.1f", gr[0] / (double) gr[1]));
        return n;
    }

    static final String[] ORDER_STATUS = {"", "前往中", "停车中", "申请出场", "已结束", "已取消"};

    /** GrabOrderContext; also the body of the 100005 / 100007 notices (GrabOrderNotifyInfo). */
    static ObjectNode order(Store s, Store.Dispatch d) {
        Store.Grab g = d.helper;
        Store.User owner = s.users.get(d.userId);
        ObjectNode n = obj();
        n.put("orderOid", d.orderId);
        n.put("orderID", d.orderId);
        n.put("dispatchUserOid", d.userId);
        n.put("dispatchUserName", owner.nickname);
        n.put("dispatchUserFace", owner.portrait);
        n.put("dispatchUserPhone", d.phone);
        n.put("grabUserOid", g.helperId);
        n.put("grabUserID", g.helperId);
        n.put("grabUserName", g.name);
        n.put("grabUserFace", g.face);
        n.put("grabUserPhone", g.phone);
        n.put("orderDispatchDttm", d.orderTime);
        n.put("orderDispatchDttmStr", Store.time(d.orderTime));
        n.put("orderCancelDttm", d.cancelTime);
        n.put("orderCancelDttmStr", Store.time(d.cancelTime));
        n.put("orderInDttm", d.inTime > 0 ? d.inTime + "" : "");
        n.put("orderInDttmStr", Store.time(d.inTime));
        n.put("orderOutDttm", d.outTime > 0 ? d.outTime + "" : "");
        n.put("orderOutDttmStr", Store.time(d.outTime));
        n.put("orderStatus", d.orderStatus);
        n.put("orderStatusStr", ORDER_STATUS[d.orderStatus]);
        n.put("parkLat", g.parkLat);
        n.put("parkLon", g.parkLon);
        n.put("parkAddress", g.parkName);
        n.put("grabFirstFee", Store.yuan(g.firstFee) + "元");
        n.put("grabFirstHour", "1");
        n.put("grabPerHourFee", Store.yuan(g.perHourFee) + "元");
        n.put("parkFeeStr", feeStr(g));
        Store.Bill b = s.bills.get(d.billId);
        n.put("orderPayDttm", b == null ? 0 : b.paidAt);
        n.put("payTime", b == null ? "" : Store.time(b.paidAt));
        return n;
    }

    // ---- spot-sharing ----

    private static Store.HelpReq help(Store s, Req r, int status) {
        Store.User u = r.user();
        Store.HelpReq h = s.helpOf(u.id);
        if (h == null || h.status != status && !(status == 2 && h.status == 3)) {
            throw new Fail("003205", "车位互助状态已变化,请刷新");
        }
        return h;
    }

    /** Pairs the waiting request with another whose offered spot suits it, and the other way round. */
    private static void match(Store s, Store.HelpReq h) {
        if (h.status != 1) {
            return;
        }
        for (Store.HelpReq o : s.helpReqs.values()) {
            if (o != h && o.status == 1 && !o.userId.equals(h.userId) && !h.rejected.contains(o.id) && fits(h, o) && fits(o, h)) {
                h.partnerId = o.id;
                o.partnerId = h.id;
                h.status = 2;
                o.status = 2;
                return;
            }
        }
    }

    /** Does b's offered spot (m) serve a's need (r): near, in the hours and on the days. */
    private static boolean fits(Store.HelpReq a, Store.HelpReq b) {
        if (Store.distance(a.rLat, a.rLon, b.mLat, b.mLon) > 3000) {
            return false;
        }
        boolean hours = (a.rStart == 0 || b.mStart == 0 || b.mStart <= a.rStart) && (a.rEnd == 0 || b.mEnd == 0 || b.mEnd >= a.rEnd);
        boolean days = a.rPeriod == 0 || b.mPeriod == 0 || b.mPeriod == 2 || a.rPeriod == b.mPeriod;
        return hours && days;
    }

    private static void unpair(Store.HelpReq h, Store.HelpReq t) {
        h.rejected.add(t.id);
        t.rejected.add(h.id);
        h.partnerId = "";
        t.partnerId = "";
    }

    private static ObjectNode matchData(Store s, Store.HelpReq h) {
        ObjectNode n = obj();
        n.put("mAddress", h.mAddress);
        n.put("mLat", h.mLat);
        n.put("mLon", h.mLon);
        n.put("mStart", h.mStart);
        n.put("mEnd", h.mEnd);
        n.put("mPeriod", h.mPeriod);
        n.put("rAddress", h.rAddress);
        n.put("rLat", h.rLat);
        n.put("rLon", h.rLon);
        n.put("rStart", h.rStart);
        n.put("rEnd", h.rEnd);
        n.put("rPeriod", h.rPeriod);
        int waiting = 0;
        for (Store.HelpReq o : s.helpReqs.values()) {
            if (o.status == 1) {
                waiting++;
            }
        }
        n.put("peopleCount", waiting);
        n.put("mCarportOid", h.id);
        n.put("mStatus", h.occupantId.isEmpty() ? 0 : 1);
        n.put("mIsSelf", h.occupantId.equals(h.userId) ? 1 : 0);
        Store.HelpReq t = s.helpReqs.get(h.partnerId);
        if (t != null) {
            Store.User p = s.users.get(t.userId);
            n.put("portrait", p.portrait);
            n.put("nickname", p.nickname.isEmpty() ? p.phone : p.nickname);
            n.put("phone", p.phone);
            n.put("tAddress", t.mAddress);
            n.put("tLat", t.mLat);
            n.put("tLon", t.mLon);
            n.put("tStart", t.mStart);
            n.put("tEnd", t.mEnd);
            n.put("tPeriod", t.mPeriod);
            n.put("tCarportOid", t.id);
            n.put("tStatus", t.occupantId.isEmpty() ? 0 : 1);
            n.put("tIsSelf", t.occupantId.equals(h.userId) ? 1 : 0);
        }
        return n;
    }
}
