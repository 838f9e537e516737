// Stand-in for the app's backend: the account's own affairs (phone and WeChat binding, push switches, real name, VIP orders, income and withdrawals, reports, own items).
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything here but the VIP levels and report reasons needs a login (status -1 otherwise).
 * Money is kept in BigDecimal yuan and sent as the app's beans read it (FinanceItem: strings;
 * Anchor and Vip: numbers). WeChat Pay never completes here: an order stays unpaid, so a VIP
 * level changes only through data a test sets.
 */
public final class AccountApi {
    static final String BUCKET = "platform";
    /** obj_type of a VIP order (orderConfirm). */
    static final int GOODS_VIP = 20002;
    /** The report reasons; the last one needs a written reason. */
    static final String[] REPORT_REASONS = {"色情低俗", "政治敏感", "违法犯罪", "侵权抄袭", "其他"};
    /** Yearly price of VIP levels 1–3. */
    static final BigDecimal[] VIP_PRICES = {new BigDecimal("199.00"), new BigDecimal("399.00"), new BigDecimal("999.00")};
    private static final long DAY = 24 * 3600_000L;

    /** One anchor's account data (created on first use). */
    public static final class Account {
        /** The five push switches of VRIndex/*PushButtonState, 1 on, 0 off. */
        public final Map<String, Integer> push = new LinkedHashMap<>(Map.of("msg_praise", 1, "msg_discuss", 1, "msg_focus", 1, "msg_at", 1, "msg_comment", 1));
        /** Real-name state: -1 none, 0 not verified, 1 under review, 2 verified, 3 refused. */
        public int realStatus = -1;
        public String realName, idCard, idFront, idBack;
        public int vipLevel;
        public long vipExpire;
        public final List<Record> records = new ArrayList<>();
    }

    /** An income (withdrawType null) or a withdrawal of an account. */
    public static final class Record {
        public String id, itemName, desc, withdrawType, fromAnchorId, orderId, name;
        public BigDecimal money;
        public long created;
    }

    public static final class Order {
        public String id, anchorId;
        public int objType, count;
        public String objId;
        public BigDecimal money;
        public boolean paid;
        public long created;
    }

    public static final class Report {
        public String anchorId, objId, desc;
        public int objType, type;
        public long created;
    }

    /** The server-wide account books, kept in Store.accountBooks. */
    public static final class Books {
        public final Map<String, Account> accounts = new HashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        public final List<Report> reports = new ArrayList<>();
    }

    private AccountApi() {
    }

    static void register(Router r) {
        r.on("Public/doSaveAnchorMobile", AccountApi::doSaveAnchorMobile);
        r.on("Index/doUnBindAnchorFromAuth", AccountApi::doUnBindAnchorFromAuth);
        r.on("App/Public/app_logout", AccountApi::appLogout);
        r.on("VRIndex/getPushButtonState", c -> Router.ok(new LinkedHashMap<>(account(c.store, c.requireMe()).push), ""));
        r.on("VRIndex/setPushButtonState", AccountApi::setPushButtonState);
        r.on("VRIndex/getRealNameAuthInfo", AccountApi::getRealNameAuthInfo);
        r.on("Index/doUploadPlatformResource", AccountApi::doUploadPlatformResource);
        r.on("Index/doRealNameAuth", AccountApi::doRealNameAuth);
        r.on("Showhome/getVipList", AccountApi::getVipList);
        r.on("Showindex/getVipUpgradeFee", AccountApi::getVipUpgradeFee);
        r.on("Index/orderConfirm", AccountApi::orderConfirm);
        r.on("Home/Service/originAppWxPay", AccountApi::originAppWxPay);
        r.on("Index/getAnchorInfoForShowClient", c -> Router.ok(anchorForShow(c.store, c.requireMe()), ""));
        r.on("Showindex/getFinanceList", AccountApi::getFinanceList);
        r.on("Showindex/getFinanceInfo", AccountApi::getFinanceInfo);
        r.on("Showindex/doWithdraw", AccountApi::doWithdraw);
        r.on("VRHome/getReportTypes", AccountApi::getReportTypes);
        r.on("VRIndex/doReport", AccountApi::doReport);
        r.on("VRIndex/delProject", AccountApi::delProject);
        r.on("VRIndex/doSavePanoSpace", c -> ownSpace(c, false));
        r.on("VRIndex/doDelPanoSpace", c -> ownSpace(c, true));
    }

