// Stand-in for the IM server and the app's own back end, written for this project (not the original servers).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the stand-in server knows, loaded from stubs/data/seed.json and changed in memory
 * while it runs. Shared by the IM TCP part, the IM HTTP part, the file part and (later) the app's
 * own back end. Every read or change of the mutable parts holds the monitor of this object
 * (synchronized methods, or synchronized (state) { ... } in callers that combine several steps).
 */
public class State {

    // ---------------------------------------------------------------- seed / data classes

    /** Unit (organisation) with its departments. */
    public static class Unit {
        public int unitId;
        public String unit;
        public int weight;
        public List<Depart> departs = new ArrayList<>();
    }

    public static class Depart {
        public int departId;
        public String department;
        public int weight;
        public List<Integer> adminIds = new ArrayList<>();
    }

    /** One person: IM account and app profile. */
    public static class User {
        /** IM user id (the app calls it chatId). */
        public int userId;
        /** The app back end's own user id (the app calls it userId). */
        public int appUserId;
        /** Login name, a mobile-like number. */
        public String loginName;
        /** Plain password; the SDK sends MD5-hex of it. */
        public String password;
        /** Set when the password was changed through a request carrying only its MD5-hex. */
        public String passwordMd5;
        /** Display name (nickname). */
        public String name;
        public String realName;
        /** Relative path under the file server ("files/..."), or a full URL once changed. */
        public String icon;
        public int unitId;
        public int departmentId;
        /** 1 male, 2 female. */
        public int gender;
        public String work;
        /** Mobile number. */
        public String phone;
        public String tel;
        /** Sort weight / rank inside the department. */
        public int level;
        /** App role: 2 user manager, 3 unit manager, 4 department manager, 5 ordinary. */
        public int isManager;
        /** 1 normal, 2 stopped, 4 reported. */
        public int state;
        public String signature;
        public int age;
        // ---- app back end (AppHttp) only
        /** True until the user sets a password of their own (LOGIN answers firstLogin). */
        public boolean firstLogin;
        /** Up to three mobile numbers; empty means just {@link #phone}. */
        public List<String> mobiles = new ArrayList<>();
        /** Device (IMEI) and SIM serial the account is bound to; null = not bound. */
        public String mobileToken;
        public String simToken;
        /** While state is 2: 2 temporarily, 3 permanently stopped. */
        public int stopOption;
    }

    /** Seed form of a group. */
    public static class SeedGroup {
        public int groupId;
        public String groupName;
        public String groupIcon;
        public String groupIntroduce;
        /** 1 discussion, 2 group, 3 chat room. */
        public int groupType = 2;
        public int managerId;
        public List<Integer> members = new ArrayList<>();
    }

    /** File layout of seed.json. */
    public static class Seed {
        public List<Unit> units = new ArrayList<>();
        public List<User> users = new ArrayList<>();
        /** Pairs [a, b]: a and b are friends both ways. */
        public List<int[]> friends = new ArrayList<>();
        public List<SeedGroup> groups = new ArrayList<>();
    }

    /** One direction of a friendship: how {@code owner} sees {@code friendId}. */
    public static class Friend {
        public int friendId;
        public String remarkName = "";
        /** 1 shielded, 0 not. */
        public short shield;
    }

    public static class Member {
        public int userId;
        /** 1 manager (creator / owner), 0 member. */
        public int role;
        public String remarkName = "";
        public long joinTime;
    }

    public static class Group {
        public int groupId;
        public String groupName;
        public String groupIcon;
        public String groupIntroduce;
        public int groupType;
        /** Owner; also has role 1 in members. */
        public int managerId;
        public long createTime;
        public final LinkedHashMap<Integer, Member> members = new LinkedHashMap<>();

        public boolean isMember(int userId) {
            return members.containsKey(userId);
        }

        public List<Integer> memberIds() {
            return new ArrayList<>(members.keySet());
        }

        public List<Integer> managerIds() {
            List<Integer> r = new ArrayList<>();
            for (Member m : members.values()) {
                if (m.role > 0) {
                    r.add(m.userId);
                }
            }
            return r;
        }
    }

    /** One stored chat message (single or group). */
    public static class ChatRecord {
        public long messageId;
        public int sourceId;
        /** Receiver for single messages, 0 for group messages. */
        public int targetId;
        /** Group id for group messages, 0 for single messages. */
        public int groupId;
        public short format;
        public String content;
        public long sendTime;
    }

