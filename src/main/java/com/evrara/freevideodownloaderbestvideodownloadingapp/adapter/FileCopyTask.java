/*
 * Runs a single file copy as an AsyncTask. The constructor fixes the source path and a target
 * folder under external storage named after the app. execute then runs onPreExecute on the main
 * thread, copyFile through doInBackground on a worker thread, and onPostExecute back on the main
 * thread with the Boolean result. An AsyncTask instance can be executed only once, so each copy
 * needs a new FileCopyTask.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.evrara.freevideodownloaderbestvideodownloadingapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one file into the app-named folder on external storage off the main thread.
 */
public final class FileCopyTask extends AsyncTask {
    Context context;
    String folderPath;
    /**
     * Full path of the copy, set by copyFile.
     */
    String outputPath;
    int resultCode;
    String sourcePath;
    int status;
    /**
     * Holds the count from the latest read, which is -1 once the end of the source is reached.
     */
    int bytesRead;

    public FileCopyTask(Context context, String sourcePath) {
        this.context = context;
        this.sourcePath = sourcePath;
        // The folder name is the app_name string resource, and the path ends with a slash.
        this.folderPath = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_name) + "/";
    }

    // Copies the source file into the app folder, prefixing its name with "Dow_"
    private Boolean copyFile() {
        File folder = new File(this.folderPath).getAbsoluteFile();
        if (!folder.exists()) {
            // mkdir creates only the last folder level; if it cannot be made, opening the output
            // below fails and copyFile returns false.
            folder.mkdir();
        }
        // Keeps the text after the last slash, so /a/Statuses/clip.mp4 gives clip.mp4, which is
        // stored as Dow_clip.mp4. A path without a slash is used whole, because lastIndexOf
        // returns -1.
        String fileName = this.sourcePath.substring(this.sourcePath.lastIndexOf("/") + 1);
        this.outputPath = folder + File.separator + "Dow_" + fileName;
        // Both streams close when the block ends, whether it ends normally or by an exception, and
        // an existing file with the same name is overwritten.
        try (InputStream fileInputStream = new FileInputStream(this.sourcePath);
             OutputStream fileOutputStream = new FileOutputStream(this.outputPath)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                this.bytesRead = read;
                // read returns -1 at end of file; with a 1024-byte buffer it never returns 0, so
                // this test ends the loop only there.
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, this.bytesRead);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return copyFile();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The raw AsyncTask passes the Boolean from doInBackground as an Object; unboxing it below
        // needs a non-null value, and copyFile always returns true or false.
        Boolean copied = (Boolean) result;
        Log.e("Create", "End");
        // status and resultCode are never assigned in this class, so both stay 0 and the short
        // toast shows after every copy that succeeded.
        if (copied && this.status == this.resultCode) {
            Toast.makeText(this.context, "Video Download...", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(copied);
    }

    @Override
    protected final void onPreExecute() {
        Log.e("Create", "Start");
        super.onPreExecute();
    }
}
