package com.evnetec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.daguanyun.R;

import app.adapter.FileBrowserAdapter;
import app.media.ImageUtils;
import app.settings.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Browses folders from external storage. Normal mode: FileBrowserAdapter ticks media files into
 * the send list, and bt_send goes on to TobeSendAct. "person" mode (PersonSetAct.fileSource):
 * bt_send stores the shown folder as the download folder "xiazaiweizhi".
 */
public class FileBrowserAct extends Activity {
    // Paths ticked here; ImageUtils.clearSelection empties it with the send list.
    public static List<String> selectedPaths = new ArrayList<String>();
    public static TextView selectedCountView;
    // The back button; ImageBucketFragment msg 7 clicks it to close this screen after a send.
    public static Button resetButton;
    private File currentDir;
    private TextView pathText;
    private ListView fileList;

    private static final List<String> IMAGE_TYPES = Arrays.asList("JPG", "JPEG", "BMP", "PNG", "GIF", "WEBP");
    private static final List<String> AUDIO_TYPES = Arrays.asList("MP3", "OGG", "WAV", "WMA", "M4A", "MID", "XMF", "FLAC", "TS");
    private static final List<String> VIDEO_TYPES = Arrays.asList("AVI", "WMV", "MPEG", "MP4", "MOV", "MKV", "FLV", "F4V",
            "M4V", "RMVB", "RM", "3GP", "MTS", "VOB");

    /**
     * "image/*", "audio/*" or "video/*" by the file's extension (the same lists FileBrowserAdapter
     * accepts); otherwise the system type for the extension, or the catch-all type.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf(".") + 1).toUpperCase();
        if (IMAGE_TYPES.contains(ext)) {
            return "image/*";
        }
        if (AUDIO_TYPES.contains(ext)) {
            return "audio/*";
        }
        if (VIDEO_TYPES.contains(ext)) {
            return "video/*";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null ? type : "*/*";
    }

    // Folders first, then files, each by name; in person mode folders only.
    private void showFolder(File dir) {
        currentDir = dir;
        pathText.setText(dir.getPath());
        List<File> folders = new ArrayList<File>();
        List<File> files = new ArrayList<File>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory()) {
                    folders.add(f);
                } else if (!PersonSetAct.fileSource.equals("person")) {
                    files.add(f);
                }
            }
        }
        Collections.sort(folders);
        Collections.sort(files);
        folders.addAll(files);
        final List<File> shown = folders;
        fileList.setAdapter(new FileBrowserAdapter(this, shown));
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shown.get(position).isDirectory()) {
                    showFolder(shown.get(position));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filebrowser);
        pathText = findViewById(R.id.tv_path);
        fileList = findViewById(R.id.lv_files);
        selectedCountView = findViewById(R.id.tv_selectedCount);
        selectedCountView.setText(getResources().getString(R.string.tv_hasSelected) + "(" + ImageUtils.selectedCount + ")");
        resetButton = findViewById(R.id.bt_back);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button sendButton = findViewById(R.id.bt_send);
        if (PersonSetAct.fileSource.equals("person")) {
            selectedCountView.setVisibility(View.GONE);
            sendButton.setText(R.string.fb_chooseFolder);
        } else {
            sendButton.setText(R.string.tv_nextStep);
        }
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PersonSetAct.fileSource.equals("person")) {
                    // NetTool appends file names to this folder, so it ends in "/".
                    String folder = currentDir.getPath() + "/";
                    SharedPreferences.Editor editor = getSharedPreferences("Current ID in localhost.", MODE_PRIVATE).edit();
                    editor.putString("xiazaiweizhi", folder);
                    editor.apply();
                    PersonSetAct.storagePathText.setText(folder);
                    finish();
                } else if (ImageUtils.pendingPaths.size() == 0) {
                    ToastHelper.showToastById(FileBrowserAct.this, R.string.toast_rechoose, Toast.LENGTH_LONG);
                } else {
                    startActivity(new Intent(FileBrowserAct.this, TobeSendAct.class));
                }
            }
        });
        showFolder(Environment.getExternalStorageDirectory());
    }

    // Back goes up one folder, and closes the screen at the storage root.
    @Override
    public void onBackPressed() {
        if (currentDir.equals(Environment.getExternalStorageDirectory())) {
            super.onBackPressed();
        } else {
            showFolder(currentDir.getParentFile());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetButton = null;
    }
}