    /** A request that waits for somebody's decision (friend request, group application/invite). */
    public static class Pending {
        public long requestId;
        /** "friend", "apply" (user asks to join a group), "invite" (user invited to a group). */
        public String kind;
        public int fromUserId;
        public int toUserId;
        public int groupId;
        public String content;
        public long time;
    }

    // ---------------------------------------------------------------- state

    public final List<Unit> units = new ArrayList<>();
    public final LinkedHashMap<Integer, User> users = new LinkedHashMap<>();
    /** owner id -> (friend id -> relation as the owner sees it). */
    public final Map<Integer, LinkedHashMap<Integer, Friend>> friends = new HashMap<>();
    public final LinkedHashMap<Integer, Group> groups = new LinkedHashMap<>();
    /** user id -> group ids whose messages the user shields. */
    public final Map<Integer, Set<Integer>> groupShields = new HashMap<>();
    /** user id -> group ids of chat rooms kept in the user's list. */
    public final Map<Integer, Set<Integer>> savedChatRooms = new HashMap<>();
    public final List<ChatRecord> records = new ArrayList<>();
    public final List<Pending> pendings = new ArrayList<>();

    /** The app back end's own data (check messages, applications, ...), see {@link AppData}. */
    public AppData app = new AppData();

    /** Base of download URLs, e.g. "http://127.0.0.1:8006" (no trailing slash). */
    private volatile String fileBase = "";

    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private int nextGroupId = 5000;
    private int nextUserId = 1000;

    // ---------------------------------------------------------------- loading

