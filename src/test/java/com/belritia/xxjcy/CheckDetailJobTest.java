/*
 * Drives the check-message detail screen end to end under Robolectric. Each test logs in through
 * AppHost, opens a row from the received or sent tab, and checks both the screen and, through
 * CheckListJobTest.post, what the back end returns afterwards. openRow walks from the main screen
 * to CheckMessageAct, then to a list row, then to CheckDetialAct. fileAction and pickFile then act
 * on that detail screen. Two tests answer the same received item, infoId 1100, from the same
 * account, and each expects the item's incomplete list to be empty afterwards.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.IM.showpic.ImagePagerActivity;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckDetialAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.feedback.CheckFeedBackDetailAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckListFrag;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckMineListFrag;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;
import com.belritia.xxjcy.support.filemanager.FileManagerAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A check message's detail, its pictures and files, the receiver's reply, the sender's view of it. */
@RunWith(RobolectricTestRunner.class)
public class CheckDetailJobTest {

    /**
     * Runs after every test, so the next test starts again from a login with no screens left open.
     */
    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** 检务信息 on the main screen, then the given tab's row i. */
    private static CheckDetialAct openRow(MainAct main, boolean sent, int i) {
        // AppHost.next is cast to CheckMessageAct, so if the tap starts any other screen the cast
        // throws and the test fails here.
        main.findViewById(R.id.mainCheckRela).performClick();
        CheckMessageAct checks = (CheckMessageAct) AppHost.next(main);
        AppHost.run(3000);
        // Without the radio click the received tab's fragment is used. Only the sent list needs
        // the outbox button and a further wait for its load.
        if (sent) {
            checks.findViewById(R.id.outBoxRadio).performClick();
            AppHost.run(2000);
        }
        Class<?> tab = sent ? CheckMineListFrag.class : CheckListFrag.class;
        // Every fragment of the activity is scanned, and each one of the chosen tab class gets the
        // click on its xlv list.
        for (Fragment f : checks.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                ListView lv = (ListView) f.getView().findViewById(R.id.xlv);
                // Header rows come before the data in the adapter, so row i sits at adapter
                // position headers + i. With one header, row 0 is position 1.
                int p = lv.getHeaderViewsCount() + i;
                // The row view passed in is built afresh from the adapter rather than taken from
                // the screen. The id comes from the adapter for that same position.
                lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
            }
        }
        CheckDetialAct detail = (CheckDetialAct) AppHost.next(checks);
        AppHost.run(2000);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tapItem(Activity a, int id, int position) {
        AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
        // The position is also passed as the id, and no header offset is added, so position 0 is
        // the adapter's first entry.
        v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
    }

