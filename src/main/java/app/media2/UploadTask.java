package app.media2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.evnetec.android.activities.ApplicationContext;
import com.evnetec.android.activities.FileBrowserAct;
import com.evnetec.android.activities.TobeSendAct;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;

import app.connect.ImageBucketFragment;
import app.media.ImageUtils;
import app.media.MediaItem;
import app.media.MediaState;
import app.network.FileUtils;
import app.settings.FileIntents;

import java.io.File;

/**
 * Sends every ImageUtils.pendingPaths entry to every checked target of MediaState.items. The
 * connected LAN frame gets the files on port 18888 through NetTool; every other target gets them
 * on OSS under its folder (MediaItem.getPath()). Progress goes to TobeSendAct.messageHandler
 * (1 percent, 3 refresh, 4 cloud / 5 LAN toast, 6 missing password with the target's index).
 */
public class UploadTask implements Runnable {
    // True while a send runs; screens refuse to change the send list meanwhile.
    public static boolean isUploading = false;
    // The progress dialog's text; TobeSendAct msg 1 writes "n%" into it.
    public static TextView speedView;
    private static Dialog progressDialog;
    private final String nick;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public UploadTask(String nick, final Context context) {
        this.nick = nick;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog = new Dialog(context, R.style.dialog);
                progressDialog.setContentView(R.layout.dialog_load);
                speedView = progressDialog.findViewById(R.id.tv_speed);
                speedView.setText("0%");
                ((TextView) progressDialog.findViewById(R.id.tv_loading)).setText(R.string.toast_sending);
                progressDialog.findViewById(R.id.bt_end).setVisibility(View.GONE);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    /**
     * Size as FileUtils.formatSize gives it ("0B", "12KB", "1.50MB"); with perSecond it is a
     * speed and ends in "/s". The zip dialog and PhotoCompressor pass false.
     */
    public static String formatSize(long size, boolean perSecond) {
        return FileUtils.formatSize(size) + (perSecond ? "/s" : "");
    }

    // Deletes a folder with everything in it (FileUtils.deleteDir).
    public static void deleteFile(String path) {
        FileUtils.deleteDir(new File(path));
    }

    /**
     * The name the frame files it under, as NetTool's senders build it: category-->folder-->
     * nick_file ("未分类" means no category, an empty project folder no folder part); with a
     * folder, the project intro (.TXT) is named after the folder. "&", "#" and "%" are dropped.
     */
    private String remoteName(File file) {
        String folder = TobeSendAct.filePathEdit.getText().toString();
        String name = nick + "_" + file.getName();
        if (!folder.equals("")) {
            name = folder + "-->" + (file.getName().contains(".TXT") ? folder + ".TXT" : name);
        }
        if (!TobeSendAct.category.equals("未分类")) {
            name = TobeSendAct.category + "-->" + name;
        }
        return name.replace("&", "").replace("#", "").replace("%", "");
    }

    private static void postPercent(long percent) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = percent;
        TobeSendAct.messageHandler.sendMessage(msg);
    }

    @Override
    public void run() {
        isUploading = true;
        // finally: a failed run still ends the upload state and closes the dialog.
        try {
            boolean allSent = true;
            boolean failed = false;
            for (int t = 0; t < MediaState.items.size(); t++) {
                MediaItem item = MediaState.items.get(t);
                if (!item.isChecked()) {
                    continue;
                }
                if (item.getName().equalsIgnoreCase(FileIntents.defaultValue) && NetTool.serverHost != null) {
                    TobeSendAct.messageHandler.sendEmptyMessage(5);
                    for (int i = 0; i < ImageUtils.pendingPaths.size(); i++) {
                        String path = ImageUtils.pendingPaths.get(i);
                        String type = FileBrowserAct.getMimeType(new File(path));
                        if (type.equals("image/*")) {
                            NetTool.sendPhotoFile(NetTool.serverHost, path);
                        } else if (type.equals("video/*") || type.equals("audio/*")) {
                            NetTool.sendFileStream(NetTool.serverHost, path);
                        } else {
                            // photo notes (.txt) and the project intro (.TXT)
                            NetTool.sendFileWithNick(NetTool.serverHost, path);
                        }
                    }
                    continue;
                }
                // A cloud target needs its password; without one the user is sent to edit it.
                if (item.getKey() == null || item.getKey().equals("null") || item.getKey().equals("")) {
                    Message msg = Message.obtain();
                    msg.what = 6;
                    msg.obj = t;
                    TobeSendAct.messageHandler.sendMessage(msg);
                    allSent = false;
                    continue;
                }
                TobeSendAct.messageHandler.sendEmptyMessage(4);
                for (int i = 0; i < ImageUtils.pendingPaths.size(); i++) {
                    String path = ImageUtils.pendingPaths.get(i);
                    PutObjectRequest put = new PutObjectRequest("evnetec04", item.getPath() + remoteName(new File(path)), path);
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            postPercent(100 * currentSize / totalSize);
                        }
                    });
                    try {
                        ApplicationContext.ossClient.putObject(put);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
            }
            if (failed) {
                ImageBucketFragment.messageHandler.sendEmptyMessage(10);
            } else if (allSent) {
                // msg 7 closes the send screens and clears the send list and the folder tallies.
                ImageBucketFragment.messageHandler.sendEmptyMessage(7);
            }
            TobeSendAct.messageHandler.sendEmptyMessage(3);
        } finally {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
            isUploading = false;
        }
    }
}
