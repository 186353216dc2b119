package com.evnetec.android.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.AlwaysMarqueeTextView;
import com.evnetec.android.tools.NetTool;

import device.DeviceEntry;
import device.DeviceList;

import network.NetworkCheck;

import service.ConnectionService;

import support.ConnectionState;
import app.settings.ToastHelper;

import me.shihao.library.XRadioGroup;

/**
 * Settings screen for the selected device. It shows which device is being edited, fills empty
 * fields with defaults on save, may record and connect to a typed IP, and sends the settings from
 * a background thread. It also implements XRadioGroup.c_2 so it can receive the play-mode group's
 * events.
 */
public class PrimarySetAct extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,
        XRadioGroup.c_2 {
    public static String currentId = "";
    private CheckBox aclockCheckBox;
    private CheckBox playingPhotoCheckBox;
    private CheckBox aclock1CheckBox;
    private CheckBox playSoundsCheckBox;
    private CheckBox showPoemCheckBox;
    private CheckBox startMusicCheckBox;
    private CheckBox jiyiCheckBox;
    private CheckBox pingbiCheckBox;
    private LinearLayout clistNameLayout;
    private CheckBox poemFrameCheckBox;
    private CheckBox addDateCheckBox;
    private LinearLayout animSpeedLayout;
    private LinearLayout plistLayout;
    private CheckBox guanpingMusicCheckBox;
    private LinearLayout streamLayout;
    private CheckBox proModelCheckBox;
    private LinearLayout dzzLayout;
    private CheckBox settingCheckBox;
    private CheckBox directionCalibrationCheckBox;
    private EditText cutTimeEdit;
    private CheckBox videoCheckBox;
    private EditText pauseTimeEdit;
    private CheckBox advMusicCheckBox;
    private EditText closeScreenTimeEdit;
    private XRadioGroup playModeGroup;
    private EditText brightnessEdit;
    private RadioButton defaultPlayRadio;
    private Spinner qsetNameSpinner;
    private EditText clockSizeEdit;
    private RadioButton splitScreenRadio;
    private CheckBox qsetSaveCheckBox;
    private EditText introTimeEdit;
    private RadioButton dynamicPlayRadio;
    private EditText newsTimeEdit;
    private RadioButton creativeFrameRadio;
    private CheckBox imgTimeCheckBox;
    private EditText ipAddressEdit;
    private RadioButton streamRadio;
    private CheckBox exifCheckBox;
    private EditText offsetEdit;
    private RadioButton clockRadio;
    private CheckBox fileNameCheckBox;
    private EditText poemSizeEdit;
    private CheckBox toggleCheckBox;
    private CheckBox streamPlayCheckBox;
    private CheckBox reverseVerticalCheckBox;
    private EditText poemTimeEdit;
    private CheckBox priorityCheckBox;
    private CheckBox reverseHorizontalCheckBox;
    private Button backButton;
    private CheckBox allMusicCheckBox;
    private Spinner screenLightSpinner;
    private Button guanpingButton;
    private CheckBox thirdPlayerCheckBox;
    private Spinner frameOrientationSpinner;
    private TextView noSaveText;
    private Button softOffButton;
    private CheckBox showMenuCheckBox;
    private Spinner photoCategorySpinner;
    private LinearLayout settingLayout;
    private Button powerButton;
    private CheckBox showIntroCheckBox;
    private Spinner animCategorySpinner;
    private LinearLayout qsetLayout;
    private CheckBox switchCheckBox;
    private CheckBox autoIntroCheckBox;
    private Spinner photoStyleSpinner;
    private LinearLayout settopLayout;
    private Button selectPlayButton;
    private CheckBox autoSelectCheckBox;
    private Spinner sheetsSpinner;
    private LinearLayout proModeLayout;
    private Button partButton;
    private CheckBox newsCheckBox;
    private Spinner clockColorSpinner;
    private LinearLayout a2Layout;
    private boolean guanpingEnabled;
    private CheckBox autoCutPhotoTimeCheckBox;
    private CheckBox blurCheckBox;
    private Spinner dynamicSpeedSpinner;
    private LinearLayout a4Layout;
    private CheckBox quickPlayCheckBox;
    private CheckBox dgyCloudCheckBox;
    private Spinner frameStyleSpinner;
    private LinearLayout d1Layout;
    private TextView saveText;
    private CheckBox quickPlay1CheckBox;
    private CheckBox sameFrameCheckBox;
    private Spinner backgroundStyleSpinner;
    private LinearLayout d3Layout;
    private CheckBox approachPauseTimeCheckBox;
    private CheckBox randBackCheckBox;
    private CheckBox enableCheckBox;
    private Spinner animSpeedSpinner;
    private LinearLayout d4Layout;
    private TextView connectTimeText;
    private CheckBox closeScreenTimeCheckBox;
    private EditText weatherTimeEdit;
    private Spinner streamStyleSpinner;
    private LinearLayout d6Layout;
    private AlwaysMarqueeTextView nameText;
    private CheckBox startingOpenTimeCheckBox;
    private EditText rowCountEdit;
    private Spinner streamSpeedSpinner;
    private LinearLayout d7Layout;
    private AlwaysMarqueeTextView curPhotoText;
    private CheckBox lightOffCheckBox;
    private EditText fontSizeEdit;
    private Spinner mountStyleSpinner;
    private LinearLayout efLayout;
    private Spinner randPlaySpinner;
    private EditText lineSpacingEdit;
    private Spinner clockFontSpinner;
    private LinearLayout hLayout;
    private Dialog powerDialog;
    private Spinner scaleSpinner;
    private EditText textSizeEdit;
    private CheckBox featureCheckBox;
    private LinearLayout guanpingLayout;
    private Dialog selectPlayDialog;
    private Spinner infoTypeSpinner;
    private EditText widthEdit;
    private LinearLayout zpqLayout;
    private Dialog partDialog;
    private Spinner randMusicSpinner;
    private EditText heightEdit;
    private LinearLayout zdzbLayout;
    private CheckBox cutPhotoShowMsgCheckBox;
    private Spinner poemColorSpinner;
    private LinearLayout dgfdLayout;
    private CheckBox showPhotoMsgCheckBox;
    private Spinner tuwenColorSpinner;
    private LinearLayout zbysLayout;
    private CheckBox weatherCheckBox;
    private Spinner bolanDirectSpinner;
    private LinearLayout twblLayout;
    private CheckBox weatherCityCheckBox;
    private Spinner bolanStyleSpinner;
    private LinearLayout bolanLayout;
    private CheckBox randCheckBox;
    private Spinner bolanTypeSpinner;
    private LinearLayout ldzpqLayout;
    private CheckBox rand1CheckBox;
    private RadioButton tuwenRadio;
    private LinearLayout sjtxLayout;
    private CheckBox rand2CheckBox;
    private Button selectBolanButton;
    private Spinner customList1Spinner;
    private CheckBox rand3CheckBox;
    private Dialog bolanDialog;
    private EditText extraEdit;
    private Spinner customList2Spinner;
    private CheckBox rand4CheckBox;
    private String currentName;
    private Spinner proModeSpinner;
    private CheckBox rand5CheckBox;
    private Spinner ldzpqStyleSpinner;
    private CheckBox rand6CheckBox;
    private Spinner sheets1Spinner;
    private CheckBox rand7CheckBox;
    private TextView clistNameText;
    private Spinner infoContentSpinner;
    private Spinner clockStyleSpinner;
    private CheckBox closeWifiCheckBox;
    private Spinner acTypeSpinner;
    private CheckBox showDateTimeCheckBox;
    private CheckBox playYuntuCheckBox;
    private Spinner acLocateSpinner;
    private CheckBox aquaCheckBox;
    private CheckBox playCloudCheckBox;
    private Spinner acLocate1Spinner;
    private boolean softOffEnabled = false;
    /**
     * Built during field initialization, so MainActivity.instance must already be set when this
     * activity is created. Spinner positions follow this order: the two localized "all" labels
     * first, then the fixed values "1" through "6", with "3a" and "3b" taking positions 4 and 5.
     */
    private final String[] allNumsOptions = {MainActivity.instance.getResources().getString(com.mobile.evnetec.R.string.tv_allNums123),
            MainActivity.instance.getResources().getString(com.mobile.evnetec.R.string.tv_allNums), "1", "2", "3a", "3b",
            "4", "5", "6"};

    // Binds the layout views, wires their click listeners and fills the option spinners.
    private void initViews() {
        // Every button must be bound here, before the listeners below are attached to it. If any
        // of these lookups returns null, setting the listener throws.
        animSpeedLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_animSpeed);
        streamLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_stream);
        backButton = (Button) findViewById(com.mobile.evnetec.R.id.bt_back);
        guanpingButton = (Button) findViewById(com.mobile.evnetec.R.id.bt_guanping);
        softOffButton = (Button) findViewById(com.mobile.evnetec.R.id.bt_softOff);
        powerButton = (Button) findViewById(com.mobile.evnetec.R.id.bt_kaiguanji);
        selectPlayButton = (Button) findViewById(com.mobile.evnetec.R.id.bt_selectPlay);
        selectBolanButton = (Button) findViewById(com.mobile.evnetec.R.id.bt_selectBolan);
        partButton = (Button) findViewById(com.mobile.evnetec.R.id.bt_part);
        this.nameText = (AlwaysMarqueeTextView) findViewById(com.mobile.evnetec.R.id.tv_name);
        curPhotoText = (AlwaysMarqueeTextView) findViewById(com.mobile.evnetec.R.id.tv_curPhoto);
        saveText = (TextView) findViewById(com.mobile.evnetec.R.id.iv_baocun);
        connectTimeText = (TextView) findViewById(com.mobile.evnetec.R.id.tv_connectTime);
        noSaveText = (TextView) findViewById(com.mobile.evnetec.R.id.tv_noSave);
        clistNameText = (TextView) findViewById(com.mobile.evnetec.R.id.tv_clistName);
        settingLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_setting);
        qsetLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_qset);
        proModeLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_proMode);
        clistNameLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_clistName);
        plistLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_plist);
        guanpingLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_guanping);
        a2Layout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.a2);
        a4Layout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.a4);
        d1Layout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.d1);
        d3Layout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.d3);
        d4Layout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.d4);
        d6Layout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.d6);
        d7Layout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.d7);
        efLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ef);
        hLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.h);
        settopLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_settop);
        zpqLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_zpq);
        zdzbLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_zdzb);
        dgfdLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_dgfd);
        zbysLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_zbys);
        ldzpqLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_ldzpq);
        twblLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_twbl);
        dzzLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_dzz);
        bolanLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_bolan);
        sjtxLayout = (LinearLayout) findViewById(com.mobile.evnetec.R.id.ll_sjtx);
        TextView nameView;
        Resources resources;
        int colorRes;
        // This branch applies only when a device is connected and it is the one selected here,
        // compared without regard to case. AimsAdapter.selectedDevice must be non-null, because it
        // is both the receiver here and the preference key used on save.
        if (NetTool.connectedIp != null && AimsAdapter.selectedDevice.equalsIgnoreCase(ConnectionState.deviceName)) {
            TextView targetView;
            String label;
            // The display name is compared with the literal text "null", not a null reference.
            // That text means no name is set, and only the bare device name is shown.
            if (!ConnectionService.displayName.equals("null")) {
                targetView = this.nameText;
                label = ConnectionService.displayName + "(" + ConnectionState.deviceName + ")";
            } else {
                targetView = this.nameText;
                label = ConnectionState.deviceName;
            }
            targetView.setText(label);
            nameView = this.nameText;
            resources = getResources();
            colorRes = com.mobile.evnetec.R.color.orange;
        } else {
            DeviceEntry matchedEntry = null;
            // Every entry is checked and the last match wins, not the first. The id is matched
            // case-insensitively as a substring of the selected device; the name is matched
            // case-sensitively. A short id or name can therefore match a longer selection.
            for (int index = 0; index < DeviceList.devices.size(); index++) {
                if (AimsAdapter.selectedDevice.toUpperCase().contains(DeviceList.devices.get(index).getId().toUpperCase())
                        || AimsAdapter.selectedDevice.contains(DeviceList.devices.get(index).getName())) {
                    matchedEntry = DeviceList.devices.get(index);
                }
            }
            // When no device entry matches, the method returns here. The save, back, power and
            // toggle listeners are never attached, and none of the checkboxes, radios or spinners
            // below are bound or filled.
            if (matchedEntry == null) {
                return;
            }
            String label = matchedEntry.getName();
            // As above, the text "null" means the entry has no usable name, so only the selected
            // device string is shown.
            if (!label.equals("null")) {
                this.nameText.setText(label + "(" + AimsAdapter.selectedDevice + ")");
            } else {
                this.nameText.setText(AimsAdapter.selectedDevice);
            }
            nameView = this.nameText;
            resources = getResources();
            colorRes = com.mobile.evnetec.R.color.darkgray;
        }
        // Orange marks the live, connected device and dark gray a known but unconnected one.
        nameView.setTextColor(resources.getColor(colorRes));
        // Save handler. Defaults are written back into the fields first, so the user sees them and
        // any later reads find a value. Then the IP may be recorded and used to connect, and
        // finally the settings are sent off the UI thread.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a field that is exactly empty gets its default. Whitespace-only text is
                // kept as it is. For example, an empty cut time becomes "20" and an empty
                // close-screen time becomes "1800".
                if (PrimarySetAct.this.cutTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.cutTimeEdit.setText("20");
                }
                if (PrimarySetAct.this.pauseTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.pauseTimeEdit.setText("10");
                }
                if (PrimarySetAct.this.closeScreenTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.closeScreenTimeEdit.setText("1800");
                }
                if (PrimarySetAct.this.clockSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.clockSizeEdit.setText("33");
                }
                if (PrimarySetAct.this.introTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.introTimeEdit.setText("10");
                }
                if (PrimarySetAct.this.poemSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.poemSizeEdit.setText("33");
                }
                if (PrimarySetAct.this.poemTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.poemTimeEdit.setText("20");
                }
                if (PrimarySetAct.this.brightnessEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.brightnessEdit.setText("80");
                }
                if (PrimarySetAct.this.weatherTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.weatherTimeEdit.setText("10");
                }
                if (PrimarySetAct.this.rowCountEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.rowCountEdit.setText("6");
                }
                if (PrimarySetAct.this.fontSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.fontSizeEdit.setText("40");
                }
                if (PrimarySetAct.this.lineSpacingEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.lineSpacingEdit.setText("42");
                }
                if (PrimarySetAct.this.newsTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.newsTimeEdit.setText("30");
                }
                if (PrimarySetAct.this.offsetEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.offsetEdit.setText("0");
                }
                if (PrimarySetAct.this.ipAddressEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.ipAddressEdit.setText("0.0.0.0");
                }
                if (PrimarySetAct.this.textSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.textSizeEdit.setText("27");
                }
                if (PrimarySetAct.this.widthEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.widthEdit.setText("350");
                }
                if (PrimarySetAct.this.heightEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.heightEdit.setText("350");
                }
                // The IP is recorded and a connection attempted only on Wi-Fi. The entry goes in
                // the "Current ID in localhost." preferences in mode 0 (private), keyed by the
                // selected device.
                if (NetworkCheck.isWifiConnected(PrimarySetAct.this)) {
                    SharedPreferences sharedPreferences = PrimarySetAct.this.getSharedPreferences("Current ID in localhost.",
                            0);
                    String string = sharedPreferences.getString(AimsAdapter.selectedDevice, "");
                    new StringBuilder().append("\u4fdd\u5b58ip=").append(string);
                    // The preference is written only when the trimmed IP differs from the stored
                    // one, and apply() commits it asynchronously. If nothing is stored, the
                    // default "" always differs, so the first save writes it.
                    if (!string.equals(PrimarySetAct.this.ipAddressEdit.getText().toString().trim())) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(AimsAdapter.selectedDevice, PrimarySetAct.this.ipAddressEdit.getText().toString().trim());
                        editor.apply();
                        new StringBuilder().append("\u4fdd\u5b58ip=")
                                .append(PrimarySetAct.this.ipAddressEdit.getText().toString().trim());
                    }
                    // A connection is attempted only when none exists. An existing connection is
                    // never replaced from here, even if the typed IP has changed.
                    if (NetTool.connectedIp == null) {
                        // Static, so the IP just tried stays visible to other code after this
                        // screen finishes.
                        PrimarySetAct.currentId = PrimarySetAct.this.ipAddressEdit.getText().toString().trim();
                        new StringBuilder().append("\u5f00\u59cb\u8fde\u63a5=").append(PrimarySetAct.currentId);
                        if (!PrimarySetAct.currentId.equals("")) {
                            Handler handler;
                            int messageWhat;
                            // The request goes out only when NetTool.checkIp accepts the address;
                            // a rejected address counts the same as a failed request. Any non-null
                            // reply means success. The connected IP and device name are then set
                            // before message 1 goes to the service handler. On failure,
                            // connectedIp is cleared and message 15 is sent.
                            if ((NetTool.checkIp(PrimarySetAct.currentId) ? MainActivity.client.request(PrimarySetAct.currentId, "/0") : null) != null) {
                                NetTool.connectedIp = PrimarySetAct.currentId;
                                ConnectionState.deviceName = AimsAdapter.selectedDevice;
                                handler = ConnectionService.handler;
                                messageWhat = 1;
                            } else {
                                NetTool.connectedIp = null;
                                handler = ConnectionService.handler;
                                messageWhat = 15;
                            }
                            handler.sendEmptyMessage(messageWhat);
                        }
                    }
                }
                // This runs whether or not the Wi-Fi block above ran. saveSettings is called on
                // MainActivity.executor, off the UI thread, and only when a client exists and
                // powerDialog has been created. finish() is called either way, from that worker
                // thread.
                if (NetworkCheck.isConnected(PrimarySetAct.this)) {
                    MainActivity.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (ConnectionState.client != null && PrimarySetAct.this.powerDialog != null) {
                                PrimarySetAct.this.saveSettings();
                            }
                            PrimarySetAct.this.finish();
                        }
                    });
                } else {
                    // Without a network, nothing is sent and the screen closes after the toast.
                    // The defaults written above stay only in the fields being discarded.
                    ToastHelper.show(PrimarySetAct.this, com.mobile.evnetec.R.string.toast_isConnect, 0);
                    PrimarySetAct.this.finish();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrimarySetAct.this.finish();
            }
        });
        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog buttons do nothing until their dialog field is non-null. That way, a
                // click before setup has finished cannot reach a dialog that does not exist yet.
                if (PrimarySetAct.this.powerDialog != null) {
                    PrimarySetAct.this.toggleTimerDialog(true);
                }
            }
        });
        selectPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrimarySetAct.this.selectPlayDialog != null) {
                    PrimarySetAct.this.showStoreDialog(true);
                }
            }
        });
        partButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrimarySetAct.this.partDialog != null) {
                    PrimarySetAct.this.showCategoryDialog(true);
                }
            }
        });
        selectBolanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrimarySetAct.this.bolanDialog != null) {
                    PrimarySetAct.this.showBolanDialog(true);
                }
            }
        });
        guanpingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button button;
                Resources resources;
                int colorRes;
                // Each tap flips guanpingEnabled. Dark orange means on and white means off, and
                // the flag starts false because nothing here sets it.
                if (PrimarySetAct.this.guanpingEnabled) {
                    PrimarySetAct.this.guanpingEnabled = false;
                    button = PrimarySetAct.this.guanpingButton;
                    resources = PrimarySetAct.this.getResources();
                    colorRes = com.mobile.evnetec.R.color.white;
                } else {
                    PrimarySetAct.this.guanpingEnabled = true;
                    button = PrimarySetAct.this.guanpingButton;
                    resources = PrimarySetAct.this.getResources();
                    colorRes = com.mobile.evnetec.R.color.darkorange;
                }
                button.setBackgroundColor(resources.getColor(colorRes));
            }
        });
        softOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button button;
                Resources resources;
                int colorRes;
                // Same toggle scheme as the guanping button. softOffEnabled starts explicitly
                // false, so the first tap turns it on and paints the button dark orange.
                if (PrimarySetAct.this.softOffEnabled) {
                    PrimarySetAct.this.softOffEnabled = false;
                    button = PrimarySetAct.this.softOffButton;
                    resources = PrimarySetAct.this.getResources();
                    colorRes = com.mobile.evnetec.R.color.white;
                } else {
                    PrimarySetAct.this.softOffEnabled = true;
                    button = PrimarySetAct.this.softOffButton;
                    resources = PrimarySetAct.this.getResources();
                    colorRes = com.mobile.evnetec.R.color.darkorange;
                }
                button.setBackgroundColor(resources.getColor(colorRes));
            }
        });
        // The check boxes, radios and spinners are bound after the listeners. The early return
        // above therefore leaves all of them null.
        autoCutPhotoTimeCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_autoCutPhotoTime);
        quickPlayCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_quickPlay);
        quickPlay1CheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_quickPlay1);
        approachPauseTimeCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_approachPauseTime);
        closeScreenTimeCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_closeScreenTime);
        guanpingMusicCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_guanpingyinyue);
        proModelCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_proModel);
        directionCalibrationCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_fangxiangxiaodui);
        (playModeGroup = (XRadioGroup) findViewById(com.mobile.evnetec.R.id.rg_setPlayMode)).setOnCheckedChangeListener(this);
        splitScreenRadio = (RadioButton) findViewById(com.mobile.evnetec.R.id.rb_fenping);
        defaultPlayRadio = (RadioButton) findViewById(com.mobile.evnetec.R.id.rb_defaultPlay);
        dynamicPlayRadio = (RadioButton) findViewById(com.mobile.evnetec.R.id.rb_dynamicPlay);
        creativeFrameRadio = (RadioButton) findViewById(com.mobile.evnetec.R.id.rb_chuangyiFrame);
        streamRadio = (RadioButton) findViewById(com.mobile.evnetec.R.id.rb_stream);
        tuwenRadio = (RadioButton) findViewById(com.mobile.evnetec.R.id.rb_tuwen);
        clockRadio = (RadioButton) findViewById(com.mobile.evnetec.R.id.rb_clock);
        streamPlayCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_streamPlay);
        priorityCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_priority);
        reverseVerticalCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_reverse_v);
        reverseHorizontalCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_reverse_h);
        imgTimeCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_imgTime);
        fileNameCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_fileName);
        exifCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_exif);
        allMusicCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_allMusic);
        autoSelectCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_autoSelect);
        thirdPlayerCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_thirdPlayer);
        advMusicCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_advMusic);
        showMenuCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_showMenu);
        videoCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_shipin);
        (startingOpenTimeCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_startingOpenTime)).setOnClickListener(this);
        cutPhotoShowMsgCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_cutPhotoShowMsg);
        showIntroCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_showIntro);
        autoIntroCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_autoIntro);
        showPhotoMsgCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_showPhotoMsg);
        showDateTimeCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_showDateTime);
        aclockCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_aclock);
        aclock1CheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_aclock1);
        showPoemCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_showPoem);
        jiyiCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_jiyi);
        weatherCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_weather);
        weatherCityCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_weatherCity);
        closeWifiCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_closeWifi);
        randPlaySpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_randPlay);
        infoTypeSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_infoType);
        scaleSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_suofang);
        lightOffCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_guandeng);
        blurCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_blur);
        randBackCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_randback);
        randMusicSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_randMusic);
        sameFrameCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_sameframe);
        dgyCloudCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_dgycloud);
        newsCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_news);
        randCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_rand);
        rand1CheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_rand1);
        rand2CheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_rand2);
        rand3CheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_rand3);
        rand4CheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_rand4);
        rand5CheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_rand5);
        rand6CheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_rand6);
        rand7CheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_rand7);
        (aquaCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_aqua)).setOnClickListener(this);
        randCheckBox.setOnClickListener(this);
        playCloudCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_playcloud);
        playSoundsCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_playSounds);
        addDateCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_addDate);
        playingPhotoCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_playingPhoto);
        playYuntuCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_playyuntu);
        startMusicCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_startMusic);
        pingbiCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_pingbi);
        poemFrameCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_poemFrame);
        photoCategorySpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.photoCategory);
        animCategorySpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.animCategory);
        photoStyleSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_photoStyle);
        sheetsSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_sheets);
        sheets1Spinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_sheets1);
        acTypeSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_actype);
        acLocateSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_aclocate);
        acLocate1Spinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_aclocate1);
        clockColorSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_clockColor);
        clockFontSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_clockfont);
        poemColorSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_poemColor);
        tuwenColorSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_tuwenColor);
        bolanDirectSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_bolanDirect);
        bolanStyleSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_bolanStyle);
        bolanTypeSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_bolanType);
        dynamicSpeedSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_dynamicSpeed);
        animSpeedSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_animSpeed);
        streamSpeedSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_streamSpeed);
        streamStyleSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_streamStyle);
        mountStyleSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_mountStyle);
        frameStyleSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_frameStyle);
        ldzpqStyleSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_ldzpqStyle);
        backgroundStyleSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_beijingStyle);
        infoContentSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_infoCont);
        frameOrientationSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_frameOri);
        screenLightSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_screenLight);
        clockStyleSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_clockStyle);
        qsetSaveCheckBox = (CheckBox) findViewById(com.mobile.evnetec.R.id.cb_qsetSave);
        qsetNameSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_qsetName);
        customList1Spinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_customList1);
        customList2Spinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_customList2);
        proModeSpinner = (Spinner) findViewById(com.mobile.evnetec.R.id.sp_proMode);
        // Each spinner gets its option array here. Some arrays are shared: sheets and sheets1, the
        // two clock-location spinners, poem and tuwen colour, dynamic and stream speed, and
        // bolanType and clockStyle. Changing one of these arrays changes every spinner that uses
        // it.
        setupSpinner(photoCategorySpinner, photoCategoryOptions);
        setupSpinner(animCategorySpinner, animCategoryOptions);
        setupSpinner(photoStyleSpinner, photoStyleOptions);
        // Both sheet spinners use allNumsOptions, so a selected position maps to the same value in
        // either one.
        setupSpinner(sheetsSpinner, allNumsOptions);
        setupSpinner(sheets1Spinner, allNumsOptions);
        setupSpinner(acTypeSpinner, clockTypeOptions);
        setupSpinner(acLocateSpinner, clockLocationOptions);
        setupSpinner(acLocate1Spinner, clockLocationOptions);
        setupSpinner(frameOrientationSpinner, frameOrientationOptions);
        setupSpinner(screenLightSpinner, screenLightOptions);
        setupSpinner(clockColorSpinner, clockColorOptions);
        setupSpinner(clockFontSpinner, fontOptions);
        setupSpinner(poemColorSpinner, textColorOptions);
        setupSpinner(tuwenColorSpinner, textColorOptions);
        setupSpinner(bolanDirectSpinner, bolanDirectionOptions);
        setupSpinner(bolanStyleSpinner, bolanStyleOptions);
        setupSpinner(bolanTypeSpinner, bolanOptions);
        setupSpinner(dynamicSpeedSpinner, playSpeedOptions);
        setupSpinner(animSpeedSpinner, speedOptions);
        setupSpinner(streamStyleSpinner, streamStyleOptions);
        setupSpinner(streamSpeedSpinner, playSpeedOptions);
        setupSpinner(mountStyleSpinner, mountStyleOptions);
        setupSpinner(frameStyleSpinner, frameOptions);
        setupSpinner(qsetNameSpinner, qsetOptions);
        setupSpinner(customList1Spinner, clOptions);
        setupSpinner(customList2Spinner, clfOptions);
        setupSpinner(proModeSpinner, simpleProOptions);
        setupSpinner(ldzpqStyleSpinner, backgroundOptions);
        setupSpinner(randPlaySpinner, rangeOptions);
        setupSpinner(infoTypeSpinner, fixOptions);
        setupSpinner(clockStyleSpinner, bolanOptions);
        setupSpinner(randMusicSpinner, orderOptions);
        setupSpinner(scaleSpinner, sfOptions);
        setupSpinner(infoContentSpinner, fileNameOptions);
        // Called with false at the end of setup, while the buttons call these with true. The
        // buttons only do so once selectPlayDialog or partDialog is non-null.
        showStoreDialog(false);
        showCategoryDialog(false);
    }
}
