package com.evnetec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.media.MediaState;

public class PhotoFrameActTest extends AppTest {

    /** J3: add (a short and a repeated ID refused, a typed ID checked on OSS), edit, delete; the list survives a restart. */
    @Test
    public void addEditAndDeleteFrameIds() throws Exception {
        savedFrames("V1234/客厅/null/null");
        ossPut("USERS/USER1/S5678/setting.txt", "0");
        PhotoFrameAct frames = openFrames(startMain());
        Dialog add = openAdd(frames);
        submit(add, "S56", "卧室");
        assertEquals(app.getString(R.string.toast_IDTooShort), toast());
        submit(add, "v1234", "卧室");
        assertEquals(app.getString(R.string.toast_hasID), toast());
        submit(add, "S5678", "卧室");
        waitFor("S5678 added", () -> MediaState.items.size() == 2);
        submit(openAdd(frames), "S9999", "");
        waitFor("the unknown ID refused", () -> app.getString(R.string.toast_IDIsNotExist).equals(toast()));
        assertEquals(2, MediaState.items.size());

        frames.findViewById(R.id.tv_xiugai).performClick();
        submit(ShadowDialog.getLatestDialog(), "S5678", "书房");
        waitFor("edited", () -> ((TextView) row(1).findViewById(R.id.tv_aimName)).getText().toString().equals("书房(S5678)"));
        assertTrue(((CheckBox) row(1).findViewById(R.id.cb_aim)).isChecked());

        row(0).performClick();
        frames.findViewById(R.id.tv_shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the app starts again and reads the list back
        MediaState.items.clear();
        AimsAdapter.selectedAimName = "";
        startMain();
        assertEquals(1, MediaState.items.size());
        assertEquals("书房", MediaState.items.get(0).getTitle());
        assertEquals("S5678", AimsAdapter.selectedAimName);
    }

    /**
     * J4: the scan finds both frames on the LAN; after a row was tapped, a rescan finds fewer and OK fills
     * the add form with the one found; the frame joins and connects on its IP.
     */
    @Test
    public void scanAddsTheFrameOnTheLan() throws Exception {
        frame("S5678");
        ServerSocket second = secondFrame("V7321");
        PhotoFrameAct frames = openFrames(startMain());
        Dialog add = ShadowDialog.getLatestDialog();
        Dialog scan = scanDialog(add);
        ListView found = scan.findViewById(R.id.lv_foundID);
        waitFor("both frames found", () -> found.getAdapter().getCount() == 2);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            View row = found.getAdapter().getView(i, null, found);
            rows.add(((TextView) row.findViewById(R.id.tv_frameID)).getText() + " " + ((TextView) row.findViewById(R.id.tv_ipAddress)).getText());
        }
        assertEquals(new HashSet<>(Arrays.asList("S5678 127.0.0.1", "V7321 127.0.0.2")), rows);
        assertTrue(frame.commands.contains("request_conn"));
        found.getAdapter().getView(1, null, found).findViewById(R.id.ll_view).performClick();
        scan.findViewById(R.id.tv_cancel).performClick();
        second.close();

        add.findViewById(R.id.tv_scanAdd).performClick();
        Dialog rescan = ShadowDialog.getLatestDialog();
        ListView foundAgain = rescan.findViewById(R.id.lv_foundID);
        waitFor("the frame found", () -> foundAgain.getAdapter().getCount() == 1);
        rescan.findViewById(R.id.tv_true).performClick();
        assertEquals("S5678", ((EditText) add.findViewById(R.id.et_id)).getText().toString());
        assertEquals("127.0.0.1", PrimarySetAct.currentId);

        submit(add, "S5678", "卧室");
        waitFor("connected", () -> MainActivity.connectText.getText().toString().equals("卧室(S5678)"));
        assertEquals("127.0.0.1", NetTool.serverHost);
        // a typed ID after a scan is still checked on OSS
        submit(openAdd(frames), "S9999", "");
        waitFor("the unknown ID refused", () -> app.getString(R.string.toast_IDIsNotExist).equals(toast()));
        assertEquals(1, MediaState.items.size());
    }

    /** Rule: a typed ID of 5+ characters is looked up under USERS/MANAGE/ when it has a V and no S, else USERS/USER1/. */
    @Test
    public void frameIdFolderRule() throws Exception {
        savedFrames("S1111/null/null/null");
        ossPut("USERS/MANAGE/V2345/setting.txt", "0");
        ossPut("USERS/USER1/VS234/setting.txt", "0");
        ossPut("USERS/USER1/AB123/setting.txt", "0");
        ossPut("USERS/USER1/V9876/setting.txt", "0");
        PhotoFrameAct frames = openFrames(startMain());
        String[] ids = {"V9876", "v2345", "VS234", "AB123"};
        for (String id : ids) {
            int before = MediaState.items.size();
            submit(openAdd(frames), id, "");
            waitFor(id, () -> MediaState.items.size() > before || app.getString(R.string.toast_IDIsNotExist).equals(toast()));
            ShadowToast.reset();
        }
        assertEquals(4, MediaState.items.size());
        assertEquals("USERS/MANAGE/V2345/", MediaState.items.get(1).getPath());
        assertEquals("USERS/USER1/VS234/", MediaState.items.get(2).getPath());
        assertEquals("USERS/USER1/AB123/", MediaState.items.get(3).getPath());
    }

    /** Rule: a delete is stored when confirmed, even with no ID left and the screen still open. */
    @Test
    public void deletedIdsAreStoredAtOnce() throws Exception {
        savedFrames("V1234/客厅/null/null");
        PhotoFrameAct frames = openFrames(startMain());
        row(0).performClick();
        frames.findViewById(R.id.tv_shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertEquals("null", prefs().getString("IDs", ""));
    }

    /** A second frame on the LAN, at 127.0.0.2, answering request_conn with its ID. */
    private static ServerSocket secondFrame(String id) throws IOException {
        ServerSocket server = new ServerSocket(54111, 50, InetAddress.getByName("127.0.0.2"));
        new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                    socket.getOutputStream().write((id + "/\n").getBytes());
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        return server;
    }

    /** The text of the app's latest toast (it shows them in its own layout), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text_view)).getText().toString();
    }

    /** PhotoFrameAct opened from the My tab's photo frame row. */
    static PhotoFrameAct openFrames(MainActivity main) {
        main.switchTab(2);
        ListView rows = main.findViewById(R.id.lv_setItems);
        rows.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(PhotoFrameAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The add form; the LAN scan it opens after 0.5 s is cancelled. */
    private static Dialog openAdd(PhotoFrameAct frames) {
        frames.findViewById(R.id.iv_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        scanDialog(add).findViewById(R.id.tv_cancel).performClick();
        return add;
    }

    private static Dialog scanDialog(Dialog add) {
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertNotSame(add, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog add, String id, String remark) {
        ((EditText) add.findViewById(R.id.et_id)).setText(id);
        ((EditText) add.findViewById(R.id.et_name)).setText(remark);
        add.findViewById(R.id.tv_true).performClick();
    }

    /** Row i of PhotoFrameAct's list. */
    private static View row(int i) {
        return PhotoFrameAct.adapter.getView(i, null, null);
    }
}
