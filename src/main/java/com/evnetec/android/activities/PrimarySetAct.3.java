package com.evnetec.android.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import config.ConfigData;

import com.mobile.daguanyun.R;
import java.util.Objects;

import me.shihao.library.XRadioGroup;

public class PrimarySetAct extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,  XRadioGroup.c_2 {

	private LinearLayout controlPanel;
	private LinearLayout a2Layout, a4Layout,d3Layout, d6Layout,d7Layout, efLayout, hLayout;
	private CheckBox usb1Check, tfCheck,sdcardCheck, usb0Check, tfUsb0Check, checkBox18,
			tfUsb1Check,checkBox37, aquaCheckA, aquaCheckB, aquaCheckD,addDateBox, alarmBox, checkBox116,
            checkBox113, checkBox110, checkBox108,checkBox12,checkBox9,checkBox6, optionCheckI1, checkBox16,checkBox100;

	private EditText qsetNameEdit, browseNameField, valueEdit;

	private Spinner itemSpinner, qualitySpinner,browseSpinner,browseItemSpinner, cropSpinner, bolanTypeSpinner, bolanStyleSpinner, bolanDirectSpinner;

	/**
	 * pathSeparator is set to the full list of storage names or to "" by the storage dialog
	 * buttons; categoryList and listName use "/n" between entries.
	 */
	private String pathSeparator = "/", categoryList = "", listName="", currentName;

	private String[] categories, clistNames;

	/****************伯兰*********/
	private TextView bolanVipText;
	private CheckBox bolan1Check,bolan2Check,bolan3Check,bolan4Check,bolan5Check,bolan6Check,bolan7Check,bolan8Check;
	private CheckBox bolan9Check,bolan10Check,bolan11Check,bolan12Check,bolan13Check,bolan14Check,bolan15Check,bolan16Check;
	private CheckBox bolan17Check,bolan18Check,bolan19Check,bolan20Check,bolan21Check;
	/**
	 * Rebuilt by applyBolanState in the same "id-state-label|" format as currentName, holding only
	 * the entries that matched a box.
	 */
	private String bolanStateText;
	private Dialog dialog2, bolanDialog;
	private boolean hideBolanVip;//为 true 时隐藏 tv_bolanVip
	private LinearLayout browseLayout;
	private CheckBox checkBox3, blackoutCheck,timer5Check,timer2Check;
	/**
	 * 保存所选择items
	 */
	private void applyBolanState(int arg) {
		// Nothing is applied while currentName is "" or "0"; the boxes then keep their layout
		// state and bolanStateText keeps its last value.
		if (!(!currentName.equals("") && !currentName.equals("0")))
			return;
		// currentName holds entries joined by "|", each "id-state-label", e.g.
		// "01-true-Name|02-false-Other"; an entry with fewer than three "-" parts throws here, and
		// a label containing "-" keeps only its part before the first hyphen.
		String[] state_store = currentName.split("\\|");
		bolanStateText = "";
		for (int i = 0; i < state_store.length; i++) {
			String[] bolanData = state_store[i].split("-");
			// Any text but "true" (in any case) parses as false.
			boolean bolanState = Boolean.parseBoolean(bolanData[1]);
			// arg 0 forces every box off, 1 forces every box on, 2 keeps each box as the user left
			// it, and any other value (-1 on first build) uses the state stored in currentName.
			if (arg == 0)
				bolanState = false;
			else if (arg == 1)
				bolanState = true;
			// The ids are matched with contains() in this order, so an id holding several of these
			// numbers goes to the first branch that matches, e.g. "101" lands on box 1.
			if (bolanData[0].contains("01")) {
				bolan1Check.setVisibility(View.VISIBLE);
				bolan1Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan1Check.setChecked(bolanState);
				}
				bolanStateText = bolanData[0] + "-" + bolan1Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("02")) {
				bolan2Check.setVisibility(View.VISIBLE);
				bolan2Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan2Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan2Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("03")) {
				bolan3Check.setVisibility(View.VISIBLE);
				bolan3Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan3Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan3Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("04")) {
				bolan4Check.setVisibility(View.VISIBLE);
				bolan4Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan4Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan4Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("05")) {
				bolan5Check.setVisibility(View.VISIBLE);
				bolan5Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan5Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan5Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("06")) {
				bolan6Check.setVisibility(View.VISIBLE);
				bolan6Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan6Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan6Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("07")) {
				bolan7Check.setVisibility(View.VISIBLE);
				bolan7Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan7Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan7Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("08")) {
				bolan8Check.setVisibility(View.VISIBLE);
				bolan8Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan8Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan8Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("09")) {
				bolan9Check.setVisibility(View.VISIBLE);
				bolan9Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan9Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan9Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("10")) {
				bolan10Check.setVisibility(View.VISIBLE);
				bolan10Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan10Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan10Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("11")) {
				bolan11Check.setVisibility(View.VISIBLE);
				bolan11Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan11Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan11Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("12")) {
				bolan12Check.setVisibility(View.VISIBLE);
				bolan12Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan12Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan12Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("13")) {
				bolan13Check.setVisibility(View.VISIBLE);
				bolan13Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan13Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan13Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("14")){
				bolan14Check.setVisibility(View.VISIBLE);
				bolan14Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan14Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan14Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("15")){
				bolan15Check.setVisibility(View.VISIBLE);
				bolan15Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan15Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan15Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("16")){
				bolan16Check.setVisibility(View.VISIBLE);
				bolan16Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan16Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan16Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("17")){
				bolan17Check.setVisibility(View.VISIBLE);
				bolan17Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan17Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan17Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("18")){
				bolan18Check.setVisibility(View.VISIBLE);
				bolan18Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan18Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan18Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("19")){
				bolan19Check.setVisibility(View.VISIBLE);
				bolan19Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan19Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan19Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("20")){
				bolan20Check.setVisibility(View.VISIBLE);
				bolan20Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan20Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan20Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("21")){
				// Entry 21 keeps the text and visibility its box has in the layout; only its
				// checked state is applied.
				if (arg != 2) {
					bolan21Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan21Check.isChecked() + "-" + bolanData[2] + "|";
			}
		}
	}

