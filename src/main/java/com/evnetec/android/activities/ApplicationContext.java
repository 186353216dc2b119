package com.evnetec.android.activities;

import android.app.Application;
import android.content.res.Configuration;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mobile.daguanyun.R;

import app.media.FileEntry;

import java.util.List;
import java.util.Locale;

/**
 * The application: starts Fresco, builds the OSS client from the endpoint setting and applies the
 * language kept in prefs "PROMPT".
 */
public class ApplicationContext extends Application {
    public static OSS ossClient;
    /**
     * "auto", "zh", "zh-rHK" or "en". PersonSetAct changes it; it is kept under "language".
     */
    public static String language = "auto";
    /**
     * The entries of the folder that ImageGridActivity shows.
     */
    public static List<FileEntry> currentImages;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        // The endpoint is a setting (res/values/main.xml), not an address in the code.
        String endpoint = getString(R.string.oss_endpoint);
        ClientConfiguration conf = new ClientConfiguration();
        String host = Uri.parse(endpoint).getAuthority();
        // An IP endpoint needs the host header given, or the SDK has none.
        if (Character.isDigit(host.charAt(0))) {
            conf.setIpWithHeader(host);
        }
        ossClient = new OSSClient(this, endpoint, new OSSPlainTextAKSKCredentialProvider(
                getString(R.string.oss_key_id), getString(R.string.oss_key_secret)), conf);
        language = getSharedPreferences("PROMPT", MODE_PRIVATE).getString("language", "auto");
        if (!language.equals("auto")) {
            Configuration config = getResources().getConfiguration();
            config.locale = language.equals("en") ? Locale.ENGLISH
                    : language.equals("zh") ? Locale.SIMPLIFIED_CHINESE : new Locale("zh", "HK");
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
