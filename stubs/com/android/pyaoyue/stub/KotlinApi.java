/*
 * The stand-in backend's second surface: the API of the app's Kotlin side (paths "api/...", reached from
 * StubServer.route). Same server, same members and tokens (StubServer's state); its own state is what
 * only the Kotlin side knows: invitations between members and friendships. Starting data: the
 * "friends" and "invitations" of seed.json.
 *
 * Replies, as the Kotlin side's converter (pw.calretec JsonConverter) and entities (model/entity) read
 * them: {"code":0,"message":...,"data":...} or, for lists, {"code":0,"message":...,"list":[...],"total",
 * "pages","pageNum","pageSize"}. A failure is a non-2xx status with {"code","message"} (StubServer.ApiError).
 * Token: the "Authorization" header, as StubServer reads it.
 */
package com.android.pyaoyue.stub;

import com.android.pyaoyue.stub.StubServer.ApiError;
import com.android.pyaoyue.stub.StubServer.Member;
import com.android.pyaoyue.stub.StubServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class KotlinApi {

    private static final String SEED = "com/android/pyaoyue/stub/seed.json";
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static final Map<StubServer, KotlinApi> APIS = new WeakHashMap<StubServer, KotlinApi>();

    /** Answers a request of StubServer's that is not one of its own (the caller holds the server's lock). */
    static Object route(StubServer server, Req r) {
        KotlinApi api;
        synchronized (APIS) {
            api = APIS.get(server);
            if (api == null) {
                api = new KotlinApi(server);
                APIS.put(server, api);
            }
        }
        return api.handle(r);
    }

    /** An invitation: one promoter, at most one attendee (appointId); others asked or wanting to attend. */
    static final class Invitation {
        String id, promoterId, appointId, cancelledBy, sceneId, sceneName, contentDesc;
        String addrTag, address, proName, cityCode, cityName, areaCode, areaName, roadName;
        /** DRAFT, PUBLISHED, APPOINTED, CANCELLED, COMPLETED. */
        String status;
        double latitude, longitude;
        long start, end, created;
        List<String> picUrls = new ArrayList<String>();
    }

    private final StubServer s;
    private final Map<String, Invitation> invitations = new LinkedHashMap<String, Invitation>();
    private final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
    /** Saved addresses per member: the Kotlin side's Address (model/entity/Address.kt) fields. */
    private final Map<String, List<Map<String, String>>> addresses = new HashMap<String, List<Map<String, String>>>();
    private static final String[] ADDRESS_FIELDS = {"addrTag", "address", "areaCode", "areaName", "cityCode", "cityName",
            "latitude", "longitude", "proName", "roadName", "title"};

    private KotlinApi(StubServer server) {
        s = server;
        loadSeed();
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed() {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        if (seed.has("friends")) {
            for (JsonElement pair : seed.getAsJsonArray("friends")) {
                befriend(s.byPhone(pair.getAsJsonArray().get(0).getAsString()), s.byPhone(pair.getAsJsonArray().get(1).getAsString()));
            }
        }
        if (seed.has("addresses")) {
            for (JsonElement e : seed.getAsJsonArray("addresses")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, String> a = new LinkedHashMap<String, String>();
                for (String f : ADDRESS_FIELDS) a.put(f, str(o, f));
                a.put("id", StubServer.newId());
                addressesOf(s.byPhone(str(o, "member")).id).add(a);
            }
        }
        if (seed.has("invitations")) {
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            for (JsonElement e : seed.getAsJsonArray("invitations")) {
                JsonObject o = e.getAsJsonObject();
                Invitation inv = new Invitation();
                inv.id = str(o, "id");
                inv.promoterId = s.byPhone(str(o, "promoter")).id;
                if (o.has("appoint")) inv.appointId = s.byPhone(str(o, "appoint")).id;
                inv.status = str(o, "status");
                inv.sceneId = str(o, "sceneId");
                inv.sceneName = str(o, "sceneName");
                inv.contentDesc = str(o, "contentDesc");
                inv.addrTag = str(o, "addrTag");
                inv.address = str(o, "address");
                inv.roadName = str(o, "roadName");
                inv.cityCode = str(o, "cityCode");
                inv.areaCode = str(o, "areaCode");
                inv.cityName = region(inv.cityCode);
                inv.areaName = region(inv.areaCode);
                inv.proName = inv.cityCode == null ? null : region(inv.cityCode.substring(0, 2) + "0000");
                inv.latitude = o.get("latitude").getAsDouble();
                inv.longitude = o.get("longitude").getAsDouble();
                String[] hm = str(o, "at").split(":");
                inv.start = today.getTimeInMillis() + o.get("startInDays").getAsInt() * DAY
                        + Integer.parseInt(hm[0]) * HOUR + Integer.parseInt(hm[1]) * MINUTE;
                inv.end = inv.start + (long) (o.get("hours").getAsDouble() * HOUR);
                inv.created = Math.min(System.currentTimeMillis(), inv.start) - DAY;
                invitations.put(inv.id, inv);
            }
        }
    }

    private static String readSeed() throws IOException {
        InputStream in = KotlinApi.class.getClassLoader() == null ? null : KotlinApi.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) in = new FileInputStream(new File("stubs/" + SEED));
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    // ------------------------------------------------------------------ routes

    private Object handle(Req r) {
        String path = r.path;
        String key = r.method + " " + path;
        if (r.method.equals("GET") && path.startsWith("api/users/")) return userPage(r, path.substring("api/users/".length()));
        if (path.startsWith("api/addresses/") && (r.method.equals("PUT") || r.method.equals("DELETE"))) {
            return changeAddress(r, path.substring("api/addresses/".length()));
        }
        switch (key) {
            case "GET api/account/exists": return ok(s.byPhone(r.need("手机号不能为空", "mobile")) != null);
            case "POST api/account/login": return login(r);
            case "GET api/time": return time();
            case "GET api/invitations/feed": return feed(r);
            case "GET api/friends": return friendList(r);
            case "GET api/records/mine": return records(r, s.auth(r));
            case "GET api/addresses": return page(new ArrayList<Object>(addressesOf(s.auth(r).id)), r);
            case "POST api/addresses": return addAddress(r);
            default:
                throw new ApiError(404, "接口不存在：" + r.method + " /" + path);
        }
    }

    // ------------------------------------------------------------------ accounts

    /** Password sign-in (type PASSWORD): the Kotlin side's User, with a token. */
    private Object login(Req r) {
        String mobile = r.need("手机号不能为空", "mobile");
        String password = r.need("密码不能为空", "password");
        Member m = s.byPhone(mobile);
        if (m == null) throw new ApiError(404, "用户不存在");
        if (m.pwdHash == null || !m.pwdHash.equals(StubServer.hash(password))) throw new ApiError(400, "密码错误");
        Map<String, Object> user = user(m);
        user.put("token", s.issue(m));
        return ok(user);
    }

    private Object time() {
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("timestamp", System.currentTimeMillis());
        return ok(t);
    }

    /** A member as the Kotlin side's User entity. */
    private Map<String, Object> user(Member m) {
        Stats st = stats(m);
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("id", m.id);
        j.put("userName", m.phone);
        j.put("phoneNum", m.phone);
        j.put("nickname", m.nickname);
        j.put("sex", m.sex);
        j.put("headUrl", m.headUrl);
        j.put("birthday", m.birthday);
        j.put("resume", m.resume);
        j.put("proName", m.provinceCode == null ? null : region(m.provinceCode));
        j.put("cityCode", m.cityCode);
        j.put("cityName", region(m.cityCode));
        j.put("areaCode", m.areaCode);
        j.put("areaName", region(m.areaCode));
        j.put("isCertifed", "NO");
        j.put("invitCount", st.published);
        j.put("appointCount", st.attended);
        j.put("score", st.score());
        j.put("scoreGrade", st.grade());
        j.put("appointRate", st.rate());
        j.put("appointRateStr", st.rate() + "%");
        return j;
    }

    /** A member's page: profile, score and its standing, time owed both ways, promise keeping, résumé. */
    private Object userPage(Req r, String id) {
        s.auth(r);
        Member m = s.members.get(id);
        if (m == null) throw new ApiError(404, "用户不存在");
        Stats st = stats(m);
        Map<String, Object> j = user(m);
        int lower = 0;
        for (Member o : s.members.values()) if (stats(o).score() < st.score()) lower++;
        j.put("scoreRatio", s.members.size() <= 1 ? 0 : lower * 100 / (s.members.size() - 1));
        j.put("tagList", new ArrayList<String>());
        j.put("taOweTime", st.owesMinutes);
        j.put("oweTaTime", st.owedMinutes);
        j.put("taOweOthers", st.owes.size());
        j.put("othersOweTa", st.owed.size());
        j.put("keepCount", st.kept);
        j.put("breakCount", st.broken);
        j.put("cancelCount", st.cancelled);
        j.put("resumePicUrlList", new ArrayList<String>());
        return ok(j);
    }

    /**
     * What a member's invitations add up to. Attending someone's invitation puts its promoter in one's
     * debt for its length ("用时间感谢时间"); kept, broken (not held after being appointed) and cancelled
     * ones make the promise-keeping rate and the score.
     */
    private final class Stats {
        int published, attended, kept, broken, cancelled, owesMinutes, owedMinutes;
        Set<String> owes = new LinkedHashSet<String>(), owed = new LinkedHashSet<String>();

        int rate() {
            int all = kept + broken + cancelled;
            return all == 0 ? 0 : kept * 100 / all;
        }

        int score() {
            return Math.max(0, Math.min(1000, 600 + 20 * kept - 40 * broken - 20 * cancelled));
        }

        int grade() {
            int sc = score();
            return sc >= 900 ? 5 : sc >= 750 ? 4 : sc >= 600 ? 3 : sc >= 400 ? 2 : 1;
        }
    }

    private Stats stats(Member m) {
        Stats st = new Stats();
        long now = System.currentTimeMillis();
        for (Invitation inv : invitations.values()) {
            boolean promoter = m.id.equals(inv.promoterId), attendee = m.id.equals(inv.appointId);
            if (!promoter && !attendee) continue;
            if (promoter && !"DRAFT".equals(inv.status)) st.published++;
            if (attendee) st.attended++;
            String status = status(inv, now);
            if ("COMPLETED".equals(status)) {
                st.kept++;
                int minutes = (int) ((inv.end - inv.start) / MINUTE);
                if (promoter) {
                    st.owesMinutes += minutes;
                    st.owes.add(inv.appointId);
                } else {
                    st.owedMinutes += minutes;
                    st.owed.add(inv.promoterId);
                }
            } else if ("CANCELLED".equals(status) && m.id.equals(inv.cancelledBy)) {
                st.cancelled++;
            } else if ("BROKEN".equals(status)) {
                st.broken++;
            }
        }
        return st;
    }

    /** The status as time has made it: an appointed one whose end passed is COMPLETED, a published one past its start EXPIRED. */
    private static String status(Invitation inv, long now) {
        if ("APPOINTED".equals(inv.status) && inv.end < now) return "COMPLETED";
        if ("PUBLISHED".equals(inv.status) && inv.start < now) return "EXPIRED";
        return inv.status;
    }

    private static String statusText(String status) {
        switch (status) {
            case "DRAFT": return "草稿";
            case "PUBLISHED": return "发布中";
            case "APPOINTED": return "待赴约";
            case "COMPLETED": return "已完成";
            case "CANCELLED": return "已取消";
            case "BROKEN": return "已爽约";
            default: return "已逾期";
        }
    }

    // ------------------------------------------------------------------ invitations

    /**
     * The feed: others' published invitations not yet started, newest first, filtered by city, area, day
     * (yyyyMMdd), start time range (HH:mm-HH:mm) and distance (km, from the x-longitude / x-latitude the
     * caller sends; without them no distance applies).
     */
    private Object feed(Req r) {
        Member viewer = s.viewer(r);
        long now = System.currentTimeMillis();
        String city = r.get("cityCode"), area = r.get("areaCode"), date = r.get("date"), range = r.get("timeRange");
        double km = r.dbl("distance"), lng = r.dbl("x-longitude"), lat = r.dbl("x-latitude");
        List<Invitation> found = new ArrayList<Invitation>();
        for (Invitation inv : invitations.values()) {
            if (!"PUBLISHED".equals(inv.status) || inv.start < now) continue;
            if (viewer != null && viewer.id.equals(inv.promoterId)) continue;
            if (city != null && !city.equals(inv.cityCode)) continue;
            if (area != null && !area.equals(inv.areaCode)) continue;
            if (date != null && !date.equals(format("yyyyMMdd", inv.start))) continue;
            if (range != null && range.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) {
                String hm = format("HH:mm", inv.start);
                if (hm.compareTo(range.substring(0, 5)) < 0 || hm.compareTo(range.substring(6)) > 0) continue;
            }
            if (km > 0 && (lng != 0 || lat != 0) && distanceKm(lng, lat, inv) > km) continue;
            found.add(inv);
        }
        found.sort((a, b) -> Long.compare(b.created, a.created));
        List<Object> items = new ArrayList<Object>();
        for (Invitation inv : found) {
            Member p = s.members.get(inv.promoterId);
            Map<String, Object> j = new LinkedHashMap<String, Object>();
            j.put("invitId", inv.id);
            j.put("memberId", p.id);
            j.put("nickname", p.nickname);
            j.put("headUrl", p.headUrl);
            j.put("sceneId", inv.sceneId);
            j.put("sceneDescr", inv.sceneName);
            j.put("picUrlList", inv.picUrls);
            j.put("address", (inv.addrTag == null ? "" : inv.addrTag) + (inv.address == null ? "" : " " + inv.address));
            j.put("latitude", String.valueOf(inv.latitude));
            j.put("longitude", String.valueOf(inv.longitude));
            j.put("distance", lng != 0 || lat != 0 ? String.format(Locale.ROOT, "%.1f", distanceKm(lng, lat, inv)) : null);
            j.put("invitStatus", inv.status);
            j.put("invitType", inv.appointId == null ? "MANY" : "ONE");
            j.put("invitTimeStr", format("yyyy-MM-dd HH:mm", inv.created));
            j.put("showDateStr", format("MM月dd日", inv.start));
            j.put("showTimeStr", format("HH:mm", inv.start) + "-" + format("HH:mm", inv.end));
            items.add(j);
        }
        return page(items, r);
    }

    /** The member's invitations (as promoter or attendee), latest start first. */
    private Object records(Req r, Member m) {
        long now = System.currentTimeMillis();
        List<Invitation> mine = new ArrayList<Invitation>();
        for (Invitation inv : invitations.values()) {
            if ("DRAFT".equals(inv.status)) continue;
            if (m.id.equals(inv.promoterId) || m.id.equals(inv.appointId)) mine.add(inv);
        }
        mine.sort((a, b) -> Long.compare(b.start, a.start));
        List<Object> items = new ArrayList<Object>();
        for (Invitation inv : mine) {
            boolean promoter = m.id.equals(inv.promoterId);
            Member other = s.members.get(promoter ? inv.appointId : inv.promoterId);
            Map<String, Object> j = new LinkedHashMap<String, Object>();
            j.put("invitId", inv.id);
            j.put("sceneName", inv.sceneName);
            j.put("showDateStr", format("MM月dd日", inv.start));
            j.put("showTimeStr", format("HH:mm", inv.start) + "-" + format("HH:mm", inv.end));
            j.put("address", inv.addrTag);
            j.put("statusStr", (promoter ? "我发起的 · " : "我赴约的 · ") + statusText(status(inv, now)));
            j.put("nickname", other == null ? null : other.nickname);
            j.put("headUrl", other == null ? null : other.headUrl);
            items.add(j);
        }
        return page(items, r);
    }

    // ------------------------------------------------------------------ friends

    private void befriend(Member a, Member b) {
        friendsOf(a.id).add(b.id);
        friendsOf(b.id).add(a.id);
    }

    private Set<String> friendsOf(String id) {
        Set<String> set = friends.get(id);
        if (set == null) {
            set = new LinkedHashSet<String>();
            friends.put(id, set);
        }
        return set;
    }

    /** The caller's friends whose nickname or mobile holds the keyword, with their latest invitation. */
    private Object friendList(Req r) {
        Member m = s.auth(r);
        String kw = r.get("keyword");
        List<Object> items = new ArrayList<Object>();
        for (String id : friendsOf(m.id)) {
            Member f = s.members.get(id);
            if (kw != null && !f.nickname.contains(kw) && !f.phone.contains(kw)) continue;
            Invitation last = null;
            for (Invitation inv : invitations.values()) {
                if (!id.equals(inv.promoterId) || "DRAFT".equals(inv.status)) continue;
                if (last == null || inv.created > last.created) last = inv;
            }
            Map<String, Object> j = new LinkedHashMap<String, Object>();
            j.put("memberId", f.id);
            j.put("nickname", f.nickname);
            j.put("headUrl", f.headUrl);
            j.put("sex", f.sex);
            j.put("nickInitial", f.nickname.isEmpty() ? "#" : f.nickname.substring(0, 1));
            j.put("isHasInvit", last != null && "PUBLISHED".equals(status(last, System.currentTimeMillis())) ? "YES" : "NO");
            j.put("lastInvitTimeStr", last == null ? null : format("MM-dd HH:mm", last.created));
            items.add(j);
        }
        return page(items, r);
    }

    // ------------------------------------------------------------------ addresses

    private List<Map<String, String>> addressesOf(String memberId) {
        List<Map<String, String>> list = addresses.get(memberId);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            addresses.put(memberId, list);
        }
        return list;
    }

    /** An address needs a place (its coordinates, as a search gives them) and the address text. */
    private Map<String, String> addressOf(Req r, Map<String, String> into) {
        for (String f : ADDRESS_FIELDS) {
            String value = r.get(f);
            if (value != null) into.put(f, value);
        }
        if (into.get("latitude") == null || into.get("longitude") == null) throw new ApiError(400, "请先选择地点");
        if (into.get("address") == null || into.get("address").trim().isEmpty()) throw new ApiError(400, "请填写详细地址");
        return into;
    }

    private Object addAddress(Req r) {
        Member m = s.auth(r);
        Map<String, String> a = addressOf(r, new LinkedHashMap<String, String>());
        a.put("id", StubServer.newId());
        addressesOf(m.id).add(a);
        return ok(a);
    }

    /** PUT: the fields given replace the saved ones; DELETE: the address is gone. Only one's own. */
    private Object changeAddress(Req r, String id) {
        Member m = s.auth(r);
        List<Map<String, String>> list = addressesOf(m.id);
        for (Map<String, String> a : list) {
            if (!id.equals(a.get("id"))) continue;
            if (r.method.equals("DELETE")) {
                list.remove(a);
                return ok(true);
            }
            Map<String, String> changed = addressOf(r, new LinkedHashMap<String, String>(a));
            a.putAll(changed);
            return ok(a);
        }
        throw new ApiError(404, "地址不存在");
    }

    // ------------------------------------------------------------------ helpers

    private String region(String code) {
        return code == null ? null : s.regions.get(code);
    }

    private static double distanceKm(double lng, double lat, Invitation inv) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(inv.latitude);
        double dp = p2 - p1, dl = Math.toRadians(inv.longitude - lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String format(String pattern, long t) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("code", 0);
        j.put("message", "成功");
        j.put("data", data);
        return j;
    }

    /** One page of the items: pageNum from 1, pageSize default 10. */
    private static Map<String, Object> page(List<Object> all, Req r) {
        int num = Math.max(1, r.num("pageNum", 1));
        int size = r.num("pageSize", 10);
        if (size <= 0) size = 10;
        int from = Math.min(all.size(), (num - 1) * size);
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("code", 0);
        j.put("message", "成功");
        j.put("list", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
        j.put("total", all.size());
        j.put("pages", (all.size() + size - 1) / size);
        j.put("pageNum", num);
        j.put("pageSize", size);
        return j;
    }
}
