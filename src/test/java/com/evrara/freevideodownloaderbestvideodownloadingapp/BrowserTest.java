/*
 * Drives OXYCSLLM_MainActivity down the browser's paths as a user would: the search box, the
 * shortcuts, the offline notice, Back, the daily ad-filter update against a local server, the
 * history in the settings screen, and links from other apps. Robolectric's WebView fetches nothing
 * and only records loads. The assertions therefore read the last loaded address, and the tests
 * push page history and callbacks by hand.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_MainActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_SettingPageActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.browsing_feature.AdFilterManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class BrowserTest extends AppTestBase {

    /**
     * Without unlock the main screen sends the user to PIN setup, as AppStartTest shows, so unlock
     * comes before start.
     */
    private OXYCSLLM_MainActivity unlockedMain() {
        unlock();
        return start(OXYCSLLM_MainActivity.class);
    }

    /** Types into the search box, as a user who tapped it, and presses Go. */
    private static void search(OXYCSLLM_MainActivity main, String words) {
        EditText box = main.findViewById(R.id.web);
        // Focus is set on the view and in the shadow, so the activity finds the box as its current
        // focus.
        box.requestFocus();
        shadowOf(main).setCurrentFocus(box);
        box.setText(words);
        click(main, R.id.go);
    }

    private static String loaded(OXYCSLLM_MainActivity main) {
        // Reads the address last handed to the WebView. A page must already exist, since page
        // returns null before the first load.
        return shadowOf(page(main)).getLastLoadedUrl();
    }

    @Test
    public void searchBoxLoadsAddressesAndSearchesWords() {
        OXYCSLLM_MainActivity main = unlockedMain();
        search(main, "cats");
        // Plain words go after the default search address, and the box is emptied after the
        // search.
        assertEquals("https://www.google.com/search?q=cats", loaded(main));
        assertEquals("", ((EditText) main.findViewById(R.id.web)).getText().toString());

        EditText box = main.findViewById(R.id.web);
        box.setText("example.com/video");
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/video", loaded(main));

        search(main, "");
        assertEquals("Search Something...", toast());
        // An empty box only shows a toast, and the previous page stays loaded.
        assertEquals("http://example.com/video", loaded(main));
    }

    @Test
    public void shortcutsLoadOnlineAndOfflineDisableTheControls() {
        OXYCSLLM_MainActivity main = unlockedMain();
        assertTrue(main.findViewById(R.id.faceBook).isEnabled());
        // Online, a shortcut loads its site's mobile address.
        click(main, R.id.faceBook);
        assertEquals("https://m.facebook.com", loaded(main));

        // After going offline, pressing a shortcut loads nothing. It disables every control except
        // the reload button and shows the connection notice.
        setOnline(false);
        click(main, R.id.vimeo);
        assertEquals("https://m.facebook.com", loaded(main));
        assertFalse(main.findViewById(R.id.vimeo).isEnabled());
        assertFalse(main.findViewById(R.id.web).isEnabled());
        assertTrue(main.findViewById(R.id.reloadme).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.connection).getVisibility());
    }

    @Test
    public void startingOfflineShowsTheNoticeUntilReloadFindsANetwork() {
        unlock();
        setOnline(false);
        OXYCSLLM_MainActivity main = start(OXYCSLLM_MainActivity.class);
        // Starting offline shows the notice and disables Go.
        assertFalse(main.findViewById(R.id.go).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.connection).getVisibility());
        // Reload while still offline changes nothing.
        click(main, R.id.reloadme);
        assertFalse(main.findViewById(R.id.go).isEnabled());

        setOnline(true);
        // Reload with a network enables the controls and hides the notice.
        click(main, R.id.reloadme);
        assertTrue(main.findViewById(R.id.go).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.connection).getVisibility());
    }

    @Test
    public void backGoesToThePreviousPageThenClosesThePage() {
        OXYCSLLM_MainActivity main = unlockedMain();
        search(main, "first.example.com");
        // The test WebView keeps no history of its own, so each load's entry is pushed by hand.
        // That gives two entries and one step back.
        shadowOf(page(main)).pushEntryToHistory("http://first.example.com");
        search(main, "second.example.com");
        shadowOf(page(main)).pushEntryToHistory("http://second.example.com");

        // First Back: canGoBack holds, so goBack runs once and the first entry becomes current.
        main.onBackPressed();
        assertEquals(1, shadowOf(page(main)).getGoBackInvocations());
        assertEquals("http://first.example.com", page(main).getOriginalUrl());
        // Second Back: there is no earlier entry, so the page is closed and removed from R.id.main
        // while the activity stays open.
        main.onBackPressed();
        assertNull(page(main));
        assertFalse(main.isFinishing());
        // Third Back: no handler remains, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void dailyUpdateStoresTheDateAndBlocksListedHosts() throws Exception {
        // The list holds a comment, two hosts and a blank line, of which readHosts keeps only the
        // two hosts.
        String base = serve("/hosts", 200, "text/plain", "# ad servers\nads.example.com\n\ntracker.example.net\n".getBytes());
        // Removing the date makes this start run the update, and URL_KEY points it at the local
        // server.
        settings().edit().remove(app.getString(R.string.adFiltersLastUpdated))
                .putString(AdFilterManager.URL_KEY, base + "/hosts").commit();
        OXYCSLLM_MainActivity main = unlockedMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Updating. Please wait...", shadowOf(dialog).getMessage().toString());
        // UpdateThread dismisses the dialog through the main looper, so await keeps idling until
        // that happens.
        await(() -> !dialog.isShowing());
        assertEquals(today(), settings().getString(app.getString(R.string.adFiltersLastUpdated), ""));

        search(main, "news.example.org");
        WebView page = page(main);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Blocked through its parent ads.example.com, and the empty body reads -1 at once.
        WebResourceResponse blocked = client.shouldInterceptRequest(page, "https://cdn.ads.example.com/banner.js");
        assertNotNull(blocked);
        assertEquals(-1, blocked.getData().read());
        // null lets the WebView fetch the unlisted host itself.
        assertNull(client.shouldInterceptRequest(page, "https://news.example.org/story"));

        // a later start that day filters from the list kept on the device, without updating
        OXYCSLLM_MainActivity again = start(OXYCSLLM_MainActivity.class);
        // The stored date is today's, so no new dialog appears.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        search(again, "news.example.org");
        // The second activity's manager read its hosts from ad_filters.txt, so tracker.example.net
        // is blocked without any download.
        assertNotNull(shadowOf(page(again)).getWebViewClient().shouldInterceptRequest(page(again), "http://tracker.example.net/t"));
    }

    @Test
    public void failedUpdateStillDismissesTheDialog() throws Exception {
        // A 500 makes UpdateThread throw before it writes anything.
        String base = serve("/hosts", 500, "text/plain", "down".getBytes());
        settings().edit().remove(app.getString(R.string.adFiltersLastUpdated))
                .putString(AdFilterManager.URL_KEY, base + "/hosts").commit();
        unlockedMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> !dialog.isShowing());
        // No date is stored after a failure, yet the dialog still closes through the finally
        // block.
        assertEquals("", settings().getString(app.getString(R.string.adFiltersLastUpdated), ""));
    }

    @Test
    public void visitedPagesShowInTheSettingsHistoryNewestFirst() {
        OXYCSLLM_MainActivity main = unlockedMain();
        search(main, "first.example.com");
        // From here on the test WebView runs the client's page callbacks on each load. The first
        // page, already loaded, never reaches the history, while the second and third do.
        shadowOf(page(main)).performSuccessfulPageLoadClientCallbacks();
        search(main, "second.example.com");
        search(main, "third.example.com");

        OXYCSLLM_SettingPageActivity settings = start(OXYCSLLM_SettingPageActivity.class);
        click(settings, R.id.Lin_BrowserHistory);
        click(settings, R.id.Lin_BrowserHistory);
        // The history list sits in the fragment tagged "PRMBHRILSRF_History". Newest first means
        // the third page, then the second.
        ListView list = settings.getFragmentManager().findFragmentByTag("PRMBHRILSRF_History").getView().findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("http://third.example.com", list.getAdapter().getItem(0));
        assertEquals("http://second.example.com", list.getAdapter().getItem(1));
    }

    @Test
    public void linkFromAnotherAppLoads() {
        unlock();
        // A view intent from another app, the way a shared link arrives.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/watch?v=1"));
        ActivityController<OXYCSLLM_MainActivity> controller = Robolectric.buildActivity(OXYCSLLM_MainActivity.class, view).setup();
        OXYCSLLM_MainActivity main = controller.get();
        assertEquals("https://example.com/watch?v=1", shadowOf(page(main)).getLastLoadedUrl());

        // the user browses on, visits settings and comes back to the page they left
        search(main, "other.example.com");
        // Leaving and coming back does not load the incoming link again, so the page the user last
        // opened stays.
        controller.pause().stop().restart().resume();
        assertEquals("http://other.example.com", shadowOf(page(main)).getLastLoadedUrl());
    }
}
