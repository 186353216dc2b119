package com.evnetec.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.daguanyun.R;

import app.settings.ToastHelper;

import me.shihao.library.XRadioGroup;

public class PrimarySetAct extends BaseActivity implements
		android.view.View.OnFocusChangeListener, android.view.View.OnClickListener, XRadioGroup.c_2 {

	/**
	 * The five numbered shut-down and start-up hour/minute fields are read here without null
	 * checks, so each must be bound before any focus change reaches this listener.
	 */
	private EditText shutDownHour1Edit, shutDownHour2Edit, shutDownHour3Edit, shutDownHour4Edit, shutDownHour5Edit;
	private EditText shutDownMinute1Edit, shutDownMinute2Edit, shutDownMinute3Edit, shutDownMinute4Edit, shutDownMinute5Edit;
	private EditText startingUpHour1Edit, startingUpHour2Edit, startingUpHour3Edit, startingUpHour4Edit, startingUpHour5Edit;
	private EditText startingUpMinute1Edit, startingUpMinute2Edit, startingUpMinute3Edit, startingUpMinute4Edit, startingUpMinute5Edit;

	// Checks the hour and minute entry fields when they lose focus and resets any value that is
	// empty or out of range to "0".
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Validation runs only when focus leaves a field, so values are not corrected while the
		// user is still typing.
		if (!hasFocus) {
			EditText editText = null;
			String string = "";
			switch (view.getId()) {
			case R.id.ed_shutDownHour1:
				string = shutDownHour1Edit.getText().toString();
				// An empty field skips parsing and goes straight to the reset, so clearing a field
				// leaves it at "0".
				if (!string.equals("")) {
					// Hours accept 0 to 23 inclusive. For example, "23" is kept, while "24" falls
					// through and becomes "0".
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						// A value in range returns early and leaves the text exactly as the user
						// typed it, including any leading zeros.
						return;
					}
				}
				editText = shutDownHour1Edit;
				break;
				
			case R.id.ed_shutDownHour2:
				string = shutDownHour2Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = shutDownHour2Edit;
				break;
				
			case R.id.ed_shutDownHour3:
				string = shutDownHour3Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = shutDownHour3Edit;
				break;
				
			case R.id.ed_shutDownHour4:
				string = shutDownHour4Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = shutDownHour4Edit;
				break;
				
			case R.id.ed_shutDownHour5:
				string = shutDownHour5Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = shutDownHour5Edit;
				break;
				
			case R.id.ed_shutDownMinute1:
				string = shutDownMinute1Edit.getText().toString();
				if (!string.equals("")) {
					// Minutes accept 0 to 59 inclusive. For example, "59" is kept, while "60" is
					// replaced with "0".
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute1Edit;
				break;
				
			case R.id.ed_shutDownMinute2:
				string = shutDownMinute2Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute2Edit;
				break;
				
			case R.id.ed_shutDownMinute3:
				string = shutDownMinute3Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute3Edit;
				break;
				
			case R.id.ed_shutDownMinute4:
				string = shutDownMinute4Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute4Edit;
				break;
				
			case R.id.ed_shutDownMinute5:
				string = shutDownMinute5Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute5Edit;
				break;
				
			case R.id.ed_startingUpHour1:
				string = startingUpHour1Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour1Edit;
				break;
				
			case R.id.ed_startingUpHour2:
				string = startingUpHour2Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour2Edit;
				break;
				
			case R.id.ed_startingUpHour3:
				string = startingUpHour3Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour3Edit;
				break;
				
			case R.id.ed_startingUpHour4:
				string = startingUpHour4Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour4Edit;
				break;
				
			case R.id.ed_startingUpHour5:
				string = startingUpHour5Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour5Edit;
				break;
				
			case R.id.ed_startingUpMinute1:
				string = startingUpMinute1Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute1Edit;
				break;
				
			case R.id.ed_startingUpMinute2:
				string = startingUpMinute2Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute2Edit;
				break;
				
			case R.id.ed_startingUpMinute3:
				string = startingUpMinute3Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute3Edit;
				break;
				
			case R.id.ed_startingUpMinute4:
				string = startingUpMinute4Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute4Edit;
				break;
				
			case R.id.ed_startingUpMinute5:
				string = startingUpMinute5Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute5Edit;
				break;
				
			// Any view other than the twenty time fields returns here, so editText is never null
			// when the reset below runs.
			default:
				return;
			}
			// "0" is within both the hour and the minute range, so the reset value passes this
			// check the next time the field loses focus. The toast is shown only on this reset
			// path, never for an accepted value.
			editText.setText("0");
			ToastHelper.showToastById(this,
					R.string.toast_checkPowerSet, Toast.LENGTH_SHORT);
		}
	}
}
