/*
 * Feeds a list or grid with one square thumbnail tile per path in videoPaths, each with a centred
 * play icon and a corner button. getView sizes every child from the screen width, asks Glide to
 * draw a frame from the path, and wires two clicks. A tap on the tile opens the player with a path
 * taken from the owning activity's static videoPaths list. The corner button opens a dialog whose
 * hide button marks the path hidden in the activity's pinPreferences, asks the activity to reload
 * its downloads and then redraws. The context must be an OXYCSLLM_WhatsAppDowloadActivity, since
 * both clicks cast it.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_WhatsAppDowloadActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

import java.util.ArrayList;

public final class DownloadAdapter extends BaseAdapter {
    /**
     * Used for resources, Glide and dialogs, and cast to the owning activity on each click.
     */
    Context context;
    LayoutInflater inflater = null;
    int screenHeight;
    /**
     * Refreshed on every getView call and read later when the hide dialog sizes itself.
     */
    int screenWidth;
    /**
     * Held as passed, not copied, so getCount and the clicks see any later change the caller makes
     * to this list.
     */
    ArrayList<String> videoPaths;

    public DownloadAdapter(Context context, ArrayList<String> list) {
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
        // Returns the boxed position, not the path; getItemId likewise returns the position.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row skips inflation, so every property below is set again on each call;
        // otherwise a reused tile would keep another row's size, image or click target.
        View itemView = view == null ? this.inflater.inflate(R.layout.oxycsllm_whatsapp_download_adapter, null) : view;
        RelativeLayout mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLay);
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        RoundedImageView roundedImageView = (RoundedImageView) itemView.findViewById(R.id.image);
        ImageView playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
        ImageView thumbBackground = (ImageView) itemView.findViewById(R.id.video_thumb_bg);
        ImageView downloadButton = (ImageView) itemView.findViewById(R.id.download_button);
        roundedImageView.setScaleType(ScaleType.CENTER_CROP);
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = this.context.getResources().getDisplayMetrics().heightPixels;
        // Sizes are scaled from a 1080px-wide reference layout
        int itemSize = (widthPixels * 450) / 1080;
        LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
        // On a 720px-wide screen the tile is 720*450/1080 = 300px square and the margin
        // 720*50/1080 = 33px, with integer division dropping the remainder.
        int margin = (widthPixels * 50) / 1080;
        // Only the last tile gets a bottom margin, which leaves space beneath it; the other tiles
        // have none at the bottom and rely on the next tile's top margin.
        if (position == this.videoPaths.size() - 1) {
            layoutParams.setMargins(margin, margin, 0, margin);
        } else {
            layoutParams.setMargins(margin, margin, 0, 0);
        }
        mainLayout.setLayoutParams(layoutParams);
        // The button and play icon are 96/1080 of the width, 64px at 720px, and the button is
        // inset 20/1080 of the width, 13px, from the bottom and right edges.
        LayoutParams buttonParams = new LayoutParams((96 * widthPixels) / 1080, (widthPixels * 96) / 1080);
        // The button sits in the lower-right corner.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int buttonMargin = (20 * widthPixels) / 1080;
        buttonParams.setMargins(0, 0, buttonMargin, buttonMargin);
        downloadButton.setLayoutParams(buttonParams);
        LayoutParams thumbParams = new LayoutParams(itemSize, itemSize);
        thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        thumbBackground.setLayoutParams(thumbParams);
        LayoutParams imageParams = new LayoutParams(itemSize, itemSize);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        roundedImageView.setLayoutParams(imageParams);
        // The corner radius is 15/1080 of the width, 10px at 720px.
        roundedImageView.setCornerRadius((widthPixels * 15) / 1080);
        LayoutParams playIconParams = new LayoutParams((96 * widthPixels) / 1080, (96 * widthPixels) / 1080);
        playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setLayoutParams(playIconParams);
        // Glide loads the frame asynchronously into the rounded view; on a recycled view the new
        // request replaces the one made for the earlier row.
        Glide.with(this.context).load(this.videoPaths.get(position)).centerCrop().crossFade().into(roundedImageView);
        // A new listener is set on each call so that it captures this call's position.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The cast throws ClassCastException if the adapter was built with any other
                // context.
                OXYCSLLM_WhatsAppDowloadActivity activity = (OXYCSLLM_WhatsAppDowloadActivity) DownloadAdapter.this.context;
                Intent intent = new Intent(activity.getApplicationContext(), OXYCSLLM_PlayVideoActivity.class);
                // The path comes from the activity's static videoPaths, not this adapter's list,
                // so both must hold the same entries in the same order.
                intent.putExtra("path", OXYCSLLM_WhatsAppDowloadActivity.videoPaths.get(position));
                activity.startActivity(intent);
            }
        });
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {

                final Dialog dialog = new Dialog(DownloadAdapter.this.context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                // FEATURE_NO_TITLE must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.oxycsllm_hide_dailog);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.main);
                Button button = (Button) dialog.findViewById(R.id.hide);
                // The dialog's main layout is a square 500/1080 of screenWidth, 333px at 720px,
                // using the width saved by the latest getView.
                LayoutParams layoutParams = new LayoutParams((DownloadAdapter.this.screenWidth * 500) / 1080, (DownloadAdapter.this.screenWidth * 500) / 1080);
                linearLayout.setLayoutParams(layoutParams);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        // true marks the path hidden. loadDownloads on the activity is called before
                        // this adapter is notified.
                        OXYCSLLM_WhatsAppDowloadActivity.pinPreferences.setHidden(DownloadAdapter.this.videoPaths.get(position), true);
                        ((OXYCSLLM_WhatsAppDowloadActivity) DownloadAdapter.this.context).loadDownloads();
                        DownloadAdapter.this.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });

        return itemView;
    }
}
