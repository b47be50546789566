/*
 * A help screen that only shows its layout full screen and wires the back arrow, which leaves
 * through onBackPressed.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

/**
 * A page of short steps on downloading and saving videos with this app.
 */
public class OXYCSLLM_HowToDownloadActivity extends AppCompatActivity {
    ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxycsllm_activity_how_to_download);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sizes the arrow as the other screens do: 90 pixels on a 1080-pixel-wide screen, scaled
        // in proportion, so a 1440-pixel screen gives 90 * 1440 / 1080 = 120.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(90 * screenWidth / 1080, 90 * screenWidth / 1080);
        backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(backParams);
    }
}
