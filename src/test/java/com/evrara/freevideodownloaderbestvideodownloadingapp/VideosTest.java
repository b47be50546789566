/*
 * Creates video files in Robolectric's external storage and checks the grid screens that list
 * them. These are the status list, the saved-video list and its hidden counterpart, and the player
 * opened from a grid item. folder() and video() build the files with set modification times so the
 * order of each listing can be asserted. item() binds a grid row as the adapter would, and
 * choose() taps that row's button and then a button in the dialog it opens. Each activity's list
 * is read back from its static path field, and background work is waited on with idle(), await()
 * or a latch queued on AsyncTask.SERIAL_EXECUTOR.
 */
package com.evrara.freevideodownloaderbestvideodownloadingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_PlayVideoActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_UnHideDataPageActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_WhatsAppActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.Activity.OXYCSLLM_WhatsAppDowloadActivity;
import com.evrara.freevideodownloaderbestvideodownloadingapp.prefs.PinPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class VideosTest extends AppTestBase {

    private File folder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        // mkdirs() creates any missing parents, and its false result when the folder already
        // exists is ignored.
        folder.mkdirs();
        return folder;
    }

    private static File video(File folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file holds four bytes, so a saved copy can be checked by its length of 4.
            out.write(new byte[]{0, 0, 0, 24});
        }
        // Times are in milliseconds and only their order matters, for example 2_000_000_000 is
        // listed before 1_000_000_000.
        file.setLastModified(modified);
        return file;
    }

    /** The grid item at the position, as the screen's GridView binds it. */
    private static View item(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.gridview);
        // This inflates a fresh view for the position rather than finding an on-screen row, but
        // its buttons still call the adapter's handlers for that position.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps the item's corner button, then the dialog's button. */
    private static void choose(View item, int dialogButton) {
        item.findViewById(R.id.download_button).performClick();
        // The latest dialog is the one the corner button just opened.
        ShadowDialog.getLatestDialog().findViewById(dialogButton).performClick();
        idle();
    }

    @Test
    public void whatsAppStatusesListNewestFirstSaveAndShare() throws Exception {
        File statuses = folder(app.getString(R.string.status_path));
        File older = video(statuses, "older.mp4", 1_000_000_000L);
        File newer = video(statuses, "newer.mp4", 2_000_000_000L);
        video(statuses, "note.txt", 3_000_000_000L);
        OXYCSLLM_WhatsAppActivity screen = start(OXYCSLLM_WhatsAppActivity.class);
        // Newest first: newer (2e9 ms) comes before older (1e9 ms), and note.txt is left out even
        // though it is the newest file.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), OXYCSLLM_WhatsAppActivity.statusPaths);
        // The notice stays hidden because the status folder exists.
        assertEquals(View.GONE, screen.findViewById(R.id.checker).getVisibility());

        choose(item(screen, 0), R.id.download);
        // A saved status is copied into the app folder under its name prefixed with "Dow_".
        File saved = new File(folder(app.getString(R.string.app_name)), "Dow_newer.mp4");
        // The copy runs in the background, so the test waits for its toast before checking the
        // file length.
        await(() -> "Video Download...".equals(toast()));
        assertEquals(4, saved.length());

        // a status that went while the list was open: nothing is saved, and no success is shown
        ShadowToast.reset();
        older.delete();
        // The grid still has a row for the deleted file, because the list is not reloaded after
        // the deletion.
        choose(item(screen, 1), R.id.download);
        CountDownLatch copied = new CountDownLatch(1);
        // A runnable queued on the serial executor runs only after the tasks queued before it, so
        // the latch opening means any copy queued by choose() has finished; idle() then runs
        // before the toast count is checked.
        AsyncTask.SERIAL_EXECUTOR.execute(copied::countDown);
        assertTrue(copied.await(10, TimeUnit.SECONDS));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(new File(saved.getParentFile(), "Dow_older.mp4").exists());

        // Sharing uses the same row, whose path still names the deleted file.
        choose(item(screen, 1), R.id.share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started activity is a chooser, and the SEND intent it wraps is carried in
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + older.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingWhatsAppFolderShowsTheNotice() {
        // No status folder was created here, so the screen shows the notice, shows a toast and
        // leaves the list empty.
        OXYCSLLM_WhatsAppActivity screen = start(OXYCSLLM_WhatsAppActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.checker).getVisibility());
        assertEquals("Whatsapp is Required...", toast());
        assertTrue(OXYCSLLM_WhatsAppActivity.statusPaths.isEmpty());
    }

    @Test
    public void savedVideosDropTempFilesHideAndUnhide() throws Exception {
        File folder = folder(app.getString(R.string.app_name));
        File clip = video(folder, "clip.mp4", 1_000_000_000L);
        File temp = video(folder, "clip.mp4.temp", 2_000_000_000L);
        File attempt = video(folder, "attempt.mp4", 500_000_000L);
        OXYCSLLM_WhatsAppDowloadActivity saved = start(OXYCSLLM_WhatsAppDowloadActivity.class);
        // Opening the saved list deletes .temp files rather than only hiding them.
        assertFalse(temp.exists());
        // clip (1e9 ms) comes before attempt (5e8 ms), so this list is newest first as well.
        assertEquals(Arrays.asList(clip.getAbsolutePath(), attempt.getAbsolutePath()), OXYCSLLM_WhatsAppDowloadActivity.videoPaths);

        choose(item(saved, 0), R.id.hide);
        // Hiding removes the path from the visible list and records it as hidden in
        // PinPreferences.
        assertEquals(Arrays.asList(attempt.getAbsolutePath()), OXYCSLLM_WhatsAppDowloadActivity.videoPaths);
        assertTrue(new PinPreferences(app).isHidden(clip.getAbsolutePath()));

        OXYCSLLM_UnHideDataPageActivity hidden = start(OXYCSLLM_UnHideDataPageActivity.class);
        // The hidden screen lists exactly the hidden paths, and unhiding empties that list and
        // clears the flag.
        assertEquals(Arrays.asList(clip.getAbsolutePath()), OXYCSLLM_UnHideDataPageActivity.videoPaths);
        choose(item(hidden, 0), R.id.unhide);
        assertTrue(OXYCSLLM_UnHideDataPageActivity.videoPaths.isEmpty());
        assertFalse(new PinPreferences(app).isHidden(clip.getAbsolutePath()));
    }

    @Test
    public void playerOpensFromTheListPausesSeeksAndShowsTimes() throws Exception {
        File clip = video(folder(app.getString(R.string.app_name)), "clip.mp4", 1_000_000_000L);
        OXYCSLLM_WhatsAppDowloadActivity saved = start(OXYCSLLM_WhatsAppDowloadActivity.class);
        // Clicking the bound row opens the player for that row's path, and playback starts at
        // once.
        item(saved, 0).performClick();
        OXYCSLLM_PlayVideoActivity player = follow(saved, OXYCSLLM_PlayVideoActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.bg_video));
        assertEquals(clip.getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The same button toggles between pause and start.
        click(player, R.id.play_pause);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        click(player, R.id.play_pause);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // 125000 ms is 125 s, shown as "02:05", and the progress of 61000 ms is shown as "01:01".
        video.setDuration(125000);
        SeekBar seekBar = player.findViewById(R.id.player_seek);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 61000, true);
        // Advancing the main looper 20 ms lets the player's timed refresh write both times.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals("02:05", ((TextView) player.findViewById(R.id.end_time)).getText().toString());
        assertEquals("01:01", ((TextView) player.findViewById(R.id.start_time)).getText().toString());
        assertEquals(61000, seekBar.getProgress());

        // once the player is closed, its times are no longer polled
        ActivityController<OXYCSLLM_PlayVideoActivity> closed = Robolectric.buildActivity(OXYCSLLM_PlayVideoActivity.class, player.getIntent()).setup();
        closed.pause().stop().destroy();
        shadowOf((VideoView) closed.get().findViewById(R.id.bg_video)).setDuration(125000);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The duration is set after destroy and the looper is advanced, yet end_time still reads
        // "00:00", so no refresh ran after the player closed.
        assertEquals("00:00", ((TextView) closed.get().findViewById(R.id.end_time)).getText().toString());
    }
}
