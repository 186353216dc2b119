/*
 * Runs the app's launch the way a user does and prints what its main screen's pages hold,
 * asserting nothing. start() seeds the frame's settings and a saved frame, passes the splash's
 * dialog and permission request, then builds MainActivity from the intent the splash fired. It
 * waits until the frame is connected and its status poll has arrived before printing each page.
 * print walks each page's view tree depth-first, writing visible text and list rows with one more
 * space of indent per level.
 */
package com.mobile.daguanyun;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The start (README: mvn -B test -Dtest=StartApp): the app from SplashActivity with the frame and
 * OSS stand-ins running, then what its first screens hold. Not part of the test run.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        frame("V1234");
        // The key sits under USERS/MANAGE/ because savedFrames files an ID holding "V" and no "S"
        // there, as "V1234" is.
        ossPut("USERS/MANAGE/V1234/setting.txt", String.join("\n", frame.settings) + "\n");
        // Being first, this frame is the selected one; "null" leaves both passwords unset.
        savedFrames("V1234/客厅/null/null");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Permissions are granted before the callback so the splash finds them held when it
        // checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The 0 in the results array is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        // Moves the main looper's clock on 2 s so work the splash posted runs before its next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        mainController = show(Robolectric.buildActivity(MainActivity.class, next));
        MainActivity main = mainController.get();
        waitFor("the frame to connect", () -> MainActivity.connectText.getText().toString().contains("V1234"));
        System.out.println("--- title bar: " + MainActivity.connectText.getText());
        main.switchTab(0);
        // "//0" is the command the remote's status poll sends.
        waitFor("the remote's status poll", () -> frame.commands.contains("//0"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            System.out.println("--- page " + page.getClass().getSimpleName());
            print(page.getView(), "");
        }
        System.out.println("--- the frame received: " + frame.commands);
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // Rows come from the adapter, not child views, so each one prints even if it has no view
        // laid out.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "row: " + list.getAdapter().getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
