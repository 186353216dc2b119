package com.evnetec.android.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.evnetec.android.adapters.AimsAdapter;
import com.mobile.daguanyun.R;
import settings.SettingsCache;

import java.util.Locale;
import java.util.Objects;

import me.shihao.library.XRadioGroup;

/**
 * Settings screen that binds its views from the activity layout and builds a full-screen timer
 * dialog with five schedule slots, filled from SettingsCache.values. The activity itself receives
 * focus changes of the time fields and clicks of the timer boxes.
 */
public class PrimarySetAct extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, XRadioGroup.c_2 {
    private Button timerBackButton;
    private Button confirmButton;
    private RadioButton modeRadio;
    private CheckBox optionCheck;
    private CheckBox settingCheck;
    private Dialog settingDialog;
    private String currentName;
    private String currentValue;
    private TextView titleText;
    private TextView infoText;

    private CheckBox sdcardCheck;
    private CheckBox tfCheck;
    private CheckBox usb0Check;
    private CheckBox usb1Check;
    private CheckBox custom2Check;
    private CheckBox custom3Check;
    private CheckBox custom4Check;
    private CheckBox custom5Check;
    private CheckBox custom6Check;
    private CheckBox custom7Check;
    private CheckBox custom8Check;
    private CheckBox custom9Check;

    private CheckBox timer1Check;
    private CheckBox timer2Check;
    private CheckBox timer3Check;
    private CheckBox timer4Check;
    private CheckBox timer5Check;
    private CheckBox clock1Check;
    private CheckBox clock2Check;
    private CheckBox clock3Check;
    private CheckBox clock4Check;
    private CheckBox clock5Check;
    private CheckBox switchScreen1Check;
    private CheckBox switchScreen2Check;
    private CheckBox switchScreen3Check;
    private CheckBox switchScreen4Check;
    private CheckBox switchScreen5Check;

    private Spinner timeSlot1Spinner;
    private Spinner timeSlot2Spinner;
    private Spinner timeSlot3Spinner;
    private Spinner timeSlot4Spinner;
    private Spinner timeSlot5Spinner;

    /**
     * 选择项
     */
    private String selectedItems = "02345678911";
    /**
     * The default "/" contains none of the storage names, so setStorageChecks leaves every storage
     * box unchecked.
     */
    private String selectedStorages = "/";

    private CheckBox selection0Check;
    private CheckBox selection11Check;
    private CheckBox selection2Check;
    private CheckBox selection3Check;
    private CheckBox selection4Check;
    private CheckBox selection5Check;
    private CheckBox selection6Check;
    private CheckBox selection7Check;
    private CheckBox selection8Check;
    private CheckBox selection9Check;
    /**
     * Set only in the instance initializer below. It is shared as the item list of all five
     * time-slot spinners.
     */
    private final String[] timeSlotOptions;

    private EditText startUpHour1Edit;
    private EditText startUpHour2Edit;
    private EditText startUpHour3Edit;
    private EditText startUpHour4Edit;
    private EditText startUpHour5Edit;
    private EditText startUpMinute1Edit;
    private EditText startUpMinute2Edit;
    private EditText startUpMinute3Edit;
    private EditText startUpMinute4Edit;
    private EditText startUpMinute5Edit;
    private EditText shutDownHour1Edit;
    private EditText shutDownHour2Edit;
    private EditText shutDownHour3Edit;
    private EditText shutDownHour4Edit;
    private EditText shutDownHour5Edit;
    private EditText shutDownMinute1Edit;
    private EditText shutDownMinute2Edit;
    private EditText shutDownMinute3Edit;
    private EditText shutDownMinute4Edit;
    private EditText shutDownMinute5Edit;

    {
        // This runs when the activity object is constructed, before onCreate, so
        // MainActivity.instance must already be set or it throws. The array order is the spinner
        // index order that settings 96 to 100 store.
        String[] strArrays = new String[3];
        strArrays[0] = MainActivity.instance.getResources()
                .getString(R.string.tv_everyday);
        strArrays[1] = MainActivity.instance.getResources()
                .getString(R.string.tv_weekday);
        strArrays[2] = MainActivity.instance.getResources()
                .getString(R.string.tv_weekend);
        timeSlotOptions = strArrays;

    }

