/*
 * End-to-end test of image messages between user 1001, who uses the SDK, and peer 1002 over raw
 * TCP. The SDK uploads 1001's local file and sends the download URL as the message. A URL sent by
 * 1002 is downloaded by the SDK into a local file. The test checks the frame, the uploaded bytes,
 * the upload callback's JSON, the downloaded bytes and the two stored rows. It then deletes the
 * saved file.
 */
package com.belritia.arrow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belritia.arrow.core.buf.db.MessageManager;
import com.belritia.arrow.core.buf.db.bean.ChatInfo;
import com.belritia.arrow.core.client.MessageOperator;
import com.belritia.arrow.core.httprequest.ArrowHttpProcessListener;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.arrow.core.message.SendMessageRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class FileJobTest extends StandIn {

    /**
     * Fetches a URL with plain java.net and returns the whole body, for comparing server files
     * with local bytes.
     */
    private static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    @Test
    public void imageIsUploadedAndSentAsUrlAndAReceivedOneIsDownloaded() throws Exception {
        final Events me = login(1001, "111111");
        Peer li = Peer.login("127.0.0.1", server.getTcpPort(), 1002, State.md5("222222"));

        File picture = new File(app.getCacheDir(), "photo.png");
        // The content only has to come back byte for byte after upload and download.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        // A holder array, so the anonymous listener can hand the callback JSON to the test method.
        final String[] uploaded = new String[1];
        long id = MessageOperator.sendByteMessage(app, 1001, 1002, null, null, System.currentTimeMillis(),
                MessageFormat.IMAGE, picture.getAbsolutePath(), new ArrowHttpProcessListener<String>() {
                    @Override
                    public void onSuccess(String json) {
                        uploaded[0] = json;
                    }
                });
        Peer.Frame delivered = li.await(0x0401);
        // Skips the 16 bytes before the format; in the text test those were two ints and a long.
        delivered.skipBytes(16);
        assertEquals(MessageFormat.IMAGE.getValue(), delivered.readShort());
        String url = delivered.str();
        // The message text is the upload's URL under the server's download base, and fetching it
        // returns exactly the bytes written.
        assertTrue(url, url.startsWith(server.getDownloadBase() + "/files/"));
        assertArrayEquals(bytes, get(url));
        Events.await("upload callback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded[0] != null;
            }
        });
        // The callback JSON ties the upload to the send: messageId equals the id from
        // sendByteMessage, and url equals the URL delivered.
        JsonObject result = new JsonParser().parse(uploaded[0]).getAsJsonObject();
        assertEquals(id, result.get("messageId").getAsLong());
        assertEquals(url, result.get("url").getAsString());

        String seedUrl = server.getDownloadBase() + "/files/seed/u1002.png";
        li.sendMessage(1001, MessageFormat.IMAGE, seedUrl);
        SendMessageRequest in = me.await(SendMessageRequest.class);
        // For an incoming image, the request content is the local path the SDK saved the download
        // to.
        File saved = new File(in.getMessageContent());
        try {
            assertArrayEquals(get(seedUrl), Files.readAllBytes(saved.toPath()));
            List<ChatInfo> chat = MessageManager.instance().LoadMessageWithLastRecord(app, 1001, 1002, null,
                    System.currentTimeMillis() + 60000, -20, false, false);
            assertEquals(2, chat.size());
            // Both rows keep the remote URL, and the incoming row's content is the local path
            // checked above.
            assertEquals(url, chat.get(0).getFileUrlContent());
            assertEquals(seedUrl, chat.get(1).getFileUrlContent());
            assertEquals(saved.getPath(), chat.get(1).getContent());
        } finally {
            // The SDK saves under /sdcard/im/...; remove the file and any folders left empty.
            for (File f = saved; f != null && f.delete(); f = f.getParentFile()) {
                // walk up while empty
            }
        }
    }
}
