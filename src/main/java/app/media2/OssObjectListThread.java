/*
 * Lists the objects stored under one prefix in "media-bucket" through the shared
 * ApplicationContext.ossClient, retrying a failed listing, then reports the outcome. It sets the
 * static hasObjects and finished flags and sends status messages to PhotoFrameAct's handler for
 * prefixes other than the update ones. It posts one update dialog per matching key, and all toasts
 * and dialogs are posted to the handler given at construction.
 */
package app.media2;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.evnetec.android.activities.ApplicationContext;
import com.evnetec.android.activities.PhotoFrameAct;
import com.mobile.daguanyun.R;

import app.network.AppUpdater;
import app.network.LanScanner;
import app.network.NetworkUtils;
import app.settings.ToastHelper;

import java.util.List;

public class OssObjectListThread implements Runnable {
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    private final String tag = "GetAllObjectThread";
    private String prefix;
    private final Context context;
    private final Handler handler;
    private boolean showNoUpdate = false;

    /**
     * Static and shared by every run; finished becomes true only after a listing succeeds and is
     * not reset here.
     */
    public static boolean hasObjects = false;
    public static boolean finished = false;

    public OssObjectListThread(String prefix, Context context, Handler handler,Boolean showNoUpdate) {
        this.prefix = prefix;
        this.context = context;
        this.handler = handler;
        this.showNoUpdate = showNoUpdate;
    }
    /**
     * Posting makes the toast run on the handler's thread, not on the thread executing run.
     */
    private void showToast(final int stringId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToastById(context, stringId, Toast.LENGTH_SHORT);
            }
        });
    }
    @Override
    public void run() {
        if(!NetworkUtils.isNetworkAvailable(context)){
            showToast(R.string.toast_networkException);
            return;
        }
        ListObjectsRequest listObjects = new ListObjectsRequest("media-bucket");
        // At most 1000 keys come back from this single request; no further pages are fetched.
        listObjects.setMaxKeys(1000);
        listObjects.setPrefix(prefix);
        ListObjectsResult listObjectResult = null;
        try {
            listObjectResult = ApplicationContext.ossClient.listObjects(listObjects);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int i = 0;
        // Each pass sleeps 500 ms, retries happen when i is 2 and 4, and the method returns when i
        // reaches 6. If every attempt fails, that makes three listings over about 3 s, with no
        // flag, message or toast afterwards.
        while (listObjectResult == null) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
            if (i == 6) {
                return;
            }
            if (i % 2 == 0) {
                try {
                    listObjectResult = ApplicationContext.ossClient.listObjects(listObjects);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        List<OSSObjectSummary> objectSummary = listObjectResult.getObjectSummaries();
        int count = objectSummary.size();
        hasObjects = count>0;
        finished = true;
        // For other prefixes, message 1 is sent, plus message 4 two seconds later, when objects
        // exist; otherwise message 2 is sent.
        if (PhotoFrameAct.handler != null && !prefix.equals("dgyupdate/")&&!prefix.equals("dgybeta/")) {
            if(hasObjects){
                PhotoFrameAct.handler.sendEmptyMessage(1);
                PhotoFrameAct.handler.sendEmptyMessageDelayed(4,2000);
            }else {
                PhotoFrameAct.handler.sendEmptyMessage(2);
            }
        }
        // An empty listing stops here, so the no-update toast never appears for it, even when
        // showNoUpdate is set.
        if (count >= 1) {
            boolean hasNewUpdate = false;
            for (OSSObjectSummary summary : objectSummary) {
                final String key = summary.getKey();
                // A key counts when it lies under the prefix, is not the prefix entry itself, is
                // not named DGY6.0.apk and contains no USERS.
                if (key.contains(prefix) && !LanScanner.getFileName(key).equals("DGY6.0.apk") && !key.equals(prefix)&&!key.contains("USERS")) {
                    hasNewUpdate =true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUpdater updater = new AppUpdater(context, context.getString(R.string.update_base) + key);
                            String betaVersion = "";
                            if (prefix.equals("dgybeta/")) {//如果是正式版更新，就不用传
                                // Example: key "dgybeta/app.apk" gives "app.apk", the text after
                                // the last slash.
                                betaVersion = key.substring(key.lastIndexOf("/")+1);
                            }
                            updater.showUpdateDialog(betaVersion);
                        }
                    });
                }
            }
            if(!hasNewUpdate&&showNoUpdate){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToastById(context, R.string.tv_noUpdate, Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }
}
