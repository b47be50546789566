/*
 * Settings screen that routes each option row to another screen, dialog or fragment and keeps the
 * search engine and home page choices. onCreate attaches a BookmarkFragment with no container
 * under tag "BM", reusing one that already exists, and labels the current search engine from
 * PinPreferences. The change security question and hidden videos rows both open
 * OXYCSLLM_LoginActivity and differ only in the mainCount extra ("1" or "2"). The browser history
 * row adds a HistoryFragment once, after hiding bookmarks. The search engine dialog saves an
 * engine key and a search URL. The home page dialog checks connectivity, leaves this screen and
 * passes the typed link to the main activity's UrlSubmitter.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Other.UrlSubmitter;
import com.evrara.freevideodownloaderbestvideodownloadingapp.browsing_feature.BookmarkFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.history.HistoryFragment;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

public class OXYCSLLM_SettingPageActivity extends AppCompatActivity
{

    /**
     * One layout per settings row, each given its own click handler in onCreate.
     */
    LinearLayout changePasswordLayout,homePageLayout,searchEngineLayout,browserHistoryLayout,howToDownloadLayout,hiddenLayout,changeSecurityQuestionLayout,privacyPolicyLayout;
    ImageView settingBack;
    int screenWidth , screenHeight;
    PinPreferences preferences;
    RelativeLayout mainLayout;
    TextView selectedSearchEngine;
    /**
     * Kept so the history row can call hideBookmarks before adding the history fragment.
     */
    private BookmarkFragment bookmarkFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxycsllm_activity_setting_page);

        preferences = new PinPreferences(this);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The fragment manager keeps added fragments when the activity is recreated, so looking
        // the fragment up by tag first stops a second "BM" copy from being added.
        bookmarkFragment = (BookmarkFragment) getFragmentManager().findFragmentByTag("BM");
        if (bookmarkFragment == null)
        {
            bookmarkFragment = new BookmarkFragment();
            getFragmentManager().beginTransaction().add(bookmarkFragment, "BM").commit();
        }

        settingBack = findViewById(R.id.Settingback);
        changePasswordLayout = findViewById(R.id.Lin_ChangePassword);
        homePageLayout = findViewById(R.id.Lin_HomePage);
        searchEngineLayout = findViewById(R.id.Lin_SearchEngine);
        browserHistoryLayout = findViewById(R.id.Lin_BrowserHistory);
        howToDownloadLayout = findViewById(R.id.Lin_HowToDownload);
        hiddenLayout = findViewById(R.id.Lin_Hidden);
        changeSecurityQuestionLayout = findViewById(R.id.Lin_ChangeSecurityQuestion);
        privacyPolicyLayout = findViewById(R.id.Lin_PrivacyPolicy);
        mainLayout = findViewById(R.id.mymain);
        selectedSearchEngine = findViewById(R.id.selectedSearchEngine);

        // These keys must match the ones the search engine dialog below saves; any other stored
        // value leaves the label at its layout default.
        if (preferences.getSearchEngine().equals("google")){
            selectedSearchEngine.setText("Google");
        }else if (preferences.getSearchEngine().equals("bing")){
            selectedSearchEngine.setText("Bing");
        }else if (preferences.getSearchEngine().equals("yahoo")){
            selectedSearchEngine.setText("Yahoo");
        }

        // Back icon scaled from a 90 px size on a 1080 px design, e.g. 60 px on a 720 px wide
        // screen.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(90 * screenWidth / 1080,
                90 * screenWidth / 1080);
        backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        settingBack.setLayoutParams(backParams);

        //back button
        settingBack.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        privacyPolicyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext() , OXYCSLLM_Policy.class));
            }
        });

        changeSecurityQuestionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // mainCount is passed as a string; "1" here and "2" for the hidden row are the only
               // difference between the two launches of the login screen.
               Intent change = new Intent(OXYCSLLM_SettingPageActivity.this,OXYCSLLM_LoginActivity.class);
               change.putExtra("mainCount","1");
               startActivity(change);

            }
        });

        hiddenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent video = new Intent(OXYCSLLM_SettingPageActivity.this,OXYCSLLM_LoginActivity.class);
                video.putExtra("mainCount","2");
                startActivity(video);


            }
        });

        howToDownloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent download = new Intent(OXYCSLLM_SettingPageActivity.this,OXYCSLLM_HowToDownloadActivity.class);
                startActivity(download);

            }
        });

        browserHistoryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adds the history fragment only if none is attached under this tag, so repeated
                // taps do not stack copies; bookmarks are hidden first so both are not shown at
                // once.
                if (getFragmentManager().findFragmentByTag("PRMBHRILSRF_History") == null)
                {
                    bookmarkFragment.hideBookmarks();

                    getFragmentManager().beginTransaction().add(R.id.main, new HistoryFragment(), "PRMBHRILSRF_History").commit();
                }

            }
        });

        searchEngineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestWindowFeature must be called before setContentView, otherwise the dialog
                // throws when the no-title feature is requested after content is added.
                final Dialog dialog = new Dialog(OXYCSLLM_SettingPageActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.oxycsllm_browser_dailog);
                Button bing = (Button) dialog.findViewById(R.id.bing);
                Button google = (Button) dialog.findViewById(R.id.google);
                Button yahoo = (Button) dialog.findViewById(R.id.yahoo);
                LinearLayout Linear_layout = (LinearLayout)dialog.findViewById(R.id.main);
                // The dialog content is scaled to 1000 x 650 px on a 1080 px screen, e.g. 667 x
                // 433 px at 720 px wide.
                RelativeLayout.LayoutParams dailog_params = new RelativeLayout.LayoutParams(1000 * screenWidth / 1080, 650 * screenWidth / 1080);
                Linear_layout.setLayoutParams(dailog_params);

                bing.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each engine button dismisses the dialog, saves both the engine key read
                        // by the label check above and a search URL ending in "q=", and updates
                        // the label in place so it matches without reopening the screen.
                        dialog.dismiss();
                        preferences.setSearchEngine("bing");
                        preferences.setSearchUrl("https://www.bing.com/search?q=");

                        selectedSearchEngine.setText("Bing");

                    }
                });
                yahoo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        preferences.setSearchEngine("yahoo");
                        preferences.setSearchUrl("https://www.yahoo.com/search?q=");
                        selectedSearchEngine.setText("Yahoo");
                    }
                });
                google.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        preferences.setSearchEngine("google");
                        preferences.setSearchUrl("https://www.google.com/search?q=");
                        selectedSearchEngine.setText("Google");
                    }
                });
                dialog.show();

            }
        });

        homePageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 // A new dialog and listeners are built on every tap, so nothing from a previous
                 // home page dialog is reused.
                 final Dialog dialog = new Dialog(OXYCSLLM_SettingPageActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.oxycsllm_home_link_dailog);
                ImageView Go_button = (ImageView) dialog.findViewById(R.id.goButton);
                LinearLayout Linear_layout = (LinearLayout)dialog.findViewById(R.id.top_first);
                final EditText web_link = (EditText) dialog.findViewById(R.id.web_link);
                // Sized to 1000 x 400 px on a 1080 px design, scaled to the current screen width.
                RelativeLayout.LayoutParams dailog_params = new RelativeLayout.LayoutParams(1000 * screenWidth / 1080, 400 * screenWidth / 1080);
                Linear_layout.setLayoutParams(dailog_params);
                 // Any editor action from the link field, such as the keyboard's done or enter
                 // key, runs the same path as tapping the go button; returning false leaves the
                 // default action handling in place.
                 web_link.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                     @Override
                     public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                         Go_button.performClick();
                         return false;
                     }
                 });
                Go_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        // A null NetworkInfo means no active network and counts as offline, as
                        // does a network that is neither connected nor connecting.
                        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                        if(isConnected)
                        {
                            // The dialog is dismissed and this screen closed before submitting, so
                            // the link is handed to the main activity through its static instance
                            // field rather than through an Intent.
                            if(!web_link.getText().toString().equals(""))
                            {
                                dialog.dismiss();
                                onBackPressed();
                                new UrlSubmitter(web_link, OXYCSLLM_MainActivity.instance).submitUrl();
                            }
                            else
                                Toast.makeText(OXYCSLLM_SettingPageActivity.this, "Search Something...", Toast.LENGTH_SHORT).show();
                        }
                        else
                            Toast.makeText(OXYCSLLM_SettingPageActivity.this, "Please Check your Internet Connection...", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
            }
        });

        changePasswordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the PIN screen with extra "my" = "one"; the PIN screen reads this extra,
                // so the key and value must stay as written.
                Intent change = new Intent(OXYCSLLM_SettingPageActivity.this,OXYCSLLM_SetUserPinActivity.class);
                change.putExtra("my","one");
                startActivity(change);


            }
        });
    }
}
