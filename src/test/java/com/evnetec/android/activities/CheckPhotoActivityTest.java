/*
 * Drives the full-screen photo viewer under Robolectric. The tests create photos on the emulated
 * SD card and open them from the folder grid with inherited helpers. They then check the selection
 * count, notes saved as GBK files, deletion, projection to a frame reached on the loopback host,
 * and note access through a picked document tree. The local helpers page the pager, send raw
 * touches and work out a photo's note path. The note helper records the top note folder in the
 * notes field, so the After method can delete it. The nested Tree provider serves a real folder as
 * a document tree whose document IDs are file paths.
 */
package com.evnetec.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.PhotosTest;
import com.mobile.daguanyun.R;
import com.mobile.daguanyun.Sdcard;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import app.media.ImageUtils;
import app.settings.FileIntents;

public class CheckPhotoActivityTest extends PhotosTest {
    /**
     * Holds the top note folder of the last path that note() computed. It is set as a side effect
     * so that removeNotes can delete it, and it stays null when no test asks for a note path.
     */
    private File notes;

    /** J9: full screen, the user swipes, deselects and selects, writes a note and deletes a photo. */
    @Test
    public void viewSelectNoteAndDelete() throws Exception {
        // Three photos that the grid shows as cells 0, 1 and 2. Cells 1 and 2 are ticked in the
        // grid, so the viewer opens with two of the three already selected.
        File c0 = photo("DCIM/Camera", "c0.jpg", 0, 64);
        File c1 = photo("DCIM/Camera", "c1.jpg", 1, 64);
        File c2 = photo("DCIM/Camera", "c2.jpg", 2, 64);
        openMain();
        ImageGridActivity grid = openFolder("Camera");
        // Ticks c1 and c2, then leaves and reopens the folder, so the viewer is opened from a
        // newly built grid that still carries those selections.
        cell(grid, 1).findViewById(R.id.isselected).performClick();
        cell(grid, 2).findViewById(R.id.isselected).performClick();
        grid.findViewById(R.id.bt_back).performClick();
        grid = openFolder("Camera");
        CheckPhotoActivity viewer = view(grid, 0);
        ViewPager pager = viewer.findViewById(R.id.vp_singlePhoto);
        CheckBox select = viewer.findViewById(R.id.cb_select);
        // c0 was not ticked, so the box starts unchecked. After the swipe it shows c1's ticked
        // state.
        assertFalse(select.isChecked());
        swipe(pager, 1);
        assertTrue(select.isChecked());
        // Unticking c1 leaves only c2, which gives 已选(1). Ticking c0 back on page 0 raises the
        // count to 2.
        select.performClick();
        assertFalse(select.isChecked());
        assertEquals("已选(1)", text(viewer, R.id.tv_isselected));
        swipe(pager, 0);
        select.performClick();
        assertEquals("已选(2)", text(viewer, R.id.tv_isselected));

        // The intro button opens the note dialog. The two-line text typed into it is written to
        // c0's note file when saved.
        viewer.findViewById(R.id.iv_intro1).performClick();
        Dialog intro = ShadowDialog.getLatestDialog();
        ((EditText) intro.findViewById(R.id.et_intro)).setText("生日\n快乐");
        intro.findViewById(R.id.tv_save).performClick();
        // The file holds GBK bytes with the newline stored as CRLF. Reopening the dialog shows the
        // text with a plain LF again.
        assertArrayEquals("生日\r\n快乐".getBytes("GBK"), Files.readAllBytes(note(c0).toPath()));
        viewer.findViewById(R.id.iv_intro1).performClick();
        assertEquals("生日\n快乐", text(ShadowDialog.getLatestDialog(), R.id.et_intro));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        // Deleting c2 through the confirm button removes the file and shrinks the pager from three
        // pages to two.
        swipe(pager, 2);
        viewer.findViewById(R.id.delete1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertFalse(c2.exists());
        assertEquals(2, pager.getAdapter().getCount());
        viewer.findViewById(R.id.bt_back).performClick();
        // Send stages only c0, because c1 was unticked and the ticked c2 was deleted.
        grid.findViewById(R.id.bt_fasong).performClick();
        assertEquals(Arrays.asList(c0.getPath()), ImageUtils.pendingPaths);
    }

    /** J10: locked to the LAN frame, the photo shown and its note are projected; unlocking ends it. */
    @Test
    public void projectPhotosToTheFrame() throws Exception {
        // Sets up the frame named V1234, whose received file names, commands and folder are
        // checked below.
        frame("V1234");
        File c0 = photo("DCIM/Camera", "c0.jpg", 0, 300);
        File c1 = photo("DCIM/Camera", "c1.jpg", 1, 200);
        note(c0).getParentFile().mkdirs();
        // c0 already has a GBK note, so projecting c0 sends c0.txt ahead of the image.
        Files.write(note(c0).toPath(), "客厅".getBytes("GBK"));
        openMain();
        // With the loopback host and V1234 as the default, the viewer shows V1234 as the nickname.
        NetTool.serverHost = "127.0.0.1";
        FileIntents.defaultValue = "V1234";
        CheckPhotoActivity viewer = view(openFolder("Camera"), 0);
        assertEquals("V1234", text(viewer, R.id.tv_nickname));
        // Locking with the first dialog button sends 保存投射 and then the note and image of the photo
        // on screen. The wait is for both files to arrive.
        viewer.findViewById(R.id.bt_suoding).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        waitFor("photo 0", () -> frame.received.size() == 2);
        assertEquals(Arrays.asList("保存投射"), frame.commands);
        assertEquals(Arrays.asList("c0.txt", "c0.jpg"), frame.received);
        assertArrayEquals("客厅".getBytes("GBK"), Files.readAllBytes(new File(frame.folder, "c0.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(c0.toPath()), Files.readAllBytes(new File(frame.folder, "c0.jpg").toPath()));

        // While locked, swiping projects the new page, so c1.jpg arrives as the third file.
        swipe(viewer.findViewById(R.id.vp_singlePhoto), 1);
        waitFor("photo 1", () -> frame.received.size() == 3);
        assertArrayEquals(Files.readAllBytes(c1.toPath()), Files.readAllBytes(new File(frame.folder, "c1.jpg").toPath()));
        // A second tap unlocks and sends 结束. Locking again with the second dialog button sends 仅投射
        // and sends the photo on screen, c1.jpg, as the fourth file with no note.
        viewer.findViewById(R.id.bt_suoding).performClick();
        waitFor("end", () -> frame.commands.size() == 2);
        viewer.findViewById(R.id.bt_suoding).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        waitFor("photo 1 again", () -> frame.received.size() == 4);
        assertEquals(Arrays.asList("保存投射", "结束", "仅投射"), frame.commands);
        assertEquals("c1.jpg", frame.received.get(3));
    }

    /**
     * J9: a tap after a drag leaves the selection as it is; deleting a selected photo in the middle
     * lowers the count, and the photo that takes its place is the one shown and selected.
     */
    @Test
    public void selectionFollowsTheShownPhoto() throws Exception {
        photo("DCIM/Camera", "c0.jpg", 0, 64);
        photo("DCIM/Camera", "c1.jpg", 1, 64);
        File c2 = photo("DCIM/Camera", "c2.jpg", 2, 64);
        openMain();
        ImageGridActivity grid = openFolder("Camera");
        CheckPhotoActivity viewer = view(grid, 0);
        ViewPager pager = viewer.findViewById(R.id.vp_singlePhoto);
        CheckBox select = viewer.findViewById(R.id.cb_select);
        swipe(pager, 0);
        View page = pager.getChildAt(0).findViewById(R.id.iv_singlePhoto);
        // Press at y=500, move to 300 and release there: a drag of 200 pixels over the page image.
        touch(page, MotionEvent.ACTION_DOWN, 500);
        touch(page, MotionEvent.ACTION_MOVE, 300);
        touch(page, MotionEvent.ACTION_UP, 300);
        assertEquals("已选(1)", text(viewer, R.id.tv_isselected));
        select.performClick();
        // A press and release at the same y is a tap. The checkbox click has just cleared the
        // selection, and the tap must not select again, so the count stays at 0.
        touch(page, MotionEvent.ACTION_DOWN, 500);
        touch(page, MotionEvent.ACTION_UP, 500);
        assertEquals("已选(0)", text(viewer, R.id.tv_isselected));

        // Ticks c1 on page 1 and deletes it. c2 moves into position 1, so the viewer shows c2
        // unticked and the count falls back to 0.
        swipe(pager, 1);
        select.performClick();
        viewer.findViewById(R.id.delete1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals("已选(0)", text(viewer, R.id.tv_isselected));
        assertFalse(select.isChecked());
        select.performClick();
        assertEquals("已选(1)", text(viewer, R.id.tv_isselected));
        viewer.findViewById(R.id.bt_back).performClick();
        grid.findViewById(R.id.bt_fasong).performClick();
        // Only c2 is staged, because c0 was cleared and the ticked c1 was deleted.
        assertEquals(Arrays.asList(c2.getPath()), ImageUtils.pendingPaths);
    }

    /** J9: the note through a picked document tree (the note folder): one without the photo's folders, then one with a longer note. */
    @Test
    public void noteThroughAPickedTree() throws Exception {
        File c0 = photo("DCIM/Camera", "c0.jpg", 0, 64);
        openMain();
        CheckPhotoActivity viewer = view(openFolder("Camera"), 0);
        File note = note(c0);
        // The tree is rooted at the note folder. The result with request code 111 is delivered
        // twice: first before the photo's note folders exist, then after a GBK note has been
        // written, when the dialog shows that note.
        Intent picked = new Intent().setData(Tree.create(new File("/mnt/sdcard/.evnetec")));
        viewer.onActivityResult(111, Activity.RESULT_OK, picked);
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "生日快乐".getBytes("GBK"));
        viewer.onActivityResult(111, Activity.RESULT_OK, picked);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertEquals("生日快乐", text(intro, R.id.et_intro));
        ((EditText) intro.findViewById(R.id.et_intro)).setText("好");
        intro.findViewById(R.id.tv_save).performClick();
        // Saving the one-character text replaces the longer note completely: the file holds only 好
        // in GBK.
        assertArrayEquals("好".getBytes("GBK"), Files.readAllBytes(note.toPath()));
    }

    /**
     * Dispatches one touch at x=100 and the given y, with zero down time, zero event time and no
     * meta state.
     */
    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    /**
     * Stands in for the system's storage documents: a tree over a folder, as the folder picker
     * grants it; a document's ID is its path. Lists, looks up, creates and opens files (the
     * rest of a provider as MediaRows has it).
     */
    public static class Tree extends MediaRows {
        /** The picked tree's address. */
        public static Uri create(File root) {
            // Creates the root folder, registers this provider under the authority tree, and
            // returns a tree URI whose document ID is the root's path.
            root.mkdirs();
            Robolectric.buildContentProvider(Tree.class).create("tree");
            return DocumentsContract.buildTreeDocumentUri("tree", root.getPath());
        }

        /**
         * Document IDs are file paths, so the ID read from a document URI maps straight back to a
         * File.
         */
        private static File file(Uri uri) {
            return new File(DocumentsContract.getDocumentId(uri));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI ending in /children lists the folder's entries. Any other URI gives one row
            // for an existing file or no row, so a missing note reads as an empty cursor.
            File[] files = uri.getPath().endsWith("/children") ? file(uri).listFiles()
                    : file(uri).exists() ? new File[]{file(uri)} : new File[0];
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // The display-name column gets the file name. Every other requested column
                    // gets the full path, so the document ID column carries the path that file()
                    // reads back.
                    row[i] = projection[i].equals(DocumentsContract.Document.COLUMN_DISPLAY_NAME) ? f.getName() : f.getPath();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Creates a document. The parent URI and the new name come in the extras, and the
            // method name is not checked. The result is a document URI under the same tree with
            // the new path as its ID.
            Uri parent = extras.getParcelable("uri");
            File f = new File(file(parent), extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
            try {
                // createNewFile leaves an existing file untouched. Only an IOException leads to a
                // null result.
                f.createNewFile();
            } catch (IOException e) {
                return null;
            }
            Bundle out = new Bundle();
            out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(parent, f.getPath()));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the real file with the access mode parsed from the caller's mode string.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** A swipe to this page, settled. */
    private static void swipe(ViewPager pager, int page) {
        // Jumps to the page without smooth scrolling. The wait uses a condition that is already
        // true, so pending work gets its turn before the test goes on.
        pager.setCurrentItem(page, false);
        waitFor("page", () -> true);
    }

    /** The full-screen view of grid cell i, opened by tapping its image. */
    private static CheckPhotoActivity view(ImageGridActivity grid, int i) {
        // Tapping the cell's image starts the viewer, and next() builds the started activity of
        // that class.
        cell(grid, i).findViewById(R.id.image).performClick();
        return next(grid, CheckPhotoActivity.class);
    }

    /** Where the app keeps a photo's note: /mnt/sdcard/.evnetec/ and its path from the second folder, ".txt". */
    private File note(File photo) {
        // Worked example for /mnt/sdcard/DCIM/Camera/c0.jpg: dropping the first 5 characters gives
        // sdcard/DCIM/Camera/c0.jpg. Cutting from after the first slash to just past the last dot
        // gives DCIM/Camera/c0. The note is then /mnt/sdcard/.evnetec/DCIM/Camera/c0.txt, and
        // notes becomes /mnt/sdcard/.evnetec/DCIM.
        String path = photo.getPath().substring(5);
        path = path.substring(path.indexOf("/") + 1, path.lastIndexOf(".") + 1);
        notes = new File("/mnt/sdcard/.evnetec/" + path.substring(0, path.indexOf("/")));
        return new File("/mnt/sdcard/.evnetec/" + path + "txt");
    }

    @After
    public void removeNotes() throws Exception {
        // No cleanup happens when the test never asked for a note path.
        if (notes != null) {
            Sdcard.clean(notes);
        }
    }
}
