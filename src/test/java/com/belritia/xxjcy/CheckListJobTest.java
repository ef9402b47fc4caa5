/*
 * Tests the received and sent lists of 检务信息 and their search screen, and provides the list helpers
 * the other check tests call. Data is added by posting to the back end as another user. The app is
 * then driven through CheckMessageAct, its two tab fragments and their ListViews, with rows read
 * straight from each adapter. The helpers expect data rows to sit between header and footer views,
 * with the last adapter entry being the 查看更多 footer. Each test waits through AppHost.run after
 * every action that loads, and AppHost.endProcess runs after each test.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckListFrag;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckMineListFrag;
import com.belritia.xxjcy.model.ProcuratorialInfo.search.CheckListSearchAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The received and sent check lists of 检务信息, their filter, swipe delete and search. */
@RunWith(RobolectricTestRunner.class)
public class CheckListJobTest {

    /**
     * Runs after each test, so the next one starts from a fresh login.
     */
    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** Another user's phone calls the app's back end. */
    static String post(String json) throws Exception {
        // The output stream is closed before the reply is read, and the raw reply string is
        // returned for text matching.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().getAppUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes a single next() call return the whole body.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** 张明's phone sends read-only check messages to the unit managers of 市人民检察院 (李华). */
    private static void 张明SendsChecks(int n) throws Exception {
        // Titles are numbered 1 to n in sending order, so the last one sent, 巡查通知n, heads the
        // received list.
        for (int i = 1; i <= n; i++) {
            // Every send must answer with code 1. The single target is unit 1 with push on and no
            // departments, and no files or groups are included.
            assertTrue(post("{\"cmd\":\"SENDPRO\",\"userId\":1,\"sendType\":2,\"title\":\"巡查通知" + i
                    + "\",\"content\":\"请查阅\",\"feedbackType\":3,\"files\":[],"
                    + "\"targets\":[{\"unitId\":1,\"isPush\":1,\"departmentIds\":[]}],\"group\":[]}").contains("\"code\":1"));
        }
    }

    private static CheckMessageAct openChecks(MainAct main) {
        main.findViewById(R.id.mainCheckRela).performClick();
        CheckMessageAct checks = (CheckMessageAct) AppHost.next(main);
        AppHost.run(3000);
        return checks;
    }

    /**
     * Returns the view of the first fragment of class c. It fails, naming the class, when no such
     * fragment exists.
     */
    private static View tab(CheckMessageAct checks, Class<? extends Fragment> c) {
        for (Fragment f : checks.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(c.getSimpleName());
    }

    private static ListView list(CheckMessageAct checks, Class<? extends Fragment> c) {
        return (ListView) tab(checks, c).findViewById(R.id.xlv);
    }

    /** The titles of the list's rows, header and footer left out. */
    static List<String> titles(ListView lv) {
        List<String> t = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        // A missing adapter or a list that is not visible counts as no rows, which is how a sent
        // list left empty reads as empty.
        if (a == null || lv.getVisibility() != View.VISIBLE) {
            return t;
        }
        // Only data rows are read. With 1 header, 10 items and 1 footer the count is 12, and
        // positions 1 to 10 are read.
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            t.add(((TextView) a.getView(i, null, lv).findViewById(R.id.titleTxt)).getText().toString());
        }
        return t;
    }

    /** The 删除 button that swiping row i reveals. */
    static void swipeDelete(ListView lv, int i) {
        // The row is built afresh from the adapter. Its second child is the swipe menu, whose
        // first child must be the 删除 text.
        ViewGroup row = (ViewGroup) lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        AppHost.run(2000);
    }

    /** Taps the footer's 查看更多. */
    static void loadMore(ListView lv) {
        ListAdapter a = lv.getAdapter();
        ((ViewGroup) a.getView(a.getCount() - 1, null, lv)).getChildAt(0).performClick();
        AppHost.run(2000);
    }

    /** Drags the list down from its top and lets go. */
    static void pullDown(ListView lv) {
        // One gesture: down near the top at y 5, a move every 25 px down to 400, then up at 400.
        // All events share down time t with later event times.
        long t = android.os.SystemClock.uptimeMillis();
        float x = lv.getWidth() / 2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 400; y += 25) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        AppHost.run(2000);
    }

