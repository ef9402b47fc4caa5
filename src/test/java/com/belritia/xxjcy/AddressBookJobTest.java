/*
 * Drives the app from login through the IM tab into the cloud address book and its search. Each
 * test gets a new PhoneContacts provider registered under the contacts authority and backed by
 * in-memory SQLite, so the app's writes to the phone's contacts can be read back. Between steps,
 * AppHost.run is called so the app's loading can finish before screens are read. The tests cover
 * the unit and department tree, the filter popup, search by pinyin, initials, mobile and name
 * leading to a profile, the chat tab's own search, and copying everyone into a phone contacts
 * group and deleting them again.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationInfoAct;
import com.belritia.xxjcy.model.CloundCommunication.CloundCommunicationSearchAct;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.settings.PersonSettingsInfoAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressBookJobTest {

    /**
     * The phone's contacts provider, the host's part: groups, raw contacts and their data rows in
     * SQLite, the data rows read with their contact's display name.
     */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each provider instance makes its own database in onCreate, and setup creates a new
         * provider for every test, so no contacts carry over between tests.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database.
            db = SQLiteDatabase.create(null);
            // deleted defaults to 0, so groups inserted without that column read as not deleted.
            db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, group_visible INTEGER,"
                    + " deleted INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                    + " data1 TEXT, data2 TEXT)");
            // data_view adds display_name to every data row. It is the data1 of the same raw
            // contact's StructuredName row, or null when there is none, so DISPLAY_NAME can be
            // selected from data.
            db.execSQL("CREATE VIEW data_view AS SELECT data.*, (SELECT n.data1 FROM data n WHERE n.raw_contact_id ="
                    + " data.raw_contact_id AND n.mimetype = '"
                    + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "') AS display_name FROM data");
            // Removing a raw contact also removes its data rows, membership included, so no member
            // rows outlive their contact.
            db.execSQL("CREATE TRIGGER raw_gone AFTER DELETE ON raw_contacts BEGIN"
                    + " DELETE FROM data WHERE raw_contact_id = old._id; END");
            return true;
        }

        private static String table(Uri uri) {
            // The first path segment names the table: Groups, RawContacts and Data URIs give
            // groups, raw_contacts and data.
            return uri.getPathSegments().get(0);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String t = table(uri);
            // Only reads of data go through the view. Inserts, updates and deletes use the plain
            // table.
            return db.query("data".equals(t) ? "data_view" : t, projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI; SQLiteDatabase.insert gives -1 when the
            // insert fails.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private PhoneContacts contacts;

    @Before
    public void aFreshPhone() {
        // Registering under ContactsContract.AUTHORITY sends the app's ContentResolver calls on
        // contacts URIs to this provider.
        contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void endTheAppsProcess() throws Exception {
        AppHost.endProcess();
    }

    /** MainAct → 即时通讯 → the chat tab's right button → the address book, its units loaded. */
    private static CloundCommunicationInfoAct openAddressBook() {
        MainAct main = AppHost.loginToMain("13800000001", "111111");
        main.findViewById(R.id.mainIMRela).performClick();
        Activity im = AppHost.next(main);
        // Runs the app after each screen opens, the longer run letting the book's units load
        // before the tree is read.
        AppHost.run(1000);
        im.findViewById(R.id.rightTitleLinear).performClick();
        Activity book = AppHost.next(im);
        AppHost.run(3000);
        return (CloundCommunicationInfoAct) book;
    }

    /**
     * Builds every row through the adapter, so rows off screen count too. The label comes from
     * contentText, or from personNameTxt on rows that have no contentText.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.contentText);
            texts.add((text != null ? text : (TextView) row.findViewById(R.id.personNameTxt)).getText().toString());
        }
        return texts;
    }

    private static void click(ListView list, String text) {
        int i = rows(list).indexOf(text);
        // Checking the index first means a missing label fails with the visible rows in the
        // message, instead of clicking position -1.
        assertTrue(text + " in " + rows(list), i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void unitsOpenToDepartmentsAndPeopleFilterAndSearchLeadToAProfile() throws Exception {
        CloundCommunicationInfoAct book = openAddressBook();
        ListView tree = (ListView) book.findViewById(R.id.personListView);
        // The tree opens with only the two units, both closed.
        assertEquals(List.of("市人民检察院", "区人民检察院"), rows(tree));
        click(tree, "区人民检察院");
        click(tree, "公诉科");
        // Opening a unit and then a department lists that department's people under it, in order.
        assertEquals(List.of("市人民检察院", "区人民检察院", "公诉科", "王强(部门检务管理员)", "案件管理中心"), rows(tree));
        click(tree, "区人民检察院");
        // Clicking the open unit closes it together with everything under it.
        assertEquals(List.of("市人民检察院", "区人民检察院"), rows(tree));

        // the filter: one unit's one department
        book.findViewById(R.id.cloundCommunicationDepartLinear).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView units = (ListView) pop.getContentView().findViewById(R.id.unitListview);
        ListView deps = (ListView) pop.getContentView().findViewById(R.id.depListview);
        // Position 2 in each list leaves the unit label reading 区人民检察院 and the department label
        // reading 案件管理中心, which comes after 全部 and 公诉科.
        units.performItemClick(null, 2, 2);
        assertEquals(3, deps.getAdapter().getCount()); // 全部, 公诉科, 案件管理中心
        deps.performItemClick(null, 2, 2);
        assertFalse(pop.isShowing());
        assertEquals("区人民检察院", ((TextView) book.findViewById(R.id.unitTxt)).getText().toString());
        assertEquals("案件管理中心", ((TextView) book.findViewById(R.id.departmentTxt)).getText().toString());
        click(tree, "区人民检察院");
        click(tree, "案件管理中心");
        // After filtering, the tree holds only the chosen unit, and its chosen department shows
        // two people.
        assertEquals(List.of("区人民检察院", "案件管理中心", "赵敏", "孙丽"), rows(tree));

        // search by pinyin, pinyin initials, mobile and name
        book.findViewById(R.id.search_Linear).performClick();
        Activity search = AppHost.next(book);
        assertTrue(search instanceof CloundCommunicationSearchAct);
        EditText input = (EditText) search.findViewById(R.id.cloundCommunicationSearchEdit);
        ListView found = (ListView) search.findViewById(R.id.cloundCommunitListView);
        // Each row holds a query, then the expected result rows: unit, department and person,
        // grouped by unit. The upper-case and lower-case initials must give the same rows.
        String[][] queries = {
            {"wang", "区人民检察院", "公诉科", "王强(部门检务管理员)"},
            {"zm", "市人民检察院", "办公室", "张明(用户管理员)", "区人民检察院", "案件管理中心", "赵敏"},
            {"ZM", "市人民检察院", "办公室", "张明(用户管理员)", "区人民检察院", "案件管理中心", "赵敏"},
            {"13800000004", "区人民检察院", "案件管理中心", "赵敏"},
            {"李", "市人民检察院", "侦查监督科", "李华(单位检务管理员)"},
        };
        for (String[] q : queries) {
            input.setText(q[0]);
            // The search is started with the IME search action after the text is set.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // q[0] is also the failure message, so a failing query is named.
            assertEquals(q[0], List.of(q).subList(1, q.length), rows(found));
        }
        click(found, "李华(单位检务管理员)");
        Activity person = AppHost.next(search);
        assertTrue(person instanceof PersonSettingsInfoAct);
        // The profile fills its department and phone after a run.
        AppHost.run(2000);
        assertEquals("侦查监督科", ((TextView) person.findViewById(R.id.departmentTxt)).getText().toString());
        assertEquals("010-62000002", ((TextView) person.findViewById(R.id.telTxt)).getText().toString());
    }

    @Test
    public void theChatTabsSearchLoadsThePeopleItselfWhenTheBookWasNotOpened() throws Exception {
        MainAct main = AppHost.loginToMain("13800000001", "111111");
        main.findViewById(R.id.mainIMRela).performClick();
        Activity im = AppHost.next(main);
        AppHost.run(1000);
        // This goes from the chat tab straight to search, so the book never loaded anyone, and the
        // search screen's own run must load the people.
        im.findViewById(R.id.search_Linear).performClick();
        Activity search = AppHost.next(im);
        assertTrue(search instanceof CloundCommunicationSearchAct);
        AppHost.run(3000);
        EditText input = (EditText) search.findViewById(R.id.cloundCommunicationSearchEdit);
        input.setText("zhao");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.cloundCommunitListView);
        assertEquals(List.of("区人民检察院", "案件管理中心", "赵敏"), rows(found));
    }

    /** Name, mobile and company of each contact in the phone's group 检务云, as the contacts app reads them. */
    private List<String> contactsIn检务云() {
        List<String> found = new ArrayList<String>();
        // Looks up the groups titled 检务云, then the membership rows of each group ordered by raw
        // contact id, then each member's phone and organization data1. MIMETYPE DESC puts phone
        // before organization, so each entry reads name, mobile, company.
        Cursor g = contacts.query(ContactsContract.Groups.CONTENT_URI, new String[] {ContactsContract.Groups._ID},
                ContactsContract.Groups.TITLE + "=?", new String[] {"检务云"}, null);
        while (g.moveToNext()) {
            Cursor m = contacts.query(ContactsContract.Data.CONTENT_URI,
                    new String[] {ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.DISPLAY_NAME},
                    ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
                            + "=?", new String[] {ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                            g.getString(0)}, ContactsContract.Data.RAW_CONTACT_ID);
            while (m.moveToNext()) {
                // The entry starts from display_name, which data_view takes from the member's
                // StructuredName row.
                StringBuilder c = new StringBuilder(m.getString(1));
                Cursor d = contacts.query(ContactsContract.Data.CONTENT_URI, new String[] {"data1"},
                        ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " IN (?,?)",
                        new String[] {m.getString(0), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, ContactsContract.Data.MIMETYPE + " DESC");
                while (d.moveToNext()) {
                    c.append(' ').append(d.getString(0));
                }
                d.close();
                found.add(c.toString());
            }
            m.close();
        }
        g.close();
        return found;
    }

    /** The title bar's 更多, then a row of its menu. */
    private static void more(CloundCommunicationInfoAct book, int item) {
        book.findViewById(R.id.rightLinear).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(item).performClick();
        assertFalse(menu.isShowing());
    }

    /** Lets the looper run until the phone's group 检务云 holds this many contacts (the app writes them off the main thread). */
    private List<String> awaitContacts(int count) {
        // Runs at most 50 rounds of 200, stopping once the count matches, then reads once more for
        // the caller's assert.
        for (int i = 0; i < 50 && contactsIn检务云().size() != count; i++) {
            AppHost.run(200);
        }
        return contactsIn检务云();
    }

    @Test
    public void moreCopiesEveryoneIntoThePhonesContactsGroupAndDeletesThemAgain() throws Exception {
        CloundCommunicationInfoAct book = openAddressBook();
        more(book, R.id.commit_concat);
        Dialog sync = ShadowDialog.getLatestDialog();
        // The first dialog asks for the sync, and confirming it starts the copy.
        assertEquals("请同步", ((TextView) sync.findViewById(R.id.titleTxt)).getText().toString());
        sync.findViewById(R.id.dialogConfirmTxt).performClick();
        // The order is the order of the raw contact ids, since the membership query sorts by them.
        assertEquals(List.of("张明 13800000001 市人民检察院", "陈刚 13800000005 市人民检察院", "李华 13800000002 市人民检察院",
                "王强 13800000003 区人民检察院", "赵敏 13800000004 区人民检察院", "孙丽 13800001100 区人民检察院"),
                awaitContacts(6));

        more(book, R.id.delete_group);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();
        // The list is empty when no group titled 检务云 is left or when no membership rows remain
        // under it.
        assertEquals(List.of(), awaitContacts(0));
    }
}
