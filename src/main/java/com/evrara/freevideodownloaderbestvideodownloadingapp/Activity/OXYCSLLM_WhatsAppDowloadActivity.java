/*
 * onCreate and onResume both call loadDownloads, which clears and refills the static videoPaths
 * list that DownloadAdapter was given, and the adapter is then notified. Files count as hidden
 * through PinPreferences by absolute path, so this page shows the other half of the same folder
 * the unhide page reads.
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
import android.widget.TextView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.adapter.DownloadAdapter;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the non-hidden files in the app-named folder, newest first. Any file whose name ends in
 * ".temp" is deleted during the scan.
 */
public class OXYCSLLM_WhatsAppDowloadActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list object, so every scan refills it in place.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();
    File[] files = null;
    GridView gridView;
    DownloadAdapter adapter;
    ImageView backButton;
    TextView titleView, warningView;
    /**
     * Public and static, set in onCreate; it must be assigned before loadDownloads runs, because
     * the scan reads it.
     */
    public static PinPreferences pinPreferences;
    Typeface typeface;
    int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxycsllm_activity_whats_app_dowload);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        pinPreferences = new PinPreferences(OXYCSLLM_WhatsAppDowloadActivity.this);
        gridView = findViewById(R.id.gridview);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        warningView = findViewById(R.id.checker);

        videoPaths.clear();
        loadDownloads();

        adapter = new DownloadAdapter(OXYCSLLM_WhatsAppDowloadActivity.this, videoPaths);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            titleView.setTypeface(typeface);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so the first open scans twice; later resumes show files hidden,
        // unhidden or downloaded elsewhere.
        loadDownloads();
        adapter.notifyDataSetChanged();
    }

    public final void loadDownloads() {
        videoPaths.clear();

        // The same app_name folder the unhide page scans, split here by the hidden flag instead of
        // by suffix.
        File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if (folder.isDirectory()) {
            files = folder.listFiles();
            // Without the storage permission the folder cannot be listed, and the list stays empty.
            if (files == null) {
                return;
            }
            // Newest first: modification time 2000 sorts ahead of 1000.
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

            // temporary files are deleted, hidden videos are left out
            for (int i = 0; i < files.length; i++) {
                // This check runs before isFile, so a directory whose name ends in ".temp" is also
                // passed to delete. Only an empty one would go.
                if (files[i].getName().endsWith(".temp")) {
                    // The result of delete is ignored, and because of the else-if a ".temp" entry
                    // is never listed, even when it could not be deleted.
                    files[i].delete();
                } else if (files[i].isFile() && !pinPreferences.isHidden(files[i].getAbsolutePath())) {
                    videoPaths.add(files[i].getAbsolutePath());
                }
            }

        }
    }
}
