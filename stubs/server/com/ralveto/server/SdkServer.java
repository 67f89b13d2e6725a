package com.ralveto.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralveto.utils.crypto.CryptoUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's own game/sign-in/billing server (not available here): plain HTTP on
 * 127.0.0.1, state in memory. Every call is a form POST (or GET) to sdk/&lt;Controller&gt;/&lt;action&gt;
 * answered with {"success","code","msg","data"} computed from the request and the stored state.
 * <ul>
 * <li>Passwords arrive encrypted with utils.crypto.CryptoUtils under the account name (plain text is
 * accepted too) and are checked against the registered one.</li>
 * <li>SMS codes are random, kept per phone and printed to stdout as the phone would receive them.</li>
 * <li>One-key login: the one-key SDK stand-in hands the token "phone:&lt;11 digits&gt;"; the number is
 * the phone account logged in (created on first use).</li>
 * <li>Orders are created unpaid; only {@link #markPaid} (a test's own call) pays one.</li>
 * </ul>
 * Start: {@code java com.ralveto.server.SdkServer [port]} (8090 by default), or start/stop in-process.
 */
public class SdkServer {

    static class Account {
        String uid, userName, password, mobile;
        int age = -1;
        boolean guest, registerReported;
        final List<Map<String, Object>> coupons = new ArrayList<>();
    }

    static class Order {
        String orderId, uid, payType, couponId;
        double amount;
        int status;
        boolean reported;
    }

    private static HttpServer server;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static int nextUid = 10001;
    private static int nextGift = 1;
    /** the follow page's exchange code for this run */
    private static final String exchangeCode = String.format("GZ%06d", RANDOM.nextInt(1000000));
    /** version code offered by the update check; 0 = none */
    private static int latestVersion;
    /** the login notice the operator published (HTML or a URL); null = none */
    private static String notice;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("SDK server stand-in on http://127.0.0.1:" + port() + "/");
    }

    /** Port 0 picks a free one; see {@link #port()}. */
    public static synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        System.out.println("[follow page] 关注公众号，回复“兑换码”获得：" + exchangeCode);
    }

    public static void stop() {
        HttpServer running;
        // Stopped outside the lock: stop waits for the answer in flight, which needs the lock.
        synchronized (SdkServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    /** For tests: the payment of an order arrived. */
    public static synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) return false;
        order.status = 1;
        Account account = accounts.get(order.uid);
        for (Map<String, Object> coupon : account.coupons) {
            if (coupon.get("id").equals(order.couponId)) coupon.put("status", 2);
        }
        return true;
    }

    /** For the start and tests: the update check offers this version code (0 = none). */
    public static synchronized void setLatestVersion(int versionCode) {
        latestVersion = versionCode;
    }

    /** For the start and tests: every login from now on carries this notice (null withdraws it). */
    public static synchronized void setNotice(String content) {
        notice = content;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
        p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("img/")) {
                body = image(path.hashCode());
                type = "image/png";
            } else if (path.startsWith("page/") || path.startsWith("pay/")) {
                body = page(path).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                Map<String, Object> answer;
                synchronized (SdkServer.class) {
                    answer = answer(path, p, "http://127.0.0.1:" + port() + "/");
                }
                if (answer == null) {
                    status = 404;
                    answer = fail(404, "no such call: " + path);
                }
                System.out.println("[server] " + path + " -> " + answer.get("success") + " " + answer.get("msg"));
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> answer(String path, Map<String, String> p, String base) {
        Account account = accounts.get(p.get("uid"));
        switch (path) {
            case "sdk/Init/init":
                return ok("初始化成功", initConfig(base));
            case "sdk/User/guest": {
                Account guest = newAccount("yk" + nextUid, token().substring(0, 8), null);
                guest.guest = true;
                return ok("", map("account", guest.userName, "secret", guest.password, "encryptToken", token()));
            }
            case "sdk/User/login": {
                String userName = p.get("userName");
                if (empty(userName) || empty(p.get("password"))) return fail(1, "请输入账号和密码");
                Account user = byName(userName);
                if (user == null) return fail(2, "账号不存在");
                if (user.password == null || !user.password.equals(plain(p.get("password"), userName))) return fail(4, "密码错误");
                return ok("登录成功", loginResult(user, p.get("password"), base));
            }
            case "sdk/User/oneKeyLogin": {
                String phone = phoneOf(p.get("token"));
                if (phone == null) return fail(1, "一键登录失败，请使用其他方式登录");
                Account user = byName(phone);
                if (user == null) user = newAccount(phone, null, phone);
                return ok("登录成功", loginResult(user, null, base));
            }
            case "sdk/User/oneKeyBind": {
                String phone = phoneOf(p.get("token"));
                if (account == null || phone == null) return fail(1, "绑定失败");
                return bind(account, phone);
            }
            case "sdk/Sms/send": {
                String phone = p.get("mobile");
                if (phone == null || !phone.matches("1\\d{10}")) return fail(1, "请输入正确的手机号");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[SMS to " + phone + "] 您的验证码是" + code + "，请勿告诉他人。");
                return ok("验证码已发送至" + phone, token().substring(0, 12));
            }
            case "sdk/User/bindPhone": {
                if (account == null) return fail(2, "用户不存在");
                if (!checkCode(p)) return fail(4, "验证码错误");
                return bind(account, p.get("mobile"));
            }
            case "sdk/User/realName": {
                int age = age(p.get("name"), p.get("idCard"));
                if (age < 0) return fail(1, "姓名或身份证号码错误");
                if (account != null) account.age = age;
                return ok("实名认证成功", realName(age));
            }
            case "sdk/User/register":
            case "sdk/User/mobileRegister": {
                boolean mobile = path.endsWith("mobileRegister");
                String userName = p.get(mobile ? "mobile" : "userName");
                if (empty(userName) || (mobile && !userName.matches("1\\d{10}"))) return fail(1, mobile ? "请输入正确的手机号" : "请输入账号");
                String password = plain(p.get("password"), userName);
                if (password == null || password.length() < 6) return fail(1, "密码至少6位");
                if (byName(userName) != null) return fail(3, "账号已存在");
                if (mobile && !checkCode(p)) return fail(4, "验证码错误");
                int age = -1;
                if (p.containsKey("idCard") || p.containsKey("name")) {
                    age = age(p.get("name"), p.get("idCard"));
                    if (age < 0) return fail(1, "姓名或身份证号码错误");
                }
                Account user = newAccount(userName, password, mobile ? userName : null);
                user.age = age;
                return ok("注册成功", null);
            }
            case "sdk/User/resetPassword": {
                Account user = empty(p.get("userName")) ? byName(p.getOrDefault("mobile", "")) : byName(p.get("userName"));
                if (user == null || user.mobile == null || !user.mobile.equals(p.get("mobile"))) return fail(2, "该手机号未绑定此账号");
                if (p.get("password") == null || p.get("password").length() < 6) return fail(1, "密码至少6位");
                if (!checkCode(p)) return fail(4, "验证码错误");
                user.password = p.get("password");
                return ok("密码已重置，请使用账号" + user.userName + "和新密码登录", null);
            }
            case "sdk/User/questions":
            case "sdk/User/resetByQuestion":
                // no call sets security questions, so no account has any
                return byName(p.getOrDefault("userName", "")) == null ? fail(2, "账号不存在") : fail(5, "该账号未设置密保问题，请使用手机找回或联系客服");
            case "sdk/Gift/info": {
                String code = String.format("LB%s%04d", p.get("appId"), nextGift++);
                System.out.println("[server] gift code " + code + " for " + p);
                return ok("", map("libaoCode", code));
            }
            case "sdk/Coupon/list":
                // a new account's coupons are for the game that asks
                if (account != null) account.coupons.forEach(c -> c.putIfAbsent("appIds", p.get("appId")));
                return account == null ? fail(2, "用户不存在") : ok("", account.coupons);
            case "sdk/Pay/config":
                return ok("", List.of(map("payType", "alipay", "typeName", "支付宝", "iconKey", "alipay"),
                        map("payType", "wxpay", "typeName", "微信支付", "iconKey", "wxpay")));
            case "sdk/Order/create":
                return createOrder(account, p, base);
            case "sdk/Order/info": {
                Order order = orders.get(p.get("billNo"));
                if (order == null || !order.uid.equals(p.get("uid"))) return fail(2, "订单不存在");
                if (order.status == 1) return fail(3, "订单已支付");
                return ok("", orderData(order, base));
            }
            case "sdk/Order/query": {
                Order order = orders.get(p.get("billNo"));
                if (order == null) return fail(2, "订单不存在");
                return ok("", map("billNo", order.orderId, "paid", order.status == 1, "msg", order.status == 1 ? "支付成功" : "订单未支付"));
            }
            case "sdk/Order/list": {
                List<Object> list = new ArrayList<>();
                for (Order order : orders.values()) {
                    if (order.uid.equals(p.get("uid"))) list.add(map("orderId", order.orderId, "amount", order.amount,
                            "status", order.status != 1 ? 2 : order.reported ? 1 : 3, "syncFlag", order.reported ? 1 : 0));
                }
                return ok("", list);
            }
            case "sdk/Collect/check": {
                if (account == null) return fail(2, "用户不存在");
                if ("2".equals(p.get("type"))) {
                    boolean needRegister = !account.registerReported;
                    account.registerReported = true;
                    return ok("", map("type", 2, "needRegister", needRegister));
                }
                List<Object> infos = new ArrayList<>();
                for (Order order : orders.values()) {
                    if (order.uid.equals(account.uid) && order.status == 1 && !order.reported) {
                        infos.add(map("orderId", order.orderId, "amount", order.amount, "needPay", true));
                    }
                }
                return ok("", map("type", 1, "returnInfos", infos));
            }
            case "sdk/Collect/orderLog":
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    if (orders.containsKey(id)) orders.get(id).reported = true;
                }
                return report(path, p);
            case "sdk/Update/check": {
                if (latestVersion <= 0 || num(p.get("versionCode")) >= latestVersion) return ok("已是最新版本", null);
                return ok("", map("l", String.valueOf(latestVersion), "o", 0, "n", 1, "mode", 0, "appName", "demo",
                        "title", "发现新版本", "content", "版本 " + latestVersion, "updateType", "1",
                        "description", "版本 " + latestVersion, "downloadUrl", base + "page/download"));
            }
            default:
                return path.startsWith("sdk/Collect/") ? report(path, p) : null;
        }
    }

    private static Map<String, Object> report(String path, Map<String, String> p) {
        p.remove("sign");
        System.out.println("[server] report " + path.substring("sdk/Collect/".length()) + " " + p);
        return ok("", null);
    }

    private static Map<String, Object> createOrder(Account account, Map<String, String> p, String base) {
        if (account == null) return fail(2, "请先登录");
        double amount = num(p.get("amount"));
        if (amount <= 0) return fail(1, "金额错误");
        if (!"alipay".equals(p.get("payType")) && !"wxpay".equals(p.get("payType"))) return fail(1, "不支持的支付方式");
        Order order = new Order();
        order.orderId = "SJ" + System.currentTimeMillis() + orders.size();
        order.uid = account.uid;
        order.payType = p.get("payType");
        for (Map<String, Object> coupon : account.coupons) {
            if (coupon.get("id").equals(p.get("couponId")) && (int) coupon.get("status") == 1
                    && amount >= ((Number) coupon.get("minAmount")).doubleValue()) {
                coupon.put("status", 3);
                order.couponId = p.get("couponId");
                amount -= ((Number) coupon.get("price")).doubleValue();
            }
        }
        order.amount = amount;
        orders.put(order.orderId, order);
        System.out.println("[server] order " + order.orderId + " " + amount + " yuan by " + order.payType + ", unpaid");
        return ok("订单已创建", orderData(order, base));
    }

    private static Map<String, Object> orderData(Order order, String base) {
        return map("billNo", order.orderId, "amount", order.amount, "payType", order.payType,
                "payUrl", base + "pay/" + order.orderId, "status", order.status);
    }

    private static Map<String, Object> bind(Account account, String phone) {
        Account other = byName(phone);
        if (other != null && other != account) return fail(3, "该手机号已绑定其他账号");
        account.mobile = phone;
        account.guest = false;
        return ok("绑定成功", null);
    }

    private static boolean checkCode(Map<String, String> p) {
        String code = smsCodes.get(p.get("mobile"));
        if (code == null || !code.equals(p.get("code"))) return false;
        smsCodes.remove(p.get("mobile"));
        return true;
    }

    private static Map<String, Object> loginResult(Account a, String password, String base) {
        boolean verified = a.age >= 0;
        String token = token();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> off = map("enabled", false, "forceLogout", false);
        Map<String, Object> r = map("uid", a.uid, "sign", md5(a.uid + time + token), "userName", a.userName,
                "account", a.userName, "password", password, "token", token, "encryptToken", token(), "cidToken", token(),
                "userType", a.guest ? 1 : 0, "accountType", a.guest ? 1 : 0, "timestamp", time, "isValidate", verified,
                "bundMobile", a.mobile == null, "userHint", a.guest ? "您正在使用游客账号，请尽快绑定手机" : "",
                "accountData", map("uid", a.uid, "userName", a.userName), "extraInfo", map("zkey", a.uid),
                "needIdentify", !verified, "age", a.age, "rechargeLimit", verified ? realName(a.age).get("rechargeLimit") : -1,
                "countDownSwitch", a.guest, "popupTime", map("mobile", 0, "idCard", 0),
                "needSetPassword", a.password == null, "passwordSafe", a.password != null && a.password.length() >= 8);
        r.put("notice", notice == null ? null : map("content", notice));
        r.put("validateConfig", map("description", "根据国家规定，游戏用户需使用有效身份证件进行实名认证，详见《实名认证规则》",
                "descriptionLink", base + "page/realname", "guestDelay", "3600",
                "identify", map("enabled", !verified, "forceLogout", false),
                "loginCheck", off, "registerCheck", off, "payCheck", map("enabled", !verified, "forceLogout", false),
                "guestCheck", map("enabled", a.guest && !verified, "forceLogout", false)));
        return r;
    }

    /** Minors: recharge cap by age and one hour of play. */
    private static Map<String, Object> realName(int age) {
        int limit = age >= 18 ? -1 : age < 8 ? 0 : age < 16 ? 50 : 100;
        return map("age", age, "rechargeLimit", limit, "limitInfo", map("gameDuration", age >= 18 ? -1 : 3600));
    }

    /** Age from the birth date in an 18- or 15-digit ID number; -1 if name or number is invalid. */
    static int age(String name, String id) {
        if (empty(name) || id == null || !id.matches("\\d{17}[\\dXx]|\\d{15}")) return -1;
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        try {
            LocalDate date = LocalDate.of(Integer.parseInt(birth.substring(0, 4)), Integer.parseInt(birth.substring(4, 6)), Integer.parseInt(birth.substring(6, 8)));
            LocalDate today = LocalDate.now();
            if (date.isAfter(today)) return -1;
            return date.until(today).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Map<String, Object> initConfig(String base) {
        Map<String, Object> c = map("show_health_tips", 1, "AGREEMENT", base + "page/agreement", "PRIVACY", base + "page/privacy",
                "ICON", map("alipay", "sj_alipay", "wxpay", "sj_wxpay"),
                "initMap", map("service_title", "联系客服", "service_url", base + "page/service", "serverIds", List.of("10", "30", "50", "80", "100")),
                "noticeConfigList", List.of(map("title", "游戏公告", "url", base + "page/notice", "type", "2")),
                "customer", map("status", "1", "info", map("type", "1", "data", map("QQ", "800800800"))),
                "payNotice", map("title", "充值提示", "content", "未成年人充值受限，请理性消费"),
                "followDao", map("enabled", true, "startTime", 0, "exchangeCode", exchangeCode, "imageUrl", base + "img/follow.png"),
                "downloadbox", map("enabled", true, "startTime", String.valueOf(System.currentTimeMillis() / 1000 - 86400),
                        "packageName", "com.ralveto.box", "downloadUrl", base + "page/box.apk", "imageUrl", base + "img/box.png"),
                "downLoadBoxSetting", map("xPercent", 90, "yPercent", 30), "privacyItemsDao", map("status", "1"),
                "qq", "800800800", "phone", "400-000-0000", "giftImg", base + "img/gift.png", "getGiftImg", base + "img/getgift.png",
                "prizeUrl", base + "page/prize", "pUrl", base + "page/p", "gameOverUrl", base + "page/gameover", "myCardUrl", base + "page/mycard",
                "useVoucher", true, "getVoucherUrl", base + "page/voucher", "installApp", "",
                "oneKeyLogonOpen", true, "shanyanAppId", "demo", "shanyanSecret", "demo");
        return c;
    }

    private static Account newAccount(String userName, String password, String mobile) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.userName = userName;
        a.password = password;
        a.mobile = mobile;
        long now = System.currentTimeMillis() / 1000;
        a.coupons.add(map("id", a.uid + "-1", "name", "新人券", "description", "满10元减2元", "price", 2, "minAmount", 10,
                "startTime", String.valueOf(now - 60), "endTime", String.valueOf(now + 30 * 86400), "status", 1, "appIds", null));
        a.coupons.add(map("id", a.uid + "-2", "name", "大额券", "description", "满50元减8元", "price", 8, "minAmount", 50,
                "startTime", String.valueOf(now - 60), "endTime", String.valueOf(now + 30 * 86400), "status", 1, "appIds", null));
        accounts.put(a.uid, a);
        System.out.println("[server] new account " + a.userName + " uid " + a.uid);
        return a;
    }

    private static Account byName(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.userName) || name.equals(a.mobile)) return a;
        }
        return null;
    }

    private static String phoneOf(String token) {
        return token != null && token.matches("phone:1\\d{10}") ? token.substring(6) : null;
    }

    /** The password as typed: decrypted with the account name when it was encrypted. */
    private static String plain(String password, String account) {
        if (password == null) return null;
        String decrypted = CryptoUtils.decrypt(password, account);
        return decrypted != null ? decrypted : password;
    }

    private static String page(String path) {
        Order order = path.startsWith("pay/") ? orders.get(path.substring(4)) : null;
        String text = order == null ? path : "订单 " + order.orderId + "：" + order.amount + " 元，" + (order.status == 1 ? "已支付" : "待支付");
        return "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>" + text + "</p></body></html>";
    }

    private static byte[] image(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, seed & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return map("success", true, "code", 0, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("success", false, "code", code, "msg", msg, "data", null);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> m = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return m;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String s) {
        return com.ralveto.utils.CryptoUtils.stringMd5(s);
    }
}
