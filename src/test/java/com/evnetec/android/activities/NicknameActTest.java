/*
 * Drives the nickname flow end to end. It opens the nickname screen from the My page's settings
 * row, saves a padded name and checks the row title. It then queues one photo and sends it, to
 * confirm that the uploaded file name carries the nickname. The two halves share state only
 * through the app: the stored nickname and the static pending lists in ImageUtils.
 */
package com.evnetec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import app.connect.SettingsFragment;
import app.media.ImageUtils;

public class NicknameActTest extends AppTest {

    /** J23: My page row 1 sets the nickname; the row shows it and a sent file's name carries it. */
    @Test
    public void nicknamePrefixesSentFiles() throws Exception {
        savedFrames("S5678/卧室/pw/null");
        MainActivity main = startMain();
        // Position 1 of the settings list is the nickname row; the same index is read back below
        // for its title.
        SettingsFragment.itemList.performItemClick(null, 1, 1);
        NicknameAct nick = Robolectric.buildActivity(NicknameAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) nick.findViewById(R.id.et_nickname)).setText(" 小明 ");
        // The typed name has surrounding spaces, and the assertion below expects them trimmed to
        // "小明".
        nick.findViewById(R.id.tv_baocun).performClick();
        assertTrue(nick.isFinishing());
        assertEquals(main.getString(R.string.tv_nickName) + "小明",
                ((Map<?, ?>) SettingsFragment.itemList.getAdapter().getItem(1)).get("title"));

        File photo = new File(Files.createTempDirectory("photos").toFile(), "a.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The three pending lists are filled in step, one entry each, before TobeSendAct is built,
        // so it finds one item to send.
        ImageUtils.pendingPaths.add(photo.getPath());
        ImageUtils.pendingTitles.add("a.jpg");
        ImageUtils.pendingTags.add("1");
        Robolectric.buildActivity(TobeSendAct.class).setup().get().findViewById(R.id.bt_send).performClick();
        // The expected key joins the saved frame's folder, the "家庭-->" prefix, the nickname and
        // the original file name.
        File sent = new File(System.getProperty("test.oss.folder"), "USERS/USER1/S5678/家庭-->小明_a.jpg");
        // The file may appear only after the click returns, so the test polls for it.
        waitFor("sent", sent::isFile);
    }
}
