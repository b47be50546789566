/*
 * onStartCommand, on the main thread, adds a WAITING entry to the shared downloads list before
 * IntentService queues the intent. IntentService then calls onHandleIntent on one worker thread,
 * one intent at a time. Each call takes the first WAITING entry and moves it to DOWNLOADING, then
 * to DONE or FAILED. DownloadFragment reads the same list and fields from the main thread, which
 * is why the list is copy-on-write and the fields are volatile.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.download_feature;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the address in each intent's "link" extra into the app folder on external storage,
 * one after another. Every download handed to it stays in downloads with its state.
 */
public class OXYCSLLM_DownloadManager extends IntentService {
    public static final String WAITING = "Waiting", DOWNLOADING = "Downloading", DONE = "Done", FAILED = "Failed";
    /**
     * Static, so it lasts as long as the process rather than the service. Entries are never
     * removed.
     */
    public static final List<Download> downloads = new CopyOnWriteArrayList<>();

    public static class Download {
        public final String link;
        public volatile String name;
        public volatile String status = WAITING;

        Download(String link) {
            this.link = link;
            // A first guess from the link alone, shown while the entry waits. download replaces it
            // once the content type is known.
            this.name = URLUtil.guessFileName(link, null, null);
        }
    }

    public OXYCSLLM_DownloadManager() {
        super("OXYCSLLM_DownloadManager");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Added before super queues the intent, so the list order matches the order in which
        // onHandleIntent is called.
        downloads.add(new Download(intent.getStringExtra("link")));
        return super.onStartCommand(intent, flags, startId);
    }

    /** Intents come in the order that onStartCommand listed them, so the first waiting one is this. */
    @Override
    protected void onHandleIntent(Intent intent) {
        for (Download download : downloads) {
            if (download.status.equals(WAITING)) {
                download(download);
                return;
            }
        }
    }

    private void download(Download download) {
        download.status = DOWNLOADING;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(download.link).openConnection();
            // Codes of 400 and above fail the download, and any other code goes on to read the
            // body.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            String type = connection.getContentType();
            // Only the media type before any parameters is passed, so "video/mp4; codecs=avc1"
            // becomes "video/mp4", which guessFileName can use for the extension.
            download.name = URLUtil.guessFileName(download.link, null, type == null ? null : type.split(";")[0].trim());
            File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            folder.mkdirs();
            // Both streams close even when the copy fails, and whatever was written stays in the
            // folder.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(folder, download.name))) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the copy.
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            download.status = DONE;
        } catch (IOException e) {
            Log.e("OXYCSLLM_DownloadManager", "Download failed: " + download.link, e);
            download.status = FAILED;
        }
    }
}