    /**
     * Reads every view from timerDialog, so it must run after the dialog's content view is set. A
     * null dialog leaves all these fields unassigned.
     */
    private void bindTimerDialogViews() {
        Dialog dialog = this.timerDialog;
        if (dialog == null) {
            return;
        }

        this.timer1Check = (CheckBox) dialog.findViewById(R.id.cb_timer1);
        this.timer2Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_timer2);
        this.timer3Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_timer3);
        this.timer4Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_timer4);
        this.timer5Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_timer5);
        // Only the five timer boxes report clicks to this activity; the clock and switch-screen
        // boxes get no listener here.
        this.timer1Check.setOnClickListener(this);
        this.timer2Check.setOnClickListener(this);
        this.timer3Check.setOnClickListener(this);
        this.timer4Check.setOnClickListener(this);
        this.timer5Check.setOnClickListener(this);
        this.clock1Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock1);
        this.clock2Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock2);
        this.clock3Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock3);
        this.clock4Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock4);
        this.clock5Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock5);
        this.switchScreen1Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen1);
        this.switchScreen2Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen2);
        this.switchScreen3Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen3);
        this.switchScreen4Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen4);
        this.switchScreen5Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen5);
        this.timeSlot1Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot1);
        this.timeSlot2Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot2);
        this.timeSlot3Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot3);
        this.timeSlot4Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot4);
        this.timeSlot5Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot5);
        this.startUpHour1Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour1);
        this.startUpHour2Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour2);
        this.startUpHour3Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour3);
        this.startUpHour4Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour4);
        this.startUpHour5Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour5);
        this.startUpMinute1Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute1);
        this.startUpMinute2Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute2);
        this.startUpMinute3Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute3);
        this.startUpMinute4Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute4);
        this.startUpMinute5Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute5);
        this.shutDownHour1Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour1);
        this.shutDownHour2Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour2);
        this.shutDownHour3Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour3);
        this.shutDownHour4Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour4);
        this.shutDownHour5Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour5);
        this.shutDownMinute1Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute1);
        this.shutDownMinute2Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute2);
        this.shutDownMinute3Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute3);
        this.shutDownMinute4Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute4);
        this.shutDownMinute5Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute5);
        // With no cached values, the dialog shows its layout defaults and the spinners get no
        // adapter. The focus listeners below are still attached.
        if (SettingsCache.values != null) {
            new StringBuilder().append("Integer.parseInt(SpinnerAct.ss[97])")
                    .append(Integer.parseInt(SettingsCache.values[97]));
            // Upper-casing with Locale.ROOT keeps the "K" test independent of the device language.
            // Matching names hide all five switch-screen boxes and their tv_field5 label, but the
            // boxes are still set from 75 to 79 below.
            if (AimsAdapter.selectedAimName.toUpperCase(Locale.ROOT)
                    .contains("K")) {
                this.switchScreen1Check.setVisibility(View.GONE);
                this.switchScreen2Check.setVisibility(View.GONE);
                this.switchScreen3Check.setVisibility(View.GONE);
                this.switchScreen4Check.setVisibility(View.GONE);
                this.switchScreen5Check.setVisibility(View.GONE);
                ((TextView) this.timerDialog.findViewById(R.id.tv_field5)).setVisibility(View.GONE);
            }
            // parseBoolean gives true only for "true" in any letter case; null or any other text
            // leaves the box unchecked.
            this.timer1Check.setChecked(Boolean.parseBoolean(SettingsCache.values[66]));
            this.timer2Check.setChecked(Boolean.parseBoolean(SettingsCache.values[67]));
            this.timer3Check.setChecked(Boolean.parseBoolean(SettingsCache.values[68]));
            this.timer4Check.setChecked(Boolean.parseBoolean(SettingsCache.values[69]));
            this.timer5Check.setChecked(Boolean.parseBoolean(SettingsCache.values[70]));
            // Slot 1's clock flag is read from index 4, not 71. Only slots 2 to 5 follow the
            // contiguous 71-74 run, so keep this index when renumbering.
            this.clock1Check.setChecked(Boolean.parseBoolean(SettingsCache.values[4]));
            this.clock2Check.setChecked(Boolean.parseBoolean(SettingsCache.values[71]));
            this.clock3Check.setChecked(Boolean.parseBoolean(SettingsCache.values[72]));
            this.clock4Check.setChecked(Boolean.parseBoolean(SettingsCache.values[73]));
            this.clock5Check.setChecked(Boolean.parseBoolean(SettingsCache.values[74]));
            this.switchScreen1Check.setChecked(Boolean.parseBoolean(SettingsCache.values[75]));
            this.switchScreen2Check.setChecked(Boolean.parseBoolean(SettingsCache.values[76]));
            this.switchScreen3Check.setChecked(Boolean.parseBoolean(SettingsCache.values[77]));
            this.switchScreen4Check.setChecked(Boolean.parseBoolean(SettingsCache.values[78]));
            this.switchScreen5Check.setChecked(Boolean.parseBoolean(SettingsCache.values[79]));
            // Slot 1 stores its four times at 21 to 24 (start hour, start minute, shutdown hour,
            // shutdown minute). Slots 2 to 5 are grouped by field instead: start hours 80-83,
            // start minutes 84-87, shutdown hours 88-91, shutdown minutes 92-95. For example, slot
            // 3's shutdown minute is at 88 + 4 + 1 = 93.
            this.startUpHour1Edit.setText(SettingsCache.values[21]);
            this.startUpMinute1Edit.setText(SettingsCache.values[22]);
            this.shutDownHour1Edit.setText(SettingsCache.values[23]);
            this.shutDownMinute1Edit.setText(SettingsCache.values[24]);
            this.startUpHour2Edit.setText(SettingsCache.values[80]);
            this.startUpHour3Edit.setText(SettingsCache.values[81]);
            this.startUpHour4Edit.setText(SettingsCache.values[82]);
            this.startUpHour5Edit.setText(SettingsCache.values[83]);
            this.startUpMinute2Edit.setText(SettingsCache.values[84]);
            this.startUpMinute3Edit.setText(SettingsCache.values[85]);
            this.startUpMinute4Edit.setText(SettingsCache.values[86]);
            this.startUpMinute5Edit.setText(SettingsCache.values[87]);
            this.shutDownHour2Edit.setText(SettingsCache.values[88]);
            this.shutDownHour3Edit.setText(SettingsCache.values[89]);
            this.shutDownHour4Edit.setText(SettingsCache.values[90]);
            this.shutDownHour5Edit.setText(SettingsCache.values[91]);
            this.shutDownMinute2Edit.setText(SettingsCache.values[92]);
            this.shutDownMinute3Edit.setText(SettingsCache.values[93]);
            this.shutDownMinute4Edit.setText(SettingsCache.values[94]);
            this.shutDownMinute5Edit.setText(SettingsCache.values[95]);
            // The adapter has to be attached before setSelection below, or the selected index has
            // no items to refer to.
            setupSpinner(this.timeSlot1Spinner, this.timeSlotOptions);
            setupSpinner(this.timeSlot2Spinner, this.timeSlotOptions);
            setupSpinner(this.timeSlot3Spinner, this.timeSlotOptions);
            setupSpinner(this.timeSlot4Spinner, this.timeSlotOptions);
            setupSpinner(this.timeSlot5Spinner, this.timeSlotOptions);
            // Each stored value must parse as an integer and index timeSlotOptions: 0 everyday, 1
            // weekday, 2 weekend. Non-numeric text throws NumberFormatException here, after the
            // earlier fields have already been filled.
            this.timeSlot1Spinner.setSelection(Integer.parseInt(SettingsCache.values[96]));
            this.timeSlot2Spinner.setSelection(Integer.parseInt(SettingsCache.values[97]));
            this.timeSlot3Spinner.setSelection(Integer.parseInt(SettingsCache.values[98]));
            this.timeSlot4Spinner.setSelection(Integer.parseInt(SettingsCache.values[99]));
            this.timeSlot5Spinner.setSelection(Integer.parseInt(SettingsCache.values[100]));
        }

        // Every one of the twenty time fields reports focus changes to this activity, whether or
        // not cached values were loaded.
        this.startUpHour1Edit.setOnFocusChangeListener(this);
        this.startUpHour2Edit.setOnFocusChangeListener(this);
        this.startUpHour3Edit.setOnFocusChangeListener(this);
        this.startUpHour4Edit.setOnFocusChangeListener(this);
        this.startUpHour5Edit.setOnFocusChangeListener(this);
        this.startUpMinute1Edit.setOnFocusChangeListener(this);
        this.startUpMinute2Edit.setOnFocusChangeListener(this);
        this.startUpMinute3Edit.setOnFocusChangeListener(this);
        this.startUpMinute4Edit.setOnFocusChangeListener(this);
        this.startUpMinute5Edit.setOnFocusChangeListener(this);
        this.shutDownHour1Edit.setOnFocusChangeListener(this);
        this.shutDownHour2Edit.setOnFocusChangeListener(this);
        this.shutDownHour3Edit.setOnFocusChangeListener(this);
        this.shutDownHour4Edit.setOnFocusChangeListener(this);
        this.shutDownHour5Edit.setOnFocusChangeListener(this);
        this.shutDownMinute1Edit.setOnFocusChangeListener(this);
        this.shutDownMinute2Edit.setOnFocusChangeListener(this);
        this.shutDownMinute3Edit.setOnFocusChangeListener(this);
        this.shutDownMinute4Edit.setOnFocusChangeListener(this);
        this.shutDownMinute5Edit.setOnFocusChangeListener(this);
    }

    private EditText approachPauseTimeEdit;
    private EditText autoCutPhotoTimeEdit;
    private EditText introSizeEdit;
    private EditText showIntroTimeEdit;
    private EditText closeScreenTimeEdit;
    private EditText closeScreenMusicEdit;
    private EditText clockSizeEdit;
    private EditText poemTimeEdit;
    private EditText poemSizeEdit;
    private EditText tuwenTimeEdit;
    private EditText tuwenSizeEdit;
    private EditText acSize1Edit;
    private EditText acSizeEdit;
    private EditText newsSizeEdit;
    private EditText fileNameSizeEdit;
    private EditText showMsgTimeEdit;
    private EditText serverIdEdit;
    private EditText byteSizeEdit;
    private EditText qsetNameEdit;
    private EditText cListNameEdit;

    /**
     * These fields come from the activity's own layout, not from timerDialog, so they can be bound
     * before any dialog exists.
     */
    private void bindSettingViews() {
        this.approachPauseTimeEdit = (EditText) findViewById(R.id.ed_approachPauseTime);
        this.autoCutPhotoTimeEdit = (EditText) findViewById(R.id.ed_autoCutPhotoTime);
        this.closeScreenTimeEdit = (EditText) findViewById(R.id.ed_closeScreenTime);
        this.closeScreenMusicEdit = (EditText) findViewById(R.id.ed_guanpingyinyue);
        this.clockSizeEdit = (EditText) findViewById(R.id.ed_clockSize);
        this.poemTimeEdit = (EditText) findViewById(R.id.ed_poemTime);
        this.poemSizeEdit = (EditText) findViewById(R.id.ed_poemSize);
        this.tuwenTimeEdit = (EditText) findViewById(R.id.ed_tuwenTime);
        this.tuwenSizeEdit = (EditText) findViewById(R.id.ed_tuwenSize);
        this.newsSizeEdit = (EditText) findViewById(R.id.ed_newsSize);
        this.acSizeEdit = (EditText) findViewById(R.id.ed_acSize);
        this.acSize1Edit = (EditText) findViewById(R.id.ed_acSize1);
        this.fileNameSizeEdit = (EditText) findViewById(R.id.ed_fileNameSize);
        this.showMsgTimeEdit = (EditText) findViewById(R.id.ed_showMsgTime);
        this.introSizeEdit = (EditText) findViewById(R.id.ed_introSize);
        this.showIntroTimeEdit = (EditText) findViewById(R.id.ed_showIntroTime);
        this.byteSizeEdit = (EditText) findViewById(R.id.ed_byteSize);
        this.serverIdEdit = (EditText) findViewById(R.id.ed_serverid);
        this.qsetNameEdit = (EditText) findViewById(R.id.ed_qsetName);
        this.cListNameEdit = (EditText) findViewById(R.id.ed_cListName);
    }

    /**
     * 定时相关弹出框
     */
    private Dialog timerDialog;
    /**
     * 定时 保存
     */
    private TextView saveTextView;

    // false builds the timer dialog and binds its views; true wires its buttons and shows it
    private void toggleTimerDialog(boolean on) {
        // Call with false first. The true branch uses timerDialog, saveTextView and
        // timerBackButton, which only this branch assigns. Each false call builds a new dialog and
        // rebinds every field to it, replacing any earlier one.
        if (!on) {
            this.timerDialog = new Dialog(this, R.style.dialog);
            this.timerDialog.setContentView(R.layout.dialog_off);
            Window window = this.timerDialog.getWindow();
            // Fails at once with NullPointerException if the dialog has no window, rather than
            // later when its attributes are read.
            Objects.requireNonNull(window);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            layoutParams.width = -1;
            layoutParams.height = -1;
            window.setAttributes(layoutParams);
            this.saveTextView = (TextView) this.timerDialog.findViewById(R.id.tv_save);
            this.timerBackButton = (Button) this.timerDialog.findViewById(R.id.bt_timerBack);
            bindTimerDialogViews();
        } else {
            this.saveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrimarySetAct.this.timerDialog.cancel();
                }
            });
            this.timerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrimarySetAct.this.timerDialog.cancel();
                }
            });
            // The back key and outside taps cannot close the dialog, so the save and back buttons
            // are its only exits. Both just cancel it.
            this.timerDialog.setCancelable(false);
            this.timerDialog.show();
        }
    }

    /**
     * Each box is checked when its name occurs anywhere in selectedStorages. For example,
     * "/sdcard/usb0" checks sdcardCheck and usb0Check and clears the other ten.
     */
    private void setStorageChecks() {
        this.sdcardCheck.setChecked(this.selectedStorages.contains("sdcard"));
        this.tfCheck.setChecked(this.selectedStorages.contains("tf"));
        this.usb0Check.setChecked(this.selectedStorages.contains("usb0"));
        this.usb1Check.setChecked(this.selectedStorages.contains("usb1"));
        this.custom2Check.setChecked(this.selectedStorages.contains("custom2"));
        this.custom3Check.setChecked(this.selectedStorages.contains("custom3"));
        this.custom4Check.setChecked(this.selectedStorages.contains("custom4"));
        this.custom5Check.setChecked(this.selectedStorages.contains("custom5"));
        this.custom6Check.setChecked(this.selectedStorages.contains("custom6"));
        this.custom7Check.setChecked(this.selectedStorages.contains("custom7"));
        this.custom8Check.setChecked(this.selectedStorages.contains("custom8"));
        this.custom9Check.setChecked(this.selectedStorages.contains("custom9"));
    }

    /**
     * Each box is set by substring search, not by parsing a list. With the default "02345678911",
     * all ten boxes are checked. A value of just "11" checks only selection11Check, since none of
     * 0 and 2-9 occurs in it.
     */
    private void setSelectionChecks() {
        new StringBuilder().append("selec=")
                .append(this.selectedItems);
        this.selection0Check.setChecked(this.selectedItems.contains("0"));
        this.selection11Check.setChecked(this.selectedItems.contains("11"));
        this.selection2Check.setChecked(this.selectedItems.contains("2"));
        this.selection3Check.setChecked(this.selectedItems.contains("3"));
        this.selection4Check.setChecked(this.selectedItems.contains("4"));
        this.selection5Check.setChecked(this.selectedItems.contains("5"));
        this.selection6Check.setChecked(this.selectedItems.contains("6"));
        this.selection7Check.setChecked(this.selectedItems.contains("7"));
        this.selection8Check.setChecked(this.selectedItems.contains("8"));
        this.selection9Check.setChecked(this.selectedItems.contains("9"));
    }

    /**
     * Base views are bound first, then the setting fields, both from the activity's current
     * content view.
     */
    private void initViews() {
        bindBaseViews();
        bindSettingViews();
    }

}
