// Stand-in for the app's own back end, written for this project (not the original server).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Check messages (检察信息) of the app back end: PROINFOLIST, PROINFODETAIL, DELETEPRO, SENDPRO,
 * RELAYPRO, PROFEEDBACK, PROFEEDBACKLIST, PROFEEDBACKDETAIL, DELETEPROFEEDBACK.
 *
 * <p>Receivers of SENDPRO, per target {unitId, isPush, departmentIds}: sendType 1 (all) = every
 * active person of the listed departments, sendType 2 (chosen) = the department managers
 * (isManager 4) of the listed departments; isPush 1 adds the unit's unit managers (isManager 3).
 * The sender is never a receiver. Each receiver gets push 0x7002.
 *
 * <p>Filters of PROINFOLIST, as the app's filter rows send them: received (flowType 1) proState 0
 * all, 1 unread, 2 not processed, 3 processed; sent (flowType 2) complete 0 all, 1 open (isFinish
 * 1), 2 done (isFinish 2); key =
 * text in title or content; time != 0 = only the 30 days before that time.
 */
class AppChecks {

    static final long RECENT_MS = 30L * 24 * 3600 * 1000;

    private final AppHttp h;
    private final State state;

    AppChecks(AppHttp h) {
        this.h = h;
        this.state = h.state;
    }

    private AppData data() {
        return state.app;
    }

    // ---------------------------------------------------------------- JSON shapes

    private JsonArray filesJson(List<AppData.FileInfo> files) {
        JsonArray a = new JsonArray();
        if (files != null) {
            for (AppData.FileInfo f : files) {
                JsonObject o = new JsonObject();
                o.addProperty("fileName", AppHttp.nz(f.fileName));
                o.addProperty("fileUrl", state.url(f.fileUrl));
                o.addProperty("fileSize", f.fileSize);
                a.add(o);
            }
        }
        return a;
    }

    private List<AppData.FileInfo> readFiles(AppHttp.Req r) {
        List<AppData.FileInfo> list = new ArrayList<>();
        for (JsonElement e : r.array("files")) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            AppData.FileInfo f = new AppData.FileInfo();
            f.fileName = str(o, "fileName");
            f.fileUrl = str(o, "fileUrl");
            f.fileSize = o.has("fileSize") && !o.get("fileSize").isJsonNull() ? o.get("fileSize").getAsLong() : 0L;
            if (AppHttp.empty(f.fileUrl)) {
                continue;
            }
            if (AppHttp.empty(f.fileName)) {
                String u = f.fileUrl;
                f.fileName = u.substring(u.lastIndexOf('/') + 1);
            }
            list.add(f);
        }
        return list;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private String senderName(AppData.CheckInfo c) {
        if (c.feedbackType == 4 && c.forwarderName != null) {
            return c.forwarderName;
        }
        State.User s = state.user(c.senderId);
        return s == null ? "" : AppHttp.personName(s);
    }

    private String senderIcon(AppData.CheckInfo c) {
        State.User s = state.user(c.senderId);
        return s == null ? "" : state.url(s.icon);
    }

