// Stand-in for the app's own back end, written for this project (not the original server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's business server (SystemConfig.jishouUrl, default port 8011): POST JSON to /interface,
 * dispatched on "cmd". Replies carry code (1 = success, else an error code the screens check),
 * errMsg, responseTime (ms) and the fields of the app's result class. Everything is read from and
 * written to the shared {@link State}; changes that other users must learn about are sent as
 * 0x0601 custom pushes over the IM connection (queued while the user is offline).
 *
 * <p>Who is asking: the app sends its own user id (appUserId) in "userId" and never sets
 * requestUserId; when userId is 0, sourceChatId (IM id) and then a requestPassword matching one
 * user only are tried. The envelope token is not checked (the app cannot make a valid one before
 * its first IM login, and CheckChooseReceiver overwrites requestTime after making it).
 *
 * <p>Push types (JiShouService): 0x5002 account stopped, 0x5008 account reported lost, 0x5003
 * authority / address-book change (CommonNotifyBean opt = new role or 0, userId = app id, chatId
 * = IM id), 0x5004 password reset, 0x5005 profile changed by a manager, 0x5006 decision on an
 * application (status "2" approved / "3" refused, info = reason), 0x5007 new application (to user
 * managers), 0x7002 new check message (info = title).
 */
class AppHttp extends JsonHttp<AppHttp.Handler> {

    static final int OK = 1;
    /** Any failure the screens do not tell apart. */
    static final int FAIL = 0;

    static final int USER_EXISTS = 4041;
    static final int AUTHORITY_EXISTS = 4046;
    static final int WRONG_DEPARTMENT = 3606;
    static final int NO_RECEIVER = 3610;
    static final int STOPPED_TEMP = 4016;
    static final int STOPPED_PERM = 4017;
    static final int DEVICE_BOUND = 4031;
    static final int SIM_BOUND = 4032;
    static final int ACCOUNT_OTHER_DEVICE = 4033;
    static final int BINDING_MISMATCH = 4034;
    static final int ADMIN_NO_PHONE = 4047;
    static final int NO_ACCOUNT = 4059;
    static final int REPORTED_LOST = 4073;
    static final int BIND_OK = 4000;
    static final int BIND_NEEDED = 4023;

    static final short PUSH_STOPPED = 0x5002;
    static final short PUSH_AUTHORITY = 0x5003;
    static final short PUSH_PWD_RESET = 0x5004;
    static final short PUSH_INFO_BY_MANAGER = 0x5005;
    static final short PUSH_DECISION = 0x5006;
    static final short PUSH_APPLICATION = 0x5007;
    static final short PUSH_LOST = 0x5008;
    static final short PUSH_CHECK = 0x7002;

    /** Password given by RESETPWD (the app refuses it as a new password, so it is the default). */
    static final String DEFAULT_PASSWORD = "123456";

    final State state;
    final Hub hub;

    AppHttp(String host, int port, State state, Hub hub) throws IOException {
        super(host, port, "stub-app-http");
        this.state = state;
        this.hub = hub;
        http.createContext("/interface", this::serve);
        registerAccountCmds();
        registerManageCmds();
        new AppChecks(this).register();
        http.start();
    }

    // ---------------------------------------------------------------- plumbing

    interface Handler {
        void handle(Req r, JsonObject out) throws Fail;
    }

    /** A frame to send once the request's changes are made (outside the State lock). */
    static final class Push {
        final int to;
        final byte[] frame;
        final boolean onlineOnly;

        Push(int to, byte[] frame, boolean onlineOnly) {
            this.to = to;
            this.frame = frame;
            this.onlineOnly = onlineOnly;
        }
    }

    /** One parsed request. */
    static final class Req {
        final String cmd;
        final JsonObject body;
        final List<Push> pushes = new ArrayList<>();

        Req(String cmd, JsonObject body) {
            this.cmd = cmd;
            this.body = body;
        }

        boolean has(String k) {
            JsonElement e = body.get(k);
            return e != null && !e.isJsonNull();
        }

        int i(String k) {
            if (!has(k) || !body.get(k).isJsonPrimitive()) {
                return 0;
            }
            String v = body.get(k).getAsString().trim();
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }

        long l(String k) {
            if (!has(k) || !body.get(k).isJsonPrimitive()) {
                return 0L;
            }
            String v = body.get(k).getAsString().trim();
            return v.isEmpty() ? 0L : (long) Double.parseDouble(v);
        }

        /** The string value, or null when absent or JSON null. */
        String s(String k) {
            return has(k) && body.get(k).isJsonPrimitive() ? body.get(k).getAsString() : null;
        }

