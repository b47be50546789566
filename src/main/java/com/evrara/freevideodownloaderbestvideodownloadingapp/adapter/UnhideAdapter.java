/*
 * Feeds a grid or list with square video thumbnail tiles, one per path in videoPaths, each with a
 * centred play icon and a corner button. getView sizes all children from the screen width, lets
 * Glide load a frame from the path and sets two clicks. The tile starts the player with a path
 * read from the owning activity's static videoPaths. The corner button opens a dialog whose unhide
 * button clears the path's hidden flag in the activity's pinPreferences, has the activity reload
 * through loadVideos and then redraws. The context must be an OXYCSLLM_UnHideDataPageActivity,
 * because both clicks cast it.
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
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_UnHideDataPageActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

import java.util.ArrayList;

public final class UnhideAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    int screenHeight;
    /**
     * Set from the display width on each getView and read later when the unhide dialog is sized.
     */
    int screenWidth;
    /**
     * Held as passed, not copied, so getCount and the dialog read the caller's current list.
     */
    ArrayList<String> videoPaths;

    public UnhideAdapter(Context context, ArrayList<String> list) {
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
        // Gives back the boxed position, not the path.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled view skips inflation, so everything below runs on each call to overwrite the
        // previous row's size, image and listeners.
        if (view == null) {
            view = this.inflater.inflate(R.layout.oxycsllm_whatsapp_unhide_adapter, null);
        }
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainLay);
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.image);
        ImageView playIcon = (ImageView) view.findViewById(R.id.play_icon);
        ImageView thumbBackground = (ImageView) view.findViewById(R.id.video_thumb_bg);
        ImageView downloadButton = (ImageView) view.findViewById(R.id.download_button);
        roundedImageView.setScaleType(ScaleType.CENTER_CROP);
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = this.context.getResources().getDisplayMetrics().heightPixels;
        // Sizes are scaled from a 1080px-wide reference layout
        int itemSize = (widthPixels * 450) / 1080;
        LayoutParams layoutParams = new LayoutParams(itemSize, itemSize);
        // On a 720px screen the tile is 720*450/1080 = 300px and the margin 720*50/1080 = 33px
        // after integer division.
        int margin = (widthPixels * 50) / 1080;
        // Only the last tile takes a bottom margin, which gives it room below; the other tiles
        // have none there.
        if (position == this.videoPaths.size() - 1) {
            layoutParams.setMargins(margin, margin, 0, margin);
        } else {
            layoutParams.setMargins(margin, margin, 0, 0);
        }
        mainLayout.setLayoutParams(layoutParams);
        // The button is 96/1080 of the width, 64px square at 720px, and its inset below is 20/1080
        // of the width, 13px.
        LayoutParams buttonParams = new LayoutParams((96 * widthPixels) / 1080, (widthPixels * 96) / 1080);
        // The button is pinned to the lower-right corner.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int buttonMargin = (20 * widthPixels) / 1080;
        buttonParams.setMargins(0, 0, buttonMargin, buttonMargin);
        downloadButton.setLayoutParams(buttonParams);
        LayoutParams thumbParams = new LayoutParams(itemSize, itemSize);
        // The background sits centred in the item.
        thumbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        thumbBackground.setLayoutParams(thumbParams);
        LayoutParams imageParams = new LayoutParams(itemSize, itemSize);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        roundedImageView.setLayoutParams(imageParams);
        // The radius is 15/1080 of the width, 10px on a 720px screen.
        roundedImageView.setCornerRadius((widthPixels * 15) / 1080);
        LayoutParams playIconParams = new LayoutParams((96 * widthPixels) / 1080, (96 * widthPixels) / 1080);
        playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setLayoutParams(playIconParams);
        // Glide fetches the thumbnail off the main thread; on a reused view the new load
        // supersedes the earlier row's request.
        Glide.with(this.context).load(this.videoPaths.get(position)).centerCrop().crossFade().into(roundedImageView);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Throws ClassCastException if the adapter's context is not this activity.
                OXYCSLLM_UnHideDataPageActivity activity = (OXYCSLLM_UnHideDataPageActivity) UnhideAdapter.this.context;
                Intent intent = new Intent(activity.getApplicationContext(), OXYCSLLM_PlayVideoActivity.class);
                // Reads the activity's static videoPaths, not this adapter's list, so both must
                // list the same paths in the same order.
                intent.putExtra("path", OXYCSLLM_UnHideDataPageActivity.videoPaths.get(position));
                activity.startActivity(intent);
            }
        });
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                final Dialog dialog = new Dialog(UnhideAdapter.this.context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                // FEATURE_NO_TITLE has to be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.oxycsllm_unhide_dailog);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.main);
                Button button = (Button) dialog.findViewById(R.id.unhide);
                // The dialog layout is a square 500/1080 of screenWidth, 333px at 720px;
                // screenWidth is the value stored by the latest getView.
                LayoutParams layoutParams = new LayoutParams((UnhideAdapter.this.screenWidth * 500) / 1080, (UnhideAdapter.this.screenWidth * 500) / 1080);
                linearLayout.setLayoutParams(layoutParams);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dialog.dismiss();
                        // false clears the hidden flag. The activity's loadVideos runs before
                        // this adapter is notified.
                        OXYCSLLM_UnHideDataPageActivity.pinPreferences.setHidden(UnhideAdapter.this.videoPaths.get(position), false);
                        ((OXYCSLLM_UnHideDataPageActivity) UnhideAdapter.this.context).loadVideos();
                        UnhideAdapter.this.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });

        return view;
    }
}
