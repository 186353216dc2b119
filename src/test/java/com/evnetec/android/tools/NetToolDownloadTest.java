package com.evnetec.android.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetec.android.activities.MainActivity;
import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;
import com.mobile.daguanyun.Sdcard;
import com.mobile.daguanyun.ShadowImageDecoderFd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.connect.ImageBucketFragment;
import app.media.EntryList;
import app.media.FileEntry;

@Config(shadows = ShadowImageDecoderFd.class)
public class NetToolDownloadTest extends AppTest {
    /**
     * The first download is expected as frame.jpg and the second as frame2.jpg, after the names of
     * the frame's files.
     */
    private final File dcim = new File("/mnt/sdcard/DCIM/frame.jpg"), dcim2 = new File("/mnt/sdcard/DCIM/frame2.jpg");
    /**
     * The screenshot test sets this folder as the download location in preferences.
     */
    private final File shots = new File("/mnt/sdcard/testsC-shots/");

    @Before
    public void phoneStorage() throws Exception {
        Sdcard.use();
    }

    @After
    public void removeDownloads() throws Exception {
        Sdcard.clean(dcim, dcim2, shots);
    }

    private MainActivity connect() throws IOException {
        frame("V1234");
        ossPut("USERS/MANAGE/V1234/setting.txt", String.join("\n", frame.settings) + "\n");
        savedFrames("V1234/客厅/null/null");
        MainActivity main = startMain();
        // Only the LAN host is needed here; no default target is waited for.
        waitFor("connected", () -> NetTool.serverHost != null);
        return main;
    }

    /** The download dialog's item, then the "received" dialog it ends with. */
    private Dialog download(MainActivity main, int item) {
        // The previous dialog is kept so that the wait can tell a newly shown one from it.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.iv_download).performClick();
        // Item 0 fetches the frame's current photo and item 1 arms a screenshot.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        if (item == 1) {
            // For a screenshot, the test first waits until the frame has received the capture
            // command, and only then waits for the result.
            waitFor("capture armed", () -> frame.commands.contains("截屏"));
        }
        // A new dialog is not enough: it must contain imageView1, so only the "received" dialog
        // ends the wait.
        waitFor("received", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.imageView1) != null);
        return ShadowDialog.getLatestDialog();
    }

    private String shown(Dialog received) {
        return ((TextView) received.findViewById(R.id.textView1)).getText().toString();
    }

    /** J16: the frame's photo, downloaded twice as it changes, lands in DCIM, in one gallery bucket, and shows. */
    @Test
    public void downloadsTheFramesCurrentPhoto() throws Exception {
        MainActivity main = connect();
        Dialog received = download(main, 0);
        assertEquals(main.getString(R.string.tv_yixiazai), shown(received));
        assertNotNull(((ImageView) received.findViewById(R.id.imageView1)).getDrawable());
        // Pointing the frame at a new 30x20 image gives the second download different bytes and a
        // different name.
        frame.photo = new File(frame.folder, "frame2.jpg");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", frame.photo);
        download(main, 0);
        assertArrayEquals(Files.readAllBytes(new File(frame.folder, "frame.jpg").toPath()), Files.readAllBytes(dcim.toPath()));
        assertArrayEquals(Files.readAllBytes(frame.photo.toPath()), Files.readAllBytes(dcim2.toPath()));
        List<String> inDcim = new ArrayList<>();
        // Every bucket is scanned, and a second bucket named DCIM fails the test. The single DCIM
        // bucket must list frame2.jpg before frame.jpg.
        for (EntryList bucket : ImageBucketFragment.bucketList) {
            if (bucket.folderName.equals("DCIM")) {
                assertTrue("one DCIM bucket", inDcim.isEmpty());
                for (FileEntry entry : bucket.getEntries()) {
                    inDcim.add(entry.path);
                }
            }
        }
        assertEquals(Arrays.asList(dcim2.getPath(), dcim.getPath()), inDcim);
        // The second download is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(dcim2.getPath()));
    }

    /** J17: a screenshot armed from the photos page is fetched by the status poll as a timestamped .jpg into the chosen folder. */
    @Test
    public void screenshotArrivesWithTheNextStatusPoll() throws Exception {
        // The folder path ends with "/", so the file name is appended directly.
        prefs().edit().putString("xiazaiweizhi", shots.getPath() + "/").commit();
        MainActivity main = connect();
        Dialog received = download(main, 1);
        assertEquals(main.getString(R.string.tv_yixiazai1), shown(received));
        String[] files = shots.list();
        assertEquals(1, files.length);
        // The expected name is "frame", four digits, then five groups of an underscore and two
        // digits, then ".jpg".
        assertTrue(files[0], files[0].matches("frame\\d{4}(_\\d\\d){5}\\.jpg"));
        assertArrayEquals(Files.readAllBytes(frame.photo.toPath()), Files.readAllBytes(new File(shots, files[0]).toPath()));
    }

    /** J18: the received dialog's share button hands the image to the system share chooser. */
    @Test
    public void sharesTheReceivedImage() throws Exception {
        MainActivity main = connect();
        // button1 of the received dialog is the share button.
        download(main, 0).findViewById(R.id.button1).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream must be the FileProvider URI of the first download under the app's
        // provider authority.
        assertEquals(FileProvider.getUriForFile(main, "com.mobile.daguanyun.fileProvider", dcim),
                (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Rule: NetTool.resolveInFolder keeps a received name inside the download folder. */
    @Test
    public void receivedNamesMustStayInTheFolder() throws Exception {
        // The method is not public, so it is reached by reflection, and invoke(null, ...) shows it
        // is static.
        Method resolve = NetTool.class.getDeclaredMethod("resolveInFolder", String.class, String.class);
        resolve.setAccessible(true);
        assertEquals("/mnt/sdcard/DCIM/a.jpg", resolve.invoke(null, "/mnt/sdcard/DCIM/", "a.jpg"));
        // Each name escapes the folder in its own way. "../a.jpg" climbs to the parent.
        // "../DCIMx/a.jpg" reaches a sibling whose name merely begins with DCIM, which a plain
        // string prefix check would accept. "b/../../a.jpg" climbs out after first entering a
        // subfolder.
        for (String name : new String[]{"../a.jpg", "../DCIMx/a.jpg", "b/../../a.jpg"}) {
            try {
                resolve.invoke(null, "/mnt/sdcard/DCIM/", name);
                fail(name);
            } catch (InvocationTargetException e) {
                assertTrue(e.getCause() instanceof IOException);
            }
        }
    }
}
