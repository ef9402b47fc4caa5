// Stand-in for the IM server and the app's own back end, written for this project (not the original servers).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A small working replacement for the IM server the SDK (com.belritia.arrow) talks to:
 * IM TCP (default port 8001), IM HTTP /interface and /groupinterface (8003) and files (8006),
 * plus the app's own back end (SystemConfig.jishouUrl, /interface on 8011, see {@link AppHttp}),
 * all answered from one {@link State} loaded from stubs/data/seed.json.
 *
 * <pre>
 * StubServer s = StubServer.start("127.0.0.1", 0, 0, 0);   // 0 = any free port (app port too)
 * StubServer s2 = StubServer.start("127.0.0.1", 0, 0, 0, 0); // ... with the app port given
 * s.getTcpPort(); s.getHttpPort(); s.getFilePort(); s.getAppPort(); s.getAppUrl();
 * s.getState();                       // shared data (users, friends, groups, records)
 * s.pushCustom(toUserId, (short) 0x5002, json);
 * s.stop();
 * </pre>
 *
 * Set -Dstub.verbose=true to log to System.out, -Dstub.seed=path for another seed file.
 */
public class StubServer {

    private final String host;
    private final State state;
    private final Hub hub = new Hub();
    private ImTcp tcp;
    private ImHttp imHttp;
    private FileServer files;
    private AppHttp app;
    private OutsideWeb outside;

    private StubServer(String host, State state) {
        this.host = host;
        this.state = state;
    }

    /** Starts every part on the given ports (0 = a free port; the app back end on a free port). */
    public static StubServer start(String host, int tcpPort, int httpPort, int filePort) {
        return start(host, tcpPort, httpPort, filePort, 0);
    }

