package com.evnetec.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetec.android.activities.PhotoActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.daguanyun.R;

import app.media.ImageUtils;

/**
 * TobeSendAct's review list: one row per ImageUtils.pendingPaths entry (thumbnail and
 * pendingTitles[i]), plus a last "add more" row. A tap on a photo row opens PhotoActivity at that
 * index; the add row is left to TobeSendAct's item click, which goes back to pick more.
 */
public class GridAdapter extends BaseAdapter {
    // Set by TobeSendAct: true while the list is touch-scrolled.
    public boolean focusLocked;
    private final Context context;

    public GridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ImageUtils.pendingPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        }
        SimpleDraweeView image = convertView.findViewById(R.id.iv_gridImage);
        TextView title = convertView.findViewById(R.id.tv_gridTitle);
        if (position == ImageUtils.pendingPaths.size()) {
            image.setImageResource(R.drawable.iv_tianjia1);
            title.setText("");
            // Not clickable, so the tap reaches the ListView's item click.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            return convertView;
        }
        Uri uri = Uri.parse("file://" + ImageUtils.pendingPaths.get(position));
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true).setResizeOptions(new ResizeOptions(100, 100)).build();
        image.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request).setOldController(image.getController()).build());
        title.setText(ImageUtils.pendingTitles.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra("ID", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
