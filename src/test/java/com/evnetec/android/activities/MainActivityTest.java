package com.evnetec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnetec.android.adapters.AimsAdapter;
import com.mobile.daguanyun.AppTest;

import org.junit.Test;

import app.media.MediaState;

public class MainActivityTest extends AppTest {

    /** J2: at start the saved frames load, the selected one connects over the LAN and the title shows it. */
    @Test
    public void mainScreenConnectsTheSavedFrame() throws Exception {
        frame("V1234");
        ossPut("USERS/MANAGE/V1234/setting.txt", String.join("\n", frame.settings) + "\n");
        savedFrames("V1234/客厅/null/null", "S5678/卧室/pw/null");
        MainActivity main = startMain();
        assertEquals(2, MediaState.items.size());
        assertEquals("V1234", AimsAdapter.selectedAimName);
        waitFor("connected", () -> MainActivity.connectText.getText().toString().equals("客厅(V1234)"));
        assertEquals(1, MainActivity.currentTab);
        main.switchTab(0);
        assertEquals(0, MainActivity.currentTab);
        // Turning the phone rebuilds the screen on the pages the system restored; the remote's status chain goes on.
        mainController.recreate();
        long end = System.currentTimeMillis() + 2500; // the status chain's real-time timer fires
        waitFor("the status chain", () -> System.currentTimeMillis() > end);
        assertEquals("客厅(V1234)", MainActivity.connectText.getText().toString());
    }
}