        List<Integer> ints(String k) {
            List<Integer> r = new ArrayList<>();
            if (!has(k)) {
                return r;
            }
            JsonElement e = body.get(k);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (!x.isJsonNull()) {
                        r.add(x.getAsInt());
                    }
                }
            } else {
                for (String p : e.getAsString().split("[,;\\s]+")) {
                    if (!p.isEmpty()) {
                        r.add(Integer.parseInt(p.trim()));
                    }
                }
            }
            return r;
        }

        /** A JSON array of strings; null when absent. */
        List<String> strings(String k) {
            if (!has(k) || !body.get(k).isJsonArray()) {
                return null;
            }
            List<String> r = new ArrayList<>();
            for (JsonElement x : body.get(k).getAsJsonArray()) {
                r.add(x.isJsonNull() ? "" : x.getAsString());
            }
            return r;
        }

        JsonArray array(String k) {
            return has(k) && body.get(k).isJsonArray() ? body.get(k).getAsJsonArray() : new JsonArray();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject out = new JsonObject();
        Req r = null;
        try {
            JsonObject body = jsonObject(bodyText(ex));
            r = new Req(body.has("cmd") && !body.get("cmd").isJsonNull() ? body.get("cmd").getAsString() : "", body);
            Handler h = handler(r.cmd);
            out.addProperty("code", OK);
            out.addProperty("errMsg", "");
            if (h == null) {
                throw new Fail(FAIL, "unknown cmd '" + r.cmd + "'");
            }
            synchronized (state) {
                h.handle(r, out);
            }
            StubServer.log("app " + r.cmd + " by " + r.i("userId") + " -> " + out.get("code"));
        } catch (Fail f) {
            out = new JsonObject();
            out.addProperty("code", f.code);
            out.addProperty("errMsg", String.valueOf(f.getMessage()));
            if (r != null) {
                r.pushes.clear();
            }
            StubServer.log("app " + (r == null ? "" : r.cmd) + " -> " + f.code + ": " + f.getMessage());
        } catch (RuntimeException e) {
            out = new JsonObject();
            out.addProperty("code", FAIL);
            out.addProperty("errMsg", "bad request: " + e);
            if (r != null) {
                r.pushes.clear();
            }
            StubServer.log("app bad request: " + e);
        }
        replyJson(ex, out);
        if (r != null) {
            for (Push p : r.pushes) {
                if (p.onlineOnly) {
                    hub.sendIfOnline(p.to, p.frame);
                } else {
                    hub.push(p.to, p.frame);
                }
            }
        }
    }

    // ---------------------------------------------------------------- shared helpers

    /** The user's CNKI account as INITMAININFO's remarks and the 0x7102 push carry it ({"zwUser"}), or "". */
    String cnkiRemarks(int userId) {
        String name = state.app.cnkiUsers.get(userId);
        if (name == null) {
            return "";
        }
        JsonObject o = new JsonObject();
        o.addProperty("zwUser", name);
        return o.toString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static State.Depart depart(State st, int departId) {
        for (State.Unit u : st.units) {
            for (State.Depart d : u.departs) {
                if (d.departId == departId) {
                    return d;
                }
            }
        }
        return null;
    }

    static State.Unit unitOfDepart(State st, int departId) {
        for (State.Unit u : st.units) {
            for (State.Depart d : u.departs) {
                if (d.departId == departId) {
                    return u;
                }
            }
        }
        return null;
    }

    static State.Unit unit(State st, int unitId) {
        for (State.Unit u : st.units) {
            if (u.unitId == unitId) {
                return u;
            }
        }
        return null;
    }

    static String unitName(State st, int unitId) {
        State.Unit u = unit(st, unitId);
        return u == null ? "" : nz(u.unit);
    }

    static String departName(State st, int departId) {
        State.Depart d = depart(st, departId);
        return d == null ? "" : nz(d.department);
    }

    /** The official name shown for a person (real name, else nickname). */
    static String personName(State.User u) {
        return empty(u.realName) ? nz(u.name) : u.realName;
    }

    static List<String> mobilesOf(State.User u) {
        List<String> r = new ArrayList<>();
        if (u.mobiles != null) {
            for (String m : u.mobiles) {
                if (!empty(m)) {
                    r.add(m.trim());
                }
            }
        }
        if (r.isEmpty() && !empty(u.phone)) {
            r.add(u.phone);
        }
        return r;
    }

    /** Non-blank entries of a mobile list as sent (blank slots included by the edit screen). */
    static List<String> cleanMobiles(List<String> in) {
        List<String> r = new ArrayList<>();
        if (in != null) {
            for (String m : in) {
                if (!empty(m) && !r.contains(m.trim())) {
                    r.add(m.trim());
                }
            }
        }
        return r;
    }

    /** The acting user: userId (app id), else sourceChatId (IM id), else a unique requestPassword. */
    State.User caller(Req r) throws Fail {
        int uid = r.i("userId");
        if (uid != 0) {
            State.User u = state.userByAppId(uid);
            if (u != null) {
                return u;
            }
            throw new Fail(FAIL, "no user with userId " + uid);
        }
        int chat = r.i("sourceChatId");
        if (chat != 0 && state.user(chat) != null) {
            return state.user(chat);
        }
        String pw = r.s("requestPassword");
        if (!empty(pw)) {
            State.User found = null;
            for (State.User u : state.users.values()) {
                if (state.keyOf(u).equalsIgnoreCase(pw.trim())) {
                    if (found != null) {
                        found = null;
                        break;
                    }
                    found = u;
                }
            }
            if (found != null) {
                return found;
            }
        }
        throw new Fail(FAIL, "userId missing");
    }

    /** A user given by app id (targetId style), or by IM id in chatKey when the app id is 0. */
    State.User target(Req r, String appKey, String chatKey) throws Fail {
        int id = r.i(appKey);
        if (id != 0) {
            State.User u = state.userByAppId(id);
            if (u == null) {
                throw new Fail(FAIL, "no user with " + appKey + " " + id);
            }
            return u;
        }
        if (chatKey != null && r.i(chatKey) != 0) {
            State.User u = state.user(r.i(chatKey));
            if (u == null) {
                throw new Fail(FAIL, "no user with " + chatKey + " " + r.i(chatKey));
            }
            return u;
        }
        throw new Fail(FAIL, appKey + " missing");
    }

    static void requireUserManager(State.User me) throws Fail {
        if (me.isManager != 2) {
            throw new Fail(FAIL, "user " + me.appUserId + " is not a user manager");
        }
    }

    /** CommonNotifyBean JSON. */
    static String notifyJson(int opt, int userId, int chatId, String info, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("opt", opt);
        o.addProperty("userId", userId);
        o.addProperty("chatId", chatId);
        o.addProperty("info", nz(info));
        o.addProperty("status", nz(status));
        return o.toString();
    }

    /** Queues a 0x0601 custom push (kept for an offline user). */
    void push(Req r, int sourceImId, int toImId, short type, String content) {
        r.pushes.add(new Push(toImId, Frames.customPush(state.nextId(), sourceImId, toImId, type, content,
                System.currentTimeMillis()), false));
    }

    /**
     * A notice that ends the running session (stopped, reported, password reset): only a connected user gets it; a
     * user who is offline learns it from the next LOGIN, and a notice kept for later would end that later session.
     */
    void pushOnline(Req r, int sourceImId, int toImId, short type, String content) {
        r.pushes.add(new Push(toImId, Frames.customPush(state.nextId(), sourceImId, toImId, type, content,
                System.currentTimeMillis()), true));
    }

    /**
     * 0x5003 with opt 0 to every connected user but the one changed: their apps drop cached
     * member lists and reload that user's IM profile. Not kept for offline users.
     */
    void pushDirectoryChange(Req r, State.User changed) {
        String content = notifyJson(0, changed.appUserId, changed.userId, "", "");
        for (int u : hub.onlineUsers()) {
            if (u != changed.userId) {
                r.pushes.add(new Push(u, Frames.customPush(state.nextId(), 0, u, PUSH_AUTHORITY, content,
                        System.currentTimeMillis()), true));
            }
        }
    }

    /** IM 0x0107 (name / icon changed) to the user's friends and group mates, as the IM server does. */
    void pushImProfile(Req r, State.User u) {
        Set<Integer> told = new LinkedHashSet<>();
        for (State.Friend f : state.friendsOf(u.userId)) {
            told.add(f.friendId);
        }
        for (State.Group g : state.groupsOf(u.userId)) {
            told.addAll(g.memberIds());
        }
        told.remove(u.userId);
        long t = System.currentTimeMillis();
        for (int to : told) {
            r.pushes.add(new Push(to, Frames.userInfoUpdate(state.nextId(), u.userId, u.name, state.url(u.icon), to, t),
                    false));
        }
    }

    static List<JsonObject> page(List<JsonObject> rows, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo < 0) {
            pageNo = 0;
        }
        int from = pageNo * pageSize;
        List<JsonObject> r = new ArrayList<>();
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            r.add(rows.get(i));
        }
        return r;
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    static JsonArray strArr(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    // ---------------------------------------------------------------- account

    private JsonObject loginData(State.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.appUserId);
        d.addProperty("chatId", u.userId);
        d.addProperty("realName", nz(u.realName));
        d.addProperty("nickName", nz(u.name));
        d.addProperty("userIcon", state.url(u.icon));
        d.addProperty("isManager", u.isManager);
        d.addProperty("work", nz(u.work));
        d.addProperty("unitId", u.unitId);
        d.addProperty("departmentId", u.departmentId);
        d.addProperty("unit", unitName(state, u.unitId));
        d.addProperty("department", departName(state, u.departmentId));
        return d;
    }

    private State.User userByMobile(String mobile) {
        if (empty(mobile)) {
            return null;
        }
        State.User u = state.userByLoginName(mobile.trim());
        if (u != null) {
            return u;
        }
        for (State.User x : state.users.values()) {
            if (mobilesOf(x).contains(mobile.trim())) {
                return x;
            }
        }
        return null;
    }

    /** Bound to a device: a device and / or SIM token is recorded (BINDTOKEN or seed). */
    static boolean bound(State.User u) {
        return u.mobileToken != null || u.simToken != null;
    }

    private State.User boundElsewhere(State.User me, String mobileToken, String simToken) {
        for (State.User x : state.users.values()) {
            if (x == me) {
                continue;
            }
            if ((!empty(mobileToken) && mobileToken.equals(x.mobileToken))
                    || (!empty(simToken) && simToken.equals(x.simToken))) {
                return x;
            }
        }
        return null;
    }

    private void registerAccountCmds() {
        on("LOGIN", (r, out) -> {
            String name = r.s("loginName");
            State.User u = empty(name) ? null : state.userByLoginName(name.trim());
            if (u == null) {
                throw new Fail(NO_ACCOUNT, "no account " + name);
            }
            String pw = r.s("password");
            if (pw == null || !state.keyOf(u).equalsIgnoreCase(pw.trim())) {
                throw new Fail(FAIL, "wrong password");
            }
            if (u.isManager == 1) {
                throw new Fail(ADMIN_NO_PHONE, "system administrator");
            }
            if (u.state == 4) {
                throw new Fail(REPORTED_LOST, "account reported lost");
            }
            if (u.state == 2) {
                throw u.stopOption == 3 ? new Fail(STOPPED_PERM, "account stopped permanently")
                        : new Fail(STOPPED_TEMP, "account stopped temporarily");
            }
            String mt = r.s("mobileToken");
            String st = r.s("simToken");
            int bind;
            if (bound(u)) {
                if (u.mobileToken != null && !u.mobileToken.equals(mt)) {
                    throw new Fail(ACCOUNT_OTHER_DEVICE, "account bound to another device");
                }
                if (u.simToken != null && !u.simToken.equals(st)) {
                    throw new Fail(BINDING_MISMATCH, "SIM card does not match the binding");
                }
                bind = BIND_OK;
            } else {
                State.User other = boundElsewhere(u, mt, null);
                if (other != null) {
                    throw new Fail(DEVICE_BOUND, "device bound to another account");
                }
                if (boundElsewhere(u, null, st) != null) {
                    throw new Fail(SIM_BOUND, "SIM card bound to another account");
                }
                bind = BIND_NEEDED;
            }
            out.add("data", loginData(u));
            out.addProperty("firstLogin", u.firstLogin);
            out.addProperty("bindState", bind);
        });

        on("MOBILEINFO_QUERY", (r, out) -> {
            State.User u = userByMobile(r.s("mobile"));
            if (u == null) {
                throw new Fail(NO_ACCOUNT, "no account " + r.s("mobile"));
            }
            out.addProperty("nickName", nz(u.name));
            out.addProperty("userIcon", state.url(u.icon));
        });

        on("BINDTOKEN", (r, out) -> {
            State.User u = r.i("targetId") != 0 ? target(r, "targetId", null) : caller(r);
            String mt = r.s("mobileToken");
            String st = r.s("simToken");
            if (empty(mt) && empty(st)) {
                throw new Fail(FAIL, "mobileToken or simToken is needed");
            }
            if (u.mobileToken != null && !u.mobileToken.equals(mt)) {
                throw new Fail(ACCOUNT_OTHER_DEVICE, "account bound to another device");
            }
            if (u.simToken != null && !u.simToken.equals(st)) {
                throw new Fail(BINDING_MISMATCH, "account bound to another SIM card");
            }
            if (boundElsewhere(u, mt, null) != null) {
                throw new Fail(DEVICE_BOUND, "device bound to another account");
            }
            if (boundElsewhere(u, null, st) != null) {
                throw new Fail(SIM_BOUND, "SIM card bound to another account");
            }
            // A token the phone did not give (e.g. no IMEI) is not part of the binding.
            u.mobileToken = empty(mt) ? null : mt;
            u.simToken = empty(st) ? null : st;
        });

        on("UPDATEPWD", (r, out) -> {
            State.User me = caller(r);
            String old = r.s("oldPassword");
            String nw = r.s("newPassword");
            if (old == null || !state.keyOf(me).equalsIgnoreCase(old.trim())) {
                throw new Fail(FAIL, "old password wrong");
            }
            if (nw == null || !nw.trim().matches("[0-9a-fA-F]{32}")) {
                throw new Fail(FAIL, "newPassword must be MD5 hex");
            }
            me.passwordMd5 = nw.trim().toLowerCase();
            me.firstLogin = false;
        });

        on("INITMAININFO", (r, out) -> {
            State.User me = caller(r);
            int unreadCheck = 0;
            for (AppData.CheckInfo c : state.app.checkInfos) {
                AppData.Receipt rc = c.receipts.get(me.userId);
                if (rc != null && !rc.deleted && rc.infoState == 1) {
                    unreadCheck++;
                }
            }
            int unreadManager = 0;
            for (AppData.Application a : state.app.applications) {
                if (a.managers.contains(me.userId) && !a.readBy.contains(me.userId)
                        && !a.deletedBy.contains(me.userId)) {
                    unreadManager++;
                }
            }
            out.addProperty("unReadCheckNum", unreadCheck);
            out.addProperty("unReadManagerNum", unreadManager);
            out.addProperty("isStop", state.app.isStop);
            out.addProperty("remarks", state.app.isStop == 1 ? nz(state.app.remarks) : cnkiRemarks(me.userId));
            JsonArray sections = new JsonArray();
            for (AppData.Section s : state.app.sections) {
                JsonObject o = new JsonObject();
                o.addProperty("sectionId", s.sectionId);
                o.addProperty("sectionTitle", nz(s.sectionTitle));
                o.addProperty("sectionIcon", s.sectionIcon == null ? null : state.url(s.sectionIcon));
                o.addProperty("remarks", nz(s.remarks));
                JsonObject link = new JsonObject();
                link.addProperty("appUrl", state.url(s.appUrl));
                o.add("linkInfo", link);
                sections.add(o);
            }
            out.add("sectionList", sections);
        });

        on("GETCURRENTVERSION", (r, out) -> {
            AppData.Version v = state.app.version;
            JsonObject o = new JsonObject();
            o.addProperty("appName", nz(v.appName));
            o.addProperty("coreVersionCode", nz(v.coreVersionCode));
            o.addProperty("versionCode", nz(v.versionCode));
            o.addProperty("downloadUrl", state.url(v.downloadUrl));
            o.addProperty("customInfo", nz(v.customInfo));
            o.addProperty("uploadDate", nz(v.uploadDate));
            o.addProperty("updateLog", nz(v.updateLog));
            out.add("versionInfo", o);
        });

        on("CANDISSOLVEGROUP", (r, out) -> {
            int gid = r.i("groupId");
            if (state.group(gid) == null) {
                throw new Fail(FAIL, "no group " + gid);
            }
            Integer kind = state.app.groupKinds.get(gid);
            out.addProperty("isDissolution", kind == null || (kind != 2 && kind != 3) ? 1 : kind);
        });
    }

    // ---------------------------------------------------------------- units, members, profiles

    private static final Comparator<State.Unit> UNIT_ORDER = (a, b) -> a.weight != b.weight
            ? Integer.compare(a.weight, b.weight) : Integer.compare(a.unitId, b.unitId);
    private static final Comparator<State.Depart> DEPART_ORDER = (a, b) -> a.weight != b.weight
            ? Integer.compare(a.weight, b.weight) : Integer.compare(a.departId, b.departId);

    private JsonObject personInfo(State.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.appUserId);
        d.addProperty("chatId", u.userId);
        d.addProperty("userIcon", state.url(u.icon));
        d.addProperty("realName", nz(u.realName));
        d.addProperty("nickName", nz(u.name));
        d.addProperty("gender", u.gender);
        d.addProperty("work", nz(u.work));
        d.addProperty("unit", unitName(state, u.unitId));
        d.addProperty("unitId", u.unitId);
        d.addProperty("department", departName(state, u.departmentId));
        d.addProperty("departmentId", u.departmentId);
        d.addProperty("tel", nz(u.tel));
        d.add("mobile", strArr(mobilesOf(u)));
        d.addProperty("weight", u.level);
        d.addProperty("userStatus", u.state);
        d.addProperty("isBindToken", bound(u) ? 1 : 0);
        d.addProperty("isManager", u.isManager);
        return d;
    }

    private JsonObject memberRow(State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.appUserId);
        o.addProperty("chatId", u.userId);
        o.addProperty("nickname", nz(u.name));
        o.addProperty("role", u.isManager);
        o.addProperty("userIcon", state.url(u.icon));
        o.addProperty("unit", unitName(state, u.unitId));
        o.addProperty("department", departName(state, u.departmentId));
        List<String> m = mobilesOf(u);
        o.addProperty("mobile", m.isEmpty() ? "" : m.get(0));
        o.addProperty("unitId", u.unitId);
        o.addProperty("departmentId", u.departmentId);
        o.addProperty("weight", u.level);
        return o;
    }

    /** Applies profile values (null / 0 = unchanged); returns whether the IM name or icon changed. */
    private boolean applyProfile(State.User u, String nickName, int gender, String work, int weight, String tel,
            List<String> mobiles, int departmentId, String icon) throws Fail {
        boolean imChanged = false;
        if (!empty(nickName) && !nickName.equals(u.name)) {
            u.name = nickName.trim();
            imChanged = true;
        }
        if (!empty(icon) && !icon.equals(u.icon)) {
            u.icon = icon.trim();
            imChanged = true;
        }
        if (gender == 1 || gender == 2) {
            u.gender = gender;
        }
        if (work != null) {
            u.work = work.trim();
        }
        if (weight > 0) {
            u.level = weight;
        }
        if (tel != null) {
            u.tel = tel.trim();
        }
        if (mobiles != null) {
            List<String> m = cleanMobiles(mobiles);
            if (!m.isEmpty()) {
                u.mobiles = m;
                u.phone = m.get(0);
            }
        }
        if (departmentId != 0 && departmentId != u.departmentId) {
            State.Unit unit = unitOfDepart(state, departmentId);
            if (unit == null) {
                throw new Fail(FAIL, "no department " + departmentId);
            }
            u.departmentId = departmentId;
            u.unitId = unit.unitId;
        }
        return imChanged;
    }

    private void registerManageCmds() {
        on("GETUNITSDEPARTS", (r, out) -> {
            List<State.Unit> units = new ArrayList<>(state.units);
            Collections.sort(units, UNIT_ORDER);
            Set<Integer> managed = new LinkedHashSet<>();
            for (State.User u : state.users.values()) {
                if (u.isManager == 4 && u.departmentId != 0) {
                    managed.add(u.departmentId);
                }
            }
            JsonArray datas = new JsonArray();
            for (State.Unit u : units) {
                JsonObject uo = new JsonObject();
                uo.addProperty("unitId", u.unitId);
                uo.addProperty("unit", nz(u.unit));
                uo.addProperty("weight", u.weight);
                List<State.Depart> deps = new ArrayList<>(u.departs);
                Collections.sort(deps, DEPART_ORDER);
                JsonArray da = new JsonArray();
                for (State.Depart d : deps) {
                    JsonObject dob = new JsonObject();
                    dob.addProperty("departId", d.departId);
                    dob.addProperty("department", nz(d.department));
                    dob.addProperty("weight", d.weight);
                    JsonArray admins = new JsonArray();
                    for (int a : d.adminIds) {
                        admins.add(a);
                    }
                    dob.add("adminIds", admins);
                    da.add(dob);
                }
                uo.add("departs", da);
                datas.add(uo);
            }
            out.add("datas", datas);
            JsonArray dl = new JsonArray();
            for (int d : managed) {
                dl.add(d);
            }
            out.add("departmentList", dl);
        });

        on("GETMEMBERLIST", (r, out) -> {
            int unitId = r.i("unitId");
            List<Integer> deps = r.ints("departmentId");
            List<State.User> list = new ArrayList<>();
            for (State.User u : state.users.values()) {
                if (u.isManager == 1) {
                    continue; // system administrators are not people of the address book
                }
                if (unitId != 0 && u.unitId != unitId) {
                    continue;
                }
                if (!deps.isEmpty() && !deps.contains(u.departmentId)) {
                    continue;
                }
                list.add(u);
            }
            Collections.sort(list, (a, b) -> {
                int c = UNIT_ORDER.compare(orUnit(a.unitId), orUnit(b.unitId));
                if (c == 0) {
                    c = Integer.compare(a.level, b.level);
                }
                return c != 0 ? c : Integer.compare(a.appUserId, b.appUserId);
            });
            JsonArray a = new JsonArray();
            for (State.User u : list) {
                a.add(memberRow(u));
            }
            out.add("datas", a);
        });

        on("GETWORKLIST", (r, out) -> {
            int unitId = r.i("unitId");
            Set<String> works = new LinkedHashSet<>(state.app.works);
            for (State.User u : state.users.values()) {
                if ((unitId == 0 || u.unitId == unitId) && !empty(u.work)) {
                    works.add(u.work);
                }
            }
            out.add("Works", strArr(new ArrayList<>(works)));
        });

        on("USERINFO_QUERY", (r, out) -> {
            State.User u = target(r, "targetId", "chatId");
            out.add("data", personInfo(u));
        });

        on("UPDATEUSERICON", (r, out) -> {
            State.User me = caller(r);
            State.User u = r.i("targetId") != 0 ? target(r, "targetId", null) : me;
            if (u != me) {
                requireUserManager(me);
            }
            String icon = r.s("userIcon");
            if (empty(icon)) {
                throw new Fail(FAIL, "userIcon missing");
            }
            u.icon = icon.trim();
            pushImProfile(r, u);
            pushDirectoryChange(r, u);
        });

        on("UPDATEUSERINFO", (r, out) -> {
            State.User me = caller(r);
            State.User u = r.i("targetId") != 0 ? target(r, "targetId", null) : me;
            if (me.isManager == 2) {
                boolean im = applyProfile(u, r.s("nickName"), r.i("gender"), r.s("work"), r.i("weight"), r.s("tel"),
                        r.strings("mobile"), r.i("departmentId"), r.s("userIcon"));
                if (im) {
                    pushImProfile(r, u);
                }
                if (u != me) {
                    push(r, me.userId, u.userId, PUSH_INFO_BY_MANAGER,
                            notifyJson(0, u.appUserId, u.userId, "个人资料被管理员修改", ""));
                }
                pushDirectoryChange(r, u);
                return;
            }
            if (u != me) {
                throw new Fail(FAIL, "only a user manager may change another user");
            }
            // Everybody else applies; a user manager decides in the message centre.
            AppData.Application a = new AppData.Application();
            String nick = r.s("nickName");
            if (!empty(nick) && !nick.trim().equals(u.name)) {
                a.nickName = nick.trim();
            }
            int gender = r.i("gender");
            if ((gender == 1 || gender == 2) && gender != u.gender) {
                a.gender = gender;
            }
            String work = r.s("work");
            if (work != null && !work.trim().equals(nz(u.work))) {
                a.work = work.trim();
            }
            if (r.i("weight") > 0 && r.i("weight") != u.level) {
                a.weight = r.i("weight");
            }
            String tel = r.s("tel");
            if (tel != null && !tel.trim().equals(nz(u.tel))) {
                a.tel = tel.trim();
            }
            List<String> mobiles = cleanMobiles(r.strings("mobile"));
            if (!mobiles.isEmpty() && !mobiles.equals(mobilesOf(u))) {
                a.mobiles = mobiles;
            }
            if (a.nickName == null && a.gender == 0 && a.work == null && a.weight == 0 && a.tel == null
                    && a.mobiles == null) {
                return; // nothing differs from the stored profile
            }
            a.messageId = state.app.newMessageId();
            a.userId = u.userId;
            a.time = System.currentTimeMillis();
            for (State.User m : state.users.values()) {
                if (m.isManager == 2 && m != u) {
                    a.managers.add(m.userId);
                }
            }
            state.app.applications.add(a);
            String content = notifyJson(0, u.appUserId, u.userId, personName(u) + "申请修改个人资料", "1");
            for (int m : a.managers) {
                push(r, u.userId, m, PUSH_APPLICATION, content);
            }
        });

        // ---- user management (user manager, isManager 2)
        on("CREATEUSER", (r, out) -> {
            State.User me = caller(r);
            requireUserManager(me);
            String login = r.s("loginName");
            if (empty(login)) {
                throw new Fail(FAIL, "loginName missing");
            }
            login = login.trim();
            if (userByMobile(login) != null) {
                throw new Fail(USER_EXISTS, "user " + login + " exists");
            }
            int departmentId = r.i("departmentId");
            int unitId = r.i("unitId");
            State.Unit unit = departmentId != 0 ? unitOfDepart(state, departmentId) : unit(state, unitId);
            if (unit == null || (unitId != 0 && unit.unitId != unitId)) {
                throw new Fail(FAIL, "unit " + unitId + " / department " + departmentId + " unknown");
            }
            State.User u = new State.User();
            int appId = 0;
            for (State.User x : state.users.values()) {
                appId = Math.max(appId, x.appUserId);
            }
            u.appUserId = appId + 1;
            u.loginName = login;
            u.password = DEFAULT_PASSWORD;
            u.firstLogin = true;
            u.realName = nz(r.s("realName")).trim();
            u.name = empty(r.s("nickName")) ? u.realName : r.s("nickName").trim();
            u.icon = nz(r.s("userIcon")).trim();
            u.unitId = unit.unitId;
            u.departmentId = departmentId;
            u.gender = r.i("gender") == 2 ? 2 : 1;
            u.work = nz(r.s("work")).trim();
            List<String> mobiles = cleanMobiles(r.strings("mobile"));
            if (!mobiles.contains(login)) {
                mobiles.add(0, login);
            }
            u.mobiles = mobiles;
            u.phone = mobiles.get(0);
            u.tel = nz(r.s("tel")).trim();
            u.level = r.i("weight");
            int role = r.i("role");
            u.isManager = role == 2 || role == 3 || role == 4 ? role : 5;
            u.state = 1;
            u.signature = "";
            state.addUser(u);
            pushDirectoryChange(r, u);
        });

        on("RESETPWD", (r, out) -> {
            State.User me = caller(r);
            requireUserManager(me);
            State.User u = target(r, "targetId", "chatId");
            u.password = DEFAULT_PASSWORD;
            u.passwordMd5 = null;
            u.firstLogin = true;
            pushOnline(r, me.userId, u.userId, PUSH_PWD_RESET, notifyJson(0, u.appUserId, u.userId, "密码被重置", ""));
        });

        on("UPDATEAUTHORITY", (r, out) -> {
            State.User me = caller(r);
            requireUserManager(me);
            State.User u = target(r, "targetId", "chatId");
            int option = r.i("option");
            if (option != 3 && option != 4 && option != 5) {
                throw new Fail(FAIL, "option must be 3, 4 or 5");
            }
            for (State.User x : state.users.values()) {
                if (x == u || x.state == 4) {
                    continue;
                }
                if ((option == 3 && x.isManager == 3 && x.unitId == u.unitId)
                        || (option == 4 && x.isManager == 4 && x.departmentId == u.departmentId)) {
                    throw new Fail(AUTHORITY_EXISTS, personName(x) + " already holds that role");
                }
            }
            u.isManager = option;
            String content = notifyJson(option, u.appUserId, u.userId, "检务管理权限被修改", "");
            push(r, me.userId, u.userId, PUSH_AUTHORITY, content);
            // Everybody else online drops cached member lists (opt > 0: no profile reload).
            for (int o : hub.onlineUsers()) {
                if (o != u.userId) {
                    r.pushes.add(new Push(o, Frames.customPush(state.nextId(), me.userId, o, PUSH_AUTHORITY, content,
                            System.currentTimeMillis()), true));
                }
            }
        });

        on("STOPACCOUNT", (r, out) -> {
            State.User me = caller(r);
            requireUserManager(me);
            State.User u = target(r, "targetId", "chatId");
            int option = r.i("option");
            switch (option) {
                case 1:
                    if (u.state == 4) {
                        // Report released: the lost device's binding goes, the next phone binds anew.
                        u.mobileToken = null;
                        u.simToken = null;
                    }
                    u.state = 1;
                    u.stopOption = 0;
                    break;
                case 2:
                case 3:
                    u.state = 2;
                    u.stopOption = option;
                    pushOnline(r, me.userId, u.userId, PUSH_STOPPED, notifyJson(option, u.appUserId, u.userId,
                            "当前账号已被停用", ""));
                    break;
                case 4:
                    u.state = 4;
                    u.stopOption = 0;
                    pushOnline(r, me.userId, u.userId, PUSH_LOST, notifyJson(option, u.appUserId, u.userId,
                            "当前账号已被挂失", ""));
                    break;
                default:
                    throw new Fail(FAIL, "option must be 1 to 4");
            }
        });

        // ---- message centre (profile-change applications)
        on("MESSAGECENTERLIST", (r, out) -> {
            State.User me = caller(r);
            List<AppData.Application> list = new ArrayList<>();
            for (AppData.Application a : state.app.applications) {
                if (a.managers.contains(me.userId) && !a.deletedBy.contains(me.userId)) {
                    list.add(a);
                }
            }
            Collections.sort(list, (a, b) -> a.time != b.time ? Long.compare(b.time, a.time)
                    : Integer.compare(b.messageId, a.messageId));
            List<JsonObject> rows = new ArrayList<>();
            for (AppData.Application a : list) {
                State.User u = state.user(a.userId);
                JsonObject o = new JsonObject();
                o.addProperty("messageId", a.messageId);
                o.addProperty("userId", u == null ? 0 : u.appUserId);
                o.addProperty("realName", u == null ? "" : personName(u));
                o.addProperty("isRead", a.readBy.contains(me.userId) ? 2 : 1);
                o.addProperty("messageStatue", a.status);
                rows.add(o);
            }
            out.add("datas", arr(page(rows, r.i("pageNo"), r.i("pageSize"))));
        });

        on("MESSAGECENTERDETAIL", (r, out) -> {
            State.User me = caller(r);
            AppData.Application a = myApplication(r, me);
            a.readBy.add(me.userId);
            State.User u = state.user(a.userId);
            JsonObject d = new JsonObject();
            d.addProperty("userId", u == null ? 0 : u.appUserId);
            d.addProperty("nickName", nz(a.nickName));
            d.addProperty("gender", a.gender);
            d.addProperty("mobile", a.mobiles == null ? "" : String.join(",", a.mobiles));
            d.addProperty("tel", nz(a.tel));
            d.addProperty("work", nz(a.work));
            d.addProperty("messageStatus", a.status);
            out.add("datas", d);
        });

        on("MESSAGECENTERCHECK", (r, out) -> {
            State.User me = caller(r);
            requireUserManager(me);
            AppData.Application a = myApplication(r, me);
            int status = r.i("messageStatus");
            if (status != 2 && status != 3) {
                throw new Fail(FAIL, "messageStatus must be 2 or 3");
            }
            if (a.status != 1) {
                throw new Fail(FAIL, "application " + a.messageId + " already decided");
            }
            State.User u = state.user(a.userId);
            if (u == null) {
                throw new Fail(FAIL, "applicant gone");
            }
            a.status = status;
            a.decidedBy = me.userId;
            a.readBy.add(me.userId);
            if (status == 2) {
                if (applyProfile(u, a.nickName, a.gender, a.work, a.weight, a.tel, a.mobiles, 0, null)) {
                    pushImProfile(r, u);
                }
                pushDirectoryChange(r, u);
            } else {
                a.reason = nz(r.s("content"));
            }
            push(r, me.userId, u.userId, PUSH_DECISION, notifyJson(0, me.appUserId, me.userId,
                    status == 2 ? "" : a.reason, String.valueOf(status)));
        });

        on("DELETEMESSAGE", (r, out) -> {
            State.User me = caller(r);
            AppData.Application a = myApplication(r, me);
            a.deletedBy.add(me.userId);
        });
    }

    private State.Unit orUnit(int unitId) {
        State.Unit u = unit(state, unitId);
        if (u == null) {
            u = new State.Unit();
            u.unitId = unitId;
            u.weight = Integer.MAX_VALUE;
        }
        return u;
    }

    private AppData.Application myApplication(Req r, State.User me) throws Fail {
        AppData.Application a = state.app.application(r.i("messageId"));
        if (a == null || !a.managers.contains(me.userId) || a.deletedBy.contains(me.userId)) {
            throw new Fail(FAIL, "no message " + r.i("messageId") + " for user " + me.appUserId);
        }
        return a;
    }
}
