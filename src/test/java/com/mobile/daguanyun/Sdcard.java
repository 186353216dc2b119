package com.mobile.daguanyun;

import android.support.v4.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The phone's storage root is /mnt/sdcard, as the app's fixed paths assume (they land on the
 * host; tests run as root). Tests remove what they leave there.
 */
public final class Sdcard {
    public static final File ROOT = new File("/mnt/sdcard");

    /** Environment's external storage, and so the FileProvider root, is /mnt/sdcard with its DCIM folder. */
    public static void use() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
        forgetProviderRoot();
        new File(ROOT, "DCIM").mkdirs();
    }

    // FileProvider keeps the root it found first, for all later tests of the JVM.
    private static void forgetProviderRoot() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Deletes these files or folders, then their folders up to /mnt/sdcard once empty. */
    public static void clean(File... files) throws Exception {
        forgetProviderRoot();
        for (File f : files) {
            delete(f);
            for (File dir = f.getParentFile(); dir != null && dir.getPath().startsWith(ROOT.getPath()); dir = dir.getParentFile()) {
                dir.delete();
            }
        }
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }
}
