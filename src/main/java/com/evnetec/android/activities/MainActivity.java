package com.evnetec.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;

import app.connect.ImageBucketFragment;
import app.connect.SettingsFragment;
import app.connect.TelecontrolFragment;
import app.media.MediaItem;
import app.media.MediaState;
import app.media2.UploadTask;
import app.settings.FileIntents;
import app.settings.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main screen: a title bar with the target frame, and three pages, 0 remote, 1 photos, 2 my.
 * Most state is static because the fragments, NetTool and the other screens share it.
 */
public class MainActivity extends FragmentActivity {
    public static MainActivity instance;
    public static NetTool netTool;
    public static ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    /**
     * The LAN-scan pool; LanScanner makes a new one after a shutdownNow.
     */
    public static ExecutorService fixedExecutor = Executors.newFixedThreadPool(6);
    public static ProgressDialog progressDialog;
    public static SharedPreferences idPrefs;
    public static TextView connectText;
    public static View connectLayout, shareButton;
    public static int currentTab;
    /**
     * "USERS/USER1/" or "USERS/MANAGE/", the OSS folder of the selected frame.
     */
    public static String userDirectory;
    public static String connectedIds = "";
    public static String vipText = "", pendingText = "", settingsText = "";
    public static ArrayList<String> historyFiles = new ArrayList<>();
    public static ArrayList<String> disabledFiles = new ArrayList<>();
    public static boolean historyDirty, disabledDirty;
    /**
     * 0 off, 1..3 the time rule ImageGridActivity picks photos by when the photos page opens.
     */
    public static int autoListMode;
    public static boolean connecting, manualConnect, autoStart, connectPrompted, settingsOutdated, supports4k;
    public static boolean zipRunning, isVipUser, onlyPictures;
    /**
     * needsSafAccess: the download folder lies on the SD card. downloadPending: the file that is
     * coming must go through the storage access framework; cleared when it has arrived.
     */
    public static boolean needsSafAccess, downloadPending;
    private static CharSequence cloudHint;
    private ViewPager pager;
    private TelecontrolFragment remoteFragment;
    private ImageBucketFragment photosFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        netTool = new NetTool(this);
        idPrefs = getSharedPreferences("Current ID in localhost.", MODE_PRIVATE);
        loadIds();
        ArrayList<String> saved = ImageGridActivity.readObjectFromFile(getFilesDir() + "/historyFiles");
        if (saved != null) historyFiles = saved;
        saved = ImageGridActivity.readObjectFromFile(getFilesDir() + "/disabledFiles");
        if (saved != null) disabledFiles = saved;
        autoListMode = idPrefs.getInt("zidonglist", 0);
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        connectedIds = idPrefs.getString(wifi.getConnectionInfo().getSSID(), "");

