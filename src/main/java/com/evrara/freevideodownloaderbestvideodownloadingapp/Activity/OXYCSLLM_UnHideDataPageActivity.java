/*
 * Shows the .mp4 files in the app-named folder on external storage that PinPreferences marks as
 * hidden, newest first, in a grid backed by UnhideAdapter. onCreate creates the preferences, fills
 * the static videoPaths list through loadVideos and hands that same list to the adapter. onResume
 * rescans into the same list and notifies the adapter, so the grid follows changes without a new
 * adapter being built.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.adapter.UnhideAdapter;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class OXYCSLLM_UnHideDataPageActivity extends AppCompatActivity {

    /**
     * Static and shared with the adapter, which holds this same list object, so loadVideos must
     * clear and refill it in place rather than assign a new list.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();
    File[] files = null;
    GridView gridView;
    UnhideAdapter adapter;
    ImageView backButton;
    TextView titleView;
    public static PinPreferences pinPreferences;
    Typeface typeface;
    int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxycsllm_activity_un_hide_data_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be set before loadVideos runs, since the scan asks it whether each path is hidden.
        pinPreferences = new PinPreferences(OXYCSLLM_UnHideDataPageActivity.this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        gridView = findViewById(R.id.gridview);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoPaths.clear();
        loadVideos();

        adapter = new UnhideAdapter(OXYCSLLM_UnHideDataPageActivity.this, videoPaths);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        try {
            typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            titleView.setTypeface(typeface);
        } catch (Exception e) {
            e.toString();
        }

        // Sizes the back button from a 1080 px wide design, multiplying before dividing so small
        // widths do not truncate early: on a 720 px wide screen 90 * 720 / 1080 gives a 60 px
        // square.
        RelativeLayout.LayoutParams
                backButton_params = new RelativeLayout.LayoutParams(90 * screenWidth / 1080, 90 * screenWidth / 1080);
        backButton_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(backButton_params);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so on first open the folder is scanned twice, and each
        // return to this page picks up changes to the hidden flags.
        loadVideos();
        adapter.notifyDataSetChanged();
    }

    /**
     * If the folder is missing, is not a directory or cannot be listed, the list is simply left
     * empty.
     */
    public final void loadVideos() {
        videoPaths.clear();

        File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if (folder.isDirectory()) {
            files = folder.listFiles();
            if (files == null) {
                return;
            }
            // Orders newest first: a file modified at time 2000 sorts before one at 1000, and
            // equal times keep no set order.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {

                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });

            // only videos that were marked as hidden
            for (int i = 0; i < files.length; i++) {
                // The suffix check is case-sensitive, so "clip.MP4" is left out, and isFile drops
                // a directory whose name ends in ".mp4".
                if (files[i].getName().endsWith(".mp4") && files[i].isFile() && pinPreferences.isHidden(files[i].getAbsolutePath())) {
                    videoPaths.add(files[i].getAbsolutePath());
                }
            }
        }
    }
}
