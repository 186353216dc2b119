/*
 * Verifies that each of four reserved frame IDs shows its own OSS list. The ID is selected in
 * PhotoFrameAct and opened with the settings button, and the alert must hold that list's text. The
 * list files are seeded first, then the IDs are saved, then the main screen starts.
 */
package com.evnetec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.connect.SettingsFragment;

public class PhotoFrameActVipTest extends AppTest {

    /** J22: the settings of each reserved ID show its VIP or TV activation list from OSS. */
    @Test
    public void reservedIdsShowTheirLists() throws Exception {
        String[] keys = {"fpimage/vipuser.txt", "backup/vipuser.txt", "tvjihuo/tvlist.txt", "backup/tvlist.txt"};
        for (int i = 0; i < keys.length; i++) {
            // Each file has a blank middle line, and the expected message below lacks it, so empty
            // lines must be dropped.
            ossPut(keys[i], "user" + i + "\n\nV000" + i + "\n");
        }
        savedFrames("VIPID/会员/null/m1", "VIPI2/会员2/null/m2", "TVACT/电视/null/m3", "TVAC2/电视2/null/m4");
        startMain();
        SettingsFragment.itemList.performItemClick(null, 0, 0);
        PhotoFrameAct frames = Robolectric.buildActivity(PhotoFrameAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView ids = frames.findViewById(R.id.lv_ids);
        for (int i = 0; i < keys.length; i++) {
            // Row i is tapped first, so the settings dialog belongs to the i-th saved ID and
            // matches keys[i].
            ids.getAdapter().getView(i, null, ids).performClick();
            // The previous dialog is kept so the wait can tell when a new one appears, since it
            // shows up only after a delay.
            final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            frames.findViewById(R.id.tv_shezhi).performClick();
            waitFor(keys[i], () -> ShadowAlertDialog.getLatestAlertDialog() != before);
            assertEquals("user" + i + "\nV000" + i + "\n",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }
}
