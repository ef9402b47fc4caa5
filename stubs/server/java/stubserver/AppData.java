// Stand-in for the app's own back end, written for this project (not the original server).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app back end's data kept in {@link State#app}: check messages (检察信息) with their
 * receivers and feedback, profile-change applications for the message centre, the work list,
 * the main-page flags, the published version and the kind of IM groups. User ids stored here
 * are IM user ids (the keys of {@link State#users}); {@link AppHttp} turns them into the app's
 * own user ids (appUserId) in replies. Guarded by the monitor of the owning State.
 *
 * <p>Seed: the optional object "app" of seed.json (see stubs/data/seed.json): works, mainInfo
 * {isStop, remarks}, version {...}, groupKinds {"groupId": 2 unit group / 3 department group},
 * checkInfos [...], applications [...].
 */
public class AppData {

    /** An attachment: fileUrl is a path under the file server or a full URL. */
    public static class FileInfo {
        public String fileName;
        public String fileUrl;
        public long fileSize;
    }

    /** One receiver's answer to a check message. content null = "no feedback" answer. */
    public static class Feedback {
        public int feedbackId;
        public int infoId;
        public int userId;
        public String content;
        public List<FileInfo> files = new ArrayList<>();
        public long time;
        /** Read by the sender (the feedback list's infoState 2). */
        public boolean read;
        /** Removed from the sender's feedback list. */
        public boolean deleted;
    }

    /** How one receiver stands with one check message. */
    public static class Receipt {
        public int userId;
        /** 1 unread, 2 read, 3 fed back, 4 forwarded. */
        public int infoState = 1;
        public long readTime;
        /** Time it became processed (fed back, forwarded, or read for read-only items). */
        public long doneTime;
        public int feedbackId;
        /** Removed from the receiver's list. */
        public boolean deleted;
    }

    /** One check message as sent (a forward is a message of its own with feedbackType 4). */
    public static class CheckInfo {
        public int infoId;
        /** Sender (for a forward: the forwarder). */
        public int senderId;
        public String title;
        public String content;
        public List<String> images = new ArrayList<>();
        public List<FileInfo> files = new ArrayList<>();
        /** 1 must feed back, 2 may, 3 read only, 4 forwarded copy. */
        public int feedbackType;
        public long time;
        /** Sender's role when sent (4 = department manager: the department is shown). */
        public int role;
        public String unit;
        public String department;
        /** For a forward: the message forwarded, and the forwarder's name. */
        public int relayOf;
        public String forwarderName;
        public boolean senderDeleted;
        public LinkedHashMap<Integer, Receipt> receipts = new LinkedHashMap<>();
    }

    /** A profile change a user asked for, waiting for a user manager (message centre). */
    public static class Application {
        public int messageId;
        /** Applicant. */
        public int userId;
        public long time;
        /** Requested values; null / 0 = not requested. */
        public String nickName;
        public int gender;
        public List<String> mobiles;
        public String tel;
        public String work;
        public int weight;
        /** 1 waiting, 2 approved, 3 refused. */
        public int status = 1;
        public String reason;
        public int decidedBy;
        /** User managers it was sent to, and those who have read / deleted it. */
        public List<Integer> managers = new ArrayList<>();
        public Set<Integer> readBy = new LinkedHashSet<>();
        public Set<Integer> deletedBy = new LinkedHashSet<>();
    }

    /** One entry of the main screen; appUrl is a path under the file server or a full URL. */
    public static class Section {
        public int sectionId;
        public String sectionTitle;
        public String sectionIcon;
        public String remarks;
        public String appUrl;
    }

    /** GETCURRENTVERSION's versionInfo. */
    public static class Version {
        public String appName = "";
        public String coreVersionCode = "";
        public String versionCode = "";
        /** Path under the file server or a full URL. */
        public String downloadUrl = "";
        public String customInfo = "";
        public String uploadDate = "";
        public String updateLog = "";
    }

    public final List<String> works = new ArrayList<>();
    /** INITMAININFO: 手机配置 (1 = the phone app is stopped) and the text shown with it. */
    public int isStop;
    public String remarks = "";
    public Version version = new Version();
    /** INITMAININFO's sectionList: the main screen's entries (sectionId as LoginOperate.setInfoFromDb reads it). */
    public List<Section> sections = new ArrayList<>();
    /** IM user id -> the user's CNKI account (知网), sent in INITMAININFO's remarks and the 0x7102 push. */
    public final Map<Integer, String> cnkiUsers = new HashMap<>();
    /** IM group id -> 2 unit group, 3 department group (others: ordinary, may be dissolved). */
    public final Map<Integer, Integer> groupKinds = new HashMap<>();
    public final List<CheckInfo> checkInfos = new ArrayList<>();
    public final LinkedHashMap<Integer, Feedback> feedbacks = new LinkedHashMap<>();
    public final List<Application> applications = new ArrayList<>();

    private int nextInfoId = 100;
    private int nextFeedbackId = 0;
    private int nextMessageId = 0;

    int newInfoId() {
        return ++nextInfoId;
    }

    int newFeedbackId() {
        return ++nextFeedbackId;
    }

    int newMessageId() {
        return ++nextMessageId;
    }

    public CheckInfo checkInfo(int infoId) {
        for (CheckInfo c : checkInfos) {
            if (c.infoId == infoId) {
                return c;
            }
        }
        return null;
    }

    public Application application(int messageId) {
        for (Application a : applications) {
            if (a.messageId == messageId) {
                return a;
            }
        }
        return null;
    }

    /** Processed: fed back or forwarded; for read-only items and forwards also just read. */
    static boolean processed(CheckInfo c, Receipt r) {
        if (r.infoState == 3 || r.infoState == 4) {
            return true;
        }
        return (c.feedbackType == 3 || c.feedbackType == 4) && r.infoState == 2;
    }

    // ---------------------------------------------------------------- seed

    /** Seed form of a receiver: its state and, for state 3, its feedback. */
    static class SeedReceiver {
        int userId;
        int infoState = 1;
        SeedFeedback feedback;
    }

    static class SeedFeedback {
        String content;
        List<FileInfo> files;
        long minutesAgo;
        boolean read;
    }

    static class SeedCheckInfo {
        int infoId;
        int senderId;
        String title;
        String content;
        List<String> images;
        List<FileInfo> files;
        int feedbackType = 1;
        long minutesAgo;
        List<SeedReceiver> receivers;
    }

    static class SeedApplication {
        int messageId;
        int userId;
        String nickName;
        int gender;
        List<String> mobiles;
        String tel;
        String work;
        int weight;
        long minutesAgo;
    }

    static class SeedApp {
        List<String> works;
        Map<String, Object> mainInfo;
        Version version;
        List<Section> sections;
        Map<String, String> cnkiUsers;
        Map<String, Integer> groupKinds;
        List<SeedCheckInfo> checkInfos;
        List<SeedApplication> applications;
    }

    /** Reads the "app" part of the seed text; users must already be in st. */
    static AppData fromSeed(String seedJson, State st) {
        AppData d = new AppData();
        JsonElement root = new JsonParser().parse(seedJson);
        if (!root.isJsonObject() || !root.getAsJsonObject().has("app")) {
            return d;
        }
        JsonObject appJson = root.getAsJsonObject().getAsJsonObject("app");
        SeedApp seed = new Gson().fromJson(appJson, SeedApp.class);
        long now = System.currentTimeMillis();
        if (seed.works != null) {
            d.works.addAll(seed.works);
        }
        if (seed.mainInfo != null) {
            Object stop = seed.mainInfo.get("isStop");
            d.isStop = stop instanceof Number ? ((Number) stop).intValue() : 0;
            Object rem = seed.mainInfo.get("remarks");
            d.remarks = rem == null ? "" : String.valueOf(rem);
        }
        if (seed.version != null) {
            d.version = seed.version;
        }
        if (seed.sections != null) {
            d.sections = seed.sections;
        }
        if (seed.cnkiUsers != null) {
            for (Map.Entry<String, String> e : seed.cnkiUsers.entrySet()) {
                d.cnkiUsers.put(Integer.parseInt(e.getKey().trim()), e.getValue());
            }
        }
        if (seed.groupKinds != null) {
            for (Map.Entry<String, Integer> e : seed.groupKinds.entrySet()) {
                d.groupKinds.put(Integer.parseInt(e.getKey().trim()), e.getValue());
            }
        }
        if (seed.checkInfos != null) {
            for (SeedCheckInfo sc : seed.checkInfos) {
                State.User sender = st.users.get(sc.senderId);
                if (sender == null) {
                    throw new IllegalArgumentException("seed check info " + sc.infoId + ": no user " + sc.senderId);
                }
                CheckInfo c = new CheckInfo();
                c.infoId = sc.infoId != 0 ? sc.infoId : d.newInfoId();
                d.nextInfoId = Math.max(d.nextInfoId, c.infoId);
                c.senderId = sc.senderId;
                c.title = sc.title == null ? "" : sc.title;
                c.content = sc.content == null ? "" : sc.content;
                if (sc.images != null) {
                    c.images.addAll(sc.images);
                }
                if (sc.files != null) {
                    c.files.addAll(sc.files);
                }
                c.feedbackType = sc.feedbackType;
                c.time = now - sc.minutesAgo * 60000L;
                c.role = sender.isManager;
                c.unit = AppHttp.unitName(st, sender.unitId);
                c.department = AppHttp.departName(st, sender.departmentId);
                if (sc.receivers != null) {
                    for (SeedReceiver sr : sc.receivers) {
                        if (st.users.get(sr.userId) == null) {
                            throw new IllegalArgumentException("seed check info " + c.infoId + ": no user " + sr.userId);
                        }
                        Receipt r = new Receipt();
                        r.userId = sr.userId;
                        r.infoState = sr.infoState;
                        if (r.infoState > 1) {
                            r.readTime = c.time + 60000L;
                        }
                        if (sr.feedback != null) {
                            Feedback f = new Feedback();
                            f.feedbackId = d.newFeedbackId();
                            f.infoId = c.infoId;
                            f.userId = sr.userId;
                            f.content = sr.feedback.content;
                            if (sr.feedback.files != null) {
                                f.files.addAll(sr.feedback.files);
                            }
                            f.time = now - sr.feedback.minutesAgo * 60000L;
                            f.read = sr.feedback.read;
                            d.feedbacks.put(f.feedbackId, f);
                            r.infoState = 3;
                            r.feedbackId = f.feedbackId;
                            r.doneTime = f.time;
                        } else if (processed(c, r)) {
                            r.doneTime = r.readTime;
                        }
                        c.receipts.put(r.userId, r);
                    }
                }
                d.checkInfos.add(c);
            }
        }
        if (seed.applications != null) {
            for (SeedApplication sa : seed.applications) {
                if (st.users.get(sa.userId) == null) {
                    throw new IllegalArgumentException("seed application: no user " + sa.userId);
                }
                Application a = new Application();
                a.messageId = sa.messageId != 0 ? sa.messageId : d.newMessageId();
                d.nextMessageId = Math.max(d.nextMessageId, a.messageId);
                a.userId = sa.userId;
                a.nickName = sa.nickName;
                a.gender = sa.gender;
                a.mobiles = sa.mobiles;
                a.tel = sa.tel;
                a.work = sa.work;
                a.weight = sa.weight;
                a.time = now - sa.minutesAgo * 60000L;
                for (State.User u : st.users.values()) {
                    if (u.isManager == 2) {
                        a.managers.add(u.userId);
                    }
                }
                d.applications.add(a);
            }
        }
        return d;
    }
}
