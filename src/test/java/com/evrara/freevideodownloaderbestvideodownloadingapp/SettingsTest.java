/*
 * Exercises the settings screen opened from the main browser: the search-engine dialog, the
 * home-link dialog, and the rows that open the guide and policy screens. openSettings() unlocks,
 * starts main, taps its Setting button and follows into OXYCSLLM_SettingPageActivity. It keeps
 * main in a field so later checks can read what main's WebView loaded through getLastLoadedUrl().
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_HowToDownloadActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_MainActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_Policy;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_SettingPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {

    /**
     * Set by openSettings(); the tests read it after leaving settings to check the URL the browser
     * loaded.
     */
    private OXYCSLLM_MainActivity main;

    private OXYCSLLM_SettingPageActivity openSettings() {
        unlock();
        main = start(OXYCSLLM_MainActivity.class);
        click(main, R.id.Setting);
        return follow(main, OXYCSLLM_SettingPageActivity.class);
    }

    private static String engineRow(OXYCSLLM_SettingPageActivity settings) {
        return ((TextView) settings.findViewById(R.id.selectedSearchEngine)).getText().toString();
    }

    @Test
    public void pickedSearchEngineShowsOnItsRowAndShapesSearches() {
        OXYCSLLM_SettingPageActivity settings = openSettings();
        // With nothing chosen yet, the row shows Google.
        assertEquals("Google", engineRow(settings));
        click(settings, R.id.Lin_SearchEngine);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking Bing closes the dialog and updates the row.
        dialog.findViewById(R.id.bing).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Bing", engineRow(settings));
        // A newly started settings screen also shows Bing, so the choice is stored rather than
        // only held by the open screen.
        assertEquals("Bing", engineRow(start(OXYCSLLM_SettingPageActivity.class)));

        EditText box = main.findViewById(R.id.web);
        box.setText("cats");
        // A search typed in main's box goes through the chosen engine: "cats" becomes the Bing
        // search URL.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.bing.com/search?q=cats", shadowOf(page(main)).getLastLoadedUrl());
    }

    @Test
    public void homeLinkOpensInTheMainBrowser() {
        OXYCSLLM_SettingPageActivity settings = openSettings();
        click(settings, R.id.Lin_HomePage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText link = dialog.findViewById(R.id.web_link);

        // While offline, a non-empty link is refused with the connection toast.
        setOnline(false);
        link.setText("vimeo.com/123");
        dialog.findViewById(R.id.goButton).performClick();
        assertEquals("Please Check your Internet Connection...", toast());
        setOnline(true);
        // When online, an empty link gets a separate toast and the dialog stays open.
        link.setText("");
        dialog.findViewById(R.id.goButton).performClick();
        assertEquals("Search Something...", toast());
        assertTrue(dialog.isShowing());

        link.setText("vimeo.com/123");
        // The keyboard's go action does what the button does: it closes the dialog and finishes
        // settings.
        link.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertFalse(dialog.isShowing());
        assertTrue(settings.isFinishing());
        assertEquals("http://vimeo.com/123", shadowOf(page(main)).getLastLoadedUrl());
    }

    @Test
    public void rowsOpenHowToAndPrivacyPolicy() throws Exception {
        OXYCSLLM_SettingPageActivity settings = openSettings();
        click(settings, R.id.Lin_HowToDownload);
        OXYCSLLM_HowToDownloadActivity howTo = follow(settings, OXYCSLLM_HowToDownloadActivity.class);
        // The guide screen's steps text mentions WhatsApp.
        assertTrue(((TextView) howTo.findViewById(R.id.steps)).getText().toString().contains("WhatsApp"));

        click(settings, R.id.Lin_PrivacyPolicy);
        OXYCSLLM_Policy policy = follow(settings, OXYCSLLM_Policy.class);
        String address = app.getString(R.string.policy);
        assertEquals(address, shadowOf((WebView) policy.findViewById(R.id.web)).getLastLoadedUrl());
        app.getAssets().open(address.substring("file:///android_asset/".length())).close();
    }
}
