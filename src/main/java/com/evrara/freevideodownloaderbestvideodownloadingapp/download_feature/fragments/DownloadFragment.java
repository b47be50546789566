/*
 * refresher rebuilds the adapter from OXYCSLLM_DownloadManager.downloads and posts itself again on
 * the main-thread handler. onResume starts the loop and onPause removes it, so no refreshes run
 * while the screen is paused. The adapter is set in onViewCreated, which comes before onResume, so
 * refresher always finds it.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.download_feature.fragments;

import android.app.ListFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;
import com.evrara.freevideodownloaderbestvideodownloadingapp.download_feature.OXYCSLLM_DownloadManager;

/**
 * The downloads handed to OXYCSLLM_DownloadManager, each with its file name and state, refreshed
 * every half second while the list shows.
 */
public class DownloadFragment extends ListFragment {
    /**
     * Created with the fragment on the main thread, so refresher runs there.
     */
    private final Handler handler = new Handler();
    private ArrayAdapter<String> adapter;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            adapter.clear();
            for (OXYCSLLM_DownloadManager.Download download : OXYCSLLM_DownloadManager.downloads) {
                // Each row reads like "clip.mp4 - Downloading".
                adapter.add(download.name + " - " + download.status);
            }
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.oxycsllm_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresher.run();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(refresher);
        super.onPause();
    }
}
