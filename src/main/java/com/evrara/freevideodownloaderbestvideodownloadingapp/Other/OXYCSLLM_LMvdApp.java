/*
 * Application subclass that stores itself in a static field when the process starts and prepares
 * an Intent aimed at OXYCSLLM_DownloadManager for other code to reuse.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.Other;

import android.app.Application;
import android.content.Intent;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_MainActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.download_feature.OXYCSLLM_DownloadManager;

public class OXYCSLLM_LMvdApp extends Application {
    private static OXYCSLLM_LMvdApp instance;
    public Intent downloadIntent;

    /**
     * Returns null until onCreate has run, so callers must not use it before the application
     * starts.
     */
    public static OXYCSLLM_LMvdApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        downloadIntent = new Intent(getApplicationContext(), OXYCSLLM_DownloadManager.class);
    }

    /**
     * A slot other code can fill; nothing here sets or reads it.
     */
    public OXYCSLLM_MainActivity.BackPressListener backPressListener;
}
