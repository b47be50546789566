/*
 * Wraps one private SharedPreferences file, "PinPreferences", with a single editor kept for the
 * object's lifetime, and every setter commits synchronously before it returns. Getters fall back
 * to defaults when a key is missing. The PIN, question and answer default to an empty string, and
 * the search engine defaults to "google" with its search address.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the PIN, the security question and its answer, the search engine and
 * the hidden state of each video. The screens write some keys directly through editor.
 */
public class PinPreferences {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PinPreferences(Context context) {
        preferences = context.getSharedPreferences("PinPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getPin() {
        // The PIN is kept under the "QUALITY" key.
        return preferences.getString("QUALITY", "");
    }

    public String getSecurityQuestion() {
        return preferences.getString("QUESTIONS", "");
    }

    public String getSecurityAnswer() {
        return preferences.getString("ANSWER", "");
    }

    public boolean hasNoSecurityQuestion() {
        // Checks only whether the key is present, so a stored empty question counts as set.
        return !preferences.contains("QUESTIONS");
    }

    /**
     * True while the security question still has to be set: the question screen writes
     * "QUESTIONSCHECK" false when it saves an answer.
     */
    public boolean isSecurityQuestionPending() {
        return preferences.getBoolean("QUESTIONSCHECK", true);
    }

    public String getSearchEngine() {
        return preferences.getString("SEARCH_ENGINE", "google");
    }

    public void setSearchEngine(String engine) {
        editor.putString("SEARCH_ENGINE", engine).commit();
    }

    public String getSearchUrl() {
        return preferences.getString("SEARCH_URL", "https://www.google.com/search?q=");
    }

    public void setSearchUrl(String url) {
        editor.putString("SEARCH_URL", url).commit();
    }

    public boolean isHidden(String path) {
        // Stores one boolean per path under "HIDDEN_" plus the path. An unknown path reads as not
        // hidden.
        return preferences.getBoolean("HIDDEN_" + path, false);
    }

    public void setHidden(String path, boolean hidden) {
        editor.putBoolean("HIDDEN_" + path, hidden).commit();
    }
}
