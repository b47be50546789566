/*
 * Plays a video file named by the "path" intent extra in a VideoView, with custom play/pause, seek
 * bar and elapsed/total time labels. updateProgress polls the player and reschedules itself
 * through a Handler until onDestroy removes the callback. onPause pauses playback and shows a
 * frame grabbed at load time as the view background; the next play/pause tap clears it. Control
 * sizes are computed in onCreate as fractions of a 1080-pixel reference width.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

import java.util.concurrent.TimeUnit;

public class OXYCSLLM_PlayVideoActivity extends AppCompatActivity {
    VideoView videoView;
    ImageView backButton;
    RelativeLayout controlsLayout, centerLayout;
    LinearLayout playLayout;
    TextView titleText, startTimeText, endTimeText;
    int screenWidth;
    int screenHeight;
    /**
     * Created during activity construction on the main thread, so posted updates run on the UI
     * thread.
     */
    Handler progressHandler = new Handler();

    /**
     * Frame captured once in onCreate; it stays null if retrieval throws.
     */
    Bitmap frameBitmap;
    ImageView playPauseButton;
    Typeface typeface;
    SeekBar progressSeekBar;
    public ProgressDialog removingDialog;
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    String videoPath;

    /**
     * Each time is formatted as whole minutes plus leftover seconds. For example, 125000 ms gives
     * 2 minutes and 125 - 120 = 5 seconds, shown as "02:05". Minutes are not wrapped into hours,
     * so 3700000 ms shows "61:40".
     */
    public void updateProgress() {
        String endTime = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration()),
                TimeUnit.MILLISECONDS.toSeconds(videoView.getDuration()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getDuration()))
        );
        endTimeText.setText(endTime);
        // The seek bar's maximum is the duration in milliseconds, so its progress values can be
        // passed straight to seekTo.
        progressSeekBar.setMax(videoView.getDuration());
        String time = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()),
                TimeUnit.MILLISECONDS.toSeconds(videoView.getCurrentPosition()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(videoView.getCurrentPosition()))
        );

        startTimeText.setText(time);
        progressSeekBar.setProgress(videoView.getCurrentPosition());
        // Reschedules itself every 10 ms, so once started from onCreate it keeps polling the
        // player until onDestroy.
        progressHandler.postDelayed(progressUpdater, 10);
    }

    @Override
    public void onBackPressed() {
        // Stops playback and releases the player before the default back handling finishes the
        // activity.
        videoView.stopPlayback();
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oxycsllm_activity_play_video);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoView = (VideoView) findViewById(R.id.bg_video);
        removingDialog = new ProgressDialog(this);
        removingDialog.setMessage("Removing...");
        removingDialog.setCancelable(false);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        controlsLayout = (RelativeLayout) findViewById(R.id.unt);
        centerLayout = (RelativeLayout) findViewById(R.id.center_lay);
        playLayout = (LinearLayout) findViewById(R.id.play_lay);
        startTimeText = (TextView) findViewById(R.id.start_time);
        endTimeText = (TextView) findViewById(R.id.end_time);
        playPauseButton = (ImageView) findViewById(R.id.play_pause);
        progressSeekBar = (SeekBar) findViewById(R.id.player_seek);


        // Expects an extras bundle containing a "path" string.
        videoPath = getIntent().getExtras().getString("path");
        videoView.setVideoPath(videoPath);
        videoView.start();
        // This first call starts the self-rescheduling polling loop.
        updateProgress();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the icon returns to play and the seek bar goes back to zero.
                playPauseButton.setImageResource(R.drawable.play_click);
                progressSeekBar.setProgress(0);
            }
        });
        // If the font asset fails to load, the error is swallowed and the labels keep their
        // default typeface.
        try {

            typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf");

            titleText.setTypeface(typeface);
            startTimeText.setTypeface(typeface);
            endTimeText.setTypeface(typeface);


        } catch (Exception e) {
            e.toString();
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap removes the paused-frame background set in onPause.
                videoView.setBackgroundDrawable(null);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.play_click);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.pause_click);
                }
            }
        });
        // The frame is taken at 1000 microseconds, which is 1 ms into the video. The retriever is
        // released in finally even when setDataSource or getFrameAtTime throws.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                frameBitmap = retriever
                        .getFrameAtTime(1000);
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            e.toString();
        }
        progressSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,

                                                  boolean fromUser) {
                        // Only user drags seek. updateProgress calls setProgress with fromUser
                        // false, so polling does not feed back into seekTo.
                        if (fromUser)
                            videoView.seekTo(progress);

                    }
                });

        // Sizes scale with screen width using integer division. On a 720-pixel-wide screen the
        // back button is 90 * 720 / 1080 = 60 pixels square; on a 1080-pixel screen it is 90.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                90 * screenWidth / 1080, 90 * screenWidth / 1080);
        backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(backParams);
        RelativeLayout.LayoutParams playPauseParams = new RelativeLayout.LayoutParams(
                65 * screenWidth / 1080, 66 * screenWidth / 1080);
        playPauseParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playPauseButton.setLayoutParams(playPauseParams);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                1032 * screenWidth / 1080, 1042 * screenWidth / 1080);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(videoParams);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb);

        // The thumb is scaled to a square based on its own height. A 40-pixel-high thumb on a
        // 720-pixel screen becomes 720 * 40 / 1080 = 26 pixels, with the fraction truncated.
        int imageHeight = bitmap.getHeight();
        int scaleWidth, scaleHeight;
        scaleWidth = screenWidth * imageHeight / 1080;
        scaleHeight = screenWidth * imageHeight / 1080;
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
        progressSeekBar.setThumb(new BitmapDrawable(getResources(),
                resized));

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        videoView.pause();
        // While paused, the saved frame is drawn behind the video, and the icon is reset to play.
        videoView.setBackgroundDrawable(new BitmapDrawable(frameBitmap));
        playPauseButton.setImageResource(R.drawable.play_click);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending progress callback, which ends the 10 ms polling loop.
        progressHandler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }
}