	/**
	 * 保存浏览箱信息
	 */
	private void saveListName() {
		try {
			// Spinner position 0 gives -1, so no name is replaced and the list is rebuilt
			// unchanged; position p replaces clistNames[p-1].
			int spId = browseSpinner.getSelectedItemPosition() - 1;
			String spText = browseNameField.getText().toString();
			String setBrowseName = "";
				if(clistNames!= null) {
					for (int i = 0; i < clistNames.length; i++) {
						if (i == spId)
							setBrowseName += spText + "/n";
						else
							setBrowseName += clistNames[i] + "/n";
					}
					listName = setBrowseName;
					new StringBuilder().append("cListName=").append(listName);
				}
			} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void hideOptionViews() {
		// This only hides these rows and boxes; callers must make visible the ones they need.
		a2Layout.setVisibility(View.GONE);
		a4Layout.setVisibility(View.GONE);
		d3Layout.setVisibility(View.GONE);
		d6Layout.setVisibility(View.GONE);
		d7Layout.setVisibility(View.GONE);
		efLayout.setVisibility(View.GONE);
		hLayout.setVisibility(View.GONE);
		checkBox18.setVisibility(View.GONE);
		checkBox37.setVisibility(View.GONE);
		aquaCheckD.setVisibility(View.GONE);
		aquaCheckA.setVisibility(View.GONE);
		aquaCheckB.setVisibility(View.GONE);
	}

	private void showStoreDialog(boolean isEmpty){
		if(!isEmpty) {
			dialog2 = new Dialog(PrimarySetAct.this, R.style.MyDialog);
			dialog2.setContentView(R.layout.dialog_store);
			Window dialogWindow = dialog2.getWindow();
			Objects.requireNonNull(dialogWindow);
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(layoutParams);
			sdcardCheck = (CheckBox) dialog2.findViewById(R.id.cb_sdcard);
			tfCheck = (CheckBox) dialog2.findViewById(R.id.cb_tf);
			usb0Check = (CheckBox) dialog2.findViewById(R.id.cb_usb0);
			usb1Check = (CheckBox) dialog2.findViewById(R.id.cb_usb1);
			checkBox108 = (CheckBox) dialog2.findViewById(R.id.cb_custom2);
			checkBox110 = (CheckBox) dialog2.findViewById(R.id.cb_custom3);
			checkBox113 = (CheckBox) dialog2.findViewById(R.id.cb_custom4);
			checkBox116 = (CheckBox) dialog2.findViewById(R.id.cb_custom5);
			checkBox3 = (CheckBox) dialog2.findViewById(R.id.cb_custom6);
			checkBox6 = (CheckBox) dialog2.findViewById(R.id.cb_custom7);
			checkBox9 = (CheckBox) dialog2.findViewById(R.id.cb_custom8);
			checkBox12 = (CheckBox) dialog2.findViewById(R.id.cb_custom9);
			Button bt_select = (Button) dialog2.findViewById(R.id.bt_select);
			LinearLayout usb1Layout = (LinearLayout) dialog2.findViewById(R.id.ll_usb1);
			// The length check guards the read of index 119. When that value contains "5", the
			// usb1 row is hidden and the usb0 box is relabelled "USB".
			if (ConfigData.values.length > 120&&ConfigData.values[119]!=null&&ConfigData.values[119].contains("5")) {
				usb1Layout.setVisibility(View.GONE);
				usb0Check.setText("USB");
			}
			bt_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Select-all lists every storage name, select-none clears the list, and
					// setStorageChecks then applies pathSeparator to the boxes.
					pathSeparator = "sdcard/tf/usb0/usb1/cloud/yuntu/custom2/custom3/custom4/custom5/custom6/custom7/custom8/custom9/";
					setStorageChecks();
				}
			});
			Button bt_nSelect = (Button) dialog2.findViewById(R.id.bt_noSelect);
			bt_nSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pathSeparator = "";
					setStorageChecks();
				}
			});
			Button bt_save = (Button) dialog2.findViewById(R.id.bt_save);
			bt_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog2.cancel();
				}
			});
			// With cancel disabled, the back key does not close the dialog and only the save
			// button does; cancel hides the dialog but keeps it and its boxes for the next show.
			dialog2.setCancelable(false);
		}else{
			dialog2.show();
		}
	}

	private void showBolanDialog(boolean isEmpty){
		if(!isEmpty) {
			bolanDialog = new Dialog(PrimarySetAct.this, R.style.MyDialog);
			bolanDialog.setContentView(R.layout.dialog_bolan);
			Window dialogWindow = bolanDialog.getWindow();
			Objects.requireNonNull(dialogWindow);
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(layoutParams);
			bolan1Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan1);
			bolan2Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan2);
			bolan3Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan3);
			bolan4Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan4);
			bolan5Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan5);
			bolan6Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan6);
			bolan7Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan7);
			bolan8Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan8);
			bolan9Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan9);
			bolan10Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan10);
			bolan11Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan11);
			bolan12Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan12);
			bolan13Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan13);
			bolan14Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan14);
			bolan15Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan15);
			bolan16Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan16);
			bolan17Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan17);
			bolan18Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan18);
			bolan19Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan19);
			bolan20Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan20);
			bolan21Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan21);
			bolanVipText=(TextView)bolanDialog.findViewById(R.id.tv_bolanVip);
			if(hideBolanVip){
				bolanVipText.setVisibility(View.GONE);
			}
			// Must run after all the boxes above are bound, since applyBolanState dereferences
			// every one of them.
			applyBolanState(-1);
			Button btSelect = (Button) bolanDialog.findViewById(R.id.bt_select);
			btSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyBolanState(1);
				}
			});
			Button btNoSelect = (Button) bolanDialog.findViewById(R.id.bt_noSelect);
			btNoSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyBolanState(0);
				}
			});
			Button bt_save = (Button) bolanDialog.findViewById(R.id.bt_save);
			bt_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// arg 2 rebuilds bolanStateText from the boxes' current states without
					// changing them, so it must run before the dialog is cancelled.
					applyBolanState(2);
					bolanDialog.cancel();
				}
			});
			bolanDialog.setCancelable(false);
		}else{
			bolanDialog.show();
		}
	}

	/**
	 * 加载浏览箱序号和名称
	 */
	private void loadListName() {
		try {
			// The built-in list from resources is used when nothing is stored or the stored text
			// has no "/" separator.
			if (listName.equals("") || !listName.contains("/")) {
				listName = MainActivity.instance.getResources().getString(R.string.listName);
			}
			new StringBuilder().append("cListName: \u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7").append(listName);
			clistNames = listName.split("\\/n");
			new StringBuilder().append("clistLine: \u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7").append(clistNames.length);
			// With fewer than eight names, the spinners and the browse layout are left as they
			// are.
			if (clistNames.length < 8)
				return;
			int list1 =0, list2= 0;
			try {
				// Empty values and values containing "e" leave 0, and a value that fails to parse
				// is caught and also leaves 0.
				if (!ConfigData.values[147].equals("") && !ConfigData.values[147].contains("e"))
					list1 = Integer.parseInt(ConfigData.values[147]);
				if (!ConfigData.values[148].equals("") && !ConfigData.values[148].contains("e"))
					list2 = Integer.parseInt(ConfigData.values[148]);
			}catch (Exception e){
				e.printStackTrace();
			}
			new StringBuilder().append("list1=").append(list1).append("list2=").append(list2);
			browseItemSpinner.setSelection(list2);
			// At crop position 15 the browse spinner, the name field and the visibility of the
			// browse views are not touched.
			if (!(cropSpinner.getSelectedItemPosition() == 15)){
				if (list1 > 0) {
					// Position list1-1 matches name index list1-2, the same mapping saveListName
					// uses, e.g. list1 = 3 selects position 2 and shows clistNames[1].
					browseSpinner.setSelection(list1 - 1);
					browseLayout.setVisibility(View.VISIBLE);
					browseItemSpinner.setVisibility(View.VISIBLE);
					browseNameField.setText(clistNames[list1 - 2]);
				} else {
					browseSpinner.setSelection(list1);
					browseLayout.setVisibility(View.GONE);
					browseItemSpinner.setVisibility(View.GONE);
				}
			}
			new StringBuilder().append("cListName=").append(listName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存项目信息
	 */
	private void saveItemValues() {
		try {
			// If categories is null or the spinner position is out of range, the exception is
			// caught and categoryList keeps its previous value.
			categories[itemSpinner.getSelectedItemPosition()] = qsetNameEdit.getText().toString();
		categoryList = "";
		for (String category : categories) {
			// Names are joined with the literal "/n" separator, with a trailing one after the last
			// name.
			categoryList += category + "/n";
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
