/*
 * A static helper only: the private constructor stops instances, and hideKeyboard asks the input
 * method service, with no flags, to hide the keyboard of the caller's window.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Hides the soft keyboard of the window that the token belongs to. */
    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
    }
}
