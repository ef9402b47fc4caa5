// Stand-in for the IM server, written for this project (not the original server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * IM HTTP part: POST JSON to /interface or /groupinterface, dispatched on "cmd". Every request
 * carries requestUserId, requestPassword (MD5-hex of the plain password), requestTime (seconds)
 * and token = MD5(requestPassword + requestTime); both are checked. Replies are JSON objects with
 * code (0 = success), errMsg, responseTime (ms) and the fields of the SDK's result class. Changes
 * are kept in {@link State} and announced to the users concerned by TCP pushes.
 */
class ImHttp extends JsonHttp<ImHttp.Handler> {

    /** Error codes used in replies. */
    static final int OK = 0;
    static final int FAIL = 1;
    static final int AUTH = 2;

    private final State state;
    private final Hub hub;

    ImHttp(String host, int port, State state, Hub hub) throws IOException {
        super(host, port, "stub-im-http");
        this.state = state;
        this.hub = hub;
        http.createContext("/interface", ex -> serve(ex, "interface"));
        http.createContext("/groupinterface", ex -> serve(ex, "groupinterface"));
        register();
        http.start();
    }

    // ---------------------------------------------------------------- plumbing

    interface Handler {
        void handle(Req r, JsonObject out) throws Fail;
    }

    /** One parsed request. */
    final class Req {
        final String endpoint;
        final String cmd;
        final JsonObject body;
        /** requestUserId, or the user found by requestPassword when it is 0. */
        int userId;

        Req(String endpoint, String cmd, JsonObject body) {
            this.endpoint = endpoint;
            this.cmd = cmd;
            this.body = body;
            this.userId = i("requestUserId");
        }

        boolean has(String k) {
            JsonElement e = body.get(k);
            return e != null && !e.isJsonNull();
        }

        int i(String k) {
            return has(k) ? (int) Double.parseDouble(body.get(k).getAsString().trim().isEmpty() ? "0"
                    : body.get(k).getAsString().trim()) : 0;
        }

        long l(String k) {
            return has(k) ? (long) Double.parseDouble(body.get(k).getAsString()) : 0L;
        }

        String s(String k) {
            return has(k) && body.get(k).isJsonPrimitive() ? body.get(k).getAsString() : "";
        }

        /** A JSON array of ints, or a "1,2," style string. */
        List<Integer> ints(String k) {
            List<Integer> r = new ArrayList<>();
            if (!has(k)) {
                return r;
            }
            JsonElement e = body.get(k);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    r.add(x.getAsInt());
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

        /** The calling user (requestUserId), which must exist. */
        State.User me() throws Fail {
            State.User u = state.user(userId);
            if (u == null) {
                throw new Fail(FAIL, "unknown requestUserId " + userId);
            }
            return u;
        }

        State.Group group(String key) throws Fail {
            State.Group g = state.group(i(key));
            if (g == null) {
                throw new Fail(FAIL, "no group " + i(key));
            }
            return g;
        }
    }

    private void serve(HttpExchange ex, String endpoint) throws IOException {
        JsonObject out = new JsonObject();
        try {
            String text = bodyText(ex);
            if (text.isEmpty() && ex.getRequestURI().getRawQuery() != null) {
                text = queryToJson(ex.getRequestURI().getRawQuery());
            }
            JsonObject body = jsonObject(text);
            Req r = new Req(endpoint, body.has("cmd") ? body.get("cmd").getAsString() : "", body);
            Handler h = handler(r.cmd);
            out.addProperty("code", OK);
            out.addProperty("errMsg", "");
            if (h == null) {
                throw new Fail(FAIL, "unknown cmd '" + r.cmd + "'");
            }
            synchronized (state) {
                authenticate(r);
                h.handle(r, out);
            }
            StubServer.log("http " + endpoint + " " + r.cmd + " by " + r.userId + " -> " + out.get("code"));
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("errMsg", f.getMessage());
            StubServer.log("http " + endpoint + " failed: " + f.getMessage());
        } catch (RuntimeException e) {
            out = new JsonObject();
            out.addProperty("code", FAIL);
            out.addProperty("errMsg", "bad request: " + e);
            StubServer.log("http " + endpoint + " bad request: " + e);
        }
        replyJson(ex, out);
    }