    /** Starts every part, the app back end on appPort, with the default seed (0 = a free port). */
    public static StubServer start(String host, int tcpPort, int httpPort, int filePort, int appPort) {
        State st;
        try {
            st = State.loadDefault();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + State.defaultSeedFile().getAbsolutePath(), e);
        }
        return start(host, tcpPort, httpPort, filePort, appPort, st,
                State.defaultSeedFile().getAbsoluteFile().getParentFile());
    }

    /**
     * Starts with a given state. dataDir is the folder holding seed files served under /files/...
     * (may be null).
     */
    public static StubServer start(String host, int tcpPort, int httpPort, int filePort, State state,
            File dataDir) {
        return start(host, tcpPort, httpPort, filePort, 0, state, dataDir);
    }

    /** As above with the app back end on appPort (0 = a free port). */
    public static StubServer start(String host, int tcpPort, int httpPort, int filePort, int appPort, State state,
            File dataDir) {
        StubServer s = new StubServer(host, state);
        try {
            s.files = new FileServer(host, filePort, dataDir);
            state.setFileBase("http://" + host + ":" + s.files.port());
            s.tcp = new ImTcp(host, tcpPort, state, s.hub);
            s.imHttp = new ImHttp(host, httpPort, state, s.hub);
            s.app = new AppHttp(host, appPort, state, s.hub);
            s.outside = new OutsideWeb(host, Integer.getInteger("stub.webPort", 0), state);
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException("cannot start the stand-in IM server", e);
        }
        log("IM tcp " + s.getTcpPort() + ", http " + s.getHttpPort() + ", files " + s.getFilePort() + ", app "
                + s.getAppPort());
        return s;
    }

    public String getHost() {
        return host;
    }

    public int getTcpPort() {
        return tcp.port();
    }

    public int getHttpPort() {
        return imHttp.port();
    }

    public int getFilePort() {
        return files.port();
    }

    /** Port of the app back end (SystemConfig.jishouUrl). */
    public int getAppPort() {
        return app.port();
    }

    /**
     * Port of the outside web servers' stand-in ({@link OutsideWeb}: CNKI sign-in, address lookups), an HTTP proxy:
     * point http.proxyHost / http.proxyPort at it. Port stub.webPort, else a free one.
     */
    public int getWebPort() {
        return outside.port();
    }

    /** "http://host:appPort/interface", the app's SystemConfig.jishouUrl. */
    public String getAppUrl() {
        return "http://" + host + ":" + getAppPort() + "/interface";
    }

    /** "http://host:httpPort/interface". */
    public String getImUrl() {
        return "http://" + host + ":" + getHttpPort() + "/interface";
    }

    /** "http://host:httpPort/groupinterface". */
    public String getGroupUrl() {
        return "http://" + host + ":" + getHttpPort() + "/groupinterface";
    }

    /** "http://host:filePort/uploadFile". */
    public String getUploadUrl() {
        return "http://" + host + ":" + getFilePort() + "/uploadFile";
    }

    /** "http://host:filePort" (no trailing slash), the download base. */
    public String getDownloadBase() {
        return state.getFileBase();
    }

    public State getState() {
        return state;
    }

    /** Connections and offline queues; push(userId, frame) for other parts of this program. */
    public Hub getHub() {
        return hub;
    }

    /**
     * Sends 0x0601 CustomMessagePushRequest to a user (queued if offline), source id 0.
     */
    public void pushCustom(int toUserId, short noticeType, String content) {
        pushCustom(0, toUserId, noticeType, content);
    }

    /** Sends 0x0601 CustomMessagePushRequest from sourceId to a user (queued if offline). */
    public void pushCustom(int sourceId, int toUserId, short noticeType, String content) {
        hub.push(toUserId, Frames.customPush(state.nextId(), sourceId, toUserId, noticeType, content,
                System.currentTimeMillis()));
    }

    /** Sends 0x0603 CustomGroupPushMessageRequest to every member of a group (queued if offline). */
    public void pushGroupCustom(int sourceId, int groupId, short noticeType, String content) {
        State.Group g = state.group(groupId);
        if (g == null) {
            return;
        }
        java.util.List<Integer> members;
        synchronized (state) {
            members = g.memberIds();
        }
        long now = System.currentTimeMillis();
        for (int m : members) {
            hub.push(m, Frames.customGroupPush(state.nextId(), sourceId, m, groupId, noticeType, content, now));
        }
    }

    /** The back end gives a user another CNKI account and tells the user's phone (push 0x7102, as INITMAININFO's remarks). */
    public void setCnkiUser(int userId, String account) {
        state.app.cnkiUsers.put(userId, account);
        com.google.gson.JsonObject info = new com.google.gson.JsonObject();
        info.addProperty("code", 1);
        info.addProperty("remarks", app.cnkiRemarks(userId));
        pushCustom(userId, (short) 0x7102, info.toString());
    }

    public void stop() {
        if (outside != null) {
            outside.stop();
        }
        if (app != null) {
            app.stop();
        }
        if (imHttp != null) {
            imHttp.stop();
        }
        if (tcp != null) {
            tcp.stop();
        }
        hub.closeAll();
        if (files != null) {
            files.stop();
        }
    }

    static void log(String msg) {
        if (Boolean.getBoolean("stub.verbose")) {
            System.out.println("[stub-im] " + msg);
        }
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("stub.verbose") == null) {
            System.setProperty("stub.verbose", "true");
        }
        String host = System.getProperty("stub.host", "127.0.0.1");
        if (System.getProperty("stub.webPort") == null) {
            System.setProperty("stub.webPort", "8012");
        }
        StubServer s = start(host, Integer.getInteger("stub.tcpPort", 8001), Integer.getInteger("stub.httpPort", 8003),
                Integer.getInteger("stub.filePort", 8006), Integer.getInteger("stub.appPort", 8011));
        System.out.println("stand-in IM server: tcp " + host + ":" + s.getTcpPort() + ", " + s.getImUrl() + ", "
                + s.getGroupUrl() + ", " + s.getUploadUrl() + ", downloads " + s.getDownloadBase() + ", app "
                + s.getAppUrl() + ", outside web (proxy) " + host + ":" + s.getWebPort());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
