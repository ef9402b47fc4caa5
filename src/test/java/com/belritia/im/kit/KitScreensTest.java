/*
 * Drives two kit screens under Robolectric with native graphics, so Bitmap.compress writes real
 * JPEG data. One test goes from the file-type chooser into the SD card browser, opens a folder and
 * sends one file. It expects the file's path to reach a LocalBroadcastManager receiver as a JSON
 * string array, and expects the browser to set result 888 and finish. The other test opens the
 * image pager on two generated JPEGs at the second one, long-presses the page and saves that
 * picture from the menu into the image cache folder.
 */
package com.belritia.im.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.im.kit.common.config.FilePathConfig;
import com.belritia.im.kit.module.common.showpic.ImagePagerAct;
import com.belritia.im.kit.tools.file.ChooseFileTypeAct;
import com.belritia.im.kit.tools.file.sdcard.FileManagerAct;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KitScreensTest {

    /**
     * Writes size zero bytes to dir/name, creating dir first, since only the file's name and place
     * matter to the browser.
     */
    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    /**
     * Compresses a blank side×side bitmap to JPEG at quality 90, so the pager gets real images of
     * different sizes.
     */
    private static File jpeg(File dir, String name, int side) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedFilesReachTheChatByBroadcast() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        // One file sits inside a folder and one at the root, so the root listing holds two rows,
        // with the folder first.
        File picked = write(new File(sd, "docs"), "report.txt", 2048);
        write(sd, "notes.txt", 10);
        final List<String> received = new ArrayList<String>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The chosen paths arrive as a JSON string array under extra
                // chatChooseFileMutipule, and each broadcast adds its paths to received.
                received.addAll(Arrays.asList(new Gson().fromJson(intent.getStringExtra("chatChooseFileMutipule"), String[].class)));
            }
        }, new IntentFilter("action_chat_choose_send_msg"));

        ChooseFileTypeAct chooser = Robolectric.buildActivity(ChooseFileTypeAct.class).setup().get();
        chooser.findViewById(R.id.expandSdCardRela).performClick();
        // Tapping the SD card row only starts FileManagerAct. Its intent is passed to
        // buildActivity so the browser gets the same extras.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(FileManagerAct.class.getName(), next.getComponent().getClassName());

        FileManagerAct files = Robolectric.buildActivity(FileManagerAct.class, next).setup().get();
        ListView list = (ListView) files.findViewById(R.id.lv);
        assertEquals(sd.getAbsolutePath(), ((TextView) files.findViewById(R.id.sdPathTxt)).getText().toString());
        // folders first: "docs", then the file
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 at the root is the docs folder, and clicking it moves the path label into docs.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(picked.getParent(), ((TextView) files.findViewById(R.id.sdPathTxt)).getText().toString());
        // Inside docs, row 0 is report.txt. Clicking it selects the file, after which the send
        // button must be enabled.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        View send = files.findViewById(R.id.sendFileBtn);
        assertTrue(send.isEnabled());
        send.performClick();
        // The broadcast is delivered through the main looper, so the looper is drained before
        // received is checked.
        idle();

        assertEquals(Arrays.asList(picked.getAbsolutePath()), received);
        assertEquals(888, shadowOf(files).getResultCode());
        assertTrue(files.isFinishing());
    }

    @Test
    public void imagePagerShowsThePicturesAndSavesOne() throws Exception {
        // The pictures go under the app's cache dir, which the test can write to.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics");
        File first = jpeg(dir, "a.jpg", 40);
        File second = jpeg(dir, "b.jpg", 60);
        // The paths go in as a JSON list. Index 1 opens on the second picture, shown as 2/2 by the
        // indicator.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerAct.class)
                .putExtra(ImagePagerAct.EXTRA_IMAGE_URLS, new Gson().toJson(Arrays.asList(first.getPath(), second.getPath())))
                .putExtra(ImagePagerAct.EXTRA_IMAGE_INDEX, 1);
        Activity pager = Robolectric.buildActivity(ImagePagerAct.class, intent).setup().get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(2, viewPager.getAdapter().getCount());
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());

        // a finger held on the page
        long now = SystemClock.uptimeMillis();
        // The page at position 1 is expected to carry view id 1. An ACTION_DOWN with no ACTION_UP,
        // followed by a second of looper time, counts as a long press and opens the menu dialog.
        viewPager.findViewById(1).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog menu = ShadowDialog.getLatestDialog();
        File cache = new File(FilePathConfig.saveImgCache);
        // The names already in the cache folder are noted first, so only the file saved by this
        // click is counted.
        List<String> before = cache.exists() ? Arrays.asList(cache.list()) : new ArrayList<String>();
        menu.findViewById(R.id.itemThreeRela).performClick();
        List<File> saved = new ArrayList<File>();
        for (File f : cache.listFiles()) {
            if (!before.contains(f.getName())) {
                saved.add(f);
            }
        }
        assertEquals(1, saved.size());
        // The saved file has the second picture's byte length, so the picture on screen was the
        // one copied.
        assertEquals(second.length(), saved.get(0).length());
    }
}
