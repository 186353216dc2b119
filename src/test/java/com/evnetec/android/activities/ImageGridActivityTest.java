/*
 * Exercises the folder grid of photos and videos. It covers the select states and icons of each
 * cell, the rule spinner that auto-picks by age in days or by size in zip mode, the filter cycle,
 * and the clear and next-10 buttons. It also covers deletion, the video play mask and the
 * background size count. Files are created with an age and a size. The sent and never-send lists
 * are seeded on MainActivity's static lists, and results are read from ImageUtils' pending paths,
 * titles and tags, which must stay the same length. The last test swaps MainActivity's shared
 * executor for a single held worker and restores it in finally.
 */
package com.evnetec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.mobile.daguanyun.PhotosTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.ImageGridAdapter;
import app.media.ImageUtils;
import app.network.FileUtils;

public class ImageGridActivityTest extends PhotosTest {

    /** J8: in a folder the user taps, auto-picks, filters, clears, takes the next 10 and goes on to send them. */
    @Test
    public void pickPhotosInAFolder() throws Exception {
        // Fourteen photos, p0 to p13, aged 0 to 200 days, newest first, so cell i shows pi.
        int[] ages = {0, 0, 1, 3, 5, 10, 15, 20, 40, 60, 90, 120, 150, 200};
        List<File> p = new ArrayList<>();
        for (int i = 0; i < ages.length; i++) {
            p.add(photo("DCIM/Camera", "p" + i + ".jpg", ages[i], 64));
        }
        openMain();
        // Marks p2 as already sent, so its cell opens with icon 2.
        MainActivity.historyFiles.add(p.get(2).getPath());
        ImageGridActivity grid = openFolder("Camera");
        assertEquals(R.drawable.checkbox_selected2, icon(grid, 2));
        // One tap selects p5 (icon 1). Two taps take the unsent p1 through 0>1>3 to never-send.
        // Only p5 is then selected, so the label reads 1 of 14 plus p5's size.
        tap(grid, 5);
        tap(grid, 1);
        tap(grid, 1);
        assertEquals(R.drawable.checkbox_selected1, icon(grid, 5));
        assertEquals(R.drawable.checkbox_selected3, icon(grid, 1));
        assertEquals("已选(1/14)" + FileUtils.formatSize(p.get(5).length()), text(grid, R.id.selected));

        // The week rule adds p0, p3 and p4 (ages 0, 3 and 5) to the hand-picked p5. It leaves out
        // the never-send p1 and the sent p2.
        choose(grid, 2);
        assertEquals(paths(p, 0, 3, 4, 5), new HashSet<>(ImageUtils.pendingPaths));
        ((CheckBox) grid.findViewById(R.id.cb_zidong)).performClick();
        // Ticking cb_zidong stores the current rule index, 2, under zidonglist.
        assertEquals(2, prefs().getInt("zidonglist", 0));

        // Each click moves the filter on: selected shows 4, all shows 14, and unsent shows 12
        // because it leaves out the sent p2 and the never-send p1.
        grid.findViewById(R.id.ll_title1).performClick();
        assertEquals(4, shown(grid));
        assertEquals("已选", text(grid, R.id.filter));
        grid.findViewById(R.id.ll_title1).performClick();
        assertEquals(14, shown(grid));
        assertEquals("全部", text(grid, R.id.filter));
        grid.findViewById(R.id.ll_title1).performClick();
        assertEquals(12, shown(grid));
        assertEquals("未发送", text(grid, R.id.filter));

        // choose1 empties the pick. choose2 then takes the first 10 eligible photos: p0 and p3 to
        // p11, skipping p1 and p2.
        grid.findViewById(R.id.bt_choose1).performClick();
        assertTrue(ImageUtils.pendingPaths.isEmpty());
        assertEquals("已选(0/14)", text(grid, R.id.selected));
        grid.findViewById(R.id.bt_choose2).performClick();
        assertEquals(paths(p, 0, 3, 4, 5, 6, 7, 8, 9, 10, 11), new HashSet<>(ImageUtils.pendingPaths));

        grid.findViewById(R.id.bt_fasong).performClick();
        TobeSendAct send = next(grid, TobeSendAct.class);
        assertEquals(app.getString(R.string.tv_selectedFolder) + " ( 10 )", text(send, R.id.tv_hanSelected));
        // The taps that left p1 in the never-send state have put it on MainActivity's disabled
        // list.
        assertEquals(Arrays.asList(p.get(1).getPath()), MainActivity.disabledFiles);
    }

