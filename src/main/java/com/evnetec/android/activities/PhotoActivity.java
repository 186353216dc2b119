/*
 * Shows the photos queued in ImageUtils' shared pendingPaths and pendingTitles lists one per page,
 * and lets the user delete a photo from that queue or edit a text note for it. The pager adapter
 * reads those lists directly, and currentIndex, set by the page listener, picks the entry that the
 * intro, delete, dialog and result code act on. Notes are edited in showIntroDialog, which saves
 * either to a plain File or, after a document-tree grant arrives in onActivityResult, through that
 * tree's DocumentFile. Deleting refreshes the selected-count label on TobeSendAct, and destroying
 * the activity posts message 3 to TobeSendAct's handler.
 */
package com.evnetec.android.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.provider.DocumentFile;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.tools.AlwaysMarqueeTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.daguanyun.R;

import app.media.ImageUtils;

import app.media2.UploadTask;

import app.settings.ToastHelper;

import app.network.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.Queue;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoActivity extends BaseActivity {
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Index into ImageUtils.pendingPaths and pendingTitles for the photo on screen; only
     * onPageSelected changes it.
     */
    private int currentIndex;
    private ViewPager photoPager;
    private Button backButton, introButton, deleteButton;
    private AlwaysMarqueeTextView titleText;

    private final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the index and the title in step with the page the user lands on.
            currentIndex = position;
            String title = ImageUtils.pendingTitles.get(position);
            titleText.setText(title);
        }
    };

    private void initViews() {
        backButton = findViewById(R.id.bt_back);
        introButton = findViewById(R.id.iv_photoIntro);
        deleteButton = findViewById(R.id.iv_del);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        introButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the title's text after its last dot, upper-cased; a title with no dot
                // gives lastIndexOf -1, so the whole title becomes the suffix.
                String suffix = ImageUtils.pendingTitles.get(currentIndex).substring(ImageUtils.pendingTitles.get(currentIndex).lastIndexOf(".") + 1).toUpperCase();
                String fileName, filePath;
                // A substring test on the comma-joined list of image types; a suffix not found
                // there opens no dialog.
                if (!("JPG,JPEG,BMP,PNG,GIF,WEBP").contains(suffix))
                    return;
                // Drops the first five characters of the path, e.g. "/abc/def/x.jpg" becomes
                // "def/x.jpg".
                filePath = ImageUtils.pendingPaths.get(currentIndex).substring(5);
                // Keeps everything after the first slash up to and including the last dot and adds
                // "txt", so "def/x.jpg" gives "x.txt".
                fileName = filePath.substring(filePath.indexOf("/") + 1, filePath.lastIndexOf(".") + 1) + "txt";
                filePath = "/mnt/sdcard/.evnetec/" + fileName;
                File file = new File(filePath);
                String introText = "";
                if (file.exists())
                    introText = CheckPhotoActivity.readFileText(file.getPath());
                // A null DocumentFile makes the save button write to this plain File.
                showIntroDialog(introText, file, null);
            }
        });
        titleText = findViewById(R.id.tv_title);
        photoPager = findViewById(R.id.vp_singlePhoto);
        photoPager.setOnPageChangeListener(pageChangeListener);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The early return here also skips the count label update below.
                if (UploadTask.isUploading) {
                    ToastHelper.showToastById(getApplicationContext(), R.string.toast_sending, Toast.LENGTH_SHORT);
                    return;
                } else if (ImageUtils.pendingPaths.size() == 1) {
                    ImageUtils.clearSelection();
                    FileUtils.clearFormats();
                    pagerAdapter.notifyDataSetChanged();
                    finish();
                } else {
                    // The adapter reports POSITION_NONE for every page, so notifyDataSetChanged
                    // rebuilds all pages and the later photos shift down one index.
                    ImageUtils.removeAt(currentIndex);
                    ImageUtils.selectedCount--;
                    pagerAdapter.notifyDataSetChanged();
                    // A page that keeps its index brings no page-selected event; the title follows
                    // the photo now shown.
                    titleText.setText(ImageUtils.pendingTitles.get(photoPager.getCurrentItem()));
                }
                // Shows ImageUtils.selectedCount in brackets after the label text; with three
                // photos and one deleted in the last branch it reads "(2)".
                TobeSendAct.selectedFolderText.setText(getResources().getString(R.string.tv_hasSelected) + "(" + ImageUtils.selectedCount + ")");
            }
        });

        pagerAdapter = new PhotoPagerAdapter(this);
        photoPager.setAdapter(pagerAdapter);
        // The start page comes from the "ID" extra, 0 when absent.
        int position = getIntent().getIntExtra("ID", 0);
        photoPager.setCurrentItem(position);
        // Set directly because when the pager is already on the start page, as for index 0, no
        // page-selected event arrives to set it.
        titleText.setText(ImageUtils.pendingTitles.get(position));
    }

    private void showIntroDialog(String introText, final File file, final DocumentFile docFile) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_intro);
        TextView namePrompt = dialog.findViewById(R.id.tv_curPhotoName);
        // Shows the full path of the current photo as the note's name.
        namePrompt.setText(ImageUtils.pendingPaths.get(currentIndex));
        final EditText editText = dialog.findViewById(R.id.et_intro);
        // Stored notes may hold the two characters "/n" for a line break; they are turned into
        // real newlines for editing.
        editText.setText(introText.replace("/n", "\n"));
        dialog.findViewById(R.id.tv_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null docFile means a plain file write. Otherwise the text goes through a
                // descriptor opened for writing on the document's content Uri ("wt" cuts the old
                // text off); if that fails the dialog stays open with the text.
                if (docFile == null)
                    TobeSendAct.writeTextFile(editText.getText()
                            .toString()
                            .replace("\n", "\r\n"), file);
                else try {
                    ParcelFileDescriptor pfd = getContentResolver().
                            openFileDescriptor(docFile.getUri(), "wt");
                    FileOutputStream out = new FileOutputStream(Objects.requireNonNull(pfd).getFileDescriptor());
                    TobeSendAct.writeTextToStream(editText.getText().toString().replace("\n", "\r\n"), out);
                    pfd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver contentResolver;
        // Only a successful result for request 111 on API levels above M is handled; anything else
        // is ignored.
        if (requestCode == 111 && resultCode == RESULT_OK && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            contentResolver = getContentResolver();
            Uri uri = Objects.requireNonNull(data).getData();
            // Taking the persistable read and write grant lets the tree stay reachable beyond this
            // result.
            contentResolver.takePersistableUriPermission(Objects.requireNonNull(uri), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            DocumentFile rootDocFile = DocumentFile.fromTreeUri(this, data.getData());

            ParcelFileDescriptor pfd = null;
            // The note sits beside the photo with its extension swapped, e.g. "/a/b/p.jpg" gives
            // "/a/b/p.txt".
            String phonePath = ImageUtils.pendingPaths.get(currentIndex).substring(0, ImageUtils.pendingPaths.get(currentIndex).lastIndexOf(".") + 1) + "txt";
            String absPath;
            if (MainActivity.needsSafAccess) {
                // Removes every occurrence of the secondary storage path, leaving the part to walk
                // inside the granted tree.
                absPath = phonePath.replace(Objects.requireNonNull(MainActivity.getSecondaryStoragePath()), "");
            } else {
                // Cuts at the first occurrence of the storage directory name for this path, then
                // drops up to the next slash so the path is relative to that directory.
                String subStr = phonePath.substring(phonePath.indexOf(MainActivity.getStorageDirectoryName(phonePath)));
                absPath = subStr.substring(subStr.indexOf("/") + 1);
            }
            // Walk the granted tree down to the photo's .txt, creating it when missing
            for (String path : absPath.split("/")) {
                // Only the ".txt" segment is ever created. Every folder segment must already exist
                // in the tree for findFile to return it; else no note is opened.
                if (path.contains(".txt") && !new File(phonePath).exists())
                    rootDocFile = rootDocFile.createFile("text/plain", path);
                else
                    rootDocFile = rootDocFile.findFile(path);
                // A missing folder or a failed createFile ends the handling without a dialog.
                if (rootDocFile == null)
                    return;
            }
            try {
                // If opening fails pfd stays null, the requireNonNull below throws, that is
                // caught, and the dialog opens with empty text.
                pfd = getContentResolver().
                        openFileDescriptor(rootDocFile.getUri(), "r");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String text = "";
            if (rootDocFile.exists()) {
                try {
                    text = CheckPhotoActivity.readStreamText(new FileInputStream(Objects.requireNonNull(pfd).getFileDescriptor()));
                    pfd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Passing the DocumentFile makes the save button write through its content Uri
                // rather than to the File.
                showIntroDialog(text, new File(phonePath), rootDocFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_review);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted every time the activity is destroyed, whichever way it was closed.
        TobeSendAct.messageHandler.sendEmptyMessage(3);
    }

    /**
     * Serves one page per entry of ImageUtils.pendingPaths, reusing page views that the pager has
     * let go of.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Views taken off the container in destroyItem wait here for instantiateItem; 3 is only
         * the starting capacity.
         */
        private final Queue<View> recycledViews;
        private final LayoutInflater inflater;
        private PhotoViewHolder vh;

        public PhotoPagerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            recycledViews = new ArrayDeque<>(3);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            recycledViews.add(view);
        }

        @Override
        public int getCount() {
            return ImageUtils.pendingPaths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so after a delete the pager rebuilds each page from
            // the current lists.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A recycled view already carries its holder as its tag; only a fresh inflate builds a
            // new one.
            View view = recycledViews.poll();
            if (view == null) {
                vh = new PhotoViewHolder();
                view = inflater.inflate(R.layout.check_photo_child, null);
                vh.photoView = view.findViewById(R.id.iv_singlePhoto);
                view.setTag(vh);
            } else vh = (PhotoViewHolder) view.getTag();
            int imgWidth = 0;
            int imgHeight = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(ImageUtils.pendingPaths.get(position));
                String verticalString = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                // In the EXIF standard, orientations 6 and 8 mean the image is stored a quarter
                // turn rotated, so its stored length and width are swapped to get the displayed
                // width and height; missing tags fall back to 1080 by 1920.
                if ("6".equals(verticalString) || "8".equals(verticalString)) {
                    imgWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1080);
                    imgHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1920);
                } else {
                    imgHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1920);
                    imgWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1080);
                }
            } catch (IOException e) {
                // On a read failure both sizes stay 0 and go to the size helpers as such.
                e.printStackTrace();
            }
            PhotoDraweeView draweeView = view.findViewById(R.id.iv_singlePhoto);

            Uri uri = Uri.parse("file://" + ImageUtils.pendingPaths.get(position));
            // Decodes at the size the helpers compute from the photo's dimensions, turning it per
            // its EXIF data and allowing a local thumbnail to show first.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(new ResizeOptions(CheckPhotoActivity.computeTargetWidth(imgWidth, imgHeight), CheckPhotoActivity.computeTargetHeight(imgWidth, imgHeight)))
                    .setSource(uri)
                    .build();
            // Passing the recycled view's old controller lets it be reused rather than replaced.
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController());

            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (imageInfo == null) {
                        return;
                    }
                    // Gives the zoomable view the decoded image's real size so its scaling fits
                    // that image.
                    draweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            draweeView.setController(controller.build());
            try {
                // Any exception from adding is ignored and the view is still returned as the page.
                container.addView(view);
            } catch (Exception ignore) {
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object handed out by instantiateItem is the page view itself.
            return view == object;
        }
    }

    /**
     * Stored as each page view's tag so a recycled view yields its drawee view again.
     */
    private class PhotoViewHolder {
        private PhotoDraweeView photoView;
    }


}
