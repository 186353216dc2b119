/*
 * Manages the frame IDs kept in MediaState.items: it lists them and lets the user add, edit,
 * delete, connect to or open settings for an ID. The add dialog copies its fields into static
 * strings and then posts message 1 to the shared handler. That message builds a MediaItem, inserts
 * or replaces it at editIndex, persists the list through saveIds and refreshes every adapter that
 * shows the list. When adding with Wi-Fi up, a LAN scan dialog shows the shared foundIds list and
 * can fill in the ID field. Most state is static and shared with other screens, so each
 * showAddDialog call overwrites the editIndex and fromScan of an earlier one.
 */
package com.evnetec.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;

import app.adapter.PhotoFrameAdapter;
import app.connect.ImageBucketFragment;
import app.connect.SettingsFragment;
import app.media.MediaItem;
import app.media.MediaState;
import app.media2.OssObjectListThread;
import app.network.LanScanner;
import app.network.NetworkUtils;
import app.settings.FileIntents;
import app.settings.ToastHelper;

import java.util.ArrayList;

public class PhotoFrameAct extends Activity implements View.OnClickListener {
    private TextView wifiView, ipView, addView;
    private static TextView connectView;
    private TextView settingsView, editView, deleteView;

    private Button backButton;
    private static ListView idList;
    public static AimsAdapter adapter;
    /**
     * Set to the current instance in onCreate; showDeleteDialog builds its dialog on this context.
     */
    public static Context activity;
    /**
     * True from onCreate until onDestroy.
     */
    public static boolean isShown;
    /**
     * Reset to false by each showAddDialog and set true when the scan dialog's OK takes an ID; the
     * add dialog's OK uses it to skip the online check.
     */
    public static boolean fromScan;
    /**
     * settingsChanged: the frame's settings were changed on the LAN, so the next connect puts
     * them on OSS. dialogShowing: the connect dialog is open.
     */
    public static boolean settingsChanged, dialogShowing;

    /**
     * Filled from the add dialog on OK and read by handler message 1, so they must be set before
     * that message runs.
     */
    private static String deviceId;
    private static String password;
    private static String remark;
    private static String managePassword;
    /**
     * Index into foundIds used by the scan dialog's OK. It is reset to 0 whenever the scan dialog
     * opens, so OK takes the first found entry unless the index is changed elsewhere.
     */
    public static int selectPos = 0;
    /**
     * Position being added or edited; a value equal to or past MediaState.items.size() means a new
     * entry is appended.
     */
    private static int editIndex;
    private static PhotoFrameAdapter foundAdapter;
    private static Dialog scanDialog;
    /**
     * Shared list given to both LanScanner.scanLan and PhotoFrameAdapter. Each entry is an ID, a
     * "/", and a tail stored as PrimarySetAct.currentId; for example "ABCDE/xyz" gives ID "ABCDE"
     * and currentId "xyz".
     */
    private static final ArrayList<String> foundIds = new ArrayList<>();
    /**
     * The scan button of the most recent add dialog; it is hidden once a scan fills in an ID.
     */
    private static TextView scanAddView;
    private static TextView hasFindView;


