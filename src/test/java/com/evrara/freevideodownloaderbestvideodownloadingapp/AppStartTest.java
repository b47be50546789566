/*
 * With fresh preferences, starting OXYCSLLM_MainActivity must launch OXYCSLLM_SetUserPinActivity.
 * follow checks that intent and builds the PIN screen from it. The test then asserts the
 * application class, the PIN screen's title and that the main screen's Go control is disabled.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_MainActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_SetUserPinActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Other.OXYCSLLM_LMvdApp;

import org.junit.Test;

/**
 * Starts the app as Android does (the manifest's application class, then the launcher activity)
 * and prints which screen comes to the front and the state of the main screen's controls. The
 * README's start command runs this test alone.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartOpensThePinScreen() {
        OXYCSLLM_MainActivity main = start(OXYCSLLM_MainActivity.class);
        OXYCSLLM_SetUserPinActivity front = follow(main, OXYCSLLM_SetUserPinActivity.class);

        String title = ((TextView) front.findViewById(R.id.title)).getText().toString();
        System.out.println("Application: " + app.getClass().getSimpleName());
        System.out.println("Front screen: " + front.getClass().getSimpleName() + " (" + title + ")");
        StringBuilder controls = new StringBuilder("Main screen controls:");
        // Each control prints as its resource name with =on or =off, for example go=off, so one
        // line shows the main screen's whole state.
        int[] ids = {R.id.web, R.id.go, R.id.reloadme, R.id.whatsApp, R.id.instagram, R.id.faceBook, R.id.twiter,
                R.id.vimeo, R.id.myDownload, R.id.WhatsAppDownload, R.id.Setting};
        for (int id : ids) {
            View control = main.findViewById(id);
            controls.append(' ').append(app.getResources().getResourceEntryName(id)).append(control.isEnabled() ? "=on" : "=off");
        }
        System.out.println(controls);

        assertEquals(OXYCSLLM_LMvdApp.class, app.getClass());
        assertEquals("Create Password", title);
        assertFalse(main.findViewById(R.id.go).isEnabled());
    }
}
