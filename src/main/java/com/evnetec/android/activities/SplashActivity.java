/*
 * Runs the app's start screen. It shows a down-sampled full-screen welcome image and asks once for
 * privacy consent. It then walks through storage permission and, on Android 9 and later, location
 * permission, and finally opens MainActivity after a fixed delay. Consent is stored in the
 * "PROMPT" preferences, so later launches skip the dialog. Each permission step either sends a
 * request and resumes in onRequestPermissionsResult by request code, or moves straight on. The
 * steps end in startInitThread plus goToMainDelayed, and the static permissionsGranted flag holds
 * the outcome of the latest step.
 */
package com.evnetec.android.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.daguanyun.R;

import app.connect.ImageBucketFragment;
import app.network.BitmapUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Milliseconds goToMainDelayed waits before launching MainActivity.
     */
    private final int splashDelay = 2000;

    /**
     * Display size in pixels, filled by initScreenMetrics; loadWelcomeImage divides by these
     * values, so they must be set before it runs.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Decoded welcome image; null if decoding ran out of memory, and recycled in onDestroy.
     */
    private Bitmap welcomeBitmap;

    /**
     * Static, so it outlives this activity; each permission step overwrites it, so it reflects the
     * last step reached rather than all permissions together.
     */
    public static boolean permissionsGranted;

    /**
     * The "PROMPT" preferences, whose "privacy" key records whether the consent dialog was
     * accepted; assigned in onCreate before the dialog's accept button can use it.
     */
    private SharedPreferences prefs;

    // Posts the delayed start of MainActivity; cleared when the splash is destroyed.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Must run before loadWelcomeImage, which scales the image against the screen size read
        // here.
        initScreenMetrics();
        loadWelcomeImage();
        prefs = getSharedPreferences("PROMPT", MODE_PRIVATE);
        boolean result = prefs.getBoolean("privacy", false);

        // Accepted on an earlier launch: go straight to permissions; otherwise the dialog's accept
        // button starts that chain.
        if (result) {
            checkStoragePermission();
        } else {
            showPrivacyDialog();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending MainActivity launch so it can't fire after the splash is gone.
        handler.removeCallbacksAndMessages(null);
        BitmapUtils.recycle(welcomeBitmap);
    }

    private void initScreenMetrics() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void checkStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);


        // If either is missing, both are requested together; the result comes back under code 2
        // with READ first.
        if (permission != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

        } else {
            permissionsGranted = true;
            // Location is only requested from Android 9 (API 28) on; older versions start right
            // away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                checkLocationPermission();
            } else {
                startInitThread();
                goToMainDelayed();
            }
        }
    }


    /**
     * Second storage check, run after the code 2 result. If both are now granted it continues like
     * checkStoragePermission. Otherwise it asks again for write access alone under code 3, whose
     * result leads to checkLocationPermission on any Android version.
     */
    private void checkWritePermission() {

        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission == PackageManager.PERMISSION_GRANTED && permission1 == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                checkLocationPermission();
            } else {
                startInitThread();
                goToMainDelayed();
            }
        } else {

            permissionsGranted = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);

        }

    }

    private void checkLocationPermission() {

        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permission2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);


        // Requests both when either is missing; the code 4 result only updates the flag.
        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            permissionsGranted = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
        }
        // Runs whether or not a request was just shown, so the 2 s countdown overlaps the system
        // permission dialog.
        startInitThread();
        goToMainDelayed();

    }

    private void loadWelcomeImage() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // First pass reads only the image's width and height, without allocating pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.welcome01, opt);
        opt.inTempStorage = new byte[100 * 1024];
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        int realWidth = opt.outWidth;
        int realHeigth = opt.outHeight;
        opt.inSampleSize = 1;
        // Scale down along the image's longer side only
        if (realWidth > realHeigth) {
            if (realWidth > screenWidth) {
                // Integer division rounds down: a 3000 px wide image on a 1080 px screen gives
                // 3000/1080 = 2, so the decoded width, 1500, stays at least the screen width.
                opt.inSampleSize = realWidth / screenWidth;
            }
        } else {
            if (realHeigth > screenHeight) {
                // Same for tall images: 1920 px on a 1280 px screen gives 1, so no scaling happens
                // until the image is at least twice the screen height.
                opt.inSampleSize = realHeigth / screenHeight;
            }
        }
        System.out.println(opt.inSampleSize);
        // Second pass decodes the pixels with the computed sample size.
        opt.inJustDecodeBounds = false;

        try {
            welcomeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.welcome01, opt);
        } catch (OutOfMemoryError e) {
            // On out-of-memory the view gets null and shows no image instead of the activity
            // crashing.
            welcomeBitmap = null;
        }

        ImageView welcome1 = findViewById(R.id.iv_welcome01);
        welcome1.setImageBitmap(welcomeBitmap);
    }


    private void startInitThread() {
        Thread thread = ImageBucketFragment.BucketLoader.obtain(SplashActivity.this, ImageBucketFragment.mainHandler);
        // Starts the thread that obtain returns unless it already reports RUNNABLE.
        if (thread.getState() != Thread.State.RUNNABLE) {
            thread.start();
        }
    }

    private void showPrivacyDialog() {

        // Consent dialog: its two text views open detail dialogs, and its two buttons accept or
        // quit.
        final Dialog privacyDialog = new Dialog(this, R.style.dialog);
        privacyDialog.setContentView(R.layout.dialog_privacy);
        Button privacy = privacyDialog.findViewById(R.id.button1);
        Button cancel = privacyDialog.findViewById(R.id.button2);
        TextView tv_priv1 = privacyDialog.findViewById(R.id.textView1);
        TextView tv_priv2 = privacyDialog.findViewById(R.id.textView2);
        tv_priv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detail dialog for the first text, filled with tip_priv1 and tip_priv1_1; its
                // button only closes it.
                final Dialog dialog = new Dialog(SplashActivity.this, R.style.dialog);
                dialog.setContentView(R.layout.dialog_showprivacy);
                TextView tv_priv1 = dialog.findViewById(R.id.tv_priv1);
                tv_priv1.setText(R.string.tip_priv1);
                TextView tv_priv2 = dialog.findViewById(R.id.tv_priv2);
                tv_priv2.setText(R.string.tip_priv1_1);
                Button cancel1 = dialog.findViewById(R.id.button1);
                cancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.setCancelable(true);
                dialog.show();
            }
        });

        tv_priv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same layout as the first detail dialog, filled with tip_priv2 and tip_priv2_1.
                final Dialog dialog = new Dialog(SplashActivity.this, R.style.dialog);
                dialog.setContentView(R.layout.dialog_showprivacy);
                TextView tv_priv1 = dialog.findViewById(R.id.tv_priv1);
                tv_priv1.setText(R.string.tip_priv2);
                TextView tv_priv2 = dialog.findViewById(R.id.tv_priv2);
                tv_priv2.setText(R.string.tip_priv2_1);
                Button cancel2 = dialog.findViewById(R.id.button1);
                cancel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });

                dialog.setCancelable(true);
                dialog.show();

            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next launch skips this dialog.
                prefs.edit().putBoolean("privacy", true).apply();
                checkStoragePermission();
                privacyDialog.cancel();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                privacyDialog.cancel();
                // Refusing closes the splash without starting MainActivity.
                finish();
            }
        });
        // Touches outside the dialog don't close it.
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }


    private void goToMainDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from MainActivity
                // doesn't return here.
                finish();
            }
        }, splashDelay);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Empty arrays mean the request was interrupted; startup continues as if the permissions
        // were denied. For location (code 4) checkLocationPermission has already scheduled it.
        if (permissions.length == 0 || grantResults.length == 0) {

            permissionsGranted = false;
            if (requestCode != 4) {
                startInitThread();
                goToMainDelayed();
            }

        } else {
            if (requestCode == 1) {
                // Code 1 sets the flag from a camera grant and then moves on to the storage check.
                permissionsGranted = permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                checkStoragePermission();
            } else if (requestCode == 2) {

                // Only the first entry counts, which is READ given the order used in
                // checkStoragePermission; checkWritePermission then re-reads both grants.
                permissionsGranted = permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                checkWritePermission();

            } else if (requestCode == 3) {

                // The write result sets the flag, then location is checked whatever the Android
                // version.
                permissionsGranted = permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                checkLocationPermission();

            } else if (requestCode == 4) {
                // Fine location decides the flag, beside write access as it stood before the
                // request; startup has already been scheduled by checkLocationPermission.
                int permission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                } else {
                    permissionsGranted = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                }

            }
        }


    }
}