    /** Taps the file row, then 打开 or 保存 in its dialog. */
    private static void fileAction(Activity a, int list, int button) {
        tapItem(a, list, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // Every caller taps row 0. The dialog must name that item's listed file before the chosen
        // button is pressed.
        assertEquals("check-1100-list.txt", ((TextView) d.findViewById(R.id.checkDetialDialogNameTxt)).getText().toString());
        d.findViewById(button).performClick();
        AppHost.run(2000);
    }

    /** The file manager returns the picked file, as FileManagerAct does. */
    private static void pickFile(CheckDetialAct detail, File f, int size) {
        detail.findViewById(R.id.feedbackUnloadTxt).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(FileManagerAct.class.getName(), started.intent.getComponent().getClassName());
        // The file manager itself never runs. Its result is delivered against the same request
        // intent, with file_path and file_size extras, and the caller passes the length cast to
        // int.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("file_path", f.getPath()).putExtra("file_size", size));
    }

    @Test
    public void aReceivedItemShowsItsPicturesAndFilesAndTakesAReplyTheSenderSees() throws Exception {
        MainAct main = AppHost.loginToMain("13800001100", "110000");
        // A counter of 1 shows the item is unread before it is opened. The detail checks below
        // expect that item at row 0 of the received tab.
        assertEquals("1", text(main, R.id.mainCheckNumTxt));
        CheckDetialAct detail = openRow(main, false, 0);

        assertEquals("专项检查材料报送", text(detail, R.id.titleTxt));
        // Only the suffix with the sending unit is compared.
        assertTrue(text(detail, R.id.timeTxt).endsWith("市人民检察院"));
        assertEquals("请查看附件，并于月底前反馈材料报送情况。", text(detail, R.id.contentTxt));
        // opening it read it: the main screen's count goes down
        assertEquals(View.GONE, main.findViewById(R.id.mainCheckNumTxt).getVisibility());

        tapItem(detail, R.id.photoGridView, 0);
        Intent pager = shadowOf(detail).peekNextStartedActivity();
        assertEquals(0, pager.getIntExtra("image_index", -1));
        // image_urls is a JSON array holding one URL. The port is matched with \d+, so any port
        // number passes.
        assertTrue(pager.getStringExtra("image_urls").matches("\\[\"http://127.0.0.1:\\d+/files/seed/u1001.png\"\\]"));
        // peekNextStartedActivity left the pager intent queued. AppHost.next must then yield an
        // ImagePagerActivity.
        assertTrue(AppHost.next(detail) instanceof ImagePagerActivity);

        // 打开: fetched from the file server into the cache, then handed to a viewer
        fileAction(detail, R.id.checkDetailListview, R.id.checkDetialDialogOpenTxt);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The cached copy keeps the server's file name under cachePath.
        assertEquals(FilePathConfig.cachePath + "check-1100-list.txt", view.getData().getPath());
        // 保存: into the app's download folder
        File saved = new File(FilePathConfig.downLoadPath, "check-1100-list.txt");
        // Deleted first, so the content check below reads what this run saved and not a file left
        // by an earlier run.
        saved.delete();
        fileAction(detail, R.id.checkDetailListview, R.id.checkDetialDialogSaveTxt);
        assertEquals("下载成功，文件保存在" + FilePathConfig.downLoadPath, ShadowToast.getTextOfLatestToast());
        // The saved bytes are decoded as UTF-8, and only the start of the text is compared.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("专项检查材料清单"));

        // the reply: text and a file
        detail.findViewById(R.id.checkDetialFeedbackTxt).performClick();
        // Tapping 反馈 must reveal the commit area before text is typed into its input.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commitLinear).getVisibility());
        ((TextView) detail.findViewById(R.id.feedbackInput)).setText("材料已报送");
        File reply = new File(System.getProperty("java.io.tmpdir"), "test-材料报送回执.txt");
        Files.write(reply.toPath(), "回执".getBytes(StandardCharsets.UTF_8));
        // The file is written fresh in the temp directory, so its real length is what file_size
        // carries.
        pickFile(detail, reply, (int) reply.length());
        // a second file, taken away again by a long press: it is not sent
        File extra = new File(System.getProperty("java.io.tmpdir"), "test-多余.txt");
        Files.write(extra.toPath(), "多余".getBytes(StandardCharsets.UTF_8));
        pickFile(detail, extra, (int) extra.length());
        ((android.view.ViewGroup) detail.findViewById(R.id.feedbackUploadLinear)).getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();
        detail.findViewById(R.id.commitTxt).performClick();
        AppHost.run(3000);
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        // A successful commit closes the detail screen.
        assertTrue(detail.isFinishing());

        // 张明, the sender, finds it among those who answered
        String seen = CheckListJobTest.post("{\"cmd\":\"PROINFODETAIL\",\"userId\":1,\"flowType\":2,\"infoId\":1100}");
        assertTrue(seen, seen.contains("\"content\":\"材料已报送\"") && seen.contains("test-材料报送回执.txt"));
        assertFalse(seen, seen.contains("test-多余.txt"));
        // An empty incomplete array means no receiver of the item is left without an answer.
        assertTrue(seen, seen.contains("\"incomplete\":[]"));
    }

    @Test
    public void aSentItemShowsWhoHasNotAndWhoHasAnswered() {
        // This account's sent item has one receiver still open and one who has answered, so both
        // counters read 1.
        MainAct main = AppHost.loginToMain("13800000002", "222222");
        CheckDetialAct detail = openRow(main, true, 0);
        assertEquals("关于开展案件质量检查的通知", text(detail, R.id.titleTxt));
        assertEquals("未处理(1人)", text(detail, R.id.checkDetialDisTreatTxt));
        assertEquals("已处理(1人)", text(detail, R.id.checkDetialTreatedTxt));

        // Row 0 of the person grid opens that person's profile screen, which loads before the name
        // is read.
        tapItem(detail, R.id.checkDetialGridView, 0);
        Activity person = AppHost.next(detail);
        assertTrue(person instanceof PersonSettingsInfoAct);
        AppHost.run(2000);
        assertEquals("王强", text(person, R.id.nameTxt));

        // The 已处理 label switches to the list of answers. Only after this tap is that list visible
        // and tappable.
        detail.findViewById(R.id.checkDetialTreatedTxt).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.checkDetialListView).getVisibility());
        tapItem(detail, R.id.checkDetialListView, 0);
        Activity feedback = AppHost.next(detail);
        assertTrue(feedback instanceof CheckFeedBackDetailAct);
        AppHost.run(2000);
        assertEquals("案件管理中心已完成自查，未发现问题。", text(feedback, R.id.contentTxt));
    }

    @Test
    public void theReadersOfAReadOnlyItemHaveNoFeedbackToOpen() {
        CheckDetialAct detail = openRow(AppHost.loginToMain("13800000003", "333333"), true, 0);
        assertEquals("公诉科值班安排", text(detail, R.id.titleTxt));
        assertEquals("已处理(1人)", text(detail, R.id.checkDetialTreatedTxt));
        detail.findViewById(R.id.checkDetialTreatedTxt).performClick();
        tapItem(detail, R.id.checkDetialListView, 0);
        // For a read-only item, a reader who has answered has no feedback page. The tap only shows
        // a toast, and the null next started activity proves nothing was launched.
        assertEquals("该用户已审阅", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aReplyNeedsTextAndAnOfficeFileOfAtMostTenMegabytes() throws Exception {
        CheckDetialAct detail = openRow(AppHost.loginToMain("13800001100", "110000"), false, 0);
        detail.findViewById(R.id.checkDetialFeedbackTxt).performClick();
        // Committing with no text is refused with a toast before any file is considered.
        detail.findViewById(R.id.commitTxt).performClick();
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());

        File picture = new File(System.getProperty("java.io.tmpdir"), "test-photo.jpg");
        Files.write(picture.toPath(), new byte[] {1});
        // A one-byte .jpg is rejected for its type, whatever its size.
        pickFile(detail, picture, 1);
        assertEquals("选择文件类型不正确！", ShadowToast.getTextOfLatestToast());
        File big = new File(System.getProperty("java.io.tmpdir"), "test-big.pdf");
        try (RandomAccessFile r = new RandomAccessFile(big, "rw")) {
            // 11 × 1024 × 1024 = 11534336 bytes, just over the 10M limit. setLength grows the file
            // to that length without writing the data.
            r.setLength(11L * 1024 * 1024);
        }
        pickFile(detail, big, (int) big.length());
        assertEquals("上传文件大小不能超过10M", ShadowToast.getTextOfLatestToast());
        // Neither rejected file was added, so the upload strip has no children.
        assertEquals(0, ((android.view.ViewGroup) detail.findViewById(R.id.feedbackUploadLinear)).getChildCount());
        // Removed so the large file does not stay in the temp directory.
        big.delete();

        // this one allows answering without a reply
        detail.findViewById(R.id.checkDetialNotFeedbackTxt).performClick();
        // This answer needs neither text nor a file. It is accepted straight away with the same
        // success toast.
        AppHost.run(2000);
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        String seen = CheckListJobTest.post("{\"cmd\":\"PROINFODETAIL\",\"userId\":1,\"flowType\":2,\"infoId\":1100}");
        assertTrue(seen, seen.contains("\"incomplete\":[]"));
    }
}
