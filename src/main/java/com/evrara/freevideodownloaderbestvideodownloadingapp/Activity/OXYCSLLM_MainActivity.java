/*
 * Runs the app's main screen: a URL box, shortcut icons that pass fixed site addresses to a
 * BookmarkFragment kept under the tag "BM", and icons that open settings, the downloads list and
 * other activities. Which controls work depends on connectivity and on PinPreferences state,
 * through three helpers: disableControls, enableControls and lockControls. onCreate binds views
 * and listeners, may start the PIN or security-question screens, and leaves the controls disabled
 * or locked. onResume then sets their final state. onStart loads any launch URI and refreshes the
 * ad filters at most once per calendar day.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Other.OXYCSLLM_LMvdApp;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Other.UrlSubmitter;
import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.browsing_feature.AdFilterManager;
import com.evrara.freevideodownloaderbestvideodownloadingapp.browsing_feature.BookmarkFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.download_feature.fragments.DownloadFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;
import com.evrara.freevideodownloaderbestvideodownloadingapp.utils.KeyboardUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class OXYCSLLM_MainActivity extends Activity {
    /**
     * Holds the most recently created main activity. It is assigned in onCreate and not reset
     * anywhere in this class.
     */
    public static OXYCSLLM_MainActivity instance;
    public static String appTitle;
    /**
     * Read from PinPreferences in onCreate and again on every onResume, so other code sees the
     * answer as it was after the last return to this screen.
     */
    public static String securityAnswer;
    public ImageView whatsAppIcon, instagramIcon, facebookIcon, twitterIcon, vimeoIcon, downloadIcon, whatsAppDownloadIcon, settingsIcon;
    public TextView connectionStatus;
    public BookmarkFragment browserFragment;
    public ActivityCompat.OnRequestPermissionsResultCallback supportFragmentHelper;
    int screenWidth;
    int screenHeight;
    ImageButton goButton;
    ImageButton reloadButton;
    PinPreferences settings;
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private EditText searchBox;
    /**
     * Data URI of the launching intent. It is captured in onCreate and set back to null once
     * onStart has loaded it.
     */
    private Uri launchUri;

    /**
     * The listener is stored on the application singleton rather than on this activity, so it
     * survives activity recreation; onBackPressed reads it from there.
     */
    public static void setBackPressListener(BackPressListener listener) {
        OXYCSLLM_LMvdApp.getInstance().backPressListener = listener;
    }

    /**
     * Turns off the browsing inputs and shows the connection-status view. It does not touch
     * settings, WhatsApp download, reload or downloads, so those keep whatever state they already
     * had.
     */
    private void disableControls() {
        whatsAppIcon.setEnabled(false);
        instagramIcon.setEnabled(false);
        facebookIcon.setEnabled(false);
        twitterIcon.setEnabled(false);
        vimeoIcon.setEnabled(false);
        searchBox.setEnabled(false);
        goButton.setEnabled(false);
        connectionStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Enables every control that lockControls turns off, and hides the status view.
     */
    private void enableControls() {
        whatsAppIcon.setEnabled(true);
        instagramIcon.setEnabled(true);
        facebookIcon.setEnabled(true);
        twitterIcon.setEnabled(true);
        vimeoIcon.setEnabled(true);
        searchBox.setEnabled(true);
        goButton.setEnabled(true);
        settingsIcon.setEnabled(true);
        whatsAppDownloadIcon.setEnabled(true);
        connectionStatus.setVisibility(View.GONE);
        reloadButton.setEnabled(true);
    }

    /**
     * Only ever enables. When offline it changes nothing, so callers that need the offline state
     * call disableControls first.
     */
    private void refreshConnectionState() {
        if (isNetworkConnected()) {
            enableControls();
        }
    }

    /**
     * Stricter than disableControls: it also turns off settings, WhatsApp download and reload, and
     * it hides the status text instead of showing it.
     */
    private void lockControls() {
        whatsAppIcon.setEnabled(false);
        instagramIcon.setEnabled(false);
        facebookIcon.setEnabled(false);
        twitterIcon.setEnabled(false);
        vimeoIcon.setEnabled(false);
        searchBox.setEnabled(false);
        goButton.setEnabled(false);
        connectionStatus.setVisibility(View.GONE);
        reloadButton.setEnabled(false);
        settingsIcon.setEnabled(false);
        whatsAppDownloadIcon.setEnabled(false);
    }

    /**
     * Builds a new UrlSubmitter around the search box on each call; it is reached from the
     * keyboard action.
     */
    public final void startSearch() {
        new UrlSubmitter(searchBox, this).submitUrl();
    }

    /**
     * Returns true while a network is connected or still connecting, and false when there is no
     * active network at all.
     */
    protected final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Does nothing if no fragment has this tag. The commit is scheduled, so the removal takes
     * effect after this method returns.
     */
    public final void removeBookmarksFragment() {
        Fragment fragment;

        if ((fragment = getFragmentManager().findFragmentByTag("PRMBHRILSRF_Bookmarks")) != null) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public final void removeHistoryFragment() {
        Fragment fragment;

        if ((fragment = getFragmentManager().findFragmentByTag("PRMBHRILSRF_History")) != null) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored; after the superclass call, onRestart is
        // invoked directly.
        super.onActivityResult(requestCode, resultCode, data);
        onRestart();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: first an "updateSourcePage" fragment is removed if
        // present, then the app-wide listener is used if set, and only otherwise does the default
        // back action run.
        Fragment f = getFragmentManager().findFragmentByTag("updateSourcePage");
        if (f != null)
            getFragmentManager().beginTransaction().remove(f).commit();
        else {
            if (OXYCSLLM_LMvdApp.getInstance().backPressListener != null)
                OXYCSLLM_LMvdApp.getInstance().backPressListener.handleBackPress();
            else
                super.onBackPressed();
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxycsllm_activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        settings = new PinPreferences(this);
        // Loaded before any view is bound, so the static answer is already set when the PIN
        // screens below are started.
        securityAnswer = settings.getSecurityAnswer();

        OXYCSLLM_MainActivity.instance = this;
        whatsAppIcon = findViewById(R.id.whatsApp);
        instagramIcon = findViewById(R.id.instagram);
        facebookIcon = findViewById(R.id.faceBook);
        twitterIcon = findViewById(R.id.twiter);
        vimeoIcon = findViewById(R.id.vimeo);
        downloadIcon = findViewById(R.id.myDownload);
        whatsAppDownloadIcon = findViewById(R.id.WhatsAppDownload);
        settingsIcon = findViewById(R.id.Setting);
        connectionStatus = findViewById(R.id.connection);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        searchBox = (EditText) findViewById(R.id.web);
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView searchBox, int arg1, KeyEvent arg2) {
                // Every editor action triggers a search. Returning false leaves the event
                // unconsumed, so default handling still follows.
                startSearch();
                return false;
            }
        });
        appTitle = getResources().getString(R.string.app_name);

        goButton = (ImageButton) findViewById(R.id.go);
        reloadButton = (ImageButton) findViewById(R.id.reloadme);


        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast. For non-empty text, the URL is submitted only
                // when some view has focus, but the box is cleared either way.
                if (!searchBox.getText().toString().equals("")) {

                    if (getCurrentFocus() != null) {
                        KeyboardUtils.hideKeyboard(OXYCSLLM_MainActivity.this, getCurrentFocus().getWindowToken());
                        new UrlSubmitter(searchBox, OXYCSLLM_MainActivity.this).submitUrl();
                    }
                    searchBox.setText("");

                } else
                    Toast.makeText(OXYCSLLM_MainActivity.this, "Search Something...", Toast.LENGTH_SHORT).show();

            }
        });
        // Creates a folder named after the app at the root of external storage; the result of
        // mkdirs is ignored.
        String destinationPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);
        File destFolder = new File(destinationPath);
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online, everything is enabled. Offline, controls are disabled and the state is
                // checked once more, in case the connection came back between the two calls.
                if (isNetworkConnected()) {

                    enableControls();

                } else {
                    disableControls();
                    refreshConnectionState();
                }
            }
        });

        // Reuses the fragment the FragmentManager restored after recreation, so a second "BM"
        // fragment is never added.
        if ((browserFragment = (BookmarkFragment) getFragmentManager().findFragmentByTag("BM")) == null) {
            getFragmentManager().beginTransaction().add(browserFragment = new BookmarkFragment(), "BM").commit();
        }
        launchUri = getIntent().getData();

        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(OXYCSLLM_MainActivity.this, OXYCSLLM_SettingPageActivity.class);
                OXYCSLLM_MainActivity.this.startActivity(in);
            }
        });


        whatsAppDownloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(OXYCSLLM_MainActivity.this, OXYCSLLM_WhatsAppDowloadActivity.class);
                OXYCSLLM_MainActivity.this.startActivity(in);
            }
        });

        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bookmark and history fragments are removed first. DownloadFragment is added into
                // R.id.main only when none is shown, so repeated taps do not stack copies.
                removeBookmarksFragment();
                removeHistoryFragment();
                if (getFragmentManager().findFragmentByTag("Download") == null) {
                    browserFragment.clearBookmarks();
                    getFragmentManager().beginTransaction().add(R.id.main, new DownloadFragment(), "Download").commit();
                }
            }
        });
        // Starts from the disabled state and enables only if a connection exists right now.
        disableControls();
        // Check if there is connection on startup
        refreshConnectionState();

        whatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(OXYCSLLM_MainActivity.this, OXYCSLLM_WhatsAppActivity.class);
                OXYCSLLM_MainActivity.this.startActivity(in);
            }
        });
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked at tap time. The same online/offline pattern repeats in
                // each site shortcut below.
                if (isNetworkConnected()) {
                    enableControls();
                    String url = "https://m.facebook.com";
                    browserFragment.loadUrl(url);

                } else {
                    disableControls();
                    refreshConnectionState();
                }

            }
        });
        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkConnected()) {
                    enableControls();
                    String url = "https://mobile.twitter.com";
                    browserFragment.loadUrl(url);

                } else {
                    disableControls();
                    refreshConnectionState();
                }

            }
        });
        vimeoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkConnected()) {
                    enableControls();
                    String url = "https://vimeo.com";
                    browserFragment.loadUrl(url);

                } else {
                    disableControls();
                    refreshConnectionState();
                }

            }
        });
        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkConnected()) {
                    enableControls();
                    String url = "https://www.instagram.com";
                    browserFragment.loadUrl(url);

                } else {
                    disableControls();
                    refreshConnectionState();
                }

            }
        });

        // "CHECK" defaults to true, so when the key has never been written, the PIN setup screen
        // opens.
        if (settings.preferences.getBoolean("CHECK", true)) {
            Intent i = new Intent(OXYCSLLM_MainActivity.this, OXYCSLLM_SetUserPinActivity.class);
            startActivity(i);
        } else {
            // While the security question is still to be set, its screen opens and every control
            // is locked, including settings and reload.
            if (settings.isSecurityQuestionPending()) {
                Intent i = new Intent(OXYCSLLM_MainActivity.this, OXYCSLLM_SetUserSecurityQuestionActivity.class);
                startActivity(i);
                lockControls();

            } else {
                refreshConnectionState();

            }
        }
        // This runs after the branches above and overrides their result. Once the security
        // question is set, the controls end up disabled even when online; onResume follows
        // onCreate and calls refreshConnectionState, which enables them again.
        if (settings.isSecurityQuestionPending()) {
            lockControls();
        } else {
            disableControls();
        }
    }

    /**
     * Re-reads the answer because the security screens started from onCreate may have changed it.
     * While the question is still to be set, everything stays locked. Otherwise the browsing
     * controls follow connectivity, and when offline, settings, WhatsApp download and reload stay
     * usable so the user can retry.
     */
    @Override
    protected void onResume() {
        super.onResume();
        securityAnswer = settings.getSecurityAnswer();
        if (settings.isSecurityQuestionPending()) {
            lockControls();
        } else {
            refreshConnectionState();

            if (!isNetworkConnected()) {
                whatsAppDownloadIcon.setEnabled(true);
                settingsIcon.setEnabled(true);
                reloadButton.setEnabled(true);
                connectionStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The launch URI is read in onCreate and loaded on the first onStart only.
        if (launchUri != null) {
            // Requires browserFragment to exist, which onCreate guarantees by finding or adding
            // it.
            browserFragment.loadUrl(launchUri.toString());
            launchUri = null;
        }
        AdFilterManager adFilters = browserFragment.adFilterManager;
        Context activity = browserFragment.getActivity();
        // Ad-filter state lives in the "settings" preferences file of the fragment's activity.
        SharedPreferences prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Update the ad filters unless they were already updated today
        String today = new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());
        if (!today.equals(prefs.getString(activity.getString(R.string.adFiltersLastUpdated), ""))) {
            // The dialog cannot be dismissed by the user. It is handed to UpdateThread along with
            // today's stamp, and the update runs off the UI thread.
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setMessage("Updating. Please wait...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new AdFilterManager.UpdateThread(adFilters, dialog, activity, prefs, today).start();
        }
    }

    /**
     * Callback that onBackPressed runs in place of the default back behaviour when one is
     * registered through setBackPressListener.
     */
    public interface BackPressListener {
        void handleBackPress();
    }
}
