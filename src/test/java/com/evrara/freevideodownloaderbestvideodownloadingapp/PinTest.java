/*
 * Walks the PIN and security-question screens through their keypad and form flows, checking both
 * the toasts shown for bad input and what PinPreferences stores. The first test starts with no
 * saved PIN and goes main, PIN setup, question setup, then back to main. The other tests call
 * unlock() first and rely on the PIN 1234 and the answer Dune to the book question being stored
 * already. OXYCSLLM_SetUserPinActivity and OXYCSLLM_LoginActivity are both driven with typePin().
 * Which screen follows a correct login depends on which settings row opened it.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_ForgotPasswordPageActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_LoginActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_MainActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_SetUserPinActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_SetUserSecurityQuestionActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_SettingPageActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_UnHideDataPageActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PinTest extends AppTestBase {

    /**
     * The view must be a TextView or a subclass such as EditText, or the cast throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartCreatesPinThenQuestionUnlocksMain() {
        // setup() runs the full create, start and resume sequence, and with no PIN saved the main
        // screen hands over to the PIN setup screen.
        ActivityController<OXYCSLLM_MainActivity> main = Robolectric.buildActivity(OXYCSLLM_MainActivity.class).setup();
        OXYCSLLM_SetUserPinActivity pin = follow(main.get(), OXYCSLLM_SetUserPinActivity.class);
        // A three-digit entry is rejected outright, before any confirm step.
        typePin(pin, "123");
        assertEquals("Something Wrong..", toast());
        typePin(pin, "1234");
        // The first valid four-digit entry is held, and the same screen switches to asking for it
        // again.
        assertEquals("Confirm Password", text(pin, R.id.title));
        typePin(pin, "1243");
        // A confirmation that differs ("1243" against "1234") is rejected and the screen stays
        // open, so the next matching entry still confirms.
        assertEquals("Pin Not Match..", toast());
        typePin(pin, "1234");
        assertTrue(pin.isFinishing());
        // The PIN is saved only once the confirmation matches.
        assertEquals("1234", new PinPreferences(app).getPin());

        OXYCSLLM_SetUserSecurityQuestionActivity question = follow(pin, OXYCSLLM_SetUserSecurityQuestionActivity.class);
        click(question, R.id.arrow);
        // The arrow opens a popup window whose content is a ListView of six questions.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(6, list.getAdapter().getCount());
        // getView(position, null, list) inflates a fresh row, so these colours come from the
        // adapter itself: the current choice (row 0) is drawn in colorAccent and the others in
        // allback.
        TextView chosen = (TextView) list.getAdapter().getView(0, null, list);
        TextView other = (TextView) list.getAdapter().getView(2, null, list);
        assertEquals(app.getResources().getColor(R.color.colorAccent), chosen.getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.allback), other.getCurrentTextColor());
        // The view argument is null and both the position and the id are 2, which selects the
        // third question.
        list.performItemClick(null, 2, 2);
        assertEquals("What is the name of first pet?", text(question, R.id.setQuesition));

        // Saving with an empty answer shows a toast and keeps the screen open.
        click(question, R.id.saveAnswer);
        assertEquals("Answer Must be Required...", toast());
        assertFalse(question.isFinishing());
        ((EditText) question.findViewById(R.id.setAns)).setText("Rex");
        click(question, R.id.saveAnswer);
        assertTrue(question.isFinishing());
        assertEquals("What is the name of first pet?", new PinPreferences(app).getSecurityQuestion());

        // The main screen's controls stay disabled until it resumes after setup ends.
        assertFalse(main.get().findViewById(R.id.go).isEnabled());
        main.pause().resume();
        assertTrue(main.get().findViewById(R.id.go).isEnabled());
        assertTrue(main.get().findViewById(R.id.Setting).isEnabled());
    }

    @Test
    public void settingsChangePinAfterTheOldOne() {
        unlock();
        OXYCSLLM_SettingPageActivity settings = start(OXYCSLLM_SettingPageActivity.class);
        click(settings, R.id.Lin_ChangePassword);
        OXYCSLLM_SetUserPinActivity pin = follow(settings, OXYCSLLM_SetUserPinActivity.class);
        assertEquals("Change Password", text(pin, R.id.title));
        // The forgot link is visible when changing the PIN.
        assertEquals(View.VISIBLE, pin.findViewById(R.id.forgot).getVisibility());

        // A wrong old PIN gets its own message, which differs from the mismatch text used during
        // setup.
        typePin(pin, "4321");
        assertEquals("Password Not Match...", toast());
        typePin(pin, "1234");
        assertEquals("New Password", text(pin, R.id.title));
        typePin(pin, "5678");
        typePin(pin, "5678");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertEquals("5678", new PinPreferences(app).getPin());
    }

    @Test
    public void keypadModeOneChangesQuestionAndModeTwoOpensHiddenVideos() {
        unlock();
        OXYCSLLM_SettingPageActivity settings = start(OXYCSLLM_SettingPageActivity.class);
        click(settings, R.id.Lin_ChangeSecurityQuestion);
        OXYCSLLM_LoginActivity login = follow(settings, OXYCSLLM_LoginActivity.class);
        // OXYCSLLM_LoginActivity rejects a two-digit entry with the same short-input toast as the
        // setup screen.
        typePin(login, "12");
        assertEquals("Something Wrong..", toast());
        typePin(login, "9999");
        assertEquals("Pin Not Match...", toast());
        // A wrong PIN starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        typePin(login, "1234");
        assertTrue(login.isFinishing());
        OXYCSLLM_SetUserSecurityQuestionActivity question = follow(login, OXYCSLLM_SetUserSecurityQuestionActivity.class);
        // Opened from the security-question row, a correct login leads to the question screen with
        // the stored answer already filled in.
        assertEquals("Dune", text(question, R.id.setAns));

        // The same login screen opened from the hidden row leads to
        // OXYCSLLM_UnHideDataPageActivity instead.
        click(settings, R.id.Lin_Hidden);
        login = follow(settings, OXYCSLLM_LoginActivity.class);
        typePin(login, "1235");
        assertEquals("Pin Not Match...", toast());
        typePin(login, "1234");
        follow(login, OXYCSLLM_UnHideDataPageActivity.class);
    }

    @Test
    public void forgotPinAnswerShowsThePin() {
        unlock();
        start(OXYCSLLM_MainActivity.class);
        OXYCSLLM_SettingPageActivity settings = start(OXYCSLLM_SettingPageActivity.class);
        click(settings, R.id.Lin_Hidden);
        OXYCSLLM_LoginActivity login = follow(settings, OXYCSLLM_LoginActivity.class);
        click(login, R.id.forgot);
        OXYCSLLM_ForgotPasswordPageActivity forgot = follow(login, OXYCSLLM_ForgotPasswordPageActivity.class);
        // The forgot page shows the stored question.
        assertEquals("What is your favorite book?", text(forgot, R.id.question));

        click(forgot, R.id.submit);
        assertEquals("Answer Must be Required...", toast());
        ((EditText) forgot.findViewById(R.id.answer)).setText("Dun");
        click(forgot, R.id.submit);
        assertEquals("Answer Not Match...", toast());
        // The PIN stays hidden until a correct answer is given.
        assertEquals(View.GONE, forgot.findViewById(R.id.showPin).getVisibility());
        ((EditText) forgot.findViewById(R.id.answer)).setText("Dune");
        click(forgot, R.id.submit);
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.showPin).getVisibility());
        assertEquals("Your PIN is 1234", text(forgot, R.id.showPin));
    }
}
