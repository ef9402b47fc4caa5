/*
 * Drives the compose tab of the 检务信息 screen end to end under Robolectric, acting as the phone
 * user, and then checks what the stub back end stored. Helpers log in, tap views, deliver each
 * picker's result back to the form, and search rows by their shown text. A second client path, the
 * raw HTTP post and a Peer login on the TCP port, plays the other users, so a test can see pushes
 * and received lists from outside the app. The second test also edits the server's State between
 * taps to make the back end refuse a send.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.arrow.Peer;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class CheckSendJobTest {

    /**
     * JUnit runs this after every test in the class, whether it passed or failed.
     */
    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** A manager opens 检务信息 and its compose tab. */
    private static CheckMessageAct composeTab(String login, String password) {
        // The screens must be opened in this order: main screen, then 检务信息, then the 我的 radio that
        // shows the compose fragment. Each AppHost.run gives the loading step time before the next
        // tap.
        MainAct main = AppHost.loginToMain(login, password);
        main.findViewById(R.id.mainCheckRela).performClick();
        CheckMessageAct check = (CheckMessageAct) AppHost.next(main);
        AppHost.run(2000);
        check.findViewById(R.id.checkMineRadio).performClick();
        AppHost.run(500);
        return check;
    }

    /** A request to the back end as another user's phone makes it. */
    private static JsonObject post(String json) throws Exception {
        // Setting doOutput and writing a body makes HttpURLConnection send a POST. The request
        // only goes out once read asks for the input stream.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().getAppUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return new JsonParser().parse(read(c)).getAsJsonObject();
    }

    private static String read(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        // The "\A" delimiter matches only at the start of input, so next() returns the whole body
        // as one token. An empty body makes next() throw NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Searches depth first for a TextView whose whole text equals the given text. A label that
     * only contains the text does not match.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row that shows this text. */
    private static void clickRow(ListView list, String text) {
        // Each row view is built fresh with getView(i, null, list), so rows that are not laid out
        // on screen are found too. Only the first matching row is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                click(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void click(ListView list, int position) {
        // The row's position is also passed as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void composedMessageWithPhotoAndFileReachesTheChosenUnit() throws Exception {
        // Registers MediaScanner under the media store's authority, so the app's scanFile call
        // during the camera step reaches it and records the output path.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Logs in as user 1004 over TCP before the send, so that client can receive the push the
        // send causes.
        Peer zhao = Peer.login("127.0.0.1", AppHost.server().getTcpPort(), 1004, State.md5("444444"));
        // 李华, unit manager of the master unit
        CheckMessageAct check = composeTab("13800000002", "222222");
        assertEquals("发送", ((TextView) check.findViewById(R.id.rightTxt)).getText().toString());
        View compose = check.getCheckExecuteFrag().getView();

        // receivers: everyone of unit 2
        compose.findViewById(R.id.addObjectIconTxt).performClick();
        Intent pick = shadowOf(check).getNextStartedActivityForResult().intent;
        Activity chooser = AppHost.next(check);
        AppHost.run(1000);
        ListView units = (ListView) chooser.findViewById(R.id.unitListView);
        ListView departs = (ListView) chooser.findViewById(R.id.departListView);
        // Index 1 is the second of the two units. Choosing its 全部 row (index 0 of 3) selects every
        // department of that unit.
        assertEquals(2, units.getAdapter().getCount());
        click(units, 1);
        // everyone mode: 全部 stands first among the unit's departments
        assertEquals(3, departs.getAdapter().getCount());
        assertTrue(shows(departs.getAdapter().getView(0, null, departs), "全部"));
        click(departs, 0);
        chooser.findViewById(R.id.rightLinear).performClick();
        // The intent popped from getNextStartedActivityForResult is what ties this result to the
        // form's pending request. Without it, receiveResult would not route the result to the
        // right request.
        shadowOf(check).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppHost.run(300);

        chooseFeedback(check, compose, "允许反馈");
        assertEquals("允许反馈", ((TextView) compose.findViewById(R.id.feedbackTxt)).getText().toString());

        // a photo from the camera and one from the album, the second removed again with a long press
        compose.findViewById(R.id.addPictureTxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraRela).performClick();
        Intent camera = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // MediaScanner.scanned is set only once the camera tap has reached MediaStore.scanFile.
        // This file must therefore be written after that tap and before the camera result is
        // delivered, or the path is null.
        jpeg(new File(MediaScanner.scanned));
        shadowOf(check).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.run(1000);
        File dir = new File(Environment.getExternalStorageDirectory(), "test-send");
        File picked = jpeg(new File(dir, "blurred.jpg"));
        compose.findViewById(R.id.addPictureTxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photoRela).performClick();
        Intent album = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Album picks come back as a file Uri in the result data. The camera result, by contrast,
        // carries no data and relies on the scanned path.
        shadowOf(check).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppHost.run(300);
        AdapterView<?> photos = (AdapterView<?>) compose.findViewById(R.id.addPhotoLv);
        assertEquals(2, photos.getAdapter().getCount());
        // A long press at position 1 targets the album photo. Confirming the dialog leaves only
        // the camera photo, so the count drops from 2 to 1.
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();
        assertEquals(1, photos.getAdapter().getCount());

        // two attachments from the app's file manager, the second removed again with a long press
        for (String name : new String[] {"plan.txt", "old.txt"}) {
            FileOutputStream d = new FileOutputStream(new File(dir, name));
            d.write("下周检查安排".getBytes("UTF-8"));
            d.close();
            compose.findViewById(R.id.uploadTxt).performClick();
            Intent browse = shadowOf(check).getNextStartedActivityForResult().intent;
            Activity files = AppHost.next(check);
            ListView fileList = (ListView) files.findViewById(R.id.fileManagerFileList);
            // The first tap opens the directory and the second picks the file in it. So each pass
            // needs the file written into dir beforehand.
            clickRow(fileList, dir.getName());
            clickRow(fileList, name);
            shadowOf(check).receiveResult(browse, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
            AppHost.run(300);
        }
        ViewGroup attached = (ViewGroup) compose.findViewById(R.id.uploadLinear);
        // The last child is the second attachment, old.txt. The later check that the one stored
        // file is plan.txt shows that the right one was removed.
        attached.getChildAt(attached.getChildCount() - 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();

        ((TextView) compose.findViewById(R.id.checkInfoTitleInput)).setText("季度检查安排");
        ((TextView) compose.findViewById(R.id.detailInput)).setText("请按附件安排开展检查。");
        check.findViewById(R.id.rightLinear).performClick();
        AppHost.run(5000);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());
        assertEquals(CheckMessageAct.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());

        // Waits for the frame of this type on user 1004's connection. The leading long is read and
        // discarded, then come the ids of the sender (the user whose password is 222222) and the
        // receiver, then a short code.
        Peer.Frame push = zhao.await(0x0601);
        push.readLong();
        assertEquals(1002, push.readInt());
        assertEquals(1004, push.readInt());
        assertEquals(0x7002, push.readShort());

        // 赵敏 and 王强 (both departments of unit 2) find it in their received lists, photo and file included
        for (int receiver : new int[] {3, 4}) {
            // Each receiver id is asked for as a back-end user id. Only the first row of its
            // received list, page 0 of size 10, is checked.
            JsonObject row = post("{\"cmd\":\"PROINFOLIST\",\"userId\":" + receiver
                    + ",\"flowType\":1,\"pageNo\":0,\"pageSize\":10}").getAsJsonArray("datas").get(0).getAsJsonObject();
            assertEquals("季度检查安排", row.get("title").getAsString());
            assertEquals(2, row.get("returnType").getAsInt());
            JsonObject detail = post("{\"cmd\":\"PROINFODETAIL\",\"userId\":" + receiver + ",\"flowType\":1,\"infoId\":"
                    + row.get("infoId").getAsInt() + "}").getAsJsonObject("data");
            assertEquals("请按附件安排开展检查。", detail.get("content").getAsString());
            assertEquals(1, detail.getAsJsonArray("images").size());
            assertEquals(1, detail.getAsJsonArray("files").size());
            JsonObject file = detail.getAsJsonArray("files").get(0).getAsJsonObject();
            assertEquals("plan.txt", file.get("fileName").getAsString());
            // Downloads the stored file, which must hold exactly the UTF-8 text written into
            // plan.txt.
            assertEquals("下周检查安排", read(file.get("fileUrl").getAsString()));
        }
    }

    /**
     * The phone's media store, as far as a camera start needs it: the system turns the file named as the
     * camera's output into a media entry (MediaStore.scanFile), and the camera writes that file.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * This is static and shared across the class. It holds the argument of the last call,
         * which the test treats as the camera's output path.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            // The Bundle returns a fixed media Uri under EXTRA_STREAM. The arg path is what the
            // test later fills with a picture.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every method below call() is a no-op that returns null or zero, because the send
            // path uses only call.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The host's camera or album: a small picture at this place. */
    private static File jpeg(File f) throws Exception {
        // Parent directories are created first, so a path in a new folder under external storage
        // works. The file is returned so calls can be chained.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        // Writes a 40 by 30 ARGB bitmap as a JPEG at quality 90, a small but valid image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** Picks receivers in CheckChooseReceiver: the unit row, then the department rows named. */
    private static void chooseReceivers(CheckMessageAct check, View compose, String unit, String... departs) {
        compose.findViewById(R.id.addObjectIconTxt).performClick();
        Intent pick = shadowOf(check).getNextStartedActivityForResult().intent;
        Activity chooser = AppHost.next(check);
        AppHost.run(1000);
        // Rows are matched by their exact shown text. A name that matches no row fails with
        // AssertionError before the result is delivered.
        clickRow((ListView) chooser.findViewById(R.id.unitListView), unit);
        for (String depart : departs) {
            clickRow((ListView) chooser.findViewById(R.id.departListView), depart);
        }
        chooser.findViewById(R.id.rightLinear).performClick();
        shadowOf(check).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppHost.run(300);
    }

    /** Picks the feedback type in CheckTurnFeedbackAct and saves it. */
    private static void chooseFeedback(CheckMessageAct check, View compose, String type) {
        compose.findViewById(R.id.feedbackRela).performClick();
        Intent pick = shadowOf(check).getNextStartedActivityForResult().intent;
        Activity types = AppHost.next(check);
        // No AppHost.run follows, so a caller that needs the form redrawn must run the loop
        // itself.
        clickRow((ListView) types.findViewById(R.id.listView), type);
        types.findViewById(R.id.rightLinear).performClick();
        shadowOf(check).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    private static String send(CheckMessageAct check) {
        check.findViewById(R.id.rightLinear).performClick();
        AppHost.run(1500);
        // Returns the latest toast shown so far. If the tap shows none, the text is that of an
        // earlier toast.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void missingPartsAndTheServersRefusalsShowTheAppsMessages() throws Exception {
        // 王强, department manager of unit 2
        CheckMessageAct check = composeTab("13800000003", "333333");
        View compose = check.getCheckExecuteFrag().getView();
        // With an empty form, the receiver check fails first. The order of checks after that is
        // receivers, then title, then body, then feedback type.
        assertEquals("请选择接受对象！", send(check));

        // confirming nothing is refused by the picker
        compose.findViewById(R.id.addObjectIconTxt).performClick();
        Intent pick = shadowOf(check).getNextStartedActivityForResult().intent;
        Activity chooser = AppHost.next(check);
        AppHost.run(1000);
        // Confirming with nothing chosen shows a toast and keeps the picker open. A cancelled
        // result then leaves the form and its screen in place.
        chooser.findViewById(R.id.rightLinear).performClick();
        assertEquals("请选择部门！", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        // backing out of the picker brings no result and keeps the form
        shadowOf(check).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(check.isFinishing());

        chooseReceivers(check, compose, "区人民检察院", "公诉科", "案件管理中心");
        assertEquals("请填写信息标题！", send(check));
        ((TextView) compose.findViewById(R.id.checkInfoTitleInput)).setText("值班通知");
        assertEquals("请填写正文内容！", send(check));
        ((TextView) compose.findViewById(R.id.detailInput)).setText("本周值班表见附件。");
        assertEquals("请选择反馈类型！", send(check));
        chooseFeedback(check, compose, "仅供查询");
        // 案件管理中心's chip removed (a first tap marks the chips, a second removes the one tapped): 公诉科 has
        // nobody but the sender, so nobody can receive it
        RecyclerView chips = (RecyclerView) compose.findViewById(R.id.recyclerView);
        AppHost.run(100);
        // Two chips, one per chosen department. Two taps on chip 1 are needed because the first
        // only marks it.
        assertEquals(2, chips.getChildCount());
        chips.getChildAt(1).performClick();
        AppHost.run(100);
        chips.getChildAt(1).performClick();
        AppHost.run(100);
        assertEquals(1, chips.getChildCount());
        assertTrue(shows(chips.getChildAt(0), "区人民检察院-公诉科"));
        assertEquals("可接收人员为空", send(check));

        // 案件管理中心 again, but meanwhile the back end has moved 公诉科 to the master unit
        chooseReceivers(check, compose, "区人民检察院", "案件管理中心");
        List<State.Unit> units = AppHost.server().getState().units;
        // remove(0) takes the second unit's first department, and add puts it in the first unit.
        // The form still holds the department under its old unit, and the back end rejects that.
        units.get(0).departs.add(units.get(1).departs.remove(0));
        assertEquals("对口部门不正确！", send(check));
        // The refused send stored nothing, so a keyword search in back-end user 4's received list
        // finds no row.
        assertTrue(post("{\"cmd\":\"PROINFOLIST\",\"userId\":4,\"flowType\":1,\"pageNo\":0,\"pageSize\":10,"
                + "\"key\":\"值班通知\"}").getAsJsonArray("datas").size() == 0);

        // chosen departments only: the choice is gone, and the picker offers the master unit as well
        compose.findViewById(R.id.checkTxt).performClick();
        AppHost.run(100);
        assertEquals(0, chips.getChildCount());
        compose.findViewById(R.id.addObjectIconTxt).performClick();
        chooser = AppHost.next(check);
        AppHost.run(1000);
        // The check reads the adapter count of the reopened picker: two units.
        assertEquals(2, ((ListView) chooser.findViewById(R.id.unitListView)).getAdapter().getCount());
    }
}
