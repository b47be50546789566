/*
 * Holds a set of lowercase host names in memory, loaded at construction from ad_filters.txt in the
 * app's files folder, and answers whether a host or any parent domain is on it. UpdateThread runs
 * off the main thread: it downloads the list, rewrites the file, swaps the new set in, records the
 * given day in the preferences and, whether it succeeds or fails, dismisses the caller's dialog on
 * the main looper. A published set is never changed, only replaced, so readers need no lock.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.browsing_feature;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad-server hosts that the browser blocks, one a line in a file on the device. UpdateThread
 * replaces the list with a fresh copy from its address.
 */
public class AdFilterManager {
    /** The preferences key that may point the update at another address than R.string.adFiltersUrl. */
    public static final String URL_KEY = "adFiltersUrl";
    private final File file;
    /**
     * Volatile so that WebView request threads see the set UpdateThread swaps in. It stays empty
     * when there is no file or reading it fails.
     */
    private volatile Set<String> hosts = new HashSet<>();

    public AdFilterManager(Context context) {
        file = new File(context.getFilesDir(), "ad_filters.txt");
        if (file.isFile()) {
            try {
                hosts = readHosts(new FileInputStream(file));
            } catch (IOException e) {
                Log.e("AdFilterManager", "Reading the ad filters failed", e);
            }
        }
    }

    /**
     * Takes one host a line, trimmed and lowercased, drops blank lines and lines starting with #,
     * and collapses duplicates. Closing the reader also closes the stream, whether it is the file
     * or the connection. For example, "# ad servers\nAds.Example.com\n\n" yields only
     * ads.example.com.
     */
    private static Set<String> readHosts(InputStream stream) throws IOException {
        Set<String> result = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim().toLowerCase();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    result.add(line);
                }
            }
        }
        return result;
    }

    /** True when the host or one of the domains above it is on the list. */
    public boolean isAd(String host) {
        if (host == null) {
            return false;
        }
        // Strips one leading label a turn and stops at the first listed name: cdn.ads.example.com
        // is tried, then ads.example.com, then example.com, then com. A host without a dot is
        // tried once. A trailing dot ends the walk on an empty name, which the set never holds.
        for (String name = host.toLowerCase(); ; name = name.substring(name.indexOf('.') + 1)) {
            if (hosts.contains(name)) {
                return true;
            }
            if (name.indexOf('.') < 0) {
                return false;
            }
        }
    }

    public static class UpdateThread extends Thread {
        private final AdFilterManager manager;
        private final AlertDialog dialog;
        private final Context context;
        private final SharedPreferences prefs;
        private final String today;

        public UpdateThread(AdFilterManager manager, AlertDialog dialog, Context context, SharedPreferences prefs, String today) {
            this.manager = manager;
            this.dialog = dialog;
            this.context = context;
            this.prefs = prefs;
            this.today = today;
        }

        @Override
        public void run() {
            try {
                // The address stored under URL_KEY wins over the built-in one, which is how the
                // tests point the update at a local server.
                String address = prefs.getString(URL_KEY, context.getString(R.string.adFiltersUrl));
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Anything but 200 counts as a failure, so the old file, set and date all stay as
                // they were.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                Set<String> fresh = readHosts(connection.getInputStream());
                // The file is rewritten before the in-memory set is swapped, so a failed write
                // leaves the old set in use and stores no new date.
                try (OutputStream out = new FileOutputStream(manager.file)) {
                    for (String host : fresh) {
                        out.write((host + "\n").getBytes("UTF-8"));
                    }
                }
                manager.hosts = fresh;
                // Written last and with commit, so the day is stored only after a complete update.
                prefs.edit().putString(context.getString(R.string.adFiltersLastUpdated), today).commit();
            } catch (IOException e) {
                Log.e("AdFilterManager", "Updating the ad filters failed", e);
            } finally {
                // The dialog belongs to the main thread, so its dismissal is posted there. It sits
                // in finally so that a failed update still closes the dialog.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }
    }
}
