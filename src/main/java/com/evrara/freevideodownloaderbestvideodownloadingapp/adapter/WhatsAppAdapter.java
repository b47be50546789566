/*
 * Presents video paths as rounded square thumbnails with a play icon and a corner download button.
 * getView sizes each child from the screen width and loads a frame with Glide. A tap on the tile
 * opens the player with the matching path from the activity's static statusPaths, and the corner
 * button opens a dialog with two actions. Download starts a new FileCopyTask, which copies the
 * file into the app folder and shows a toast when done. Share hands a file URI to the system
 * chooser with ACTION_SEND. The dialog is sized from screenWidth, which getView refreshes.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_PlayVideoActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_WhatsAppActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter over video paths with play, download and share. Its context must be an
 * OXYCSLLM_WhatsAppActivity, because the row click casts it.
 */
public final class WhatsAppAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the task started by the latest download click, replaced on each click.
     */
    FileCopyTask downloadTask;
    LayoutInflater inflater = null;
    int screenHeight;
    /**
     * Refreshed on each getView; the dialog reads it for its size.
     */
    int screenWidth;
    /**
     * Kept as passed, not copied, so later changes by the caller are seen here.
     */
    ArrayList<String> videoPaths;

    public WhatsAppAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.videoPaths = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public final int getCount() {
        return this.videoPaths.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the boxed position rather than the path.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        // Reused rows keep their old layout and listeners, so all of them are set again below on
        // every call.
        View itemView = view == null ? this.inflater.inflate(R.layout.oxycsllm_whatsapp_adapter, null) : view;
        RelativeLayout mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLay);
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        RoundedImageView roundedImageView = (RoundedImageView) itemView.findViewById(R.id.image);
        ImageView downloadButton = (ImageView) itemView.findViewById(R.id.download_button);
        ImageView playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
        roundedImageView.setScaleType(ScaleType.CENTER_CROP);
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = this.context.getResources().getDisplayMetrics().heightPixels;
        // Sizes are scaled from a 1080px-wide reference layout
        int itemSize = (widthPixels * 500) / 1080;
        // At 720px wide the tile is 720*500/1080 = 333px and the margin 720*25/1080 = 16px, with
        // integer division dropping fractions.
        LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
        int margin = (widthPixels * 25) / 1080;
        // Only the last tile gets a bottom margin; the other tiles get a 20/1080 right margin
        // instead, 13px at 720px.
        if (position == this.videoPaths.size() - 1) {
            layoutParams.setMargins(margin, margin, 0, margin);
        } else {
            layoutParams.setMargins(margin, margin, (widthPixels * 20) / 1080, 0);
        }
        mainLayout.setLayoutParams(layoutParams);
        // The image is 487/1080 of the width, 324px at 720px, centred inside the 333px tile with
        // about 9px to spare in total.
        LayoutParams imageParams = new LayoutParams((487 * widthPixels) / 1080, (widthPixels * 487) / 1080);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        roundedImageView.setLayoutParams(imageParams);
        // The tile margin doubles as the corner radius, 16px at 720px.
        roundedImageView.setCornerRadius(margin);
        // The button is 80/1080 of the width, 53px at 720px, inset 13px from the bottom and right.
        LayoutParams buttonParams = new LayoutParams((widthPixels * 80) / 1080, (widthPixels * 80) / 1080);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int buttonMargin = (widthPixels * 20) / 1080;
        buttonParams.setMargins(0, 0, buttonMargin, buttonMargin);
        downloadButton.setLayoutParams(buttonParams);
        LayoutParams playIconParams = new LayoutParams((96 * widthPixels) / 1080, (96 * widthPixels) / 1080);
        playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setLayoutParams(playIconParams);

        // Glide loads the frame asynchronously; a new request on a reused view takes over from the
        // earlier row's request.
        Glide.with(this.context).load(this.videoPaths.get(position)).centerCrop().crossFade().into(roundedImageView);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                OXYCSLLM_WhatsAppActivity activity = (OXYCSLLM_WhatsAppActivity) WhatsAppAdapter.this.context;
                // The path comes from the activity's static statusPaths, so that list must keep the
                // same order as this adapter's.
                Intent intent = new Intent(activity.getApplicationContext(), OXYCSLLM_PlayVideoActivity.class);
                intent.putExtra("path", OXYCSLLM_WhatsAppActivity.statusPaths.get(position));
                activity.startActivity(intent);
            }
        });
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                final Dialog dialog = new Dialog(WhatsAppAdapter.this.context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                // FEATURE_NO_TITLE must precede setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.oxycsllm_download_dailog);
                Button button = (Button) dialog.findViewById(R.id.download);
                Button shareButton = (Button) dialog.findViewById(R.id.share);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.main);
                // The dialog layout is 500/1080 of the width saved by the latest getView, 333px at
                // 720px.
                LayoutParams layoutParams = new LayoutParams((WhatsAppAdapter.this.screenWidth * 500) / 1080, (WhatsAppAdapter.this.screenWidth * 500) / 1080);
                linearLayout.setLayoutParams(layoutParams);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        // Copies from this adapter's own list, unlike the tile click, which reads
                        // statusPaths. A new task is built on every click because an AsyncTask
                        // executes only once.
                        WhatsAppAdapter.this.downloadTask = new FileCopyTask(WhatsAppAdapter.this.context, WhatsAppAdapter.this.videoPaths.get(position));
                        WhatsAppAdapter.this.downloadTask.execute();
                        dialog.dismiss();
                    }
                });
                shareButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(WhatsAppAdapter.this.videoPaths.get(position)).getAbsolutePath()));
                        WhatsAppAdapter.this.context.startActivity(Intent.createChooser(intent, "Share bg_video"));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        return itemView;
    }
}