    @Test
    public void receivedAndSentListsPageAndASwipedRowStaysDeleted() throws Exception {
        MainAct main = AppHost.loginToMain("13800000002", "222222");
        // Eleven new items give 10 on the first page and 15 after one more, so four items were
        // already there.
        张明SendsChecks(11);
        AppHost.run(2000);
        CheckMessageAct checks = openChecks(main);

        ListView received = list(checks, CheckListFrag.class);
        List<String> page = titles(received);
        assertEquals(10, page.size());
        assertEquals("巡查通知11", page.get(0));
        loadMore(received);
        List<String> all = titles(received);
        assertEquals(15, all.size());
        // Position 11 in the full list is an item already read, which row 0 is not.
        assertEquals("公诉科值班安排", all.get(11));

        // an unread read-only item is not processed yet: the code refuses to delete it
        swipeDelete(received, 0);
        assertEquals("未处理检务,不能删除", ShadowToast.getTextOfLatestToast());
        assertEquals(15, titles(received).size());
        // the read one goes, and stays gone when the list is pulled down again
        swipeDelete(received, 11);
        assertEquals(14, titles(received).size());
        assertTrue(!titles(received).contains("公诉科值班安排"));
        pullDown(received);
        assertEquals(14, titles(received).size());
        assertTrue(!titles(received).contains("公诉科值班安排"));
        // a filter chosen after paging starts again from the first page
        assertEquals("未读", filter(checks, 2));
        assertEquals(10, titles(received).size());
        loadMore(received);
        assertEquals(11, titles(received).size());

        checks.findViewById(R.id.outBoxRadio).performClick();
        AppHost.run(2000);
        ListView sent = list(checks, CheckMineListFrag.class);
        assertEquals(List.of("关于开展案件质量检查的通知"), titles(sent));
        swipeDelete(sent, 0);
        // A sent item is refused deletion while any receiver has not answered.
        assertEquals("有人没有完成检务反馈,不能删除", ShadowToast.getTextOfLatestToast());
        // 王强 answers on his phone; pulling the list down shows it done, and then it can go
        assertTrue(post("{\"cmd\":\"PROFEEDBACK\",\"userId\":3,\"proId\":101,\"content\":\"公诉科已完成自查。\","
                + "\"files\":[]}").contains("\"code\":1"));
        pullDown(sent);
        // Adapter position 1 is data row 0, after one header.
        TextView done = (TextView) sent.getAdapter().getView(1, null, sent).findViewById(R.id.checkListItemTurnTxt);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("已完成", done.getText().toString());
        swipeDelete(sent, 0);
        assertEquals(List.of(), titles(sent));
        assertEquals(View.VISIBLE, checks.findViewById(R.id.checkMineListNoDataTxt).getVisibility());
    }

    /** The right button 筛选, then the popup's row (1..4). */
    private static String filter(CheckMessageAct checks, int row) {
        checks.findViewById(R.id.rightLinear).performClick();
        // The popup is taken from the application shadow as the latest popup window shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int[] rows = {R.id.selectRelative1, R.id.selectRelative2, R.id.selectRelative3, R.id.selectRelative4};
        int[] texts = {R.id.selectText1, R.id.selectText2, R.id.selectText3, R.id.selectText4};
        // Rows are 1-based, so row 2 reads index 1 of both arrays. The label is read before the
        // tap.
        String label = ((TextView) popup.getContentView().findViewById(texts[row - 1])).getText().toString();
        popup.getContentView().findViewById(rows[row - 1]).performClick();
        AppHost.run(2000);
        // Choosing a row must close the popup.
        assertTrue(!popup.isShowing());
        return label;
    }

