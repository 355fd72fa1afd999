package loopback;

import static loopback.LoopbackServers.md5;
import static loopback.LoopbackServers.quote;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the outside account server (passport/api): checks each request's signature, sends
 * SMS codes (printed, as the phone would show them), checks codes, registers accounts and sets
 * their passwords, logs in by code or as a visitor, binds a phone to an account, answers a user's
 * info and makes payment orders (an order string for Alipay, the pay request for WeChat). It
 * grants no VIP unless a test calls grantVip.
 */
public final class AccountServer {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final Map<String, String> smsCodes = LoopbackServers.shared("smsCodes");
    private static final Map<String, String> vipUntil = LoopbackServers.shared("vipUntil");
    private static final Map<String, String> passwords = LoopbackServers.shared("passwords");
    private static final SecureRandom random = new SecureRandom();

    private AccountServer() {
    }

    /** The stored password hash of the phone number's account, or null. */
    public static synchronized String password(String mobile) {
        return passwords.get(mobile);
    }

    /** The SMS code last sent to the phone number, as its owner reads it. */
    public static synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Makes the account of the phone number VIP until the given "yyyy-MM-dd HH:mm:ss"; tests only. */
    public static synchronized void grantVip(String mobile, String until) {
        vipUntil.put(mobile, until);
    }

    static synchronized void passport(HttpExchange exchange) throws IOException {
        Map<String, String> form = LoopbackServers.form(exchange);
        String method = form.remove("method");
        String timestamp = form.remove("timestamp");
        String nonce = form.remove("nonce");
        String sign = form.remove("sign");
        StringBuilder sorted = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            sorted.append(sorted.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        String json;
        if (!md5(SIGN_KEY + timestamp + nonce + method + sorted).equals(sign)) {
            json = "{\"ret\":403,\"msg\":\"签名错误\"}";
        } else if ("passport.sendms".equals(method) || "passport.regcode".equals(method)) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(form.get("mobile"), code);
            System.out.println("(sms to " + form.get("mobile") + ": 验证码 " + code + ")");
            json = "{\"ret\":200,\"msg\":\"发送成功\"}";
        } else if ("passport.smsLogin".equals(method)) {
            String mobile = form.get("mobile");
            json = form.get("code") != null && form.get("code").equals(smsCodes.get(mobile))
                    ? login("m" + mobile, 1, vipUntil.getOrDefault(mobile, ""))
                    : "{\"ret\":400,\"msg\":\"验证码错误\"}";
        } else if ("passport.checkcode".equals(method)) {
            json = form.get("key") != null && form.get("key").equals(smsCodes.get(form.get("mobile")))
                    ? "{\"ret\":200,\"msg\":\"OK\"}" : "{\"ret\":400,\"msg\":\"验证码错误\"}";
        } else if ("passport.registerByMobile".equals(method) || "passport.setPassByFind".equals(method)) {
            String mobile = form.get("mobile");
            boolean known = passwords.containsKey(mobile);
            if (form.get("code") == null || !form.get("code").equals(smsCodes.get(mobile))) {
                json = "{\"ret\":400,\"msg\":\"验证码错误\"}";
            } else if (known == "passport.registerByMobile".equals(method)) {
                json = known ? "{\"ret\":401,\"msg\":\"账号已存在\"}" : "{\"ret\":402,\"msg\":\"账号不存在\"}";
            } else {
                passwords.put(mobile, form.get("password"));
                json = "{\"ret\":200,\"msg\":\"OK\"}";
            }
        } else if ("passport.bindPhone".equals(method)) {
            String mobile = form.get("mobile");
            json = form.get("code") != null && form.get("code").equals(smsCodes.get(mobile))
                    ? login(form.get("user_id"), 1, vipUntil.getOrDefault(mobile, ""))
                    : "{\"ret\":400,\"msg\":\"验证码错误\"}";
        } else if ("passport.Userinfos".equals(method)) {
            String id = form.get("user_id");
            json = id.startsWith("m") ? login(id, 1, vipUntil.getOrDefault(id.substring(1), "")) : login(id, 3, "");
        } else if ("passport.createOrder".equals(method)) {
            String tradeNo = String.format("%016d", Math.abs(random.nextLong()) % 10_000_000_000_000_000L);
            json = "ALI".equals(form.get("pay_type"))
                    ? "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"str\":" + quote("app_id=YOUR_ALIPAY_APP_ID&out_trade_no=" + tradeNo
                    + "&goods_id=" + form.get("goods_id") + "&user_id=" + form.get("user_id")) + "}}"
                    : "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"appid\":\"YOUR_WECHAT_APP_ID\",\"partnerid\":\"YOUR_WECHAT_MCH_ID\",\"prepayid\":\"wx"
                    + tradeNo + "\",\"noncestr\":\"" + tradeNo + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000
                    + "\",\"package\":\"Sign=WXPay\",\"sign\":\"" + md5(tradeNo + SIGN_KEY) + "\"}}";
        } else if ("passport.visitorLogin".equals(method)) {
            json = login("v" + form.get("openId"), 3, "");
        } else {
            json = "{\"ret\":404,\"msg\":\"未知方法\"}";
        }
        LoopbackServers.respond(exchange, json);
    }

    private static String login(String id, int type, String vipExpireTime) {
        return "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":" + quote(id) + ",\"type\":" + type
                + ",\"vipexpiretime\":" + quote(vipExpireTime) + "}}";
    }
}