    /**
     * Seed file: -Dstub.seed, else stubs/data/seed.json found from the working folder upwards, else
     * from the folder these classes were loaded from upwards.
     */
    public static File defaultSeedFile() {
        String p = System.getProperty("stub.seed");
        if (p != null && !p.isEmpty()) {
            return new File(p);
        }
        File found = findUpwards(new File("").getAbsoluteFile());
        if (found == null) {
            // e.g. target/test-classes inside the project
            try {
                found = findUpwards(new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (Exception ignored) {
                // no code source
            }
        }
        return found != null ? found : new File("stubs/data/seed.json");
    }

    private static File findUpwards(File dir) {
        while (dir != null) {
            File f = new File(dir, "stubs/data/seed.json");
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        return null;
    }

    public static State loadDefault() throws IOException {
        return load(defaultSeedFile());
    }

    public static State load(File seedFile) throws IOException {
        return fromJson(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
    }

    public static State fromJson(String json) {
        Seed seed = new Gson().fromJson(json, Seed.class);
        State s = new State();
        long now = System.currentTimeMillis();
        if (seed.units != null) {
            s.units.addAll(seed.units);
        }
        if (seed.users != null) {
            for (User u : seed.users) {
                s.users.put(u.userId, u);
                s.nextUserId = Math.max(s.nextUserId, u.userId);
            }
        }
        if (seed.friends != null) {
            for (int[] pair : seed.friends) {
                s.addFriendPair(pair[0], pair[1]);
            }
        }
        if (seed.groups != null) {
            for (SeedGroup sg : seed.groups) {
                Group g = new Group();
                g.groupId = sg.groupId;
                g.groupName = sg.groupName;
                g.groupIcon = sg.groupIcon;
                g.groupIntroduce = sg.groupIntroduce;
                g.groupType = sg.groupType;
                g.managerId = sg.managerId;
                g.createTime = now;
                s.putMember(g, sg.managerId, 1, now);
                for (int m : sg.members) {
                    if (!g.isMember(m)) {
                        s.putMember(g, m, 0, now);
                    }
                }
                s.groups.put(g.groupId, g);
                s.nextGroupId = Math.max(s.nextGroupId, g.groupId);
            }
        }
        s.app = AppData.fromSeed(json, s);
        return s;
    }

    public String toJson() {
        synchronized (this) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("units", units);
            m.put("users", users.values());
            m.put("friends", friends);
            m.put("groups", groups.values());
            m.put("groupShields", groupShields);
            m.put("records", records);
            m.put("pendings", pendings);
            m.put("app", app);
            return new GsonBuilder().setPrettyPrinting().create().toJson(m);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A fresh positive id, unique for this run and later than any earlier run's ids. */
    public long nextId() {
        return ids.incrementAndGet();
    }

    public void setFileBase(String base) {
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        this.fileBase = base;
    }

    public String getFileBase() {
        return fileBase;
    }

    /** Full URL of a stored icon/file path; full URLs and empty values pass through. */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return fileBase + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- users

    public synchronized User user(int userId) {
        return users.get(userId);
    }

    public synchronized User userByLoginName(String loginName) {
        for (User u : users.values()) {
            if (u.loginName != null && u.loginName.equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByAppId(int appUserId) {
        for (User u : users.values()) {
            if (u.appUserId == appUserId) {
                return u;
            }
        }
        return null;
    }

    /** True if {@code md5Key} is MD5-hex (any case) of the user's plain password. */
    public synchronized boolean checkKey(int userId, String md5Key) {
        User u = users.get(userId);
        return u != null && md5Key != null && keyOf(u).equalsIgnoreCase(md5Key.trim());
    }

    /** Lowercase MD5-hex of the user's current password (what the SDK sends as key / requestPassword). */
    public synchronized String keyOf(User u) {
        return u.passwordMd5 != null ? u.passwordMd5.toLowerCase() : md5(u.password);
    }

    /** Changes a password given as MD5-hex (as the SDK and the app send it). */
    public synchronized void setPasswordMd5(int userId, String md5Hex) {
        User u = users.get(userId);
        if (u != null) {
            u.passwordMd5 = md5Hex.toLowerCase();
        }
    }

    /** Adds a user; userId 0 picks a new one. */
    public synchronized User addUser(User u) {
        if (u.userId == 0) {
            u.userId = ++nextUserId;
        }
        nextUserId = Math.max(nextUserId, u.userId);
        users.put(u.userId, u);
        return u;
    }

    public synchronized List<User> searchUsers(String key) {
        List<User> r = new ArrayList<>();
        for (User u : users.values()) {
            if (key == null || key.isEmpty() || contains(u.name, key) || contains(u.realName, key)
                    || contains(u.loginName, key) || String.valueOf(u.userId).equals(key)) {
                r.add(u);
            }
        }
        return r;
    }

    private static boolean contains(String s, String key) {
        return s != null && s.contains(key);
    }

    // ---------------------------------------------------------------- friends

    public synchronized List<Friend> friendsOf(int userId) {
        LinkedHashMap<Integer, Friend> m = friends.get(userId);
        return m == null ? new ArrayList<Friend>() : new ArrayList<>(m.values());
    }

    public synchronized Friend friend(int owner, int friendId) {
        LinkedHashMap<Integer, Friend> m = friends.get(owner);
        return m == null ? null : m.get(friendId);
    }

    public synchronized boolean areFriends(int a, int b) {
        return friend(a, b) != null;
    }

    public synchronized void addFriendPair(int a, int b) {
        if (a == b) {
            return;
        }
        addFriendDirection(a, b);
        addFriendDirection(b, a);
    }

    private void addFriendDirection(int owner, int friendId) {
        LinkedHashMap<Integer, Friend> m = friends.get(owner);
        if (m == null) {
            m = new LinkedHashMap<>();
            friends.put(owner, m);
        }
        if (!m.containsKey(friendId)) {
            Friend f = new Friend();
            f.friendId = friendId;
            m.put(friendId, f);
        }
    }

    public synchronized boolean removeFriendPair(int a, int b) {
        boolean r = false;
        LinkedHashMap<Integer, Friend> m = friends.get(a);
        if (m != null) {
            r |= m.remove(b) != null;
        }
        m = friends.get(b);
        if (m != null) {
            r |= m.remove(a) != null;
        }
        return r;
    }

    // ---------------------------------------------------------------- groups

    public synchronized Group group(int groupId) {
        return groups.get(groupId);
    }

    public synchronized List<Group> groupsOf(int userId) {
        List<Group> r = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.isMember(userId)) {
                r.add(g);
            }
        }
        return r;
    }

    public synchronized Group createGroup(int ownerId, String name, String icon, String intro, int type) {
        Group g = new Group();
        g.groupId = ++nextGroupId;
        g.groupName = name;
        g.groupIcon = icon == null ? "" : icon;
        g.groupIntroduce = intro == null ? "" : intro;
        g.groupType = type == 0 ? 2 : type;
        g.managerId = ownerId;
        g.createTime = System.currentTimeMillis();
        putMember(g, ownerId, 1, g.createTime);
        groups.put(g.groupId, g);
        return g;
    }

    public synchronized boolean addMember(int groupId, int userId) {
        Group g = groups.get(groupId);
        if (g == null || g.isMember(userId) || !users.containsKey(userId)) {
            return false;
        }
        putMember(g, userId, 0, System.currentTimeMillis());
        return true;
    }

    private void putMember(Group g, int userId, int role, long time) {
        Member m = new Member();
        m.userId = userId;
        m.role = role;
        m.joinTime = time;
        g.members.put(userId, m);
    }

    /** Removes a member; when the owner leaves, ownership passes to newOwner (or the first member). */
    public synchronized boolean removeMember(int groupId, int userId, int newOwner) {
        Group g = groups.get(groupId);
        if (g == null || g.members.remove(userId) == null) {
            return false;
        }
        Set<Integer> sh = groupShields.get(userId);
        if (sh != null) {
            sh.remove(groupId);
        }
        if (g.managerId == userId && !g.members.isEmpty()) {
            Member next = g.members.get(newOwner);
            if (next == null) {
                next = g.members.values().iterator().next();
            }
            next.role = 1;
            g.managerId = next.userId;
        }
        return true;
    }

    public synchronized Group deleteGroup(int groupId) {
        Group g = groups.remove(groupId);
        for (Set<Integer> sh : groupShields.values()) {
            sh.remove(groupId);
        }
        return g;
    }

    public synchronized short groupShield(int userId, int groupId) {
        Set<Integer> s = groupShields.get(userId);
        return (short) (s != null && s.contains(groupId) ? 1 : 0);
    }

    public synchronized void setGroupShield(int userId, int groupId, boolean shield) {
        Set<Integer> s = groupShields.get(userId);
        if (s == null) {
            s = new HashSet<>();
            groupShields.put(userId, s);
        }
        if (shield) {
            s.add(groupId);
        } else {
            s.remove(groupId);
        }
    }

    // ---------------------------------------------------------------- chat records

    public synchronized ChatRecord addRecord(int sourceId, int targetId, int groupId, short format,
            String content, long sendTime) {
        ChatRecord r = new ChatRecord();
        r.messageId = nextId();
        r.sourceId = sourceId;
        r.targetId = targetId;
        r.groupId = groupId;
        r.format = format;
        r.content = content;
        r.sendTime = sendTime;
        records.add(r);
        return r;
    }

    /** Single chat between a and b, newest first, only records older than beforeTime (0 = any). */
    public synchronized List<ChatRecord> singleHistory(int a, int b, long beforeTime) {
        List<ChatRecord> r = new ArrayList<>();
        for (ChatRecord c : records) {
            if (c.groupId == 0 && ((c.sourceId == a && c.targetId == b) || (c.sourceId == b && c.targetId == a))
                    && (beforeTime <= 0 || c.sendTime < beforeTime)) {
                r.add(c);
            }
        }
        Collections.reverse(r);
        return r;
    }

    public synchronized List<ChatRecord> groupHistory(int groupId, long beforeTime) {
        List<ChatRecord> r = new ArrayList<>();
        for (ChatRecord c : records) {
            if (c.groupId == groupId && (beforeTime <= 0 || c.sendTime < beforeTime)) {
                r.add(c);
            }
        }
        Collections.reverse(r);
        return r;
    }

    // ---------------------------------------------------------------- pending decisions

    public synchronized Pending addPending(String kind, int from, int to, int groupId, String content) {
        Pending p = new Pending();
        p.requestId = nextId();
        p.kind = kind;
        p.fromUserId = from;
        p.toUserId = to;
        p.groupId = groupId;
        p.content = content == null ? "" : content;
        p.time = System.currentTimeMillis();
        pendings.add(p);
        return p;
    }

    /** Finds and removes the newest pending entry matching; 0 matches any for the int fields. */
    public synchronized Pending takePending(String kind, int from, int to, int groupId) {
        for (int i = pendings.size() - 1; i >= 0; i--) {
            Pending p = pendings.get(i);
            if (p.kind.equals(kind) && (from == 0 || p.fromUserId == from) && (to == 0 || p.toUserId == to)
                    && (groupId == 0 || p.groupId == groupId)) {
                pendings.remove(i);
                return p;
            }
        }
        return null;
    }
}
