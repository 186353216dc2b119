/*
 * Robolectric tests that drive the photos page through MainActivity with the PhotosTest helpers.
 * They cover the folder tiles with their counts and selection tallies, zip mode compressing picked
 * photos and reporting sizes in a dialog, a camera shot entering the send list, open files after
 * compression, and reloads started while a load runs. ImageBucketFragment's static fields
 * (gridView, cancelView, cloudHintView, bucketList) are read and replaced directly, and anything
 * that finishes on a background thread is awaited with waitFor.
 */
package app.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.evnetec.android.activities.ImageGridActivity;
import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.TobeSendAct;
import com.mobile.daguanyun.PhotosTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.media.EntryList;
import app.media.ImageUtils;
import app.network.FileUtils;

public class ImageBucketFragmentPhotosTest extends PhotosTest {

    /** J7: the photos page lists the MediaStore folders with cover, count and selected tally. */
    @Test
    public void foldersShowCoverCountAndTally() throws Exception {
        // The file kept here is expected below as the Camera tile's cover tag.
        File newest = photo("DCIM/Camera", "c1.jpg", 0, 64);
        photo("DCIM/Camera", "c2.jpg", 2, 64);
        photo("DCIM/Camera", "c3.jpg", 5, 64);
        photo("Pictures/Trip", "t1.jpg", 40, 64);
        photo("Pictures/Trip", "t2.jpg", 41, 64);
        media("video", "Movies/v.mp4", 1, 1000);
        media("audio", "Music/a.mp3", 1, 1000);
        openMain();
        GridView tiles = ImageBucketFragment.gridView;
        // The grid only creates child views once it is laid out, and getChildAt needs them.
        layout(tiles);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            names.add(text(tiles.getChildAt(i), R.id.name));
        }
        // Three fixed tiles come before the MediaStore folders, in this order.
        assertEquals(Arrays.asList("全部照片", "音频", "视频", "Camera", "Trip"), names);
        View camera = tile(tiles, R.id.name, "Camera");
        assertEquals("3", text(camera, R.id.count));
        // The cover view's tag holds the path of the image it shows.
        assertEquals(newest.getPath(), camera.findViewById(R.id.image).getTag());
        // The first tile counts the five photos only; the video and audio entries are not counted
        // in it.
        assertEquals("5", text(tile(tiles, R.id.name, "全部照片"), R.id.count));

        ImageGridActivity grid = openFolder("Camera");
        // Two of Camera's three cells are picked, so the tally shown on return should be 2.
        cell(grid, 0).findViewById(R.id.isselected).performClick();
        cell(grid, 2).findViewById(R.id.isselected).performClick();
        grid.findViewById(R.id.bt_back).performClick();
        backToMain();
        // The picked count is added after the plain count, on the folder and on the first tile
        // alike, while Trip, with nothing picked, keeps its bare count.
        assertEquals("3 (已选2张)", text(tile(tiles, R.id.name, "Camera"), R.id.count));
        assertEquals("5 (已选2张)", text(tile(tiles, R.id.name, "全部照片"), R.id.count));
        assertEquals("2", text(tile(tiles, R.id.name, "Trip"), R.id.count));

