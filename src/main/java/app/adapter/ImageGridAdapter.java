/*
 * Backs the grid where the user picks local images, videos and audio files to send, binding each
 * FileEntry to a row whose layout depends on ImageBucketFragment.displayMode. Each entry's
 * rotation field holds its selection state: 0 shows as unselected, 1 as selected with a darkened
 * thumbnail, and 2 and 3 as other checkbox images. A checkbox tap moves an entry between these
 * states and keeps ImageUtils.selectedCount, ImageGridActivity.totalSize and the two path maps in
 * step. It then refreshes the activity's send button and summary label. A thumbnail tap opens a
 * player or the photo viewer, and the delete icon hands off to DeleteListener.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.activities.CheckPhotoActivity;
import com.evnetec.android.activities.ImageGridActivity;
import com.evnetec.android.activities.MainActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.daguanyun.R;

import app.connect.ImageBucketFragment;
import app.media.FileEntry;
import app.media.ImageUtils;
import app.media2.UploadTask;
import app.network.FileUtils;
import app.settings.FileIntents;
import app.settings.ToastHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择本地要传的图片或视频，媒体库
 */
public class ImageGridAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();
    /**
     * Static so the delete listeners can remove entries from it; each new adapter replaces the
     * list for every user of this field.
     */
    public static List<FileEntry> items; // 绑定的数据
    final Context context; // 上下文
    /**
     * Both maps use the path as key and as value, so they work as path sets; a checkbox change
     * moves a path from one map to the other.
     */
    public Map<String, String> selectedPaths = new HashMap<>();// 选中的文件路径
    public Map<String, String> unselectedPaths = new HashMap<>();// 取消选中的文件路径

    /**
     * 构造函数，初始化图片资源集合
     *
     * @param imageList 图片资源集合
     */
    public ImageGridAdapter(List<FileEntry> imageList, Context context) {
        items = imageList;
        new StringBuilder().append("datalist=").append(items.size());
        this.context = context;
    }
    /**
     * 对imageview设置亮度
     *
     * @param brightness 亮度值
     */
    public void applyBrightness(ImageView imageView, int brightness) {
        // Identity colour matrix whose fifth column adds brightness to red, green and blue; for
        // example -50 lowers each channel by 50 on the 0 to 255 scale, and alpha is left
        // unchanged.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0,
                0, 1, 0, brightness, 0, 0, 0, 1, 0});
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(filter);
    }

    /**
     * 返回集合数据数量
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid draws no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 列表视图加载器
     */
    @Override
    public View getView(int selectPosition, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated and its holder filled only when convertView is
        // null, otherwise the holder kept in the view tag is reused. The mode 1 layout has no mask
        // or size views, so those holder fields stay null and are only touched in the other mode.
        ViewHolder viewHolder;
        // 首次加载该列表项时将其资源加载到集对象中
        if (convertView == null) {
            // 创建视图层次结构集对象
            viewHolder = new ViewHolder();
            if (ImageBucketFragment.displayMode == 1) {// 显示全部文件
                // 将列表项视图对象加载到视图对象
                convertView = View.inflate(context, R.layout.catalogue_file_row, null);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
                viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.img);
                viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.isselect);
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
            } else {// 显示媒体文件
                // 将列表项视图对象加载到视图对象
                convertView = View.inflate(context, R.layout.item_image_grid, null);
                viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
                viewHolder.maskIcon = (ImageView) convertView.findViewById(R.id.iv_beijing);
                viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.isselected);
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete);
                viewHolder.sizeText = (TextView) convertView.findViewById(R.id.size);
            }
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // 当前项的数据集
        final FileEntry entry = items.get(selectPosition);
        // The extension is the text after the last dot, upper-cased, so /sdcard/a.jpg gives JPG;
        // with no dot the whole path is used. The format checks below are substring tests on
        // comma-separated lists.
        final String ext = entry.path.substring(entry.path.lastIndexOf(".") + 1).toUpperCase();
        // 视图层次结构设置属性与对应的数据集属性相对应
        if (ImageBucketFragment.displayMode == 1) {
            // Mode 1 shows the file name after the last slash and a fixed audio cover drawable in
            // place of a thumbnail.
            viewHolder.nameText.setText(entry.path.substring(entry.path.lastIndexOf("/") + 1));
            viewHolder.image.setImageURI(Uri.parse("res:///" + R.drawable.audio_cover));
        } else {
            String formatsStr = "AVI,WMV,MPEG,MP4,MOV,MKV,FLV,F4V,M4V,RMVB,RM,3GP,MTS,VOB";
            // Video extensions turn on the mask overlay above the thumbnail.
            if (formatsStr.contains(entry.path.substring(entry.path.lastIndexOf(".") + 1).toUpperCase())) {
                viewHolder.maskIcon.setVisibility(View.VISIBLE);
            } else {// a recycled row may have shown a video
                viewHolder.maskIcon.setVisibility(View.GONE);
            }
            // 显示文件大小
            viewHolder.sizeText.setText(FileUtils.formatSize(entry.fileSize));
            Uri uri = Uri.parse("file://" + entry.path);
            // Thumbnails are requested scaled down to about 300 by 300 pixels; passing the old
            // controller lets Fresco reuse it when the row is recycled.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    // 支持自动旋转
                    .setAutoRotateEnabled(true)
                    // 允许完整加载
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    // 支持本地缩略图
                    .setLocalThumbnailPreviewsEnabled(true)
                    // 图片分辨率控制
                    .setResizeOptions(new ResizeOptions(300, 300))
                    .setSource(uri)
                    .build();
            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(viewHolder.image.getController())
                            // 自动播放动画
                            .setAutoPlayAnimations(true)
                            .build();
            viewHolder.image.setController(controller);
        }
        // 是否被选中
        if (entry.rotation == 0) {
            viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected0);
            applyBrightness(viewHolder.image, 0);
        } else if (entry.rotation == 1) {
            viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected1);
            applyBrightness(viewHolder.image, -50);
        } else {
            if (entry.rotation == 2) {
                viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected2);
            } else
                viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected3);
            applyBrightness(viewHolder.image, 0);
        }
        // 图片事件响应
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoformatStr = "AVI,WMV,MPEG,MP4,MOV,MKV,FLV,F4V,M4V,RMVB,RM,3GP,MTS,VOB";
                String audioformatStr = "MP3,OGG,WAV,WMA,M4A,MID,XMF,FLAC,TS";
                // Videos and audio open through FileIntents; any other extension opens
                // CheckPhotoActivity with this row's position under the extra key ID.
                if (videoformatStr.contains(ext)) {// 播放内存卡的媒体文件
                    context.startActivity(FileIntents.videoIntent(new File(entry.path)));
                } else if (audioformatStr.contains(ext)) {
                    context.startActivity(FileIntents.audioIntent(new File(entry.path)));
                } else {
                    Intent intent = new Intent(context, CheckPhotoActivity.class);
                    intent.putExtra("ID", selectPosition);
                    context.startActivity(intent);// 查看图片
                }
            }
        });
        // 选择框事件响应
        viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When MainActivity.onlyPictures is set, video and audio rows can't be toggled; a
                // toast explains this and nothing changes.
                if (MainActivity.onlyPictures
                        && ("AVI,WMV,MPEG,MP4,MOV,MKV,FLV,F4V,M4V,RMVB,RM,3GP,MTS,VOB".contains(ext)
                        || "MP3,OGG,WAV,WMA,M4A,MID,XMF,FLAC,TS".contains(ext))) {
                    ToastHelper.showToastById(context, R.string.toast_onlypic, Toast.LENGTH_SHORT);
                    return;
                }
                if (!UploadTask.isUploading) {
                    // An extension outside all three lists is forced into state 3, and its toast
                    // is posted through a Handler on the current thread, so it shows after this
                    // handler returns.
                    if (!"JPG,JPEG,BMP,PNG,GIF,WEBP".contains(ext) && !"MP3,OGG,WAV,WMA,M4A,MID,XMF,FLAC,TS".contains(ext)
                            && !"AVI,WMV,MPEG,MP4,MOV,MKV,FLV,F4V,M4V,RMVB,RM,3GP,MTS,VOB".contains(ext)) {
                        entry.rotation = 3;
                        viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected3);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToastById(context, R.string.tv_noFormat, Toast.LENGTH_SHORT);
                            }
                        });
                        return;
                    }
                    // Deselecting keeps the count from going below zero and subtracts the size
                    // here; the matching addition happens further down when the new state is 1.
                    if (entry.rotation == 1) {// 选中变未选中
                        entry.rotation = 3;
                        if (ImageUtils.selectedCount != 0) {
                            ImageUtils.selectedCount--;
                        }
                        ImageGridActivity.totalSize -= entry.fileSize;
                        selectedPaths.remove(entry.path);
                        unselectedPaths.put(entry.path, entry.path);
                    } else if (entry.rotation == 3) { // 状态3时按文件类型恢复
                        // From state 3, type 1 entries, and type 3 entries when selectedMode is
                        // below 2, become unselected; other type 3 entries become selected; any
                        // other type takes its type as the new state. For example, type 3 with
                        // selectedMode 2 ends in state 1 and adds one to the count.
                        if (entry.type == 1 || (entry.type == 3 && ImageGridActivity.selectedMode < 2)) {
                            entry.rotation = 0; // 不选中
                            if (entry.type == 1) {
                                selectedPaths.remove(entry.path);
                                unselectedPaths.put(entry.path, entry.path);
                            }
                        } else if (entry.type == 3) { // 变为选中
                            entry.rotation = 1;
                            ImageUtils.selectedCount++;
                            selectedPaths.put(entry.path, entry.path);
                            unselectedPaths.remove(entry.path);
                        } else {// 恢复为原来的类型
                            entry.rotation = entry.type;
                        }
                    } else {// 非选中变选中
                        // States 0, 2 and any other value become selected.
                        entry.rotation = 1;
                        viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected1);
                        ImageUtils.selectedCount++;
                        selectedPaths.put(entry.path, entry.path);
                        unselectedPaths.remove(entry.path);
                    }
                    // Redraws the row for the new state. Every path into state 1 adds the file
                    // size here, so totalSize rises once per selection; the selected dim of 75 is
                    // darker than the 50 used when binding.
                    if (entry.rotation == 0) {
                        viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected0);
                        applyBrightness(viewHolder.image, 0);
                    } else if (entry.rotation == 1) { // 没选中变选中
                        ImageGridActivity.totalSize += entry.fileSize;
                        viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected1);
                        applyBrightness(viewHolder.image, -75);
                    } else {
                        if (entry.rotation == 2) {
                            viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected2);
                        } else {
                            viewHolder.selectIcon.setImageResource(R.drawable.checkbox_selected3);
                        }
                        applyBrightness(viewHolder.image, 0);
                    }
                    // The send button is gray while nothing is selected.
                    if (ImageUtils.selectedCount == 0) {
                        ImageGridActivity.sendButton.setTextColor(context.getResources().getColor(R.color.gray));
                    } else {
                        ImageGridActivity.sendButton.setTextColor(context.getResources().getColor(R.color.mld_white1));
                    }
                    // The summary reads the selected label, then (count/total), then the formatted
                    // total size; for example, 3 chosen out of 20 items gives (3/20) followed by
                    // the size.
                    String sizeStr = context.getResources().getString(R.string.tv_hasSelected1) + "("
                            + ImageUtils.selectedCount + "/" + items.size() + ")" + FileUtils.formatSize(ImageGridActivity.totalSize);
                    ImageGridActivity.selectedText.setText(sizeStr);
                    // Any checkbox change hides the activity's icon layout.
                    if (ImageGridActivity.iconLayout.getVisibility() == View.VISIBLE) {
                        ImageGridActivity.iconLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                // While an upload runs, a checkbox tap only shows this toast.
                ToastHelper.showToastById(context, R.string.toast_sending, Toast.LENGTH_SHORT);
            }
        });
        // Delete is wired only in media mode; the listener captures this row's entry, holder and
        // position.
        if (ImageBucketFragment.displayMode != 1) {
            // 移除媒体文件
            viewHolder.deleteIcon.setOnClickListener(new DeleteListener(this, entry, viewHolder, selectPosition));
        }
        // The summary label is also refreshed on every bind, so it follows deletes and list
        // changes.
        String sizeStr = context.getResources().getString(R.string.tv_hasSelected1) + "(" + ImageUtils.selectedCount
                + "/" + items.size() + ")" + FileUtils.formatSize(ImageGridActivity.totalSize);
        ImageGridActivity.selectedText.setText(sizeStr);
        return convertView;
    }

    /**
     * Holds the views found for one row so recycled rows skip findViewById; which fields get set
     * depends on the layout that was inflated.
     */
    class ViewHolder {
        SimpleDraweeView image;
        private ImageView selectIcon, maskIcon;
        ImageView deleteIcon;
        private TextView nameText, sizeText;
    }
}
