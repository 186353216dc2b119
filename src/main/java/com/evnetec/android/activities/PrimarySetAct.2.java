package com.evnetec.android.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.mobile.daguanyun.R;

import app.settings.ToastHelper;

import me.shihao.library.XRadioGroup;

/**
 * Settings screen. It listens for focus changes, clicks and XRadioGroup selection changes. The
 * option arrays below hold the display labels for each choice group.
 */
public class PrimarySetAct extends BaseActivity implements
		View.OnFocusChangeListener, android.view.View.OnClickListener,
		XRadioGroup.OnCheckedChangeListener {

	private CheckBox optionCheckR, autoUploadBox;

	/**
	 * Every field initializer here runs while the activity is being constructed, so
	 * MainActivity.instance must already be set by then. If it is null, construction fails with a
	 * NullPointerException. The labels are read once per instance, so a language change is only
	 * picked up by a newly created screen. This array has 61 entries, and index n holds tv_frameN,
	 * from 0 through 60.
	 */
	private final String[] frameOptions = { MainActivity.instance.getResources().getString(R.string.tv_frame0),
											MainActivity.instance.getResources().getString(R.string.tv_frame1),
											MainActivity.instance.getResources().getString(R.string.tv_frame2),
											MainActivity.instance.getResources().getString(R.string.tv_frame3),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame4),
											MainActivity.instance.getResources().getString(R.string.tv_frame5),
											MainActivity.instance.getResources().getString(R.string.tv_frame6),
											MainActivity.instance.getResources().getString(R.string.tv_frame7),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame8),
											MainActivity.instance.getResources().getString(R.string.tv_frame9),
											MainActivity.instance.getResources().getString(R.string.tv_frame10),
											MainActivity.instance.getResources().getString(R.string.tv_frame11),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame12),
											MainActivity.instance.getResources().getString(R.string.tv_frame13),
											MainActivity.instance.getResources().getString(R.string.tv_frame14),
											MainActivity.instance.getResources().getString(R.string.tv_frame15),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame16),
											MainActivity.instance.getResources().getString(R.string.tv_frame17),
											MainActivity.instance.getResources().getString(R.string.tv_frame18),
											MainActivity.instance.getResources().getString(R.string.tv_frame19),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame20),
											MainActivity.instance.getResources().getString(R.string.tv_frame21),
											MainActivity.instance.getResources().getString(R.string.tv_frame22),
											MainActivity.instance.getResources().getString(R.string.tv_frame23),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame24),
											MainActivity.instance.getResources().getString(R.string.tv_frame25),
											MainActivity.instance.getResources().getString(R.string.tv_frame26),
											MainActivity.instance.getResources().getString(R.string.tv_frame27),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame28),
											MainActivity.instance.getResources().getString(R.string.tv_frame29),
											MainActivity.instance.getResources().getString(R.string.tv_frame30),
											MainActivity.instance.getResources().getString(R.string.tv_frame31),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame32),
											MainActivity.instance.getResources().getString(R.string.tv_frame33),
											MainActivity.instance.getResources().getString(R.string.tv_frame34),
											MainActivity.instance.getResources().getString(R.string.tv_frame35),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame36),
											MainActivity.instance.getResources().getString(R.string.tv_frame37),
											MainActivity.instance.getResources().getString(R.string.tv_frame38),
											MainActivity.instance.getResources().getString(R.string.tv_frame39),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame40),
											MainActivity.instance.getResources().getString(R.string.tv_frame41),
											MainActivity.instance.getResources().getString(R.string.tv_frame42),
											MainActivity.instance.getResources().getString(R.string.tv_frame43),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame44),
											MainActivity.instance.getResources().getString(R.string.tv_frame45),
											MainActivity.instance.getResources().getString(R.string.tv_frame46),
											MainActivity.instance.getResources().getString(R.string.tv_frame47),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame48),
											MainActivity.instance.getResources().getString(R.string.tv_frame49),
											MainActivity.instance.getResources().getString(R.string.tv_frame50),
											MainActivity.instance.getResources().getString(R.string.tv_frame51),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame52),
											MainActivity.instance.getResources().getString(R.string.tv_frame53),
											MainActivity.instance.getResources().getString(R.string.tv_frame54),
											MainActivity.instance.getResources().getString(R.string.tv_frame55),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame56),
											MainActivity.instance.getResources().getString(R.string.tv_frame57),
											MainActivity.instance.getResources().getString(R.string.tv_frame58),
											MainActivity.instance.getResources().getString(R.string.tv_frame59),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame60) };



	/**
	 * 11 entries. Index n holds tv_bolan(n+1), so index 0 is tv_bolan1 and index 10 is tv_bolan11.
	 */
	private final String[] bolanOptions = { MainActivity.instance.getResources().getString(R.string.tv_bolan1),
											MainActivity.instance.getResources().getString(R.string.tv_bolan2),
											MainActivity.instance.getResources().getString(R.string.tv_bolan3),
											MainActivity.instance.getResources().getString(R.string.tv_bolan4),
											MainActivity.instance.getResources().getString(R.string.tv_bolan5),
											MainActivity.instance.getResources().getString(R.string.tv_bolan6),
											MainActivity.instance.getResources().getString(R.string.tv_bolan7),
											MainActivity.instance.getResources().getString(R.string.tv_bolan8),
											MainActivity.instance.getResources().getString(R.string.tv_bolan9),
											MainActivity.instance.getResources().getString(R.string.tv_bolan10),
											MainActivity.instance.getResources().getString(R.string.tv_bolan11) };

	/**
	 * 8 entries. Index n holds tv_qset(n+1), so index 7 is tv_qset8.
	 */
	private final String[] qsetOptions = { MainActivity.instance.getResources().getString(R.string.tv_qset1),
											MainActivity.instance.getResources().getString(R.string.tv_qset2),
											MainActivity.instance.getResources().getString(R.string.tv_qset3),
											MainActivity.instance.getResources().getString(R.string.tv_qset4),
											MainActivity.instance.getResources().getString(R.string.tv_qset5),
											MainActivity.instance.getResources().getString(R.string.tv_qset6),
											MainActivity.instance.getResources().getString(R.string.tv_qset7),
											MainActivity.instance.getResources().getString(R.string.tv_qset8),};

	/**
	 * 9 entries. Index 0 is tv_cl0, and the list then continues from tv_cl2, so index 1 is tv_cl2
	 * and index 8 is tv_cl9. From index 1 onward, the index is one less than the resource suffix.
	 */
	private final String[] clOptions = { MainActivity.instance.getResources().getString(R.string.tv_cl0),
											MainActivity.instance.getResources().getString(R.string.tv_cl2),
											MainActivity.instance.getResources().getString(R.string.tv_cl3),
											MainActivity.instance.getResources().getString(R.string.tv_cl4),
											MainActivity.instance.getResources().getString(R.string.tv_cl5),
											MainActivity.instance.getResources().getString(R.string.tv_cl6),
											MainActivity.instance.getResources().getString(R.string.tv_cl7),
											MainActivity.instance.getResources().getString(R.string.tv_cl8),
											MainActivity.instance.getResources().getString(R.string.tv_cl9) };

	/**
	 * 10 entries. Index n holds tv_clfN, from 0 through 9.
	 */
	private final String[] clfOptions = {   MainActivity.instance.getResources().getString(R.string.tv_clf0),
											MainActivity.instance.getResources().getString(R.string.tv_clf1),
											MainActivity.instance.getResources().getString(R.string.tv_clf2),
											MainActivity.instance.getResources().getString(R.string.tv_clf3),
											MainActivity.instance.getResources().getString(R.string.tv_clf4),
											MainActivity.instance.getResources().getString(R.string.tv_clf5),
											MainActivity.instance.getResources().getString(R.string.tv_clf6),
											MainActivity.instance.getResources().getString(R.string.tv_clf7),
											MainActivity.instance.getResources().getString(R.string.tv_clf8),
											MainActivity.instance.getResources().getString(R.string.tv_clf9) };

	/**
	 * Two entries: index 0 is tv_simple and index 1 is tv_pro.
	 */
	private final String[] simpleProOptions = { MainActivity.instance.getResources().getString(R.string.tv_simple),
												MainActivity.instance.getResources().getString(R.string.tv_pro) };

	/**
	 * Six entries, with tv_noboard at index 0 and tv_beijingtu at index 5.
	 */
	private final String[] backgroundOptions = { MainActivity.instance.getResources().getString(R.string.tv_noboard),
												MainActivity.instance.getResources().getString(R.string.tv_jianyue),
												MainActivity.instance.getResources().getString(R.string.tv_wubian),
												MainActivity.instance.getResources().getString(R.string.tv_baidi),
												MainActivity.instance.getResources().getString(R.string.tv_heidi),
												MainActivity.instance.getResources().getString(R.string.tv_beijingtu) };



	/**
	 * Four entries, with tv_ran1 first and tv_ranall last.
	 */
	private final String[] rangeOptions = { MainActivity.instance.getResources().getString(R.string.tv_ran1),
											MainActivity.instance.getResources().getString(R.string.tv_filesq),
											MainActivity.instance.getResources().getString(R.string.tv_timesq),
											MainActivity.instance.getResources().getString(R.string.tv_ranall)};

	/**
	 * Three entries, in the order tv_fix, tv_jiantou, tv_bantou.
	 */
	private final String[] fixOptions ={  MainActivity.instance.getResources().getString(R.string.tv_fix),
											MainActivity.instance.getResources().getString(R.string.tv_jiantou),
											MainActivity.instance.getResources().getString(R.string.tv_bantou) };

	/**
	 * Four entries, in the order tv_ran, tv_shunxu, tv_danqu, tv_ran2.
	 */
	private final String[] orderOptions = { MainActivity.instance.getResources().getString(R.string.tv_ran),
											MainActivity.instance.getResources().getString(R.string.tv_shunxu),
											MainActivity.instance.getResources().getString(R.string.tv_danqu),
											MainActivity.instance.getResources().getString(R.string.tv_ran2) };

	/**
	 * Four entries. Index n holds tv_sf(n+1).
	 */
	private final String[] sfOptions ={MainActivity.instance.getResources().getString(R.string.tv_sf1),
										MainActivity.instance.getResources().getString(R.string.tv_sf2),
										MainActivity.instance.getResources().getString(R.string.tv_sf3),
										MainActivity.instance.getResources().getString(R.string.tv_sf4) };

	/**
	 * Five entries. The order is rb_allMsg, rb_fileName3, rb_fileName, rb_time, rb_fileName2, so
	 * the resource suffixes do not follow the array index.
	 */
	private final String[] fileNameOptions = {	MainActivity
			.instance.getResources().getString(R.string.rb_allMsg),
												MainActivity
			.instance.getResources().getString(R.string.rb_fileName3),
												MainActivity
			.instance.getResources().getString(R.string.rb_fileName),
												MainActivity
			.instance.getResources().getString(R.string.rb_time),
												MainActivity
			.instance.getResources().getString(R.string.rb_fileName2) };



	// 1: upload done, close the screen; 2: upload failed
	private final Handler uploadHandler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that constructs it. This field
		// is built with the activity, so messages are handled on that same thread, which is where
		// the toasts and finish() calls run.
		@Override
		public void handleMessage(Message msg) {
			// Only what values 1 and 2 are acted on. Any other value falls through to
			// super.handleMessage without any effect here.
			switch (msg.what) {
			case 1:
				// The toast is built with the activity as its context, so it is shown before
				// finish() is called.
				ToastHelper.showToastById(PrimarySetAct.this, R.string.toast_upload, Toast.LENGTH_LONG);
				// Only a successful upload closes the screen.
				finish();
				break;
			// A failed upload shows a toast and leaves the screen open.
			case 2:
				ToastHelper.showToastById(PrimarySetAct.this,
						R.string.toast_upfail, Toast.LENGTH_LONG);
				break;
			}
			// This runs for every message, including the two handled above.
			super.handleMessage(msg);
		}
	};

}
