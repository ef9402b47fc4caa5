/*
 * Drives the app end to end under Robolectric to check video messages in a single chat. A peer
 * logged in as user 1003 first sends an uploaded clip to the logged-in user 1002. The test then
 * records and sends a video from the chat's input panel and reads the resulting frame off that
 * peer. Finally it taps the received video twice, first to download it and then to play it. The
 * back camera and camcorder profile must be registered on the chat activity before the recorder
 * opens, and the app process is ended after each test.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.module.common.PlayVideoAct;
import com.belritia.im.kit.tools.media.video.VideoRecorderAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatJobTest.Recorder.class)
public class ChatMediaJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        // Runs after every test, pass or fail, so each test starts from its own login.
        AppHost.endProcess();
    }

    /** The phone's back camera and its low-quality recording profile. */
    private static void backCamera(Activity chat) {
        // Declares the camera feature and registers camera 0 as back-facing, so code that queries
        // the package manager or the Camera info sees exactly one back camera.
        shadowOf(chat.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Camcorder profile for camera 0 at QUALITY_LOW, with MPEG-4 output, H.264 video at
        // 176x144 and AAC audio; the remaining numbers are passed to createProfile as given.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30,
                CamcorderProfile.QUALITY_LOW, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                192000, 15, 176, 144, MediaRecorder.AudioEncoder.AAC, 12200, 8000, 1));
    }

    @Test
    public void aVideoRecordedInTheChatIsSentAndAReceivedOnePlays() throws Exception {
        Activity main = AppHost.loginToMain("13800000002", "222222");
        // wang is a protocol peer for user 1003, obtained from ChatJobTest.friend, that both sends
        // the clip and later receives the recorded one.
        Peer wang = ChatJobTest.friend(1003, "333333");
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        // The content joins the upload URL, the byte length (12) and the file name with ###, the
        // same three-part layout the sent frame is checked against below.
        wang.sendMessage(1002, MessageFormat.VEDIO,
                ChatJobTest.upload("chat1301-clip.mp4", clip) + "###" + clip.length + "###chat1301-clip.mp4");
        // Gives the app time to receive the message, so the sessions list holds the chat that is
        // opened next.
        AppHost.run(2000);
        Activity chat = ChatJobTest.openChatFromSessions(main, "王强").get();

        // the input panel's video item opens the recorder; 录制, then 停止 sends the file
        backCamera(chat);
        // Panel item index 2 is the video item; AppHost.next returns the activity the chat
        // started.
        ChatJobTest.panelItem(chat, 2);
        Activity recorder = AppHost.next(chat);
        assertTrue(recorder instanceof VideoRecorderAct);
        // The record button is reached by position, as the second child of the first view under
        // android.R.id.content.
        ViewGroup root = (ViewGroup) ((ViewGroup) recorder.findViewById(android.R.id.content)).getChildAt(0);
        Button record = (Button) root.getChildAt(1);
        // The first click starts recording and relabels the button; the second stops it and
        // finishes the recorder, which sends the file.
        record.performClick();
        assertEquals("停止", record.getText().toString());
        record.performClick();
        assertTrue(recorder.isFinishing());
        AppHost.run(1000);
        // Reads the awaited frame's fields in order: 1003, then 1002, a long that is skipped, the
        // message format, and then the content string.
        Peer.Frame sent = wang.await(0x0401);
        assertEquals(1003, sent.readInt());
        assertEquals(1002, sent.readInt());
        sent.readLong();
        assertEquals(MessageFormat.VEDIO.getValue(), sent.readShort());
        // The content must be an http URL under /files/ ending in .mp4, then ###8### as the size
        // field, then a numeric .mp4 name.
        assertTrue(sent.str().matches("http://.*/files/.*\\.mp4###8###\\d+\\.mp4"));

        // the received video: the first tap downloads it, the next plays it in PlayVideoAct
        ChatJobTest.row(chat, 0).findViewById(R.id.receiveVideoLayout).performClick();
        AppHost.run(2000);
        ChatJobTest.row(chat, 0).findViewById(R.id.receiveVideoLayout).performClick();
        Activity player = AppHost.next(chat);
        assertTrue(player instanceof PlayVideoAct);
        // The player must point at the downloaded copy named as in the received message, and its
        // bytes must equal the 12-byte clip that was sent.
        String path = shadowOf((VideoView) player.findViewById(R.id.vv_video)).getVideoPath();
        assertTrue(path, path.endsWith("/chat1301-clip.mp4"));
        assertArrayEquals(clip, Files.readAllBytes(new File(path).toPath()));
    }
}
