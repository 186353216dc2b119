package com.evnetec.android.tools;

import static app.connect.ImageBucketFragmentTest.background;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.TobeSendAct;
import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.connect.TelecontrolFragment;

public class NetToolTest extends AppTest {

    /**
     * Rule: sendCommand returns the reply's text before the first "/" (null when no frame answers); each status
     * digit sets its icon on the remote panel, a pending local order change holds until the frame reports it,
     * and an ID-only reply leaves the panel as it was.
     */
    @Test
    public void statusDigitsSetThePanel() throws Exception {
        frame("V1234");
        startMain();
        // a reply short of digits reads the missing ones as 0
        frame.digits = "2";
        status();
        assertArrayEquals(new int[]{R.drawable.stop, R.drawable.info_off, R.drawable.zoom3_icon, R.drawable.music_off,
                R.drawable.key_play, R.drawable.seq2, R.drawable.key_shunxv, R.drawable.cylogo_8}, panel());
        String[] digits = {"1010201", "2131119", "3000000"};
        int[][] panels = {
                {R.drawable.play, R.drawable.info_off, R.drawable.zoom1_icon, R.drawable.music_off, R.drawable.key_play,
                        R.drawable.sequence, R.drawable.key_shunxv, R.drawable.cylogo_1},
                {R.drawable.stop, R.drawable.info_on, R.drawable.zoom2_icon, R.drawable.music_on, R.drawable.key_pause,
                        R.drawable.rand, R.drawable.key_suiji, R.drawable.cylogo_8},
                {R.drawable.fast, R.drawable.info_off, R.drawable.zoom3_icon, R.drawable.music_off, R.drawable.key_play,
                        R.drawable.seq2, R.drawable.key_shunxv, R.drawable.cylogo_8}};
        for (int i = 0; i < digits.length; i++) {
            frame.digits = digits[i];
            assertEquals("未分类", status());
            assertArrayEquals(digits[i], panels[i], panel());
        }
        // the order key shows the next mode (2) at once; a poll still saying 0 leaves it, one saying 2 frees it
        TelecontrolFragment.randOrOrderView.performClick();
        status();
        assertEquals(R.drawable.key_mpart, panel()[6]);
        frame.digits = "3000020";
        status();
        assertFalse(TelecontrolFragment.needsRefresh);

        assertEquals("V1234", MainActivity.netTool.sendCommand("127.0.0.1", "/0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("类别：未分类", TelecontrolFragment.categoryText.getText().toString());
        assertNull(MainActivity.netTool.sendCommand("127.0.0.2", "//0\n"));
    }

    /** A photo send ends, and stays out of the history, when the frame closes without echoing the name. */
    @Test
    public void photoSendEndsWhenTheFrameClosesWithoutEcho() throws Exception {
        new NetTool(app);
        TobeSendAct.originCheckBox = new CheckBox(app);
        TobeSendAct.originCheckBox.setChecked(true);
        TobeSendAct.filePathEdit = new EditText(app);
        TobeSendAct.category = "未分类";
        File photo = File.createTempFile("photo", ".jpg");
        Thread send = new Thread(() -> NetTool.sendPhotoFile("127.0.0.1", photo.getPath()));
        send.setDaemon(true);
        try (ServerSocket server = new ServerSocket(18888, 1, InetAddress.getByName("127.0.0.1"))) {
            send.start();
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                in.readUTF();
                in.readFully(new byte[in.readInt()]);
            }
        }
        send.join(5000);
        assertFalse("still waiting for the echo", send.isAlive());
        assertFalse(MainActivity.historyFiles.contains(photo.getPath()));
    }

    /** A status poll of the frame, its reply handled. */
    private static String status() {
        String reply = MainActivity.netTool.sendCommand("127.0.0.1", "//0\n");
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private static int[] panel() {
        return new int[]{image(TelecontrolFragment.playOrPauseIcon), image(TelecontrolFragment.msgIcon),
                image(TelecontrolFragment.playModeIcon), image(TelecontrolFragment.musicIcon),
                background(TelecontrolFragment.playOrPauseView), image(TelecontrolFragment.randOrOrderIcon),
                background(TelecontrolFragment.randOrOrderView), image(TelecontrolFragment.showModeIcon)};
    }

    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
