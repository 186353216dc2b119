/*
 * Runs the photos tab: it lists the device's image folders in a grid, counts how many pending
 * upload selections fall in each folder, and manages the connection to a chosen photo frame.
 * BucketLoader runs on its own thread, fills the shared bucketList and posts the adapter to the
 * grid; refreshBuckets then recounts selections from ImageUtils.pendingPaths. connectToDevice and
 * startConnect find and probe the frame's address on MainActivity.cachedExecutor and report back
 * by sending numbered messages to messageHandler, which updates toasts, labels and saved
 * preferences. Most state is held in static fields shared with other screens, so views and dialogs
 * must exist before the messages that touch them arrive.
 */
package app.connect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.evnetec.android.activities.ApplicationContext;
import com.evnetec.android.activities.FileBrowserAct;
import com.evnetec.android.activities.ImageGridActivity;
import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.PhotoFrameAct;
import com.evnetec.android.activities.PrimarySetAct;
import com.evnetec.android.activities.TobeSendAct;
import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;

import app.adapter.BucketAdapter;
import app.media.MediaState;
import app.media.EntryList;
import app.media.ImageUtils;
import app.media.MediaItem;
import app.media2.MediaFolderLoader;
import app.media2.OssObjectListThread;
import app.media2.UploadTask;
import app.network.LanScanner;
import app.network.NetworkUtils;
import app.network.PhotoCompressor;
import app.settings.FileIntents;
import app.settings.ToastHelper;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class ImageBucketFragment extends BaseFragment {
    /**
     * bucketList is shared across threads. The loader replaces it with a new, whole list.
     */
    public static volatile List<EntryList> bucketList = new ArrayList<>();
    /**
     * Static so BucketLoader and the static handlers can reach the grid; assigned in setupViews.
     */
    public static GridView gridView;
    public static BucketAdapter bucketAdapter;
    /**
     * Title of the connected frame; the literal text "null" makes messageHandler show the raw ID
     * in the connect label instead of a title.
     */
    public static String connectedName = "null";
    /**
     * Mode set before opening ImageGridActivity: 7 from the first choose button, 8 or 3 from the
     * second, or MainActivity.autoListMode from the auto dialog.
     */
    public static int imageMode = 0;
    /**
     * 1 shows ImageGridActivity's entries as plain file rows; 0 as photos.
     */
    public static int displayMode = 0;
    /**
     * Index of the bucket last opened; refreshBuckets resets it to 0.
     */
    public static int selectedPosition;
    /**
     * Cleared by startLoader whether or not a new load was started.
     */
    public static boolean pendingReload;
    public static TextView cloudHintView;
    public static LinearLayout hintLayout;
    /**
     * Views of the zip dialog, bound by showZipDialog; messages 17 and 18 write into them, so they
     * can be used only after that dialog has been built.
     */
    public static TextView countView, sumSizeView, beforeSizeView, laterSizeView, zipSizeView, cancelView;
    public static boolean zipCancelled;
    public static Dialog connectDialog;
    public static AimsAdapter aimsAdapter;
    /**
     * Passed to BucketLoader and OssObjectListThread so their results are posted back through it.
     */
    public static Handler mainHandler = new Handler();
    /**
     * Counts and sizes shown by messages 17 and 18; laterBytes and zipBytes are formatted with
     * UploadTask.formatSize, the others are printed as they are.
     */
    public static int fileCount = 0, totalSize = 0;
    public static long laterBytes = 0, zipBytes = 0;
    public static String beforeSize = "0";
    /**
     * Path of the photo being taken; static so onActivityResult can still read it after the camera
     * returns.
     */
    private static String pendingPath = "";
    NetTool netTool;
    /**
     * Value of ImageUtils.selectedCount when setupViews ran; the back key removes selections at or
     * above this index.
     */
    private int baseCount;
    private Placeholder placeholder;
    private View rootView;
    private List<Object> items;
    /**
     * Makes a nested refreshBuckets call return at once.
     */
    private static boolean updatingBuckets;
    /**
     * Static so refreshBuckets can relabel chooseButton2.
     */
    private static Button chooseButton1, chooseButton2;

    /**
     * Connects to the selected frame in one of three ways. Names containing VIP or TVAC are
     * accepted without a network probe. With a known PrimarySetAct.currentId, that address is
     * probed on the executor. Otherwise, unless a host is already set for the same name,
     * connectToDevice looks the address up. connectToDevice only calls back here when currentId is
     * non-empty, which takes the probing branch, so the two methods do not call each other in a
     * loop.
     */
    public static void startConnect() {
        if (AimsAdapter.selectedAimName.contains("VIP") || AimsAdapter.selectedAimName.contains("TVAC")) {
            FileIntents.defaultValue = AimsAdapter.selectedAimName;
            ImageBucketFragment.messageHandler.sendEmptyMessage(1);
            return;
        }
        final NetTool netTool = new NetTool(activity);
        if (!PrimarySetAct.currentId.equals("")) {
            MainActivity.cachedExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String content = netTool.sendCommand(PrimarySetAct.currentId, "/0");
                    // A probe succeeds only with a non-null reply and NetTool.currentCategory
                    // equal to the selected name, ignoring case.
                    if (content != null && NetTool.currentCategory.equalsIgnoreCase(AimsAdapter.selectedAimName)) {
                        NetTool.serverHost = PrimarySetAct.currentId;
                        FileIntents.defaultValue = AimsAdapter.selectedAimName;
                        // The working address is remembered under the frame name; the preference
                        // is written only when it differs from the stored one.
                        SharedPreferences settings = MainActivity.instance.getSharedPreferences("Current ID in localhost.", Context.MODE_PRIVATE);
                        String name = settings.getString(AimsAdapter.selectedAimName, "");
                        if (!name.equals(PrimarySetAct.currentId)) {
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString(AimsAdapter.selectedAimName, PrimarySetAct.currentId);
                            editor.apply();
                        }
                        // Message 1 updates the connected state on the handler's thread.
                        ImageBucketFragment.messageHandler.sendEmptyMessage(1);

                        // Upload the changed frame settings to the cloud
                        if (PhotoFrameAct.settingsChanged && NetTool.serverHost != null && !NetTool.serverHost.equals("")) {
                            netTool.fetchListItems(NetTool.serverHost, "下载设置\n");
                            StringBuilder downloadSet = new StringBuilder();
                            // Each settings entry goes on its own line, e.g. entries a and b give
                            // "a\nb\n".
                            for (int i = 0; i < FileIntents.mimeTypes.length; i++) {
                                downloadSet.append(FileIntents.mimeTypes[i]).append("\n");
                            }
                            byte[] byteSet = downloadSet.toString().getBytes();
                            // Stored in the fixed bucket under the user directory and the
                            // upper-cased frame name, e.g. USERS/USER1/ABC12/setting.txt for the
                            // name abc12.
                            PutObjectRequest put = new PutObjectRequest("evnetec04", MainActivity.userDirectory + AimsAdapter.selectedAimName.toUpperCase() + "/setting.txt", byteSet);
                            ObjectMetadata metadata = new ObjectMetadata();
                            metadata.setContentType("txt");
                            // The Base64 MD5 of the body lets the storage service check that the
                            // bytes arrived unchanged.
                            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(byteSet));
                            put.setMetadata(metadata);
                            // An exception from putObject is only logged; settingsChanged is
                            // cleared below whether or not the upload succeeded.
                            try {
                                ApplicationContext.ossClient.putObject(put);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            PhotoFrameAct.settingsChanged = false;
                        }
                    } else {
                        // When an ID was already chosen, a failed probe returns without a message
                        // and leaves NetTool.serverHost as it was.
                        if (!FileIntents.defaultValue.equals("")) {
                            return;
                        }
                        // Message 9 reports the failed lookup, and the host is cleared so later
                        // checks see no connection.
                        ImageBucketFragment.messageHandler.sendEmptyMessage(9);
                        NetTool.serverHost = null;
                        FileIntents.defaultValue = AimsAdapter.selectedAimName;
                    }
                }
            });
        } else {
            // A host is already set for this same name, so only the connected state is refreshed.
            if (NetTool.serverHost != null && FileIntents.defaultValue.equals(AimsAdapter.selectedAimName)) {
                ImageBucketFragment.messageHandler.sendEmptyMessage(1);
                return;
            }
            NetTool.serverHost = null;
            // Looks up the address from the frame's downloaded settings and probes it.
            connectToDevice(activity);
            // Five seconds later, if no host has been found, the share button is switched to the
            // gray frame background.
            ImageBucketFragment.messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetTool.serverHost == null) {
                        MainActivity.shareButton.setBackgroundResource(R.drawable.frame_gray);
                    }
                }
            }, 5000);
        }
    }

    /**
     * Picks the cloud directory from the ID and lists its objects on the executor, with results
     * posted to mainHandler. Example: "V100" goes to USERS/MANAGE/, while "VS10" (contains S) and
     * "A10" (no V) both go to USERS/USER1/.
     */
    public static void startListing(String id) {
        if (id.contains("S") || !id.contains("V")) {
            MainActivity.userDirectory = "USERS/USER1/";
        } else {
            MainActivity.userDirectory = "USERS/MANAGE/";
        }
        MainActivity.cachedExecutor.execute(new OssObjectListThread(MainActivity.userDirectory + id + "/", activity, mainHandler, false));
    }

    /**
     * Returns the current Wi-Fi SSID, or the no-connection text when Wi-Fi is off; message 1 uses
     * the result as the preferences key for the connected IDs.
     */
    public static String getWifiName() {
        String ssid;
        if (NetworkUtils.isWifiConnected(activity)) {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Throws at once if the system returns no WifiManager.
            Objects.requireNonNull(wifiManager);
            ssid = wifiManager.getConnectionInfo().getSSID();
        } else {
            ssid = activity.getResources().getString(R.string.tv_noConnect);
        }
        return ssid;
    }

    private void initState() {
        items = new ArrayList<>();
        placeholder = new Placeholder();
    }

    /**
     * Builds the grid and the button handlers, then starts or reattaches the folder loader. A
     * progress dialog, shared through MainActivity.progressDialog so only one exists at a time,
     * stays up until the loader posts its result or the back key dismisses it.
     */
    private void setupViews() {
        if (MainActivity.progressDialog == null) {
            MainActivity.progressDialog = ProgressDialog.show(activity, null, "", true, true);
        }
        // Snapshot for the back key: selections added after this point are dropped when back is
        // pressed.
        baseCount = ImageUtils.selectedCount;
        gridView = rootView.findViewById(R.id.gridview);
        bucketAdapter = new BucketAdapter(bucketList, activity);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks at positions outside the current bucketList, which the loader can
                // replace with a list of another size.
                if (position >= 0 && position < bucketList.size()) {
                    if (MainActivity.progressDialog == null) {
                        MainActivity.progressDialog = ProgressDialog.show(activity, null, "", true, true);
                    }
                    Intent intent = new Intent(activity, ImageGridActivity.class);
                    // The bucket's entries are handed over through
                    // ApplicationContext.currentImages, not through the intent.
                    ApplicationContext.currentImages = bucketList.get(position).getEntries();
                    selectedPosition = position;
                    startActivity(intent);
                }
            }
        });

        // A live loader (running or waiting) only needs the adapter attached. Otherwise the loader
        // is started, and obtain hands back a fresh one after the old thread has terminated.
        Thread thread = BucketLoader.obtain(activity, mainHandler);
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        } else {
            gridView.setAdapter(bucketAdapter);
        }
        chooseButton1 = rootView.findViewById(R.id.bt_choose1);
        chooseButton2 = rootView.findViewById(R.id.bt_choose2);

        chooseButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.progressDialog == null) {
                    MainActivity.progressDialog = ProgressDialog.show(activity, null, "", true, true);
                }
                // Mode 7 opens bucket 0, the first bucket after sorting.
                imageMode = 7;
                Intent intent = new Intent(activity, ImageGridActivity.class);
                // Needs a non-empty bucketList; bucket 0 is also the bucket whose count
                // refreshBuckets raises for every matched selection.
                ApplicationContext.currentImages = bucketList.get(0).getEntries();
                selectedPosition = 0;
                startActivity(intent);
            }
        });
        chooseButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.progressDialog == null) {
                    MainActivity.progressDialog = ProgressDialog.show(activity, null, "", true, true);
                }
                int selectedCount = ImageUtils.pendingPaths.size();
                // Mode 8 when any selection is pending, e.g. 3 selected gives 8; none gives 3.
                imageMode = selectedCount > 0 ? 8 : 3;
                Intent intent = new Intent(activity, ImageGridActivity.class);
                ApplicationContext.currentImages = bucketList.get(0).getEntries();
                selectedPosition = 0;
                startActivity(intent);
            }
        });
        cloudHintView = rootView.findViewById(R.id.tv_cloudhint);
        hintLayout = rootView.findViewById(R.id.ll_hint1);
        // While a zip is running, the hint is switched to the zip text, as message 20 does.
        if (MainActivity.zipRunning) {
            hintLayout.setVisibility(View.GONE);
            cloudHintView.setText(R.string.tv_zipfilehint);
        }
    }

    /**
     * Builds and shows the frame picker. With no saved frames it offers only the add button;
     * otherwise it hides that button, checks each item whose name appears in the connect label,
     * and the last such item becomes AimsAdapter.selectedAimName.
     */
    public static void showConnectDialog(final Context context) {
        connectDialog = new Dialog(context, R.style.dialog);
        connectDialog.setContentView(R.layout.dialog_lianjie);
        ListView listView = connectDialog.findViewById(R.id.lv_IDs);
        aimsAdapter = new AimsAdapter(context);
        TextView textView = connectDialog.findViewById(R.id.textView1);
        ImageButton addButton = connectDialog.findViewById(R.id.iv_add);
        if (MediaState.items.size() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.GONE);
            for (int i = 0; i < MediaState.items.size(); i++) {
                // Matched as a substring of the label, e.g. the label "Home(ABC12)" contains the
                // name ABC12.
                if (MainActivity.connectText.getText().toString().contains(MediaState.items.get(i).getName())) {
                    MediaState.items.get(i).setChecked(true);
                    AimsAdapter.selectedAimName = MediaState.items.get(i).getName();
                } else {
                    MediaState.items.get(i).setChecked(false);
                }
            }
        }
        listView.setAdapter(aimsAdapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add dialog is given the current number of saved frames.
                PhotoFrameAct.showAddDialog(MediaState.items.size(), context);
            }
        });
        if (MediaState.items.size() == 0) {
            addButton.setBackgroundResource(R.drawable.iv_tianjia1);
        }
        TextView curWifi = connectDialog.findViewById(R.id.tv_curWifi);
        curWifi.setText(getWifiName());
        TextView curIP = connectDialog.findViewById(R.id.tv_curIP);
        curIP.setText(NetworkUtils.getLocalIp());
        TextView trueButton = connectDialog.findViewById(R.id.tv_true);
        trueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm forgets the previous address, host and connected name and clears
                // connecting so connectToDevice's guard does not block; with currentId empty,
                // startConnect then goes on to connectToDevice unless the name contains VIP or
                // TVAC.
                PrimarySetAct.currentId = "";
                NetTool.serverHost = null;
                FileIntents.defaultValue = "";
                MainActivity.manualConnect = true;
                MainActivity.connecting = false;
                startConnect();
                connectDialog.cancel();
            }
        });
        TextView cancelView = connectDialog.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectDialog.cancel();
                PhotoFrameAct.dialogShowing = false;
            }
        });
        // Set before the dialog shows; only the cancel view resets it.
        PhotoFrameAct.dialogShowing = true;
        connectDialog.show();
    }

    /**
     * Starts a folder reload only when obtain returns an unstarted thread, meaning no load is
     * running; MediaFolderLoader.loaded is cleared just before that start.
     */
    public static void startLoader() {
        Thread thread = BucketLoader.obtain(activity, mainHandler);
        if (thread.getState() == Thread.State.NEW) {
            MediaFolderLoader.loaded = false;
            thread.start();
        }
        pendingReload = false;
    }

    /**
     * Builds the zip progress dialog and binds its views to the static fields that messages 17 and
     * 18 update. Cancelling sets zipCancelled and clears the whole selection.
     */
    public static void showZipDialog() {
        final Dialog zipDialog = new Dialog(activity, R.style.dialog);
        zipDialog.setContentView(R.layout.pop_zip);
        countView = zipDialog.findViewById(R.id.tv_count);
        sumSizeView = zipDialog.findViewById(R.id.tv_sumsize);
        beforeSizeView = zipDialog.findViewById(R.id.tv_beforesize);
        laterSizeView = zipDialog.findViewById(R.id.tv_latersize);
        zipSizeView = zipDialog.findViewById(R.id.tv_zipsize);
        cancelView = zipDialog.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zipCancelled = true;
                zipDialog.cancel();
                ImageUtils.clearSelection();
            }
        });
        // A touch outside does not close it, so it stays up while compression runs.
        zipDialog.setCanceledOnTouchOutside(false);
        zipDialog.show();
    }

    /**
     * Finds and probes the frame's address for AimsAdapter.selectedAimName. The connecting flag
     * keeps a second call from starting while one is in progress, and the background task clears
     * it on its normal exits. The address and the other checks come from FileIntents.mimeTypes,
     * whose entries are read by fixed index.
     */
    public static void connectToDevice(final Context context) {
        // A null ID is treated as none, so the equals checks below can run.
        if (PrimarySetAct.currentId == null) {
            PrimarySetAct.currentId = "";
        }
        // Same directory rule as startListing: S in the name or no V gives USERS/USER1/, otherwise
        // USERS/MANAGE/.
        if (AimsAdapter.selectedAimName.contains("S") || !AimsAdapter.selectedAimName.contains("V")) {
            MainActivity.userDirectory = "USERS/USER1/";
        } else {
            MainActivity.userDirectory = "USERS/MANAGE/";
        }

        // Empty, VIP and TVAC names are not probed here, and a call made while connecting is set
        // returns at once.
        if (AimsAdapter.selectedAimName == null || AimsAdapter.selectedAimName.equals("") || AimsAdapter.selectedAimName.contains("VIP") || AimsAdapter.selectedAimName.contains("TVAC") || MainActivity.connecting) {
            return;
        }
        MainActivity.connecting = true;
        // With Wi-Fi and a known address, startConnect probes it; otherwise message 2 puts the
        // frame's name in the connect label and the address remembered for this name is loaded.
        if (NetworkUtils.isWifiConnected(context) && !PrimarySetAct.currentId.equals("")) {
            startConnect();
        } else {
            ImageBucketFragment.messageHandler.sendEmptyMessage(2);
            if (PrimarySetAct.currentId.equals("") && !AimsAdapter.selectedAimName.equals("")) {
                SharedPreferences settings = activity.getSharedPreferences("Current ID in localhost.", Context.MODE_PRIVATE);
                PrimarySetAct.currentId = settings.getString(AimsAdapter.selectedAimName, "");
            }
        }
        MainActivity.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // No network: messages 3 and then 2 are queued, in that order, and the attempt
                // ends.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    MainActivity.connecting = false;
                    ImageBucketFragment.messageHandler.sendEmptyMessage(3);
                    ImageBucketFragment.messageHandler.sendEmptyMessage(2);
                    return;
                }
                // A host set in the meantime, for example by startConnect's probe, counts as
                // connected.
                if (NetTool.serverHost != null && !NetTool.serverHost.equals("")) {
                    MainActivity.connecting = false;
                    ImageBucketFragment.messageHandler.sendEmptyMessage(1);
                    return;
                }

                try {
                    // Settings are downloaded for the selected name; the checks below read
                    // FileIntents.mimeTypes afterwards.
                    NetTool.downloadSettings(AimsAdapter.selectedAimName);
                    MediaItem curID = null;
                    // Finds the saved item with exactly this name; if none matches, requireNonNull
                    // below throws and the catch ends the attempt.
                    for (int i = 0; i < MediaState.items.size(); i++) {
                        if (MediaState.items.get(i).getName().equals(AimsAdapter.selectedAimName)) {
                            curID = MediaState.items.get(i);
                            break;
                        }
                    }
                    new StringBuilder().append("SpinnerAct.ss=").append(Arrays.toString(FileIntents.mimeTypes)).append("curID=")
                            .append(AimsAdapter.selectedAimName);
                    // No settings at all: message 9 reports the failure.
                    if (FileIntents.mimeTypes == null) {
                        MainActivity.connecting = false;
                        ImageBucketFragment.messageHandler.sendEmptyMessage(9);
                        return;
                    }
                    new StringBuilder().append("SpinnerAct.ss[55]=").append(FileIntents.mimeTypes[55])
                            .append("Objects.requireNonNull(currID).getIDmanageMima()=")
                            .append(Objects.requireNonNull(curID).getExtra());
                    // When there are more than 56 entries and entry 55 is set (not the text
                    // "null"), it must equal the item's extra value ignoring case; otherwise
                    // message 6 and the password dialog, shown on the handler's thread, end the
                    // attempt.
                    if (FileIntents.mimeTypes.length > 56 && !FileIntents.mimeTypes[55].equals("null") && !FileIntents.mimeTypes[55].equalsIgnoreCase(curID.getExtra())) {
                        ImageBucketFragment.messageHandler.sendEmptyMessage(6);
                        final MediaItem item = curID;
                        ImageBucketFragment.messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.showPasswordDialog(context, item);
                            }
                        });
                        MainActivity.connecting = false;
                        return;
                    }
                    // Entry 119 containing "4k" in any case, with more than 120 entries, turns on
                    // 4K support; nothing here turns it off again.
                    if (FileIntents.mimeTypes.length > 120 && FileIntents.mimeTypes[119].toLowerCase().contains("4k")) {
                        MainActivity.supports4k = true;
                    }
                    SharedPreferences settings = MainActivity.instance.getSharedPreferences("Current ID in localhost.", Context.MODE_PRIVATE);
                    String name = settings.getString(AimsAdapter.selectedAimName, "");
                    // Entry 35, the address used below, is remembered under the frame name when it
                    // is non-empty and differs from the stored one.
                    if (FileIntents.mimeTypes.length > 56 && !FileIntents.mimeTypes[35].equals("") && !FileIntents.mimeTypes[35].equals(name)) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(AimsAdapter.selectedAimName, FileIntents.mimeTypes[35]);
                        editor.apply();
                    }
                } catch (Exception e) {
                    // Any exception in the steps above ends the attempt with connecting cleared
                    // and no message.
                    MainActivity.connecting = false;
                    e.printStackTrace();
                    return;
                }
                try {
                    // Flag settings whose timestamp is more than 30 minutes old
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    ParsePosition pos = new ParsePosition(0);
                    // Entry 52 holds the timestamp; parse with a ParsePosition returns null on
                    // text it cannot read, so getTime throws and settingsOutdated keeps its old
                    // value.
                    Date strtodate = formatter.parse(FileIntents.mimeTypes[52], pos);
                    long elapsed = System.currentTimeMillis() - strtodate.getTime();
                    // Example: a stamp 40 minutes old gives 2,400,000 ms, which is over 1,800,000,
                    // so settingsOutdated becomes true.
                    MainActivity.settingsOutdated = elapsed > 1800000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new StringBuilder().append("连接SpinnerAct.ss[35]=").append(FileIntents.mimeTypes[35]).append("=ID=")
                        .append(FileIntents.mimeTypes.length > 124 ? FileIntents.mimeTypes[124] : null);
                try {
                    // Entry 35 holds the frame's address; only an address containing
                    // LanScanner.ipPrefix is probed, any other gives message 9.
                    if (FileIntents.mimeTypes[35] != null && !FileIntents.mimeTypes[35].equals("")) {
                        if (FileIntents.mimeTypes[35].contains(LanScanner.ipPrefix)) {
                            String content = MainActivity.netTool.sendCommand(FileIntents.mimeTypes[35], "/0");
                            // Success needs a reply, more than 125 entries and
                            // NetTool.currentCategory equal to entry 124 ignoring case; a success
                            // also clears settingsOutdated, which message 9 would otherwise
                            // report.
                            if (content != null && FileIntents.mimeTypes.length > 125 && FileIntents.mimeTypes[124] != null && NetTool.currentCategory.equalsIgnoreCase(FileIntents.mimeTypes[124])) {
                                NetTool.serverHost = FileIntents.mimeTypes[35];
                                FileIntents.defaultValue = AimsAdapter.selectedAimName;
                                ImageBucketFragment.messageHandler.sendEmptyMessage(1);
                                MainActivity.settingsOutdated = false;
                            } else {
                                NetTool.serverHost = null;
                                ImageBucketFragment.messageHandler.sendEmptyMessage(9);
                            }
                        } else {
                            ImageBucketFragment.messageHandler.sendEmptyMessage(9);
                        }
                    } else if (PrimarySetAct.currentId.equals("") && !AimsAdapter.selectedAimName.equals("")) {
                        // No address in the settings: the ID remembered for this name is loaded
                        // into PrimarySetAct.currentId.
                        SharedPreferences settings = activity.getSharedPreferences("Current ID in localhost.", Context.MODE_PRIVATE);
                        PrimarySetAct.currentId = settings.getString(AimsAdapter.selectedAimName, "");
                        connectToDevice(activity);
                    } else if (NetTool.serverHost == null) {
                        // Nothing found and no host set: message 3.
                        ImageBucketFragment.messageHandler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared at the end so a later call can connect again.
                MainActivity.connecting = false;
            }
        });
    }

    /**
     * Performs the UI side of connection, upload and zip events, keyed by msg.what. Background
     * code only sends codes, so the view changes, toasts and preference writes for them happen
     * here. Some cases need their views already built: 17 and 18 need showZipDialog, 20 needs
     * setupViews and 7 needs bucketAdapter.
     */
    public static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MediaItem currID;
            switch (msg.what) {
                // Connected: the item named FileIntents.defaultValue is looked up ignoring case,
                // and the last match wins.
                case 1:
                    // currentId is cleared on connect, so the next startConnect takes the branch
                    // that checks the current host.
                    PrimarySetAct.currentId = "";
                    currID = null;
                    for (int i = 0; i < MediaState.items.size(); i++) {
                        if (MediaState.items.get(i).getName().equalsIgnoreCase(FileIntents.defaultValue)) {
                            currID = MediaState.items.get(i);
                        }
                    }
                    // A name missing from the saved items shows the not-found toast, unless there
                    // are no items at all.
                    if (currID == null) {
                        if (MediaState.items.size() > 0) {
                            ToastHelper.showToastById(activity, R.string.toast_nofound, 1);
                        }
                    } else {
                        if (PhotoFrameAct.adapter != null) {
                            PhotoFrameAct.adapter.notifyDataSetChanged();
                        }
                        if (MainActivity.manualConnect) {
                            ToastHelper.showToastById(activity, R.string.toast_connectSuc, 1);
                        }
                        MainActivity.connectLayout.setBackgroundResource(R.drawable.lianjie3);
                        MainActivity.shareButton.setBackgroundResource(R.drawable.bt_fenxiang);
                        connectedName = currID.getTitle();
                        SharedPreferences usersSpfs = activity.getSharedPreferences("Current ID in localhost.", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = usersSpfs.edit();
                        String ID = FileIntents.defaultValue;
                        // Connected IDs are one string of "_"-prefixed entries, and a reconnected
                        // ID moves to the end, e.g. "_V12_V123" with V12 becomes "_V123_V12".
                        if (MainActivity.connectedIds.contains(ID)) {
                            ID = "_" + FileIntents.defaultValue;
                            // Only the whole entry goes: "_V12" is not cut out of "_V123".
                            MainActivity.connectedIds = MainActivity.connectedIds.replaceAll(Pattern.quote(ID) + "(?=_|$)", "");
                        }
                        MainActivity.connectedIds = MainActivity.connectedIds + "_" + FileIntents.defaultValue;
                        // Saved under the Wi-Fi name, so each network keeps its own list.
                        editor.putString(getWifiName(), MainActivity.connectedIds);
                        String title = connectedName + "(" + FileIntents.defaultValue + ")";
                        // With no title, the stored frame name is the item's name; otherwise it is
                        // "title(ID)".
                        if (connectedName.equals("null")) {
                            editor.putString("USER_FRAME_NAME", currID.getName());
                        } else {
                            editor.putString("USER_FRAME_NAME", title);
                        }
                        editor.apply();
                        if (!connectedName.equals("null")) {
                            MainActivity.connectText.setText(title);
                        } else {
                            connectedName = currID.getName();
                            MainActivity.connectText.setText(FileIntents.defaultValue);
                        }
                        if (TelecontrolFragment.blackView != null) {
                            TelecontrolFragment.blackView.setVisibility(View.INVISIBLE);
                        }
                        // manualConnect is reset here, so the success toast shows once per manual
                        // attempt.
                        MainActivity.manualConnect = false;
                    }
                    break;
                case 3:
                    ToastHelper.showToastById(activity, R.string.toast_writeIP, 1);
                    break;
                case 5:
                    ToastHelper.showToastById(activity, R.string.toast_mismatch, 1);
                    break;
                case 2:
                    // Names longer than 5 characters are cut to their tail: the last 6 when they
                    // contain S or K, else the last 5. Example: "ABCS12345" becomes "S12345" and
                    // "ABC12345" becomes "12345".
                    if (AimsAdapter.selectedAimName.length() > 5) {
                        if (AimsAdapter.selectedAimName.contains("S") || AimsAdapter.selectedAimName.contains("K")) {
                            AimsAdapter.selectedAimName = AimsAdapter.selectedAimName.substring(AimsAdapter.selectedAimName.length() - 6);
                        } else {
                            AimsAdapter.selectedAimName = AimsAdapter.selectedAimName.substring(AimsAdapter.selectedAimName.length() - 5);
                        }
                    }
                    currID = null;
                    // Matches on the name ignoring case or on the exact title; the last match
                    // wins.
                    for (int i = 0; i < MediaState.items.size(); i++) {
                        if (MediaState.items.get(i).getName().equalsIgnoreCase(AimsAdapter.selectedAimName)
                                || MediaState.items.get(i).getTitle().equals(AimsAdapter.selectedAimName)) {
                            currID = MediaState.items.get(i);
                        }
                    }
                    if (currID == null) {
                        if (MediaState.items.size() > 0) {
                            ToastHelper.showToastById(activity, R.string.toast_nofound, 1);
                        }
                    } else {
                        if (MainActivity.manualConnect) {
                            if (NetworkUtils.isWifiConnected(activity)) {
                                ToastHelper.showToastById(activity, R.string.toast_connect, 0);
                            } else {
                                ToastHelper.showToastById(activity, R.string.toast_connect1, 0);
                            }
                        }
                        MainActivity.connectLayout.setBackgroundResource(R.drawable.lianjie1);
                        connectedName = currID.getTitle();
                        String title = connectedName + "(" + AimsAdapter.selectedAimName + ")";
                        if (!connectedName.equals("null")) {
                            MainActivity.connectText.setText(title);
                        } else {
                            connectedName = AimsAdapter.selectedAimName;
                            MainActivity.connectText.setText(AimsAdapter.selectedAimName);
                        }
                        // The settings list is refreshed only once it exists.
                        if (SettingsFragment.itemList != null) {
                            SettingsFragment.refreshHeaderAdapter();
                        }
                    }
                    break;
                case 6:
                    ToastHelper.showToastById(activity, R.string.toast_noMima, 1);
                    break;
                case 12:
                    ToastHelper.showToastById(activity, R.string.toast_noMima2, 1);
                    break;
                case 4:
                    Intent intent = new Intent(activity, PrimarySetAct.class);
                    activity.startActivity(intent);
                    break;
                case 9:
                    // No failure toast while a host is set.
                    if (NetTool.serverHost != null) {
                        return;
                    }
                    // An outdated-settings flag selects the other message and is reset so it shows
                    // only once.
                    if (MainActivity.settingsOutdated) {
                        MainActivity.settingsOutdated = false;
                        ToastHelper.showToastById(activity, R.string.toast_checkIP2, 1);
                    } else {
                        ToastHelper.showToastById(activity, R.string.toast_checkIP, 0);
                    }
                    break;
                case 15:
                    ToastHelper.showToastById(activity, R.string.toast_checkIP1, 1);
                    break;
                case 16:
                    // The upload starts off the main thread and only if none is already running.
                    MainActivity.cachedExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!UploadTask.isUploading) {
                                MainActivity.startUpload();
                            }
                        }
                    });
                    break;
                case 8:
                    ToastHelper.showToastById(activity, R.string.toast_tryTest, 0);
                    break;
                case 7:
                    // Backs out of the send, browse and grid screens that are open, then clears
                    // all selections and bucket counts and refreshes the grid.
                    if (TobeSendAct.backButton != null) {
                        TobeSendAct.backButton.performClick();
                    }
                    if (FileBrowserAct.resetButton != null) {
                        FileBrowserAct.resetButton.performClick();
                    }
                    if (ImageGridActivity.backButton != null) {
                        ImageGridActivity.backButton.performClick();
                    }
                    ImageUtils.clearSelection();
                    for (int i = 0; i < bucketList.size(); i++) {
                        bucketList.get(i).selectedIndex = 0;
                    }
                    bucketAdapter.notifyDataSetChanged();
                    if (MainActivity.instance != null) {
                        MainActivity.refreshSelection();
                    }
                    break;
                case 13:
                    ToastHelper.showToastById(activity, R.string.toast_connect1, 0);
                    break;
                case 14:
                    ToastHelper.showToastById(activity, R.string.toast_justPhoto, 0);
                    break;
                case 10:
                    ToastHelper.showToastById(activity, R.string.toast_upfail, 0);
                    break;
                case 11:
                    ToastHelper.showToastById(activity, R.string.tv_noSelect, 0);
                    break;
                case 17:
                    // Full progress update; message 18 is the final one and turns the cancel view
                    // into a finish button.
                    sumSizeView.setText(String.valueOf(totalSize));
                    countView.setText(String.valueOf(fileCount));
                    beforeSizeView.setText(String.valueOf(beforeSize));
                    laterSizeView.setText(UploadTask.formatSize(laterBytes, false));
                    zipSizeView.setText(UploadTask.formatSize(zipBytes, false));
                    break;
                case 18:
                    countView.setText(String.valueOf(fileCount));
                    beforeSizeView.setText(String.valueOf(beforeSize));
                    zipSizeView.setText(UploadTask.formatSize(zipBytes, false));
                    cancelView.setText(R.string.tv_finish);
                    break;
                case 19:
                    // The dialog is built first, so its views are bound before compression starts
                    // on the executor.
                    showZipDialog();
                    MainActivity.cachedExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            PhotoCompressor.compressImages();
                        }
                    });
                    break;
                case 20:
                    cloudHintView.setText(R.string.tv_zipfilehint);
                    hintLayout.setVisibility(View.GONE);
                    break;
                case 21:
                    // ImageGridActivity.gridAdapter must already be set when this message arrives.
                    ImageGridActivity.gridAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Back key handler: a back press first dismisses a showing progress dialog; otherwise it drops
     * the selections made since setupViews. Returning false lets the back event continue to the
     * activity.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (MainActivity.progressDialog != null) {
                    MainActivity.progressDialog.dismiss();
                    MainActivity.progressDialog = null;
                    return false;
                }
                // Drop the images selected since this screen was opened
                try {
                    // Runs downward, so removing one index does not shift the ones still to go.
                    // Example: baseCount 2 and selectedCount 5 remove 4, 3, then 2.
                    for (int i = ImageUtils.selectedCount - 1; i >= baseCount; i--) {
                        ImageUtils.removeAt(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    };

    class Placeholder {

    }

    /**
     * Recomputes per-bucket selection counts from ImageUtils.pendingPaths and relabels
     * chooseButton2. Each path counts once in the bucket whose folderName equals its parent
     * directory's name and once in bucket 0. Example: "/sdcard/DCIM/Camera/a.jpg" has the folder
     * name "Camera".
     */
    public static void refreshBuckets() {
        if (updatingBuckets) {
            return;
        }
        updatingBuckets = true;
        if (bucketAdapter == null) {
            new StringBuilder().append("adapter == ").append((Object) null);
        } else {
            int selectedCount = ImageUtils.pendingPaths.size();
            for (int i = 0; i < bucketList.size(); i++) {
                bucketList.get(i).selectedIndex = 0;
            }
            if (selectedCount > 0) {
                for (int i = 0; i < ImageUtils.pendingPaths.size(); i++) {
                    String imgPath = ImageUtils.pendingPaths.get(i);
                    // Each path must contain "/"; the folder name is the segment before the last
                    // one.
                    String tempfolder = imgPath.substring(0, imgPath.lastIndexOf("/"));
                    String folderName = tempfolder.substring(tempfolder.lastIndexOf("/") + 1);
                    // Buckets 0 to 2 are not matched by folder name, and a path with no matching
                    // bucket adds nothing, not even to bucket 0.
                    for (int j = 3; j < bucketList.size(); j++) {
                        if (folderName.equals(bucketList.get(j).folderName)) {
                            bucketList.get(j).selectedIndex += 1;
                            bucketList.get(0).selectedIndex += 1;
                            break;
                        }
                    }
                }
                // The label is bt_yun, the count, then bt_yun1.
                String title = MainActivity.instance.getResources().getString(R.string.bt_yun) + String.valueOf(selectedCount)
                        + MainActivity.instance.getResources().getString(R.string.bt_yun1);
                chooseButton2.setText(title);
            } else {
                chooseButton2.setText(MainActivity.instance.getResources().getString(R.string.tv_allpic));
            }
            bucketAdapter.notifyDataSetChanged();
        }
        selectedPosition = 0;
        updatingBuckets = false;
    }

    /**
     * Offered when MainActivity.autoListMode is non-zero. Its first button, after 100 ms, closes
     * the dialog and opens bucket 0 in the grid with imageMode set to autoListMode; the second
     * button only closes it.
     */
    private void showAutoDialog() {
        final Dialog autoDialog = new Dialog(activity, R.style.dialog);
        autoDialog.setContentView(R.layout.dialog_zidong);
        Button cancel = autoDialog.findViewById(R.id.button1);
        Button ok = autoDialog.findViewById(R.id.button2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoDialog.cancel();
                        imageMode = MainActivity.autoListMode;
                        if (MainActivity.progressDialog == null) {
                            MainActivity.progressDialog = ProgressDialog.show(activity, null, "", true, true);
                        }
                        Intent intent = new Intent(activity, ImageGridActivity.class);
                        ApplicationContext.currentImages = bucketList.get(0).getEntries();
                        selectedPosition = 0;
                        startActivity(intent);
                    }
                }, 100);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoDialog.cancel();
            }
        });
        autoDialog.setCancelable(true);
        autoDialog.show();
    }

    /**
     * The photos page's camera: the photo is taken into DCIM/Camera, and onActivityResult
     * (request 0) puts it in the send list.
     */
    public void takePhoto() {
        // The file is named by the current time in milliseconds.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + System.currentTimeMillis() + ".jpg");
        // Makes sure DCIM/Camera exists before the camera writes there.
        file.getParentFile().mkdirs();
        pendingPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a FileProvider URI, with write permission granted on the
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.mobile.daguanyun.fileProvider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 0);
    }

    /**
     * After PhotoFrameAct changed the frame list: saves it, redraws the connect dialog's list and,
     * when autoStart is set, connects to the selected frame afresh.
     */
    public static void refreshAims(Context context) {
        PhotoFrameAct.saveIds();
        if (aimsAdapter != null) {
            aimsAdapter.notifyDataSetChanged();
        }
        // autoStart is used once; the host and connected name are cleared so connectToDevice does
        // not take the old host as a live connection.
        if (MainActivity.autoStart) {
            MainActivity.autoStart = false;
            NetTool.serverHost = null;
            FileIntents.defaultValue = "";
            connectToDevice(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 0 adds the photo; a cancelled camera leaves the
        // lists as they are.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The three pending lists grow together so their indices stay aligned; the title is
            // the file name after the last "/".
            ImageUtils.pendingPaths.add(pendingPath);
            ImageUtils.pendingTitles.add(pendingPath.substring(pendingPath.lastIndexOf("/") + 1));
            ImageUtils.pendingTags.add("");
            ImageUtils.selectedCount = ImageUtils.pendingPaths.size();
            Intent intent = new Intent(activity, TobeSendAct.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_image_bucket, container, false);
        // The root view takes focus so onKeyListener receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(onKeyListener);
        refreshActivity();
        // Connects automatically on opening when there is no host, Wi-Fi is on and a frame is
        // selected.
        if (NetTool.serverHost == null && NetworkUtils.isWifiConnected(activity) && !"".equals(AimsAdapter.selectedAimName)) {
            connectToDevice(activity);
        }
        netTool = new NetTool(activity);
        initState();
        setupViews();
        if (MainActivity.autoListMode != 0) {
            showAutoDialog();
        }
        return rootView;
    }

    /**
     * Single background thread that loads the image folders and publishes them to the grid. obtain
     * hands out the current instance while it lives and creates a new one once it has terminated,
     * since a Thread can be started only once.
     */
    public static class BucketLoader extends Thread {

        private static BucketLoader instance;

        /**
         * Static and replaced on each obtain, so a running loader uses the latest context and
         * handler.
         */
        private static Context context;
        private static Handler handler;

        public static BucketLoader obtain(Context context, Handler handler) {
            BucketLoader.context = context;
            BucketLoader.handler = handler;

            // Example: the first call creates a loader, a call during a load returns the same
            // running thread, and a call after it ends returns a new unstarted one.
            if (instance == null || instance.getState() == Thread.State.TERMINATED) {
                instance = new BucketLoader();
            }

            return instance;
        }

        /**
         * setBuckets runs on the calling thread; attaching the adapter and dismissing the progress
         * dialog are posted to the handler's thread.
         */
        final void updateGrid() {
            bucketAdapter.setBuckets(bucketList);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    gridView.setAdapter(bucketAdapter);
                    if (MainActivity.progressDialog != null) {
                        MainActivity.progressDialog.dismiss();
                        MainActivity.progressDialog = null;
                    }
                }
            });
        }

        @Override
        public void run() {
            final MediaFolderLoader folderLoader = MediaFolderLoader.getInstance();

            // The loader is initialised with the latest context before loadFolders is given the
            // callback.
            folderLoader.init(context);
            folderLoader.loadFolders(folderLoader.new LoadCallback() {
                @Override
                public void onLoaded() {
                    Iterator<EntryList> entryListIterator = folderLoader.folders.values().iterator();
                    // The buckets are gathered and sorted in a new list, which then replaces
                    // bucketList at once, so the main thread never reads a half-filled list.
                    // updateGrid passes this current list to the adapter.
                    List<EntryList> buckets = new ArrayList<>();
                    while (entryListIterator.hasNext()) {
                        buckets.add(entryListIterator.next());
                    }
                    // quickSort takes an inclusive range; an empty list passes 0 to -1.
                    bucketList = folderLoader.quickSort(buckets, 0, buckets.size() - 1);
                    // Publishing needs both the grid and its adapter; otherwise the sorted list is
                    // only stored.
                    if (gridView != null && bucketAdapter != null) {
                        BucketLoader.this.updateGrid();
                    }
                }
            });

            // Posted after loadFolders returns: the progress dialog is dismissed even if the
            // callback did not update the grid, then selection counts are recomputed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.progressDialog != null) {
                        MainActivity.progressDialog.dismiss();
                        MainActivity.progressDialog = null;
                    }
                    refreshBuckets();
                }
            });
        }
    }

    /**
     * Selection counts are refreshed each time the fragment starts; any exception here is ignored
     * so the start goes on.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            refreshBuckets();
        } catch (Exception e) {
        }
    }

}