    private static boolean matches(AppHttp.Req r, String... texts) {
        String key = r.s("key");
        if (!AppHttp.empty(key)) {
            boolean hit = false;
            for (String t : texts) {
                if (t != null && t.toLowerCase().contains(key.trim().toLowerCase())) {
                    hit = true;
                    break;
                }
            }
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    private static boolean recent(AppHttp.Req r, long time) {
        long t = r.l("time");
        return t <= 0 || (time >= t - RECENT_MS && time <= t + RECENT_MS);
    }

    private static boolean allDone(AppData.CheckInfo c) {
        for (AppData.Receipt rc : c.receipts.values()) {
            if (!AppData.processed(c, rc)) {
                return false;
            }
        }
        return true;
    }

    private AppData.CheckInfo info(int infoId) throws AppHttp.Fail {
        AppData.CheckInfo c = data().checkInfo(infoId);
        if (c == null) {
            throw new AppHttp.Fail(AppHttp.FAIL, "no check message " + infoId);
        }
        return c;
    }

    private AppData.Receipt receipt(AppData.CheckInfo c, State.User me) throws AppHttp.Fail {
        AppData.Receipt rc = c.receipts.get(me.userId);
        if (rc == null) {
            throw new AppHttp.Fail(AppHttp.FAIL, "check message " + c.infoId + " was not sent to " + me.appUserId);
        }
        return rc;
    }

    private void notifyReceivers(AppHttp.Req r, State.User from, AppData.CheckInfo c) {
        String content = AppHttp.notifyJson(0, from.appUserId, from.userId, c.title, String.valueOf(c.feedbackType));
        for (int to : c.receipts.keySet()) {
            h.push(r, from.userId, to, AppHttp.PUSH_CHECK, content);
        }
    }

    // ---------------------------------------------------------------- cmds

    void register() {
        h.on("PROINFOLIST", (r, out) -> {
            State.User me = h.caller(r);
            int flow = r.i("flowType");
            List<AppData.CheckInfo> list = new ArrayList<>(data().checkInfos);
            Collections.sort(list, (a, b) -> a.time != b.time ? Long.compare(b.time, a.time)
                    : Integer.compare(b.infoId, a.infoId));
            List<JsonObject> rows = new ArrayList<>();
            for (AppData.CheckInfo c : list) {
                if (!matches(r, c.title, c.content) || !recent(r, c.time)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                if (flow == 2) {
                    if (c.senderId != me.userId || c.senderDeleted) {
                        continue;
                    }
                    boolean done = allDone(c);
                    if (r.has("complete")) {
                        int f = r.i("complete");
                        if ((f == 1 && done) || (f == 2 && !done)) {
                            continue;
                        }
                    }
                    o.addProperty("infoState", 2);
                    o.addProperty("isFinish", done ? 2 : 1);
                } else {
                    AppData.Receipt rc = c.receipts.get(me.userId);
                    if (rc == null || rc.deleted) {
                        continue;
                    }
                    boolean done = AppData.processed(c, rc);
                    if (r.has("proState")) {
                        int f = r.i("proState");
                        if ((f == 1 && rc.infoState != 1) || (f == 2 && done) || (f == 3 && !done)) {
                            continue;
                        }
                    }
                    o.addProperty("infoState", rc.infoState);
                    o.addProperty("isFinish", done ? 2 : 1);
                }
                o.addProperty("infoId", c.infoId);
                o.addProperty("title", c.title);
                o.addProperty("time", c.time);
                o.addProperty("infoIcon", senderIcon(c));
                o.addProperty("returnType", c.feedbackType);
                o.addProperty("userName", senderName(c));
                rows.add(o);
            }
            out.add("datas", AppHttp.arr(AppHttp.page(rows, r.i("pageNo"), r.i("pageSize"))));
        });

        h.on("PROINFODETAIL", (r, out) -> {
            State.User me = h.caller(r);
            int flow = r.i("flowType");
            AppData.CheckInfo c = info(r.i("infoId"));
            JsonObject d = new JsonObject();
            JsonArray incomplete = new JsonArray();
            JsonArray complete = new JsonArray();
            String backContent = "";
            long backTime = 0;
            int infoState;
            if (flow == 2) {
                if (c.senderId != me.userId) {
                    throw new AppHttp.Fail(AppHttp.FAIL, "check message " + c.infoId + " was not sent by "
                            + me.appUserId);
                }
                // The sender's view: 3 for read-only items and 4 for forwards (nothing to open per person).
                infoState = c.feedbackType == 3 ? 3 : c.feedbackType == 4 ? 4 : 2;
                for (AppData.Receipt rc : c.receipts.values()) {
                    State.User u = state.user(rc.userId);
                    if (u == null) {
                        continue;
                    }
                    JsonObject p = new JsonObject();
                    p.addProperty("userId", u.appUserId);
                    p.addProperty("userName", AppHttp.personName(u));
                    if (!AppData.processed(c, rc)) {
                        incomplete.add(p);
                        continue;
                    }
                    AppData.Feedback f = data().feedbacks.get(rc.feedbackId);
                    p.addProperty("proFeedbackId", rc.feedbackId);
                    p.addProperty("time", rc.doneTime);
                    p.addProperty("content", f == null ? "" : AppHttp.nz(f.content));
                    p.add("files", filesJson(f == null ? null : f.files));
                    complete.add(p);
                }
            } else {
                AppData.Receipt rc = receipt(c, me);
                if (rc.infoState == 1) {
                    rc.infoState = 2;
                    rc.readTime = System.currentTimeMillis();
                    if (AppData.processed(c, rc)) {
                        rc.doneTime = rc.readTime;
                    }
                }
                infoState = rc.infoState;
                AppData.Feedback f = data().feedbacks.get(rc.feedbackId);
                if (f != null) {
                    backContent = AppHttp.nz(f.content);
                    backTime = f.time;
                }
            }
            d.addProperty("title", c.title);
            d.addProperty("role", c.role);
            d.addProperty("time", c.time);
            d.addProperty("department", AppHttp.nz(c.department));
            d.addProperty("unit", AppHttp.nz(c.unit));
            d.addProperty("content", c.content);
            JsonArray images = new JsonArray();
            for (String i : c.images) {
                images.add(state.url(i));
            }
            d.add("images", images);
            d.addProperty("infoState", infoState);
            d.addProperty("returnType", c.feedbackType);
            d.addProperty("backContent", backContent);
            d.addProperty("backTime", backTime);
            d.add("files", filesJson(c.files));
            d.add("incomplete", incomplete);
            d.add("complete", complete);
            out.add("data", d);
        });

        h.on("DELETEPRO", (r, out) -> {
            State.User me = h.caller(r);
            AppData.CheckInfo c = info(r.i("proId"));
            if (r.i("flowType") == 2) {
                if (c.senderId != me.userId) {
                    throw new AppHttp.Fail(AppHttp.FAIL, "not the sender");
                }
                c.senderDeleted = true;
            } else {
                receipt(c, me).deleted = true;
            }
        });

        h.on("SENDPRO", (r, out) -> {
            State.User me = h.caller(r);
            String title = r.s("title");
            if (AppHttp.empty(title)) {
                throw new AppHttp.Fail(AppHttp.FAIL, "title missing");
            }
            int feedbackType = r.i("feedbackType");
            if (feedbackType < 1 || feedbackType > 3) {
                throw new AppHttp.Fail(AppHttp.FAIL, "feedbackType must be 1, 2 or 3");
            }
            boolean all = r.i("sendType") == 1;
            Set<Integer> receivers = new LinkedHashSet<>();
            for (JsonElement e : r.array("targets")) {
                JsonObject t = e.getAsJsonObject();
                int unitId = t.has("unitId") ? t.get("unitId").getAsInt() : 0;
                State.Unit unit = AppHttp.unit(state, unitId);
                if (unit == null) {
                    throw new AppHttp.Fail(AppHttp.WRONG_DEPARTMENT, "no unit " + unitId);
                }
                List<Integer> deps = new ArrayList<>();
                if (t.has("departmentIds") && t.get("departmentIds").isJsonArray()) {
                    for (JsonElement x : t.getAsJsonArray("departmentIds")) {
                        int dep = x.getAsInt();
                        State.Unit du = AppHttp.unitOfDepart(state, dep);
                        if (du == null || du.unitId != unitId) {
                            throw new AppHttp.Fail(AppHttp.WRONG_DEPARTMENT, "department " + dep + " is not in unit "
                                    + unitId);
                        }
                        deps.add(dep);
                    }
                }
                boolean isPush = t.has("isPush") && t.get("isPush").getAsInt() == 1;
                for (State.User u : state.users.values()) {
                    if (u.state != 1 || u.unitId != unitId || u == me) {
                        continue;
                    }
                    boolean inDep = deps.contains(u.departmentId);
                    if ((inDep && (all || u.isManager == 4)) || (isPush && u.isManager == 3)) {
                        receivers.add(u.userId);
                    }
                }
            }
            if (receivers.isEmpty()) {
                throw new AppHttp.Fail(AppHttp.NO_RECEIVER, "nobody can receive it");
            }
            AppData.CheckInfo c = new AppData.CheckInfo();
            c.infoId = data().newInfoId();
            c.senderId = me.userId;
            c.title = title.trim();
            c.content = AppHttp.nz(r.s("content"));
            List<String> images = r.strings("images");
            if (images != null) {
                for (String i : images) {
                    if (!AppHttp.empty(i)) {
                        c.images.add(i);
                    }
                }
            }
            c.files.addAll(readFiles(r));
            c.feedbackType = feedbackType;
            c.time = System.currentTimeMillis();
            c.role = me.isManager;
            c.unit = AppHttp.unitName(state, me.unitId);
            c.department = AppHttp.departName(state, me.departmentId);
            for (int u : receivers) {
                AppData.Receipt rc = new AppData.Receipt();
                rc.userId = u;
                c.receipts.put(u, rc);
            }
            data().checkInfos.add(c);
            notifyReceivers(r, me, c);
            out.addProperty("infoId", c.infoId);
        });

        h.on("RELAYPRO", (r, out) -> {
            State.User me = h.caller(r);
            AppData.CheckInfo c = info(r.i("proId"));
            AppData.Receipt mine = receipt(c, me);
            Set<Integer> receivers = new LinkedHashSet<>();
            for (int appId : r.ints("targetIds")) {
                State.User u = state.userByAppId(appId);
                if (u != null && u != me) {
                    receivers.add(u.userId);
                }
            }
            if (receivers.isEmpty()) {
                throw new AppHttp.Fail(AppHttp.NO_RECEIVER, "nobody to forward to");
            }
            AppData.CheckInfo f = new AppData.CheckInfo();
            f.infoId = data().newInfoId();
            f.senderId = me.userId;
            f.title = c.title;
            f.content = c.content;
            f.images.addAll(c.images);
            f.files.addAll(c.files);
            f.feedbackType = 4;
            f.time = System.currentTimeMillis();
            f.role = c.role;
            f.unit = c.unit;
            f.department = c.department;
            f.relayOf = c.relayOf != 0 ? c.relayOf : c.infoId;
            f.forwarderName = AppHttp.personName(me);
            for (int u : receivers) {
                AppData.Receipt rc = new AppData.Receipt();
                rc.userId = u;
                f.receipts.put(u, rc);
            }
            data().checkInfos.add(f);
            if (mine.infoState == 1 || mine.infoState == 2) {
                if (mine.readTime == 0) {
                    mine.readTime = f.time;
                }
                mine.infoState = 4;
                mine.doneTime = f.time;
            }
            notifyReceivers(r, me, f);
            out.addProperty("infoId", f.infoId);
        });

        h.on("PROFEEDBACK", (r, out) -> {
            State.User me = h.caller(r);
            AppData.CheckInfo c = info(r.i("proId"));
            AppData.Receipt rc = receipt(c, me);
            if (c.feedbackType == 3 || c.feedbackType == 4) {
                throw new AppHttp.Fail(AppHttp.FAIL, "check message " + c.infoId + " takes no feedback");
            }
            if (rc.infoState == 3) {
                throw new AppHttp.Fail(AppHttp.FAIL, "already fed back");
            }
            String content = r.s("content");
            if (content == null && c.feedbackType == 1) {
                throw new AppHttp.Fail(AppHttp.FAIL, "feedback is required");
            }
            AppData.Feedback f = new AppData.Feedback();
            f.feedbackId = data().newFeedbackId();
            f.infoId = c.infoId;
            f.userId = me.userId;
            f.content = content;
            f.files.addAll(readFiles(r));
            f.time = System.currentTimeMillis();
            data().feedbacks.put(f.feedbackId, f);
            if (rc.readTime == 0) {
                rc.readTime = f.time;
            }
            rc.infoState = 3;
            rc.feedbackId = f.feedbackId;
            rc.doneTime = f.time;
        });

        h.on("PROFEEDBACKLIST", (r, out) -> {
            State.User me = h.caller(r);
            List<AppData.Feedback> list = new ArrayList<>();
            for (AppData.Feedback f : data().feedbacks.values()) {
                AppData.CheckInfo c = data().checkInfo(f.infoId);
                if (c == null || c.senderId != me.userId || f.deleted || f.content == null) {
                    continue;
                }
                State.User p = state.user(f.userId);
                if (!matches(r, c.title, f.content, p == null ? null : AppHttp.personName(p)) || !recent(r, f.time)) {
                    continue;
                }
                list.add(f);
            }
            Collections.sort(list, (a, b) -> a.time != b.time ? Long.compare(b.time, a.time)
                    : Integer.compare(b.feedbackId, a.feedbackId));
            List<JsonObject> rows = new ArrayList<>();
            for (AppData.Feedback f : list) {
                AppData.CheckInfo c = data().checkInfo(f.infoId);
                State.User p = state.user(f.userId);
                JsonObject o = new JsonObject();
                o.addProperty("infoId", f.feedbackId);
                o.addProperty("title", c.title);
                o.addProperty("person", p == null ? "" : AppHttp.personName(p));
                o.addProperty("unit", p == null ? "" : AppHttp.unitName(state, p.unitId));
                o.addProperty("department", p == null ? "" : AppHttp.departName(state, p.departmentId));
                o.addProperty("time", f.time);
                o.addProperty("infoState", f.read ? 2 : 1);
                rows.add(o);
            }
            out.add("datas", AppHttp.arr(AppHttp.page(rows, r.i("pageNo"), r.i("pageSize"))));
        });

        h.on("PROFEEDBACKDETAIL", (r, out) -> {
            State.User me = h.caller(r);
            AppData.Feedback f = data().feedbacks.get(r.i("infoId"));
            AppData.CheckInfo c = f == null ? null : data().checkInfo(f.infoId);
            if (c == null || (c.senderId != me.userId && f.userId != me.userId)) {
                throw new AppHttp.Fail(AppHttp.FAIL, "no feedback " + r.i("infoId") + " for " + me.appUserId);
            }
            if (c.senderId == me.userId) {
                f.read = true;
            }
            State.User p = state.user(f.userId);
            JsonObject d = new JsonObject();
            d.addProperty("title", c.title);
            d.addProperty("person", p == null ? "" : AppHttp.personName(p));
            d.addProperty("unit", p == null ? "" : AppHttp.unitName(state, p.unitId));
            d.addProperty("department", p == null ? "" : AppHttp.departName(state, p.departmentId));
            d.addProperty("content", AppHttp.nz(f.content));
            d.addProperty("personId", p == null ? 0 : p.appUserId);
            d.add("files", filesJson(f.files));
            out.add("data", d);
        });

        h.on("DELETEPROFEEDBACK", (r, out) -> {
            State.User me = h.caller(r);
            AppData.Feedback f = data().feedbacks.get(r.i("infoId"));
            AppData.CheckInfo c = f == null ? null : data().checkInfo(f.infoId);
            if (c == null || c.senderId != me.userId) {
                throw new AppHttp.Fail(AppHttp.FAIL, "no feedback " + r.i("infoId") + " for " + me.appUserId);
            }
            f.deleted = true;
        });
    }
}
