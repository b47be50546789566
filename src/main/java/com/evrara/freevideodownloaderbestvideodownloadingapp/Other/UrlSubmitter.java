/*
 * Turns the text in an input field into an address and opens it in the main activity's browser
 * fragment. Text that matches Android's web URL pattern is opened as a URL, and any other text is
 * encoded and sent to the search URL stored in PinPreferences.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Other;

import android.net.Uri;
import android.util.Patterns;
import android.widget.EditText;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_MainActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

public final class UrlSubmitter {
    private EditText urlInput;
    private OXYCSLLM_MainActivity mainActivity;
    private PinPreferences storage;

    public UrlSubmitter(EditText editText, OXYCSLLM_MainActivity activity) {
        this.urlInput = editText;
        this.mainActivity = activity;

        this.storage = new PinPreferences(activity);
    }

    public final void submitUrl() {
        String address = this.urlInput.getText().toString();
        if (Patterns.WEB_URL.matcher(address).matches()) {
            if (!address.startsWith("http")) {
                address = "http://" + address;
            }
        } else {
            // anything that is not a URL becomes a search query
            address = this.storage.getSearchUrl() + Uri.encode(address);
        }
        // Needs the main activity's browserFragment to be set before this is called.
        this.mainActivity.browserFragment.loadUrl(address);
    }
}
