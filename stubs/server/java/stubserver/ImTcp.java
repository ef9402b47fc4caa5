// Stand-in for the IM server, written for this project (not the original server).
package stubserver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM TCP part: login, keep-alive, info sync, single / group / custom messages, logout. One thread
 * per connection. Frames from the client that need no answer (acks of pushes) are read and
 * dropped.
 */
class ImTcp {

    private final State state;
    private final Hub hub;
    private final ServerSocket server;
    private final Set<Conn> conns = Collections.newSetFromMap(new ConcurrentHashMap<Conn, Boolean>());
    private volatile boolean running = true;

    ImTcp(String host, int port, State state, Hub hub) throws IOException {
        this.state = state;
        this.hub = hub;
        this.server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread t = new Thread(this::acceptLoop, "stub-im-tcp-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : new ArrayList<>(conns)) {
            c.close();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(c, "stub-im-tcp-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    StubServer.log("accept failed: " + e);
                }
            }
        }
    }

    /** One client connection. */
    private final class Conn implements Runnable, Hub.Link {
        private final Socket socket;
        private final OutputStream out;
        private int userId;
        private boolean loggedIn;
        private volatile boolean closed;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public synchronized boolean send(byte[] frame) {
            if (closed) {
                return false;
            }
            try {
                out.write(frame);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        @Override
        public void close() {
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (!closed) {
                    Wire.In f = Wire.read(in);
                    if (f == null) {
                        break;
                    }
                    try {
                        handle(f);
                    } catch (IllegalArgumentException e) {
                        StubServer.log("bad frame from user " + userId + ": " + e.getMessage());
                    }
                }
            } catch (SocketException e) {
                // closed
            } catch (IOException e) {
                if (!closed) {
                    StubServer.log("connection of user " + userId + " failed: " + e);
                }
            } finally {
                close();
                conns.remove(this);
                if (loggedIn) {
                    hub.unregister(userId, this);
                }
            }
        }

        private void reply(byte[] frame) {
            send(frame);
        }

        private void handle(Wire.In f) {
            if (f.cmd == 0x4001) {
                reply(new Wire.Out(0x4002).frame());
                return;
            }
            if (!loggedIn) {
                if (f.cmd == 0x0101) {
                    login(f);
                } else {
                    // 0x0701 ServerErrorMessage {int code}: 4 = not logged in.
                    reply(new Wire.Out(0x0701).i32(4).frame());
                }
                return;
            }
            switch (f.cmd) {
                case 0x0101:
                    login(f);
                    break;
                case 0x0103:
                    userInfo(f);
                    break;
                case 0x0105:
                    logout();
                    break;
                case 0x0207:
                    friendIds(f);
                    break;
                case 0x0211:
                    friendDetails(f);
                    break;
                case 0x0309:
                    groupInfo(f);
                    break;
                case 0x0319:
                    groupIds(f);
                    break;
                case 0x0321:
                    groupMemberIds(f);
                    break;
                case 0x0327:
                    groupMemberDetails(f);
                    break;
                case 0x0337:
                    groupExtraList(f);
                    break;
                case 0x0341:
                    groupExtra(f);
                    break;
                case 0x0401:
                    singleMessage(f);
                    break;
                case 0x0403:
                    groupMessage(f);
                    break;
                case 0x0405:
                    customMessage(f);
                    break;
                default:
                    // Acks of pushes (0x0202, 0x0214, 0x0402 of a delivery, 0x0602, ...) and
                    // anything else: read and dropped.
                    break;
            }
        }

        // ------------------------------------------------------------ login / logout

        /** 0x0101 {int userId, int timestamp, String key, short replace, short appId, short subAppId, short deviceType, String token}. */
        private void login(Wire.In f) {
            int uid = f.i32();
            f.i32(); // timestamp, never set by the client
            String key = f.str();
            int replace = f.s16();
            if (!state.checkKey(uid, key)) {
                StubServer.log("login " + uid + ": wrong password");
                reply(Frames.loginResponse(2, uid));
                close();
                return;
            }
            if (loggedIn && uid != userId) {
                hub.unregister(userId, this);
            }
            if (hub.isOnline(uid) && !(loggedIn && uid == userId) && replace != 1) {
                reply(Frames.loginResponse(1, uid));
                close();
                return;
            }
            userId = uid;
            loggedIn = true;
            reply(Frames.loginResponse(0, uid));
            Hub.Link old = hub.registerAndFlush(uid, this);
            if (old != null && old != this) {
                old.send(Frames.otherDevice(state.nextId(), uid));
                old.close();
            }
            StubServer.log("login " + uid + " ok");
        }

        private void logout() {
            reply(new Wire.Out(Frames.LOGOUT_RESPONSE).frame());
            hub.unregister(userId, this);
            loggedIn = false;
            StubServer.log("logout " + userId);
            close();
        }

        // ------------------------------------------------------------ info sync

        /** 0x0103 {u16 n, int id x n} -> 0x0104 {long, u16 n, (int id, name, icon, loginName) x n}. */
        private void userInfo(Wire.In f) {
            int n = f.s16();
            List<State.User> found = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                State.User u = state.user(f.i32());
                if (u != null) {
                    found.add(u);
                }
            }
            Wire.Out o = new Wire.Out(Frames.USER_INFO_RESPONSE).i64(state.nextId()).s16(found.size());
            synchronized (state) {
                for (State.User u : found) {
                    o.i32(u.userId).str(u.name).str(state.url(u.icon)).str(u.loginName);
                }
            }
            reply(o.frame());
        }

        /** 0x0207 {long} -> 0x0208 {long, u16 n, int x n} + 0x0209 {long, u16 n, int x n}. */
        private void friendIds(Wire.In f) {
            long req = f.i64();
            List<State.Friend> fr = state.friendsOf(userId);
            Wire.Out r = new Wire.Out(0x0208).i64(req).s16(fr.size());
            Wire.Out p = new Wire.Out(0x0209).i64(state.nextId()).s16(fr.size());
            for (State.Friend x : fr) {
                r.i32(x.friendId);
                p.i32(x.friendId);
            }
            reply(r.frame());
            reply(p.frame());
        }

        /** 0x0211 {long} -> 0x0212 {long} + 0x0213 {long, u16 n, (int friendId, String remark, short shield) x n}. */
        private void friendDetails(Wire.In f) {
            long req = f.i64();
            reply(new Wire.Out(0x0212).i64(req).frame());
            List<State.Friend> fr = state.friendsOf(userId);
            Wire.Out p = new Wire.Out(0x0213).i64(state.nextId()).s16(fr.size());
            for (State.Friend x : fr) {
                p.i32(x.friendId).str(x.remarkName).s16(x.shield);
            }
            reply(p.frame());
        }

        private List<Integer> readIds(Wire.In f) {
            int n = f.s16();
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                ids.add(f.i32());
            }
            return ids;
        }

        /** Groups among ids that exist and have this user as member. */
        private List<State.Group> myGroups(List<Integer> ids) {
            List<State.Group> r = new ArrayList<>();
            synchronized (state) {
                for (int id : ids) {
                    State.Group g = state.group(id);
                    if (g != null && g.isMember(userId)) {
                        r.add(g);
                    }
                }
            }
            return r;
        }

        /**
         * 0x0309 {long, u16 n, int x n} -> 0x0310 {long} + 0x0317 {long, u16 n, (int id, name, icon) x n}.
         * Name and icon are given for any existing group: an invited user needs them before joining.
         */
        private void groupInfo(Wire.In f) {
            long req = f.i64();
            List<State.Group> gs = new ArrayList<>();
            for (int id : readIds(f)) {
                State.Group g = state.group(id);
                if (g != null) {
                    gs.add(g);
                }
            }
            reply(new Wire.Out(0x0310).i64(req).frame());
            Wire.Out p = new Wire.Out(0x0317).i64(state.nextId()).s16(gs.size());
            synchronized (state) {
                for (State.Group g : gs) {
                    p.i32(g.groupId).str(g.groupName).str(state.url(g.groupIcon));
                }
            }
            reply(p.frame());
        }

        /** 0x0319 {long} -> 0x0320 {long} + 0x0323 {long, u16 n, int x n}. */
        private void groupIds(Wire.In f) {
            long req = f.i64();
            reply(new Wire.Out(0x0320).i64(req).frame());
            List<State.Group> gs = state.groupsOf(userId);
            Wire.Out p = new Wire.Out(0x0323).i64(state.nextId()).s16(gs.size());
            for (State.Group g : gs) {
                p.i32(g.groupId);
            }
            reply(p.frame());
        }

        /** 0x0321 {long, u16 n, int x n} -> 0x0322 {long} + 0x0325 {long, u16 n, (int id, u16 m, int x m) x n}. */
        private void groupMemberIds(Wire.In f) {
            long req = f.i64();
            List<State.Group> gs = myGroups(readIds(f));
            reply(new Wire.Out(0x0322).i64(req).frame());
            Wire.Out p = new Wire.Out(0x0325).i64(state.nextId()).s16(gs.size());
            synchronized (state) {
                for (State.Group g : gs) {
                    p.i32(g.groupId).s16(g.members.size());
                    for (int m : g.members.keySet()) {
                        p.i32(m);
                    }
                }
            }
            reply(p.frame());
        }

        /**
         * 0x0327 {long, u16 n, int x n} -> 0x0328 {long} + 0x0329 {long, u16 n, (int id, u16 m,
         * (int userId, int role, String remark, long joinTime) x m) x n}.
         */
        private void groupMemberDetails(Wire.In f) {
            long req = f.i64();
            List<State.Group> gs = myGroups(readIds(f));
            reply(new Wire.Out(0x0328).i64(req).frame());
            Wire.Out p = new Wire.Out(0x0329).i64(state.nextId()).s16(gs.size());
            synchronized (state) {
                for (State.Group g : gs) {
                    p.i32(g.groupId).s16(g.members.size());
                    for (State.Member m : g.members.values()) {
                        p.i32(m.userId).i32(m.role).str(m.remarkName).i64(m.joinTime);
                    }
                }
            }
            reply(p.frame());
        }

        /** 0x0337 {long} -> 0x0338 {long} + 0x0335 {long, u16 n, (int groupId, int groupType, short shield) x n}. */
        private void groupExtraList(Wire.In f) {
            long req = f.i64();
            reply(new Wire.Out(0x0338).i64(req).frame());
            List<State.Group> gs = state.groupsOf(userId);
            Wire.Out p = new Wire.Out(0x0335).i64(state.nextId()).s16(gs.size());
            for (State.Group g : gs) {
                p.i32(g.groupId).i32(g.groupType).s16(state.groupShield(userId, g.groupId));
            }
            reply(p.frame());
        }

        /** 0x0341 {long, int groupId} -> 0x0342 {long} + 0x0343 {long, int id, int type, short shield, name, icon}. */
        private void groupExtra(Wire.In f) {
            long req = f.i64();
            int gid = f.i32();
            reply(new Wire.Out(0x0342).i64(req).frame());
            State.Group g = state.group(gid);
            if (g == null || !g.isMember(userId)) {
                return;
            }
            byte[] frame;
            synchronized (state) {
                frame = Frames.groupInfoExtra(state.nextId(), g.groupId, g.groupType,
                        state.groupShield(userId, gid), g.groupName, state.url(g.groupIcon));
            }
            reply(frame);
        }

        // ------------------------------------------------------------ messages

        /**
         * 0x0401 {int receiver, int sender(0), long clientMsgId, short format, String content, long time}
         * -> ack 0x0402 {int result, long messageId, long dateTime, long clientMsgId} + delivery.
         */
        private void singleMessage(Wire.In f) {
            int target = f.i32();
            f.i32(); // sender id, left 0 by the client
            long clientId = f.i64();
            short format = (short) f.s16();
            String content = f.str();
            f.i64(); // client time
            long now = System.currentTimeMillis();
            if (state.user(target) == null) {
                reply(new Wire.Out(0x0402).i32(1).i64(0).i64(now).i64(clientId).frame());
                return;
            }
            State.ChatRecord r = state.addRecord(userId, target, 0, format, content, now);
            reply(new Wire.Out(0x0402).i32(0).i64(r.messageId).i64(now).i64(clientId).frame());
            if (target != userId) {
                hub.push(target, Frames.singleMessage(target, userId, r.messageId, format, content, now));
            }
        }

        /**
         * 0x0403 {long clientMsgId, int groupId, int receiver(0), int source(0), short format, String, long}
         * -> ack 0x0404 {int result, int groupId, long messageId, long dateTime, long clientMsgId} + delivery.
         */
        private void groupMessage(Wire.In f) {
            long clientId = f.i64();
            int gid = f.i32();
            f.i32();
            f.i32();
            short format = (short) f.s16();
            String content = f.str();
            f.i64();
            long now = System.currentTimeMillis();
            List<Integer> members;
            synchronized (state) {
                State.Group g = state.group(gid);
                members = g == null || !g.isMember(userId) ? null : g.memberIds();
            }
            if (members == null) {
                reply(new Wire.Out(0x0404).i32(1).i32(gid).i64(0).i64(now).i64(clientId).frame());
                return;
            }
            State.ChatRecord r = state.addRecord(userId, 0, gid, format, content, now);
            reply(new Wire.Out(0x0404).i32(0).i32(gid).i64(r.messageId).i64(now).i64(clientId).frame());
            for (int m : members) {
                if (m != userId) {
                    hub.push(m, Frames.groupMessage(r.messageId, gid, m, userId, format, content, now));
                }
            }
        }

        /**
         * 0x0405 {int sourceId, long clientMsgId, short customServerId, byte[] content, long sendTime, short format}
         * -> 0x0406 {int result, long msgId, long sendTime, long clientMsgId}. No custom service exists
         * behind this stand-in, so the message is only accepted.
         */
        private void customMessage(Wire.In f) {
            f.i32();
            long clientId = f.i64();
            f.s16();
            f.bytes();
            long sendTime = f.i64();
            reply(new Wire.Out(0x0406).i32(0).i64(state.nextId()).i64(sendTime).i64(clientId).frame());
        }
    }
}
