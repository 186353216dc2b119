package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.evnetec.android.activities.MainActivity;

import java.io.File;

public class FileIntents {
    public static Intent audioIntent(File audio) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any earlier flags, so on N and later the intent carries only the
            // read grant the receiving app needs for the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match the FileProvider declared in the app's manifest, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(MainActivity.instance, "com.mobile.daguanyun.fileProvider", audio);
        } else {
            // On older versions, NEW_TASK lets the intent be started from a context that is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(audio);
        }
        intent.setDataAndType(uri, "audio/*");
        return intent;
    }

    public static Intent videoIntent(File video) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(MainActivity.instance, "com.mobile.daguanyun.fileProvider", video);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(video);
        }
        intent.setDataAndType(uri, "video/*");
        return intent;
    }

    public static String[] mimeTypes;

    public static String defaultValue = "";
}
