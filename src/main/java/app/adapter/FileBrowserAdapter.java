/*
 * Lists files in rows, each showing the name, a thumbnail chosen by type and a checkbox that
 * reflects whether the path is in FileBrowserAct.selectedPaths. Folders, audio, video and other
 * files get fixed icons, while images are decoded through Fresco. Tapping the checkbox toggles
 * selection, but only for files whose extension appears in a fixed image, audio or video list;
 * folders and other files raise a toast. Selection state is shared through static fields:
 * FileBrowserAct.selectedPaths, plus the parallel ImageUtils lists pendingPaths, pendingTitles and
 * pendingTags, the ImageUtils.selectedCount counter and the FileBrowserAct.selectedCountView
 * label. All of these are updated together on each toggle.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.media.ImageUtils;
import app.settings.ToastHelper;
import com.evnetec.android.activities.FileBrowserAct;
import com.evnetec.android.activities.PersonSetAct;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.daguanyun.R;

import java.io.File;
import java.util.List;

public class FileBrowserAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Kept by reference, so getCount and getView follow the caller's list as it is at each call.
	 */
	private final List<File> files;
	class FileRowHolder {
		public SimpleDraweeView thumbnail;
		public ImageView selectIcon;
		public TextView nameText;
	}
	
	public FileBrowserAdapter(Context context, List<File> files) {
		super();
		this.context = context;
		this.files = files;
	}
	
	@Override
	public int getCount() {
		return files.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FileRowHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
				R.layout.catalogue_file_row, parent, false);
			holder = new FileRowHolder();
			holder.thumbnail = (SimpleDraweeView) convertView.findViewById(R.id.img);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.isselect);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (FileRowHolder)convertView.getTag();
		}

		// When the file source is "person", the checkbox is hidden.
		if (PersonSetAct.fileSource.equals("person")) {
			holder.selectIcon.setVisibility(View.GONE);
		}
		
		holder.nameText.setText(files.get(position).getName());
		
		final String path = files.get(position).getPath();
		
		// A directory gets the folder icon before any MIME check. Files are then matched on the
		// wildcard type from FileBrowserAct.getMimeType, and anything not audio, video or image
		// falls through to the document icon.
		if (files.get(position).isDirectory()) {
				holder.thumbnail.setImageResource(R.drawable.ex_folder);
		} else if (FileBrowserAct.getMimeType(files.get(position)).equals("audio/*")) {
				holder.thumbnail.setImageResource(R.drawable.ex_music);
		} else if (FileBrowserAct.getMimeType(files.get(position)).equals("video/*")) {
			holder.thumbnail.setImageResource(R.drawable.ex_video);
		} else if (FileBrowserAct.getMimeType(files.get(position)).equals("image/*")) {	
			Uri uriSmall = Uri.parse("file://" + path);
			// Image rows are decoded with a 100x100 resize hint and auto-rotation, reusing the
			// row's old controller.
			ImageRequest requestSmall = ImageRequestBuilder
					.newBuilderWithSource(uriSmall)
					.setAutoRotateEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setLocalThumbnailPreviewsEnabled(true).setResizeOptions(new ResizeOptions(100,100))
					.setSource(uriSmall).build();
			final PipelineDraweeController controller = (PipelineDraweeController) Fresco
					.newDraweeControllerBuilder()
					.setImageRequest(requestSmall)
					.setOldController(holder.thumbnail.getController())
					.build();
			holder.thumbnail.setController(controller);
		} else {
			holder.thumbnail.setImageResource(R.drawable.ex_doc);
		}
		
		// The checkbox is reset on every bind from the shared selection, so a recycled row never
		// shows the previous file's state.
		if (FileBrowserAct.selectedPaths.contains(files.get(position).getPath())) {
			holder.selectIcon.setImageResource(R.drawable.checkbox_selected);
		} else {
			holder.selectIcon.setImageResource(R.drawable.checkbox_noselect);
		}

		// This is a final copy of the holder so the click listener can update the checkbox. The
		// listener is replaced on every bind, so it always acts on the row's current path.
		final FileRowHolder rowHolder = holder;
		holder.selectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The folder check is repeated at click time on the path itself.
				if (new File(path).isDirectory()) {
					// The toast is posted through a Handler on the thread that handles the click.
					Handler handler = new Handler();

					Runnable toast = new Runnable() {
						@Override
						public void run() {
							ToastHelper.showToast(context, "不能发送文件夹", Toast.LENGTH_SHORT);
						}
					};
					handler.post(toast);
				} else {
					// This takes the text after the last dot, upper-cased and between commas:
					// "clip.mp4" gives ",MP4,", so only a whole listed suffix matches. A path
					// without a dot yields the whole path.
					String suffix = "," + path.substring(path.lastIndexOf(".")+1).toUpperCase() + ",";
					String imageSuffix = ",JPG,JPEG,BMP,PNG,GIF,WEBP,";
					String musicSuffix = ",MP3,OGG,WAV,WMA,M4A,MID,XMF,FLAC,TS,";
					String videoSuffix = ",AVI,WMV,MPEG,MP4,MOV,MKV,FLV,F4V,M4V,RMVB,RM,3GP,MTS,VOB,";

					// A file is selectable only when its ",EXT," token is found in one of the
					// three lists; ",MP4," matches the video list, while ",TXT," matches none and
					// raises the tv_noFormat toast.
					if (imageSuffix.contains(suffix) || musicSuffix.contains(suffix) ||  videoSuffix.contains(suffix)) {

						// To deselect, the path's index in pendingPaths is looked up before the
						// path is removed, so the tag at the same position is dropped and the
						// parallel lists stay aligned. The title is removed by file name.
						if (FileBrowserAct.selectedPaths.contains(path)) {
							FileBrowserAct.selectedPaths.remove(path);
							ImageUtils.pendingTitles.remove(files.get(position).getName());
							ImageUtils.pendingTags.remove(ImageUtils.pendingPaths.indexOf(path));
							ImageUtils.pendingPaths.remove(path);
							ImageUtils.selectedCount -= 1;
							// The label shows tv_hasSelected followed by the new count in
							// parentheses, for example "(3)".
							FileBrowserAct.selectedCountView.setText(context.getResources().getString(R.string.tv_hasSelected) + "("+ImageUtils.selectedCount+")");
							rowHolder.selectIcon.setImageResource(R.drawable.checkbox_noselect);
						} else {
							// To select, one entry is appended to each parallel list, with an
							// empty tag, so the path, title and tag share one index.
							FileBrowserAct.selectedPaths.add(path);
							ImageUtils.pendingPaths.add(path);
							ImageUtils.selectedCount += 1;
							ImageUtils.pendingTitles.add(files.get(position).getName());
							ImageUtils.pendingTags.add("");
							FileBrowserAct.selectedCountView.setText(context.getResources().getString(R.string.tv_hasSelected)+"(" + ImageUtils.selectedCount + ")");
							rowHolder.selectIcon.setImageResource(R.drawable.checkbox_selected);
						}
					} else {
						Handler handler = new Handler();

						Runnable toast = new Runnable() {
							@Override
							public void run() {
								ToastHelper.showToastById(context, R.string.tv_noFormat, Toast.LENGTH_SHORT);
							}
						};
						handler.post(toast);
					}
				}
			}
		});
		return convertView;
	}

}
