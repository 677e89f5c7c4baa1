/*
 * Stand-in for the app's backend (the sso / papi HTTP API that ServiceAPI calls; it is not available
 * here). A small in-process HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1, ephemeral port,
 * with in-memory state and real rules: accounts, SMS codes (logged, not sent), login tokens,
 * profiles, activities with join/quit, messages, VIP products and orders (never paid), feedback.
 * Starting data: seed.json beside this file.
 *
 * Replies: a success is HTTP 200 with the JSON the app's bean reads (modle/bean/*). A failure is a
 * non-2xx status (400 bad input, 401 no valid token, 404 unknown thing, 409 conflict) with
 * {"code":"<status>","message":"<text shown to the user>"}, as HttpErrorSubscriber reads it.
 * Token: header "Authorization: <token>" (as AuthInterceptor sends it); "Bearer <token>" and a
 * "token" header are accepted too.
 */
package com.android.pyaoyue.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final String SEED = "com/android/pyaoyue/stub/seed.json";
    private static final long SMS_TTL = 5 * 60 * 1000L;
    private static final long HOUR = 3600 * 1000L;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static StubServer current;

    // ------------------------------------------------------------------ static API

    /** Starts a fresh server (fresh state from seed.json; a previous one is stopped) and returns its base URL. */
    public static synchronized String start() {
        stop();
        try {
            current = new StubServer();
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
        return current.base;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
    }

    /** Base URL of the running server ("http://127.0.0.1:PORT/"), or null. */
    public static synchronized String baseUrl() {
        return current == null ? null : current.base;
    }

    /** The last SMS code sent to this phone (whatever its purpose), or null. */
    public static synchronized String lastSmsCode(String phone) {
        if (current == null) return null;
        synchronized (current) {
            Sms s = current.sms.get(phone);
            return s == null ? null : s.code;
        }
    }

    // ------------------------------------------------------------------ state

    static final class Member {
        String id, phone, pwdHash, nickname, sex = "UNKNOWN", resume, headUrl, birthday;
        String provinceCode, cityCode, areaCode, unionid, deviceSn, registrationId;
        long vipExpire;
        int starLevel = 5, heads;
    }

    static final class Arena {
        String id, arenaName, address, tel, leadOfficial, proRegCode, cityRegCode, areaRegCode;
        double longitude, latitude;
    }

    static final class Enroll {
        String inviterId;
        long time;
    }

    static final class Act {
        String id, title, picUrl, wifiName, compereId;
        Arena arena;
        long start, end, endEnroll;
        int lower, upper, browseNum, shareNum;
        boolean disabled;
        List<String> djIds = new ArrayList<String>();
        Map<String, Enroll> enrolls = new LinkedHashMap<String, Enroll>();
    }

    static final class Sms {
        String code, type;
        long sent;
        boolean used;
    }

    static final class Msg {
        String id, memberId, type, content, objId, status = "UNREAD";
        long time;
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: query and body fields merged (body wins), the raw body, the caller. */
    static final class Req {
        String method, path, rawBody;
        Map<String, String> p = new HashMap<String, String>();
        String token;

        String get(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.trim().isEmpty()) return v.trim();
            }
            return null;
        }

        String need(String message, String... names) {
            String v = get(names);
            if (v == null) throw new ApiError(400, message);
            return v;
        }

        int num(String name, int dflt) {
            try {
                String v = get(name);
                return v == null ? dflt : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        double dbl(String... names) {
            try {
                String v = get(names);
                return v == null ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private final HttpServer http;
    private final String base;
    private final Map<String, String> regions = new HashMap<String, String>();
    private final Map<String, Member> members = new LinkedHashMap<String, Member>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, Sms> sms = new HashMap<String, Sms>();
    private final Map<String, Act> acts = new LinkedHashMap<String, Act>();
    private final List<Msg> msgs = new ArrayList<Msg>();
    private final List<Map<String, Object>> vipProducts = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
    private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private StubServer() throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        // The dispatcher thread takes the daemon flag of the thread that starts it: start it from a
        // daemon thread so a forgotten server never keeps the JVM alive.
        Thread starter = new Thread(http::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.out.println("[stub-server] listening on " + base);
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed() throws IOException {
        InputStream in = StubServer.class.getClassLoader() == null ? null
                : StubServer.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            File f = new File("stubs/" + SEED);
            if (!f.isFile()) throw new IOException("seed.json: not on the class path, nor at " + f.getAbsolutePath());
            in = new FileInputStream(f);
        }
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("regions").entrySet()) {
            regions.put(e.getKey(), e.getValue().getAsString());
        }
        Map<String, Arena> arenas = new HashMap<String, Arena>();
        for (JsonElement e : seed.getAsJsonArray("arenas")) {
            Arena a = GSON.fromJson(e, Arena.class);
            arenas.put(a.id, a);
        }
        Map<String, Member> byPhone = new HashMap<String, Member>();
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = newMember(str(o, "phone"), str(o, "nickname"));
            m.pwdHash = hash(str(o, "password"));
            if (str(o, "sex") != null) m.sex = str(o, "sex");
            m.resume = str(o, "resume");
            m.unionid = str(o, "unionid");
            setRegion(m, str(o, "cityCode"), str(o, "areaCode"));
            byPhone.put(m.phone, m);
        }
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject o = e.getAsJsonObject();
            Act a = new Act();
            a.id = str(o, "id");
            a.title = str(o, "actTitle");
            a.picUrl = str(o, "picUrl");
            a.wifiName = str(o, "wifiName");
            a.arena = arenas.get(str(o, "arenaId"));
            if (o.has("at")) {
                Calendar c = (Calendar) hour.clone();
                String[] hm = str(o, "at").split(":");
                c.add(Calendar.DAY_OF_MONTH, o.get("startInDays").getAsInt());
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                a.start = c.getTimeInMillis();
            } else {
                a.start = hour.getTimeInMillis() + o.get("startInHours").getAsInt() * HOUR;
            }
            a.end = a.start + (long) (o.get("hours").getAsDouble() * HOUR);
            a.endEnroll = a.start - o.get("enrollCloseBeforeHours").getAsInt() * HOUR;
            a.lower = o.get("enrollLowerLimit").getAsInt();
            a.upper = o.get("enrollUpperLimit").getAsInt();
            a.disabled = o.has("disabled") && o.get("disabled").getAsBoolean();
            if (o.has("compere")) a.compereId = byPhone.get(str(o, "compere")).id;
            if (o.has("djs")) for (JsonElement d : o.getAsJsonArray("djs")) a.djIds.add(byPhone.get(d.getAsString()).id);
            if (o.has("enrolled")) for (JsonElement d : o.getAsJsonArray("enrolled")) {
                Enroll en = new Enroll();
                en.time = a.start - 48 * HOUR;
                a.enrolls.put(byPhone.get(d.getAsString()).id, en);
            }
            acts.put(a.id, a);
        }
        String created = fmt(System.currentTimeMillis());
        for (JsonElement e : seed.getAsJsonArray("vipProducts")) {
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                p.put(f.getKey(), v.getAsJsonPrimitive().isNumber() ? (Object) v : v.getAsString());
            }
            p.put("creationTime", created);
            p.put("lastUpdateTime", created);
            vipProducts.add(p);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            Req r = parse(ex);
            Object reply;
            synchronized (this) {
                reply = route(r);
            }
            if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "image/jpeg";
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(error(e.status, e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(error(500, "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static Map<String, Object> error(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", String.valueOf(status));
        m.put("message", message);
        return m;
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "").replaceFirst("/$", "");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.p);
        r.rawBody = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String body = r.rawBody.trim();
        if (body.startsWith("{")) {
            try {
                flatten(JsonParser.parseString(body).getAsJsonObject(), r.p, true);
            } catch (RuntimeException e) {
                throw new ApiError(400, "请求格式错误");
            }
        } else if (body.contains("=") && !body.startsWith("\"")) {
            form(body, r.p);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7);
        if (auth == null || auth.trim().isEmpty()) auth = ex.getRequestHeaders().getFirst("token");
        r.token = auth == null ? null : auth.trim();
        return r;
    }

    /** Copies a JSON object's fields as strings; a nested object's fields are copied too (outer wins). */
    private static void flatten(JsonObject o, Map<String, String> into, boolean override) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            if (v.isJsonObject()) flatten(v.getAsJsonObject(), into, false);
            if (!override && into.containsKey(e.getKey())) continue;
            into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private Object route(Req r) {
        String path = r.path;
        if (path.startsWith("v1/member/members/")) {
            return memberInfo(r, path.substring("v1/member/members/".length()));
        }
        if (path.startsWith("files/")) {
            byte[] f = files.get(path);
            if (f == null) throw new ApiError(404, "文件不存在");
            return f;
        }
        String key = r.method + " " + path;
        switch (key) {
            // accounts and SSO
            case "POST v1/sms/send": return smsSend(r);
            case "POST v1/sms/validate2": return smsValidate(r);
            case "POST v1/sso/register": return register(r);
            case "POST v1/sso/login/pwd": return loginPwd(r);
            case "POST v1/sso/reset-pwd": return resetPwd(r);
            case "POST v1/sso/logout": return logout(r);
            case "POST v1/sso/login/weixin/app": return weixinCheck(r);
            case "POST v1/sso/login/weixin/phone/app": return weixinBind(r);
            case "POST v1/sso/reg-device": return regDevice(r);
            case "POST v1/common/time": return time();
            // activities
            case "GET v1/activity/list": return actList(r);
            case "GET v1/activity/queryNearByActConfeList": return nearby(r);
            case "GET v1/activity/detail": return detail(r);
            case "POST v1/activity/join": return join(r);
            case "POST v1/activity/out": return out(r);
            case "GET v1/activity/mineEnrollActList": return records(r, auth(r), false);
            case "GET v1/activity/mineActStaffList": return records(r, auth(r), true);
            case "GET v1/activity/memberEnrollActList":
                auth(r);
                return records(r, member(r.need("缺少会员编号", "memberId")), false);
            // messages
            case "GET v1/message/message/unread/num": return unread(r);
            case "GET v1/message/message": return messages(r, null);
            case "GET v1/message/message/act": return messages(r, "ACT_MSG");
            case "GET v1/message/message/sys": return messages(r, "SYS_MSG");
            case "PUT v1/message/message/ACT_MSG": return markRead(r, "ACT_MSG");
            case "PUT v1/message/message/SYS_MSG": return markRead(r, "SYS_MSG");
            // VIP, pay, feedback
            case "GET v1/product/queryVipProductList": return page(new ArrayList<Object>(vipProducts), r);
            case "GET v1/pay/order": return payOrder(r);
            case "POST v1/feedback/feedbacks": return feedback(r);
            // profile
            case "POST v1/member/update/nickname": return updateNickname(r);
            case "POST v1/member/update/sex": return updateSex(r);
            case "POST v1/member/update/resume": return updateResume(r);
            case "POST v1/member/update/phone": return updatePhone(r);
            case "POST v1/member/update/region": return updateRegion(r);
            case "POST v1/member/update/head": return updateHead(r);
            default:
                throw new ApiError(404, "接口不存在：" + r.method + " /" + path);
        }
    }

    // ------------------------------------------------------------------ accounts

    private static final String[] PHONE = {"phone", "phoneNum", "mobile", "tel", "account", "userName", "username"};
    private static final String[] CODE = {"code", "smsCode", "vcode", "verifyCode", "validateCode", "checkCode", "captcha"};
    private static final String[] TYPE = {"type", "smsType", "codeType", "purpose", "sendType", "busiType", "bizType"};
    private static final String[] PWD = {"password", "pwd", "passWord"};
    private static final String[] NEW_PWD = {"newPassword", "newPwd", "newPassWord"};
    private static final String[] CONFIRM = {"confirmNewPassword", "confirmPassword", "rePassword", "repassword", "rePwd"};
    private static final String[] UNIONID = {"unionid", "unionId", "openid", "openId", "uid"};

    private Object smsSend(Req r) {
        String phone = phone(r);
        String type = r.get(TYPE);
        type = type == null ? "GENERAL" : type.toUpperCase(Locale.ROOT);
        Member m = byPhone(phone);
        if ((type.equals("REGISTER") || type.equals("UPDATE_PHONE")) && m != null) {
            throw new ApiError(409, "该手机号已注册");
        }
        if ((type.equals("RET_PWD") || type.equals("RESET_PWD") || type.equals("FORGET_PWD")) && m == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        Sms s = new Sms();
        s.code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        s.type = type;
        s.sent = System.currentTimeMillis();
        sms.put(phone, s);
        System.out.println("[stub-server] SMS to " + phone + " (" + type + "): " + s.code);
        return ok("发送成功");
    }

    private Object smsValidate(Req r) {
        checkCode(r, phone(r), false);
        return ok("验证成功");
    }

    /** The code must match the last one sent to this phone (and its purpose if the request names one). */
    private void checkCode(Req r, String phone, boolean use) {
        String code = r.need("验证码不能为空", CODE);
        String type = r.get(TYPE);
        Sms s = sms.get(phone);
        if (s == null || !s.code.equals(code) || (type != null && !s.type.equalsIgnoreCase(type))) {
            throw new ApiError(400, "验证码错误");
        }
        if (s.used) throw new ApiError(400, "验证码已使用，请重新获取");
        if (System.currentTimeMillis() - s.sent > SMS_TTL) throw new ApiError(400, "验证码已过期");
        if (use) s.used = true;
    }

    private Object register(Req r) {
        String phone = phone(r);
        String nickname = r.need("昵称不能为空", "nickname", "nickName", "name");
        String pwd = password(r.need("密码不能为空", PWD));
        String confirm = r.get(CONFIRM);
        if (confirm != null && !confirm.equals(pwd)) throw new ApiError(400, "两次密码输入不一致");
        if (byPhone(phone) != null) throw new ApiError(409, "该手机号已注册");
        checkCode(r, phone, true);
        Member m = newMember(phone, nickname);
        m.pwdHash = hash(pwd);
        m.deviceSn = r.get("deviceId", "deviceSn");
        setRegion(m, r.get("cityCode", "belCityCode", "cityRegCode"), r.get("areaCode"));
        message(m.id, "SYS_MSG", "欢迎加入，" + nickname + "！", null);
        return account(m, issue(m));
    }

    private Object loginPwd(Req r) {
        String phone = phone(r);
        String pwd = r.need("密码不能为空", PWD);
        Member m = byPhone(phone);
        if (m == null) throw new ApiError(404, "该手机号未注册");
        if (m.pwdHash == null || !m.pwdHash.equals(hash(pwd))) throw new ApiError(400, "密码错误");
        return account(m, issue(m));
    }

    /** Two uses: signed in with the old password (updatePwd), or phone + SMS code (resetPwd). */
    private Object resetPwd(Req r) {
        String code = r.get(CODE);
        Member m;
        String pwd;
        if (code == null) {
            m = auth(r);
            String old = r.need("请输入旧密码", PWD);
            pwd = password(r.need("请输入新密码", NEW_PWD));
            if (m.pwdHash == null || !m.pwdHash.equals(hash(old))) throw new ApiError(400, "旧密码错误");
        } else {
            String phone = phone(r);
            m = byPhone(phone);
            if (m == null) throw new ApiError(404, "该手机号未注册");
            pwd = password(r.need("请输入新密码", NEW_PWD[0], NEW_PWD[1], PWD[0], PWD[1]));
            checkCode(r, phone, true);
        }
        String confirm = r.get(CONFIRM);
        if (confirm != null && !confirm.equals(pwd)) throw new ApiError(400, "两次密码输入不一致");
        m.pwdHash = hash(pwd);
        tokens.values().removeAll(Collections.singleton(m.id));
        return ok("密码修改成功");
    }

    private Object logout(Req r) {
        auth(r);
        tokens.remove(r.token);
        return ok("已退出登录");
    }

    /** Bound WeChat identity: logged in (token). Unbound: 200 with no id/token, only the WeChat profile. */
    private Object weixinCheck(Req r) {
        String unionid = r.need("缺少微信身份", UNIONID);
        for (Member m : members.values()) {
            if (unionid.equals(m.unionid)) return account(m, issue(m));
        }
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("nickname", r.get("nickname", "name"));
        a.put("headUrl", r.get("headUrl", "iconurl"));
        a.put("sex", sexOf(r.get("sex")));
        a.put("isVip", "NO");
        return a;
    }

    private Object weixinBind(Req r) {
        String unionid = r.need("缺少微信身份", UNIONID);
        String phone = phone(r);
        Member m = byPhone(phone);
        for (Member o : members.values()) {
            if (unionid.equals(o.unionid) && o != m) throw new ApiError(409, "该微信已绑定其他手机号");
        }
        if (m != null && m.unionid != null && !m.unionid.equals(unionid)) throw new ApiError(409, "该手机号已绑定其他微信");
        checkCode(r, phone, true);
        if (m == null) {
            String nick = r.get("nickname", "name");
            m = newMember(phone, nick == null ? "用户" + phone.substring(7) : nick);
            m.headUrl = r.get("headUrl", "iconurl");
            m.sex = sexOf(r.get("sex"));
            setRegion(m, r.get("cityCode"), null);
            String pwd = r.get(PWD);
            if (pwd != null) m.pwdHash = hash(password(pwd));
            message(m.id, "SYS_MSG", "欢迎加入，" + m.nickname + "！", null);
        }
        m.unionid = unionid;
        return account(m, issue(m));
    }

    private Object regDevice(Req r) {
        Member m = auth(r);
        m.deviceSn = r.get("deviceSn", "deviceId");
        m.registrationId = r.get("registrationId");
        return ok("设备已登记");
    }

    private Object memberInfo(Req r, String id) {
        if (!r.method.equals("GET")) throw new ApiError(405, "不支持的请求方法");
        auth(r);
        return account(member(id), null);
    }

    private static Object time() {
        long now = System.currentTimeMillis();
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("timestamp", now);
        d.put("dateTime", fmt(now));
        Map<String, Object> t = new LinkedHashMap<String, Object>(d);
        t.put("message", "操作成功");
        t.put("data", d);
        return t;
    }

    // ------------------------------------------------------------------ activities

    private Object actList(Req r) {
        Member viewer = viewer(r);
        String city = r.get("cityRegCode", "cityCode");
        String kw = r.get("keyword", "title", "actTitle");
        long from = r.get("startTime") == null ? Long.MIN_VALUE : day(r.get("startTime"), false);
        long to = r.get("endTime") == null ? Long.MAX_VALUE : day(r.get("endTime"), true);
        long now = System.currentTimeMillis();
        List<Act> found = new ArrayList<Act>();
        for (Act a : acts.values()) {
            if (city != null && !city.equals(a.arena.cityRegCode)) continue;
            if (kw != null && !a.title.contains(kw) && !a.arena.address.contains(kw) && !a.arena.arenaName.contains(kw)) continue;
            if (a.start < from || a.start > to) continue;
            found.add(a);
        }
        // Coming ones first, soonest first; ended ones after them, latest first.
        Collections.sort(found, (x, y) -> {
            boolean ex = x.end <= now, ey = y.end <= now;
            if (ex != ey) return ex ? 1 : -1;
            return ex ? Long.compare(y.start, x.start) : Long.compare(x.start, y.start);
        });
        double lng = r.dbl("longitude"), lat = r.dbl("latitude");
        List<Object> items = new ArrayList<Object>();
        for (Act a : found) items.add(actJson(a, viewer, lng, lat, false));
        return page(items, r);
    }

    /** Activities within range (default 50 km, "range"/"maxRange" in metres) of longitude/latitude, nearest first. */
    private Object nearby(Req r) {
        Member viewer = viewer(r);
        double lng = r.dbl("longitude"), lat = r.dbl("latitude");
        if (lng == 0 && lat == 0) throw new ApiError(400, "缺少位置");
        double uLng = r.dbl("locationLng"), uLat = r.dbl("locationLat");
        boolean own = (uLng != 0 || uLat != 0) && Math.abs(uLat) <= 90 && Math.abs(uLng) <= 180;
        double range = r.dbl("range", "maxRange", "radius");
        if (range <= 0) range = 50000;
        String status = r.get("status");
        String city = r.get("cityRegCode", "cityCode", "city");
        List<Act> found = new ArrayList<Act>();
        for (Act a : acts.values()) {
            if (a.disabled) continue;
            if (status != null && !"ALL".equalsIgnoreCase(status) && !status.equalsIgnoreCase(status(a))) continue;
            if (city != null && !city.equals(a.arena.cityRegCode) && !city.equals(regions.get(a.arena.cityRegCode))) continue;
            if (dist(lng, lat, a) > range) continue;
            found.add(a);
        }
        Collections.sort(found, (x, y) -> Double.compare(dist(lng, lat, x), dist(lng, lat, y)));
        List<Object> out = new ArrayList<Object>();
        for (Act a : found) out.add(actJson(a, viewer, own ? uLng : lng, own ? uLat : lat, false));
        return out;
    }

    private Object detail(Req r) {
        Act a = act(r.need("缺少活动编号", "id", "activityId", "actConfeId"));
        a.browseNum++;
        return actJson(a, viewer(r), r.dbl("longitude"), r.dbl("latitude"), false);
    }

    private Object join(Req r) {
        Member m = auth(r);
        Act a = act(r.need("缺少活动编号", "activityId", "actConfeId", "id"));
        String st = status(a);
        if (a.enrolls.containsKey(m.id)) throw new ApiError(409, "您已报名该活动");
        if (m.id.equals(a.compereId) || a.djIds.contains(m.id)) throw new ApiError(409, "您是该活动的工作人员，无需报名");
        if ("DISABLED".equals(st)) throw new ApiError(400, "活动已关闭");
        if ("ACT_END".equals(st)) throw new ApiError(400, "活动已结束");
        if ("ACT_ING".equals(st)) throw new ApiError(400, "活动已开始，无法报名");
        if ("SROPENROLL".equals(st)) throw new ApiError(400, "报名已截止");
        if (a.enrolls.size() >= a.upper) throw new ApiError(400, "报名人数已满");
        Enroll e = new Enroll();
        e.time = System.currentTimeMillis();
        String inviter = r.get("inviterId");
        if (inviter != null && !inviter.equals(m.id) && members.containsKey(inviter)) e.inviterId = inviter;
        a.enrolls.put(m.id, e);
        message(m.id, "ACT_MSG", "您已成功报名活动「" + a.title + "」，开始时间 " + fmt(a.start), a.id);
        if (a.compereId != null) {
            message(a.compereId, "ACT_MSG", m.nickname + " 报名了您主持的活动「" + a.title + "」", a.id);
        }
        return ok("报名成功");
    }

    private Object out(Req r) {
        Member m = auth(r);
        Act a = act(r.need("缺少活动编号", "activityId", "actConfeId", "id"));
        if (!a.enrolls.containsKey(m.id)) throw new ApiError(400, "您未报名该活动");
        if (System.currentTimeMillis() >= a.start) throw new ApiError(400, "活动已开始，无法退出");
        a.enrolls.remove(m.id);
        message(m.id, "ACT_MSG", "您已退出活动「" + a.title + "」", a.id);
        return ok("已退出活动");
    }

    /** Activities the member enrolled in (or works at, as host or DJ); status here is 0 not started, 1 on, 2 ended. */
    private Object records(Req r, Member m, boolean staff) {
        String kw = r.get("keyword");
        List<Act> found = new ArrayList<Act>();
        for (Act a : acts.values()) {
            boolean mine = staff ? (m.id.equals(a.compereId) || a.djIds.contains(m.id)) : a.enrolls.containsKey(m.id);
            if (mine && (kw == null || a.title.contains(kw))) found.add(a);
        }
        Collections.sort(found, (x, y) -> Long.compare(y.start, x.start));
        List<Object> items = new ArrayList<Object>();
        for (Act a : found) items.add(actJson(a, m, 0, 0, true));
        return page(items, r);
    }

    private String status(Act a) {
        long now = System.currentTimeMillis();
        if (a.disabled) return "DISABLED";
        if (now >= a.end) return "ACT_END";
        if (now >= a.start) return "ACT_ING";
        if (now >= a.endEnroll) return "SROPENROLL";
        return "ENROLL";
    }

    private Map<String, Object> actJson(Act a, Member viewer, double lng, double lat, boolean record) {
        long now = System.currentTimeMillis();
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("id", a.id);
        j.put("actTitle", a.title);
        j.put("picUrl", a.picUrl);
        j.put("address", a.arena.address);
        j.put("arenaId", a.arena.id);
        j.put("proRegCode", a.arena.proRegCode);
        j.put("cityRegCode", a.arena.cityRegCode);
        j.put("longitude", a.arena.longitude);
        j.put("latitude", a.arena.latitude);
        if (lng != 0 || lat != 0) j.put("distance", (float) dist(lng, lat, a));
        j.put("startTime", fmt(a.start));
        j.put("endTime", fmt(a.end));
        j.put("entTime", fmt(a.end));
        j.put("endEnrollTime", fmt(a.endEnroll));
        j.put("totalDuration", (int) ((a.end - a.start) / 60000));
        j.put("status", record ? (now < a.start ? "0" : now < a.end ? "1" : "2") : status(a));
        j.put("enrolledNum", a.enrolls.size());
        j.put("enrollLowerLimit", a.lower);
        j.put("enrollUpperLimit", a.upper);
        j.put("browseNum", a.browseNum);
        j.put("shareNum", a.shareNum);
        j.put("wifiName", a.wifiName);
        Member host = a.compereId == null ? null : members.get(a.compereId);
        j.put("createrPhone", host == null ? null : host.phone);
        int month = 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(a.start);
        int ym = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
        for (Act o : acts.values()) {
            c.setTimeInMillis(o.start);
            if (o.arena == a.arena && c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) == ym) month++;
        }
        j.put("monthSameAct", month);
        Map<String, Object> arena = new LinkedHashMap<String, Object>();
        arena.put("id", a.arena.id);
        arena.put("arenaName", a.arena.arenaName);
        arena.put("address", a.arena.address);
        arena.put("tel", a.arena.tel);
        arena.put("leadOfficial", a.arena.leadOfficial);
        arena.put("proRegCode", a.arena.proRegCode);
        arena.put("cityRegCode", a.arena.cityRegCode);
        arena.put("areaRegCode", a.arena.areaRegCode);
        j.put("arenaVo", arena);
        List<Object> list = new ArrayList<Object>();
        for (String id : a.enrolls.keySet()) {
            Member m = members.get(id);
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("id", m.id);
            v.put("nickname", m.nickname);
            v.put("headUrl", m.headUrl);
            v.put("isVip", vip(m) ? "YES" : "NO");
            v.put("vipStatus", vip(m) ? "NORMAL" : "INVALID");
            v.put("inStatus", "NO_SIGN_IN");
            v.put("startTime", a.start);
            v.put("endTime", a.end);
            v.put("actStatus", now < a.start ? 0 : now < a.end ? 1 : 2);
            list.add(v);
        }
        j.put("enrollActDetailMemberVos", list);
        boolean in = viewer != null && a.enrolls.containsKey(viewer.id);
        j.put("isEnroll", viewer == null ? null : in ? "YES" : "NO");
        j.put("isCompere", viewer != null && viewer.id.equals(a.compereId) ? "YES" : "NO");
        j.put("isDJ", viewer != null && a.djIds.contains(viewer.id) ? "YES" : "NO");
        j.put("isSignIn", "NO");
        j.put("isSignOut", "NO");
        j.put("maySignOut", in && now >= a.end ? "YES" : "NO");
        j.put("isVip", viewer != null && vip(viewer) ? "YES" : "NO");
        j.put("vipStatus", viewer != null && vip(viewer) ? "NORMAL" : "INVALID");
        int invited = 0;
        if (viewer != null) for (Enroll e : a.enrolls.values()) if (viewer.id.equals(e.inviterId)) invited++;
        j.put("invitNum", invited);
        j.put("forecastRoadTime", invited * 5);
        return j;
    }

    // ------------------------------------------------------------------ messages

    private Object unread(Req r) {
        Member m = auth(r);
        int act = 0, sys = 0;
        for (Msg g : msgs) {
            if (!g.memberId.equals(m.id) || !"UNREAD".equals(g.status)) continue;
            if ("ACT_MSG".equals(g.type)) act++;
            else sys++;
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("ACT_MSG", act);
        d.put("SYS_MSG", sys);
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("data", d);
        j.put("message", "操作成功");
        return j;
    }

    private Object messages(Req r, String type) {
        Member m = auth(r);
        String status = r.get("status");
        String kw = r.get("keyword");
        List<Object> items = new ArrayList<Object>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            Msg g = msgs.get(i);
            if (!g.memberId.equals(m.id) || (type != null && !type.equals(g.type))) continue;
            if (status != null && !status.equalsIgnoreCase(g.status)) continue;
            if (kw != null && !g.content.contains(kw)) continue;
            Map<String, Object> j = new LinkedHashMap<String, Object>();
            j.put("id", g.id);
            j.put("content", g.content);
            j.put("objId", g.objId);
            j.put("status", g.status);
            j.put("creationTime", fmt(g.time));
            j.put("msgType", g.type);
            items.add(j);
        }
        return page(items, r);
    }

    private Object markRead(Req r, String type) {
        Member m = auth(r);
        int n = 0;
        for (Msg g : msgs) {
            if (g.memberId.equals(m.id) && type.equals(g.type) && "UNREAD".equals(g.status)) {
                g.status = "READ";
                n++;
            }
        }
        return result(String.valueOf(n), "操作成功");
    }

    private void message(String memberId, String type, String content, String objId) {
        Msg g = new Msg();
        g.id = newId();
        g.memberId = memberId;
        g.type = type;
        g.content = content;
        g.objId = objId;
        g.time = System.currentTimeMillis();
        msgs.add(g);
    }

    // ------------------------------------------------------------------ VIP, pay, feedback

    /** Creates an unpaid order: payType wxPay answers WXOrder fields, aliPay answers {orderstr}. */
    private Object payOrder(Req r) {
        Member m = auth(r);
        String pid = r.need("缺少商品编号", "productId");
        String payType = r.need("缺少支付方式", "payType");
        Map<String, Object> product = null;
        for (Map<String, Object> p : vipProducts) if (pid.equals(p.get("id"))) product = p;
        if (product == null) throw new ApiError(404, "商品不存在");
        String pt = payType.toLowerCase(Locale.ROOT);
        boolean wx = pt.startsWith("wx") || pt.startsWith("weixin") || pt.startsWith("wechat");
        boolean ali = pt.startsWith("ali");
        if (!wx && !ali) throw new ApiError(400, "不支持的支付方式");
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        String no = newId();
        order.put("id", no);
        order.put("memberId", m.id);
        order.put("productId", pid);
        order.put("amounts", product.get("amounts"));
        order.put("payType", payType);
        order.put("status", "UNPAID");
        orders.add(order);
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        if (wx) {
            String nonce = newId().substring(0, 16);
            int ts = (int) (System.currentTimeMillis() / 1000);
            j.put("appid", "wxstubappid");
            j.put("noncestr", nonce);
            j.put("package", "Sign=WXPay");
            j.put("partnerid", "1900000000");
            j.put("prepayid", "wx" + no);
            j.put("timestamp", ts);
            j.put("sign", md5("appid=wxstubappid&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid=wx"
                    + no + "&timestamp=" + ts).toUpperCase(Locale.ROOT));
        } else {
            j.put("orderstr", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + no
                    + "&total_amount=" + product.get("amounts") + "&subject=" + product.get("productName"));
        }
        return j;
    }

    private Object feedback(Req r) {
        Member m = auth(r);
        String content = r.need("反馈内容不能为空", "suggContent", "content");
        if (content.length() > 500) throw new ApiError(400, "反馈内容不能超过500字");
        Map<String, String> f = new LinkedHashMap<String, String>(r.p);
        f.put("memberId", m.id);
        f.put("creationTime", fmt(System.currentTimeMillis()));
        feedbacks.add(f);
        return result(String.valueOf(feedbacks.size()), "感谢您的反馈");
    }

    // ------------------------------------------------------------------ profile

    private Object updateNickname(Req r) {
        Member m = auth(r);
        String n = r.need("昵称不能为空", "nickname", "nickName", "name");
        if (n.length() > 20) throw new ApiError(400, "昵称不能超过20个字");
        m.nickname = n;
        return result(n, "修改成功");
    }

    private Object updateSex(Req r) {
        Member m = auth(r);
        String s = sexOf(r.need("性别不能为空", "sex", "gender"));
        if (s == null) throw new ApiError(400, "性别不正确");
        m.sex = s;
        return result(s, "修改成功");
    }

    private Object updateResume(Req r) {
        Member m = auth(r);
        String s = r.need("简介不能为空", "resume", "statement", "describe", "content", "introduction");
        if (s.length() > 500) throw new ApiError(400, "简介不能超过500字");
        m.resume = s;
        return result(s, "修改成功");
    }

    private Object updatePhone(Req r) {
        Member m = auth(r);
        String phone = phone(r);
        if (phone.equals(m.phone)) throw new ApiError(400, "新手机号与原手机号相同");
        if (byPhone(phone) != null) throw new ApiError(409, "该手机号已被使用");
        checkCode(r, phone, true);
        m.phone = phone;
        return result(phone, "修改成功");
    }

    private Object updateRegion(Req r) {
        Member m = auth(r);
        String city = r.need("请选择城市", "cityCode", "belCityCode", "cityRegCode", "city");
        String area = r.get("areaCode", "areaRegCode", "area");
        if (!city.matches("\\d{6}") || (area != null && !area.matches("\\d{6}"))) throw new ApiError(400, "地区编码不正确");
        setRegion(m, city, area);
        return result(city, "修改成功");
    }

    /** Body: the image as a (JSON) string, base64 or data URL, or an http URL; answers the new headUrl in data. */
    private Object updateHead(Req r) {
        Member m = auth(r);
        String s = r.get("imgBase64", "headUrl", "head", "base64", "img");
        if (s == null) {
            s = r.rawBody.trim();
            if (s.startsWith("\"")) {
                try {
                    s = JsonParser.parseString(s).getAsString();
                } catch (RuntimeException e) {
                    throw new ApiError(400, "请求格式错误");
                }
            }
        }
        if (s.isEmpty()) throw new ApiError(400, "头像不能为空");
        if (s.startsWith("http://") || s.startsWith("https://")) {
            m.headUrl = s;
        } else {
            if (s.startsWith("data:")) s = s.substring(s.indexOf(',') + 1);
            byte[] img;
            try {
                img = Base64.getDecoder().decode(s.replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "头像数据不正确");
            }
            if (img.length == 0) throw new ApiError(400, "头像不能为空");
            String path = "files/head/" + m.id + "-" + (++m.heads) + ".jpg";
            files.put(path, img);
            m.headUrl = base + path;
        }
        return result(m.headUrl, "头像修改成功");
    }

    // ------------------------------------------------------------------ helpers

    private Member newMember(String phone, String nickname) {
        Member m = new Member();
        m.id = newId();
        m.phone = phone;
        m.nickname = nickname;
        members.put(m.id, m);
        return m;
    }

    private void setRegion(Member m, String city, String area) {
        if (city == null) return;
        m.cityCode = city;
        m.provinceCode = city.length() == 6 ? city.substring(0, 2) + "0000" : null;
        m.areaCode = area;
    }

    private String issue(Member m) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, m.id);
        return t;
    }

    private Member viewer(Req r) {
        String id = r.token == null ? null : tokens.get(r.token);
        return id == null ? null : members.get(id);
    }

    private Member auth(Req r) {
        Member m = viewer(r);
        if (m == null) throw new ApiError(401, "登录已失效，请重新登录");
        return m;
    }

    private Member member(String id) {
        Member m = members.get(id);
        if (m == null) throw new ApiError(404, "用户不存在");
        return m;
    }

    private Act act(String id) {
        Act a = acts.get(id);
        if (a == null) throw new ApiError(404, "活动不存在");
        return a;
    }

    private Member byPhone(String phone) {
        for (Member m : members.values()) if (phone.equals(m.phone)) return m;
        return null;
    }

    private static String phone(Req r) {
        String p = r.need("手机号不能为空", PHONE);
        if (!p.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
        return p;
    }

    private static String password(String p) {
        if (p.length() < 6) throw new ApiError(400, "密码长度不能少于6位");
        return p;
    }

    /** MALE / FEMALE / UNKNOWN (also from 1/2/0 and 男/女); null if not a sex. */
    private static String sexOf(String s) {
        if (s == null) return "UNKNOWN";
        s = s.toUpperCase(Locale.ROOT);
        if (s.equals("1") || s.equals("男")) return "MALE";
        if (s.equals("2") || s.equals("女")) return "FEMALE";
        if (s.equals("0")) return "UNKNOWN";
        return s.equals("MALE") || s.equals("FEMALE") || s.equals("UNKNOWN") ? s : null;
    }

    private static boolean vip(Member m) {
        return m.vipExpire > System.currentTimeMillis();
    }

    private Map<String, Object> account(Member m, String token) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("id", m.id);
        j.put("userId", m.id);
        j.put("userName", m.phone);
        j.put("phoneNum", m.phone);
        j.put("nickname", m.nickname);
        j.put("sex", m.sex);
        j.put("resume", m.resume);
        j.put("headUrl", m.headUrl);
        j.put("birthday", m.birthday);
        j.put("provinceCode", m.provinceCode);
        j.put("province", m.provinceCode == null ? null : regions.get(m.provinceCode));
        j.put("cityCode", m.cityCode);
        j.put("belCityCode", m.cityCode);
        j.put("city", m.cityCode == null ? null : regions.get(m.cityCode));
        j.put("areaCode", m.areaCode);
        j.put("area", m.areaCode == null ? null : regions.get(m.areaCode));
        int enrolled = 0, compere = 0, dj = 0, invited = 0;
        for (Act a : acts.values()) {
            if (a.enrolls.containsKey(m.id)) enrolled++;
            if (m.id.equals(a.compereId)) compere++;
            if (a.djIds.contains(m.id)) dj++;
            for (Enroll e : a.enrolls.values()) if (m.id.equals(e.inviterId)) invited++;
        }
        j.put("activityNum", enrolled);
        j.put("compereNum", compere);
        j.put("djNum", dj);
        j.put("invitedNum", invited);
        j.put("breakNum", 0);
        j.put("lateNum", 0);
        j.put("leaveNum", 0);
        j.put("starLevel", m.starLevel);
        j.put("isAllowEnroll", "1");
        j.put("isVip", vip(m) ? "YES" : "NO");
        j.put("vipStatus", vip(m) ? "NORMAL" : "INVALID");
        j.put("vipExpireTime", m.vipExpire == 0 ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(m.vipExpire)));
        j.put("token", token);
        return j;
    }

    /** MessageSMS shape ({code:"0", message, data:true}); ResultBean reads it too (data "true"). */
    private static Map<String, Object> ok(String message) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("code", "0");
        j.put("message", message);
        j.put("data", true);
        return j;
    }

    /** ResultBean shape. */
    private static Map<String, Object> result(String data, String message) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("data", data);
        j.put("message", message);
        return j;
    }

    /** CommonPageDatas / VIP shape; pageNum from 1, pageSize default 10. */
    private static Map<String, Object> page(List<Object> all, Req r) {
        int num = Math.max(1, r.num("pageNum", 1));
        int size = r.num("pageSize", 10);
        if (size <= 0) size = 10;
        int pages = (all.size() + size - 1) / size;
        int from = Math.min(all.size(), (num - 1) * size);
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("total", all.size());
        j.put("pageNum", num);
        j.put("pageSize", size);
        j.put("pages", pages);
        j.put("hasNextPage", num < pages);
        j.put("list", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
        return j;
    }

    /** Great-circle distance in metres from (lng, lat) to the activity's place. */
    private static double dist(double lng, double lat, Act a) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(a.arena.latitude);
        double dp = p2 - p1, dl = Math.toRadians(a.arena.longitude - lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** "yyyy-MM-dd" (whole day) or "yyyy-MM-dd HH:mm[:ss]". */
    private static long day(String s, boolean endOfDay) {
        String[] fmts = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String f : fmts) {
            SimpleDateFormat d = new SimpleDateFormat(f);
            d.setLenient(false);
            try {
                long t = d.parse(s).getTime();
                return f.length() == 10 && endOfDay ? t + 24 * HOUR - 1 : t;
            } catch (ParseException ignored) {
                // next format
            }
        }
        throw new ApiError(400, "时间格式不正确：" + s);
    }

    private static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static String hash(String s) {
        return md5("stub-salt:" + s);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
