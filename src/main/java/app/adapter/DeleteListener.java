/*
 * Opens a confirmation dialog when a grid entry's delete icon is tapped. It captures the entry,
 * its row holder, its position and the owning adapter. ConfirmDeleteListener and
 * CancelDeleteListener are attached to the dialog's two buttons and act on that same row through
 * these fields. The icon switches to its pressed image while the dialog is open, and both button
 * listeners switch it back.
 */
package app.adapter;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.daguanyun.R;

import app.media.FileEntry;
import app.media2.UploadTask;
import app.settings.ToastHelper;

class DeleteListener implements View.OnClickListener {
    final FileEntry entry;
    final int position;
    final ImageGridAdapter.ViewHolder holder;
    final ImageGridAdapter adapter;

    DeleteListener(ImageGridAdapter adapter, FileEntry entry, ImageGridAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.entry = entry;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Type 1 entries can't be deleted while an upload runs; the user gets a toast and no
        // dialog opens.
        if (UploadTask.isUploading && entry.type == 1) {
            ToastHelper.showToastById(adapter.context, R.string.toast_sending, Toast.LENGTH_SHORT);
            return;
        }
        holder.deleteIcon.setImageResource(R.drawable.delete2);
        final Dialog dialog = new Dialog(adapter.context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_delpic);
        SimpleDraweeView deleteImage = (SimpleDraweeView) dialog.findViewById(R.id.image);
        Button okButton = (Button) dialog.findViewById(R.id.button1);
        Button cancelButton = (Button) dialog.findViewById(R.id.button2);
        // The preview loads the local file through Fresco, scaled down to about 500 by 500 pixels,
        // with EXIF rotation applied and the drawee's previous controller passed in for reuse.
        Uri uri = Uri.parse("file://" + entry.path);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                // 支持自动旋转
                .setAutoRotateEnabled(true)
                // 允许完整加载
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                // 支持本地缩略图
                .setLocalThumbnailPreviewsEnabled(true)
                // 图片分辨率控制
                .setResizeOptions(new ResizeOptions(500, 500))
                .setSource(uri)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(deleteImage.getController())
                .build();
        deleteImage.setController(controller);
        // Both listeners get this object, so they reach the same entry, holder and adapter that
        // this click saw.
        okButton.setOnClickListener(new ConfirmDeleteListener(this, dialog));
        cancelButton.setOnClickListener(new CancelDeleteListener(this, dialog));
        // Tapping outside the dialog also cancels it, and neither button listener runs in that
        // case.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
