/*
 * Lists found photo frames, one row per string in paths, and lets the user pick one. The picked
 * row index lives in the static PhotoFrameAct.selectPos. Both the click listener and the binding
 * code read it, so the highlight survives row recycling and the activity can see the choice. Each
 * string holds a frame id and a second part split at the last slash, and ids already in
 * MediaState.items get an extra label.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetec.android.activities.PhotoFrameAct;
import com.mobile.daguanyun.R;

import app.media.MediaState;

import java.util.ArrayList;

/**
 * 相框选择适配器
 *
 */
public class PhotoFrameAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<String> paths;
    private final Context context;

    public PhotoFrameAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoFrameViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_scanadd, parent, false);
            holder = new PhotoFrameViewHolder();
            holder.idText = (TextView) convertView.findViewById(R.id.tv_frameID);
            holder.ipText = (TextView) convertView.findViewById(R.id.tv_ipAddress);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_view);
            convertView.setTag(holder);
        } else {
            holder = (PhotoFrameViewHolder) convertView.getTag();
        }
        final PhotoFrameViewHolder clickedHolder = holder;
        // A click on an unselected row stores its position and redraws the whole list, so the old
        // row turns transparent and the new one takes the highlight colour.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhotoFrameAct.selectPos != position) {
                    PhotoFrameAct.selectPos = position;
                    clickedHolder.container.setBackgroundColor(context.getResources().getColor(R.color.juhong));
                    notifyDataSetChanged();
                }

            }
        });

        // The background is set on every bind because a recycled row may still carry another row's
        // highlight.
        if (PhotoFrameAct.selectPos == position) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.juhong));
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
        String msg = paths.get(position);
        // Each string must contain a slash, or substring(0, -1) throws; "abc/xyz" gives the id abc
        // and the second part xyz.
        String frameId = msg.substring(0, msg.lastIndexOf("/"));
        String frameIp = msg.substring(msg.lastIndexOf("/") + 1);
        if (MediaState.items.size() > 0) {
            for (int i = 0; i < MediaState.items.size(); i++) {
                // Names match case-insensitively; the first match appends the already-added label
                // and ends the scan.
                if (MediaState.items.get(i).getName().equalsIgnoreCase(frameId)) {
                    frameId += context.getResources().getString(R.string.tv_hasAdd);
                    break;
                }
            }
        }
        holder.idText.setText(frameId);
        holder.ipText.setText(frameIp);
        return convertView;
    }

    private class PhotoFrameViewHolder {
        private TextView idText, ipText;
        private LinearLayout container;
    }
}
