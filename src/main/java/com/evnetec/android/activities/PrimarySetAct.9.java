package com.evnetec.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;
import app.connect.ImageBucketFragment;
import java.util.Locale;
import me.shihao.library.XRadioGroup;
import app.network.NetworkUtils;
import app.settings.FileIntents;

public class PrimarySetAct extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,
		XRadioGroup.OnCheckedChangeListener {
	private EditText editText1;
	private EditText browseNameField;
	private CheckBox spareCheck;
	private EditText editText3;
	private EditText editText4;
	private String[] clistNames;
	private CheckBox shufflingCheck;
	private EditText editText5;
	private LinearLayout browseLayout;
	private EditText editText6;
	private LinearLayout browsePanel3;
	private CheckBox showIconsCheck;
	private EditText addressEdit;
	private LinearLayout cardLayoutA;
	private boolean colorMode;
	private EditText editText8;
	private LinearLayout cardLayoutB;
	private boolean bSaver;
	private EditText cityEdit;
	private EditText countryEdit;
	private CheckBox threeDCheck;
	private Spinner itemSpinner;
	private CheckBox checkBox28;
	private EditText qsetNameEdit;
	private int qsetCount;
	private CheckBox blackoutCheck;
	private CheckBox aquaCheckA;
	private int colorSelection;
	private CheckBox aquaCheckB;
	private String[] categories;
	private TextView noSaveText;
	private Spinner cropSpinner;
	private LinearLayout linearLayout6;
	private Button button4;
	private LinearLayout linearLayout7;
	private LinearLayout colorLayout;
	private LinearLayout linearLayout9;
	private CheckBox cropCheck;
	private CheckBox blurBox;
	private CheckBox timer1Check;
	private LinearLayout a4Layout;
	private CheckBox imgClearCheck;
	private CheckBox timer2Check;
	private Spinner imgRotateSpinner;
	private CheckBox timer3Check;
	private CheckBox randBackCheck;
	private CheckBox timer4Check;
	private CheckBox closeScreenCheck;
	private CheckBox timer5Check;
	private CheckBox checkBox70;
	private CheckBox aquaCheckC;
	private Context appContext;
	private Dialog connectDialog;
	private CheckBox timeCheck;
	private CheckBox clearCheck;
	private LinearLayout blurLayout;
	private LinearLayout linearLayout20;
	private LinearLayout linearLayout21;
	private LinearLayout controlPanel;
	private LinearLayout linearLayout23;
	private LinearLayout linearLayout24;
	private Spinner imgSwitchTimeSpinner;
	private LinearLayout bolanLayout;
	private CheckBox checkBox93;
	private EditText editText30;
	private LinearLayout ldzpqLayout;
	private CheckBox checkBox95;
	private EditText editText31;
	private CheckBox checkBox97;
	private EditText editText32;
	private Spinner browseSpinner;
	private CheckBox checkBox99;
	private EditText editText33;
	private CheckBox borderCheck;
	private Spinner browseItemSpinner;
	private CheckBox checkBox101;
	private EditText editText34;
	private Spinner colorSpinner2;
	private CheckBox autoCheck;
	private EditText editText35;
	private CheckBox borderBox;
	private EditText editText36;
	private CheckBox checkBox107;
	private TextView browseLabel;
	private EditText editText37;
	private CheckBox aquaCheckD;
	private EditText editText38;
	private EditText editText39;
	private CheckBox checkBox68;
	private CheckBox checkBox76;
	private EditText editText40;
	private String selectedCategory = "";
	private String categoryList = "";
	private boolean qsave = false;
	private String listName = "";

	/**
	 * 设置Spinner样式及相关属性
	 *
	 * @param spinner （设置下拉选框）Spinner引用
	 * @param message Spinner的String资源值
	 */
	public void setupSpinner(final Spinner spinner, final String[] message) {
		// Each drop-down row is inflated fresh, so only the currently selected row gets the
		// skyblue background and every other row keeps the layout default.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, message) {
			@Override
			public View getDropDownView(int position, View convertView,
										ViewGroup parent) {
				LayoutInflater inflater = LayoutInflater.from(appContext);
				View view = inflater.inflate(R.layout.spinner_item_layout,
						parent, false);
				TextView textView = (TextView) view.findViewById(R.id.spinner_item_label);
				textView.setText(message[position]);
				if (spinner.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(R.color.skyblue));
				}
				return view;
			}
		};
		adapter.setDropDownViewResource(R.layout.spinner_item_layout);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
									   int position, long arg3) {
				// 设置视图属性
				TextView textView = (TextView) view;
				// The cast relies on android.R.layout.simple_spinner_item being a plain TextView.
				textView.setTextSize(16);
				textView.setGravity(Gravity.CENTER);

				// Stop before any data-driven handling unless mimeTypes holds at least 149
				// entries, because indices 147 and 148 are read below. The text styling above
				// still applies to every selection.
				if (FileIntents.mimeTypes == null
						|| FileIntents.mimeTypes.length < 149) {
					return;
				}

				// Only itemSpinner entries backed by a non-empty categoryList containing "/n" are
				// handled here. The list is split once on first use, and if splitting leaves
				// categories null, nothing further is updated.
				if (spinner == itemSpinner && !categoryList.equals("")
						&& categoryList.contains("/n")) {
					// categories为null证明还未进行切割
					if (categories == null) {
						parseCategories();
					}
					if (categories == null) {
						return;
					}
					selectedCategory = categories[position];
					// The last entry (qsetCount - 1, for example position 4 when qsetCount is 5)
					// shows noSaveText, unless qsave is set.
					if (qsave || position != qsetCount - 1) {
						noSaveText.setVisibility(View.GONE);
					} else {
						noSaveText.setVisibility(View.VISIBLE);
					}

					qsetNameEdit.setText(selectedCategory);

					qsetNameEdit.setText(selectedCategory);

					// Only the last entry reveals linearLayout6 and checkBox28. INVISIBLE rather
					// than GONE keeps the layout from shifting between entries.
					if (position != qsetCount - 1) {
						linearLayout6.setVisibility(View.INVISIBLE);
						checkBox28.setVisibility(View.INVISIBLE);
					} else {
						linearLayout6.setVisibility(View.VISIBLE);
						checkBox28.setVisibility(View.VISIBLE);
					}
				} else if (spinner == cropSpinner) {
					// An empty listName is first filled from R.string.listName and then loaded.
					// Otherwise clistNames is loaded only once, on the first selection where it is
					// still null.
					if (listName.equals("")) {
						listName = MainActivity.instance.getResources().getString(R.string.listName);
						loadListName();
					} else {
						if (clistNames == null) {
							loadListName();
						}
					}
					// At position 15 the name comes from index 168 when the array is long enough.
					// An empty value or "0" shows the tv_nobrowse text instead.
					if (position == 15) {
						browsePanel3.setVisibility(View.GONE);
						browseLayout.setVisibility(View.VISIBLE);
						browseLabel.setText(MainActivity.instance.getResources().getString(R.string.tv_browse));
						String browseName = FileIntents.mimeTypes.length > 168 ?
								FileIntents.mimeTypes[168] : "";
						if (browseName.equals("")
								|| browseName.equals("0"))
							browseName = MainActivity.instance.getResources().getString(R.string.tv_nobrowse);
						browseNameField.setText(browseName);
					} else if (position == 11) {
						browsePanel3.setVisibility(View.VISIBLE);
						browseLayout.setVisibility(View.VISIBLE);
						// Index 147 holds a 1-based choice, so "3" selects item 2. A value of 0 or
						// less leaves the current selection unchanged.
						if (FileIntents.mimeTypes.length > 168
								&& Integer.parseInt(FileIntents.mimeTypes[147]) > 0) {
							browseSpinner.setSelection(
									Integer.parseInt(FileIntents.mimeTypes[147]) - 1);
						}
					} else {
						browsePanel3.setVisibility(View.GONE);
						browseLayout.setVisibility(View.GONE);
						browseSpinner.setSelection(0);
					}
				} else if (spinner == browseSpinner) {
					// Position 0 hides the browse rows. Position p shows clistNames[p - 1], so
					// item 1 maps to the first name. Index 148 is used directly as the selection,
					// with no offset.
					if (FileIntents.mimeTypes.length > 168 && position > 0) {
						browseLayout.setVisibility(View.VISIBLE);
						browseItemSpinner.setVisibility(View.VISIBLE);
						browseItemSpinner
								.setSelection(Integer.parseInt(FileIntents.mimeTypes[148]));
						browseNameField.setText(clistNames[position - 1]);
						browseLabel.setText(MainActivity.instance.getResources()
								.getString(R.string.tv_clist));
					} else {
						browseLayout.setVisibility(View.GONE);
						browseItemSpinner.setVisibility(View.GONE);
					}
				} else if (spinner == colorSpinner2) {
					// The option row is visible only while the spinner matches the colorSelection
					// fixed in onCreate, and colorMode changes only in that case.
					if (position != colorSelection) {
						linearLayout6.setVisibility(View.INVISIBLE);
					} else {
						linearLayout6.setVisibility(View.VISIBLE);
						colorMode = position != 0;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Each field's enabled state follows the checkbox: checked enables all given fields, unchecked
	 * disables them.
	 */
	public void setEditsEnabled(CheckBox cb, EditText... edits) {
		boolean b = cb.isChecked();
		for (EditText editText : edits) {
			editText.setEnabled(b);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		appContext = this;
		// Connect only when on Wi-Fi, an aim is selected and no server host is known yet.
		if (NetworkUtils.isWifiConnected(MainActivity.instance)
				&& !"".equals(AimsAdapter.selectedAimName) && NetTool.serverHost == null) {
			ImageBucketFragment.connect(MainActivity.instance);
		}
		// Views must be bound before restoreSettings fills them.
		initViews();
		restoreSettings();

		// This runs after restoring so the button reflects the saved checkbox state.
		button4.setEnabled(checkBox70.isChecked());

		// Locale.ROOT keeps the upper-casing independent of the device language. A name containing
		// both "S" and "K" takes the "S" branch.
		if (AimsAdapter.selectedAimName.toUpperCase(Locale.ROOT).contains("S")) {
			a4Layout.setVisibility(View.GONE);
			blurLayout.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_b3)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_b4)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.a2)).setVisibility(View.GONE);
			checkBox68.setText(getResources().getString(R.string.cb_aqua1));
			aquaCheckA.setVisibility(View.GONE);
			aquaCheckB.setVisibility(View.GONE);
			aquaCheckD.setVisibility(View.GONE);
			aquaCheckC.setVisibility(View.GONE);
			((TextView) findViewById(R.id.cb_b5)).setText(
					getResources().getString(R.string.tv_beijingStyle1));
			blurBox.setText(getResources().getString(R.string.cb_blur1));
			randBackCheck.setText(getResources().getString(R.string.cb_randback1));
		} else if (AimsAdapter.selectedAimName.toUpperCase(Locale.ROOT).contains("K")) {
			((LinearLayout) findViewById(R.id.ll_b3)).setVisibility(View.GONE);
			colorMode = false;
			linearLayout9.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.a2)).setVisibility(View.GONE);
			checkBox68.setVisibility(View.GONE);
			aquaCheckA.setVisibility(View.GONE);
			aquaCheckB.setVisibility(View.GONE);
			aquaCheckD.setVisibility(View.GONE);
			aquaCheckC.setVisibility(View.GONE);
			((TextView) findViewById(R.id.cb_b5)).setText(
					getResources().getString(R.string.tv_beijingStyle2));
			((TextView) findViewById(R.id.tv_b4)).setText(
					getResources().getString(R.string.tv_screenLight1));
			blurBox.setText(getResources().getString(R.string.cb_blur2));
			randBackCheck.setText(getResources().getString(R.string.cb_randback2));
			closeScreenCheck.setText(getResources().getString(R.string.cb_closeScreenTime1));
		}

		// This is the same 149-entry threshold the spinner listener uses. With less data, the else
		// branch hides the data-dependent rows.
		if (FileIntents.mimeTypes != null
				&& FileIntents.mimeTypes.length >= 149) {
			// A null value, or one containing "8" or "7", keeps the current layout.
			if (FileIntents.mimeTypes[119] != null
					&& !(FileIntents.mimeTypes[119].contains("8")
					|| FileIntents.mimeTypes[119].contains("7"))) {
				// "5a" must be tested before the bare "5" check below, since any value containing
				// "5a" also contains "5".
				if (FileIntents.mimeTypes[119].contains("5a")) {
					colorMode = false;
					linearLayout9.setVisibility(View.GONE);
					blurLayout.setVisibility(View.GONE);
					// These rows stay visible when bSaver is set.
					if (!bSaver) {
						linearLayout20.setVisibility(View.GONE);
						controlPanel.setVisibility(View.GONE);
						linearLayout24.setVisibility(View.GONE);
						linearLayout23.setVisibility(View.GONE);
						ldzpqLayout.setVisibility(View.GONE);
						linearLayout21.setVisibility(View.GONE);
						cardLayoutA.setVisibility(View.GONE);
						cardLayoutB.setVisibility(View.GONE);
					}
				} else if (FileIntents.mimeTypes[119]
						.contains("X")
						|| FileIntents.mimeTypes[119].contains("5")
						|| FileIntents.mimeTypes[119].contains("6")) {
				} else {
					aquaCheckC.setVisibility(View.GONE);
					checkBox68.setText(getResources().getString(R.string.cb_aqua2));
				}
			}

			// This runs after the model checks above, which may have cleared colorMode.
			// colorSelection records the starting choice that the colorSpinner2 listener compares
			// against.
			if (colorMode) {
				colorSpinner2.setSelection(1);
				colorSelection = 1;
				colorLayout.setBackgroundColor(getResources().getColor(R.color.bv_blue4));
			} else {
				colorSpinner2.setSelection(0);
				colorSelection = 0;
				hideOptionViews();
				colorLayout.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
			}
			// browsePanel3 belongs only to crop position 11, matching the listener.
			if (cropSpinner.getSelectedItemPosition() != 11) {
				browsePanel3.setVisibility(View.GONE);
			}
		} else {
			linearLayout9.setVisibility(View.GONE);
			aquaCheckC.setVisibility(View.GONE);
			linearLayout7.setVisibility(View.GONE);
			browsePanel3.setVisibility(View.GONE);
			browseLayout.setVisibility(View.GONE);
			linearLayout24.setVisibility(View.GONE);
			bolanLayout.setVisibility(View.GONE);
		}
		if (connectDialog != null) {
			setEditsEnabled(timer1Check, editText30, editText35, editText40, editText6);
			setEditsEnabled(timer2Check, editText31, editText36, editText1, addressEdit);
			setEditsEnabled(timer3Check, editText32, editText37, editText3, editText8);
			setEditsEnabled(timer4Check, editText33, editText38, editText4, cityEdit);
			setEditsEnabled(timer5Check, editText34, editText39, editText5, countryEdit);
		}
		// This gives the same gray state that the cb_rand click applies when the box is unchecked.
		if (!checkBox93.isChecked()) {
			checkBox95.setTextColor(getResources().getColor(R.color.gray));
			checkBox97.setTextColor(getResources().getColor(R.color.gray));
			checkBox99.setTextColor(getResources().getColor(R.color.gray));
			checkBox101.setTextColor(getResources().getColor(R.color.gray));
			autoCheck.setTextColor(getResources().getColor(R.color.gray));
			borderBox.setTextColor(getResources().getColor(R.color.gray));
			checkBox107.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	@Override
	public void onCheckedChanged(XRadioGroup bv4, int checkedId) {

	}

	@Override
	public void onClick(View view) {
		// Each timer checkbox controls the same four fields that onCreate passes for it. Both
		// lists must stay in step.
		switch (view.getId()) {
			case R.id.cb_timer1:
				setEditsEnabled(timer1Check, editText30, editText35, editText40, editText6);
				break;
			case R.id.cb_timer2:
				setEditsEnabled(timer2Check, editText31, editText36, editText1, addressEdit);
				break;
			case R.id.cb_timer3:
				setEditsEnabled(timer3Check, editText32, editText37, editText3, editText8);
				break;
			case R.id.cb_timer4:
				setEditsEnabled(timer4Check, editText33, editText38, editText4, cityEdit);
				break;
			case R.id.cb_timer5:
				setEditsEnabled(timer5Check, editText34, editText39, editText5, countryEdit);
				break;
			case R.id.cb_startingOpenTime:
				button4.setEnabled(checkBox70.isChecked());
				break;
			case R.id.cb_rand:
				if (checkBox93.isChecked()) {
					checkBox95.setTextColor(getResources().getColor(R.color.white));
					checkBox97.setTextColor(getResources().getColor(R.color.white));
					checkBox99.setTextColor(getResources().getColor(R.color.white));
					checkBox101.setTextColor(getResources().getColor(R.color.white));
					autoCheck.setTextColor(getResources().getColor(R.color.white));
					borderBox.setTextColor(getResources().getColor(R.color.white));
					checkBox107.setTextColor(getResources().getColor(R.color.white));
				} else {
					checkBox95.setTextColor(getResources().getColor(R.color.gray));
					checkBox97.setTextColor(getResources().getColor(R.color.gray));
					checkBox99.setTextColor(getResources().getColor(R.color.gray));
					checkBox101.setTextColor(getResources().getColor(R.color.gray));
					autoCheck.setTextColor(getResources().getColor(R.color.gray));
					borderBox.setTextColor(getResources().getColor(R.color.gray));
					checkBox107.setTextColor(getResources().getColor(R.color.gray));
				}
				break;
		}
	}
}
