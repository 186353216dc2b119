package com.evnetec.android.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures to the full height of its rows instead of scrolling inside itself.
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with a large AT_MOST height so all rows are shown without scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(2097151, MeasureSpec.AT_MOST);
        // The width spec passes through unchanged; only the height is replaced.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
