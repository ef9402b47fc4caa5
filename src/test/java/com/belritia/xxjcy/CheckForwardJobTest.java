/*
 * Exercises the person picker CheckTurnSendAct from two entry points: forwarding a received check
 * message, and inviting members into a newly created IM group. People are chosen by expanding
 * unit, department and person rows of the tree list, or through the picker's search screen, whose
 * result is handed back by hand. After confirming, each test checks the effect on the back end.
 * For the forward, it makes PROINFOLIST requests as each receiver; for the invitation, it reads
 * the stub server's State. The private post helper parses the reply into a Gson JsonObject, where
 * CheckListJobTest's post returns the raw string.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.CheckMessageAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.detail.CheckTurnSendAct;
import com.belritia.xxjcy.model.ProcuratorialInfo.frag.CheckListFrag;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubserver.State;

/**
 * Each test logs in as a different user, and AppHost.endProcess runs after it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckForwardJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** A request to the back end as another user's phone makes it. */
    private static JsonObject post(String json) throws Exception {
        // Posts a JSON body to the same app URL the app itself uses.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().getAppUrl()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        // The \A delimiter makes one next() call return the whole body, which is then parsed as a
        // JSON object.
        return new JsonParser().parse(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }

    private static boolean shows(View v, String text) {
        // A match is a TextView whose text starts with the given text. Nested groups are searched
        // depth first, and the first hit ends the search.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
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

    /** Taps the row on screen that shows this text (or starts with it). */
    private static void clickRow(ListView list, String text) {
        // A short run lets the list lay out its children, since only rows now on screen are
        // searched.
        AppHost.run(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                // Child i is counted from the first visible row, so the adapter position is
                // firstVisible + i. With position 3 at the top, child 2 is position 5.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getAdapter().getItemId(position));
                return;
            }
        }
        // Fails the test when no visible row shows the text.
        throw new AssertionError("no row " + text);
    }

    /** Searches the picker's people in CheckTurnSendSearchAct and taps the person found. */
    private static void searchAndPick(CheckTurnSendAct pick, String key, String name) {
        pick.findViewById(R.id.search_Linear).performClick();
        // The search screen is started for a result, and its request intent is kept so the result
        // can be delivered against it.
        Intent asked = shadowOf(pick).getNextStartedActivityForResult().intent;
        Activity search = AppHost.next(pick);
        TextView input = (TextView) search.findViewById(R.id.cloundCommunicationSearchEdit);
        input.setText(key);
        // The search runs on the keyboard's search action, not on typing alone.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        clickRow((ListView) search.findViewById(R.id.cloundCommunitListView), name);
        // The search screen's result code and intent are passed to the picker by hand, which then
        // adds the chosen person.
        shadowOf(pick).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppHost.run(300);
    }

    @Test
    public void receivedItemIsForwardedToPeoplePickedInTheTree() throws Exception {
        MainAct main = AppHost.loginToMain("13800000003", "333333");
        main.findViewById(R.id.mainCheckRela).performClick();
        CheckMessageAct check = (CheckMessageAct) AppHost.next(main);
        AppHost.run(2000);
        View inbox = null;
        for (Fragment f : check.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckListFrag) {
                inbox = f.getView();
            }
        }
        ListView received = (ListView) inbox.findViewById(R.id.xlv);
        // Rows are found by their text, not their position, so the order of the received list does
        // not matter here.
        clickRow(received, "关于开展案件质量检查的通知");
        Activity detail = AppHost.next(check);
        AppHost.run(2000);
        // For this received item the right title button reads 转发, and it opens the picker.
        assertEquals("转发", ((TextView) detail.findViewById(R.id.rightTxt)).getText().toString());
        detail.findViewById(R.id.rightLinear).performClick();
        CheckTurnSendAct pick = (CheckTurnSendAct) AppHost.next(detail);
        AppHost.run(3000);

        ListView tree = (ListView) pick.findViewById(R.id.listView);
        // Each tap opens the next level: the unit, then its department, then the person, who is
        // ticked.
        clickRow(tree, "市人民检察院");
        clickRow(tree, "办公室");
        clickRow(tree, "张明");
        // The confirm button counts the chosen people: 完成（1） after one pick.
        assertEquals("完成（1）", ((TextView) pick.findViewById(R.id.sure_add_btn)).getText().toString());

        // 李华 (侦查监督科, not opened) is found by the search screen
        searchAndPick(pick, "lihua", "李华");
        assertEquals("完成（2）", ((TextView) pick.findViewById(R.id.sure_add_btn)).getText().toString());
        AdapterView<?> strip = (AdapterView<?>) pick.findViewById(R.id.horizon_listview);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.horizonParent).getVisibility());
        // The chosen strip lists people in pick order: the tree pick first, the search pick
        // second.
        assertEquals(2, strip.getAdapter().getCount());
        assertTrue(shows(strip.getAdapter().getView(0, null, strip), "张明"));
        assertTrue(shows(strip.getAdapter().getView(1, null, strip), "李华"));
        pick.findViewById(R.id.sure_add_btn).performClick();
        AppHost.run(2000);
        assertEquals("转发成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isFinishing());
        // 张明 and 李华 find it in their received lists, forwarded by 王强
        for (int receiver : new int[] {1, 2}) {
            JsonObject row = post("{\"cmd\":\"PROINFOLIST\",\"userId\":" + receiver
                    + ",\"flowType\":1,\"pageNo\":0,\"pageSize\":10}").getAsJsonArray("datas").get(0).getAsJsonObject();
            assertEquals("关于开展案件质量检查的通知", row.get("title").getAsString());
            assertEquals(4, row.get("returnType").getAsInt());
            assertEquals("王强", row.get("userName").getAsString());
        }

        // opened again, the picker starts with nobody chosen: a search pick is the only one
        detail.findViewById(R.id.rightLinear).performClick();
        pick = (CheckTurnSendAct) AppHost.next(detail);
        AppHost.run(1000);
        searchAndPick(pick, "陈刚", "陈刚");
        assertEquals("完成（1）", ((TextView) pick.findViewById(R.id.sure_add_btn)).getText().toString());
    }

    @Test
    public void pickerOpenedFromANewGroupInvitesThePeopleTicked() throws Exception {
        MainAct main = AppHost.loginToMain("13800000001", "111111");
        main.findViewById(R.id.mainIMRela).performClick();
        Activity im = AppHost.next(main);
        AppHost.run(1000);
        im.findViewById(R.id.myGroupBtn).performClick();
        // On the group tab, the right title button opens the naming screen for a new group.
        im.findViewById(R.id.rightTitleLinear).performClick();
        Activity name = AppHost.next(im);
        ((TextView) name.findViewById(R.id.groupNameEdit)).setText("专项检查组");
        name.findViewById(R.id.rightLinear).performClick();
        AppHost.run(2000);
        // Saving the name creates the group and opens its screen. That screen's targetId extra is
        // the group id checked at the end.
        Activity created = AppHost.next(name);
        AppHost.run(1000);
        created.findViewById(R.id.inviteFriendRela).performClick();
        CheckTurnSendAct pick = (CheckTurnSendAct) AppHost.next(created);
        AppHost.run(3000);
        // Opened from a group, the same picker is titled 邀请成员, and its confirm invites rather than
        // forwards.
        assertEquals("邀请成员", ((TextView) pick.findViewById(R.id.actTitle)).getText().toString());

        ListView tree = (ListView) pick.findViewById(R.id.listView);
        clickRow(tree, "区人民检察院");
        clickRow(tree, "公诉科");
        clickRow(tree, "王强");
        pick.findViewById(R.id.sure_add_btn).performClick();
        AppHost.run(2000);
        assertEquals("邀请好友成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isFinishing());

        // the IM server holds the invitation of 王强 to the new group, from 张明
        State.Pending invitation = AppHost.server().getState().pendings.get(0);
        assertEquals("invite", invitation.kind);
        assertEquals(1001, invitation.fromUserId);
        assertEquals(1003, invitation.toUserId);
        assertEquals(created.getIntent().getIntExtra("targetId", 0), invitation.groupId);
    }
}
