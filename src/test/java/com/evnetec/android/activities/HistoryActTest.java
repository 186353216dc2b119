/*
 * Seeds the sent-files history with three paths, opens the history screen from the main screen's
 * history button, and checks that the grid lists them in reverse order of insertion. Each
 * thumbnail's image controller must refer to a file URI of its path.
 */
package com.evnetec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class HistoryActTest extends AppTest {

    /** J13: the photos page's history button shows the sent photos newest first. */
    @Test
    public void showsSentPhotosNewestFirst() {
        MainActivity main = startMain();
        MainActivity.historyFiles.addAll(Arrays.asList("/mnt/sdcard/DCIM/a.jpg", "/mnt/sdcard/DCIM/b.jpg", "/tmp/c.png"));
        main.findViewById(R.id.bt_history).performClick();
        HistoryAct history = Robolectric.buildActivity(HistoryAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        GridView grid = history.findViewById(R.id.gv_history);
        // The reverse of the order added: the last path added counts as the newest.
        String[] newestFirst = {"/tmp/c.png", "/mnt/sdcard/DCIM/b.jpg", "/mnt/sdcard/DCIM/a.jpg"};
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            SimpleDraweeView thumb = grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_history);
            assertTrue(thumb.getController().toString().contains("file://" + newestFirst[i]));
        }
    }
}
