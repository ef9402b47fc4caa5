/*
 * Checks the feedback screens reached from the sent tab of 检务信息. These cover the paged list of
 * answers, one answer's detail with its file and its author's profile, swipe delete, and the
 * separate feedback search screen. openFeedback logs in and walks the main screen, then
 * CheckMessageAct, the sent tab and its feedback row, waiting through AppHost.run after each load.
 * Both tests start from the list screen it returns. The list helpers loadMore, titles,
 * swipeDelete, pullDown and search come from CheckListJobTest, so their rules on header and footer
 * rows hold here too.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.feedback.CheckFeedBackDetailAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.feedback.CheckFeedbackListAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.feedback.CheckFeedbackListSearchAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckMineListFrag;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** The feedback on 孙丽's sent check messages: list, detail, delete, search. */
@RunWith(RobolectricTestRunner.class)
public class CheckFeedbackJobTest {

    /**
     * Runs after each test, so each one opens the feedback list from a fresh login.
     */
    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** 检务信息, the sent tab, then its feedback row. */
    private static CheckFeedbackListAct openFeedback() {
        MainAct main = AppHost.loginToMain("13800001100", "110000");
        main.findViewById(R.id.mainCheckRela).performClick();
        CheckMessageAct checks = (CheckMessageAct) AppHost.next(main);
        AppHost.run(3000);
        checks.findViewById(R.id.outBoxRadio).performClick();
        AppHost.run(2000);
        for (Fragment f : checks.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckMineListFrag) {
                // The feedback row lives in the sent tab's fragment view, not in the activity's
                // own layout, so it is looked up there.
                f.getView().findViewById(R.id.feedbackRela).performClick();
            }
        }
        CheckFeedbackListAct feedback = (CheckFeedbackListAct) AppHost.next(checks);
        AppHost.run(2000);
        return feedback;
    }

    /** "person（unit department）" of each row. */
    private static List<String> people(ListView lv) {
        List<String> t = new java.util.ArrayList<>();
        // Only data rows are read: from the first position after the headers up to the last before
        // the footers. With one header, ten answers and one footer, the count is 12 and positions
        // 1 to 10 are read.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            t.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.feedbackTxt)).getText().toString());
        }
        return t;
    }

    @Test
    public void feedbackListPagesOpensAFeedbackWithItsFileAndASwipedRowStaysDeleted() {
        CheckFeedbackListAct feedback = openFeedback();
        ListView lv = (ListView) feedback.findViewById(R.id.xlv);
        // The first page holds ten answers. One tap on 查看更多 brings the total to twelve.
        assertEquals(10, people(lv).size());
        CheckListJobTest.loadMore(lv);
        List<String> all = people(lv);
        assertEquals(12, all.size());
        assertEquals("赵敏（区人民检察院案件管理中心）", all.get(0));
        // Only row 0's title is compared, through the shared titles helper.
        assertEquals(List.of("第二季度卷宗归档检查"), CheckListJobTest.titles(lv).subList(0, 1));

        // 王强's answer to the first quarter's check, with its file
        assertEquals("王强（区人民检察院公诉科）", all.get(5));
        // The sixth data row is offset by the header count, as the list helpers do.
        int p = lv.getHeaderViewsCount() + 5;
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
        Activity detail = AppHost.next(feedback);
        assertTrue(detail instanceof CheckFeedBackDetailAct);
        AppHost.run(2000);
        assertEquals("第一季度卷宗归档检查", ((TextView) detail.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("王强已完成归档自查。", ((TextView) detail.findViewById(R.id.contentTxt)).getText().toString());
        ListView files = (ListView) detail.findViewById(R.id.checkFeedbackSListView);
        // Row 0 of the answer's file list is tapped with id 0. It opens the same open-or-save
        // dialog as the check detail screen.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("check-1101-reply.txt", ((TextView) d.findViewById(R.id.checkDetialDialogNameTxt)).getText().toString());
        File saved = new File(FilePathConfig.downLoadPath, "check-1101-reply.txt");
        // Deleted first, so a positive length afterwards shows this save wrote the file.
        saved.delete();
        d.findViewById(R.id.checkDetialDialogSaveTxt).performClick();
        AppHost.run(2000);
        assertTrue(saved.length() > 0);
        detail.findViewById(R.id.personTxt).performClick();
        Activity person = AppHost.next(detail);
        assertTrue(person instanceof PersonSettingsInfoAct);
        AppHost.run(2000);
        assertEquals("王强", ((TextView) person.findViewById(R.id.nameTxt)).getText().toString());

        // The deleted answer must not come back: after the pull-down reload the count stays at 11,
        // and the first row is the one asserted.
        CheckListJobTest.swipeDelete(lv, 0);
        assertEquals(11, people(lv).size());
        CheckListJobTest.pullDown(lv);
        assertEquals(11, people(lv).size());
        assertEquals("王强（区人民检察院公诉科）", people(lv).get(0));
    }

    @Test
    public void searchFindsFeedbackByKeywordRecentOrAll() {
        CheckFeedbackListAct feedback = openFeedback();
        feedback.findViewById(R.id.search_Linear).performClick();
        Activity search = AppHost.next(feedback);
        assertTrue(search instanceof CheckFeedbackListSearchAct);
        CheckListJobTest.search(search, "王强");
        ListView lv = (ListView) search.findViewById(R.id.checkListSearchListview);
        // this list puts the newest last
        assertEquals(List.of("第一季度卷宗归档检查", "第二季度卷宗归档检查"), CheckListJobTest.titles(lv));
        // Switching to 全部 widens the search from recent items to all, so a third, older answer
        // joins the results and heads the list.
        search.findViewById(R.id.checkListSearchAllTxt).performClick();
        CheckListJobTest.search(search, "王强");
        assertEquals(List.of("第三季度卷宗归档检查", "第一季度卷宗归档检查", "第二季度卷宗归档检查"),
                CheckListJobTest.titles(lv));
        assertEquals(View.VISIBLE, lv.getVisibility());
    }
}
