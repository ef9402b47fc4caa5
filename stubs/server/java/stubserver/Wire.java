// Stand-in for the IM server, written for this project (not the original server).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * TCP frame layout the SDK reads: [u16 len incl. the 2 length bytes][u16 cmd][body], big-endian.
 * Body values carry no tags: short 2 B, int 4 B, long 8 B, String = u16 UTF-8 byte length + bytes,
 * byte[] = u16 length + bytes.
 */
final class Wire {

    private Wire() {
    }

    /** Builds one outgoing frame. */
    static final class Out {
        private final int cmd;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        Out(int cmd) {
            this.cmd = cmd;
        }

        Out s16(int v) {
            body.write((v >> 8) & 0xff);
            body.write(v & 0xff);
            return this;
        }

        Out i32(int v) {
            s16(v >>> 16);
            s16(v & 0xffff);
            return this;
        }

        Out i64(long v) {
            i32((int) (v >>> 32));
            i32((int) v);
            return this;
        }

        Out str(String s) {
            byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
            return bytes(b);
        }

        Out bytes(byte[] b) {
            if (b == null) {
                b = new byte[0];
            }
            s16(b.length);
            body.write(b, 0, b.length);
            return this;
        }

        byte[] frame() {
            byte[] b = body.toByteArray();
            int len = b.length + 4;
            if (len > 0x7fff) {
                // The client reads the length as a signed short.
                throw new IllegalStateException("frame too long for the client: " + len);
            }
            byte[] f = new byte[len];
            f[0] = (byte) (len >> 8);
            f[1] = (byte) len;
            f[2] = (byte) (cmd >> 8);
            f[3] = (byte) cmd;
            System.arraycopy(b, 0, f, 4, b.length);
            return f;
        }
    }

    /** Reads the body of one incoming frame. */
    static final class In {
        final int cmd;
        private final byte[] b;
        private int p;

        In(int cmd, byte[] body) {
            this.cmd = cmd;
            this.b = body;
        }

        boolean more() {
            return p < b.length;
        }

        int s16() {
            need(2);
            int v = (short) (((b[p] & 0xff) << 8) | (b[p + 1] & 0xff));
            p += 2;
            return v;
        }

        int i32() {
            need(4);
            int v = ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8)
                    | (b[p + 3] & 0xff);
            p += 4;
            return v;
        }

        long i64() {
            long hi = i32() & 0xffffffffL;
            long lo = i32() & 0xffffffffL;
            return (hi << 32) | lo;
        }

        byte[] bytes() {
            int n = s16() & 0xffff;
            need(n);
            byte[] r = new byte[n];
            System.arraycopy(b, p, r, 0, n);
            p += n;
            return r;
        }

        String str() {
            return new String(bytes(), StandardCharsets.UTF_8).trim();
        }

        private void need(int n) {
            if (p + n > b.length) {
                throw new IllegalArgumentException("frame 0x" + Integer.toHexString(cmd)
                        + " too short: need " + n + " at " + p + " of " + b.length);
            }
        }
    }

    /** Reads one frame; null at end of stream. */
    static In read(DataInputStream in) throws IOException {
        int len;
        try {
            len = in.readUnsignedShort();
        } catch (java.io.EOFException e) {
            return null;
        }
        if (len < 4) {
            throw new IOException("bad frame length " + len);
        }
        int cmd = in.readUnsignedShort();
        byte[] body = new byte[len - 4];
        in.readFully(body);
        return new In(cmd, body);
    }
}
