/*
 * Adapts a possibly null list of EntryList buckets into tiles, always adding two blank tiles after
 * the last bucket. Each bucket tile shows the bucket's index plus an optional selected-count
 * suffix, its folder name, a background marker for the videos bucket, and a cover image. The cover
 * is a bundled drawable for the audio bucket; otherwise the first entry's file is loaded through
 * Fresco. Child views are cached in a BucketHolder stored as the tile's tag. setBuckets only swaps
 * the list, so the list view refreshes only after notifyDataSetChanged is called.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.EntryList;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.daguanyun.R;

import java.util.List;

public class BucketAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports no tiles at all.
     */
    List<EntryList> buckets;
    private final Context context;
    final String logTag = getClass().getSimpleName();
    
    public BucketAdapter(List<EntryList> buckets, Context context) {
        this.buckets = buckets;
		this.context=context;
    }
    
    public void setBuckets(List<EntryList> buckets) {
        this.buckets = buckets;
    }
    
    @Override
    public int getCount() {
        // Two padding tiles follow the buckets: with 5 buckets this returns 7, and positions 5 and
        // 6 take the blank branch in getView.
        return buckets != null ? buckets.size()+2 : 0;
    }
    
    @Override
    public Object getItem(int position) {
        // Callers get no item object; getView reads buckets by position directly.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        new StringBuilder().append("position=").append(position).append("data=").append(buckets.size());
        BucketHolder holder = null;
        // A recycled view whose tag is not a BucketHolder is not reused; a fresh tile is inflated
        // and tagged instead.
        if (convertView == null || !convertView.getTag().getClass().equals(BucketHolder.class)) {
            holder = new BucketHolder();
            convertView = View.inflate(context, R.layout.item_image_bucket, null);
            holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.background = (ImageView) convertView.findViewById(R.id.iv_beijing);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.countText = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (BucketHolder) convertView.getTag();
        }
        
        // This branch serves the two padding positions added in getCount. The cover is hidden
        // there, and what a recycled tile showed is cleared.
        if (position<0||position>buckets.size()-1) { // if position is out of range
            holder.cover.setVisibility(View.GONE);
            holder.background.setVisibility(View.INVISIBLE);
            holder.nameText.setText("");
            holder.countText.setText("");
            return convertView;
        }
        // a recycled row may have had its cover hidden
        holder.cover.setVisibility(View.VISIBLE);
        EntryList bucket = buckets.get(position);

        // The count text is the bucket's index, with a selection suffix when selectedIndex is
        // positive: index 12 and selectedIndex 3 give "12 (" + tv_hasSelected + "3" + tv_piece +
        // ")".
        String name = String.valueOf(bucket.index);
        if (bucket.selectedIndex > 0) {
            name += " (" + this.context.getResources().getString(R.string.tv_hasSelected) + bucket.selectedIndex + this.context.getResources().getString(R.string.tv_piece) +")";
        }
        holder.countText.setText(name);
        holder.nameText.setText(bucket.folderName);
        // Only the bucket whose folder name equals the tv_videos string shows the background;
        // every other tile sets it invisible, so a recycled tile does not keep it.
        if (bucket.folderName != null && bucket.folderName.equals(this.context.getResources().getString(R.string.tv_videos))) {
            holder.background.setVisibility(View.VISIBLE);
        } else  {
            holder.background.setVisibility(View.INVISIBLE);
        }

        if (bucket.folderName != null && bucket.folderName.equals(this.context.getResources().getString(R.string.tv_audios))) {
            // resource id of the audio bucket cover
            holder.cover.setImageURI(Uri.parse("res:///" + R.drawable.audio_cover));
        } else if (bucket.getEntries() != null && bucket.getEntries().size() > 0) {
            // The cover is the bucket's first entry.
            String path = bucket.getEntries().get(0).path;
            // The path is kept on the cover view as its tag.
            holder.cover.setTag(path);
            Uri uri = Uri.parse("file://"+path);
            // The first entry is decoded through Fresco with auto-rotation, local thumbnail
            // previews and a 300x300 resize hint, so a full-size photo is not decoded for a small
            // tile.
            ImageRequest requestSmall = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setLocalThumbnailPreviewsEnabled(true).setResizeOptions(new ResizeOptions(300,300))
                    .setSource(uri).build();
            // Passing the view's current controller lets Fresco reuse it when the tile is
            // recycled.
            final PipelineDraweeController controller = (PipelineDraweeController)Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(requestSmall)
                    .setOldController(holder.cover.getController())
                    .build();
            holder.cover.setController(controller);
        } else {
            // A bucket with no entries clears whatever cover the recycled tile was showing.
            holder.cover.setImageBitmap(null);
        }
        return convertView;
    }
    
    /**
     * Caches the four child views of one tile so that getView looks them up only when a tile is
     * inflated.
     */
    class BucketHolder {
        private SimpleDraweeView cover;
        private ImageView background;
        private TextView nameText;
        private TextView countText;
    }
}
