/*
 * Drives SplashActivity under Robolectric through its first-run consent dialog and its permission
 * prompts. Consent is kept as the boolean "privacy" in the "PROMPT" preferences. When that key is
 * absent, the dialog shows at setup. When it is set and storage is already granted, the activity
 * asks for location at start instead. The tests tell the prompts apart by request code: 2 for
 * storage after agreeing, 4 for location at start. Grants are made on the application shadow and
 * then delivered by calling onRequestPermissionsResult by hand.
 */
package com.evnetec.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

public class SplashActivityTest extends AppTest {

    /** J1: the first run asks for consent; agreeing keeps it, asks for storage and opens MainActivity after 2 s. */
    @Test
    public void agreeingOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView welcome = splash.findViewById(R.id.iv_welcome01);
        // The cast fails unless the welcome image is a BitmapDrawable, and a null bitmap fails the
        // check.
        assertNotNull(((BitmapDrawable) welcome.getDrawable()).getBitmap());
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.button1).performClick();
        // The key is read with default false, so the test fails if agreeing did not write it.
        assertTrue(app.getSharedPreferences("PROMPT", Context.MODE_PRIVATE).getBoolean("privacy", false));
        assertEquals(2, shadowOf(splash).getLastRequestedPermission().requestCode);
        // The grants come before the callback so that any permission check the activity makes
        // inside it sees them as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        splash.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{0});
        // Two seconds of main-looper time lets the delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** J1: declining closes the app and opens nothing. */
    @Test
    public void decliningClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(splash.isFinishing());
        // Three seconds passes the agree path's two-second delay, so a delayed start would show up
        // in the null check below.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** J1: with storage granted, location is asked at start; granted at the prompt, the permissions count as granted. */
    @Test
    public void locationGrantedAtThePrompt() {
        // commit() writes synchronously, so onCreate already sees consent saved.
        app.getSharedPreferences("PROMPT", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Storage is already held, so the request made at start is the location one, code 4.
        assertEquals(4, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        splash.onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0, 0});
        assertTrue(SplashActivity.permissionsGranted);
    }
}
