package com.evnetec.android.activities;

import android.app.Activity;

/**
 * Base of the app's plain screens. The chosen language is applied once for the whole app by
 * ApplicationContext, so nothing more is needed here.
 */
public class BaseActivity extends Activity {
}
