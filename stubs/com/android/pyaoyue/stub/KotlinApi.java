/*
 * The stand-in backend's second surface: the API of the app's Kotlin side (paths "api/...", reached from
 * StubServer.route). Same server, same members and tokens (StubServer's state); its own state is what
 * only the Kotlin side knows: invitations between members and friendships. Starting data: the
 * "friends", "scenes" and "invitations" of seed.json.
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
        /** Who wants to attend, who the promoter invited, who deleted it from their lists; evaluations by evaluator id. */
        Set<String> agreed = new LinkedHashSet<String>(), invited = new LinkedHashSet<String>(), deletedBy = new LinkedHashSet<String>();
        Map<String, Map<String, Object>> evals = new HashMap<String, Map<String, Object>>();
    }

    private final StubServer s;
    private final Map<String, Invitation> invitations = new LinkedHashMap<String, Invitation>();
    private final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
    /** The scenes an invitation picks from (seed.json), by id. */
    private final Map<String, Map<String, Object>> scenes = new LinkedHashMap<String, Map<String, Object>>();
    /** Friend requests not yet answered: member id -> the ids they asked. */
    private final Map<String, Set<String>> requests = new HashMap<String, Set<String>>();
    /** Saved addresses per member: the Kotlin side's Address (model/entity/Address.kt) fields. */
    private final Map<String, List<Map<String, String>>> addresses = new HashMap<String, List<Map<String, String>>>();
    private static final String[] ADDRESS_FIELDS = {"addrTag", "address", "areaCode", "areaName", "cityCode", "cityName",
            "latitude", "longitude", "proName", "roadName", "title"};

    /** What only the Kotlin side's profile holds, per member id: industry, résumé pictures, certification. */
    private final Map<String, String> industries = new HashMap<String, String>();
    private final Map<String, List<String>> resumePics = new HashMap<String, List<String>>();
    private final Map<String, Map<String, String>> certifications = new HashMap<String, Map<String, String>>();
    /** Dictionary entries {keyName, name, value} by keyName (seed.json "dictionaries"). */
    private final Map<String, List<Object>> dictionaries = new HashMap<String, List<Object>>();
    /** Evaluation tag names per star count (seed.json "evaluationTags"). */
    private final Map<String, List<String>> evalTags = new LinkedHashMap<String, List<String>>();
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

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
        if (seed.has("dictionaries")) {
            for (Map.Entry<String, JsonElement> d : seed.getAsJsonObject("dictionaries").entrySet()) {
                List<Object> entries = new ArrayList<Object>();
                for (JsonElement e : d.getValue().getAsJsonArray()) {
                    Map<String, String> entry = new LinkedHashMap<String, String>();
                    entry.put("keyName", d.getKey());
                    entry.put("name", str(e.getAsJsonObject(), "name"));
                    entry.put("value", str(e.getAsJsonObject(), "value"));
                    entries.add(entry);
                }
                dictionaries.put(d.getKey(), entries);
            }
        }
        if (seed.has("friends")) {
            for (JsonElement pair : seed.getAsJsonArray("friends")) {
                befriend(s.byPhone(pair.getAsJsonArray().get(0).getAsString()), s.byPhone(pair.getAsJsonArray().get(1).getAsString()));
            }
        }
        loadScenes(seed);
        if (seed.has("evaluationTags")) {
            for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("evaluationTags").entrySet()) {
                List<String> names = new ArrayList<String>();
                for (JsonElement e : t.getValue().getAsJsonArray()) names.add(e.getAsString());
                evalTags.put(t.getKey(), names);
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
                if (scenes.containsKey(inv.sceneId)) inv.picUrls.add((String) scenes.get(inv.sceneId).get("picUrl"));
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
            case "POST api/sms/send": return sendCode(r);
            case "POST api/sms/verify":
                s.checkCode(r, mobile(r), false);
                return ok(true);
            case "POST api/account/register": return register(r);
            case "POST api/account/wechat": return wechat(r);
            case "POST api/account/wechat/bind": return bindWechat(r);
            case "POST api/account/password/reset": return resetPassword(r);
            case "POST api/account/password": return changePassword(r);
            case "POST api/user/profile": return profile(r);
            case "POST api/user/head": return head(r);
            case "POST api/user/nickname": case "POST api/user/sex": case "POST api/user/birthday":
                return profileField(r, path.substring("api/user/".length()));
            case "POST api/user/industry": return industry(r);
            case "GET api/user/resume": return resume(s.auth(r));
            case "POST api/user/resume": return updateResume(r);
            case "POST api/user/phone": return updatePhone(r);
            case "GET api/user/certification": return certification(r);
            case "POST api/user/certification": return certify(r);
            case "GET api/dictionaries": return page(dictionary(r.need("缺少字典分类", "keyName")), r);
            case "GET api/time": return time();
            case "GET api/invitations/feed": return feed(r);
            case "GET api/friends": return friendList(r);
            case "POST api/friends": return addFriend(r);
            case "GET api/users": return searchUsers(r);
            case "GET api/user/score-records": return scoreRecords(r, s.auth(r));
            case "POST api/files": return ok(keepUploads(r));
            case "POST api/feedback": return feedback(r);
            case "GET api/records/mine": return records(r, s.auth(r));
            case "GET api/addresses": return page(new ArrayList<Object>(addressesOf(s.auth(r).id)), r);
            case "POST api/addresses": return addAddress(r);
            case "GET api/scenes": return page(new ArrayList<Object>(scenes.values()), r);
            case "GET api/invitations/check-time": {
                checkTimes(s.auth(r), at(r, "startTime"), at(r, "endTime"), r.get("id"));
                return ok(true);
            }
            case "POST api/invitations": return publish(r);
            case "POST api/invitations/save": return save(r);
            default:
                Object invitation = invitationAction(r);
                if (invitation == null) invitation = invitationRoute(r);
                if (invitation != null) return invitation;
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
        j.put("isCertifed", certifications.containsKey(m.id) ? "YES" : "NO");
        j.put("industry", industries.get(m.id));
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
        j.put("tagList", tags(m));
        j.put("taOweTime", st.owesMinutes);
        j.put("oweTaTime", st.owedMinutes);
        j.put("taOweOthers", st.owes.size());
        j.put("othersOweTa", st.owed.size());
        j.put("keepCount", st.kept);
        j.put("breakCount", st.broken);
        j.put("cancelCount", st.cancelled);
        j.put("resumePicUrlList", picturesOf(m));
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
                // cancelled without a word (as the other party evaluated it) counts as broken
                if ("NOT_INFORM".equals(inv.evals.containsKey(promoter ? inv.appointId : inv.promoterId) ? inv.evals.get(promoter ? inv.appointId : inv.promoterId).get("cancelType") : null)) st.broken++;
                else st.cancelled++;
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
            if ("DRAFT".equals(inv.status) || inv.deletedBy.contains(m.id)) continue;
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

    // ------------------------------------------------------------------ creating invitations

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** seed.json's scenes, each with a picture in its colour, kept as an upload and served back by URL. */
    private void loadScenes(JsonObject seed) {
        if (!seed.has("scenes")) return;
        for (JsonElement e : seed.getAsJsonArray("scenes")) {
            JsonObject o = e.getAsJsonObject();
            String url = s.keep(picture(Integer.parseInt(str(o, "color").substring(1), 16)));
            Map<String, Object> scene = new LinkedHashMap<String, Object>();
            scene.put("id", str(o, "id"));
            scene.put("sceneName", str(o, "sceneName"));
            scene.put("picUrl", url);
            scene.put("picUrls", new ArrayList<String>(java.util.Collections.singletonList(url)));
            scenes.put(str(o, "id"), scene);
        }
    }

    private static byte[] picture(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A time the app sends (yyyy-MM-dd HH:mm:ss). */
    private static long at(Req r, String name) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(r.need("请选择邀约时间", name)).getTime();
        } catch (java.text.ParseException e) {
            throw new ApiError(400, "邀约时间格式不正确");
        }
    }

    /** A new time: not past, at least 30 minutes long, free of the member's other open invitations (but except). */
    private void checkTimes(Member m, long start, long end, String except) {
        if (start < System.currentTimeMillis()) throw new ApiError(400, "邀约开始时间已过");
        if (end - start < 30 * MINUTE) throw new ApiError(400, "邀约时长应在30分钟以上");
        for (Invitation inv : invitations.values()) {
            if (inv.id.equals(except) || !("PUBLISHED".equals(inv.status) || "APPOINTED".equals(inv.status))) continue;
            if (!m.id.equals(inv.promoterId) && !m.id.equals(inv.appointId)) continue;
            if (inv.start < end && start < inv.end) {
                throw new ApiError(400, "该时间段您已有邀约（" + format("MM月dd日 HH:mm", inv.start) + "-" + format("HH:mm", inv.end) + "）");
            }
        }
    }

    /** The scene: a listed one (its pictures when none are sent) or one's own, with a name and at least one picture. */
    @SuppressWarnings("unchecked")
    private void applyScene(Invitation inv, Req r) {
        Map<String, Object> listed = r.get("sceneId") == null ? null : scenes.get(r.get("sceneId"));
        List<String> pics = new ArrayList<String>();
        String sent = r.get("picUrlList");
        if (sent != null && sent.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(sent).getAsJsonArray()) pics.add(e.getAsString());
        }
        if (pics.isEmpty() && listed != null) pics.addAll((List<String>) listed.get("picUrls"));
        String name = r.get("sceneName");
        if (name == null) throw new ApiError(400, "请选择邀约场景");
        if (pics.isEmpty()) throw new ApiError(400, "至少上传一张图片");
        inv.sceneId = listed == null ? null : r.get("sceneId");
        inv.sceneName = name;
        inv.picUrls = pics;
    }

    /** The place: its coordinates (as a search or a saved address gives them), tag and address. */
    private void applyAddress(Invitation inv, Req r) {
        if (r.get("latitude") == null || r.get("longitude") == null) throw new ApiError(400, "请选择邀约地点");
        inv.latitude = r.dbl("latitude");
        inv.longitude = r.dbl("longitude");
        inv.addrTag = r.get("addrTag");
        inv.address = r.get("address");
        inv.proName = r.get("proName");
        inv.cityCode = r.get("cityCode");
        inv.cityName = r.get("cityName");
        inv.areaCode = r.get("areaCode");
        inv.areaName = r.get("areaName");
        inv.roadName = r.get("roadName");
    }

    /** Publishes: times, scene, place and message checked; the published invitation comes back. */
    private Object publish(Req r) {
        Member m = s.auth(r);
        Invitation inv = new Invitation();
        inv.start = at(r, "startTime");
        inv.end = at(r, "endTime");
        checkTimes(m, inv.start, inv.end, null);
        applyScene(inv, r);
        applyAddress(inv, r);
        inv.contentDesc = r.need("请填写邀约留言", "contentDesc");
        inv.id = "INV" + StubServer.newId().substring(0, 12);
        inv.promoterId = m.id;
        inv.status = "PUBLISHED";
        inv.created = System.currentTimeMillis();
        invitations.put(inv.id, inv);
        return ok(details(inv, m));
    }

    /** Saves: one's own open invitation takes the message; without an id what was sent is kept as a draft. */
    private Object save(Req r) {
        Member m = s.auth(r);
        if (r.get("id") != null) {
            Invitation inv = editable(m, r.get("id"));
            inv.contentDesc = r.need("请填写邀约留言", "contentDesc");
            return ok(details(inv, m));
        }
        Invitation draft = new Invitation();
        draft.id = "INV" + StubServer.newId().substring(0, 12);
        draft.promoterId = m.id;
        draft.status = "DRAFT";
        draft.created = System.currentTimeMillis();
        draft.contentDesc = r.get("contentDesc");
        if (r.get("startTime") != null && r.get("endTime") != null) {
            draft.start = at(r, "startTime");
            draft.end = at(r, "endTime");
        }
        if (r.get("sceneName") != null) applyScene(draft, r);
        if (r.get("latitude") != null) applyAddress(draft, r);
        invitations.put(draft.id, draft);
        return ok(details(draft, m));
    }

    /** The promoter's published invitation that has not started: its time, scene or address changes. */
    private Object change(Req r, String id, String part) {
        Member m = s.auth(r);
        Invitation inv = editable(m, id);
        if (part.equals("time")) {
            long start = at(r, "startTime"), end = at(r, "endTime");
            checkTimes(m, start, end, inv.id);
            inv.start = start;
            inv.end = end;
        } else if (part.equals("scene")) {
            applyScene(inv, r);
        } else {
            applyAddress(inv, r);
        }
        return ok(details(inv, m));
    }

    private Invitation editable(Member m, String id) {
        Invitation inv = invitations.get(id);
        if (inv == null) throw new ApiError(404, "邀约不存在");
        if (!m.id.equals(inv.promoterId)) throw new ApiError(403, "只有发起人可以修改邀约");
        if (!"PUBLISHED".equals(status(inv, System.currentTimeMillis()))) throw new ApiError(400, "邀约已不能修改");
        return inv;
    }

    /** GET api/invitations/{id} and PUT api/invitations/{id}/(time|scene|address); null for other paths. */
    private Object invitationRoute(Req r) {
        java.util.regex.Matcher p = java.util.regex.Pattern.compile("api/invitations/([^/]+)(?:/(time|scene|address))?").matcher(r.path);
        if (!p.matches()) return null;
        if (r.method.equals("PUT") && p.group(2) != null) return change(r, p.group(1), p.group(2));
        if (!r.method.equals("GET") || p.group(2) != null) return null;
        Invitation inv = invitations.get(p.group(1));
        if (inv == null || "DRAFT".equals(inv.status) && !inv.promoterId.equals(s.auth(r).id)) throw new ApiError(404, "邀约不存在");
        if (s.viewer(r) != null && inv.deletedBy.contains(s.viewer(r).id)) throw new ApiError(404, "邀约已删除");
        return ok(details(inv, s.viewer(r)));
    }

    /** An invitation as the Kotlin side's Invitation entity, seen by the viewer. */
    private Map<String, Object> details(Invitation inv, Member viewer) {
        long now = System.currentTimeMillis();
        String status = status(inv, now);
        boolean promoter = viewer != null && viewer.id.equals(inv.promoterId);
        Member p = s.members.get(inv.promoterId), a = inv.appointId == null ? null : s.members.get(inv.appointId);
        int minutes = (int) ((inv.end - inv.start) / MINUTE);
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("id", inv.id);
        j.put("status", status);
        j.put("isEdit", promoter && "PUBLISHED".equals(status) ? "YES" : "NO");
        j.put("invitType", "MANY");
        j.put("startTime", format(TIME, inv.start));
        j.put("endTime", format(TIME, inv.end));
        j.put("showDateStr", format("MM月dd日", inv.start));
        j.put("showTimeStr", format("HH:mm", inv.start) + "-" + format("HH:mm", inv.end));
        j.put("showHourStr", (minutes / 60 > 0 ? minutes / 60 + "小时" : "") + (minutes % 60 > 0 ? minutes % 60 + "分钟" : ""));
        j.put("minuteNum", minutes);
        j.put("promoterId", p.id);
        j.put("promNickname", p.nickname);
        j.put("promHeadUrl", p.headUrl);
        j.put("promSex", p.sex);
        j.put("promPhone", p.phone);
        j.put("promCityCode", p.cityCode);
        j.put("promCityName", region(p.cityCode));
        if (a != null) {
            j.put("appointId", a.id);
            j.put("appointName", a.nickname);
            j.put("appointHeadUrl", a.headUrl);
            j.put("appointSex", a.sex);
            j.put("appointPhone", a.phone);
        }
        j.put("sceneId", inv.sceneId);
        j.put("sceneName", inv.sceneName);
        j.put("picUrlList", inv.picUrls);
        j.put("contentDesc", inv.contentDesc);
        j.put("addrTag", inv.addrTag);
        j.put("address", inv.address);
        j.put("proName", inv.proName);
        j.put("cityCode", inv.cityCode);
        j.put("cityName", inv.cityName);
        j.put("areaCode", inv.areaCode);
        j.put("areaName", inv.areaName);
        j.put("roadName", inv.roadName);
        j.put("latitude", String.valueOf(inv.latitude));
        j.put("longitude", String.valueOf(inv.longitude));
        actionFields(j, inv, viewer, status);
        return j;
    }

    // ------------------------------------------------------------------ invitation actions (details, attendees, evaluations, records)

    /** Routes of the actions on an invitation and of the records; null for other paths. */
    private Object invitationAction(Req r) {
        java.util.regex.Matcher p = java.util.regex.Pattern.compile("api/invitations/([^/]+)/(remind|respond|appoint|accept|appointees|invite)").matcher(r.path);
        if (p.matches()) {
            Member m = s.auth(r);
            Invitation inv = invitations.get(p.group(1));
            if (inv == null || "DRAFT".equals(inv.status)) throw new ApiError(404, "邀约不存在");
            switch (p.group(2)) {
                case "remind": return remind(m, inv, r.need("请选择提醒的人", "memberId"));
                case "respond": return respond(m, inv, r.num("op", 0));
                case "appoint": return appoint(m, inv);
                case "accept": return accept(m, inv, r.need("请选择赴约人", "memberId"));
                case "appointees": return appointees(m, inv);
                default: return invite(m, inv, r.need("请选择好友", "memberIds"));
            }
        }
        if (r.method.equals("DELETE") && r.path.matches("api/invitations/[^/]+")) {
            return deleteInvitation(s.auth(r), invitations.get(r.path.substring("api/invitations/".length())), "PROM".equals(r.get("role")));
        }
        switch (r.method + " " + r.path) {
            case "GET api/invitations": return promoterOpen(r, r.need("缺少用户", "promoterId"));
            case "GET api/evaluations/tags": return ok(evaluationTags());
            case "POST api/evaluations": return evaluate(r, s.auth(r));
            case "GET api/records/completed": return completedRecords(r, s.auth(r));
            case "GET api/records/user": return recordUser(r);
            case "GET api/records": {
                s.auth(r);
                Member other = s.members.get(r.need("缺少用户", "memberId"));
                if (other == null) throw new ApiError(404, "用户不存在");
                return records(r, other);
            }
            case "GET api/owe/totals": return oweTotals(s.auth(r), r.num("type", 1));
            case "GET api/owe/records": return oweRecords(r, s.auth(r));
            case "GET api/owe/info": return oweInfo(s.auth(r), r.need("缺少用户", "memberId"));
            case "GET api/owe/dealings": return dealings(r, s.auth(r), r.need("缺少用户", "memberId"));
            default: return null;
        }
    }

    /** The viewer's card: 10-20 the promoter's, 30-40 anyone else's (as InvitationDetailsActivity reads them). */
    private Integer showStatus(Invitation inv, Member viewer, String status) {
        if (viewer == null || "DRAFT".equals(status)) return null;
        boolean agreed = inv.agreed.contains(viewer.id), asked = inv.invited.contains(viewer.id);
        if (viewer.id.equals(inv.promoterId)) {
            switch (status) {
                case "PUBLISHED": return inv.agreed.isEmpty() ? 10 : 11;
                case "EXPIRED": return inv.agreed.isEmpty() ? 18 : 19;
                case "APPOINTED": return 12;
                case "COMPLETED": return inv.evals.containsKey(viewer.id) ? 14 : 13;
                default: return inv.promoterId.equals(inv.cancelledBy) ? 16 : 15;
            }
        }
        boolean attendee = viewer.id.equals(inv.appointId);
        switch (status) {
            case "PUBLISHED": return agreed ? 31 : asked ? 32 : 30;
            case "EXPIRED": return agreed ? 40 : 39;
            case "APPOINTED": return attendee ? 33 : 36;
            case "COMPLETED": return attendee ? (inv.evals.containsKey(viewer.id) ? 35 : 34) : 36;
            default: return viewer.id.equals(inv.cancelledBy) ? 37 : 38;
        }
    }

    /** The action fields of the details: lists, what the viewer may do, the evaluations made. */
    private void actionFields(Map<String, Object> j, Invitation inv, Member viewer, String status) {
        boolean promoter = viewer != null && viewer.id.equals(inv.promoterId), attendee = viewer != null && viewer.id.equals(inv.appointId);
        boolean notStarted = inv.start > System.currentTimeMillis();
        j.put("showStatus", showStatus(inv, viewer, status));
        if (Integer.valueOf(31).equals(j.get("showStatus"))) {
            // one who signed up is the would-be attendee of their own card (it reminds the promoter)
            j.put("appointId", viewer.id);
            j.put("appointName", viewer.nickname);
            j.put("appointHeadUrl", viewer.headUrl);
            j.put("appointSex", viewer.sex);
        }
        if ("CANCELLED".equals(status) || "DELETED".equals(status)) j.put("status", "CANCELLED");
        if ("COMPLETED".equals(status) && inv.evals.size() == 2) j.put("status", "EVALUATED");
        j.put("isCancel", notStarted && (promoter && ("PUBLISHED".equals(status) || "APPOINTED".equals(status)) || attendee && "APPOINTED".equals(status)) ? "YES" : "NO");
        j.put("appointStatus", viewer != null && inv.invited.contains(viewer.id) ? "2" : "1");
        j.put("agreeAppoints", people(inv, inv.agreed));
        j.put("agreeAppointCount", inv.agreed.size());
        Set<String> waiting = new LinkedHashSet<String>(inv.invited);
        waiting.removeAll(inv.agreed);
        j.put("invitAppoints", people(inv, waiting));
        j.put("invitedCount", inv.invited.size());
        if (inv.cancelledBy != null) j.put("cancelType", inv.cancelledBy.equals(inv.promoterId) ? "PROM_CANCEL" : "APPOINT_CANCEL");
        // evaluating (or, after a cancel, telling how) is for an invitation that had an attendee
        j.put("isEvaluate", inv.appointId != null ? "YES" : "NO");
        Map<String, Object> byProm = inv.evals.get(inv.promoterId), byAppoint = inv.appointId == null ? null : inv.evals.get(inv.appointId);
        j.put("isPromoterEval", byProm != null ? "YES" : "NO");
        j.put("isAppointEval", byAppoint != null ? "YES" : "NO");
        if (byProm != null) {
            j.put("appointEvaLevel", byProm.get("level"));
            j.put("appointEvaLevelStr", byProm.get("text"));
        }
        if (byAppoint != null) {
            j.put("promEvaLevel", byAppoint.get("level"));
            j.put("promEvaLevelStr", byAppoint.get("text"));
        }
    }

    private List<Object> people(Invitation inv, Set<String> ids) {
        List<Object> list = new ArrayList<Object>();
        for (String id : ids) {
            Member u = s.members.get(id);
            Map<String, Object> j = new LinkedHashMap<String, Object>();
            j.put("memberId", u.id);
            j.put("nickname", u.nickname);
            j.put("headUrl", u.headUrl);
            j.put("sex", u.sex);
            j.put("invitationId", inv.id);
            list.add(j);
        }
        return list;
    }

    private Object remind(Member m, Invitation inv, String memberId) {
        String status = status(inv, System.currentTimeMillis());
        boolean toPromoter = memberId.equals(inv.promoterId) && inv.agreed.contains(m.id);
        boolean toInvited = m.id.equals(inv.promoterId) && inv.invited.contains(memberId) && !inv.agreed.contains(memberId);
        if (!"PUBLISHED".equals(status) || !(toPromoter || toInvited)) throw new ApiError(400, "当前不能提醒对方");
        s.message(memberId, "INVIT", m.nickname + "提醒您回复邀约「" + inv.sceneName + "」", inv.id);
        return ok(true);
    }

    /** 1 the promoter cancels, 2 the attendee cancels (both before the start), 3 a sign-up is withdrawn. */
    private Object respond(Member m, Invitation inv, int op) {
        long now = System.currentTimeMillis();
        String status = status(inv, now);
        if (op == 3) {
            if (!"PUBLISHED".equals(status) || !inv.agreed.remove(m.id)) throw new ApiError(400, "您未报名该邀约");
            return ok(true);
        }
        boolean mine = op == 1 ? m.id.equals(inv.promoterId) : m.id.equals(inv.appointId);
        if (!mine) throw new ApiError(403, "无权取消该邀约");
        if (!("PUBLISHED".equals(status) || "APPOINTED".equals(status)) || inv.start <= now) throw new ApiError(400, "邀约已不能取消");
        inv.status = "CANCELLED";
        inv.cancelledBy = m.id;
        String other = op == 1 ? inv.appointId : inv.promoterId;
        if (other != null) s.message(other, "INVIT", m.nickname + "取消了邀约「" + inv.sceneName + "」", inv.id);
        return ok(true);
    }

    /** Wants to attend (or agrees, when invited): joins those the promoter chooses from. */
    private Object appoint(Member m, Invitation inv) {
        if (m.id.equals(inv.promoterId)) throw new ApiError(400, "不能赴自己的约");
        if (!"PUBLISHED".equals(status(inv, System.currentTimeMillis()))) throw new ApiError(400, "邀约已结束");
        if (!inv.agreed.add(m.id)) throw new ApiError(400, "您已报名该邀约");
        s.message(inv.promoterId, "INVIT", m.nickname + "想赴您的邀约「" + inv.sceneName + "」", inv.id);
        return ok(true);
    }

    /** The promoter chooses the attendee among those who agreed. */
    private Object accept(Member m, Invitation inv, String memberId) {
        if (!m.id.equals(inv.promoterId)) throw new ApiError(403, "只有发起人可以选择赴约人");
        if (!"PUBLISHED".equals(status(inv, System.currentTimeMillis()))) throw new ApiError(400, "邀约已不能选择赴约人");
        if (!inv.agreed.contains(memberId)) throw new ApiError(400, "对方未同意赴约");
        inv.appointId = memberId;
        inv.status = "APPOINTED";
        s.message(memberId, "INVIT", m.nickname + "选择了您赴约「" + inv.sceneName + "」", inv.id);
        return ok(true);
    }

    /** For the promoter's list: a status code (1-8, as InvitationUserListActivity reads it), who agreed, who waits. */
    private Object appointees(Member m, Invitation inv) {
        String status = status(inv, System.currentTimeMillis());
        int code;
        switch (status) {
            case "PUBLISHED": code = inv.agreed.isEmpty() ? 1 : 3; break;
            case "EXPIRED": code = inv.agreed.isEmpty() ? 2 : 4; break;
            case "APPOINTED": code = 5; break;
            case "COMPLETED": code = 8; break;
            default: code = inv.promoterId.equals(inv.cancelledBy) ? 6 : 7;
        }
        List<Object> agree = people(inv, inv.agreed), wait = new ArrayList<Object>();
        for (Object o : agree) {
            @SuppressWarnings("unchecked") Map<String, Object> j = (Map<String, Object>) o;
            j.put("statusTag", j.get("memberId").equals(inv.appointId) ? "已选择" : "同意赴约");
        }
        for (String id : inv.invited) {
            if (inv.agreed.contains(id)) continue;
            @SuppressWarnings("unchecked") Map<String, Object> j = (Map<String, Object>) people(inv, java.util.Collections.singleton(id)).get(0);
            j.put("statusTag", "等待回复");
            wait.add(j);
        }
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("status", code);
        j.put("startTime", format("yyyy-MM-dd HH:mm", inv.start));
        j.put("appointName", inv.appointId == null ? null : s.members.get(inv.appointId).nickname);
        j.put("agreeAppoints", agree);
        j.put("waitReplys", wait);
        return ok(j);
    }

    /** The promoter invites friends to the published invitation; each is told. */
    private Object invite(Member m, Invitation inv, String memberIds) {
        if (!m.id.equals(inv.promoterId)) throw new ApiError(403, "只有发起人可以邀请好友");
        if (!"PUBLISHED".equals(status(inv, System.currentTimeMillis()))) throw new ApiError(400, "邀约已结束");
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : JsonParser.parseString(memberIds).getAsJsonArray()) if (!e.isJsonNull()) ids.add(e.getAsString());
        if (ids.isEmpty()) throw new ApiError(400, "请选择好友");
        for (String id : ids) if (!friendsOf(m.id).contains(id)) throw new ApiError(400, "只能邀请好友");
        for (String id : ids) {
            if (inv.invited.add(id)) s.message(id, "INVIT", m.nickname + "邀请您赴约「" + inv.sceneName + "」", inv.id);
        }
        return ok(true);
    }

    /** Deletes from the member's lists: the promoter's published one is withdrawn; an open appointment must be cancelled first. */
    private Object deleteInvitation(Member m, Invitation inv, boolean asPromoter) {
        if (inv == null || inv.deletedBy.contains(m.id)) throw new ApiError(404, "邀约不存在");
        String status = status(inv, System.currentTimeMillis());
        if (asPromoter != m.id.equals(inv.promoterId) || !asPromoter && !m.id.equals(inv.appointId) && !inv.agreed.contains(m.id) && !inv.invited.contains(m.id)) {
            throw new ApiError(403, "无权删除该邀约");
        }
        if ("APPOINTED".equals(status) || !asPromoter && "PUBLISHED".equals(status) && inv.agreed.contains(m.id)) throw new ApiError(400, "请先取消邀约");
        if (asPromoter && "PUBLISHED".equals(status)) inv.status = "DELETED";
        inv.deletedBy.add(m.id);
        return ok(true);
    }

    /** The evaluation tags per star count ({tag1: [{id, tagName}], ... tag5}), from seed.json's "evaluationTags". */
    private Map<String, Object> evaluationTags() {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, List<String>> e : evalTags.entrySet()) {
            List<Object> tags = new ArrayList<Object>();
            for (int i = 0; i < e.getValue().size(); i++) {
                Map<String, Object> t = new LinkedHashMap<String, Object>();
                t.put("id", "T" + e.getKey() + i);
                t.put("tagName", e.getValue().get(i));
                tags.add(t);
            }
            j.put("tag" + e.getKey(), tags);
        }
        return j;
    }

    /**
     * One evaluation of the other party: stars (1-5) and tags for a completed invitation, or how the other
     * cancelled (CANCEL: told in time, NOT_INFORM: without a word) for one they cancelled after an
     * appointment. Once both sides have evaluated, "data" tells each what the other said.
     */
    private Object evaluate(Req r, Member m) {
        Invitation inv = invitations.get(r.need("缺少邀约", "invitId"));
        if (inv == null) throw new ApiError(404, "邀约不存在");
        boolean promoter = m.id.equals(inv.promoterId);
        String other = promoter ? inv.appointId : inv.promoterId;
        if (!promoter && !m.id.equals(inv.appointId) || other == null || !other.equals(r.get("userId"))) throw new ApiError(403, "无权评价该邀约");
        if (inv.evals.containsKey(m.id)) throw new ApiError(400, "您已评价过了");
        String status = status(inv, System.currentTimeMillis());
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        String cancelType = r.get("cancelType");
        if (cancelType != null) {
            if (!"CANCELLED".equals(status) || !other.equals(inv.cancelledBy)) throw new ApiError(400, "对方未取消邀约");
            if (!cancelType.equals("CANCEL") && !cancelType.equals("NOT_INFORM")) throw new ApiError(400, "请选择取消情况");
            e.put("cancelType", cancelType);
            e.put("level", 0);
            e.put("text", cancelType.equals("CANCEL") ? "对方已提前告知取消" : "对方未告知就取消了");
        } else {
            if (!"COMPLETED".equals(status)) throw new ApiError(400, "邀约未完成，不能评价");
            int level = r.num("level", 0);
            if (level < 1 || level > 5) throw new ApiError(400, "请给对方评个星");
            List<String> names = new ArrayList<String>();
            String sent = r.get("tagIds");
            if (sent != null) for (JsonElement t : JsonParser.parseString(sent).getAsJsonArray()) {
                String id = t.getAsString();
                List<String> ofLevel = evalTags.get(String.valueOf(level));
                int i = id.startsWith("T" + level) ? Integer.parseInt(id.substring(2)) : -1;
                if (ofLevel == null || i < 0 || i >= ofLevel.size()) throw new ApiError(400, "标签不存在");
                names.add(ofLevel.get(i));
            }
            e.put("level", level);
            e.put("tags", names);
            e.put("text", level + "星" + (names.isEmpty() ? "" : " · " + String.join("、", names)));
        }
        inv.evals.put(m.id, e);
        Map<String, Object> j = ok(new ArrayList<Object>());
        Map<String, Object> theirs = inv.evals.get(other);
        if (theirs != null) {
            Map<String, Object> note = new LinkedHashMap<String, Object>();
            note.put("message", s.members.get(other).nickname + "给您的评价：" + theirs.get("text"));
            j.put("data", java.util.Collections.singletonList(note));
            j.put("message", "双方评价完成");
        }
        return j;
    }

    /** An invitation as a list item (InvitationAdapter): scene, time, place, its state for the member. */
    private Map<String, Object> item(Invitation inv, Member m, long now) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("invitId", inv.id);
        j.put("sceneName", inv.sceneName);
        j.put("showDateStr", format("MM月dd日", inv.start));
        j.put("showTimeStr", format("HH:mm", inv.start) + "-" + format("HH:mm", inv.end));
        j.put("address", inv.addrTag);
        String st = status(inv, now);
        j.put("statusStr", (m.id.equals(inv.promoterId) ? "发起 · " : "赴约 · ") + ("CANCELLED".equals(st) && m.id.equals(inv.cancelledBy) ? "已取消"
                : "CANCELLED".equals(st) ? "对方取消" : statusText(st)));
        return j;
    }

    /** The promoter's published invitations not yet started. */
    private Object promoterOpen(Req r, String promoterId) {
        long now = System.currentTimeMillis();
        List<Object> items = new ArrayList<Object>();
        for (Invitation inv : invitations.values()) {
            if (promoterId.equals(inv.promoterId) && "PUBLISHED".equals(status(inv, now))) items.add(item(inv, s.members.get(promoterId), now));
        }
        return page(items, r);
    }

    /** The member's ended invitations that count for promise keeping: kept, broken, cancelled (by them). */
    private Object completedRecords(Req r, Member m) {
        long now = System.currentTimeMillis();
        List<Object> items = new ArrayList<Object>();
        for (Invitation inv : invitations.values()) {
            if (!m.id.equals(inv.promoterId) && !m.id.equals(inv.appointId) || inv.deletedBy.contains(m.id)) continue;
            String st = status(inv, now);
            if ("COMPLETED".equals(st) || "BROKEN".equals(st) || "CANCELLED".equals(st)) items.add(item(inv, m, now));
        }
        return page(items, r);
    }

    private Object recordUser(Req r) {
        s.auth(r);
        Member u = s.members.get(r.need("缺少用户", "memberId"));
        if (u == null) throw new ApiError(404, "用户不存在");
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("otherHeadUrl", u.headUrl);
        j.put("otherNickname", u.nickname);
        return ok(j);
    }

    /** Minutes owed per member: type 1 what each owes the member, else what the member owes each. */
    private Map<String, Integer> owedBy(Member m, int type) {
        Map<String, Integer> per = new LinkedHashMap<String, Integer>();
        long now = System.currentTimeMillis();
        for (Invitation inv : invitations.values()) {
            if (!"COMPLETED".equals(status(inv, now))) continue;
            // the attendee gave the promoter the time: the promoter owes it
            String other = type == 1 ? (m.id.equals(inv.appointId) ? inv.promoterId : null) : (m.id.equals(inv.promoterId) ? inv.appointId : null);
            if (other != null) per.put(other, (per.containsKey(other) ? per.get(other) : 0) + (int) ((inv.end - inv.start) / MINUTE));
        }
        return per;
    }

    private static String minutesText(int minutes) {
        return (minutes / 60 > 0 ? minutes / 60 + "小时" : "") + (minutes % 60 > 0 || minutes == 0 ? minutes % 60 + "分钟" : "");
    }

    private Object oweTotals(Member m, int type) {
        int total = 0;
        Map<String, Integer> per = owedBy(m, type);
        for (int v : per.values()) total += v;
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("totalNum", per.size());
        j.put("totalMinute", total);
        return ok(j);
    }

    private Object oweRecords(Req r, Member m) {
        int min = r.num("minMinutes", 0);
        List<Object> items = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : owedBy(m, r.num("type", 1)).entrySet()) {
            if (e.getValue() < min) continue;
            Member u = s.members.get(e.getKey());
            Map<String, Object> j = new LinkedHashMap<String, Object>();
            j.put("memberId", u.id);
            j.put("nickname", u.nickname);
            j.put("headUrl", u.headUrl);
            j.put("sex", u.sex);
            j.put("oweTimeTotalStr", minutesText(e.getValue()));
            items.add(j);
        }
        return page(items, r);
    }

    /** The invitations between the member and the other, one of them promoter and the other attendee. */
    private List<Invitation> between(Member m, String other) {
        List<Invitation> list = new ArrayList<Invitation>();
        for (Invitation inv : invitations.values()) {
            if (inv.appointId == null || inv.deletedBy.contains(m.id)) continue;
            if (m.id.equals(inv.promoterId) && other.equals(inv.appointId) || other.equals(inv.promoterId) && m.id.equals(inv.appointId)) list.add(inv);
        }
        list.sort((a, b) -> Long.compare(b.start, a.start));
        return list;
    }

    private Object oweInfo(Member m, String other) {
        int kept = 0;
        for (Invitation inv : between(m, other)) if ("COMPLETED".equals(status(inv, System.currentTimeMillis()))) kept++;
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("mutualTotal", kept);
        return ok(j);
    }

    private Object dealings(Req r, Member m, String other) {
        long now = System.currentTimeMillis();
        List<Object> items = new ArrayList<Object>();
        for (Invitation inv : between(m, other)) items.add(item(inv, m, now));
        return page(items, r);
    }

    /** The invitation's share picture (files/share/{id}.png): its scene's colour band with a code of its id. */
    static byte[] shareImage(StubServer server, String path) {
        KotlinApi api;
        synchronized (APIS) {
            api = APIS.get(server);
        }
        String id = path.substring("files/share/".length()).replaceAll("\\.png$", "");
        Invitation inv = api == null ? null : api.invitations.get(id);
        if (inv == null || "DRAFT".equals(inv.status)) return null;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 320, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0xFF8C00 ^ (inv.sceneName == null ? 0 : inv.sceneName.hashCode() & 0x3F3F3F);
        for (int y = 0; y < 320; y++) for (int x = 0; x < 240; x++) image.setRGB(x, y, y < 200 ? rgb : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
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

    /**
     * A friend request to the member with this mobile (userName). Asking one who has asked the caller makes
     * them friends; otherwise it waits for them to ask back.
     */
    private Object addFriend(Req r) {
        Member m = s.auth(r);
        Member to = s.byPhone(r.need("请选择要添加的用户", "userName"));
        if (to == null) throw new ApiError(404, "用户不存在");
        if (to == m) throw new ApiError(400, "不能添加自己");
        if (friendsOf(m.id).contains(to.id)) throw new ApiError(400, "你们已经是好友了");
        Set<String> theirs = requests.get(to.id);
        if (theirs != null && theirs.remove(m.id)) {
            befriend(m, to);
            return ok("已成为好友");
        }
        if (!requests.containsKey(m.id)) requests.put(m.id, new LinkedHashSet<String>());
        requests.get(m.id).add(to.id);
        return ok("已发送好友申请");
    }

    /**
     * Other members whose nickname holds the keyword or whose mobile is it (all for none), each with isFriend:
     * YES (friends), 0 (asked by the caller), NO.
     */
    private Object searchUsers(Req r) {
        Member me = s.auth(r);
        String kw = r.get("keyword");
        Set<String> asked = requests.containsKey(me.id) ? requests.get(me.id) : new LinkedHashSet<String>();
        List<Object> items = new ArrayList<Object>();
        for (Member u : s.members.values()) {
            if (u == me || (kw != null && !u.nickname.contains(kw) && !u.phone.equals(kw))) continue;
            Map<String, Object> j = new LinkedHashMap<String, Object>();
            j.put("memberId", u.id);
            j.put("userName", u.phone);
            j.put("nickname", u.nickname);
            j.put("headUrl", u.headUrl);
            j.put("sex", u.sex);
            j.put("isFriend", friendsOf(me.id).contains(u.id) ? "YES" : asked.contains(u.id) ? "0" : "NO");
            items.add(j);
        }
        return page(items, r);
    }

    /** What made the member's score (Stats.score): kept +20, broken -40, cancelled by them -20; latest first. */
    private Object scoreRecords(Req r, Member m) {
        long now = System.currentTimeMillis();
        List<Invitation> counted = new ArrayList<Invitation>();
        for (Invitation inv : invitations.values()) {
            if (!m.id.equals(inv.promoterId) && !m.id.equals(inv.appointId)) continue;
            String st = status(inv, now);
            if ("COMPLETED".equals(st) || "BROKEN".equals(st) || ("CANCELLED".equals(st) && m.id.equals(inv.cancelledBy))) counted.add(inv);
        }
        counted.sort((a, b) -> Long.compare(b.end, a.end));
        List<Object> items = new ArrayList<Object>();
        for (Invitation inv : counted) {
            String st = status(inv, now);
            Map<String, Object> j = new LinkedHashMap<String, Object>();
            j.put("title", ("COMPLETED".equals(st) ? "守约完成「" : "BROKEN".equals(st) ? "爽约「" : "取消邀约「") + inv.sceneName + "」");
            j.put("creationTimeStr", format("yyyy-MM-dd HH:mm", inv.end));
            j.put("score", "COMPLETED".equals(st) ? 20 : "BROKEN".equals(st) ? -40 : -20);
            items.add(j);
        }
        return page(items, r);
    }

    /** The files of a multipart request kept by the server: their URLs. */
    private List<String> keepUploads(Req r) {
        s.auth(r);
        if (r.uploads.isEmpty()) throw new ApiError(400, "请选择图片");
        List<String> urls = new ArrayList<String>();
        for (byte[] f : r.uploads) urls.add(s.keep(f));
        return urls;
    }

    /** Feedback: a text (required, at most 500 characters) and at most 3 images, kept with the Java side's. */
    private Object feedback(Req r) {
        Member m = s.auth(r);
        String remark = r.need("请填写反馈内容", "remark");
        if (remark.length() > 500) throw new ApiError(400, "反馈内容不能超过500字");
        if (r.uploads.size() > 3) throw new ApiError(400, "最多上传3张图片");
        List<String> urls = new ArrayList<String>();
        for (byte[] f : r.uploads) urls.add(s.keep(f));
        Map<String, String> f = new LinkedHashMap<String, String>();
        f.put("remark", remark);
        f.put("images", String.join(",", urls));
        f.put("memberId", m.id);
        f.put("creationTime", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        s.feedbacks.add(f);
        return ok(true);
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

    // ------------------------------------------------------------------ accounts by SMS code and WeChat, profile

    private static String mobile(Req r) {
        String p = r.need("手机号不能为空", "mobile");
        if (!p.matches("1\\d{10}")) throw new ApiError(400, "请输入正确的手机号码！");
        return p;
    }

    /** 6 to 12 characters, as the app asks. */
    private static String password(Req r, String field) {
        String p = StubServer.password(r.need("密码不能为空", field));
        if (p.length() > 12) throw new ApiError(400, "密码长度应为 6-12位");
        return p;
    }

    private Object signedIn(Member m) {
        Map<String, Object> user = user(m);
        user.put("token", s.issue(m));
        return ok(user);
    }

    /**
     * A code of four digits (the app's code boxes hold four) for the purpose: REGISTER and UPDATE_PHONE
     * for a new mobile, RET_PWD for a registered one, WX_LOGIN, CERTIFI (signed in). Not sent: logged.
     */
    private Object sendCode(Req r) {
        String phone = mobile(r);
        String type = r.need("缺少验证码类型", "type").toUpperCase(Locale.ROOT);
        Member m = s.byPhone(phone);
        if ((type.equals("REGISTER") || type.equals("UPDATE_PHONE")) && m != null) throw new ApiError(409, "该手机号码已注册");
        if (type.equals("RET_PWD") && m == null) throw new ApiError(404, "手机号码有误或不存在!");
        if (type.equals("CERTIFI")) s.auth(r);
        StubServer.Sms sms = new StubServer.Sms();
        sms.code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        sms.type = type;
        sms.sent = System.currentTimeMillis();
        s.sms.put(phone, sms);
        // The code is only printed to standard output; no text message is sent to the phone.
        System.out.println("[stub-server] SMS to " + phone + " (" + type + "): " + sms.code);
        return ok(true);
    }

    /** A new mobile with its REGISTER code and a password: the account, signed in. */
    private Object register(Req r) {
        String phone = mobile(r);
        String pwd = password(r, "password");
        if (s.byPhone(phone) != null) throw new ApiError(409, "该手机号码已注册");
        r.p.put("type", "REGISTER");
        s.checkCode(r, phone, true);
        Member m = s.newMember(phone, "用户" + phone.substring(7));
        m.pwdHash = StubServer.hash(pwd);
        return signedIn(m);
    }

    /** A bound WeChat identity signs in; an unbound one answers no user. */
    private Object wechat(Req r) {
        // The unionId is used as sent; nothing here asks WeChat to confirm it.
        String unionid = r.need("缺少微信身份", "unionId");
        for (Member m : s.members.values()) if (unionid.equals(m.unionid)) return signedIn(m);
        return ok(null);
    }

    /** Binds the WeChat identity to the mobile (its WX_LOGIN code); a new mobile becomes an account with the WeChat profile. */
    private Object bindWechat(Req r) {
        String unionid = r.need("缺少微信身份", "unionId");
        String phone = mobile(r);
        Member m = s.byPhone(phone);
        for (Member o : s.members.values()) if (unionid.equals(o.unionid) && o != m) throw new ApiError(409, "该微信已绑定其他手机号");
        if (m != null && m.unionid != null && !m.unionid.equals(unionid)) throw new ApiError(409, "该手机号已绑定其他微信");
        String pwd = m == null ? password(r, "password") : null;
        r.p.put("type", "WX_LOGIN");
        s.checkCode(r, phone, true);
        if (m == null) {
            m = s.newMember(phone, r.get("nickname") == null ? "用户" + phone.substring(7) : r.get("nickname"));
            m.pwdHash = StubServer.hash(pwd);
            m.headUrl = r.get("headUrl");
            String sex = StubServer.sexOf(r.get("sex"));
            if (sex != null) m.sex = sex;
        }
        m.unionid = unionid;
        return signedIn(m);
    }

    /** A new password for a registered mobile with its RET_PWD code. */
    private Object resetPassword(Req r) {
        String phone = mobile(r);
        Member m = s.byPhone(phone);
        if (m == null) throw new ApiError(404, "手机号码有误或不存在!");
        String pwd = password(r, "password");
        r.p.put("type", "RET_PWD");
        s.checkCode(r, phone, true);
        m.pwdHash = StubServer.hash(pwd);
        return ok(true);
    }

    /** The signed-in member's new password, given the old one; signs out the tokens made with the old one. */
    private Object changePassword(Req r) {
        Member m = s.auth(r);
        String old = r.need("请输入原密码", "oldPassword");
        String pwd = password(r, "newPassword");
        if (!pwd.equals(r.get("confirmPassword"))) throw new ApiError(400, "两次输入的密码不一致");
        if (!StubServer.hash(old).equals(m.pwdHash)) throw new ApiError(400, "原密码错误");
        m.pwdHash = StubServer.hash(pwd);
        return ok(true);
    }

    /** Registration step 1: nickname, sex, birthday (may be empty). */
    private Object profile(Req r) {
        Member m = s.auth(r);
        String nickname = nickname(r);
        String sex = StubServer.sexOf(r.need("请选择性别", "sex"));
        if (sex == null) throw new ApiError(400, "性别不正确");
        String birthday = r.get("birthday") == null ? null : birthday(r.get("birthday"));
        m.nickname = nickname;
        m.sex = sex;
        if (birthday != null) m.birthday = birthday;
        return ok(user(m));
    }

    private Object profileField(Req r, String field) {
        Member m = s.auth(r);
        if (field.equals("nickname")) {
            m.nickname = nickname(r);
        } else if (field.equals("sex")) {
            String sex = StubServer.sexOf(r.need("性别不能为空", "sex"));
            if (sex == null) throw new ApiError(400, "性别不正确");
            m.sex = sex;
        } else {
            m.birthday = birthday(r.need("生日不能为空", "birthday"));
        }
        return ok(user(m));
    }

    private static String nickname(Req r) {
        String n = r.need("请输入用户昵称", "nickname");
        if (n.length() > 20) throw new ApiError(400, "昵称不能超过20个字");
        return n;
    }

    /** yyyy-MM-dd, not after today. */
    private static String birthday(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        f.setLenient(false);
        Date d;
        try {
            d = f.parse(text);
        } catch (java.text.ParseException e) {
            throw new ApiError(400, "生日格式不正确");
        }
        if (d.getTime() > System.currentTimeMillis()) throw new ApiError(400, "生日不能晚于今天");
        return f.format(d);
    }

    /** The avatar: the first file of the multipart body. */
    private Object head(Req r) {
        Member m = s.auth(r);
        if (r.uploads.isEmpty() || r.uploads.get(0).length == 0) throw new ApiError(400, "头像不能为空");
        m.headUrl = s.keep(r.uploads.get(0));
        return ok(user(m));
    }

    /** A dictionary value (stored as its name), or free text when custom. */
    private Object industry(Req r) {
        Member m = s.auth(r);
        String industry = r.need("行业不能为空", "industry");
        if ("true".equals(r.get("custom"))) {
            if (industry.length() > 20) throw new ApiError(400, "行业不能超过20个字");
        } else {
            String name = null;
            for (Object o : dictionary("INDUSTRY")) {
                Map<?, ?> entry = (Map<?, ?>) o;
                if (industry.equals(entry.get("value"))) name = (String) entry.get("name");
            }
            if (name == null) throw new ApiError(400, "行业不存在");
            industry = name;
        }
        industries.put(m.id, industry);
        return ok(user(m));
    }

    private List<Object> dictionary(String keyName) {
        List<Object> entries = dictionaries.get(keyName);
        return entries == null ? new ArrayList<Object>() : entries;
    }

    private List<String> picturesOf(Member m) {
        List<String> pics = resumePics.get(m.id);
        return pics == null ? new ArrayList<String>() : pics;
    }

    private Object resume(Member m) {
        Map<String, Object> j = new LinkedHashMap<String, Object>();
        j.put("resume", m.resume);
        j.put("resumePicList", picturesOf(m));
        return ok(j);
    }

    /** The résumé text (at most 500 characters) and at most 3 pictures (a JSON array of URLs). */
    private Object updateResume(Req r) {
        Member m = s.auth(r);
        String text = r.get("resume");
        List<String> pics = new ArrayList<String>();
        try {
            if (r.get("pictures") != null) for (JsonElement e : JsonParser.parseString(r.get("pictures")).getAsJsonArray()) pics.add(e.getAsString());
        } catch (RuntimeException e) {
            throw new ApiError(400, "图片格式不正确");
        }
        if (text == null && pics.isEmpty()) throw new ApiError(400, "简介不能为空");
        if (text != null && text.length() > 500) throw new ApiError(400, "简介不能超过500字");
        if (pics.size() > 3) throw new ApiError(400, "最多上传3张图片");
        m.resume = text;
        resumePics.put(m.id, pics);
        return ok(user(m));
    }

    /** A new mobile, not registered, with its UPDATE_PHONE code. */
    private Object updatePhone(Req r) {
        Member m = s.auth(r);
        String phone = mobile(r);
        if (s.byPhone(phone) != null) throw new ApiError(409, "该手机号码已注册");
        r.p.put("type", "UPDATE_PHONE");
        s.checkCode(r, phone, true);
        m.phone = phone;
        return ok(user(m));
    }

    /** The member's certification: real name, id number (masked), mobile. */
    private Object certification(Req r) {
        Map<String, String> c = certifications.get(s.auth(r).id);
        if (c == null) throw new ApiError(404, "尚未实名认证");
        Map<String, String> j = new LinkedHashMap<String, String>(c);
        j.put("idcard", c.get("idcard").substring(0, 3) + "***********" + c.get("idcard").substring(14));
        return ok(j);
    }

    /**
     * Real-name certification with the mobile's CERTIFI code: the name must be a Chinese name and the id
     * number a valid one (18 characters, GB 11643 check digit) not certified for another member.
     */
    private Object certify(Req r) {
        Member m = s.auth(r);
        String name = r.need("请输入真实姓名", "realname");
        String idcard = r.need("请输入身份证号", "idcard").toUpperCase(Locale.ROOT);
        String phone = mobile(r);
        r.p.put("type", "CERTIFI");
        s.checkCode(r, phone, false);
        // The name and id number are judged only by their form and check digit; no identity
        // register is asked.
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}") || !validIdCard(idcard)) throw new ApiError(400, "实名认证未通过");
        for (Map.Entry<String, Map<String, String>> e : certifications.entrySet()) {
            if (!e.getKey().equals(m.id) && idcard.equals(e.getValue().get("idcard"))) throw new ApiError(409, "该身份证已认证其他账号");
        }
        s.checkCode(r, phone, true);
        Map<String, String> c = new LinkedHashMap<String, String>();
        c.put("realname", name);
        c.put("idcard", idcard);
        c.put("mobile", phone);
        certifications.put(m.id, c);
        return ok(true);
    }

    private static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return id.charAt(17) == "10X98765432".charAt(sum % 11);
    }

    /** A member's tags: the industry and the scenes of the invitations kept. */
    private List<String> tags(Member m) {
        Set<String> tags = new LinkedHashSet<String>();
        if (industries.get(m.id) != null) tags.add(industries.get(m.id));
        long now = System.currentTimeMillis();
        for (Invitation inv : invitations.values()) {
            boolean mine = m.id.equals(inv.promoterId) || m.id.equals(inv.appointId);
            if (mine && inv.sceneName != null && "COMPLETED".equals(status(inv, now))) tags.add(inv.sceneName);
        }
        return new ArrayList<String>(tags);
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
