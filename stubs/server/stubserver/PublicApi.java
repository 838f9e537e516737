// Stand-in for the app's backend: the Public controller (device login, server time, SMS codes, phone login, logout).
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

/**
 * Sessions: a device login opens a session for its device_id (logged in when a phone login has
 * bound the device to an account, a guest session otherwise); a phone login checks the SMS code,
 * binds the device the code was requested from (or the one it names) and opens a logged-in
 * session; logout ends the device's sessions and unbinds it. Each login also sets a cookie.
 */
final class PublicApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PublicApi() {
    }

    static void register(Router r) {
        r.on("Public/doLoginByDeviceId", PublicApi::doLoginByDeviceId);
        r.on("Public/getServerTime", c -> Router.ok(c.store.now() / 1000, ""));
        r.on("Public/getMsgVerifyCode", PublicApi::getMsgVerifyCode);
        r.on("Public/doLogin", PublicApi::doLogin);
        r.on("Public/logout", PublicApi::logout);
    }

    /** Fields: device_id, push_id, anchor_id, latitude, longitude, version (+ client_id, platform, obj_type). */
    static Map<String, Object> doLoginByDeviceId(Call c) {
        Store s = c.store;
        String deviceId = c.text("device_id");
        if (deviceId == null) {
            throw Router.fail("缺少设备标识");
        }
        Store.Device d = s.device(deviceId);
        if (c.text("push_id") != null) {
            d.pushId = c.text("push_id");
        }
        d.version = c.text("version");
        if (c.decimal("latitude") != null && c.decimal("longitude") != null) {
            d.lat = c.decimal("latitude");
            d.lon = c.decimal("longitude");
        }
        // anchor_id is what the app remembers; only a device bound by a phone login gets that account back.
        Store.Anchor anchor = d.anchorId == null ? null : s.anchors.get(d.anchorId);
        if (anchor != null) {
            anchor.loginCount++;
            anchor.lastLogin = s.now();
        }
        Store.Session session = s.openSession(deviceId, anchor == null ? null : anchor.id, c.remote());
        c.startSession(session);
        return Router.ok(Views.anchorAndBanners(s, anchor, s.closestDistrict(d.lat, d.lon), d.version), "");
    }

    /**
     * Fields: mobile, gardarel_token ("time.md5(mobile|time)" from EncryptUtil.getGardarelToken,
     * time being the server time the app just fetched), type (1 login, 2 change phone, 3 withdraw),
     * device_id. Issues a 6-digit code and "delivers" it on standard output.
     */
    static Map<String, Object> getMsgVerifyCode(Call c) {
        Store s = c.store;
        String mobile = c.text("mobile");
        if (mobile == null || !mobile.matches("\\+?\\d{5,20}")) {
            throw Router.fail("请输入正确的手机号");
        }
        checkToken(s, mobile, c.text("gardarel_token"), true);
        int type = c.integer("type", 1);
        if (type == 2 || type == 3) {
            Store.Anchor me = c.requireMe();
            Store.Anchor owner = s.anchorByMobile(mobile);
            if (type == 2 && owner != null && owner != me) {
                throw Router.fail("该手机号已绑定其他账号");
            }
        }
        Store.SmsCode last = s.smsCodes.get(mobile);
        if (last != null && s.now() - last.issued < Store.RESEND_MS) {
            throw Router.fail("验证码发送太频繁，请稍后再试");
        }
        Store.SmsCode code = new Store.SmsCode();
        code.mobile = mobile;
        code.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        code.type = type;
        code.deviceId = c.text("device_id");
        code.issued = s.now();
        s.smsCodes.put(mobile, code);
        s.smsOutbox.add(mobile + " " + code.code + " " + type);
        System.out.println("[stub sms] to " + mobile + ": 验证码 " + code.code + " (type " + type + ", valid 5 min)");
        return Router.ok("验证码已发送");
    }

    /**
     * Fields: mobile, verifyCode or code (the app puts the SMS code in "code"), device_id (xUtils
     * only), gardarel_token when sent. A first login with a number creates its account.
     */
    static Map<String, Object> doLogin(Call c) {
        Store s = c.store;
        String mobile = c.text("mobile");
        if (mobile == null) {
            throw Router.fail("请输入手机号");
        }
        if (c.text("gardarel_token") != null) {
            checkToken(s, mobile, c.text("gardarel_token"), false);
        }
        String entered = c.text("verifyCode") != null ? c.text("verifyCode") : c.text("code");
        if (entered == null) {
            throw Router.fail("请输入验证码");
        }
        Store.SmsCode code = s.smsCodes.get(mobile);
        if (code == null || code.type != 1 || !code.code.equals(entered)) {
            throw Router.fail("验证码错误");
        }
        if (s.now() - code.issued > Store.CODE_TTL_MS) {
            throw Router.fail("验证码已过期，请重新获取");
        }
        Store.Anchor anchor = s.anchorByMobile(mobile);
        if (anchor == null) {
            anchor = s.newAnchor(mobile);
        }
        anchor.loginCount++;
        anchor.lastLogin = s.now();
        String deviceId = c.text("device_id") != null ? c.text("device_id") : code.deviceId;
        if (deviceId != null) {
            s.bindDevice(deviceId, anchor.id);
        }
        Store.Session session = s.openSession(deviceId, anchor.id, c.remote());
        c.startSession(session);
        return Router.ok(Views.anchor(s, anchor, anchor.id), "登录成功");
    }

    static Map<String, Object> logout(Call c) {
        Store.Session session = c.session();
        if (session != null) {
            c.store.closeSession(session);
        }
        c.endSession();
        return Router.ok("已退出登录");
    }

    /** The token must be "t.md5(mobile|t)" with t within ten minutes of the server's time (seconds). */
    private static void checkToken(Store s, String mobile, String token, boolean required) {
        if (token == null) {
            if (required) {
                throw Router.fail("请求校验失败");
            }
            return;
        }
        int dot = token.indexOf('.');
        long t;
        try {
            t = Long.parseLong(token.substring(0, Math.max(0, dot)));
        } catch (NumberFormatException e) {
            throw Router.fail("请求校验失败");
        }
        if (!md5(mobile + "|" + token.substring(0, dot)).equals(token.substring(dot + 1))) {
            throw Router.fail("请求校验失败");
        }
        if (Math.abs(s.now() / 1000 - t) > 600) {
            throw Router.fail("请求已过期，请重试");
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
