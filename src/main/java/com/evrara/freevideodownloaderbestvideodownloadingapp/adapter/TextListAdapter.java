/*
 * Shows a list of strings as text rows. The row whose text equals selectedText is coloured with
 * colorAccent and the rest with allback. Rows are matched by equal text, so duplicate strings are
 * all highlighted.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

import java.util.ArrayList;

public final class TextListAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater = null;
    private ArrayList<String> items;
    /**
     * Must not be null, because getView calls equals on it.
     */
    String selectedText;

    public TextListAdapter(Context context, ArrayList<String> items, String selectedText) {
        this.context = context;
        this.items = items;
        this.selectedText = selectedText;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused, so the text size and colour are reset on every call.
        View itemView = view == null ? this.inflater.inflate(R.layout.oxycsllm_quesition_text_list, null) : view;
        int widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
        TextView textView = (TextView) itemView.findViewById(R.id.listaudioName);
        // setTextSize(float) takes scaled pixels, so the size of 18 follows the user's font scale.
        textView.setTextSize(18.0f);
        // Highlight the selected entry
        if (this.selectedText.equals(this.items.get(i))) {
            textView.setTextColor(this.context.getResources().getColor(R.color.colorAccent));
        } else {
            // This branch is needed because a recycled row may still carry the accent colour of a
            // previously selected entry.
            textView.setTextColor(this.context.getResources().getColor(R.color.allback));
        }
        textView.setText(this.items.get(i));
        return itemView;
    }
}
