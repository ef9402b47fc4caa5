// Stand-in for the IM server, written for this project (not the original server).
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Who is connected over TCP, and the frames waiting for users who are not. Pushes to an offline
 * user are kept in order and written right after the user's next successful login.
 */
public class Hub {

    /** One logged-in TCP connection. */
    interface Link {
        /** Writes one frame; false if the connection is gone. */
        boolean send(byte[] frame);

        /** Closes the connection without a goodbye. */
        void close();
    }

    private final Map<Integer, Link> online = new HashMap<>();
    private final Map<Integer, List<byte[]>> offline = new HashMap<>();

    /** Registers the link for the user, returning the one it replaces (or null). */
    synchronized Link register(int userId, Link link) {
        return online.put(userId, link);
    }

    /** Registers and then writes every queued frame, all under one lock so no push overtakes. */
    synchronized Link registerAndFlush(int userId, Link link) {
        Link old = online.put(userId, link);
        List<byte[]> q = offline.remove(userId);
        if (q != null) {
            for (int i = 0; i < q.size(); i++) {
                if (!link.send(q.get(i))) {
                    // Connection died while flushing: keep the rest for the next login.
                    offline.put(userId, new ArrayList<>(q.subList(i, q.size())));
                    online.remove(userId, link);
                    break;
                }
            }
        }
        return old;
    }

    synchronized void unregister(int userId, Link link) {
        online.remove(userId, link);
    }

    public synchronized boolean isOnline(int userId) {
        return online.containsKey(userId);
    }

    public synchronized List<Integer> onlineUsers() {
        return new ArrayList<>(online.keySet());
    }

    /** Sends now if the user is connected, else queues for the next login. */
    public synchronized void push(int userId, byte[] frame) {
        Link l = online.get(userId);
        if (l != null && l.send(frame)) {
            return;
        }
        if (l != null) {
            online.remove(userId, l);
        }
        List<byte[]> q = offline.get(userId);
        if (q == null) {
            q = new ArrayList<>();
            offline.put(userId, q);
        }
        q.add(frame);
    }

    /** Sends only if the user is connected; returns whether it was written. */
    public synchronized boolean sendIfOnline(int userId, byte[] frame) {
        Link l = online.get(userId);
        return l != null && l.send(frame);
    }

    /** Number of frames waiting for a user (for tests). */
    public synchronized int queued(int userId) {
        List<byte[]> q = offline.get(userId);
        return q == null ? 0 : q.size();
    }

    synchronized void closeAll() {
        for (Link l : new ArrayList<>(online.values())) {
            l.close();
        }
        online.clear();
    }
}
