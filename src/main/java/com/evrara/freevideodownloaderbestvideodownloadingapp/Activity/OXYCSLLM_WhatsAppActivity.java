/*
 * Lists the .mp4 files in the status folder on external storage, newest first, in a grid backed by
 * WhatsAppAdapter. onCreate clears the static statusPaths list, asks for storage permissions and
 * builds the adapter on that list without scanning. Scanning happens in loadStatuses, which
 * onResume calls every time and the permission callback calls for request code 100. warningView is
 * shown while the folder does not exist.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.adapter.WhatsAppAdapter;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class OXYCSLLM_WhatsAppActivity extends AppCompatActivity {

    /**
     * The adapter keeps this same list object, so loadStatuses clears and refills it rather than
     * replacing it.
     */
    public static ArrayList<String> statusPaths = new ArrayList<>();
    TextView titleView;
    TextView warningView;
    GridView gridView;
    File[] files = null;
    WhatsAppAdapter adapter;
    ImageView backButton;
    Typeface typeface;
    int screenWidth, screenHeight;
    PinPreferences pinPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxycsllm_activity_whats_app);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pinPreferences = new PinPreferences(OXYCSLLM_WhatsAppActivity.this);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        gridView = findViewById(R.id.gridview);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        warningView = findViewById(R.id.checker);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        statusPaths.clear();
        // No scan happens here: onResume follows onCreate and runs the first scan, and if a
        // permission dialog appears the callback scans again once it is answered.
        requestStoragePermission();

        adapter = new WhatsAppAdapter(OXYCSLLM_WhatsAppActivity.this, statusPaths);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        try {
            typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            titleView.setTypeface(typeface);
        } catch (Exception e) {
            e.toString();
        }
        RelativeLayout.LayoutParams
                backButton_params = new RelativeLayout.LayoutParams(90 * screenWidth / 1080, 90 * screenWidth / 1080);
        backButton_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(backButton_params);

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadStatuses();
        adapter.notifyDataSetChanged();
    }

    private void loadStatuses() {
        statusPaths.clear();

        // The folder name comes from the status_path string resource, resolved under the external
        // storage root.
        File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.status_path));
        if (folder.isDirectory()) {
            // Hidden as soon as the folder exists, even if the listing below then fails and the
            // grid stays empty.
            warningView.setVisibility(View.GONE);
            files = folder.listFiles();
            // Without the storage permission the folder cannot be listed, and the list stays empty.
            if (files == null) {
                return;
            }
            // Newest first: a file modified at time 2000 sorts before one at 1000.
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

            for (int i = 0; i < files.length; i++) {
                // Only regular files whose names end in ".mp4", matched case-sensitively, are
                // listed.
                if (files[i].getName().endsWith(".mp4") && files[i].isFile()) {
                    statusPaths.add(files[i].getAbsolutePath());
                }
            }

        } else {
            // Without the folder the list stays empty and the warning view is shown until a scan
            // finds the folder.
            Toast.makeText(OXYCSLLM_WhatsAppActivity.this, "Whatsapp is Required...", Toast.LENGTH_SHORT).show();
            warningView.setVisibility(View.VISIBLE);
        }
    }

    private void requestStoragePermission() {
        try {
            // A VM policy built from a fresh builder turns on no VM checks, which leaves file URI
            // exposure unchecked; the detectFileUriExposure call below changes only the builder,
            // which is not applied again.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.detectFileUriExposure();
            }
        } catch (Exception e) {
            e.toString();
        }
        // Runtime permission checks exist only from Android M on; below that the permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // permissions[1] is READ and permissions[0] is WRITE; if either is missing both are
            // requested together under code 100.
            if (ContextCompat.checkSelfPermission(OXYCSLLM_WhatsAppActivity.this, permissions[1]) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 100);

            }
        }
    }

    /**
     * Initialised at construction, before onCreate runs, so the array is ready when
     * requestStoragePermission reads it.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 rescans whatever the user answered; after a denial listFiles returns null and
        // the list stays empty, while any other code repeats the request.
        switch (requestCode) {
            case (100):
                loadStatuses();
                break;
            default:
                requestStoragePermission();
                return;
        }
    }

}
