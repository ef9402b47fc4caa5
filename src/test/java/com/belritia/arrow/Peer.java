/*
 * Acts as a second IM client on a raw TCP socket, so tests can play another user and see the
 * frames the server sends that user. A daemon reader thread splits the incoming stream into Frame
 * objects and queues them. Await takes frames from that queue while idling the main looper, so SDK
 * callbacks keep running in the meantime. Outgoing bodies are built with the chained Body writer
 * and framed by send, and login and sendMessage pair a send with an await for the server's answer.
 * Post is separate and calls the server's HTTP interface with the same credentials.
 */
package com.belritia.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.utils.encrypt.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another IM user on a plain socket, speaking the SDK's frames: [u16 len][u16 cmd][body], big-endian. */
public final class Peer {
    private final Socket socket;
    private final DataOutputStream out;
    /**
     * Filled only by the reader thread and drained only by await; frames that await skips are
     * discarded.
     */
    private final LinkedBlockingQueue<Frame> frames = new LinkedBlockingQueue<Frame>();

    /** One frame from the server; read its body in order. */
    public static final class Frame extends DataInputStream {
        public final int cmd;

        Frame(int cmd, byte[] body) {
            super(new ByteArrayInputStream(body));
            this.cmd = cmd;
        }

        public String str() throws IOException {
            // A string is a u16 byte count, not a char count, followed by that many UTF-8 bytes,
            // matching Body.str.
            byte[] b = new byte[readUnsignedShort()];
            readFully(b);
            return new String(b, StandardCharsets.UTF_8);
        }
    }

    private Peer(String host, int port) throws IOException {
        socket = new Socket(host, port);
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        // The length includes the 4 header bytes, so a len of 12 leaves an 8-byte
                        // body.
                        int len = in.readUnsignedShort();
                        int cmd = in.readUnsignedShort();
                        byte[] body = new byte[len - 4];
                        in.readFully(body);
                        frames.add(new Frame(cmd, body));
                    }
                } catch (IOException closed) {
                    // socket closed
                }
            }
        }, "peer-reader");
        // A daemon thread, so a reader blocked on an open socket does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /** Logs in as the app does (0x0101) and checks the server's 0x0102 answer is success. */
    public static Peer login(String host, int port, int userId, String md5Password) throws Exception {
        Peer p = new Peer(host, port);
        // Field order: user id, a zero int, the hashed password, four shorts with the app id
        // second, then an empty string.
        p.send(0x0101, body().i32(userId).i32(0).str(md5Password).s16(1).s16(ImHost.APP_ID).s16(2).s16(1).str(""));
        Frame r = p.await(0x0102);
        // The 0x0102 body starts with the result int, and 0 means success.
        assertEquals("login result of " + userId, 0, r.readInt());
        return p;
    }

    /** Sends a message (0x0401) as the SDK does and returns the server's message id from the 0x0402 ack. */
    public long sendMessage(int to, MessageFormat format, String content) throws Exception {
        // The i64 taken from System.nanoTime differs on each call. The trailing i64 is the
        // wall-clock send time in milliseconds.
        send(0x0401, body().i32(to).i32(0).i64(System.nanoTime()).s16(format.getValue()).str(content)
                .i64(System.currentTimeMillis()));
        Frame ack = await(0x0402);
        assertEquals(0, ack.readInt());
        // The 0x0402 ack holds a result int, which must be 0, followed by the message id.
        return ack.readLong();
    }

    public void send(int cmd, Body body) throws IOException {
        byte[] b = body.toByteArray();
        // Locking on out keeps the header and body of concurrent sends from interleaving on the
        // socket.
        synchronized (out) {
            // The length field includes the 4-byte header, so a body can be at most 65531 bytes to
            // fit the u16.
            out.writeShort(b.length + 4);
            out.writeShort(cmd);
            out.write(b);
            out.flush();
        }
    }

    /** The next frame with this command (others are skipped), running the main looper meanwhile; fails after 20 s. */
    public Frame await(int cmd) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Frame f = frames.poll(20, TimeUnit.MILLISECONDS);
            // Frames with other commands are taken off the queue and lost. Awaiting a later
            // command therefore drops any earlier frames a test still needed.
            if (f != null && f.cmd == cmd) {
                return f;
            }
        }
        // fail throws, so the null return is never reached.
        fail("no frame 0x" + Integer.toHexString(cmd));
        return null;
    }

    /** An IM HTTP call as the SDK makes it (JSON POST with requestUserId, requestPassword, requestTime, token). */
    public static JsonObject post(String url, int userId, String md5Password, String cmd, JsonObject fields)
            throws IOException {
        // requestTime is in seconds. The token is the MD5 of the hashed password followed by that
        // number, so time 1000 hashes the password hash plus "1000".
        long time = System.currentTimeMillis() / 1000;
        // The caller's fields object is changed in place, so reusing it sends these values again.
        fields.addProperty("cmd", cmd);
        fields.addProperty("requestUserId", userId);
        fields.addProperty("requestPassword", md5Password);
        fields.addProperty("requestTime", time);
        fields.addProperty("token", MD5Util.getMD5Code(md5Password + time));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        c.getOutputStream().write(fields.toString().getBytes(StandardCharsets.UTF_8));
        // An HTTP error status of 400 or above makes getInputStream throw IOException, which
        // passes to the caller.
        InputStream in = c.getInputStream();
        try {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    public static Body body() {
        return new Body();
    }

    /** Frame body writer. */
    public static final class Body extends ByteArrayOutputStream {
        /**
         * Writes land in this stream's own buffer, so toByteArray returns everything written so
         * far.
         */
        private final DataOutputStream d = new DataOutputStream(this);

        /**
         * Only the low 16 bits of v are written.
         */
        public Body s16(int v) throws IOException {
            d.writeShort(v);
            return this;
        }

        public Body i32(int v) throws IOException {
            d.writeInt(v);
            return this;
        }

        public Body i64(long v) throws IOException {
            d.writeLong(v);
            return this;
        }

        public Body str(String s) throws IOException {
            // The prefix is the UTF-8 byte length, so a three-character Chinese string takes 9
            // bytes.
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            d.writeShort(b.length);
            d.write(b);
            return this;
        }
    }
}
