/*
 * Drives a download end to end under Robolectric. A served byte body is offered to the main
 * screen's page download listener, the service intent this produces is run by hand, and the newest
 * entry in OXYCSLLM_DownloadManager.downloads is then checked. The checks cover its status, the
 * file it saved, and its rows in the download list and the saved-video screen. offer() sets the
 * main field that downloadList() reads, so downloadList() is only usable after offer(). One test
 * covers a completed download and one covers a 404.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_MainActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_WhatsAppDowloadActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.download_feature.OXYCSLLM_DownloadManager;
import com.evrara.freevideodownloaderbestvideodownloadingapp.download_feature.fragments.DownloadFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class DownloadTest extends AppTestBase {
    /**
     * Assigned by offer() and read by downloadList(), so it is null until offer() has run.
     */
    private OXYCSLLM_MainActivity main;

    /** A page offers the address; the browser hands it to the service, which Android then starts. */
    private OXYCSLLM_DownloadManager.Download offer(String address) throws Exception {
        unlock();
        main = start(OXYCSLLM_MainActivity.class);
        click(main, R.id.vimeo);
        // The listener is fired directly with a null content disposition, type video/mp4 and
        // length 4, so the file name has to come from the address and the type.
        shadowOf(page(main)).getDownloadListener().onDownloadStart(address, "Mozilla/5.0", null, "video/mp4", 4);
        // Robolectric records started services instead of running them, so the intent is taken
        // here, checked to target the manager, and started by hand below.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(OXYCSLLM_DownloadManager.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, which is what makes
        // the manager add the download.
        Robolectric.buildService(OXYCSLLM_DownloadManager.class, intent).create().startCommand(0, 1);
        // downloads is a static list, so the entry just added is taken from the end rather than
        // from index 0.
        OXYCSLLM_DownloadManager.Download download = OXYCSLLM_DownloadManager.downloads.get(OXYCSLLM_DownloadManager.downloads.size() - 1);
        assertEquals(address, download.link);
        // The transfer finishes asynchronously, so this waits for either end state and lets each
        // test assert which one it reached.
        await(() -> download.status.equals(OXYCSLLM_DownloadManager.DONE) || download.status.equals(OXYCSLLM_DownloadManager.FAILED));
        return download;
    }

    private ListView downloadList() {
        return main.getFragmentManager().findFragmentByTag("Download").getView().findViewById(android.R.id.list);
    }

    @Test
    public void offeredFileDownloadsIntoTheAppFolderAndShowsInTheLists() throws Exception {
        // The served path "/watch" has no extension, so this mapping is what lets the type
        // video/mp4 turn the name into watch.mp4.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        String base = serve("/watch", 200, "video/mp4", new byte[]{1, 2, 3, 4});
        OXYCSLLM_DownloadManager.Download download = offer(base + "/watch?id=7");
        assertEquals(OXYCSLLM_DownloadManager.DONE, download.status);
        // The file lands in the folder named by app_name under external storage, and the query
        // "?id=7" is not part of its name.
        File file = new File(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)), "watch.mp4");
        assertEquals(4, Files.readAllBytes(file.toPath()).length);

        // Tapping twice and then counting DownloadFragment instances checks that a second tap does
        // not stack a second list.
        click(main, R.id.myDownload);
        click(main, R.id.myDownload);
        long lists = main.getFragmentManager().getFragments().stream().filter(f -> f instanceof DownloadFragment).count();
        assertEquals(1, lists);
        assertTrue(downloadList().getAdapter().getCount() > 0);
        // Rows read "name - status", and the newest download is the last row.
        assertEquals("watch.mp4 - Done", downloadList().getAdapter().getItem(downloadList().getAdapter().getCount() - 1));

        start(OXYCSLLM_WhatsAppDowloadActivity.class);
        // The saved-video screen lists the same absolute path, so a finished download shows up
        // there without any extra step.
        assertTrue(OXYCSLLM_WhatsAppDowloadActivity.videoPaths.contains(file.getAbsolutePath()));
    }

    @Test
    public void failedAddressShowsFailed() throws Exception {
        // A 404 with an HTML body must end as FAILED, and the row still takes its name "gone.mp4"
        // from the path.
        String base = serve("/gone.mp4", 404, "text/html", "no".getBytes());
        OXYCSLLM_DownloadManager.Download download = offer(base + "/gone.mp4");
        assertEquals(OXYCSLLM_DownloadManager.FAILED, download.status);
        click(main, R.id.myDownload);
        assertEquals("gone.mp4 - Failed", downloadList().getAdapter().getItem(downloadList().getAdapter().getCount() - 1));
    }
}