        connectText = findViewById(R.id.tv_title);
        if (MediaState.items.size() == 0) {
            connectText.setText(R.string.title_addID);
            connectText.setTextColor(getResources().getColor(R.color.red));
        } else {
            connectText.setText(R.string.tv_noConnecting);
        }
        connectLayout = findViewById(R.id.iv_connect);
        connectLayout.setBackgroundResource(R.drawable.lianjie1);
        connectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBucketFragment.showConnectDialog(MainActivity.this);
            }
        });
        shareButton = findViewById(R.id.iv_download);
        shareButton.setBackgroundResource(R.drawable.frame_gray);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadDialog();
            }
        });
        initPages();
        // After a rotation the frame is still connected, and the title bar shows it again.
        if (NetTool.serverHost != null) ImageBucketFragment.messageHandler.sendEmptyMessage(1);
        initTools();
        // The update check; it stays silent when there is nothing new.
        SettingsFragment.runTask(this, "dgyupdate/", false);
    }

    /**
     * MediaState.items from the six '、'-terminated lists PhotoFrameAct.saveIds writes; "null"
     * stands for an empty list. The checked entry is the selected frame.
     */
    private static void loadIds() {
        MediaState.items.clear();
        String ids = idPrefs.getString("IDs", "null");
        if (ids.equals("null") || ids.equals("")) return;
        String[] names = ids.split("、"), titles = idPrefs.getString("IDRemarks", "").split("、"),
                selects = idPrefs.getString("IsSelect", "").split("、"), paths = idPrefs.getString("IDKey", "").split("、"),
                keys = idPrefs.getString("IDMima", "").split("、"), extras = idPrefs.getString("IDmanageMima", "").split("、");
        for (int i = 0; i < names.length; i++) {
            MediaItem item = new MediaItem();
            item.setName(names[i]);
            item.setTitle(titles[i]);
            item.setChecked(Boolean.parseBoolean(selects[i]));
            item.setPath(paths[i]);
            item.setKey(keys[i]);
            item.setExtra(extras[i]);
            MediaState.items.add(item);
            if (item.isChecked()) AimsAdapter.selectedAimName = item.getName();
        }
    }

    private void initPages() {
        remoteFragment = new TelecontrolFragment();
        photosFragment = new ImageBucketFragment();
        Fragment settingsFragment = new SettingsFragment();
        // After a rotation the pager shows the pages the system restored, not new ones.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof TelecontrolFragment) remoteFragment = (TelecontrolFragment) page;
            if (page instanceof ImageBucketFragment) photosFragment = (ImageBucketFragment) page;
            if (page instanceof SettingsFragment) settingsFragment = page;
        }
        final Fragment[] pages = {remoteFragment, photosFragment, settingsFragment};
        pager = findViewById(R.id.vp_main);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                findViewById(R.id.ll_tools).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                // The remote's status chain runs on every page; its poll decides when to query.
                if (position == 0) remoteFragment.scheduleHide(0);
            }
        });
        int[] tabs = {R.id.tv_tab0, R.id.tv_tab1, R.id.tv_tab2};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(page);
                }
            });
        }
        pager.setCurrentItem(1);
    }

    /**
     * The photos page's own starts: sent history, camera, file browser and zip mode.
     */
    private void initTools() {
        findViewById(R.id.bt_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HistoryAct.class));
            }
        });
        findViewById(R.id.bt_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photosFragment.takePhoto();
            }
        });
        findViewById(R.id.bt_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonSetAct.fileSource = "";
                startActivity(new Intent(MainActivity.this, FileBrowserAct.class));
            }
        });
        final Button zipButton = findViewById(R.id.bt_zip);
        zipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In zip mode the grid's send button compresses the picked photos on the phone.
                zipRunning = !zipRunning;
                zipButton.setText(zipRunning ? R.string.bt_zipOff : R.string.bt_zip);
                if (zipRunning) {
                    cloudHint = ImageBucketFragment.cloudHintView.getText();
                    ImageBucketFragment.messageHandler.sendEmptyMessage(20);
                } else {
                    ImageBucketFragment.cloudHintView.setText(cloudHint);
                    ImageBucketFragment.hintLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void switchTab(int tab) {
        pager.setCurrentItem(tab);
    }

    /**
     * The download button: the frame's current photo now, or a screenshot that the next status
     * poll fetches once the frame reports it ready.
     */
    private void showDownloadDialog() {
        if (NetTool.serverHost == null) {
            ToastHelper.showToastById(this, R.string.toast_pleaseCurConnect, Toast.LENGTH_SHORT);
            return;
        }
        new AlertDialog.Builder(this).setItems(R.array.download_items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    startDownload();
                } else {
                    cachedExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            netTool.sendCommand(NetTool.serverHost, "截屏\n");
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * Asks the frame for its current photo (or the armed screenshot) on a worker; NetTool saves it
     * into the download folder and shows it.
     */
    public static void startDownload() {
        String sdcard = getSecondaryStoragePath();
        needsSafAccess = sdcard != null && idPrefs.getString("xiazaiweizhi", "").startsWith(sdcard);
        downloadPending = needsSafAccess;
        cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                netTool.sendCommand(NetTool.serverHost, "下载\n");
            }
        });
    }

    /**
     * Starts sending the pending photos unless a send is running. Called off the main thread.
     */
    public static void startUpload() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!UploadTask.isUploading) {
                    cachedExecutor.execute(new UploadTask(idPrefs.getString("USER_NICK_NAME", ""), instance));
                }
            }
        });
    }

    /**
     * Asks for the frame's manage password and checks it against settings slot 55 ("null" there
     * means the frame has none). When it matches it is kept and the job that asked goes on:
     * the settings from PhotoFrameAct, else the connection.
     */
    public static void showPasswordDialog(final Context context, final MediaItem item) {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context).setTitle(R.string.tv_managePassword).setView(input)
                .setPositiveButton(R.string.bu_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cachedExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                NetTool.downloadSettings(item.getName());
                                String password = input.getText().toString().trim();
                                String[] settings = FileIntents.mimeTypes;
                                if (settings == null || settings.length <= 56
                                        || !(settings[55].equals("null") || settings[55].equalsIgnoreCase(password))) {
                                    ImageBucketFragment.messageHandler.sendEmptyMessage(6);
                                    return;
                                }
                                item.setExtra(password.equals("") ? "null" : password);
                                PhotoFrameAct.saveIds();
                                if (context instanceof PhotoFrameAct) {
                                    ImageBucketFragment.messageHandler.sendEmptyMessage(4);
                                } else {
                                    ImageBucketFragment.connectToDevice(context);
                                }
                            }
                        });
                    }
                }).setNegativeButton(R.string.bu_no, null).show();
    }

    /**
     * Loads that frame's settings from OSS, then opens PrimarySetAct (message 4).
     */
    public static void applyIdSettings(Context context, final MediaItem item) {
        cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetTool.downloadSettings(item.getName());
                ImageBucketFragment.messageHandler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * The reserved IDs: shows the VIP list (isPic) or the TV activation list, or their backups.
     */
    public static void verifyVip(final Context context, final boolean isPic, final boolean needBackup) {
        cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetTool.downloadVipList(isPic, needBackup);
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(context).setMessage(vipText).setPositiveButton(R.string.bu_yes, null).show();
                    }
                });
            }
        });
    }

    /**
     * After a global reset: the photos page's selection label follows the empty selection.
     */
    public static void refreshSelection() {
        ImageBucketFragment.refreshBuckets();
    }

    /**
     * The SD card's root such as "/storage/ABCD-1234/", or null when there is none.
     */
    public static String getSecondaryStoragePath() {
        File[] dirs = instance.getExternalFilesDirs(null);
        if (dirs.length < 2 || dirs[1] == null) return null;
        String path = dirs[1].getPath();
        return path.substring(0, path.indexOf("/Android")) + "/";
    }

    /**
     * The first folder under the phone's storage root: "/mnt/sdcard/DCIM/a.jpg" gives "DCIM".
     */
    public static String getStorageDirectoryName(String path) {
        String rest = path.replaceFirst("^(/mnt/sdcard|/sdcard|/storage/emulated/\\d+)/", "");
        return rest.substring(0, rest.indexOf("/"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteFragment.scheduleHide(1000);
    }

    /**
     * The status polls stop with the screen, and changed lists are saved.
     */
    @Override
    protected void onPause() {
        super.onPause();
        remoteFragment.cancelTimers();
        if (historyDirty) {
            ImageGridActivity.writeObjectToFile(getFilesDir() + "/historyFiles", historyFiles);
            historyDirty = false;
        }
        if (disabledDirty) {
            ImageGridActivity.writeObjectToFile(getFilesDir() + "/disabledFiles", disabledFiles);
            disabledDirty = false;
        }
    }
}
