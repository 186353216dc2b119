package com.evnetec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.settings.FileIntents;
import standin.FrameDevice;

public class PrimarySetActTest extends AppTest {
    private static final String KEY = "USERS/MANAGE/V1234/setting.txt";

    /** J21: the connected frame's settings shown, a box and a timer hour changed (25 refused), saved to the frame. */
    @Test
    public void settingsSavedToTheConnectedFrame() throws Exception {
        frame("V1234");
        frame.settings.set(3, "true");
        frame.settings.set(20, "1500");
        frame.settings.set(66, "true");
        ossPut(KEY, String.join("\n", frame.settings) + "\n");
        savedFrames("V1234/客厅/null/m1");
        MainActivity main = startMain();
        waitFor("connected", () -> MainActivity.connectText.getText().toString().equals("客厅(V1234)"));
        PrimarySetAct set = openSettings(main);
        assertEquals("1500", ((EditText) set.findViewById(R.id.ed_closeScreenTime)).getText().toString());
        CheckBox photoMsg = set.findViewById(R.id.cb_showPhotoMsg);
        assertFalse(photoMsg.isChecked());
        photoMsg.performClick();

        set.findViewById(R.id.bt_kaiguanji).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(type(timer, R.id.ed_startingUpHour1, "25"));
        assertEquals("0", text(timer, R.id.ed_startingUpHour1));
        assertFalse(type(timer, R.id.ed_startingUpHour1, "7"));
        timer.findViewById(R.id.tv_save).performClick();
        set.findViewById(R.id.iv_baocun).performClick();
        waitFor("the frame's new settings", () -> frame.settings.get(21).equals("7"));
        assertEquals("true", frame.settings.get(5));
        assertEquals("1500", frame.settings.get(20));
        assertEquals("V1234", frame.settings.get(124));
        waitFor("closed", set::isFinishing);
    }

    /** J21: the selected frame is not connected, so the changed value goes to its setting.txt on OSS. */
    @Test
    public void settingsSavedToOss() throws Exception {
        PrimarySetAct set = openSettings(startWith(settings()));
        ((EditText) set.findViewById(R.id.ed_closeScreenTime)).setText("900");
        set.findViewById(R.id.iv_baocun).performClick();
        waitFor("setting.txt on OSS", () -> line(20).equals("900"));
        waitFor("closed", set::isFinishing);
        assertEquals("V1234", line(124));
    }

    /** Rule: timer hours take 0-23 and minutes 0-59 as typed; anything else, or nothing, becomes 0 with a toast. */
    @Test
    public void timerTimeBounds() throws Exception {
        PrimarySetAct set = openSettings(startWith(settings()));
        set.findViewById(R.id.bt_kaiguanji).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        String[][] hours = {{"0", "0"}, {"23", "23"}, {"24", "0"}, {"-1", "0"}, {"", "0"}};
        for (String[] c : hours) {
            assertEquals(c[0], !c[0].equals(c[1]), type(timer, R.id.ed_shutDownHour3, c[0]));
            assertEquals(c[0], c[1], text(timer, R.id.ed_shutDownHour3));
        }
        String[][] minutes = {{"0", "0"}, {"05", "05"}, {"59", "59"}, {"60", "0"}, {"-1", "0"}};
        for (String[] c : minutes) {
            assertEquals(c[0], !c[0].equals(c[1]), type(timer, R.id.ed_startingUpMinute3, c[0]));
            assertEquals(c[0], c[1], text(timer, R.id.ed_startingUpMinute3));
        }
    }

    /** Rule: the saved text has one value per line in index order; shown values go back unchanged at their index. */
    @Test
    public void savedTextKeepsEachIndex() throws Exception {
        List<String> lines = settings();
        int[] kept = {13, 142, 32, 37, 20, 126, 35, 52, 124, 191, 137};
        String[] values = {"true", "true", "6", "2", "1500", "15", "127.0.0.9", "2024-05-01 10:00:00", "V1234", "x",
                "02-true-B|01-false-A|"};
        for (int i = 0; i < kept.length; i++) {
            lines.set(kept[i], values[i]);
        }
        lines.add("extra");
        PrimarySetAct set = openSettings(startWith(lines));
        assertTrue(((CheckBox) set.findViewById(R.id.cb_playingPhoto)).isChecked());
        ossPut(KEY, "");
        set.findViewById(R.id.iv_baocun).performClick();
        waitFor("setting.txt on OSS", () -> !saved().isEmpty());
        String[] saved = saved().split("\n");
        assertEquals(195, saved.length);
        for (int i = 0; i < kept.length; i++) {
            assertEquals("index " + kept[i], values[i], saved[kept[i]]);
        }
        assertEquals("extra", saved[194]);
    }

    /** Settings of 151 or 153 lines (an older frame) fill the whole screen, without the failure hint. */
    @Test
    public void shorterSettingsFillWithoutFailure() throws Exception {
        for (int length : new int[]{151, 153}) {
            PrimarySetAct set = openSettings(startWith(settings().subList(0, length)));
            assertEquals("length " + length, "", ((TextView) set.findViewById(R.id.tv_delayHint)).getText().toString());
        }
    }

    /** A save that cannot build the text (the settings array got shorter meanwhile) leaves setting.txt as it was. */
    @Test
    public void failedSaveKeepsTheStoredSettings() throws Exception {
        PrimarySetAct set = openSettings(startWith(settings()));
        waitFor("the connect attempt", () -> !MainActivity.connecting);
        String stored = saved();
        FileIntents.mimeTypes = Arrays.copyOf(FileIntents.mimeTypes, 100);
        set.findViewById(R.id.iv_baocun).performClick();
        waitFor("closed", set::isFinishing);
        assertEquals(stored, saved());
    }

    /** Frame V1234's settings lines (as the frame stand-in starts with), its power timer 1 and 3 on. */
    private static List<String> settings() throws IOException {
        List<String> lines = new FrameDevice("V1234", Files.createTempDirectory("f").toFile()).settings;
        lines.set(3, "true");
        lines.set(66, "true");
        lines.set(68, "true");
        return lines;
    }

    /** Frame V1234 saved (with a manage password), these settings on OSS, no frame on the LAN. */
    private MainActivity startWith(List<String> lines) throws IOException {
        ossPut(KEY, String.join("\n", lines) + "\n");
        savedFrames("V1234/客厅/null/m1");
        return startMain();
    }

    /** The settings screen as PhotoFrameAct's settings opens it for the selected frame. */
    private PrimarySetAct openSettings(MainActivity main) {
        PhotoFrameActTest.openFrames(main).findViewById(R.id.tv_shezhi).performClick();
        Intent[] next = new Intent[1];
        waitFor("the settings screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PrimarySetAct.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(PrimarySetAct.class, next[0]).setup().get();
    }

    /** Types into a timer field and moves on to another; true if the check's toast showed. */
    private static boolean type(Dialog timer, int id, String value) {
        ShadowToast.reset();
        EditText field = timer.findViewById(id);
        field.requestFocus();
        field.setText(value);
        timer.findViewById(R.id.ed_shutDownMinute1).requestFocus();
        return timer.getContext().getString(R.string.toast_checkPowerSet).equals(PhotoFrameActTest.toast());
    }

    private static String text(Dialog timer, int id) {
        return ((EditText) timer.findViewById(id)).getText().toString();
    }

    /** setting.txt on OSS ("" for none). */
    private String saved() {
        try {
            String text = ossGet(KEY);
            return text == null ? "" : text;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String line(int index) {
        String[] lines = saved().split("\n");
        return lines.length <= index ? "" : lines[index];
    }
}
