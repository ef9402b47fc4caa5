/*
 * Robolectric tests that log a seeded user in, open the app's web screens from the main screen,
 * and check what the WebView loads, which intents the screens start and how the downloaded-file
 * list reacts. loginToMain points the JVM's HTTP proxy port at the test server's web port so the
 * app's page fetches reach that server. Robolectric's WebView fetches nothing itself. loaded
 * therefore plays the engine by firing the client's start and finish callbacks for the last URL,
 * and tapLink follows a link the way a WebView does when its client lets it. After each test the
 * proxy port is moved away and the app process is ended.
 */
package com.belritia.xxjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.model.MainAct;
import com.belritia.xxjcy.model.login.LoginOperate;
import com.belritia.xxjcy.model.web.WebLoadedAct;
import com.belritia.xxjcy.model.web.WebResourceBaseAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    @After
    public void endTheAppsProcess() throws Exception {
        // Moves the proxy port off the server port that loginToMain set, so a request made after
        // this test does not go to this test's server.
        System.setProperty("http.proxyPort", "9");
        AppHost.endProcess();
    }

    /** A seeded user at the main screen; the outside web servers' stand-in is where the JVM's proxy points. */
    private static MainAct loginToMain(String name, String password) {
        MainAct main = AppHost.loginToMain(name, password);
        // This is set only after login, so the requests made from the main screen onward are the
        // ones that use the web port as their proxy port.
        System.setProperty("http.proxyPort", String.valueOf(AppHost.server().getWebPort()));
        return main;
    }

    /** The web engine's part: the page last asked for starts and finishes loading. */
    private static String loaded(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // The shadow only records the URL given to loadUrl. Firing onPageStarted and then
        // onPageFinished, in that order, is what lets the app's client react as if the page had
        // really loaded.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebViewClient().onPageFinished(web, url);
        return url;
    }

    /** The user taps a link on the page: the app's client lets the WebView follow it. */
    private static void tapLink(WebView web, String url) {
        // false means the app's client does not handle the link itself. The test then calls
        // loadUrl, which makes the link the shadow's last loaded URL, just as a real WebView would
        // load it.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        web.loadUrl(url);
    }

    private static String page(String name) {
        // For example, page("news.html") is the download base followed by /files/web/news.html.
        return AppHost.server().getDownloadBase() + "/files/web/" + name;
    }

    @Test
    public void aNewsPageGoesForwardByItsLinksAndBackThroughItsHistory() {
        MainAct main = loginToMain("13800000001", "111111");
        main.findViewById(R.id.mainDynamicRela).performClick();
        Activity news = AppHost.next(main);
        WebView web = (WebView) news.findViewById(R.id.webView);
        assertEquals(page("news.html"), loaded(web));
        tapLink(web, page("news-2.html"));
        assertEquals(page("news-2.html"), loaded(web));

        // The first tap on the left button steps the WebView back to news.html and leaves the
        // screen open. With no history left, the second tap finishes the activity.
        news.findViewById(R.id.leftLinear).performClick();
        assertEquals(page("news.html"), loaded(web));
        assertFalse(news.isFinishing());
        news.findViewById(R.id.leftLinear).performClick();
        assertTrue(news.isFinishing());
    }

    @Test
    public void helpPoorDownloadsTheShownPageInTheBrowser() {
        MainAct main = loginToMain("13800000001", "111111");
        main.findViewById(R.id.mainSecurityRela).performClick();
        Activity poor = AppHost.next(main);
        WebView web = (WebView) poor.findViewById(R.id.webView);
        assertEquals(page("poor.html"), loaded(web));
        // skipTxt hands the page now shown to the browser as an ACTION_VIEW intent whose data is
        // the page URL.
        poor.findViewById(R.id.skipTxt).performClick();
        Intent view = shadowOf(poor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(page("poor.html"), view.getDataString());

        // After the user follows a link to a text file, skipTxt must open that file's URL and not
        // the poor.html page the screen started with.
        String file = AppHost.server().getDownloadBase() + "/files/seed/check-notice.txt";
        tapLink(web, file);
        loaded(web);
        poor.findViewById(R.id.skipTxt).performClick();
        assertEquals(file, shadowOf(poor).getNextStartedActivity().getDataString());
    }

    /** Opens the law library from the main screen and waits for its CNKI sign-in to end. */
    private static Activity openLibrary(MainAct main) {
        // The toast count is taken before the click, so a toast from earlier in the test is not
        // mistaken for this sign-in's failure.
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.mainKnowledgeRela).performClick();
        Activity library = AppHost.next(main);
        WebView web = (WebView) library.findViewById(R.id.webView);
        // Waits up to 15000 ms for either outcome of the sign-in: a loaded URL means it worked,
        // and a new toast means it failed.
        AppHost.runUntil(() -> shadowOf(web).getLastLoadedUrl() != null || ShadowToast.shownToastCount() > toasts, 15000);
        return library;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The \A delimiter makes the whole reply a single token. An empty reply makes next() throw
        // NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void theLawLibrarySignsInToCnkiWithTheUsersAccount() throws Exception {
        MainAct main = loginToMain("13800000003", "333333");
        Activity library = openLibrary(main);
        String url = shadowOf((WebView) library.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://my.cnki.net/IntegrateLogin/Redirect.ashx?token="));
        assertTrue(url.endsWith("&product=ccnki"));
        // the token is the one CNKI made for 王强's account (INITMAININFO) at this phone's address
        assertTrue(get(url).contains("已登录：jcy_wangqiang@127.0.0.1"));

        // skipTxt opens the sign-in URL itself in the browser, and rightLinear starts
        // WebLoadedAct, the downloaded-file list.
        library.findViewById(R.id.skipTxt).performClick();
        assertEquals(url, shadowOf(library).getNextStartedActivity().getDataString());
        library.findViewById(R.id.rightLinear).performClick();
        assertEquals(WebLoadedAct.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutACnkiAccountTheSignInFailsUntilTheBackEndGivesOne() {
        MainAct main = loginToMain("13800000002", "222222");
        Activity library = openLibrary(main);
        // Without an account the sign-in ends with this toast, and the WebView is never given a
        // URL.
        assertEquals("获取WebService数据错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) library.findViewById(R.id.webView)).getLastLoadedUrl());
        library.finish();

        // the back end gives 李华 an account and tells the phone (push 0x7102)
        AppHost.server().setCnkiUser(1002, "jcy_lihua");
        // The result of runUntil is asserted, so a push that never arrives fails the test here
        // rather than later in openLibrary.
        assertTrue(AppHost.runUntil(() -> "jcy_lihua".equals(LoginOperate.getCNKIUsername(main)), 10000));
        library = openLibrary(main);
        String url = shadowOf((WebView) library.findViewById(R.id.webView)).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url.startsWith("http://my.cnki.net/IntegrateLogin/Redirect.ashx?token="));
    }

    /** The list row (header counted) that shows the file name, or -1. */
    private static int row(ListView list, String name) {
        // Positions count headers and footers, so a header at position 0 puts the first file at 1.
        // This is why callers check row > 0: -1 means the name was not found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) < 0) {
                continue; // header or footer
            }
            // getView with a null convertView builds a fresh row from the adapter's data rather
            // than reading a row that is on screen.
            TextView txt = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.fileManagerItemFileNameTxt);
            if (txt != null && name.equals(txt.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void downloadedFilesAreListedOpenedRenamedAndDeleted() throws Exception {
        // The file is written straight into the app's CNKI download folder so the list has a known
        // entry. Any renamed copy left by an earlier run is deleted so that the exists checks
        // reflect only this run.
        File dir = new File(FilePathConfig.zhiwangDownloadPath);
        dir.mkdirs();
        File law = new File(dir, "test-刑法条文.txt");
        FileOutputStream out = new FileOutputStream(law);
        out.write("第一条".getBytes("UTF-8"));
        out.close();
        File renamed = new File(dir, "test-刑法.txt");
        renamed.delete();
        try {
            MainAct main = loginToMain("13800000003", "333333");
            Activity library = openLibrary(main);
            library.findViewById(R.id.rightLinear).performClick();
            Activity loadedAct = AppHost.next(library);
            ListView list = (ListView) loadedAct.findViewById(R.id.xlv);
            int row = row(list, law.getName());
            assertTrue(row > 0);

            // The click passes the row's position and adapter id, as the ListView would pass them
            // on a real tap.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
            Intent open = shadowOf(loadedAct).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            // The file URI may carry the name percent-encoded or as it is, so either ending is
            // accepted.
            assertTrue(open.getDataString(), open.getDataString().endsWith("test-%E5%88%91%E6%B3%95%E6%9D%A1%E6%96%87.txt")
                    || open.getDataString().endsWith(law.getName()));

            // The long click goes straight to the listener with a null view. The menu it opens
            // becomes ShadowDialog's latest dialog.
            list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getAdapter().getItemId(row));
            Dialog menu = ShadowDialog.getLatestDialog();
            menu.findViewById(R.id.checkDetialDialogOpenTxt).performClick();
            Dialog rename = ShadowDialog.getLatestDialog();
            ((TextView) rename.findViewById(R.id.renameInput)).setText("test-刑法.txt");
            rename.findViewById(R.id.sureRenameTxt).performClick();
            assertFalse(law.exists());
            assertTrue(renamed.exists());
            // The row is looked up again by the new name, because the list now shows the renamed
            // file.
            row = row(list, renamed.getName());
            assertTrue(row > 0);

            list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getAdapter().getItemId(row));
            // checkDetialDialogSaveTxt and then dialogConfirmTxt delete the file. Afterward the
            // file is gone from disk and from the list.
            ShadowDialog.getLatestDialog().findViewById(R.id.checkDetialDialogSaveTxt).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirmTxt).performClick();
            assertFalse(renamed.exists());
            assertEquals(-1, row(list, renamed.getName()));
        } finally {
            // Both names are deleted whatever the outcome, so no test file stays in the shared
            // download folder.
            law.delete();
            renamed.delete();
        }
    }
}
