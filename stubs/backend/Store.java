/*
 * Stand-in for the app's backend (the server behind NetRequestURL): its in-memory state.
 * Everything lives here and is guarded by the Store's own lock; the handlers work on it
 * under synchronized (store). Lots, gates and the fixed lists come from seed.txt.
 */
package backend;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class Store {

    // ---- entities ----

    public static class User {
        public String id, phone, password = "", nickname = "", realName = "", certIdNumber = "", portrait = "";
        public String openid = "", referrer = "", pushToken = "", gender = "";
        public int certStatus;
        public long balance, reward;               // fen
        public int bindType;                       // 0 none, 2 alipay, 3 wechat
        public String bindAccount = "", bindNickname = "";
        public long bindVerifiedUntil;             // seconds; set by a checked binding captcha
        public long lastShareDay = -1;
        public final List<Address> addresses = new ArrayList<Address>();
    }

    public static class Address {
        public String id, name = "", poiName = "";
        public double lat, lon;
    }

    public static class Car {
        public String id, userId, number;
    }

    public static class Carport {
        public String id, ownerId, lotId, lotName, number, address = "", carNumber = "", picture = "";
        public int type, model;
        public int isIdle = 1;                     // 0 open for sharing, 1 closed
        public String occupyUserId = "", occupyCarNumber = "";
        public int prevIdle = 1;                   // open/closed state before someone else parked in it
    }

    public static class Policy {
        public String id, carportId, start, end, repeat;
        public int status = 1;
    }

    public static class Feedback {
        public String userId, content;
        public long time;
    }

    public static class Coupon {
        public String id, userId, title, describe;
        public long value, minFee, expireAt, usedAt;
        public String billId = "";
    }

    public static class RedPackage {
        public String id, userId, title, desp;
        public long amount, publishedAt, pickedAt;
    }

    public static class Entry {                    // wallet statement or profit line
        public String id, userId, info, description;
        public int direction;                      // 1 out, 2 in
        public long amount, time;
    }

    public static class Order {                    // an online payment order: no payment platform here pays it
        public String id, userId, kind, refId;     // kind: topup, bill, monthly
        public int payType;
        public long amount, createdAt;
    }

    public static class Gate {
        public String id, lotId, name, mac = "", imgUrl = "";
        public int type;                           // 1 entry, 2 exit
        public double lat, lon;
    }

    public static class Lot {
        public String id, name, province = "", city = "", district = "", address = "", entOid = "", phone = "", text = "";
        public double lat, lon;
        public int type = 1, firstHour = 1, freeMinutes, total, free, bluetooth, camera, booking, monthly;
        public long firstFee, perHourFee, bookingFee, monthlyFee;
        public int bookingMaxSec = 1800, bookingFreeSec = 600;
        public final List<String> pictures = new ArrayList<String>();
        public final List<Gate> gates = new ArrayList<Gate>();
        public String createUser = "", createUserPhone = "", feeInfo = "";
        public int allowTemp, precision;
        public int starSum, starCount;
    }

    public static class Parking {
        public String id, userId, lotId, carNumber, carportId = "", carportNumber = "", gateIn = "", gateOut = "", billId = "";
        public int status;                         // 1 booked, 2 booking fee unpaid, 3 parked, 4 exit unpaid, 5 done
        public long bookingStart, bookingEnd, inTime, outTime;
        public int scanIn, scanOut;
    }

    public static class Bargain {
        public String nickname, phone, avatar = "";
        public long fee, time;
    }

    public static class Bill {
        public String id, userId, kind, refId, lotId = "", lotName, carNumber, grabUser = "", feeRule = "", image = "";
        public long start, end, original, paidAt, paidAmount, couponFee;
        public String couponId = "", payCouponId = "";
        public int payType, star;
        public String reasons = "", suggest = "", feedback = "";
        public final List<Bargain> bargains = new ArrayList<Bargain>();
    }

    public static class Monthly {
        public String id, phone, lotId, carNumber, carportNumber;
        public long feePerMonth;
        public String endDate;                     // last paid day, yyyy-MM-dd
    }

    public static class Grab {
        public String helperId, grabOid, name, face = "", phone, parkName;
        public double parkLat, parkLon;
        public long firstFee, perHourFee;
    }

    public static class Dispatch {
        public String id, userId, address, phone, carNumber;
        public double lon, lat;
        public int status;                         // 1 closed, 2 searching, 3 helper coming, 4 parked, 5 unpaid, 6 done
        public long start, end;
        public final List<Grab> grabs = new ArrayList<Grab>();
        public Grab helper;
        public String orderId = "", billId = "";
        public int orderStatus;                    // 1 going, 2 parked, 3 out applied, 4 ended, 5 cancelled
        public long orderTime, inTime, outTime, cancelTime, outApplied;
    }

    public static class HelpReq {
        public String id, userId;
        public String mAddress = "", rAddress = "";
        public double mLat, mLon, rLat, rLon;
        public int mStart, mEnd, mPeriod, rStart, rEnd, rPeriod;
        public int status;                         // 0 draft, 1 waiting, 2 candidate, 3 confirmed, 4 matched
        public String partnerId = "";
        public String occupantId = "";             // who is in this request's offered spot
        public final Set<String> rejected = new HashSet<String>();
    }

    public static class Navi {
        public String id, userId, lotId, track = "";
        public Map<String, String> info = new LinkedHashMap<String, String>();
    }

    public static class Captcha {
        public String code;
        public long expireAt;
    }

    // ---- state ----

    public final Map<String, User> users = new LinkedHashMap<String, User>();
    public final Map<String, String> tokens = new HashMap<String, String>();          // token -> user id
    public final Map<String, Long> tokenExpiry = new HashMap<String, Long>();         // token -> expiry (seconds)
    public final Map<String, Captcha> captchas = new HashMap<String, Captcha>();      // kind|phone -> code
    public final Map<String, String[]> pendingTokens = new HashMap<String, String[]>(); // register/find token -> {kind, phone, openid}
    public final Map<String, String[]> wechatCodes = new HashMap<String, String[]>(); // auth code -> {openid, nickname}
    public final List<Car> cars = new ArrayList<Car>();
    public final Map<String, Carport> carports = new LinkedHashMap<String, Carport>();
    public final Map<String, Policy> policies = new LinkedHashMap<String, Policy>();
    public final List<Feedback> feedbacks = new ArrayList<Feedback>();
    public final List<Coupon> coupons = new ArrayList<Coupon>();
    public final List<RedPackage> redPackages = new ArrayList<RedPackage>();
    public final List<Entry> statement = new ArrayList<Entry>();
    public final List<Entry> profits = new ArrayList<Entry>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    public final List<Entry> withdrawals = new ArrayList<Entry>();
    public final Map<String, Lot> lots = new LinkedHashMap<String, Lot>();
    public final Map<String, Gate> gates = new HashMap<String, Gate>();
    public final Map<String, Parking> parkings = new LinkedHashMap<String, Parking>();
    public final Map<String, Bill> bills = new LinkedHashMap<String, Bill>();
    public final Map<String, Monthly> monthlies = new LinkedHashMap<String, Monthly>();
    public final Map<String, Dispatch> dispatches = new LinkedHashMap<String, Dispatch>();
    public final Map<String, HelpReq> helpReqs = new LinkedHashMap<String, HelpReq>();
    public final Map<String, Navi> navis = new LinkedHashMap<String, Navi>();
    public final List<Map<String, String>> lotErrors = new ArrayList<Map<String, String>>();
    public final List<String> logs = new ArrayList<String>();
    public final Map<String, int[]> grades = new HashMap<String, int[]>();           // helper id -> {star sum, count, orders}
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();           // stored pictures by file name

    // fixed lists from the seed file
    public String[] about = {"", "", ""};
    public final List<String[]> adverts = new ArrayList<String[]>();                  // {oid, type, title, url}
    public final List<String[]> reasons = new ArrayList<String[]>();                  // {star, des, a;b;c}
    public final List<String[]> errorTypes = new ArrayList<String[]>();               // {value, name}
    public final List<String[]> grants = new ArrayList<String[]>();                   // welcome gifts: {kind, title, desp, yuan, minYuan, days}
    public String errorHint = "";
    public String serviceTel = "";
    public String[] version = {"1.0.0", "1.0.0", "", ""};                             // num, min, description, download url
    public String advertPic = "";                                                     // splash picture URL

    private long seq = 1000;
    public long clockOffset;                                                          // seconds added to the real clock

    public String id(String prefix) {
        return prefix + (++seq);
    }

    /** Server time, epoch seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000L + clockOffset;
    }

    public static final TimeZone TZ = TimeZone.getTimeZone("Asia/Shanghai");

    public static String fmt(long sec, String pattern) {
        if (sec <= 0) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TZ);
        return f.format(new Date(sec * 1000L));
    }

    public static String time(long sec) {
        return fmt(sec, "yyyy-MM-dd HH:mm");
    }

    public static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    public static long fen(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan.replace("元", "").trim()) * 100);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Distance in metres between two points. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Parking fee for a stay: free minutes, then the first-hours fee, then each started hour. */
    public static long fee(long seconds, int freeMinutes, long firstFee, int firstHour, long perHourFee) {
        if (seconds <= freeMinutes * 60L) {
            return 0;
        }
        long hours = Math.max(1, (seconds + 3599) / 3600);
        return firstFee + Math.max(0, hours - Math.max(1, firstHour)) * perHourFee;
    }

    public static String duration(long seconds) {
        long m = Math.max(0, seconds) / 60;
        return m >= 60 ? (m / 60) + "小时" + (m % 60) + "分钟" : m + "分钟";
    }

    // ---- lookups ----

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByOpenid(String openid) {
        for (User u : users.values()) {
            if (!u.openid.isEmpty() && u.openid.equals(openid)) {
                return u;
            }
        }
        return null;
    }

    public User newUser(String phone) {
        User u = new User();
        u.id = id("U");
        u.phone = phone;
        for (int i = 0; i < 2; i++) {                 // two common-address slots, empty until set
            Address a = new Address();
            a.id = id("A");
            u.addresses.add(a);
        }
        users.put(u.id, u);
        long now = now();
        for (String[] g : grants) {
            if (g[0].equals("coupon")) {
                Coupon c = new Coupon();
                c.id = id("C");
                c.userId = u.id;
                c.title = g[1];
                c.describe = g[2];
                c.value = fen(g[3]);
                c.minFee = fen(g[4]);
                c.expireAt = now + Long.parseLong(g[5]) * 86400L;
                coupons.add(c);
            } else if (g[0].equals("redpackage")) {
                addRedPackage(u.id, g[1], g[2], fen(g[3]));
            }
        }
        return u;
    }

    public String login(User u) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        tokenExpiry.put(t, now() + TOKEN_LIFE);
        return t;
    }

    /** A login token lasts this long unless renewed (/user/tokenIdRenewal). */
    public static final long TOKEN_LIFE = 30L * 86400;

    /** The user id behind a token that is still valid, else null (an expired token is dropped). */
    public String tokenUser(String token) {
        Long exp = tokenExpiry.get(token);
        if (exp != null && exp < now()) {
            tokens.remove(token);
            tokenExpiry.remove(token);
        }
        return tokens.get(token);
    }

    public void revokeTokens(String userId) {
        tokens.values().removeIf(v -> v.equals(userId));
    }

    public RedPackage addRedPackage(String userId, String title, String desp, long amount) {
        RedPackage r = new RedPackage();
        r.id = id("R");
        r.userId = userId;
        r.title = title;
        r.desp = desp;
        r.amount = amount;
        r.publishedAt = now();
        redPackages.add(r);
        return r;
    }

    public Entry addStatement(String userId, int direction, long amount, String info, String description) {
        Entry e = new Entry();
        e.id = id("S");
        e.userId = userId;
        e.direction = direction;
        e.amount = amount;
        e.info = info;
        e.description = description;
        e.time = now();
        statement.add(e);
        return e;
    }

    public List<Car> carsOf(String userId) {
        List<Car> l = new ArrayList<Car>();
        for (Car c : cars) {
            if (c.userId.equals(userId)) {
                l.add(c);
            }
        }
        return l;
    }

    public Car carOf(String userId, String number) {
        for (Car c : carsOf(userId)) {
            if (c.number.equalsIgnoreCase(number)) {
                return c;
            }
        }
        return null;
    }

    /** The user's self-parking record that is not finished (booked, parked or unpaid), newest first. */
    public Parking currentParking(String userId) {
        Parking found = null;
        for (Parking p : parkings.values()) {
            if (p.userId.equals(userId) && p.status >= 1 && p.status <= 4) {
                found = p;
            }
        }
        if (found != null && found.status == 1) {
            expireBooking(found);
        }
        return found;
    }

    /** Time-driven changes, run before each call: bookings past their longest time end. */
    public void tick() {
        for (Parking p : parkings.values()) {
            if (p.status == 1) {
                expireBooking(p);
            }
        }
    }

    /** A booking past its longest time is cancelled; its booking fee becomes an unpaid bill. */
    public void expireBooking(Parking p) {
        Lot lot = lots.get(p.lotId);
        if (p.status == 1 && now() - p.bookingStart >= lot.bookingMaxSec) {
            endBooking(p, p.bookingStart + lot.bookingMaxSec, lot.bookingFee);
        }
    }

    /** Ends a booking at the given time, charging the fee (if any) as a bill. Returns the bill id or "". */
    public String endBooking(Parking p, long at, long fee) {
        Lot lot = lots.get(p.lotId);
        p.bookingEnd = at;
        lot.free = Math.min(lot.total, lot.free + 1);
        if (fee <= 0) {
            p.status = 5;
            return "";
        }
        p.status = 2;
        Bill b = newBill(p.userId, "自助停车", p.id, lot, p.carNumber, p.bookingStart, at, fee);
        b.feeRule = "预约超时费 " + yuan(fee) + "元";
        p.billId = b.id;
        return b.id;
    }

    public Bill newBill(String userId, String kind, String refId, Lot lot, String carNumber, long start, long end, long original) {
        Bill b = new Bill();
        b.id = id("B");
        b.userId = userId;
        b.kind = kind;
        b.refId = refId;
        if (lot != null) {
            b.lotId = lot.id;
            b.lotName = lot.name;
            b.feeRule = feeRule(lot);
            if (!lot.pictures.isEmpty()) {
                b.image = lot.pictures.get(0);
            }
        }
        b.carNumber = carNumber;
        b.start = start;
        b.end = end;
        b.original = original;
        bills.put(b.id, b);
        Coupon best = bestCoupon(b);
        if (best != null) {
            b.couponId = best.id;
        }
        return b;
    }

    public static String feeRule(Lot lot) {
        return lot.firstHour + "小时内" + yuan(lot.firstFee) + "元,后续每小时" + yuan(lot.perHourFee) + "元";
    }

    public long bargainFee(Bill b) {
        long s = 0;
        for (Bargain x : b.bargains) {
            s += x.fee;
        }
        return s;
    }

    /** Fee after the friends' price cuts. */
    public long total(Bill b) {
        return Math.max(0, b.original - bargainFee(b));
    }

    public List<Coupon> usableCoupons(Bill b) {
        List<Coupon> l = new ArrayList<Coupon>();
        long now = now();
        for (Coupon c : coupons) {
            if (c.userId.equals(b.userId) && c.usedAt == 0 && c.expireAt > now && total(b) >= c.minFee) {
                l.add(c);
            }
        }
        return l;
    }

    public Coupon bestCoupon(Bill b) {
        Coupon best = null;
        for (Coupon c : usableCoupons(b)) {
            if (best == null || c.value > best.value) {
                best = c;
            }
        }
        return best;
    }

    public Coupon coupon(String id) {
        for (Coupon c : coupons) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public long couponFee(Bill b, String couponId) {
        Coupon c = couponId == null || couponId.isEmpty() ? null : coupon(couponId);
        if (c == null || !usableCoupons(b).contains(c)) {
            return 0;
        }
        return Math.min(c.value, total(b));
    }

    public Bill latestUnpaidBill(String userId) {
        Bill found = null;
        for (Bill b : bills.values()) {
            if (b.userId.equals(userId) && b.paidAt == 0) {
                found = b;
            }
        }
        return found;
    }

    /** Active valet request of the user (searching, helper coming, parked or unpaid). */
    public Dispatch currentDispatch(String userId) {
        for (Dispatch d : dispatches.values()) {
            if (d.userId.equals(userId) && d.status >= 2 && d.status <= 5) {
                return d;
            }
        }
        return null;
    }

    public Dispatch lastDispatch(String userId) {
        Dispatch found = null;
        for (Dispatch d : dispatches.values()) {
            if (d.userId.equals(userId)) {
                found = d;
            }
        }
        return found;
    }

    public HelpReq helpOf(String userId) {
        for (HelpReq h : helpReqs.values()) {
            if (h.userId.equals(userId)) {
                return h;
            }
        }
        return null;
    }

    /** A carport is free for others when nobody is in it and it is open, or an enabled leave policy covers now. */
    public boolean carportAvailable(Carport c) {
        if (!c.occupyUserId.isEmpty() && !c.occupyUserId.equals(c.ownerId)) {
            return false;
        }
        if (c.isIdle == 0) {
            return true;
        }
        long now = now();
        int dow = Integer.parseInt(fmt(now, "u")) - 1;                  // 0 Monday .. 6 Sunday
        String hm = fmt(now, "HH:mm");
        for (Policy p : policies.values()) {
            if (p.carportId.equals(c.id) && p.status == 1 && p.repeat != null && p.repeat.length() == 7
                    && p.repeat.charAt(dow) == '1' && hm.compareTo(p.start) >= 0 && hm.compareTo(p.end) < 0) {
                return true;
            }
        }
        return false;
    }

    // ---- seed ----

    public void seed() {
        InputStream in = Store.class.getResourceAsStream("/backend/seed.txt");
        try {
            if (in == null) {
                in = new FileInputStream("stubs/backend/seed.txt");
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                seedLine(line.split("\\|", -1));
            }
            r.close();
        } catch (java.io.IOException e) {
            throw new RuntimeException("backend seed data missing: " + e);
        }
    }

    private void seedLine(String[] f) {
        String kind = f[0];
        if (kind.equals("about")) {
            about = new String[]{f[1], f[2], f[3]};
            serviceTel = f[1];
        } else if (kind.equals("lot")) {
            Lot l = new Lot();
            l.id = f[1];
            l.name = f[2];
            l.province = f[3];
            l.city = f[4];
            l.district = f[5];
            l.address = f[6];
            l.lat = Double.parseDouble(f[7]);
            l.lon = Double.parseDouble(f[8]);
            l.type = Integer.parseInt(f[9]);
            l.entOid = f[10];
            l.firstFee = fen(f[11]);
            l.firstHour = Integer.parseInt(f[12]);
            l.perHourFee = fen(f[13]);
            l.freeMinutes = Integer.parseInt(f[14]);
            l.total = Integer.parseInt(f[15]);
            l.free = Integer.parseInt(f[16]);
            l.bluetooth = Integer.parseInt(f[17]);
            l.camera = Integer.parseInt(f[18]);
            l.booking = Integer.parseInt(f[19]);
            l.bookingMaxSec = Integer.parseInt(f[20]) * 60;
            l.bookingFreeSec = Integer.parseInt(f[21]) * 60;
            l.bookingFee = fen(f[22]);
            l.monthly = Integer.parseInt(f[23]);
            l.monthlyFee = fen(f[24]);
            l.phone = f[25];
            l.text = f[26].replace("\\n", "\n");
            lots.put(l.id, l);
        } else if (kind.equals("gate")) {
            Gate g = new Gate();
            g.lotId = f[1];
            g.id = f[2];
            g.name = f[3];
            g.type = Integer.parseInt(f[4]);
            g.lat = Double.parseDouble(f[5]);
            g.lon = Double.parseDouble(f[6]);
            g.mac = f[7];
            lots.get(g.lotId).gates.add(g);
            gates.put(g.id, g);
        } else if (kind.equals("owner")) {             // a carport owner who has never logged in: password unset
            User u = newUser(f[1]);
            u.nickname = f[2];
        } else if (kind.equals("carport")) {
            Lot l = lots.get(f[1]);
            Carport c = new Carport();
            c.id = id("P");
            c.lotId = l.id;
            c.lotName = l.name;
            c.number = f[2];
            c.ownerId = userByPhone(f[3]).id;
            c.address = l.province + l.city + l.district;
            c.isIdle = Integer.parseInt(f[4]);
            c.occupyUserId = c.isIdle == 1 ? c.ownerId : "";
            carports.put(c.id, c);
        } else if (kind.equals("advert")) {
            adverts.add(new String[]{f[1], f[2], f[3], f[4]});
        } else if (kind.equals("reason")) {
            reasons.add(new String[]{f[1], f[2], f[3]});
        } else if (kind.equals("errortype")) {
            errorTypes.add(new String[]{f[1], f[2]});
        } else if (kind.equals("errorhint")) {
            errorHint = f[1];
        } else if (kind.equals("grant")) {
            grants.add(new String[]{f[1], f[2], f[3], f[4], f[5], f[6]});
        } else if (kind.equals("version")) {
            version = new String[]{f[1], f[2], f[3], ""};
        }
    }
}
