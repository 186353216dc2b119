/*
 * Lists the shared MediaState.items as rows of remark and ID with a checkbox, and turns a row tap
 * into a change of those items' checked flags. The host decides the mode: under TobeSendAct each
 * tap toggles one item and refreshes the send count label, while anywhere else a tap clears every
 * item, checks the tapped one and records its ID in selectedAimName. Each tap ends with
 * notifyDataSetChanged, so every visible row redraws from the flags.
 */
package com.evnetec.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evnetec.android.activities.TobeSendAct;
import com.mobile.daguanyun.R;

import app.media.MediaItem;
import app.media.MediaState;

/**
 * The frame IDs of MediaState.items as "remark(ID)" rows with their checked state. In TobeSendAct
 * a tap toggles a send target; elsewhere (PhotoFrameAct, the connect dialog) it picks the one
 * selected frame.
 */
public class AimsAdapter extends BaseAdapter {
    // ID of the selected frame, "" when none
    public static String selectedAimName = "";
    private final Context context;
    private final boolean multiChoice;

    public AimsAdapter(Context context) {
        this.context = context;
        // The mode is fixed once, from the hosting context's type, so one adapter instance never
        // switches mode.
        this.multiChoice = context instanceof TobeSendAct;
    }

    @Override
    public int getCount() {
        return MediaState.items.size();
    }

    @Override
    public Object getItem(int position) {
        return MediaState.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so everything below rebinds on each call, including the click
            // listener; otherwise a reused view would act for its old position.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_aims, parent, false);
        }
        MediaItem item = MediaState.items.get(position);
        TextView nameText = convertView.findViewById(R.id.tv_aimName);
        CheckBox checkBox = convertView.findViewById(R.id.cb_aim);
        // The text "null" stands for "no remark".
        if (item.getTitle() == null || item.getTitle().equals("null")) {
            nameText.setText(item.getName());
        } else {
            // For example, title "Hall" and name "V1234" show as "Hall(V1234)".
            nameText.setText(item.getTitle() + "(" + item.getName() + ")");
        }
        checkBox.setChecked(item.isChecked());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at tap time from the shared list, by the position
                // captured when the row was bound.
                MediaItem clicked = MediaState.items.get(position);
                if (multiChoice) {
                    clicked.setChecked(!clicked.isChecked());
                    // The count is rebuilt over the whole list on each tap rather than adjusted by
                    // one, so it stays right even if flags changed elsewhere; with two items
                    // checked, checking a third shows 3.
                    int n = 0;
                    for (MediaItem m : MediaState.items) {
                        if (m.isChecked()) {
                            n++;
                        }
                    }
                    // Same label as TobeSendAct.initAdapters builds.
                    TobeSendAct.sendToText.setText(context.getResources().getString(R.string.tx_sendto) + " ( " + n + " )");
                } else {
                    // All flags are cleared first, so exactly one item is left checked after the
                    // tap.
                    for (MediaItem m : MediaState.items) {
                        m.setChecked(false);
                    }
                    clicked.setChecked(true);
                    selectedAimName = clicked.getName();
                }
                // Every row redraws, because in single choice the previously checked row must lose
                // its tick too.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
