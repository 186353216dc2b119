/*
 * A ScrollView subclass that adds no behaviour; it only declares the attribute-taking constructor
 * used by inflation.
 */
package com.evnetec.android.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The remote page's scroll view (sv_gundong).
 */
public class SmartScrollView extends ScrollView {

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