    /** Fallback for GET-style calls: a=1&b=2 as a flat JSON object of strings. */
    private static String queryToJson(String q) {
        JsonObject o = new JsonObject();
        for (String p : q.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                o.addProperty(java.net.URLDecoder.decode(p.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return o.toString();
    }

    /**
     * token must be MD5(requestPassword + requestTime) and requestPassword the MD5 of the user's
     * password, and requestUserId the user it belongs to. When requestUserId is 0 (not
     * set by the caller), the one user whose password matches becomes the caller.
     */
    private void authenticate(Req r) throws Fail {
        String pw = r.s("requestPassword");
        String time = r.has("requestTime") ? r.body.get("requestTime").getAsString() : "";
        if (!State.md5(pw + time).equalsIgnoreCase(r.s("token"))) {
            throw new Fail(AUTH, "token does not match requestPassword + requestTime");
        }
        if (r.userId == 0) {
            State.User found = null;
            for (State.User u : state.users.values()) {
                if (state.checkKey(u.userId, pw)) {
                    if (found != null) {
                        throw new Fail(AUTH, "requestUserId missing and requestPassword is not unique");
                    }
                    found = u;
                }
            }
            if (found == null) {
                throw new Fail(AUTH, "requestUserId missing and requestPassword matches nobody");
            }
            r.userId = found.userId;
            return;
        }
        if (state.checkKey(r.userId, pw)) {
            return;
        }
        throw new Fail(AUTH, "requestPassword does not match user " + r.userId);
    }

    // ---------------------------------------------------------------- JSON shapes

    private JsonObject userJson(State.User u, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userName", u.name);
        o.addProperty("userIcon", state.url(u.icon));
        o.addProperty("userLoginName", u.loginName);
        o.addProperty("loginName", u.loginName);
        o.addProperty("otherId", u.appUserId);
        o.addProperty("sex", u.gender);
        o.addProperty("age", u.age);
        o.addProperty("signature", u.signature == null ? "" : u.signature);
        State.Friend f = state.friend(viewer, u.userId);
        o.addProperty("isFriend", f != null);
        o.addProperty("remarkName", f == null ? "" : f.remarkName);
        return o;
    }

    private JsonObject groupJson(State.Group g, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", g.groupId);
        o.addProperty("groupName", g.groupName);
        o.addProperty("groupIcon", state.url(g.groupIcon));
        o.addProperty("groupIntroduce", g.groupIntroduce == null ? "" : g.groupIntroduce);
        o.addProperty("groupType", g.groupType);
        o.addProperty("isGroup", g.groupType);
        o.addProperty("managerId", g.managerId);
        o.addProperty("memberCount", g.members.size());
        o.addProperty("isShield", state.groupShield(viewer, g.groupId));
        o.addProperty("createTime", g.createTime);
        return o;
    }

    private JsonArray ids(List<Integer> list) {
        JsonArray a = new JsonArray();
        for (int i : list) {
            a.add(i);
        }
        return a;
    }

    private JsonObject recordJson(State.ChatRecord c) {
        JsonObject o = new JsonObject();
        o.addProperty("messageId", c.messageId);
        o.addProperty("sourceId", c.sourceId);
        o.addProperty("targetId", c.targetId);
        o.addProperty("groupId", c.groupId);
        o.addProperty("sendTime", c.sendTime);
        o.addProperty("messageContent", c.content);
        o.addProperty("messageFormat", c.format);
        return o;
    }

    /** One page of records (newest first): pageNo from 1 (0 = 1), pageSize 0 = all. */
    private JsonArray page(List<State.ChatRecord> list, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            pageSize = Math.max(list.size(), 1);
        }
        if (pageNo <= 0) {
            pageNo = 1;
        }
        JsonArray a = new JsonArray();
        int from = (pageNo - 1) * pageSize;
        for (int i = from; i < list.size() && i < from + pageSize; i++) {
            a.add(recordJson(list.get(i)));
        }
        return a;
    }

    private long now() {
        return System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- cmds

    private void register() {
        registerUserCmds();
        registerGroupCmds();
    }

    private void registerUserCmds() {
        // ---- friends
        on("GET_FRIENDS", (r, out) -> {
            State.User me = r.me();
            JsonArray a = new JsonArray();
            for (State.Friend f : state.friendsOf(me.userId)) {
                State.User u = state.user(f.friendId);
                if (u != null) {
                    a.add(userJson(u, me.userId));
                }
            }
            out.add("datas", a);
        });

        on("ADD_FRIEND", (r, out) -> {
            State.User me = r.me();
            int fid = r.i("friendId");
            if (state.user(fid) == null || fid == me.userId) {
                throw new Fail(FAIL, "no such user " + fid);
            }
            if (state.areFriends(me.userId, fid)) {
                return;
            }
            String content = r.s("content");
            State.Pending p = state.addPending("friend", me.userId, fid, 0, content);
            hub.push(fid, Frames.addFriend(p.requestId, me.userId, fid, content, p.time));
        });

        on("ALLOW_ADD_FRIEND", (r, out) -> {
            State.User me = r.me();
            int asker = r.i("friendId");
            int status = r.i("status");
            if (state.user(asker) == null) {
                throw new Fail(FAIL, "no such user " + asker);
            }
            state.takePending("friend", asker, me.userId, 0);
            if (status == 1) {
                state.addFriendPair(me.userId, asker);
            }
            if (status == 1 || status == 2) {
                // 3 = ignore: the asker is not told.
                hub.push(asker, Frames.addFriendResult(state.nextId(), status, asker, me.userId, r.s("content"),
                        now()));
            }
        });

        on("DELETE_FRIENDS", (r, out) -> {
            State.User me = r.me();
            for (int fid : r.ints("friendIds")) {
                if (state.removeFriendPair(me.userId, fid)) {
                    long t = now();
                    hub.push(fid, Frames.deleteFriend(state.nextId(), me.userId, fid, t));
                    hub.push(me.userId, Frames.deleteFriend(state.nextId(), me.userId, fid, t));
                }
            }
        });

        on("UPDATE_FRIEND_REMARK", (r, out) -> {
            // UpdateFriendRemarkRequest carries no fields of its own; a friendId and remarkName are
            // applied when a caller sends them.
            State.User me = r.me();
            int fid = r.i("friendId");
            if (!r.has("friendId") || !r.has("remarkName")) {
                throw new Fail(FAIL, "friendId and remarkName are needed");
            }
            State.Friend f = state.friend(me.userId, fid);
            if (f == null) {
                throw new Fail(FAIL, fid + " is not a friend");
            }
            f.remarkName = r.s("remarkName");
            hub.push(me.userId, Frames.friendRemark(state.nextId(), fid, f.remarkName));
        });

        on("SHIELD_FRIEND_MESSAGE", (r, out) -> {
            State.User me = r.me();
            int fid = r.i("friendId");
            State.Friend f = state.friend(me.userId, fid);
            if (f == null) {
                throw new Fail(FAIL, fid + " is not a friend");
            }
            f.shield = (short) (r.i("isShield") == 1 ? 1 : 0);
            // off goes out as 2, as the app sends it: the SDK keeps its shield when told 0 (unknown)
            hub.push(me.userId, Frames.friendShield(state.nextId(), fid, f.shield == 1 ? f.shield : 2));
        });

        // ---- users
        on("GET_USER_INFO", (r, out) -> {
            State.User me = r.me();
            int uid = r.has("userId") && r.i("userId") != 0 ? r.i("userId") : me.userId;
            State.User u = state.user(uid);
            if (u == null) {
                throw new Fail(FAIL, "no such user " + uid);
            }
            JsonObject o = userJson(u, me.userId);
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
            out.add("userInfo", o);
        });

        on("SEARCH_USERS", (r, out) -> {
            State.User me = r.me();
            String key = r.s("searchKey");
            if (key.isEmpty()) {
                key = r.s("key");
            }
            if (key.isEmpty()) {
                key = r.s("param");
            }
            JsonArray a = new JsonArray();
            for (State.User u : state.searchUsers(key)) {
                a.add(userJson(u, me.userId));
            }
            out.add("datas", a);
        });

        on("UPDATE_PASSWORD", (r, out) -> {
            State.User me = r.me();
            String md5 = r.s("password");
            if (md5.isEmpty()) {
                throw new Fail(FAIL, "empty password");
            }
            me.passwordMd5 = md5.toLowerCase();
        });

        Handler updateUser = (r, out) -> {
            State.User me = r.me();
            String name = r.s("userName");
            String icon = r.s("userIcon");
            if (!name.isEmpty()) {
                me.name = name;
            }
            if (!icon.isEmpty()) {
                me.icon = icon;
            }
            long t = now();
            List<Integer> told = new ArrayList<>();
            for (State.Friend f : state.friendsOf(me.userId)) {
                told.add(f.friendId);
            }
            for (State.Group g : state.groupsOf(me.userId)) {
                for (int m : g.memberIds()) {
                    if (!told.contains(m) && m != me.userId) {
                        told.add(m);
                    }
                }
            }
            for (int u : told) {
                hub.push(u, Frames.userInfoUpdate(state.nextId(), me.userId, me.name, state.url(me.icon), u, t));
            }
        };
        on("UPDATE_USER_INFO", updateUser);
        on("UPDATE_USER_NAME_ICON", updateUser);

        // ---- history
        on("GET_SINGLE_HISTORY_RECORD", (r, out) -> {
            State.User me = r.me();
            List<State.ChatRecord> list = state.singleHistory(me.userId, r.i("targetId"), r.l("startTime"));
            out.add("messageList", page(list, r.i("pageNo"), r.i("pageSize")));
        });
    }

    private void registerGroupCmds() {
        on("ON_CREATE_GROUP", (r, out) -> {
            State.User me = r.me();
            String name = r.s("groupName");
            if (name.isEmpty()) {
                throw new Fail(FAIL, "empty groupName");
            }
            int type = r.i("isDisGroup");
            State.Group g = state.createGroup(me.userId, name, r.s("groupIcon"), r.s("groupIntroduce"),
                    type == 0 ? 2 : type);
            for (int u : r.ints("users")) {
                state.addMember(g.groupId, u);
            }
            // The members' phones learn of the new group by its info (0x0343), as after a 0x0341.
            for (int m : g.memberIds()) {
                hub.push(m, Frames.groupInfoExtra(state.nextId(), g.groupId, g.groupType,
                        state.groupShield(m, g.groupId), g.groupName, state.url(g.groupIcon)));
            }
            out.addProperty("groupId", g.groupId);
        });

        on("ON_GET_GROUP_MEMBER_INFO", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            out.addProperty("groupId", g.groupId);
            out.addProperty("groupName", g.groupName);
            out.addProperty("groupIcon", state.url(g.groupIcon));
            out.addProperty("groupIntroduce", g.groupIntroduce == null ? "" : g.groupIntroduce);
            out.addProperty("groupType", g.groupType);
            out.addProperty("isShield", state.groupShield(me.userId, g.groupId));
            out.add("managerIds", ids(g.managerIds()));
            JsonArray members = new JsonArray();
            for (State.Member m : g.members.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", m.userId);
                o.addProperty("role", m.role);
                o.addProperty("remarkName", m.remarkName);
                o.addProperty("joinGroupTime", m.joinTime);
                members.add(o);
            }
            out.add("members", members);
        });

        on("ON_GET_GROUP_INFO", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            out.addProperty("isMembers", String.valueOf(g.isMember(me.userId)));
            JsonObject gi = groupJson(g, me.userId);
            gi.add("managerIds", ids(g.managerIds()));
            out.add("groupInfo", gi);
        });

        Handler ownGroups = (r, out) -> {
            State.User me = r.me();
            int type = r.i("isGroup");
            JsonArray a = new JsonArray();
            for (State.Group g : state.groupsOf(me.userId)) {
                if (type == 0 || g.groupType == type) {
                    a.add(groupJson(g, me.userId));
                }
            }
            if (type == 0 || type == 3) {
                java.util.Set<Integer> saved = state.savedChatRooms.get(me.userId);
                if (saved != null) {
                    for (int gid : saved) {
                        State.Group g = state.group(gid);
                        if (g != null && !g.isMember(me.userId)) {
                            a.add(groupJson(g, me.userId));
                        }
                    }
                }
            }
            out.add("datas", a);
        };
        on("GET_OWN_GROUP", ownGroups);

        on("ON_GET_ALL_GROUP_LIST", (r, out) -> {
            State.User me = r.me();
            int type = r.i("groupType");
            JsonArray a = new JsonArray();
            for (State.Group g : state.groups.values()) {
                if (type == 0 || g.groupType == type) {
                    a.add(groupJson(g, me.userId));
                }
            }
            out.add("groupInfoArray", a);
        });

        on("ON_SAVE_GROUP_TO_LIST", (r, out) -> {
            // SaveChatRoomToListRequest sends no groupId (groupType 3 and appId only); a sent
            // groupId toggles that chat room in the caller's list.
            State.User me = r.me();
            if (!r.has("groupId")) {
                throw new Fail(FAIL, "groupId is needed");
            }
            State.Group g = r.group("groupId");
            java.util.Set<Integer> saved = state.savedChatRooms.get(me.userId);
            if (saved == null) {
                saved = new java.util.LinkedHashSet<>();
                state.savedChatRooms.put(me.userId, saved);
            }
            if (!saved.add(g.groupId)) {
                saved.remove(g.groupId);
            }
        });

        on("ON_JOIN_GROUP", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            String content = r.s("content");
            int requestType = r.i("requestType");
            long t = now();
            if (requestType == 2) {
                // The caller applies; every manager decides.
                if (g.isMember(me.userId)) {
                    throw new Fail(FAIL, "already a member");
                }
                for (int m : g.managerIds()) {
                    State.Pending p = state.addPending("apply", me.userId, m, g.groupId, content);
                    hub.push(m, Frames.addGroupMember(p.requestId, 2, g.groupId, me.userId, m, content, t));
                }
                return;
            }
            // requestType 1: the caller invites "users".
            if (!g.isMember(me.userId)) {
                throw new Fail(FAIL, "only members may invite");
            }
            List<Integer> users = r.ints("users");
            if (g.groupType == 1) {
                // Discussion groups have no owner who decides: invited users join at once.
                List<Integer> added = new ArrayList<>();
                for (int u : users) {
                    if (state.addMember(g.groupId, u)) {
                        added.add(u);
                    }
                }
                for (int u : added) {
                    announceJoin(g, u, me.userId, content, 0x0311);
                }
                return;
            }
            for (int u : users) {
                if (state.user(u) == null || g.isMember(u)) {
                    continue;
                }
                State.Pending p = state.addPending("invite", me.userId, u, g.groupId, content);
                hub.push(u, Frames.addGroupMember(p.requestId, 1, g.groupId, me.userId, u, content, t));
            }
        });

        on("ON_ALLOW_USER_INVITED_GROUP", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            int status = r.i("status");
            State.Pending p = state.takePending("invite", 0, me.userId, g.groupId);
            if (g.isMember(me.userId)) {
                throw new Fail(FAIL, "already a member");
            }
            int inviter = p == null ? g.managerId : p.fromUserId;
            if (status == 1) {
                state.addMember(g.groupId, me.userId);
                announceJoin(g, me.userId, inviter, r.s("content"), 0x0311);
            } else if (status == 2) {
                List<Integer> told = new ArrayList<>(g.managerIds());
                if (!told.contains(inviter)) {
                    told.add(inviter);
                }
                long t = now();
                for (int u : told) {
                    hub.push(u, Frames.invitedDecision(state.nextId(), g.groupId, me.userId, g.managerId, status,
                            inviter, r.s("content"), t, g.groupType));
                }
            }
        });

