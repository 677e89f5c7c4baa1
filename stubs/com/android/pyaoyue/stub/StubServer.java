/*
 * Stand-in for the app's backend (the sso / papi HTTP API that ServiceAPI calls; it is not available
 * here). A small in-process HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1, ephemeral port,
 * with in-memory state and real rules: accounts, SMS codes (logged, not sent), login tokens,
 * profiles, activities with join/quit, messages, VIP products and orders (never paid), feedback,
 * the host's QR sign-in/out of members, staff applications, sign-in/out by Wi-Fi and GPS, the host's
 * start/end, members' QR code images (QrImage), staff groups, evaluations and violation reports.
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
import com.google.gson.JsonArray;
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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

    /** The last VIP order (id, memberId, productId, amounts, payType, status), or null. */
    public static synchronized Map<String, Object> lastOrder() {
        if (current == null) return null;
        synchronized (current) {
            return current.orders.isEmpty() ? null : new LinkedHashMap<String, Object>(current.orders.get(current.orders.size() - 1));
        }
    }

    /** The last feedback stored (the fields the app sent, memberId, creationTime), or null. */
    public static synchronized Map<String, String> lastFeedback() {
        if (current == null) return null;
        synchronized (current) {
            return current.feedbacks.isEmpty() ? null : new LinkedHashMap<String, String>(current.feedbacks.get(current.feedbacks.size() - 1));
        }
    }

    /** The content of the last sign-in / sign-out QR code drawn for the member with this phone, or null. */
    public static synchronized String lastQrCode(String phone) {
        if (current == null) return null;
        synchronized (current) {
            return current.qrCodes.get(phone);
        }
    }

    /** The push registration id the member with this phone registered last (v1/sso/reg-device), or null. */
    public static synchronized String registrationIdOf(String phone) {
        if (current == null) return null;
        synchronized (current) {
            Member m = current.byPhone(phone);
            return m == null ? null : m.registrationId;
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
        long time, signIn, signOut;
    }

    static final class Act {
        String id, title, picUrl, wifiName, compereId;
        Arena arena;
        long start, end, endEnroll;
        int lower, upper, browseNum, shareNum;
        boolean disabled;
        List<String> djIds = new ArrayList<String>();
        Map<String, Enroll> enrolls = new LinkedHashMap<String, Enroll>();
        /** The host's start / end (0: not yet), host's and DJ's [sign-in, sign-out] times, roadshow state per member. */
        long startedAt, endedAt;
        Map<String, long[]> staffSign = new HashMap<String, long[]>();
        Map<String, String> road = new HashMap<String, String>();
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
        /** The files of a multipart body, in order. */
        List<byte[]> uploads = new ArrayList<byte[]>();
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
    final Map<String, String> regions = new HashMap<String, String>();
    final Map<String, Member> members = new LinkedHashMap<String, Member>();
    private static final String TOKEN_KEY = "pyaoyue-stub-server";
    /** Tokens given up by logging out. */
    private final Set<String> revoked = new HashSet<String>();
    final Map<String, Sms> sms = new HashMap<String, Sms>();
    private final Map<String, Act> acts = new LinkedHashMap<String, Act>();
    private final List<Msg> msgs = new ArrayList<Msg>();
    private final List<Map<String, Object>> vipProducts = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
    final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** The app's web pages (H5WebViewActivity): route after "#", title, paragraphs. */
    private JsonArray webPages;
    private final List<Long> times = new ArrayList<Long>();
    private final List<Map<String, String>> staffApplies = new ArrayList<Map<String, String>>();
    /** "activity:rater:rated" -> stars; violation reports; the last QR code drawn for a member (by phone). */
    private final Map<String, Integer> evaluations = new HashMap<String, Integer>();
    private final List<Map<String, String>> violations = new ArrayList<Map<String, String>>();
    private final Map<String, String> qrCodes = new HashMap<String, String>();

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
            if (o.has("vipDays")) m.vipExpire = System.currentTimeMillis() + o.get("vipDays").getAsInt() * 24 * HOUR;
            message(m.id, "SYS_MSG", "欢迎加入，" + m.nickname + "！", null);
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
                message(byPhone.get(d.getAsString()).id, "ACT_MSG", "您已成功报名活动「" + a.title + "」，开始时间 " + fmt(a.start), a.id);
            }
            // Enrolled through a member's share link (join with that member as inviterId): invitee phone -> inviter phone.
            if (o.has("invited")) for (Map.Entry<String, JsonElement> d : o.getAsJsonObject("invited").entrySet()) {
                a.enrolls.get(byPhone.get(d.getKey()).id).inviterId = byPhone.get(d.getValue().getAsString()).id;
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
        webPages = seed.getAsJsonArray("webPages");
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
            } else if (reply instanceof String) {
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=UTF-8";
            } else {
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            Object err = error(e.status, e.getMessage());
            // the Kotlin side's converter (pw.calretec JsonConverter) shows the message of an array's first object
            if (ex.getRequestURI().getPath().replaceAll("^/+", "").startsWith("api/")) err = Collections.singletonList(err);
            out = GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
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
        for (String h : new String[]{"x-longitude", "x-latitude"}) r.p.put(h, ex.getRequestHeaders().getFirst(h)); // the caller's position
        byte[] raw = readAll(ex.getRequestBody());
        r.rawBody = new String(raw, StandardCharsets.UTF_8);
        String body = r.rawBody.trim();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/") && ct.contains("boundary=")) {
            multipart(raw, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.startsWith("{")) {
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

    /** A multipart body: text parts into the parameters, file parts (those with a filename) into uploads. */
    private static void multipart(byte[] raw, String boundary, Req r) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) {
                r.uploads.add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name.find()) {
                r.p.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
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
            if (f == null && path.startsWith("files/share/")) f = KotlinApi.shareImage(this, path);
            if (f == null) throw new ApiError(404, "文件不存在");
            return f;
        }
        if (path.matches("v1/member/(doMemberSign|doCompereSign|getMemberQRSign)(In|Out)/[^/]+")) return signRoute(r);
        String key = r.method + " " + path;
        switch (key) {
            // the app's web pages, one document routed by the part after "#"
            case "GET ": return webPages();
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
            // details: members, sharing, host controls, staff, evaluations (sign-in/out and QR codes: signRoute)
            case "GET v1/activity/actDetailJoinMember": return joinMembers(act(r.need("缺少活动编号", "activityId")), null);
            case "GET v1/activity/actCompereDetailJoinMember": {
                Act a = act(r.need("缺少活动编号", "activityId"));
                staffOf(r, a);
                return joinMembers(a, null);
            }
            case "POST v1/activity/mineInviteMemberList": {
                Member m = auth(r);
                return joinMembers(act(r.need("缺少活动编号", "activityId")), m.id);
            }
            case "GET v1/activity/shareActivity": return share(r);
            case "GET v1/activity/signInAndOutNum": return signCounts(r);
            case "POST v1/activity/startOrEnd": return startOrEnd(r);
            case "POST v1/activity/updateWifiName": return updateWifiName(r);
            case "POST v1/activity/updateMemberRoadStatus": return roadStatus(r);
            case "POST v1/confeStaff/apply": return staffApply(r);
            case "GET v1/confeStaff/staffGroupOfCompare": return staffGroup(r);
            case "POST v1/staffEvaluation/add": return evaluate(r);
            case "POST v1/repotViolationRec/add": return violation(r);
            // messages
            case "GET v1/message/message/unread/num": return unread(r);
            case "GET v1/message/message": return messages(r, null);
            case "GET v1/message/message/act": return messages(r, "ACT_MSG");
            case "GET v1/message/message/sys": return messages(r, "SYS_MSG");
            case "PUT v1/message/message/ACT_MSG": return markRead(r, "ACT_MSG");
            case "PUT v1/message/message/SYS_MSG": return markRead(r, "SYS_MSG");
            // QR sign-in / sign-out by the host, staff applications
            case "POST v1/member/doMemberQRSignIn": return qrSign(r, true);
            case "POST v1/member/doMemberQRSignOut": return qrSign(r, false);
            case "POST v1/confeStaff/intentConfeStaffApply": return intentStaffApply(r);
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
                return KotlinApi.route(this, r);
        }
    }

    // ------------------------------------------------------------------ accounts

    /** The field names the app sends (presenter3/**, UserPasswordUpdateActivity, PlatBean). */
    private static final String PHONE = "phoneNum";
    private static final String CODE = "code";
    private static final String TYPE = "type";
    private static final String PWD = "password";
    private static final String NEW_PWD = "newPassword";
    private static final String CONFIRM = "confirmNewPassword";
    private static final String UNIONID = "unionid";

    private Object smsSend(Req r) {
        String phone = phone(r);
        String type = r.get(TYPE);
        type = type == null ? "GENERAL" : type.toUpperCase(Locale.ROOT);
        Member m = byPhone(phone);
        if ((type.equals("REGISTER") || type.equals("UPDATE_PHONE")) && m != null) {
            throw new ApiError(409, "该手机号已注册");
        }
        if (type.equals("RET_PWD") && m == null) {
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
    void checkCode(Req r, String phone, boolean use) {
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
        String nickname = r.need("昵称不能为空", "nickname");
        String pwd = password(r.need("密码不能为空", PWD));
        if (byPhone(phone) != null) throw new ApiError(409, "该手机号已注册");
        checkCode(r, phone, true);
        Member m = newMember(phone, nickname);
        m.pwdHash = hash(pwd);
        m.deviceSn = r.get("deviceSn");
        setRegion(m, r.get("cityCode"), null);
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
            pwd = password(r.need("请输入新密码", NEW_PWD));
            checkCode(r, phone, true);
        }
        String confirm = r.get(CONFIRM);
        if (confirm != null && !confirm.equals(pwd)) throw new ApiError(400, "两次密码输入不一致");
        m.pwdHash = hash(pwd);
        return ok("密码修改成功");
    }

    private Object logout(Req r) {
        auth(r);
        revoked.add(r.token);
        return ok("已退出登录");
    }

    /** Bound WeChat identity: logged in (token). Unbound: 200 with no id/token, only the WeChat profile. */
    private Object weixinCheck(Req r) {
        String unionid = r.need("缺少微信身份", UNIONID);
        for (Member m : members.values()) {
            if (unionid.equals(m.unionid)) return account(m, issue(m));
        }
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("nickname", r.get("nickname"));
        a.put("headUrl", r.get("headUrl"));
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
            String nick = r.get("nickname");
            m = newMember(phone, nick == null ? "用户" + phone.substring(7) : nick);
            m.headUrl = r.get("headUrl");
            m.sex = sexOf(r.get("sex"));
            setRegion(m, r.get("cityCode"), null);
            message(m.id, "SYS_MSG", "欢迎加入，" + m.nickname + "！", null);
        }
        m.unionid = unionid;
        return account(m, issue(m));
    }

    private Object regDevice(Req r) {
        Member m = auth(r);
        m.deviceSn = r.get("deviceSn");
        m.registrationId = r.get("registrationId");
        return ok("设备已登记");
    }

    private Object memberInfo(Req r, String id) {
        if (!r.method.equals("GET")) throw new ApiError(405, "不支持的请求方法");
        auth(r);
        return account(member(id), null);
    }

    /** Also kept (10 minutes) as the times a member's QR signature may be made from (qrSignValid). */
    private Object time() {
        long now = System.currentTimeMillis();
        times.removeIf(t -> now - t > QR_TTL);
        times.add(now);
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
        if (a.endedAt > 0) return "ACT_END";
        if (a.startedAt > 0) return "ACT_ING";
        if (now >= a.end) return "ACT_END";
        if (now >= a.start) return "ACT_ING";
        if (now >= a.endEnroll) return "SROPENROLL";
        return "ENROLL";
    }

    /** 0 not started, 1 going on, 2 ended: the state that the details show. */
    private int phase(Act a) {
        String st = status(a);
        return "ACT_END".equals(st) ? 2 : "ACT_ING".equals(st) ? 1 : 0;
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
        j.put("status", record ? String.valueOf(phase(a)) : status(a));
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
            Enroll en = a.enrolls.get(id);
            v.put("inStatus", inStatus(a, en));
            v.put("outStatus", outStatus(a, en.signOut));
            v.put("startTime", a.start);
            v.put("endTime", a.end);
            v.put("actStatus", phase(a));
            Map<String, Object> vo = memberVo(a, id);
            v.put("inviterNumAndRoadTime", vo.get("inviterNumAndRoadTime"));
            v.put("mineInviters", vo.get("mineInviters"));
            list.add(v);
        }
        j.put("enrollActDetailMemberVos", list);
        boolean in = viewer != null && a.enrolls.containsKey(viewer.id);
        j.put("isEnroll", viewer == null ? null : in ? "YES" : "NO");
        j.put("isCompere", viewer != null && viewer.id.equals(a.compereId) ? "YES" : "NO");
        j.put("isDJ", viewer != null && a.djIds.contains(viewer.id) ? "YES" : "NO");
        j.put("isSignIn", signed(a, viewer, 0) > 0 ? "YES" : "NO");
        j.put("isSignOut", signed(a, viewer, 1) > 0 ? "YES" : "NO");
        j.put("maySignOut", in && "ACT_END".equals(status(a)) && now < effEnd(a) + HOUR ? "YES" : "NO");
        j.put("isVip", viewer != null && vip(viewer) ? "YES" : "NO");
        j.put("vipStatus", viewer != null && vip(viewer) ? "NORMAL" : "INVALID");
        int invited = 0;
        if (viewer != null) for (Enroll e : a.enrolls.values()) if (viewer.id.equals(e.inviterId)) invited++;
        j.put("invitNum", invited);
        j.put("forecastRoadTime", invited * 5);
        return j;
    }

    // ------------------------------------------------------------------ details: sign-in/out, host controls, staff, evaluations

    /** Self sign-in by the venue Wi-Fi closes this long after the start; later comers sign in by the host's QR code. */
    private static final long SELF_SIGN_IN = 30 * 60 * 1000L;
    /** Signed in after the start plus this is late. */
    private static final long LATE_GRACE = 10 * 60 * 1000L;
    /** Host / DJ sign-in and sign-out by GPS: at most this far (metres) from the venue. */
    private static final double SIGN_RANGE = 500;
    /** A signed request's timeStamp (a server time) may be this old. */
    private static final long SIGN_AGE = 5 * 60 * 1000L;

    /** When the activity really starts / ends: the host's start or end, else the planned time. */
    private static long effStart(Act a) {
        return a.startedAt > 0 ? a.startedAt : a.start;
    }

    private static long effEnd(Act a) {
        return a.endedAt > 0 ? a.endedAt : a.end;
    }

    private static String inStatus(Act a, Enroll e) {
        return e.signIn == 0 ? "NO_SIGN_IN" : e.signIn > effStart(a) + LATE_GRACE ? "LATE" : "NORMAL";
    }

    private static String outStatus(Act a, long signOut) {
        return signOut == 0 ? "NO_SIGN_OUT" : signOut < effEnd(a) ? "LEAVE_EARLY" : "NORMAL";
    }

    private static boolean staff(Act a, Member m) {
        return m.id.equals(a.compereId) || a.djIds.contains(m.id);
    }

    /** The viewer's own sign-in (0) or sign-out (1) time: as an enrolled member or as host / DJ. */
    private static long signed(Act a, Member m, int which) {
        if (m == null) return 0;
        Enroll e = a.enrolls.get(m.id);
        if (e != null) return which == 0 ? e.signIn : e.signOut;
        long[] s = a.staffSign.get(m.id);
        return s == null ? 0 : s[which];
    }

    private Member staffOf(Req r, Act a) {
        Member m = auth(r);
        if (!staff(a, m)) throw new ApiError(403, "您不是该活动的工作人员");
        return m;
    }

    /** signUri is MD5(salt + timeStamp) in upper case, as the app signs; timeStamp a recent server time. */
    private static void checkSign(Req r, String salt, String signUri) {
        String ts = r.need("缺少时间戳", "timeStamp");
        if (!md5(salt + ts).toUpperCase(Locale.ROOT).equals(signUri)) throw new ApiError(400, "签名校验失败");
        long t;
        try {
            t = Long.parseLong(ts);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "签名校验失败");
        }
        if (Math.abs(System.currentTimeMillis() - t) > SIGN_AGE) throw new ApiError(400, "签名已过期，请重试");
    }

    /** v1/member/{doMemberSignIn|doMemberSignOut|doCompereSignIn|doCompereSignOut|getMemberQRSignIn|getMemberQRSignOut}/{signUri} */
    private Object signRoute(Req r) {
        String[] p = r.path.split("/");
        String op = p[2], signUri = p[3];
        boolean in = op.endsWith("In");
        if (op.startsWith("getMemberQR") && r.method.equals("GET")) return memberQr(r, signUri, in);
        if (!r.method.equals("POST")) throw new ApiError(405, "不支持的请求方法");
        return op.startsWith("doMember") ? memberSign(r, signUri, in) : compereSign(r, signUri, in);
    }

    /** A member signs in or out by the venue Wi-Fi (the host's hotspot the activity reports). */
    private Object memberSign(Req r, String signUri, boolean in) {
        Member m = auth(r);
        Act a = act(r.need("缺少活动编号", "actConfeId"));
        checkSign(r, "YOUR_SIGN_SALT", signUri);
        Enroll e = a.enrolls.get(m.id);
        if (e == null) throw new ApiError(400, "您未报名该活动");
        String what = in ? "签到" : "签退", st = status(a);
        long now = System.currentTimeMillis();
        if (in) {
            if (e.signIn > 0) throw new ApiError(409, "您已签到");
            if (!"ACT_ING".equals(st)) throw new ApiError(400, "ACT_END".equals(st) ? "活动已结束，不能签到" : "活动尚未开始，不能签到");
            if (now > effStart(a) + SELF_SIGN_IN) throw new ApiError(400, "已过自助签到时间，请找主持人扫码签到");
        } else {
            if (!"ACT_END".equals(st)) throw new ApiError(400, "活动尚未结束，不能签退");
            if (e.signIn == 0) throw new ApiError(400, "您未签到，不能签退");
            if (e.signOut > 0) throw new ApiError(409, "您已签退");
            if (now >= effEnd(a) + HOUR) throw new ApiError(400, "不在签退时间内");
        }
        if (a.wifiName == null || !a.wifiName.equals(r.get("wifiName"))) throw new ApiError(400, "请连接活动现场的 WI-FI 后" + what);
        if (in) e.signIn = now;
        else e.signOut = now;
        message(m.id, "ACT_MSG", "您已在活动「" + a.title + "」" + what, a.id);
        return result(what, what + "成功");
    }

    /** The host or DJ signs in or out by GPS at the venue. */
    private Object compereSign(Req r, String signUri, boolean in) {
        Act a = act(r.need("缺少活动编号", "actConfeId"));
        Member m = staffOf(r, a);
        checkSign(r, "YOUR_APP_SECRET", signUri);
        String what = in ? "签到" : "签退", st = status(a);
        double d = dist(r.dbl("longitude"), r.dbl("latitude"), a);
        if (d > SIGN_RANGE) throw new ApiError(400, "您距活动场地 " + Math.round(d) + " 米，请到场后" + what);
        long[] s = a.staffSign.get(m.id);
        if (s == null) a.staffSign.put(m.id, s = new long[2]);
        long now = System.currentTimeMillis();
        if (in) {
            if (s[0] > 0) throw new ApiError(409, "您已签到");
            if ("ACT_END".equals(st) || "DISABLED".equals(st)) throw new ApiError(400, "活动已结束，不能签到");
            s[0] = now;
        } else {
            if (!"ACT_END".equals(st)) throw new ApiError(400, "活动尚未结束，不能签退");
            if (s[0] == 0) throw new ApiError(400, "您未签到，不能签退");
            if (s[1] > 0) throw new ApiError(409, "您已签退");
            if (now >= effEnd(a) + HOUR) throw new ApiError(400, "不在签退时间内");
            s[1] = now;
        }
        return result(what, what + "成功");
    }

    /** A member's sign-in / sign-out QR code for the host's screen: a JPEG; the member scans it (qrSign). */
    private Object memberQr(Req r, String signUri, boolean in) {
        Act a = act(r.need("缺少活动编号", "actConfeId"));
        staffOf(r, a);
        Member m = member(r.need("缺少会员编号", "memberId"));
        if (!a.enrolls.containsKey(m.id)) throw new ApiError(400, "该会员未报名此活动");
        checkSign(r, "VISIT_KEY_PLACEHOLDER", signUri);
        String code = base + "v1/member/" + (in ? "doMemberQRSignIn" : "doMemberQRSignOut") + "?checkSign=" + signUri
                + "&memberId=" + m.id + "&actConfeId=" + a.id;
        qrCodes.put(m.phone, code);
        System.out.println("[stub-server] QR code for " + m.phone + ": " + code);
        return QrImage.jpeg(code, 300);
    }

    /** POST ?activityId&status=ACT_ING|ACT_END: the host, once signed in, starts the activity; ends it once on. */
    private Object startOrEnd(Req r) {
        Member m = auth(r);
        Act a = act(r.need("缺少活动编号", "activityId"));
        if (!m.id.equals(a.compereId)) throw new ApiError(403, "只有主持人可以开始或结束活动");
        String to = r.need("缺少活动状态", "status"), st = status(a);
        if ("ACT_ING".equals(to)) {
            if (!"ENROLL".equals(st) && !"SROPENROLL".equals(st)) throw new ApiError(400, "活动当前不能开始");
            long[] s = a.staffSign.get(m.id);
            if (s == null || s[0] == 0) throw new ApiError(400, "请先签到再开始活动");
            a.startedAt = System.currentTimeMillis();
            for (String id : a.enrolls.keySet()) message(id, "ACT_MSG", "活动「" + a.title + "」已开始，请到场签到", a.id);
            return ok("活动已开始");
        }
        if ("ACT_END".equals(to)) {
            if (!"ACT_ING".equals(st)) throw new ApiError(400, "活动未在进行中，不能结束");
            a.endedAt = System.currentTimeMillis();
            return ok("活动已结束");
        }
        throw new ApiError(400, "活动状态不正确");
    }

    /** The name of the hotspot the host's phone opened: members sign in by it. */
    private Object updateWifiName(Req r) {
        Act a = act(r.need("缺少活动编号", "activityId"));
        staffOf(r, a);
        a.wifiName = r.need("WI-FI 名称不能为空", "wifiName");
        return result(a.wifiName, "签到 WI-FI 已更新");
    }

    private Object signCounts(Req r) {
        Act a = act(r.need("缺少活动编号", "actConfeId"));
        staffOf(r, a);
        int in = 0, out = 0;
        for (Enroll e : a.enrolls.values()) {
            if (e.signIn > 0) in++;
            if (e.signOut > 0) out++;
        }
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("id", a.id);
        j.put("status", status(a));
        j.put("enrolledNum", a.enrolls.size());
        j.put("signInNum", in);
        j.put("signOutNum", out);
        return j;
    }

    /** Enrolled members (EnrollActDetailMemberVos); with inviterOf, only those that member invited. */
    private List<Object> joinMembers(Act a, String inviterOf) {
        List<Object> out = new ArrayList<Object>();
        for (Map.Entry<String, Enroll> en : a.enrolls.entrySet()) {
            if (inviterOf == null || inviterOf.equals(en.getValue().inviterId)) out.add(memberVo(a, en.getKey()));
        }
        return out;
    }

    private Map<String, Object> memberVo(Act a, String id) {
        Member m = members.get(id);
        Enroll e = a.enrolls.get(id);
        List<Object> invited = new ArrayList<Object>();
        for (Map.Entry<String, Enroll> o : a.enrolls.entrySet()) {
            if (!id.equals(o.getValue().inviterId)) continue;
            Member i = members.get(o.getKey());
            Map<String, Object> v = new LinkedHashMap<String, Object>();
            v.put("id", i.id);
            v.put("nickname", i.nickname);
            v.put("headUrl", i.headUrl);
            v.put("isVip", vip(i) ? "YES" : "NO");
            v.put("vipStatus", vip(i) ? "NORMAL" : "INVALID");
            invited.add(v);
        }
        int road = vip(m) ? invited.size() * 5 : 0;
        String st = status(a);
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("id", m.id);
        v.put("nickname", m.nickname);
        v.put("headUrl", m.headUrl);
        v.put("isVip", vip(m) ? "YES" : "NO");
        v.put("vipStatus", vip(m) ? "NORMAL" : "INVALID");
        v.put("inStatus", inStatus(a, e));
        v.put("outStatus", outStatus(a, e.signOut));
        v.put("invitNum", invited.size());
        v.put("inviterNum", "已邀约" + invited.size() + "人");
        v.put("roadTime", road);
        v.put("inviterNumAndRoadTime", "邀约" + invited.size() + "人/路演时间" + road + "分钟");
        v.put("roadStatus", a.road.containsKey(id) ? a.road.get(id) : "FREE");
        v.put("mineInviters", invited);
        v.put("startTime", effStart(a));
        v.put("endTime", effEnd(a));
        v.put("actStatus", "ACT_END".equals(st) ? 2 : "ACT_ING".equals(st) ? 1 : 0);
        return v;
    }

    private Map<String, Object> staffVo(Act a, String id, String type) {
        Member m = members.get(id);
        long[] s = a.staffSign.get(id);
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("staffType", type);
        v.put("id", m.id);
        v.put("nickname", m.nickname);
        v.put("headUrl", m.headUrl);
        v.put("isVip", vip(m) ? "YES" : "NO");
        v.put("inStatus", s != null && s[0] > 0 ? "YES" : "NO");
        v.put("outStatus", outStatus(a, s == null ? 0 : s[1]));
        return v;
    }

    private Object staffGroup(Req r) {
        Act a = act(r.need("缺少活动编号", "activityId"));
        List<Object> out = new ArrayList<Object>();
        if (a.compereId != null) out.add(staffVo(a, a.compereId, "COMPERE"));
        for (String id : a.djIds) out.add(staffVo(a, id, "DJ"));
        return out;
    }

    /**
     * Apply to host (COMPERE) or DJ one activity that still takes enrolments: a free place is taken at
     * once (one host, one DJ); staff do not take part as members. Whoever has hosted before must have
     * been a DJ once to host again.
     */
    private Object staffApply(Req r) {
        Member m = auth(r);
        Act a = act(r.need("缺少活动编号", "actConfeId"));
        String type = r.need("缺少申请类型", "applyType");
        if (!type.equals("COMPERE") && !type.equals("DJ")) throw new ApiError(400, "申请类型不正确");
        if (!"ENROLL".equals(status(a))) throw new ApiError(400, "活动已截止报名，不能申请");
        if (staff(a, m)) throw new ApiError(409, "您已是该活动的工作人员");
        String name = type.equals("DJ") ? "DJ" : "主持人";
        if (type.equals("COMPERE")) {
            if (a.compereId != null) throw new ApiError(409, "该活动已有主持人");
            boolean hosted = false, dj = false;
            for (Act o : acts.values()) {
                hosted |= m.id.equals(o.compereId);
                dj |= o.djIds.contains(m.id);
            }
            if (hosted && !dj) throw new ApiError(400, "第二次申请主持人必须先做过一次DJ");
            a.compereId = m.id;
        } else {
            if (!a.djIds.isEmpty()) throw new ApiError(409, "该活动已有DJ");
            a.djIds.add(m.id);
        }
        a.enrolls.remove(m.id);
        message(m.id, "ACT_MSG", "您已成为活动「" + a.title + "」的" + name, a.id);
        return result(type, "申请成功");
    }

    /** A participant rates the host or DJ of an ended activity, once each; the star level is their average. */
    private Object evaluate(Req r) {
        Member m = auth(r);
        Act a = act(r.need("缺少活动编号", "actConfeId"));
        Member rated = member(r.need("缺少被评价人", "rateMemberId"));
        String content = r.need("请输入评价意见", "evaluContent");
        int star = r.num("starLevel", 0);
        if (star < 1 || star > 5) throw new ApiError(400, "评分应为1到5星");
        if (!staff(a, rated)) throw new ApiError(400, "只能评价活动的主持人或DJ");
        if (rated.id.equals(m.id)) throw new ApiError(400, "不能评价自己");
        if (!a.enrolls.containsKey(m.id) && !staff(a, m)) throw new ApiError(403, "您未参加该活动");
        if (!"ACT_END".equals(status(a))) throw new ApiError(400, "活动结束后才能评价");
        String key = a.id + ":" + m.id + ":" + rated.id;
        if (evaluations.containsKey(key)) throw new ApiError(409, "您已评价过该工作人员");
        evaluations.put(key, star);
        int sum = 0, n = 0;
        for (Map.Entry<String, Integer> e : evaluations.entrySet()) {
            if (e.getKey().endsWith(":" + rated.id)) {
                sum += e.getValue();
                n++;
            }
        }
        rated.starLevel = Math.round((float) sum / n);
        message(rated.id, "SYS_MSG", m.nickname + " 评价了您在活动「" + a.title + "」的表现：" + content, a.id);
        return result(key, "评价成功");
    }

    /** The host or DJ reports a member of the activity for a violation. */
    private Object violation(Req r) {
        Member m = auth(r);
        Act a = act(r.need("缺少活动编号", "actConfeId"));
        if (!staff(a, m)) throw new ApiError(403, "只有活动的主持人或DJ可以上报违规");
        Member v = member(r.need("缺少违规会员", "violMemberId"));
        if (!a.enrolls.containsKey(v.id)) throw new ApiError(400, "该会员未参加此活动");
        String desc = r.need("请输入违规说明", "punishDesc");
        Map<String, String> rec = new LinkedHashMap<String, String>(r.p);
        rec.put("id", newId());
        rec.put("reporterId", m.id);
        rec.put("creationTime", fmt(System.currentTimeMillis()));
        violations.add(rec);
        message(v.id, "SYS_MSG", "您在活动「" + a.title + "」中被上报违规：" + desc, a.id);
        return result(rec.get("id"), "上报成功");
    }

    /** A share link of the activity (MessageSMS with shareUrl); counts the share. */
    private Object share(Req r) {
        Act a = act(r.need("缺少活动编号", "actConfeId"));
        Member m = viewer(r);
        a.shareNum++;
        Map<String, Object> j = ok("分享成功");
        j.put("shareUrl", base + "share/" + a.id + (m == null ? "" : "?inviterId=" + m.id));
        return j;
    }

    /** The host marks a member's roadshow as running (ING, one at a time) or ended (END). */
    private Object roadStatus(Req r) {
        Act a = act(r.need("缺少活动编号", "activityId"));
        staffOf(r, a);
        Member m = member(r.need("缺少会员编号", "memberId"));
        if (!a.enrolls.containsKey(m.id)) throw new ApiError(400, "该会员未报名此活动");
        if (!"ACT_ING".equals(status(a))) throw new ApiError(400, "活动未在进行中");
        String to = r.need("缺少演讲状态", "status"), cur = a.road.get(m.id);
        if ("ING".equals(to)) {
            if ("END".equals(cur)) throw new ApiError(409, "该会员已结束演讲");
            for (Map.Entry<String, String> e : a.road.entrySet()) {
                if ("ING".equals(e.getValue()) && !e.getKey().equals(m.id)) throw new ApiError(409, "已有会员在演讲中");
            }
        } else if ("END".equals(to)) {
            if (!"ING".equals(cur)) throw new ApiError(400, "该会员未在演讲");
        } else {
            throw new ApiError(400, "演讲状态不正确");
        }
        a.road.put(m.id, to);
        return ok("ING".equals(to) ? "演讲开始" : "演讲结束");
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

    void message(String memberId, String type, String content, String objId) {
        Msg g = new Msg();
        g.id = newId();
        g.memberId = memberId;
        g.type = type;
        g.content = content;
        g.objId = objId;
        g.time = System.currentTimeMillis();
        msgs.add(g);
    }

    // ------------------------------------------------------------------ QR sign-in / sign-out, staff applications

    private static final long QR_TTL = 10 * 60 * 1000L;

    /**
     * A member's QR signature as SignInQRCodePresenter computes it for the code it shows:
     * MD5("VISIT_KEY_PLACEHOLDER" + t) in upper case, t a server time (POST v1/common/time) handed out
     * in the last 10 minutes.
     */
    private boolean qrSignValid(String checkSign) {
        long now = System.currentTimeMillis();
        for (Long t : times) {
            if (now - t <= QR_TTL && md5("VISIT_KEY_PLACEHOLDER" + t).toUpperCase(Locale.ROOT).equals(checkSign)) return true;
        }
        return false;
    }

    /**
     * A scanned member code (query checkSign, memberId, actConfeId), as the host's screen shows it for
     * that member (memberQr): the member scans it (or the host does). Sign-in from an hour
     * before the start to the end, once; sign-out after sign-in until an hour after the end, once.
     */
    private Object qrSign(Req r, boolean in) {
        Member host = auth(r);
        String sign = r.need("对不起，校验字符串参数出错！", "checkSign");
        String memberId = r.need("对不起，会员ID参数出错！", "memberId");
        String actId = r.need("对不起，活动会场ID参数出错！", "actConfeId");
        if (!qrSignValid(sign)) throw new ApiError(400, "二维码已失效，请会员刷新二维码");
        Member m = member(memberId);
        Act a = act(actId);
        String what = in ? "签到" : "签退";
        if (!host.id.equals(a.compereId) && !host.id.equals(m.id)) throw new ApiError(403, "只有本活动的主持人或该会员本人可以扫码" + what);
        if (a.disabled) throw new ApiError(400, "活动已关闭");
        Enroll e = a.enrolls.get(m.id);
        if (e == null) throw new ApiError(400, "该会员未报名此活动");
        long now = System.currentTimeMillis();
        if (in) {
            if (e.signIn > 0) throw new ApiError(409, "该会员已签到");
            if (now < effStart(a) - HOUR || now >= effEnd(a)) throw new ApiError(400, "不在签到时间内");
            e.signIn = now;
        } else {
            if (e.signIn == 0) throw new ApiError(400, "该会员尚未签到");
            if (e.signOut > 0) throw new ApiError(409, "该会员已签退");
            if (now >= effEnd(a) + HOUR) throw new ApiError(400, "不在签退时间内");
            e.signOut = now;
        }
        message(m.id, "ACT_MSG", "您已在活动「" + a.title + "」" + what, a.id);
        return ok(what + "成功");
    }

    /**
     * Intent to work as host (applyType COMPERE) or DJ, without review; one open application per
     * type. Whoever has hosted before must have been a DJ once to apply to host again.
     */
    private Object intentStaffApply(Req r) {
        Member m = auth(r);
        String type = r.need("缺少申请类型", "applyType");
        if (!type.equals("COMPERE") && !type.equals("DJ")) throw new ApiError(400, "申请类型不正确");
        String name = type.equals("DJ") ? "DJ" : "主持人";
        boolean hosted = false, dj = false, applied = false;
        for (Act a : acts.values()) {
            hosted |= m.id.equals(a.compereId);
            dj |= a.djIds.contains(m.id);
        }
        for (Map<String, String> s : staffApplies) applied |= m.id.equals(s.get("memberId")) && type.equals(s.get("applyType"));
        if (type.equals("COMPERE") && hosted && !dj) throw new ApiError(400, "第二次申请主持人必须先做过一次DJ");
        if (applied) throw new ApiError(409, "您已提交过" + name + "申请，请等待安排");
        Map<String, String> s = new LinkedHashMap<String, String>();
        s.put("id", newId());
        s.put("memberId", m.id);
        s.put("applyType", type);
        s.put("creationTime", fmt(System.currentTimeMillis()));
        staffApplies.add(s);
        message(m.id, "SYS_MSG", "您的" + name + "意向申请已提交，我们会尽快为您安排活动", null);
        return result(s.get("id"), "申请成功");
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
        String content = r.need("反馈内容不能为空", "suggContent");
        if (content.length() > 500) throw new ApiError(400, "反馈内容不能超过500字");
        Map<String, String> f = new LinkedHashMap<String, String>(r.p);
        f.put("memberId", m.id);
        f.put("creationTime", fmt(System.currentTimeMillis()));
        feedbacks.add(f);
        return result(String.valueOf(feedbacks.size()), "感谢您的反馈");
    }

    /** One HTML document holding every page; its script shows the one named by the route after "#". */
    private String webPages() {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        for (JsonElement e : webPages) {
            JsonObject o = e.getAsJsonObject();
            h.append("<section data-route=\"").append(str(o, "route")).append("\"><h2>").append(str(o, "title")).append("</h2>");
            for (JsonElement p : o.getAsJsonArray("body")) h.append("<p>").append(p.getAsString()).append("</p>");
            h.append("</section>");
        }
        h.append("<script>function show(){var r=location.hash.replace(/^#/,'').split('?')[0];"
                + "var s=document.getElementsByTagName('section');for(var i=0;i<s.length;i++)"
                + "s[i].style.display=s[i].getAttribute('data-route')==r?'':'none';}"
                + "window.onhashchange=show;show();</script></body></html>");
        return h.toString();
    }

    // ------------------------------------------------------------------ profile

    private Object updateNickname(Req r) {
        Member m = auth(r);
        String n = r.need("昵称不能为空", "nickname");
        if (n.length() > 20) throw new ApiError(400, "昵称不能超过20个字");
        m.nickname = n;
        return result(n, "修改成功");
    }

    private Object updateSex(Req r) {
        Member m = auth(r);
        String s = sexOf(r.need("性别不能为空", "sex"));
        if (s == null) throw new ApiError(400, "性别不正确");
        m.sex = s;
        return result(s, "修改成功");
    }

    private Object updateResume(Req r) {
        Member m = auth(r);
        String s = r.need("简介不能为空", "resume");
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
        String city = r.need("请选择城市", "cityCode");
        String area = r.get("areaCode");
        if (!city.matches("\\d{6}") || (area != null && !area.matches("\\d{6}"))) throw new ApiError(400, "地区编码不正确");
        setRegion(m, city, area);
        return result(city, "修改成功");
    }

    /** Body: the image as a JSON string, base64 or a data URL; answers the new headUrl in data. */
    private Object updateHead(Req r) {
        Member m = auth(r);
        String s = r.rawBody.trim();
        if (s.startsWith("\"")) {
            try {
                s = JsonParser.parseString(s).getAsString();
            } catch (RuntimeException e) {
                throw new ApiError(400, "请求格式错误");
            }
        }
        if (s.isEmpty()) throw new ApiError(400, "头像不能为空");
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
        return result(m.headUrl, "头像修改成功");
    }

    // ------------------------------------------------------------------ helpers

    /** Keeps an uploaded file; answers its URL. */
    String keep(byte[] data) {
        String path = "files/up/" + newId() + ".jpg";
        files.put(path, data);
        return base + path;
    }

    Member newMember(String phone, String nickname) {
        Member m = new Member();
        // from the phone, so that ids (and the tokens signed with them) stay the same when the server starts again
        m.id = members.containsKey("M" + phone) ? newId() : "M" + phone;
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

    /** Signed with a fixed key: a token outlives a restart of the server and a new password; logging out ends it. */
    String issue(Member m) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        return m.id + "." + nonce + "." + hash(m.id + "." + nonce + "." + TOKEN_KEY);
    }

    Member viewer(Req r) {
        String[] t = r.token == null || revoked.contains(r.token) ? new String[0] : r.token.split("\\.");
        Member m = t.length == 3 ? members.get(t[0]) : null;
        return m != null && t[2].equals(hash(t[0] + "." + t[1] + "." + TOKEN_KEY)) ? m : null;
    }

    Member auth(Req r) {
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

    Member byPhone(String phone) {
        for (Member m : members.values()) if (phone.equals(m.phone)) return m;
        return null;
    }

    private static String phone(Req r) {
        String p = r.need("手机号不能为空", PHONE);
        if (!p.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
        return p;
    }

    static String password(String p) {
        if (p.length() < 6) throw new ApiError(400, "密码长度不能少于6位");
        return p;
    }

    /** MALE / FEMALE / UNKNOWN (also from 1/2/0 and 男/女); null if not a sex. */
    static String sexOf(String s) {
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
        StringBuilder address = new StringBuilder();
        for (String code : new String[]{m.provinceCode, m.cityCode, m.areaCode}) {
            String name = code == null ? null : regions.get(code);
            if (name != null && address.indexOf(name) < 0) address.append(name);
        }
        j.put("address", address.length() == 0 ? null : address.toString());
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
        int late = 0, leave = 0, absent = 0;
        for (Act a : acts.values()) {
            Enroll e = a.enrolls.get(m.id);
            if (e == null) continue;
            if ("LATE".equals(inStatus(a, e))) late++;
            if ("LEAVE_EARLY".equals(outStatus(a, e.signOut))) leave++;
            if (e.signIn == 0 && "ACT_END".equals(status(a))) absent++;
        }
        j.put("breakNum", absent);
        j.put("lateNum", late);
        j.put("leaveNum", leave);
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

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static String hash(String s) {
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
