package com.evnetec.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;
import com.mobile.daguanyun.Sdcard;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.media.ImageUtils;
import app.media2.UploadTask;
import app.settings.FileIntents;

public class TobeSendActTest extends AppTest {
    /**
     * The intro file takes the folder name typed into et_yingji ("Trip&1"), and the note is the
     * one written for a.jpg. Both live in the phone's storage and are removed after each test.
     */
    private final File intro = new File("/mnt/sdcard/.evnetec/Trip&1.TXT"), note = new File("/mnt/sdcard/.evnetec/a.txt");

    @After
    public void removeIntro() throws Exception {
        Sdcard.clean(intro, note);
        // The real spinner selection is switched on only by the test that needs it, so it is
        // cleared here for the tests that follow.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Photos as the grid leaves them in the send list. */
    private File[] pick(String... names) throws Exception {
        // Each call makes a new temporary folder, so photo names never clash with an earlier
        // test's files.
        File dir = Files.createTempDirectory("photos").toFile();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, names[i]);
            // Width 40 + i makes each photo's bytes differ, so byte comparisons can tell them
            // apart; for example a.jpg is 40x30, b.jpg 41x30 and c.jpg 42x30.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "jpg", files[i]);
            // Index i of pendingPaths, pendingTitles and pendingTags describes the same photo, so
            // the three lists are filled in step.
            ImageUtils.pendingPaths.add(files[i].getPath());
            ImageUtils.pendingTitles.add(names[i]);
            ImageUtils.pendingTags.add("1");
        }
        ImageUtils.selectedCount = names.length;
        return files;
    }

    private byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    /**
     * J11: one photo is reviewed and removed, another gets a note; the rest go with the note, category,
     * project folder and intro to
     * the LAN frame (echoed, into the history) and to the cloud target on OSS; the target without a
     * password is sent to its edit dialog, and the reserved TV ID checked by mistake gets nothing.
     */
    @Test
    public void sendsTheSelectionToEveryCheckedTarget() throws Exception {
        frame("V1234");
        ossPut("USERS/MANAGE/V1234/setting.txt", String.join("\n", frame.settings) + "\n");
        // The first entry, V1234, is the selected frame. By savedFrames' rule, S5678 and A9999 are
        // kept under USERS/USER1/, while V1234 and TVAC2 (a V and no S) go under USERS/MANAGE/.
        // A9999 is the only non-selected target without a password.
        savedFrames("V1234/客厅/null/null", "S5678/卧室/pw/null", "A9999/书房/null/null", "TVAC2/电视/pw/m4");
        // The nickname becomes the "Tom_" prefix of each sent photo and note.
        prefs().edit().putString("USER_NICK_NAME", "Tom").commit();
        startMain();
        // The wait holds until both the LAN connection is made and V1234 is the default target;
        // the targets list depends on the latter.
        waitFor("connected", () -> NetTool.serverHost != null && FileIntents.defaultValue.equals("V1234"));
        File[] photos = pick("a.jpg", "b.jpg", "c.jpg");
        TobeSendAct send = Robolectric.buildActivity(TobeSendAct.class).setup().get();

        ListView review = send.findViewById(R.id.listView1);
        // Row 1 is b.jpg. The click starts PhotoActivity, and the test builds it from the recorded
        // intent.
        review.getAdapter().getView(1, null, review).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, view).setup().get();
        assertEquals("b.jpg", ((TextView) photo.findViewById(R.id.tv_title)).getText().toString());
        photo.findViewById(R.id.iv_del).performClick();
        // Deleting b.jpg from the photo screen removes it from the shared pending list and keeps
        // the order of the rest.
        assertEquals(Arrays.asList(photos[0].getPath(), photos[2].getPath()), ImageUtils.pendingPaths);
        assertEquals(3, review.getAdapter().getCount());
        review.getAdapter().getView(0, null, review).performClick();
        photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The note saved for a.jpg is written to the note file, whose bytes later arrive at the
        // frame as Tom_a.txt.
        photo.findViewById(R.id.iv_photoIntro).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_intro)).setText("生日");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();

        ListView targets = send.findViewById(R.id.listView2);
        targets.getAdapter().getView(1, null, targets).performClick();
        targets.getAdapter().getView(2, null, targets).performClick();
        targets.getAdapter().getView(3, null, targets).performClick();
        // With the selected frame already counted, checking rows 1 to 3 brings the shown count to
        // 4.
        assertTrue(TobeSendAct.sendToText.getText().toString().contains("( 4 )"));
        // The real spinner, which hands its listener the selected view as a tap does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ((Spinner) send.findViewById(R.id.ptotoCategory)).setSelection(4);
        // The spinner's listener runs through the main looper, so the test waits for the static
        // category rather than reading it at once.
        waitFor("category", () -> "旅游".equals(TobeSendAct.category));
        ((EditText) send.findViewById(R.id.et_yingji)).setText("Trip&1");
        send.findViewById(R.id.iv_dirIntro).performClick();
        Dialog introDialog = ShadowDialog.getLatestDialog();
        ((EditText) introDialog.findViewById(R.id.et_intro)).setText("海边");
        introDialog.findViewById(R.id.tv_save).performClick();
        // The origin checkbox must be checked when the send starts.
        assertTrue(TobeSendAct.originCheckBox.isChecked());

        send.findViewById(R.id.bt_send).performClick();
        String folder = System.getProperty("test.oss.folder") + "/USERS/USER1/";
        // The send ends in three places: the intro on OSS for S5678, the upload flag cleared, and
        // four names echoed by the frame.
        waitFor("sent", () -> new File(folder + "S5678/旅游-->Trip1-->Trip1.TXT").exists() && !UploadTask.isUploading
                && frame.received.size() == 4);
        // Names take the form category-->folder-->nick_file. "&" is dropped from "Trip&1", giving
        // Trip1, and the intro takes the folder's name without the nickname. The two photos go
        // before the note and the intro.
        assertEquals(Arrays.asList("旅游-->Trip1-->Tom_a.jpg", "旅游-->Trip1-->Tom_c.jpg", "旅游-->Trip1-->Tom_a.txt",
                "旅游-->Trip1-->Trip1.TXT"), frame.received);
        assertArrayEquals(bytes(note), bytes(new File(frame.folder, "旅游-->Trip1-->Tom_a.txt")));
        assertArrayEquals(bytes(photos[2]), bytes(new File(frame.folder, "旅游-->Trip1-->Tom_c.jpg")));
        // Only photos the frame echoed reach the history, in send order; b.jpg was removed before
        // the send.
        assertEquals(Arrays.asList(photos[0].getPath(), photos[2].getPath()), MainActivity.historyFiles);
        assertArrayEquals(bytes(photos[0]), bytes(new File(folder + "S5678/旅游-->Trip1-->Tom_a.jpg")));
        assertArrayEquals(bytes(intro), bytes(new File(folder + "S5678/旅游-->Trip1-->Trip1.TXT")));
        // list() returns null for a folder that does not exist, so nothing was uploaded for the
        // password-less A9999.
        assertNull(new File(folder + "A9999").list());
        // TVAC2 is kept under USERS/MANAGE, and nothing reaches it.
        assertNull(new File(System.getProperty("test.oss.folder"), "USERS/MANAGE/TVAC2").list());
        // The last dialog is A9999's edit dialog, filled with its ID.
        assertEquals("A9999", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_id)).getText().toString());
        assertEquals("100%", UploadTask.speedView.getText().toString());
    }

    /** A send stopped before uploading (no network) leaves its note and intro rows in the review list, each removable. */
    @Test
    public void rowsOfAStoppedSendCanBeRemoved() throws Exception {
        savedFrames("S5678/卧室/pw/null");
        // With Wi-Fi down, the send stops before any upload starts.
        wifi(false);
        startMain();
        File[] photos = pick("a.jpg", "b.jpg");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "note".getBytes());
        Files.write(intro.toPath(), "intro".getBytes());
        TobeSendAct send = Robolectric.buildActivity(TobeSendAct.class).setup().get();
        ((EditText) send.findViewById(R.id.et_yingji)).setText("Trip&1");
        send.findViewById(R.id.bt_send).performClick();
        // The stopped send leaves the note and then the intro appended after the photos in the
        // pending list.
        assertEquals(Arrays.asList(photos[0].getPath(), photos[1].getPath(), note.getPath(), intro.getPath()), ImageUtils.pendingPaths);

        ListView review = send.findViewById(R.id.listView1);
        // Row 3 is the intro file.
        review.getAdapter().getView(3, null, review).performClick();
        Robolectric.buildActivity(PhotoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .findViewById(R.id.iv_del).performClick();
        // Deleting a row removes it from all three parallel lists, so they stay the same length.
        assertEquals(Arrays.asList(photos[0].getPath(), photos[1].getPath(), note.getPath()), ImageUtils.pendingPaths);
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "a.txt"), ImageUtils.pendingTitles);
        assertEquals(3, ImageUtils.pendingTags.size());
    }

    /** Rule: sent names are [category-->][folder-->]nick_file, a .TXT takes the folder's name, "&#%" are dropped. */
    @Test
    public void sentNamesFollowCategoryFolderAndNickname() throws Exception {
        frame("V1234");
        // The "&" in "T&om" is dropped, so names carry "Tom_".
        prefs().edit().putString("USER_NICK_NAME", "T&om").commit();
        startMain();
        File photo = pick("a.jpg")[0];
        File dir = photo.getParentFile();
        Files.write(new File(dir, "a.txt").toPath(), "note".getBytes());
        // "P#1%" loses "#" and "%", becoming P1.
        Files.write(new File(dir, "P#1%.TXT").toPath(), "intro".getBytes());
        // The send's progress dialog, which the senders report to.
        new UploadTask("", Robolectric.buildActivity(TobeSendAct.class).setup().get());
        // Each case is a pair of category and folder. 未分类 with no folder adds no prefix, as the
        // third case's plain Tom_a.jpg shows.
        String[][] cases = {{"未分类", "P#1%"}, {"人像", ""}, {"未分类", ""}};
        for (String[] c : cases) {
            TobeSendAct.category = c[0];
            TobeSendAct.filePathEdit.setText(c[1]);
            for (String name : new String[]{"a.jpg", "a.txt", "P#1%.TXT"}) {
                // The sender reads the category and folder from TobeSendAct's static fields set
                // just above.
                NetTool.sendFileWithNick("127.0.0.1", new File(dir, name).getPath());
            }
        }
        // Three cases of three files each give nine received names.
        waitFor("received", () -> frame.received.size() == 9);
        // In the first case the .TXT takes the folder name without the nickname (P1.TXT). Without
        // a folder it keeps its own cleaned name with the nickname (Tom_P1.TXT).
        assertEquals(Arrays.asList("P1-->Tom_a.jpg", "P1-->Tom_a.txt", "P1-->P1.TXT",
                "人像-->Tom_a.jpg", "人像-->Tom_a.txt", "人像-->Tom_P1.TXT",
                "Tom_a.jpg", "Tom_a.txt", "Tom_P1.TXT"), frame.received);
    }

    /** J11: a review note through a picked document tree: one without the photo's folder, then one with a longer note. */
    @Test
    public void reviewNoteThroughAPickedTree() throws Exception {
        startMain();
        File dir = pick("a.jpg")[0].getParentFile();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // The first tree picked is the photo's own folder, before any note exists there.
        photo.onActivityResult(111, Activity.RESULT_OK, new Intent().setData(CheckPhotoActivityTest.Tree.create(dir)));
        File note = new File(dir, "a.txt");
        // The note is GBK-encoded, so the dialog below shows it correctly only if it is read back
        // as GBK.
        Files.write(note.toPath(), "生日快乐".getBytes("GBK"));
        // A path outside the phone's storage (this temporary folder) is walked from the root.
        photo.onActivityResult(111, Activity.RESULT_OK, new Intent().setData(CheckPhotoActivityTest.Tree.create(new File("/"))));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("生日快乐", ((EditText) dialog.findViewById(R.id.et_intro)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_intro)).setText("好");
        dialog.findViewById(R.id.tv_save).performClick();
        // In GBK, "生日快乐" is 8 bytes and "好" is 2. Exact equality shows the file was rewritten,
        // with no leftover bytes of the longer note.
        assertArrayEquals("好".getBytes("GBK"), bytes(note));
    }

    /** Rule: Send pressed again while the LAN frame's upload runs leaves the list being sent as it is. */
    @Test
    public void sendDuringAnUploadLeavesTheList() throws Exception {
        frame("V1234");
        ossPut("USERS/MANAGE/V1234/setting.txt", String.join("\n", frame.settings) + "\n");
        savedFrames("V1234/客厅/null/null");
        startMain();
        waitFor("connected", () -> NetTool.serverHost != null && FileIntents.defaultValue.equals("V1234"));
        File[] photos = pick("a.jpg", "b.jpg");
        intro.getParentFile().mkdirs();
        Files.write(intro.toPath(), "intro".getBytes());
        TobeSendAct send = Robolectric.buildActivity(TobeSendAct.class).setup().get();
        ((EditText) send.findViewById(R.id.et_yingji)).setText("Trip&1");
        // Setting the flag by hand stands for an upload that is already running when Send is
        // pressed.
        UploadTask.isUploading = true;
        send.findViewById(R.id.bt_send).performClick();
        // The list keeps the two photos followed by the intro file.
        assertEquals(Arrays.asList(photos[0].getPath(), photos[1].getPath(), intro.getPath()), ImageUtils.pendingPaths);
    }
}
