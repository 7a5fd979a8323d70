/*
 * Stand-in for the app's backend, general area: version and about info, adverts, feedback,
 * logs, picture upload (multipart, served back on GET /fdfs/files/...), comment reasons and
 * comments, and the small web pages the app opens (protocols, invitation, bargain).
 */
package backend;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import static backend.BackendServer.arr;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

class GeneralHandler implements BackendServer.Area {

    private final BackendServer srv;

    GeneralHandler(BackendServer srv) {
        this.srv = srv;
    }

    @Override
    public ObjectNode handle(String path, Req r) {
        Store s = srv.store;
        switch (path) {
            case "/sys/code/checkIsNewVersion": {
                ObjectNode c = obj();
                c.put("versionNum", s.version[0]);
                c.put("versionMinNum", s.version[1]);
                c.put("versionDescription", s.version[2]);
                c.put("versionDownloadUrl", s.version[3]);
                c.put("versionOsType", "2");
                return ok(c);
            }
            case "/sys/getConnectionInfo": {
                ObjectNode c = obj();
                c.put("phone", s.about[0]);
                c.put("email", s.about[1]);
                c.put("website", s.about[2]);
                return ok(c);
            }
            case "/sys/getAdvertList": {
                ArrayNode l = arr();
                for (String[] a : s.adverts) {
                    if (r.has("type") && !a[1].equals(r.p("type"))) {
                        continue;
                    }
                    ObjectNode n = obj();
                    n.put("advertOid", a[0]);
                    n.put("advertType", Integer.parseInt(a[1]));
                    n.put("advertTypeStr", a[2]);
                    n.put("advertUrl", a[3].startsWith("/") ? srv.baseUrl() + a[3] : a[3]);
                    n.put("advertStatus", 1);
                    n.put("advertStatusStr", "有效");
                    l.add(n);
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }
            case "/home/sync":
                s.logs.add(r.p("level") + " " + r.p("log"));
                return ok();
            case "/user/addFeedback": {
                Store.User u = r.user();
                Store.Feedback f = new Store.Feedback();
                f.userId = u.id;
                f.content = r.need("content", "意见不能为空");
                f.time = s.now();
                s.feedbacks.add(f);
                return ok();
            }
            case "/user/getFeedbackList": {
                Store.User u = r.user();
                ArrayNode l = arr();
                for (int i = s.feedbacks.size() - 1; i >= 0; i--) {
                    Store.Feedback f = s.feedbacks.get(i);
                    if (f.userId.equals(u.id)) {
                        ObjectNode n = obj();
                        n.put("createDttmStr", Store.time(f.time));
                        n.put("content", f.content);
                        l.add(n);
                    }
                }
                ObjectNode c = obj();
                c.put("telephone", s.serviceTel);
                c.set("dataList", l);
                return ok(c);
            }
            case "/fdfs/upload": {
                String name = srv.storeFile(picture(r));
                ObjectNode c = obj();
                c.put("fileURL", srv.fileUrl(name));
                return ok(c);
            }
            case "/common/upload/uploadFile.do": {             // operator lot pictures: the file name is read
                String name = srv.storeFile(picture(r));
                ObjectNode n = ok();
                n.put("filename", name);
                ObjectNode c = obj();
                c.put("filename", name);
                c.put("fileURL", srv.fileUrl(name));
                n.set("context", c);
                return n;
            }
            case "/grade/getGradeReason": {
                ArrayNode l = arr();
                for (String[] g : s.reasons) {
                    ObjectNode n = obj();
                    n.put("starNum", Integer.parseInt(g[0]));
                    n.put("starDes", g[1]);
                    ArrayNode c = n.putArray("starContents");
                    for (String x : g[2].split(";")) {
                        c.add(x);
                    }
                    l.add(n);
                }
                ObjectNode c = obj();
                c.set("list", l);
                return ok(c);
            }
            case "/grade/addGradeDriver": {
                Store.User u = r.user();
                Store.Bill b = s.bills.get(r.p("idBill"));
                if (b == null || !b.userId.equals(u.id)) {
                    throw new Fail("004001", "账单不存在");
                }
                if (b.paidAt == 0) {
                    throw new Fail("004002", "账单未支付,暂不能评价");
                }
                if (b.star > 0) {
                    throw new Fail("004003", "该账单已评价");
                }
                int star = Math.max(1, Math.min(5, r.i("star", 5)));
                b.star = star;
                b.reasons = r.p("rason");
                b.suggest = r.p("suggest");
                Store.Lot lot = s.lots.get(b.lotId);
                if (lot != null) {
                    lot.starSum += star;
                    lot.starCount++;
                }
                if (b.kind.equals("人工接泊")) {
                    Store.Dispatch d = s.dispatches.get(b.refId);
                    if (d != null && d.helper != null) {
                        int[] g = grade(s, d.helper.helperId);
                        g[0] += star;
                        g[1]++;
                    }
                }
                return ok();
            }
        }
        return null;
    }

    static int[] grade(Store s, String helperId) {
        int[] g = s.grades.get(helperId);
        if (g == null) {
            g = new int[3];
            s.grades.put(helperId, g);
        }
        return g;
    }

    private static byte[] picture(Req r) {
        byte[] data = r.files.get("file");
        if (data == null && !r.files.isEmpty()) {
            data = r.files.values().iterator().next();
        }
        if (data == null || data.length == 0) {
            throw new Fail("005001", "请选择图片");
        }
        boolean jpeg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        boolean png = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        boolean webp = data.length > 11 && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P';
        if (!jpeg && !png && !webp) {
            throw new Fail("005002", "非法图片");
        }
        return data;
    }

    // ---- web pages (HTMLURL, INVITEURL, BARGAINURL) ----

    /** The page for a GET, or null when there is none. */
    static String page(BackendServer srv, String path, Map<String, String> q) {
        switch (path) {
            case "/doc/yhxy.htm":
                return html("用户协议", "使用优趴停车服务前,请阅读本协议。");
            case "/doc/ysxy.htm":
                return html("隐私政策", "我们仅为提供停车服务收集必要的信息。");
            case "/doc/czxy.htm":
                return html("充值协议", "充值金额仅可用于支付停车费用,可申请提现。");
            case "/doc/yhqxy.htm":
                return html("使用规则", "优趴券在有效期内支付停车费时可用,每单限用一张。");
            case "/doc/activity.htm":
                return html("活动中心", "新用户注册即送停车券,邀请好友注册再得红包。");
            case "/doc/close.html":
                return html("", "");
            case "/invitation":
                return html("邀请好友", "您的邀请码:" + esc(q.get("aff")) + "<br/><a href=\"" + srv.baseUrl() + "/registration?aff="
                        + esc(q.get("aff")) + "\">注册优趴</a>");
            case "/registration":
                return html("注册", "推荐人:" + esc(q.get("aff")) + "<br/>下载优趴App,注册时填写推荐人手机号。");
            case "/bargain/index.html": {
                synchronized (srv.lock) {
                    Store.Bill b = srv.store.bills.get(q.get("billOid") == null ? "" : q.get("billOid"));
                    if (b == null) {
                        return html("砍价", "账单不存在");
                    }
                    StringBuilder sb = new StringBuilder("停车场:" + esc(b.lotName) + "<br/>停车费:" + Store.yuan(b.original) + "元<br/>已砍:"
                            + Store.yuan(srv.store.bargainFee(b)) + "元");
                    for (Store.Bargain x : b.bargains) {
                        sb.append("<br/>").append(esc(x.nickname)).append(" 砍掉 ").append(Store.yuan(x.fee)).append("元");
                    }
                    return html("帮好友砍价", sb.toString());
                }
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
