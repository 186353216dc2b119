package com.evnetec.android.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A key of the remote (activity_telecontrol). TelecontrolFragment sets click and long-click
 * listeners on it.
 */
public class IrregularButton extends Button {

    public IrregularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