        on("ON_ALLOW_USER_ADD_GROUP", (r, out) -> {
            State.Group g = r.group("groupId");
            int applicant = r.i("userId");
            int manager = r.i("managerId");
            int status = r.i("status");
            if (!g.managerIds().contains(manager)) {
                throw new Fail(FAIL, manager + " does not manage group " + g.groupId);
            }
            if (state.user(applicant) == null) {
                throw new Fail(FAIL, "no such user " + applicant);
            }
            // Drop this application at every manager.
            while (state.takePending("apply", applicant, 0, g.groupId) != null) {
                // keep removing
            }
            if (g.isMember(applicant)) {
                throw new Fail(FAIL, "already a member");
            }
            long t = now();
            if (status == 1) {
                state.addMember(g.groupId, applicant);
                announceJoin(g, applicant, manager, r.s("content"), 0x0313);
            } else if (status == 2) {
                hub.push(applicant, Frames.appliedDecision(state.nextId(), g.groupId, applicant, manager, status,
                        applicant, r.s("content"), t));
            }
        });

        on("ON_DELETE_GROUP_MEMBER", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            if (!g.managerIds().contains(me.userId)) {
                throw new Fail(FAIL, "only managers may remove members");
            }
            long t = now();
            for (int u : r.ints("users")) {
                if (u == me.userId || !g.isMember(u)) {
                    continue;
                }
                List<Integer> told = g.memberIds();
                state.removeMember(g.groupId, u, 0);
                for (int m : told) {
                    hub.push(m, Frames.deleteGroupMember(state.nextId(), 1, g.groupId, me.userId, u, t));
                }
            }
        });

