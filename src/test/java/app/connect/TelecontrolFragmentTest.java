package app.connect;

import static app.connect.ImageBucketFragmentTest.background;
import static com.evnetec.android.activities.PhotoFrameActTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class TelecontrolFragmentTest extends AppTest {

    /** J19: keys send "//code" (a too quick repeat dropped), double tap and long press codes, pad swipes, screen off and soft off. */
    @Test
    public void remoteKeysReachTheFrame() throws Exception {
        MainActivity main = remote();
        click(main, R.id.suoyou, 0);
        click(main, R.id.suoyou, 50);
        click(main, R.id.closeScreen, 350);
        click(main, R.id.softOff, 350);
        click(main, R.id.shang, 450);
        click(main, R.id.shang, 200);
        Thread.sleep(450);
        View down = main.findViewById(R.id.xia);
        down.performLongClick();
        waitFor("long press repeats", () -> keys().size() > 7);
        down.performClick();
        Thread.sleep(450);
        swipe(main, 300, 100);
        Thread.sleep(450);
        swipe(main, 100, 300);
        waitFor("swipes", () -> keys().get(keys().size() - 1).equals("//20"));
        assertTrue(String.join(" ", keys()), String.join(" ", keys())
                .matches("//8 关屏 软关机 //19 //1919 (//202020 )+//19 //20"));
    }

    /** J20: on the remote page the "//0" polls show the frame's category, photo name and state icons, and follow them. */
    @Test
    public void statusPanelFollowsTheFrame() throws Exception {
        remote();
        waitFor("status", () -> TelecontrolFragment.categoryText.getText().toString().equals("类别：未分类"));
        assertEquals("frame.jpg", TelecontrolFragment.curPhotoNameText.getText().toString());
        assertEquals(R.drawable.play, image(TelecontrolFragment.playOrPauseIcon));
        frame.category = "风景";
        frame.photo = new File(frame.folder, "lake.jpg");
        frame.digits = "4161423";
        waitFor("new status", () -> TelecontrolFragment.categoryText.getText().toString().equals("类别：风景"));
        assertEquals("lake.jpg", TelecontrolFragment.curPhotoNameText.getText().toString());
        assertEquals(R.drawable.pause, image(TelecontrolFragment.playOrPauseIcon));
        assertEquals(R.drawable.info_on, image(TelecontrolFragment.msgIcon));
        assertEquals(R.drawable.zoom4_icon, image(TelecontrolFragment.playModeIcon));
        assertEquals(R.drawable.music_on, image(TelecontrolFragment.musicIcon));
        assertEquals(R.drawable.key_pause, background(TelecontrolFragment.playOrPauseView));
        assertEquals(R.drawable.ranpart, image(TelecontrolFragment.randOrOrderIcon));
        assertEquals(R.drawable.key_mpart, background(TelecontrolFragment.randOrOrderView));
        assertEquals(R.drawable.cylogo_3, image(TelecontrolFragment.showModeIcon));
    }

    /** J6: when the frame stops answering the remote page's polls, the frame is marked disconnected and stays so. */
    @Test
    public void failedPollsMarkTheFrameDisconnected() throws Exception {
        MainActivity main = remote();
        waitFor("polls", () -> frame.commands.contains("//0"));
        frame.stop();
        ShadowToast.reset();
        // each return to the remote page starts its status cycle again, so the polls come quickly
        waitFor("disconnect", () -> {
            main.switchTab(1);
            main.switchTab(0);
            return NetTool.serverHost == null;
        });
        waitFor("the reconnect fails", () -> app.getString(R.string.toast_checkIP).equals(toast()));
        assertNull(NetTool.serverHost);
        assertEquals(R.drawable.lianjie1, background(MainActivity.connectLayout));
        assertEquals(R.drawable.frame_gray, background(MainActivity.shareButton));
    }

    /** J6: single failed polls between answered ones, as over a long session, keep the frame connected. */
    @Test
    public void scatteredFailedPollsKeepTheFrame() throws Exception {
        MainActivity main = remote();
        for (int i = 0; i < 4; i++) {
            frame.stop();
            NetTool.lastReply = "x";
            poll(main, () -> NetTool.lastReply.isEmpty()); // one poll failed
            frame("V1234");
            poll(main, () -> frame.commands.contains("//0"));
            assertFalse("reconnected", frame.commands.contains("/0"));
        }
        assertEquals("127.0.0.1", NetTool.serverHost);
    }

    /** Returns to the remote page, which polls at once, until the condition holds. */
    private static void poll(MainActivity main, BooleanSupplier condition) {
        waitFor("a poll", () -> {
            main.switchTab(1);
            main.switchTab(0);
            return condition.getAsBoolean();
        });
    }

    /** MainActivity connected to frame V1234, on its remote page. */
    private MainActivity remote() throws IOException {
        frame("V1234");
        ossPut("USERS/MANAGE/V1234/setting.txt", String.join("\n", frame.settings) + "\n");
        savedFrames("V1234/客厅/null/null");
        MainActivity main = startMain();
        waitFor("connected", () -> background(MainActivity.connectLayout) == R.drawable.lianjie3);
        main.switchTab(0);
        return main;
    }

    /** The keys the frame got, without the status polls and probes. */
    private List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (String c : frame.commands.toArray(new String[0])) {
            if (!c.equals("//0") && !c.equals("/0")) {
                keys.add(c);
            }
        }
        return keys;
    }

    private static void click(MainActivity main, int id, long after) throws InterruptedException {
        Thread.sleep(after);
        main.findViewById(id).performClick();
    }

    /** A finger moving on the touch pad from y0 to y1. */
    private static void swipe(MainActivity main, float y0, float y1) {
        View pad = main.findViewById(R.id.ll_chumoban);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y1, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
