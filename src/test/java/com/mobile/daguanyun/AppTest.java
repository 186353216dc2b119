package com.mobile.daguanyun;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.PrimarySetAct;
import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.connect.ImageBucketFragment;
import app.media.ImageUtils;
import app.media.MediaState;
import app.media2.UploadTask;
import app.network.LanScanner;
import app.settings.FileIntents;
import standin.FrameDevice;
import standin.OssServer;

/**
 * Base of the app's tests: the phone on Wi-Fi with address 127.0.0.1 (so the LAN is 127.0.0.x),
 * the OSS stand-in on the endpoint the app's setting names, the app's shared state fresh, and
 * helpers to start the frame stand-in and to wait for the app's worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected FrameDevice frame;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void freshPhone() throws IOException {
        app = RuntimeEnvironment.getApplication();
        NetTool.serverHost = null;
        NetTool.captureRequested = false;
        FileIntents.defaultValue = "";
        FileIntents.mimeTypes = null;
        AimsAdapter.selectedAimName = "";
        PrimarySetAct.currentId = "";
        MediaState.items.clear();
        ImageUtils.clearSelection();
        ImageBucketFragment.connectedName = "null";
        ImageBucketFragment.imageMode = 0;
        LanScanner.ipPrefix = "";
        UploadTask.isUploading = false;
        MainActivity.connecting = false;
        MainActivity.manualConnect = false;
        MainActivity.zipRunning = false;
        MainActivity.progressDialog = null;
        MainActivity.historyFiles.clear();
        MainActivity.disabledFiles.clear();
        wifi(true);
        oss();
    }

    @After
    public void stopFrame() throws IOException {
        leaveMain();
        if (frame != null) {
            frame.stop();
        }
    }

    /** Wi-Fi up with the phone at 127.0.0.1, or down. */
    protected void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(cm).setActiveNetworkInfo(info);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(on);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifiInfo).setSSID("\"home\"");
        shadowOf(wm).setConnectionInfo(wifiInfo);
    }

    /** The frame stand-in with this ID, on 127.0.0.1:54111 and :18888. */
    protected FrameDevice frame(String id) throws IOException {
        frame = FrameDevice.start(id, Files.createTempDirectory("frame").toFile());
        return frame;
    }

    /**
     * The OSS stand-in's folder, emptied. It runs once per JVM, on the port of the app's
     * oss_endpoint setting; the folder is kept in a system property since each Robolectric
     * sandbox loads this class anew.
     */
    protected File oss() throws IOException {
        String folder = System.getProperty("test.oss.folder");
        if (folder == null) {
            folder = Files.createTempDirectory("oss").toString();
            OssServer.start(Uri.parse(app.getString(R.string.oss_endpoint)).getPort(), new File(folder));
            System.setProperty("test.oss.folder", folder);
        }
        File[] old = new File(folder).listFiles();
        for (File f : old) {
            Sdcard.delete(f);
        }
        return new File(folder);
    }

    protected void ossPut(String key, String text) throws IOException {
        File file = new File(System.getProperty("test.oss.folder"), key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected String ossGet(String key) throws IOException {
        File file = new File(System.getProperty("test.oss.folder"), key);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /**
     * Saved frames as PhotoFrameAct keeps them, each "ID/remark/password/manage password"
     * ("null" for none); the first is the selected one.
     */
    protected void savedFrames(String... frames) {
        StringBuilder ids = new StringBuilder(), remarks = new StringBuilder(), selects = new StringBuilder(),
                paths = new StringBuilder(), keys = new StringBuilder(), manage = new StringBuilder();
        for (int i = 0; i < frames.length; i++) {
            String[] f = frames[i].split("/");
            ids.append(f[0]).append('、');
            remarks.append(f[1]).append('、');
            selects.append(i == 0).append('、');
            paths.append(f[0].contains("S") || !f[0].contains("V") ? "USERS/USER1/" : "USERS/MANAGE/").append(f[0]).append("/、");
            keys.append(f[2]).append('、');
            manage.append(f[3]).append('、');
        }
        prefs().edit().putString("IDs", ids.toString()).putString("IDRemarks", remarks.toString())
                .putString("IsSelect", selects.toString()).putString("IDKey", paths.toString())
                .putString("IDMima", keys.toString()).putString("IDmanageMima", manage.toString()).commit();
    }

    /** The app's own preferences file. */
    protected SharedPreferences prefs() {
        return app.getSharedPreferences("Current ID in localhost.", Context.MODE_PRIVATE);
    }

    /** MainActivity started the way SplashActivity starts it, with its photo folders loaded. */
    protected MainActivity startMain() {
        leaveMain();
        mainController = show(Robolectric.buildActivity(MainActivity.class));
        waitFor("photo folders", () -> MainActivity.progressDialog == null);
        return mainController.get();
    }

    /**
     * MainActivity started as setup() starts it, but its window shows before onResume. The pager makes
     * its pages at the first layout, which can take Robolectric seconds, and the remote's 1 s status
     * timer that onResume starts must not fire before that, as it cannot on a phone.
     */
    protected static ActivityController<MainActivity> show(ActivityController<MainActivity> main) {
        return main.create().start().postCreate(null).visible().resume().topActivityResumed(true);
    }

    /** The user leaves the app, so its remote's status chain stops before another MainActivity polls. */
    protected void leaveMain() {
        if (mainController != null) {
            mainController.pause();
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 20 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