    /** Rule: auto-pick by today / week / month, first 50 then next 100; never-send skipped, sent ones unless included. */
    @Test
    public void autoPickRules() throws Exception {
        List<File> p = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            // 120 photos: p0 to p3 are 0 days old, p4 and p5 are 3, p6 and p7 are 20, and p8 to
            // p119 are 68 to 179.
            p.add(media("images", "DCIM/All/p" + i + ".jpg", i < 4 ? 0 : i < 6 ? 3 : i < 8 ? 20 : 60 + i, 10));
        }
        openMain();
        MainActivity.historyFiles.add(p.get(0).getPath());
        MainActivity.disabledFiles.add(p.get(1).getPath());
        ImageGridActivity grid = openFolder("All");
        // Today picks p2 and p3, because p0 is sent and p1 never-send. After each clear, the week
        // rule adds p4 and p5, and the month rule adds p6 and p7.
        choose(grid, 1);
        assertEquals(paths(p, 2, 3), new HashSet<>(ImageUtils.pendingPaths));
        grid.findViewById(R.id.bt_choose1).performClick();
        choose(grid, 2);
        assertEquals(paths(p, 2, 3, 4, 5), new HashSet<>(ImageUtils.pendingPaths));
        grid.findViewById(R.id.bt_choose1).performClick();
        choose(grid, 3);
        assertEquals(paths(p, 2, 3, 4, 5, 6, 7), new HashSet<>(ImageUtils.pendingPaths));
        ((CheckBox) grid.findViewById(R.id.cb_auto)).performClick();
        // Ticking cb_auto lets sent photos in, so p0 joins. The never-send p1 stays out.
        assertEquals(paths(p, 0, 2, 3, 4, 5, 6, 7), new HashSet<>(ImageUtils.pendingPaths));

        grid.findViewById(R.id.bt_choose1).performClick();
        // Rule 4 takes the first 50 eligible photos, p0 and p2 to p50, so the 50th is p50. The
        // spinner then returns to item 0.
        choose(grid, 4);
        assertEquals(50, ImageUtils.pendingPaths.size());
        assertEquals(p.get(50).getPath(), ImageUtils.pendingPaths.get(49));
        assertEquals(0, ((Spinner) grid.findViewById(R.id.sp_xuanze)).getSelectedItemPosition());
        // Rule 5 asks for 100 more, but only 69 remain, so the list holds all 119 photos except
        // p1.
        choose(grid, 5);
        assertEquals(119, ImageUtils.pendingPaths.size());
        assertTrue(!ImageUtils.pendingPaths.contains(p.get(1).getPath()));