        on("ON_QUIT_GROUP_BY_OWN", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            if (!g.isMember(me.userId)) {
                throw new Fail(FAIL, "not a member");
            }
            long t = now();
            int newManager = r.i("newManagerId");
            if (g.managerId == me.userId && (newManager == 0 || !g.isMember(newManager))) {
                // The owner leaves without a successor: the group is dissolved.
                List<Integer> told = g.memberIds();
                state.deleteGroup(g.groupId);
                for (int m : told) {
                    hub.push(m, Frames.deleteGroup(state.nextId(), me.userId, g.groupId, m, t));
                }
                return;
            }
            state.removeMember(g.groupId, me.userId, newManager);
            for (int m : g.memberIds()) {
                hub.push(m, Frames.deleteGroupMember(state.nextId(), 2, g.groupId, me.userId, me.userId, t));
            }
        });

        on("ON_UPDATE_GROUP_INFO", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            if (!g.isMember(me.userId) || (r.i("needManagerPower") == 1 && !g.managerIds().contains(me.userId))) {
                throw new Fail(FAIL, "not allowed to change group " + g.groupId);
            }
            String name = r.s("groupName");
            String icon = r.s("groupIcon");
            if (!name.isEmpty()) {
                g.groupName = name;
            }
            if (!icon.isEmpty()) {
                g.groupIcon = icon;
            }
            if (r.has("groupIntroduce")) {
                g.groupIntroduce = r.s("groupIntroduce");
            }
            long t = now();
            for (int m : g.memberIds()) {
                hub.push(m, Frames.modifyGroup(state.nextId(), me.userId, m, g.groupId, name,
                        icon.isEmpty() ? "" : state.url(icon), t));
            }
        });

        on("ON_UPDATE_GROUP_MEMBER_REMARK", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            State.Member m = g.members.get(me.userId);
            if (m == null) {
                throw new Fail(FAIL, "not a member");
            }
            // UpDateGroupMemberRemarkRequest carries only groupId; remarkName is applied when sent.
            if (!r.has("remarkName")) {
                throw new Fail(FAIL, "remarkName is needed");
            }
            m.remarkName = r.s("remarkName");
            for (int u : g.memberIds()) {
                hub.push(u, Frames.groupMemberRemark(state.nextId(), g.groupId, me.userId, m.remarkName));
            }
        });

        on("SHIELD_GROUP_MESSAGE", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            if (!g.isMember(me.userId)) {
                throw new Fail(FAIL, "not a member");
            }
            boolean shield = r.i("isShield") == 1;
            state.setGroupShield(me.userId, g.groupId, shield);
            // 2 = off: the SDK keeps a group's shield when a push carries 0
            hub.push(me.userId, Frames.groupShield(state.nextId(), g.groupId, (short) (shield ? 1 : 2)));
        });

        on("ON_GET_GROUP_HISTORY_RECORD", (r, out) -> {
            State.User me = r.me();
            State.Group g = r.group("groupId");
            if (!g.isMember(me.userId)) {
                throw new Fail(FAIL, "not a member");
            }
            out.add("messageList", page(state.groupHistory(g.groupId, r.l("startTime")), r.i("pageNo"),
                    r.i("pageSize")));
        });
    }

    /**
     * Tells every member (the newcomer included) that userId joined: 0x0311 for an accepted
     * invitation (managerId = owner, targetId = inviter), 0x0313 for an approved application.
     */
    private void announceJoin(State.Group g, int userId, int otherId, String content, int cmd) {
        long t = now();
        for (int m : g.memberIds()) {
            byte[] f = cmd == 0x0311
                    ? Frames.invitedDecision(state.nextId(), g.groupId, userId, g.managerId, 1, otherId, content, t,
                            g.groupType)
                    : Frames.appliedDecision(state.nextId(), g.groupId, userId, otherId, 1, userId, content, t);
            hub.push(m, f);
        }
    }
}