    /** 1001 has income (a gift today, one three days ago, a live last month), a withdrawal last month, and is not VIP; 1002 has WeChat bound. */
    static void seed(Store s) {
        long now = s.now();
        s.anchors.get("1002").wxOpenId = "oWx_1002";
        Account a = account(s, "1001");
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.setTimeInMillis(now);
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        long lastMonth = month.getTimeInMillis() - 10 * DAY;
        income(s, a, "1002", "直播收益", "太古里直播 观众打赏", "100.00", lastMonth);
        Record w = record(s, a, "提现", "提现到微信零钱", "20.00", lastMonth + DAY / 2);
        income(s, a, "1003", "礼物打赏", "海岸线 送出 游艇×1", "30.00", now - 3 * DAY);
        income(s, a, "1002", "礼物打赏", "城市天际线 送出 鲜花×5", "12.50", now);
        w.withdrawType = "1";
        w.name = "张山";
    }

    static Account account(Store s, Store.Anchor a) {
        return account(s, a.id);
    }

    public static Account account(Store s, String anchorId) {
        return s.accountBooks.accounts.computeIfAbsent(anchorId, k -> new Account());
    }

    // ---------------------------------------------------------------- phone and WeChat

    /** mobile, verifyCode: the SMS code sent to that number (login or change type) binds it to the caller. */
    static Map<String, Object> doSaveAnchorMobile(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String mobile = c.text("mobile"), entered = c.text("verifyCode");
        if (mobile == null || entered == null) {
            throw Router.fail("请输入手机号和验证码");
        }
        Store.SmsCode code = s.smsCodes.get(mobile);
        if (code == null || (code.type != 1 && code.type != 2) || !code.code.equals(entered)) {
            throw Router.fail("验证码错误");
        }
        if (s.now() - code.issued > Store.CODE_TTL_MS) {
            throw Router.fail("验证码已过期，请重新获取");
        }
        Store.Anchor owner = s.anchorByMobile(mobile);
        if (owner != null && owner != me) {
            throw Router.fail("该手机号已绑定其他账号");
        }
        s.smsCodes.remove(mobile);
        me.mobile = mobile;
        return Router.ok("手机号绑定成功");
    }

    /** The web site's logout (the settings screen loads it after Public/logout): ends the page's session and clears its cookie. */
    static Map<String, Object> appLogout(Call c) {
        Store.Session session = c.store.sessions.get(c.cookie(Call.COOKIE) == null ? "" : c.cookie(Call.COOKIE));
        if (session != null) {
            c.store.closeSession(session);
        }
        c.endSession();
        return Router.ok("已退出登录");
    }

    /** anchor_id, app_id, app_type: unbinds the caller's WeChat; an account without a phone keeps it (its only way in). */
    static Map<String, Object> doUnBindAnchorFromAuth(Call c) {
        Store.Anchor me = c.requireMe();
        if (me.wxOpenId == null) {
            throw Router.fail("尚未绑定微信");
        }
        if (me.mobile == null) {
            throw Router.fail("请先绑定手机号再解绑微信");
        }
        me.wxOpenId = null;
        return Router.ok("解绑成功");
    }

    // ---------------------------------------------------------------- push switches

    /** msg_praise, msg_discuss, msg_focus, msg_at, msg_comment (0/1): only the switches sent change. */
    static Map<String, Object> setPushButtonState(Call c) {
        Account a = account(c.store, c.requireMe());
        Map<String, Integer> next = new LinkedHashMap<>(a.push);
        for (String k : a.push.keySet()) {
            if (c.text(k) != null) {
                int v = c.integer(k, -1);
                if (v != 0 && v != 1) {
                    throw Router.fail("参数错误");
                }
                next.put(k, v);
            }
        }
        a.push.putAll(next);
        return Router.ok("设置成功");
    }

    // ---------------------------------------------------------------- real name