    /**
     * Built when the class is initialised, on MainActivity.instance's looper, so
     * MainActivity.instance must already exist the first time this class is used.
     */
    public static Handler handler = new Handler(MainActivity.instance.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1: store the entered ID and persist the whole ID list
                case 1:
                    MediaItem mi = new MediaItem();
                    mi.setName(deviceId);
                    // Empty fields are stored as the literal "null", so saveIds never writes an
                    // empty segment; showAddDialog skips "null" when it fills the fields back in.
                    if (password.equals(""))
                        password = "null";
                    mi.setKey(password);
                    if (remark.equals(""))
                        remark = "null";
                    mi.setTitle(remark);
                    if (managePassword.equals(""))
                        managePassword = "null";
                    mi.setExtra(managePassword);
                    // IDs that contain "S", or that lack "V", go under USER1; only IDs with a "V"
                    // and no "S" go under MANAGE. For example "V1234" gives USERS/MANAGE/V1234/
                    // and "VS123" gives USERS/USER1/VS123/. MainActivity.userDirectory is also
                    // left set globally.
                    if (deviceId.contains("S") || !deviceId.contains("V"))
                        MainActivity.userDirectory = "USERS/USER1/";
                    else
                        MainActivity.userDirectory = "USERS/MANAGE/";
                    mi.setPath(MainActivity.userDirectory + deviceId + "/");
                    // Unchecks every other entry, so after this message the new or edited entry is
                    // the only one that can still be checked.
                    for (int i = 0; i < MediaState.items.size(); i++) {
                        if (i != editIndex) MediaState.items.get(i).setChecked(false);
                    }
                    // Add path: the new entry is checked and becomes the selected ID. Replace
                    // path: the old checked flag is kept, and if the replaced entry was the
                    // selected one, the selection follows the new ID.
                    if (MediaState.items.size() <= editIndex) {
                        mi.setChecked(true);
                        AimsAdapter.selectedAimName = deviceId;
                        MediaState.items.add(mi);
                    } else {
                        mi.setChecked(MediaState.items.get(editIndex).isChecked());
                        if (MediaState.items.get(editIndex).getName().equals(AimsAdapter.selectedAimName))
                            AimsAdapter.selectedAimName = deviceId;
                        MediaState.items.set(editIndex, mi);
                    }
                    // Persists before the adapters redraw, so the stored list matches what is
                    // shown.
                    saveIds();
                    // Any adapter that is null, or that belongs to a screen which is not alive, is
                    // skipped.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    if (ImageBucketFragment.aimsAdapter != null)
                        ImageBucketFragment.aimsAdapter.notifyDataSetChanged();
                    if (TobeSendAct.isAlive) {
                        if (TobeSendAct.aimsAdapter != null)
                            TobeSendAct.aimsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    ToastHelper.showToastById(MainActivity.instance, R.string.toast_IDIsNotExist, Toast.LENGTH_SHORT);
                    break;
                // 3: refresh the scan result list
                case 3:
                    // scanDialog is null once the scan dialog closes, so late results do not touch
                    // views of a dialog that has been dismissed.
                    if (scanDialog != null) {
                        foundAdapter.notifyDataSetChanged();
                        if (foundIds.size() != 0)
                            hasFindView.setText(R.string.tv_hasFind);
                        else
                            hasFindView.setText(R.string.tv_notFind);
                    }
                    break;
                // 4: selected ID changed, reconnect
                case 4:
                    MainActivity.autoStart = true;
                    ImageBucketFragment.refreshAims(MainActivity.instance);
                    MainActivity.instance.switchTab(1);
                    break;
            }
        }
    };

    /**
     * Writes MediaState.items to MainActivity.idPrefs; MainActivity.loadIds reads them back.
     */
    public static void saveIds() {
        SharedPreferences.Editor editor = MainActivity.idPrefs.edit();
        StringBuilder totalIds =
                new StringBuilder();
        StringBuilder totalRemarks =
                new StringBuilder();
        StringBuilder totalSelects =
                new StringBuilder();
        StringBuilder totalKeys =
                new StringBuilder();
        StringBuilder totalPws =
                new StringBuilder();
        StringBuilder totalManagePws =
                new StringBuilder();
        // With no items, all six keys store "null". Otherwise each key holds one value per item,
        // each followed by '、', in list order, so position i across the keys describes one item.
        // For example, items A1234 and B5678 give IDs = "A1234、B5678、".
        if (MediaState.items.size() == 0) {
            editor.putString("IDs", "null");
            editor.putString("IDRemarks", "null");
            editor.putString("IsSelect", "null");
            editor.putString("IDKey", "null");
            editor.putString("IDMima", "null");
            editor.putString("IDmanageMima", "null");
        } else {
            for (int i = 0; i < MediaState.items.size(); i++) {
                totalIds.append(MediaState.items.get(i).getName()).append('、');
                totalRemarks.append(MediaState.items.get(i).getTitle()).append('、');
                totalSelects.append(MediaState.items.get(i).isChecked()).append('、');
                totalKeys.append(MediaState.items.get(i).getPath()).append('、');
                totalPws.append(MediaState.items.get(i).getKey()).append('、');
                totalManagePws.append(MediaState.items.get(i).getExtra()).append('、');
            }
            editor.putString("IDs", totalIds.toString());
            editor.putString("IDRemarks", totalRemarks.toString());
            editor.putString("IsSelect", totalSelects.toString());
            editor.putString("IDKey", totalKeys.toString());
            editor.putString("IDMima", totalPws.toString());
            editor.putString("IDmanageMima", totalManagePws.toString());
        }
        // commit writes synchronously, so the values are stored by the time saveIds returns.
        editor.commit();
    }

    private void initViews() {
        wifiView = findViewById(R.id.tv_curWifi);
        wifiView.setText(ImageBucketFragment.getWifiName());
        ipView = findViewById(R.id.tv_curIP);
        ipView.setText(NetworkUtils.getLocalIp());
        connectView = findViewById(R.id.tv_lianjie);

        connectView.setOnClickListener(this);
        settingsView = findViewById(R.id.tv_shezhi);
        settingsView.setOnClickListener(this);
        editView = findViewById(R.id.tv_xiugai);
        editView.setOnClickListener(this);
        deleteView = findViewById(R.id.tv_shanchu);
        deleteView.setOnClickListener(this);
        addView = findViewById(R.id.iv_add);
        addView.setOnClickListener(this);
        backButton = findViewById(R.id.bt_back);
        backButton.setOnClickListener(this);
        idList = findViewById(R.id.lv_ids);
        adapter = new AimsAdapter(this);
        idList.setAdapter(adapter);
        // Entries whose name appears in MainActivity.connectText's text become checked and
        // selected, and the rest are unchecked. If several match, the last one stays in
        // selectedAimName.
        if (MediaState.items != null) {
            // With an empty list, the add dialog opens at once with editIndex 0, which is add
            // mode.
            if (MediaState.items.size() > 0) {
                addView.setTextColor(getResources().getColor(R.color.white));
                for (int i = 0; i < MediaState.items.size(); i++) {
                    if (MainActivity.connectText.getText().toString().contains(MediaState.items.get(i).getName())) {
                        MediaState.items.get(i).setChecked(true);
                        AimsAdapter.selectedAimName = MediaState.items.get(i).getName();
                    } else
                        MediaState.items.get(i).setChecked(false);
                }
            } else
                showAddDialog(MediaState.items.size(), this);
        }
    }

    /**
     * Modal list of IDs found on the LAN. A pick is written into idEd, the ID field of the add
     * dialog that opened it.
     */
    private static void showScanDialog(final Context context, final EditText idEd) {
        scanDialog = new Dialog(context, R.style.MyDialog);
        scanDialog.setContentView(R.layout.dialog_scanadd);
        TextView wifi = scanDialog.findViewById(R.id.tv_curWifi);
        wifi.setText(ImageBucketFragment.getWifiName());
        TextView ip = scanDialog.findViewById(R.id.tv_curIP);
        ip.setText(NetworkUtils.getLocalIp());
        ListView aimListView = scanDialog.findViewById(R.id.lv_foundID);
        // The adapter wraps the shared foundIds list; handler message 3 redraws it and switches
        // the found/not-found label.
        foundAdapter = new PhotoFrameAdapter(context, foundIds);
        aimListView.setAdapter(foundAdapter);
        selectPos = 0;
        TextView ok = scanDialog.findViewById(R.id.tv_true), cancel = scanDialog.findViewById(R.id.tv_cancel);
        hasFindView = scanDialog.findViewById(R.id.tv_hasFind);

        // The scan gets the same list that the adapter shows.
        LanScanner.scanLan(foundIds);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing found, OK only closes the dialog.
                if (foundIds.size() != 0) {
                    fromScan = true;
                    String friendId = foundIds.get(selectPos);
                    idEd.setText(friendId.substring(0, friendId.lastIndexOf("/")));
                    PrimarySetAct.currentId = friendId.substring(friendId.lastIndexOf("/") + 1);
                    if (scanAddView != null)
                        scanAddView.setVisibility(View.GONE);
                }
                // Both buttons close the dialog, null scanDialog so message 3 ignores later
                // results, and shut down MainActivity.fixedExecutor.
                scanDialog.cancel();
                scanDialog = null;
                MainActivity.fixedExecutor.shutdownNow();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanDialog.cancel();
                scanDialog = null;
                MainActivity.fixedExecutor.shutdownNow();
            }
        });
        // Neither an outside touch nor back closes it, so one of the two buttons always runs the
        // cleanup.
        scanDialog.setCanceledOnTouchOutside(false);
        scanDialog.setCancelable(false);
        scanDialog.show();
    }

    /**
     * Confirms and then removes every checked entry, not only the selected one.
     */
    private void showDeleteDialog() {
        Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dialog_del);
        Button ok = dialog.findViewById(R.id.button1), cancel = dialog.findViewById(R.id.button2);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The i-- after remove keeps the index on the entry that moved into the freed
                // slot. For example, with [A checked, B checked, C], removing A leaves B at index
                // 0, which is then also removed, and C stays.
                for (int i = 0; i < MediaState.items.size(); i++) {
                    if (MediaState.items.get(i).isChecked()) {
                        // Removing the selected ID clears selectedAimName and
                        // FileIntents.defaultValue, sets connectedName to "null" and resets the
                        // connect background.
                        if (MediaState.items.get(i).getName().equals(AimsAdapter.selectedAimName)) {
                            AimsAdapter.selectedAimName = "";
                            FileIntents.defaultValue = "";
                            if (MainActivity.connectLayout != null)
                                MainActivity.connectLayout.setBackgroundResource(R.drawable.lianjie1);
                            ImageBucketFragment.connectedName = "null";
                        }
                        MediaState.items.remove(i);
                        i--;
                    }
                }
                // The first remaining entry becomes selected and checked, and message 4 reconnects
                // to it. With none left, connectText asks for a new ID in red.
                if (MediaState.items.size() > 0) {
                    AimsAdapter.selectedAimName = MediaState.items.get(0).getName();
                    MediaState.items.get(0).setChecked(true);
                    PhotoFrameAct.handler.sendEmptyMessage(4);
                } else {
                    MainActivity.connectText.setText(getResources().getString(R.string.title_addID));
                    MainActivity.connectText.setTextColor(getResources().getColor(R.color.red));
                }
                saveIds();
                // Setting the adapter again redraws the list after the removals.
                idList.setAdapter(adapter);
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * editPosition is the index to edit; a value equal to or past MediaState.items.size() opens
     * the dialog in add mode.
     */
    public static void showAddDialog(final int editPosition, final Context context) {
        editIndex = editPosition;
        fromScan = false;
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_add);
        final EditText idEd = dialog.findViewById(R.id.et_id), mimaEd = dialog.findViewById(R.id.et_mima),
                nameEd = dialog.findViewById(R.id.et_name), manageMimaEd = dialog.findViewById(R.id.et_manageMima);
        TextView ok = dialog.findViewById(R.id.tv_true), cancel = dialog.findViewById(R.id.tv_cancel);
        scanAddView = dialog.findViewById(R.id.tv_scanAdd);
        // The scan button shows only when adding while Wi-Fi is connected.
        if (!NetworkUtils.isWifiConnected(context) || MediaState.items.size() > editIndex)
            scanAddView.setVisibility(View.GONE);
        // Edit mode fills the fields from the entry and leaves "null" placeholders blank; the
        // manage password is compared ignoring case.
        if (MediaState.items.size() > editIndex) {
            idEd.setText(MediaState.items.get(editIndex).getName());
            if (MediaState.items.get(editIndex).getTitle() != null && !MediaState.items.get(editIndex).getTitle().equals("null"))
                nameEd.setText(MediaState.items.get(editIndex).getTitle());
            if (MediaState.items.get(editIndex).getKey() != null && !MediaState.items.get(editIndex).getKey().equals("null"))
                mimaEd.setText(MediaState.items.get(editIndex).getKey());
            if (MediaState.items.get(editIndex).getExtra() != null && !MediaState.items.get(editIndex).getExtra().equalsIgnoreCase("null"))
                manageMimaEd.setText(MediaState.items.get(editIndex).getExtra());
        } else {
            // Add mode opens the scan dialog automatically after 500 ms, but only if Wi-Fi is
            // still connected by then.
            PhotoFrameAct.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.isWifiConnected(context))
                        showScanDialog(context, idEd);
                }
            }, 500);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID is trimmed and upper-cased; anything shorter than 5 characters, such as
                // "ab12", is refused with a toast and the dialog stays open.
                deviceId = idEd.getText().toString().trim().toUpperCase();
                remark = nameEd.getText().toString().trim();
                password = mimaEd.getText().toString().trim();
                managePassword = manageMimaEd.getText().toString().trim();
                if (deviceId.length() < 5) {
                    ToastHelper.showToastById(context, R.string.toast_IDTooShort, Toast.LENGTH_SHORT);
                    return;
                }
                // The duplicate check ignores case and skips the entry being edited, so saving an
                // edit without changing the ID passes.
                for (int i = 0; i < MediaState.items.size(); i++) {
                    if (MediaState.items.get(i).getName().equalsIgnoreCase(deviceId) && i != editIndex) {
                        ToastHelper.showToastById(context, R.string.toast_hasID, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // A scanned ID is saved at once, then a reconnect follows 2 seconds later. A new
                // typed ID is checked first with ImageBucketFragment.startListing, in upper case. An
                // edit is saved directly.
                if (fromScan) {
                    PhotoFrameAct.handler.sendEmptyMessage(1);
                    PhotoFrameAct.handler.sendEmptyMessageDelayed(4, 2000);
                } else if (MediaState.items.size() <= editIndex) {
                    ToastHelper.showToastById(context, R.string.toast_jiance, Toast.LENGTH_SHORT);
                    OssObjectListThread.finished = false;
                    ImageBucketFragment.startListing(idEd.getText().toString().toUpperCase().trim());
                } else
                    PhotoFrameAct.handler.sendEmptyMessage(1);
                // Reached on every path that accepts the input; the early returns above keep the
                // dialog open for correction.
                dialog.cancel();

            }
        });
        scanAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScanDialog(context, idEd);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        MediaItem item;
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.iv_add:
                showAddDialog(MediaState.items.size(), this);
                break;
            case R.id.tv_lianjie:
                // Connect selects the first checked entry; if none is checked, selectedAimName
                // keeps its previous value.
                for (int i = 0; i < MediaState.items.size(); i++) {
                    if (MediaState.items.get(i).isChecked()) {
                        AimsAdapter.selectedAimName = MediaState.items.get(i).getName();
                        break;
                    }
                }
                // autoStart is true only while startConnect runs and is cleared right after;
                // currentId and serverHost are cleared before the call.
                MainActivity.autoStart = true;
                PrimarySetAct.currentId = "";
                NetTool.serverHost = null;
                ImageBucketFragment.startConnect();
                MainActivity.autoStart = false;
                finish();
                MainActivity.instance.switchTab(1);
                break;
            case R.id.tv_shezhi:
                // Settings act on the entry named selectedAimName, not on the checked one; with no
                // match, nothing happens.
                item = null;
                for (int i = 0; i < MediaState.items.size(); i++) {
                    if (MediaState.items.get(i).getName().equals(AimsAdapter.selectedAimName)) {
                        item = MediaState.items.get(i);
                        break;
                    }
                }
                if (item == null)
                    break;
                // An entry with a manage password (not "null") goes to verifyVip with different
                // flags for four fixed names and to applyIdSettings otherwise; an entry without
                // one gets the password dialog.
                if (!item.getExtra().equalsIgnoreCase("null")) {
                    if (item.getName().equals("VIPID"))
                        MainActivity.verifyVip(this, true, false);
                    else if (item.getName().equals("VIPI2"))
                        MainActivity.verifyVip(this, true, true);
                    else if (item.getName().equals("TVACT"))
                        MainActivity.verifyVip(this, false, false);
                    else if (item.getName().equals("TVAC2"))
                        MainActivity.verifyVip(this, false, true);
                    else
                        MainActivity.applyIdSettings(this, item);
                } else
                    MainActivity.showPasswordDialog(this, item);
                break;
            case R.id.tv_xiugai:
                // Edit opens the dialog for the first checked entry; with none checked it does
                // nothing.
                for (int i = 0; i < MediaState.items.size(); i++) {
                    if (MediaState.items.get(i).isChecked()) {
                        showAddDialog(i, this);
                        break;
                    }
                }
                break;
            case R.id.tv_shanchu:
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoframe);
        activity = this;
        isShown = true;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Refreshes the header and the ID lists so that other screens show the adds, edits and
        // deletes made here.
        SettingsFragment.refreshHeaderAdapter();
        isShown = false;
        ImageBucketFragment.refreshAims(MainActivity.instance);
    }
}