    @Test
    public void theFilterRowsShowWhatTheySay() throws Exception {
        MainAct main = AppHost.loginToMain("13800000002", "222222");
        张明SendsChecks(2);
        AppHost.run(2000);
        CheckMessageAct checks = openChecks(main);
        ListView received = list(checks, CheckListFrag.class);
        // Two new sends plus the four earlier items make six rows.
        assertEquals(6, titles(received).size());

        assertEquals("未读", filter(checks, 2));
        // Only the two new sends are unread, newest first.
        assertEquals(List.of("巡查通知2", "巡查通知1"), titles(received));
        assertEquals("已处理", filter(checks, 4));
        assertEquals(List.of("公诉科值班安排", "第二季度卷宗归档检查", "第一季度卷宗归档检查", "第三季度卷宗归档检查"),
                titles(received));
        assertEquals("未处理", filter(checks, 3));
        assertEquals(List.of("巡查通知2", "巡查通知1"), titles(received));
        assertEquals("全     部", filter(checks, 1));
        assertEquals(6, titles(received).size());

        // the sent list: 王强 has not answered 李华's check yet
        checks.findViewById(R.id.outBoxRadio).performClick();
        AppHost.run(2000);
        ListView sent = list(checks, CheckMineListFrag.class);
        // On the sent tab, row 3 of the popup is 已完成 and row 2 is 未完成, so row meanings differ
        // between tabs.
        assertEquals("已完成", filter(checks, 3));
        assertEquals(List.of(), titles(sent));
        assertEquals(View.VISIBLE, checks.findViewById(R.id.checkMineListNoDataTxt).getVisibility());
        assertEquals("未完成", filter(checks, 2));
        assertEquals(List.of("关于开展案件质量检查的通知"), titles(sent));
    }

    /** Types the key into the search field and presses the keyboard's enter. */
    static void search(Activity search, String key) {
        EditText input = (EditText) search.findViewById(R.id.checkListSearchInput);
        input.performClick();
        input.setText(key);
        assertTrue(input.requestFocus());
        // the host's part: Robolectric reports the focus only when told
        shadowOf(search).setCurrentFocus(input);
        // Enter is sent as a down and an up event, and the search is expected to have run once
        // AppHost.run returns.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppHost.run(2000);
    }

    @Test
    public void searchFindsByKeywordRecentOrAllInBothLists() throws Exception {
        CheckMessageAct checks = openChecks(AppHost.loginToMain("13800001100", "110000"));

        tab(checks, CheckListFrag.class).findViewById(R.id.search_Linear).performClick();
        Activity found = AppHost.next(checks);
        assertTrue(found instanceof CheckListSearchAct);
        // A keyword search from the first tab covers only recent items.
        search(found, "检查");
        ListView results = (ListView) found.findViewById(R.id.checkListSearchListview);
        // the first tab: the recent ones only
        assertEquals(List.of("专项检查材料报送"), titles(results));
        // 全部 widens the range, so the same key also finds an older item.
        found.findViewById(R.id.checkListSearchAllTxt).performClick();
        search(found, "检查");
        assertEquals(List.of("专项检查材料报送", "年度检查工作总结"), titles(results));
        search(found, "没有这个词");
        // A key with no hit shows the nothing-found text.
        assertEquals(View.VISIBLE, found.findViewById(R.id.checkListSearchNothingTxt).getVisibility());

        checks.findViewById(R.id.outBoxRadio).performClick();
        AppHost.run(2000);
        // The sent tab opens its own search screen through its own search bar.
        tab(checks, CheckMineListFrag.class).findViewById(R.id.search_Linear).performClick();
        Activity mine = AppHost.next(checks);
        search(mine, "归档");
        results = (ListView) mine.findViewById(R.id.checkListSearchListview);
        assertEquals(List.of("第二季度卷宗归档检查", "第一季度卷宗归档检查"), titles(results));
        mine.findViewById(R.id.checkListSearchAllTxt).performClick();
        search(mine, "归档");
        assertEquals(List.of("第二季度卷宗归档检查", "第一季度卷宗归档检查", "第三季度卷宗归档检查"), titles(results));
        // loading more past the last hit keeps the rows
        loadMore(results);
        // All three hits were already shown, so loading more neither adds nor drops a row.
        assertEquals(3, titles(results).size());
        // a sent one found opens as sent: who has answered
        results.performItemClick(results.getAdapter().getView(1, null, results), 1, results.getAdapter().getItemId(1));
        Activity detail = AppHost.next(mine);
        AppHost.run(2000);
        assertEquals("第二季度卷宗归档检查", ((TextView) detail.findViewById(R.id.titleTxt)).getText().toString());
        // Four receivers have answered this sent item, and the detail opened from search shows
        // that count.
        assertEquals("已处理(4人)", ((TextView) detail.findViewById(R.id.checkDetialTreatedTxt)).getText().toString());
    }
}