    static Map<String, Object> getRealNameAuthInfo(Call c) {
        Store s = c.store;
        Account a = account(s, c.requireMe());
        if (a.realStatus < 0 && a.idFront == null && a.idBack == null) {
            return Router.ok("");
        }
        String id = a.idCard;
        return Router.ok(Views.obj("status", Math.max(0, a.realStatus), "real_name", a.realName, "id_card", id,
                "format_id_card", id == null || id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4),
                "img_url1", s.abs(a.idFront), "img_url2", s.abs(a.idBack)), "");
    }

    /** Multipart "file" with use 5 (ID card front) or 6 (back), type 1, user_type 3: kept for the real-name check. */
    static Map<String, Object> doUploadPlatformResource(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Call.Part file = c.files.get("file");
        if (file == null || file.data.length == 0) {
            throw Router.fail("请选择图片");
        }
        int use = c.integer("use", 0);
        if (use != 5 && use != 6) {
            throw Router.fail("图片用途错误");
        }
        Account a = account(s, me);
        if (a.realStatus == 1 || a.realStatus == 2) {
            throw Router.fail(a.realStatus == 1 ? "实名认证审核中" : "已完成实名认证");
        }
        String key = "idcard/" + me.id + "/" + (use == 5 ? "front" : "back") + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
        Store.StoredObject o = new Store.StoredObject();
        o.data = file.data;
        o.contentType = file.contentType != null ? file.contentType : "image/jpeg";
        o.modified = s.now();
        s.objects.put(BUCKET + "/" + key, o);
        String url = "/oss/" + BUCKET + "/" + key;
        if (use == 5) {
            a.idFront = url;
        } else {
            a.idBack = url;
        }
        return Router.ok("上传成功").put2("id", Integer.parseInt(s.newId())).put2("url", s.abs(url));
    }

    /** real_name, id_card (18 characters with a valid check digit), user_type: submits for review once both photos are in. */
    static Map<String, Object> doRealNameAuth(Call c) {
        Account a = account(c.store, c.requireMe());
        String name = c.text("real_name"), id = c.text("id_card");
        if (a.realStatus == 1 || a.realStatus == 2) {
            throw Router.fail(a.realStatus == 1 ? "实名认证审核中，请耐心等待" : "已完成实名认证");
        }
        if (name == null || !name.matches("[\\p{IsHan}·]{2,20}")) {
            throw Router.fail("请输入正确的姓名");
        }
        if (id == null || !validIdCard(id.toUpperCase())) {
            throw Router.fail("身份证号码格式错误");
        }
        if (a.idFront == null || a.idBack == null) {
            throw Router.fail("请上传身份证正反面照片");
        }
        a.realName = name;
        a.idCard = id.toUpperCase();
        a.realStatus = 1;
        return Router.ok("提交成功，请等待审核");
    }

    /** 17 digits and a check character (GB 11643: weighted sum mod 11). */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ---------------------------------------------------------------- VIP and payment

    static Map<String, Object> getVipList(Call c) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < VIP_PRICES.length; i++) {
            out.add(Views.obj("id", i + 1, "level", i + 1, "name", "VIP" + (i + 1), "money", VIP_PRICES[i].doubleValue()));
        }
        return Router.ok(out, "");
    }

    /** vip: the level to upgrade to. The fee is the yearly price difference for the days left (begun days count) on the current level. */
    static Map<String, Object> getVipUpgradeFee(Call c) {
        return Router.ok("").put2("money", upgradeFee(c.store, account(c.store, c.requireMe()), c.integer("vip", 0)).doubleValue());
    }

    static BigDecimal upgradeFee(Store s, Account a, int level) {
        if (!isVip(s, a)) {
            throw Router.fail("您还不是会员");
        }
        if (level <= a.vipLevel || level > VIP_PRICES.length) {
            throw Router.fail("只能升级到更高的会员等级");
        }
        BigDecimal diff = VIP_PRICES[level - 1].subtract(VIP_PRICES[a.vipLevel - 1]);
        long daysLeft = (a.vipExpire - s.now() + DAY - 1) / DAY;
        return diff.multiply(BigDecimal.valueOf(daysLeft)).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
    }

    /**
     * obj_type (20002 VIP), obj_id (the level), money, count, page_url: an unpaid order. The money
     * must be what the level costs the caller: the yearly price to open or renew, the upgrade fee
     * to move up from the current level.
     */
    static Map<String, Object> orderConfirm(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        if (c.integer("obj_type", 0) != GOODS_VIP) {
            throw Router.fail("商品不存在");
        }
        int level = c.integer("obj_id", 0), count = c.integer("count", 1);
        if (level < 1 || level > VIP_PRICES.length || count < 1) {
            throw Router.fail("商品不存在");
        }
        Account a = account(s, me);
        BigDecimal due = isVip(s, a) && level != a.vipLevel ? upgradeFee(s, a, level) : VIP_PRICES[level - 1].multiply(BigDecimal.valueOf(count));
        Double sent = c.decimal("money");
        if (sent == null || BigDecimal.valueOf(sent).compareTo(due) != 0) {
            throw Router.fail("订单金额有误");
        }
        Order o = new Order();
        o.id = "VO" + s.newId();
        o.anchorId = me.id;
        o.objType = GOODS_VIP;
        o.objId = String.valueOf(level);
        o.count = count;
        o.money = due;
        o.created = s.now();
        s.accountBooks.orders.put(o.id, o);
        return Router.ok("下单成功").put2("order_id", o.id);
    }

    /** app_id, order_id: the prepay data for the caller's unpaid order (WxPayParams). */
    static Map<String, Object> originAppWxPay(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Order o = s.accountBooks.orders.get(c.text("order_id") == null ? "" : c.text("order_id"));
        if (o == null || !o.anchorId.equals(me.id)) {
            throw Router.fail("订单不存在");
        }
        if (o.paid) {
            throw Router.fail("订单已支付");
        }
        String nonce = UUID.randomUUID().toString().replace("-", ""), time = String.valueOf(s.now() / 1000);
        String appId = c.text("app_id") == null ? "" : c.text("app_id"), prepay = "wx" + o.id;
        String sign = PublicApi.md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid="
                + prepay + "&timestamp=" + time).toUpperCase();
        return Router.ok(Views.obj("appid", appId, "partnerid", "1900000000", "prepayid", prepay, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", time, "sign", sign), "");
    }

    static boolean isVip(Store s, Account a) {
        return a.vipLevel > 0 && a.vipExpire > s.now();
    }

    /** The caller's profile with VIP state and money (Anchor of getAnchorInfoForShowClient). */
    static Views.J anchorForShow(Store s, Store.Anchor me) {
        Account a = account(s, me);
        boolean vip = isVip(s, a);
        BigDecimal today = BigDecimal.ZERO, all = BigDecimal.ZERO, balance = BigDecimal.ZERO;
        String day = new SimpleDateFormat("yyyy-MM-dd").format(s.now());
        for (Record r : a.records) {
            if (r.withdrawType == null) {
                all = all.add(r.money);
                balance = balance.add(r.money);
                if (Views.time(r.created).startsWith(day)) {
                    today = today.add(r.money);
                }
            } else {
                balance = balance.subtract(r.money);
            }
        }
        Views.J j = Views.anchor(s, me, me.id);
        j.put2("is_vip", vip ? 1 : 0).put2("show_vip", vip ? a.vipLevel : 0)
                .put2("show_expire", vip ? Views.time(a.vipExpire) : null)
                .put2("format_show_expire", vip ? Views.time(a.vipExpire).substring(0, 10) : null)
                .put2("today_income", today.doubleValue()).put2("all_income", all.doubleValue())
                .put2("show_money", balance.doubleValue()).put2("money", balance.doubleValue());
        return j;
    }

    // ---------------------------------------------------------------- income and withdrawals

    /** start_time, end_time (yyyy-MM-dd, both included), bNeedOrderInfo, bNeedFromInfo: the caller's records, newest first. */
    static Map<String, Object> getFinanceList(Call c) {
        Store s = c.store;
        Account a = account(s, c.requireMe());
        long from = day(c.text("start_time"), 0), to = day(c.text("end_time"), Long.MAX_VALUE - DAY) + DAY;
        List<Object> out = new ArrayList<>();
        for (int i = a.records.size() - 1; i >= 0; i--) {
            Record r = a.records.get(i);
            if (r.created >= from && r.created < to) {
                out.add(record(s, r));
            }
        }
        return Router.ok(out, "");
    }

    /** id, type (1 income, 2 withdrawal): one record and its detail rows (key/value). */
    static Map<String, Object> getFinanceInfo(Call c) {
        Store s = c.store;
        Account a = account(s, c.requireMe());
        String id = c.text("id");
        int type = c.integer("type", 1);
        for (Record r : a.records) {
            if (r.id.equals(id) && (r.withdrawType == null) == (type == 1)) {
                List<Object> items = new ArrayList<>();
                items.add(Views.obj("key", "类型", "value", r.itemName));
                if (r.fromAnchorId != null && s.anchors.containsKey(r.fromAnchorId)) {
                    items.add(Views.obj("key", "来自", "value", s.anchors.get(r.fromAnchorId).nickname));
                }
                if (r.name != null) {
                    items.add(Views.obj("key", "收款人", "value", r.name));
                }
                items.add(Views.obj("key", "说明", "value", r.desc));
                items.add(Views.obj("key", "时间", "value", Views.time(r.created)));
                items.add(Views.obj("key", "单号", "value", r.orderId));
                return Router.ok(record(s, r), "").put2("item", items);
            }
        }
        throw Router.fail("记录不存在");
    }

    /** money, name (the payee's real name), app_id: takes money from the reward balance. */
    static Map<String, Object> doWithdraw(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Double sent = c.decimal("money");
        String name = c.text("name");
        if (sent == null || sent <= 0) {
            throw Router.fail("请输入正确的提现金额");
        }
        BigDecimal money = BigDecimal.valueOf(sent).setScale(2, RoundingMode.DOWN);
        if (money.compareTo(BigDecimal.ONE) < 0) {
            throw Router.fail("单次提现金额不能少于1元");
        }
        if (name == null) {
            throw Router.fail("请输入提现真实姓名");
        }
        if (BigDecimal.valueOf(((Number) anchorForShow(s, me).get("show_money")).doubleValue()).compareTo(money) < 0) {
            throw Router.fail("可提现余额不足");
        }
        Record r = record(s, account(s, me), "提现", "提现到微信零钱", money.toPlainString(), s.now());
        r.withdrawType = "1";
        r.name = name;
        return Router.ok("提现申请已提交");
    }

    static Views.J record(Store s, Record r) {
        return Views.obj("id", r.id, "item_name", r.itemName, "desc", r.desc, "money", r.money.toPlainString(),
                "withdraw_type", r.withdrawType, "order_id", r.orderId, "create_time", Views.time(r.created),
                "payment_time", Views.time(r.created), "result_code", "SUCCESS", "user_type", "1",
                "member_id", r.fromAnchorId);
    }

    private static void income(Store s, Account a, String from, String item, String desc, String money, long when) {
        record(s, a, item, desc, money, when).fromAnchorId = from;
    }

    private static Record record(Store s, Account a, String item, String desc, String money, long when) {
        Record r = new Record();
        r.id = s.newId();
        r.itemName = item;
        r.desc = desc;
        r.money = new BigDecimal(money);
        r.orderId = "FO" + r.id;
        r.created = when;
        a.records.add(r);
        return r;
    }

    private static long day(String text, long fallback) {
        try {
            return text == null ? fallback : new SimpleDateFormat("yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            throw Router.fail("日期格式错误");
        }
    }

    // ---------------------------------------------------------------- reports

    static Map<String, Object> getReportTypes(Call c) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < REPORT_REASONS.length; i++) {
            out.add(Views.obj("type", i + 1, "content", REPORT_REASONS[i]));
        }
        return Router.ok(out, "");
    }

    /** obj_type, obj_id, type (a reason), desc (needed for the last reason), op: one report per person and work. */
    static Map<String, Object> doReport(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        String objId = c.text("obj_id"), desc = c.text("desc");
        int type = c.integer("type", 0), objType = c.integer("obj_type", 0);
        if (objId == null || !s.works.containsKey(objId)) {
            throw Router.fail("举报的作品不存在");
        }
        if (type < 1 || type > REPORT_REASONS.length) {
            throw Router.fail("请选择举报类型");
        }
        if (type == REPORT_REASONS.length && desc == null) {
            throw Router.fail("请填写举报原因");
        }
        for (Report r : s.accountBooks.reports) {
            if (r.anchorId.equals(me.id) && r.objId.equals(objId)) {
                throw Router.fail("您已举报过该作品，请等待处理");
            }
        }
        Report r = new Report();
        r.anchorId = me.id;
        r.objId = objId;
        r.objType = objType;
        r.type = type;
        r.desc = desc;
        r.created = s.now();
        s.accountBooks.reports.add(r);
        return Router.ok("举报成功，我们会尽快处理");
    }

    // ---------------------------------------------------------------- own works and spaces

    /** id: deletes one of the caller's works, with its likes, favourites and history entries. */
    static Map<String, Object> delProject(Call c) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Work w = s.works.get(c.text("id") == null ? "" : c.text("id"));
        if (w == null) {
            throw Router.fail("作品不存在");
        }
        if (!w.anchorId.equals(me.id)) {
            throw Router.fail("只能删除自己的作品");
        }
        s.works.remove(w.id);
        s.likes.values().forEach(set -> set.remove(w.id));
        s.history.values().forEach(list -> list.remove(w.id));
        return Router.ok("删除成功");
    }

    /** id (+ name to rename): renames or deletes one of the caller's 3D spaces. */
    static Map<String, Object> ownSpace(Call c, boolean delete) {
        Store s = c.store;
        Store.Anchor me = c.requireMe();
        Store.Space sp = s.spaces.get(c.text("id") == null ? "" : c.text("id"));
        if (sp == null || !sp.anchorId.equals(me.id)) {
            throw Router.fail("空间不存在");
        }
        if (delete) {
            s.spaces.remove(sp.id);
            return Router.ok("删除成功");
        }
        String name = c.text("name");
        if (name == null || name.length() > 30) {
            throw Router.fail("名称需为1到30个字");
        }
        sp.name = name;
        sp.updated = s.now();
        return Router.ok("修改成功");
    }
}