        // The auto-send rule: ticked with the week rule, the next start offers that pick.
        grid.findViewById(R.id.bt_choose1).performClick();
        ((CheckBox) grid.findViewById(R.id.cb_auto)).performClick();
        // cb_auto has just been clicked off, so the week rule saved as the auto-send rule leaves
        // out the sent p0. Accepting the dialog on the next start opens the grid with p2 to p5
        // picked.
        choose(grid, 2);
        ((CheckBox) grid.findViewById(R.id.cb_zidong)).performClick();
        grid.findViewById(R.id.bt_choose1).performClick();
        grid.findViewById(R.id.bt_back).performClick();
        MainActivity main = openMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // The grid starts after the dialog is accepted, so the test waits for it before building
        // it.
        waitFor("grid", () -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, ImageGridActivity.class);
        assertEquals(paths(p, 2, 3, 4, 5), new HashSet<>(ImageUtils.pendingPaths));
    }

    /** Rule: zip mode picks JPGs of 1 MB or more by age, only sent ones unless unticked; its rules end with zip mode. */
    @Test
    public void zipModeAutoPickRules() throws Exception {
        // 2 << 20 is 2 MB and 500 << 10 is 500 KB, below the 1 MB floor. shot.png is not a JPG,
        // and unsent.jpg is the only file not added to the history.
        File old = media("images", "DCIM/Z/old.jpg", 800, 2 << 20);
        File year = media("images", "DCIM/Z/year.jpg", 400, 2 << 20);
        File recent = media("images", "DCIM/Z/recent.jpg", 10, 2 << 20);
        File unsent = media("images", "DCIM/Z/unsent.jpg", 800, 2 << 20);
        File small = media("images", "DCIM/Z/small.jpg", 800, 500 << 10);
        File png = media("images", "DCIM/Z/shot.png", 800, 2 << 20);
        MainActivity main = openMain();
        MainActivity.historyFiles.addAll(Arrays.asList(old.getPath(), year.getPath(), recent.getPath(),
                small.getPath(), png.getPath()));
        // bt_zip switches on zip mode before the folder opens, so spinner item 1 reads 两年前.
        main.findViewById(R.id.bt_zip).performClick();
        ImageGridActivity grid = openFolder("Z");
        Spinner rules = grid.findViewById(R.id.sp_xuanze);
        assertEquals("两年前", rules.getAdapter().getItem(1));
        // Waits until the background count has filled in the size of the sixth item, because the
        // zip rules filter by size.
        waitFor("sizes", () -> ImageGridAdapter.items.get(5).fileSize > 0);
        // The over-two-years rule keeps only old.jpg (800 days): year.jpg is 400 days, small.jpg
        // is under 1 MB, shot.png is not a JPG and unsent.jpg is not sent.
        choose(grid, 1);
        assertEquals(Arrays.asList(old.getPath()), ImageUtils.pendingPaths);
        choose(grid, 6);
        assertEquals(paths(old, year, recent), new HashSet<>(ImageUtils.pendingPaths));
        ((CheckBox) grid.findViewById(R.id.cb_auto)).performClick();
        // After rule 6 has taken old, year and recent, the cb_auto click lifts the sent-only limit
        // and unsent.jpg joins. small.jpg and shot.png stay out.
        assertEquals(paths(old, year, recent, unsent), new HashSet<>(ImageUtils.pendingPaths));

        grid.findViewById(R.id.bt_back).performClick();
        backToMain();
        // The second bt_zip click ends zip mode, so the reopened grid offers the age rules again.
        main.findViewById(R.id.bt_zip).performClick();
        grid = openFolder("Z");
        rules = grid.findViewById(R.id.sp_xuanze);
        assertEquals("今天", rules.getAdapter().getItem(1));
    }

    /** Rule: a tap on the select icon cycles unsent 0>1>3>0, sent 2>1>3>2, never-send 3>0>1>3, pending 1>3>0>1. */
    @Test
    public void tapStateCycle() throws Exception {
        // Four photos, a to d, aged 1 to 4 days and sized 1000 to 4000 bytes. b is sent, c is
        // never-send and d is pending, and d gets a title and an empty tag so the three pending
        // lists stay the same length.
        File unsent = media("images", "DCIM/T/a.jpg", 1, 1000);
        File sent = media("images", "DCIM/T/b.jpg", 2, 2000);
        File never = media("images", "DCIM/T/c.jpg", 3, 3000);
        File pending = media("images", "DCIM/T/d.jpg", 4, 4000);
        openMain();
        MainActivity.historyFiles.add(sent.getPath());
        MainActivity.disabledFiles.add(never.getPath());
        ImageUtils.pendingPaths.add(pending.getPath());
        ImageUtils.pendingTitles.add("d.jpg");
        ImageUtils.pendingTags.add("");
        ImageGridActivity grid = openFolder("T");
        // Once the size count has run, the label shows only the pending d: 1 of 4 and 4000 bytes.
        waitFor("sizes", () -> text(grid, R.id.selected).equals("已选(1/4)" + FileUtils.formatSize(4000)));
        // Each row lists the states expected after three taps on one cell, and icons[k] is the
        // drawable for state k. Every row ends on the cell's starting state, so the final label is
        // unchanged.
        int[][] cycles = {{1, 3, 0}, {1, 3, 2}, {0, 1, 3}, {3, 0, 1}};
        int[] icons = {R.drawable.checkbox_selected0, R.drawable.checkbox_selected1, R.drawable.checkbox_selected2,
                R.drawable.checkbox_selected3};
        for (int i = 0; i < 4; i++) {
            for (int state : cycles[i]) {
                tap(grid, i);
                assertEquals(icons[state], icon(grid, i));
            }
        }
        assertEquals("已选(1/4)" + FileUtils.formatSize(4000), text(grid, R.id.selected));
    }

    private static void tap(ImageGridActivity grid, int i) {
        cell(grid, i).findViewById(R.id.isselected).performClick();
    }

    private static int icon(ImageGridActivity grid, int i) {
        ImageView icon = cell(grid, i).findViewById(R.id.isselected);
        // Reads the drawable resource the select icon was created from, through Robolectric's
        // shadow.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Picks a rule from the spinner, as a user does from its list. */
    private static void choose(ImageGridActivity grid, int item) {
        // Settles pending work before and after the selection, and lays out the whole window so
        // that the spinner reports the new selection.
        waitFor("layout", () -> true);
        ((Spinner) grid.findViewById(R.id.sp_xuanze)).setSelection(item);
        layout(grid.getWindow().getDecorView());
        waitFor("layout", () -> true);
    }

    /**
     * The number of photos the current filter leaves in the grid's adapter.
     */
    private static int shown(ImageGridActivity grid) {
        return ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    private static Set<String> paths(File... files) {
        Set<String> paths = new HashSet<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Collects the paths at the given indexes into a set, so pick checks ignore order.
     */
    private static Set<String> paths(List<File> files, int... indexes) {
        Set<String> paths = new HashSet<>();
        for (int i : indexes) {
            paths.add(files.get(i).getPath());
        }
        return paths;
    }

    /** Rule: a photo deleted from the grid leaves the send list with its title and note, the rest keep theirs. */
    @Test
    public void deletingAPendingPhotoKeepsTheSendListInStep() throws Exception {
        // Both photos are pending with their names as titles and a note tag each. Deleting cell 0
        // (a.jpg) must drop the same index from all three lists.
        File a = media("images", "DCIM/D/a.jpg", 1, 10);
        File b = media("images", "DCIM/D/b.jpg", 2, 10);
        openMain();
        for (File f : new File[]{a, b}) {
            ImageUtils.pendingPaths.add(f.getPath());
            ImageUtils.pendingTitles.add(f.getName());
            ImageUtils.pendingTags.add("note " + f.getName());
        }
        ImageGridActivity grid = openFolder("D");
        cell(grid, 0).findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(!a.exists());
        assertEquals(Arrays.asList(b.getPath()), ImageUtils.pendingPaths);
        assertEquals(Arrays.asList("b.jpg"), ImageUtils.pendingTitles);
        assertEquals(Arrays.asList("note b.jpg"), ImageUtils.pendingTags);
    }

    /** Rule: a cell the grid reuses on scrolling shows the play mask only for a listed video format. */
    @Test
    public void reusedCellShowsThePlayMaskOnlyForListedVideos() throws Exception {
        media("video", "Movies/a.mp4", 1, 10);
        media("video", "Movies/b.mpg", 2, 10);
        openMain();
        ImageGridActivity grid = openFolder(app.getString(R.string.tv_videos));
        GridView view = grid.findViewById(R.id.gridview);
        // a.mp4 gets the play mask and b.mpg does not. Reusing a's cell for position 1 must hide
        // the mask again.
        assertEquals(android.view.View.VISIBLE, cell(grid, 0).findViewById(R.id.iv_beijing).getVisibility());
        assertEquals(android.view.View.GONE, cell(grid, 1).findViewById(R.id.iv_beijing).getVisibility());
        android.view.View reused = view.getAdapter().getView(1, cell(grid, 0), view);
        assertEquals(android.view.View.GONE, reused.findViewById(R.id.iv_beijing).getVisibility());
    }

    /** Rule: a size count still running when the user picks a rule gives way to the new one; each photo counts once. */
    @Test
    public void aNewPickReplacesTheRunningSizeCount() throws Exception {
        media("images", "DCIM/S/a.jpg", 0, 1000);
        media("images", "DCIM/S/b.jpg", 0, 2000);
        openMain();
        // Keeps the shared executor so the finally block can put it back for later tests.
        java.util.concurrent.ExecutorService pool = MainActivity.cachedExecutor;
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        // One worker, still busy with the folder's first count until the pick is made.
        java.util.concurrent.ThreadPoolExecutor worker = new java.util.concurrent.ThreadPoolExecutor(1, 1, 0,
                java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<>()) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                try {
                    // Every task waits on the latch before it runs, so the count started when the
                    // folder opens stays held until the pick is made.
                    busy.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        MainActivity.cachedExecutor = worker;
        try {
            // Picking a rule starts a new size count while the first one is still held. Releasing
            // the latch and letting the worker drain then lets both tasks run.
            choose(openFolder("S"), 1);
            busy.countDown();
            worker.shutdown();
            worker.awaitTermination(20, java.util.concurrent.TimeUnit.SECONDS);
        } finally {
            MainActivity.cachedExecutor = pool;
        }
        // 3000 is 1000 + 2000, with each photo counted once. Counting both photos twice would give
        // 6000.
        assertEquals(3000, ImageGridActivity.totalSize);
    }
}
