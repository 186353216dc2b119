/*
 * Drives the storage file browser opened from the main screen. The first test creates a photo, a
 * song and a text file, opens folders by clicking rows and ticks files with each row's select box.
 * It then checks the refusal toasts, the selected count and the pending send paths and titles. The
 * second test removes a ticked file on the review screen and ticks it again in the same browser,
 * then checks that both lists and the count grow back in step.
 */
package com.evnetec.android.activities;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.mobile.daguanyun.PhotosTest;
import com.mobile.daguanyun.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.ImageUtils;

public class FileBrowserActTest extends PhotosTest {

    /** J15: the user browses storage, ticks a photo and a song (a folder and a text file refused) and goes on to send. */
    @Test
    public void pickFilesFromStorage() throws Exception {
        File photo = photo("DCIM/Camera", "a.jpg", 0, 64);
        File song = media("audio", "Music/song.mp3", 1, 3000);
        File text = new File(Environment.getExternalStorageDirectory(), "Download/readme.txt");
        text.getParentFile().mkdirs();
        Files.write(text.toPath(), "hi".getBytes());
        MainActivity main = openMain();
        main.findViewById(R.id.bt_files).performClick();
        FileBrowserAct browser = next(main, FileBrowserAct.class);
        ListView list = browser.findViewById(R.id.lv_files);
        // Lays the list out so its rows exist to read. Only the first three names are compared,
        // since the storage root may hold more entries.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.name));
        }
        assertEquals(Arrays.asList("DCIM", "Download", "Music"), names.subList(0, 3));

        // Ticking a folder selects nothing and shows a toast.
        tick(list, "DCIM");
        assertEquals("不能发送文件夹", lastToast());
        open(list, "DCIM");
        open(list, "Camera");
        tick(list, "a.jpg");
        assertEquals("已选(1)", text(browser, R.id.tv_selectedCount));
        // Two back presses climb from Camera to the storage root, and one climbs back from
        // Download.
        browser.onBackPressed();
        browser.onBackPressed();
        open(list, "Download");
        tick(list, "readme.txt");
        // The text file is refused with the no-format toast and the count stays at 1.
        assertEquals(app.getString(R.string.tv_noFormat), lastToast());
        browser.onBackPressed();
        open(list, "Music");
        tick(list, "song.mp3");
        assertEquals("已选(2)", text(browser, R.id.tv_selectedCount));

        browser.findViewById(R.id.bt_send).performClick();
        TobeSendAct send = next(browser, TobeSendAct.class);
        // The pending lists keep the tick order, photo then song, with the file names as titles.
        // The review screen shows a count of 2.
        assertEquals(Arrays.asList(photo.getPath(), song.getPath()), ImageUtils.pendingPaths);
        assertEquals(Arrays.asList("a.jpg", "song.mp3"), ImageUtils.pendingTitles);
        assertEquals(app.getString(R.string.tv_selectedFolder) + " ( 2 )", text(send, R.id.tv_hanSelected));
    }

    private static void tick(ListView list, String name) {
        tile(list, R.id.name, name).findViewById(R.id.isselect).performClick();
        // The wait lets pending work run so that a toast raised by the tick can be read.
        waitFor("toast", () -> true);
    }

    private static void open(ListView list, String name) {
        View row = tile(list, R.id.name, name);
        int position = list.getPositionForView(row);
        // Goes through the list's item click so the browser's own handler opens the folder. The
        // position is passed as both position and id.
        list.performItemClick(row, position, position);
    }

    /** Rule: a file taken out of the send list on the review screen can be ticked again in the browser. */
    @Test
    public void fileRemovedOnTheReviewScreenCanBeTickedAgain() throws Exception {
        File a = photo("DCIM/Camera", "a.jpg", 0, 64);
        File b = photo("DCIM/Camera", "b.jpg", 1, 64);
        MainActivity main = openMain();
        main.findViewById(R.id.bt_files).performClick();
        FileBrowserAct browser = next(main, FileBrowserAct.class);
        ListView list = browser.findViewById(R.id.lv_files);
        open(list, "DCIM");
        open(list, "Camera");
        tick(list, "a.jpg");
        tick(list, "b.jpg");
        browser.findViewById(R.id.bt_send).performClick();
        ListView review = next(browser, TobeSendAct.class).findViewById(R.id.listView1);
        // The first review row is a.jpg. Its click starts a PhotoActivity, and that screen's
        // delete icon takes a.jpg out of the send list.
        review.getAdapter().getView(0, null, review).performClick();
        org.robolectric.Robolectric.buildActivity(PhotoActivity.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(R.id.iv_del).performClick();
        // The browser still shows Camera, so a.jpg can be ticked again at once. It is appended
        // after b.jpg, and the count is back to 2.
        tick(list, "a.jpg");
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), ImageUtils.pendingPaths);
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), ImageUtils.pendingTitles);
        assertEquals("已选(2)", text(browser, R.id.tv_selectedCount));
    }
}
