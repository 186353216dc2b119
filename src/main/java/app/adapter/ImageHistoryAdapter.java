/*
 * Shows a grid of image thumbnails from a list of file paths. Each cell is decoded through Fresco
 * with a 100x100 resize hint, and the view is cached in an ImageHolder stored as the cell's tag.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.daguanyun.R;

import java.util.ArrayList;

public class ImageHistoryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Kept by reference, so the cell count follows the list's current size.
	 */
	private final ArrayList<String> paths;
	private class ImageHolder{
		private SimpleDraweeView thumbnail;
	}
	public ImageHistoryAdapter(Context context, ArrayList<String> paths){
		super();
		this.inflater = LayoutInflater.from(context);
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_image_history, parent, false);
			holder = new ImageHolder();
			holder.thumbnail = (SimpleDraweeView) convertView.findViewById(R.id.iv_history);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder)convertView.getTag();
		}

		String path = paths.get(position);
		Uri uri = Uri.parse("file://"+path);
		// Unlike the other adapters' requests, this one does not enable auto-rotation, so
		// orientation metadata is not applied.
		ImageRequest requestSmall = ImageRequestBuilder
				.newBuilderWithSource(uri).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setLocalThumbnailPreviewsEnabled(true).setResizeOptions(new ResizeOptions(100,100))
				.setSource(uri).build();
		final PipelineDraweeController controller = (PipelineDraweeController) Fresco
				.newDraweeControllerBuilder()
				.setImageRequest(requestSmall)
				.setOldController(holder.thumbnail.getController())
				.build();
		holder.thumbnail.setController(controller);
		return convertView;
	}
	}