        grid = openFolder("Camera");
        // After this button, both tallies are gone on return, so it clears the folder's picks.
        grid.findViewById(R.id.bt_choose1).performClick();
        grid.findViewById(R.id.bt_back).performClick();
        backToMain();
        assertEquals("3", text(tile(tiles, R.id.name, "Camera"), R.id.count));
        assertEquals("5", text(tile(tiles, R.id.name, "全部照片"), R.id.count));
    }

    /** J12: in zip mode the big JPGs picked in a folder are recompressed in place; the dialog shows the numbers. */
    @Test
    public void zipModeCompressesPickedJpgs() throws Exception {
        // Two large photos and a small one: below, only the large ones must shrink, and the small
        // one must keep its exact size.
        File big = photo("DCIM/Camera", "big.jpg", 1, 1000);
        File bigger = photo("DCIM/Camera", "bigger.jpg", 2, 1200);
        File small = photo("DCIM/Camera", "small.jpg", 3, 400);
        long[] before = {big.length(), bigger.length(), small.length()};
        MainActivity main = openMain();
        main.findViewById(R.id.bt_zip).performClick();
        // The hint text changing shows the page has entered zip mode before the folder opens.
        waitFor("zip hint", () -> ImageBucketFragment.cloudHintView.getText().toString()
                .equals(app.getString(R.string.tv_zipfilehint)));
        ImageGridActivity grid = openFolder("Camera");
        Button zip = grid.findViewById(R.id.bt_fasong);
        // In zip mode the send button carries the zip label instead.
        assertEquals(app.getString(R.string.tv_zipfile1), zip.getText().toString());
        for (int i = 0; i < 3; i++) {
            cell(grid, i).findViewById(R.id.isselected).performClick();
        }
        // Cleared so the wait below can only pass on the view set by this run's dialog.
        ImageBucketFragment.cancelView = null;
        zip.performClick();
        // The grid closes at once while compression goes on in the background, hence the wait that
        // follows.
        assertTrue(grid.isFinishing());
        waitFor("compressed", () -> ImageBucketFragment.cancelView != null
                && ImageBucketFragment.cancelView.getText().toString().equals(app.getString(R.string.tv_finish)));
        assertTrue(big.length() < before[0] && bigger.length() < before[1]);
        assertEquals(before[2], small.length());
        long after = big.length() + bigger.length() + small.length();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3", text(dialog, R.id.tv_count));
        assertEquals("3", text(dialog, R.id.tv_sumsize));
        // The dialog's sizes are the total before, the total after and their difference, all
        // formatted by FileUtils.formatSize; with before 300 and after 200, the saved size is the
        // formatted 100.
        assertEquals(FileUtils.formatSize(before[0] + before[1] + before[2]), text(dialog, R.id.tv_beforesize));
        assertEquals(FileUtils.formatSize(after), text(dialog, R.id.tv_latersize));
        assertEquals(FileUtils.formatSize(before[0] + before[1] + before[2] - after), text(dialog, R.id.tv_zipsize));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Once the dialog is closed, nothing is left waiting to be sent.
        assertTrue(ImageUtils.pendingPaths.isEmpty());
    }

    /** J14: the photos page's camera: the photo taken enters the send list and the send screen opens. */
    @Test
    public void cameraPhotoGoesToTheSendList() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.bt_camera).performClick();
        // The capture intent is intercepted rather than run, so the test plays the camera app.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        byte[] shot = jpeg(320);
        // The camera app saves it to the file behind the FileProvider URI it was given.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider URI's path is mapped back to a real file by dropping its
        // "/external_storage_root/" segment.
        Files.write(new File(Environment.getExternalStorageDirectory(),
                output.getPath().replace("/external_storage_root/", "")).toPath(), shot);
        // No data intent comes back, so the app must take the photo from the file it named.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TobeSendAct send = next(main, TobeSendAct.class);
        assertEquals(1, ImageUtils.pendingPaths.size());
        File taken = new File(ImageUtils.pendingPaths.get(0));
        // The photo lands in DCIM/Camera with the captured bytes unchanged, and its title is the
        // file name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), taken.getParentFile());
        assertArrayEquals(shot, Files.readAllBytes(taken.toPath()));
        assertEquals(taken.getName(), ImageUtils.pendingTitles.get(0));
        assertEquals(app.getString(R.string.tv_selectedFolder) + " ( 1 )", text(send, R.id.tv_hanSelected));
    }

    /** Rule: zip mode keeps no photo open once it has compressed it. */
    @Test
    public void zipModeKeepsNoPhotoOpen() throws Exception {
        File big = photo("DCIM/Camera", "big.jpg", 1, 1000);
        MainActivity main = openMain();
        main.findViewById(R.id.bt_zip).performClick();
        ImageGridActivity grid = openFolder("Camera");
        cell(grid, 0).findViewById(R.id.isselected).performClick();
        ImageBucketFragment.cancelView = null;
        grid.findViewById(R.id.bt_fasong).performClick();
        waitFor("compressed", () -> ImageBucketFragment.cancelView != null
                && ImageBucketFragment.cancelView.getText().toString().equals(app.getString(R.string.tv_finish)));
        // /proc/self/fd holds one link per descriptor this process has open; any link resolving to
        // the photo means it is still open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().equals(big.getCanonicalPath()));
        }
    }

    /** J7: reloads asked while the folders load (the media provider slow) start no loader twice; the page keeps a whole list. */
    @Test
    public void reloadWhileTheFoldersLoad() throws Exception {
        photo("DCIM/Camera", "c1.jpg", 0, 64);
        openMain();
        // The first load is over once obtain hands back a thread that has not been started.
        waitFor("first load done", () -> ImageBucketFragment.BucketLoader.obtain(BaseFragment.activity,
                ImageBucketFragment.mainHandler).getState() == Thread.State.NEW);
        final CountDownLatch answer = new CountDownLatch(1), refilling = new CountDownLatch(1), read = new CountDownLatch(1);
        final Thread[] loader = new Thread[1];
        // The MediaStore provider is swapped for one whose query records the loader thread and
        // then blocks until answer is released.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaRows() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                loader[0] = Thread.currentThread();
                try {
                    answer.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.query(uri, projection, selection, args, sort);
            }
        });
        ImageBucketFragment.startLoader();
        // TIMED_WAITING shows the loader parked inside the blocked query.
        waitFor("the loader waits", () -> loader[0] != null && loader[0].getState() == Thread.State.TIMED_WAITING);
        // A second reload while the first is still running must not start another loader.
        ImageBucketFragment.startLoader();
        final int whole = ImageBucketFragment.bucketList.size();
        // A copy of the page's list whose add signals refilling and then blocks on read, freezing
        // any loader that fills this list in place halfway through.
        final List<EntryList> shown = new ArrayList<EntryList>(ImageBucketFragment.bucketList) {
            @Override
            public boolean add(EntryList bucket) { // the loader refilling the page's own list
                refilling.countDown();
                try {
                    read.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.add(bucket);
            }
        };
        ImageBucketFragment.bucketList = shown;
        // Releases the blocked query so the loader goes on with the slow provider's rows.
        answer.countDown();
        // Either the loader has begun adding into the shown list, or the page has already swapped
        // in another list.
        waitFor("reloaded", () -> refilling.getCount() == 0 || ImageBucketFragment.bucketList != shown);
        // At this moment the list the page holds must still be full; a half-filled list would fail
        // here.
        assertEquals(whole, ImageBucketFragment.bucketList.size());
        // Lets a blocked add finish so the loader thread can end.
        read.countDown();
    }
}
