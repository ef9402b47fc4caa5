/*
 * Robolectric tests of the picture viewers: the chat viewer, the check-detail viewer and the kit's
 * avatar viewer. Each test opens a viewer and checks the "n/total" indicator while paging through
 * the ViewPager. The save and relay actions are reached through the long-press menu. saved() takes
 * a snapshot of the saved-pictures folder before and after a save, so the new copy is found by set
 * difference. The copy is then deleted in a finally block, so later runs start from the same
 * folder contents.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.arrow.core.message.MessageFormat;
import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.model.chat.ArrowChatBean;
import com.belritia.im.kit.model.chat.TurnSendBean;
import com.belritia.im.kit.module.common.showpic.ImagePagerAct;
import com.belritia.xxjcy.model.IM.basic.ArrowChatIntent;
import com.belritia.xxjcy.model.IM.common.ChatSingleAct;
import com.belritia.xxjcy.model.IM.relay.NewChatRelayAct;
import com.belritia.xxjcy.model.IM.showpic.ChatImagePagerAct;
import com.belritia.xxjcy.model.IM.showpic.ImagePagerActivity;
import com.belritia.xxjcy.model.IM.single.SingleSettingAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        // Runs after every test in this class and ends the app's process through AppHost.
        AppHost.endProcess();
    }

    /** The user holds a finger on the page shown. */
    private static void longPress(ViewPager pager) {
        // Finds the current page by an id equal to its position in the pager.
        View page = pager.findViewById(pager.getCurrentItem());
        long t = SystemClock.uptimeMillis();
        // Presses at (50, 50), lets 1000 ms pass so a long press is recognised, then lifts at the
        // same point with a timestamp 1000 ms later.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        AppHost.run(1000);
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** Pictures added to the phone's gallery. */
    private static int gallery() {
        // Counts the insert statements recorded on the content resolver, which is how a gallery
        // addition shows up under Robolectric.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().size();
    }

    private static Set<String> saved() {
        // list() returns null when the folder does not exist yet, which becomes an empty set.
        String[] names = new File(FilePathConfig.saveImgCache).list();
        return new HashSet<String>(names == null ? Arrays.<String>asList() : Arrays.asList(names));
    }

    @Test
    public void chatPicturesPageSaveAndRelay() throws Exception {
        Activity main = AppHost.loginToMain("13800000001", "111111");
        Peer li = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1002, State.md5("222222"));
        String base = AppHost.server().getDownloadBase() + "/files/seed/";
        // User 1002 sends two image messages whose content is a URL under the server's download
        // base.
        li.sendMessage(1001, MessageFormat.IMAGE, base + "u1002.png");
        li.sendMessage(1001, MessageFormat.IMAGE, base + "g5001.png");
        AppHost.run(3000);
        ArrowChatBean bean = new ArrowChatBean(true);
        bean.setTargetId(1002);
        bean.setTargetName("李华");
        // The single chat with user 1002 is built directly from an ArrowChatIntent rather than
        // reached through the session list.
        Activity chat = Robolectric.buildActivity(ChatSingleAct.class,
                new ArrowChatIntent(main, ChatSingleAct.class, bean).getIntent()).setup().get();
        AppHost.run(1000);
        chat.findViewById(R.id.receiveImgLinear).performClick();
        ChatImagePagerAct viewer = (ChatImagePagerAct) AppHost.next(chat);
        AppHost.run(1000);
        TextView indicator = (TextView) viewer.findViewById(R.id.indicator);
        // The viewer opens on the first of the two received pictures.
        assertEquals("1/2", indicator.getText().toString());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        AppHost.run(500);
        assertEquals("2/2", indicator.getText().toString());

        // 保存到相册: a copy in the saved-pictures folder
        Set<String> before = saved();
        longPress(pager);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.itemThreeRela).performClick();
        AppHost.run(1000);
        Set<String> after = saved();
        // Removing the earlier names leaves only the file this save created.
        after.removeAll(before);
        assertEquals(1, after.size());
        File copy = new File(FilePathConfig.saveImgCache, after.iterator().next());
        try {
            // The copy has the same length as the picture already downloaded into the receive
            // cache.
            assertEquals(new File("/sdcard/im/imageCache/receiveImgcache/g5001.png").length(), copy.length());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存图片到"));
            assertEquals(1, gallery());
        } finally {
            // Deletes the copy even when an assert fails.
            copy.delete();
        }

        // 转发: the relay screen with this picture
        longPress(pager);
        // The relay row starts the relay screen, passing the shown picture as an IMAGE
        // TurnSendBean.
        ShadowDialog.getLatestDialog().findViewById(R.id.itemOneRela).performClick();
        Intent relay = shadowOf(viewer).getNextStartedActivity();
        assertEquals(NewChatRelayAct.class.getName(), relay.getComponent().getClassName());
        TurnSendBean turn = (TurnSendBean) relay.getSerializableExtra("turn_message_bk");
        assertEquals(MessageFormat.IMAGE, turn.getFormat());
    }

    @Test
    public void checkPicturesPageAndSaveOne() throws Exception {
        Activity main = AppHost.loginToMain("13800000003", "333333");
        String base = AppHost.server().getDownloadBase() + "/files/seed/";
        // as the check detail opens its pictures
        Intent intent = new Intent(main, ImagePagerActivity.class);
        intent.putExtra("image_index", 0);
        // The picture list is passed as a JSON array string of two URLs, with the start index 0.
        intent.putExtra("image_urls", "[\"" + base + "g5001.png\",\"" + base + "u1003.png\"]");
        Activity viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        AppHost.run(1000);
        TextView indicator = (TextView) viewer.findViewById(R.id.indicator);
        assertEquals("1/2", indicator.getText().toString());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        AppHost.run(500);
        assertEquals("2/2", indicator.getText().toString());

        Set<String> before = saved();
        longPress(pager);
        ShadowDialog.getLatestDialog().findViewById(R.id.itemThreeRela).performClick();
        AppHost.run(2000);
        Set<String> after = saved();
        after.removeAll(before);
        assertEquals(1, after.size());
        File copy = new File(FilePathConfig.saveImgCache, after.iterator().next());
        try {
            // The saved copy matches the seed file the server serves for the second URL.
            assertEquals(new File("stubs/data/files/seed/u1003.png").length(), copy.length());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存图片到"));
            assertEquals(1, gallery());
        } finally {
            copy.delete();
        }
    }

    @Test
    public void anAvatarOpensInTheKitsViewer() throws Exception {
        Activity main = AppHost.loginToMain("13800000001", "111111");
        Intent intent = new Intent(main, SingleSettingAct.class);
        intent.putExtra("targetId", 1002);
        intent.putExtra("targetName", "李华");
        // The settings screen for user 1002 is built directly; its info row opens the profile, and
        // the profile's avatar opens the viewer.
        Activity settings = Robolectric.buildActivity(SingleSettingAct.class, intent).setup().get();
        settings.findViewById(R.id.infoRela).performClick();
        Activity profile = AppHost.next(settings);
        AppHost.run(2000);
        profile.findViewById(R.id.headImg).performClick();
        Activity viewer = AppHost.next(profile);
        assertTrue(viewer instanceof ImagePagerAct);
        AppHost.run(1000);
        // A single avatar gives 1/1, and image_urls carries it as a one-element JSON array.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
        assertEquals("[\"" + AppHost.server().getDownloadBase() + "/files/seed/u1002.png\"]",
                viewer.getIntent().getStringExtra("image_urls"));
    }
}
