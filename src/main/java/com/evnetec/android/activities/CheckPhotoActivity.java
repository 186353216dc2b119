/*
 * Shows the photos of the shared grid list ImageGridAdapter.items one per page in a swipeable
 * pager, and lets the user select, delete, annotate or project the photo on screen. Selection
 * changes move the shared ImageUtils.selectedCount and pendingPaths, and deletion also edits the
 * shared list and refreshes the grid. Notes are text files under a hidden folder, and their path
 * is derived from the photo path. When a server host is set and lock is on, page changes and the
 * projection dialog send the note and the photo through NetTool on MainActivity.cachedExecutor.
 * onCreate runs initViews before anything else, and onDestroy sends a closing command and reloads
 * buckets if a delete flagged it.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.tools.ControlScrollViewPager;
import com.evnetec.android.tools.NetTool;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mobile.daguanyun.R;

import app.adapter.ImageGridAdapter;
import app.connect.ImageBucketFragment;
import app.media.FileEntry;
import app.media.ImageUtils;
import app.settings.FileIntents;
import app.settings.ToastHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.Queue;

import me.relex.photodraweeview.PhotoDraweeView;

import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * currentIndex, currentPhoto and imagePath describe the page on screen and are kept in step by
 * onPageSelected, initViews and showDeleteDialog. onPageScrolled can move currentIndex on its own
 * during a swipe, so code that acts on the current photo reads the list again instead of trusting
 * currentPhoto.
 */
public class CheckPhotoActivity extends BaseActivity implements OnClickListener {
    public String TAG = "CheckPhotoActivity";
    /**
     * Created in onCreate after initViews; only click handlers, dialogs and onDestroy use it, and
     * they all run later.
     */
    private NetTool netTool;
    /**
     * Reads the whole stream as text, picking the charset from the leading bytes, and joins lines
     * with the two-character marker "/n" that showIntroDialog turns back into line breaks.
     * Example: lines "a" and "b" give "a/nb". An IO error is printed and whatever was read so far
     * is returned, so an empty or unreadable stream gives "".
     */
    public static String readStreamText(FileInputStream is) {
        String result = "";
        try {

            BufferedInputStream inputStream = new BufferedInputStream(is);
            // The mark lets reset rewind to the first byte after the three-byte peek, so the
            // chosen reader still sees the whole stream; the limit of 4 covers the three bytes
            // read.
            inputStream.mark(4);
            byte[] first3bytes = new byte[3];
            //找到文档的前三个字节并自动判断文档类型。
            inputStream.read(first3bytes);
            inputStream.reset();
            BufferedReader reader = null;
            // The first matching branch wins, and every branch after the first looks only at the
            // first two bytes.
            if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
                    && first3bytes[2] == (byte) 0xBF) {// utf-8
                reader = new BufferedReader(new InputStreamReader(inputStream, UTF_8));
            } else if (first3bytes[0] == (byte) 0xFF
                    && first3bytes[1] == (byte) 0xFE) {

                reader = new BufferedReader(new InputStreamReader(inputStream,
                        "unicode"));
            } else if (first3bytes[0] == (byte) 0xFE
                    && first3bytes[1] == (byte) 0xFF) {

                reader = new BufferedReader(new InputStreamReader(inputStream,
                        UTF_16BE));
            } else if (first3bytes[0] == (byte) 0xFF
                    && first3bytes[1] == (byte) 0xFF) {

                reader = new BufferedReader(new InputStreamReader(inputStream,
                        UTF_16LE));
            } else {
                reader = new BufferedReader(new InputStreamReader(inputStream,
                        "GBK"));
                //默认设置为GBK
            }
            // readLine strips each line terminator, so the marker added below is the only
            // separator left in the result.
            String str = reader.readLine();
            while (str != null) {
                result = result + str + "/n";
                str = reader.readLine();
            }
            // Every line read adds the marker, so when at least one line was read this drops the
            // last one: "a/nb/n" becomes "a/nb".
            if (result.endsWith("/n")) {
                result = result.substring(0, result.length() - 2);
            }
            // Closing the reader also closes the buffered stream and the caller's stream under it.
            reader.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Does the same as readStreamText but opens the file by name itself. A missing file is caught
     * as FileNotFoundException and gives "".
     */
    public static String readFileText(String fileName) {
        String result = "";
        try {

            File file = new File(fileName);
            FileInputStream inputStream = new FileInputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // Mark and reset rewind the stream after the peek, as in readStreamText.
            bufferedInputStream.mark(4);
            byte[] first3bytes = new byte[3];
            //找到文档的前三个字节并自动判断文档类型。
            bufferedInputStream.read(first3bytes);
            bufferedInputStream.reset();
            BufferedReader reader = null;
            if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
                    && first3bytes[2] == (byte) 0xBF) {// utf-8
                reader = new BufferedReader(new InputStreamReader(bufferedInputStream, UTF_8));
            } else if (first3bytes[0] == (byte) 0xFF
                    && first3bytes[1] == (byte) 0xFE) {

                reader = new BufferedReader(new InputStreamReader(bufferedInputStream,
                        "unicode"));
            } else if (first3bytes[0] == (byte) 0xFE
                    && first3bytes[1] == (byte) 0xFF) {

                reader = new BufferedReader(new InputStreamReader(bufferedInputStream,
                        UTF_16BE));
            } else if (first3bytes[0] == (byte) 0xFF
                    && first3bytes[1] == (byte) 0xFF) {

                reader = new BufferedReader(new InputStreamReader(bufferedInputStream,
                        UTF_16LE));
            } else {
                reader = new BufferedReader(new InputStreamReader(bufferedInputStream,
                        "GBK"));
                //默认设置为GBK
            }
            // Same line joining as readStreamText: lines are separated by the "/n" marker and the
            // trailing marker is dropped below.
            String str = reader.readLine();
            while (str != null) {
                result = result + str + "/n";
                str = reader.readLine();
            }
            if (result.endsWith("/n")) {
                result = result.substring(0, result.length() - 2);
            }
            reader.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;

    }

    // 选中状态
    private CheckBox selectCheckBox;

    /**
     * Connection icon, set in initViews only when a server host is known.
     */
    private ImageView linkImage;

    /**
     * Shows the connected device name, or the default name when the stored name is the text
     * "null".
     */
    private TextView nicknameText;

    // 发送按钮
    private Button sendButton;

    // 结束按钮
    private Button backButton;

    // 锁定按钮
    private Button lockButton;

    // 当前选择数量
    private TextView selectedText;

    // photo view adapter
    private PhotoPagerAdapter adapter;

    // 是否锁定
    private boolean isLocked = false;

    /**
     * Entry on screen; its rotation field is 1 while the photo is selected.
     */
    private FileEntry currentPhoto;
    // 当前选择index
    private int currentIndex;
    /**
     * Pager over ImageGridAdapter.items; deletion and the lock logic read its current item.
     */
    private ControlScrollViewPager viewPager;
    // 图片的路径
    private String imagePath;
    /**
     * Dispatches every button of the screen by view id; the pager pages handle their own touches.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            default:
                break;
            // 返回
            case R.id.bt_back:
                finish();
                break;
            case R.id.delete1:
                showDeleteDialog();
                break;
            case R.id.bt_send: {
                // Clicks the grid screen's send button first so its handler runs, then opens the
                // send screen and closes this one; it relies on that static button being set.
                ImageGridActivity.sendButton.performClick();
                Intent intent = new Intent(CheckPhotoActivity.this, TobeSendAct.class);
                startActivity(intent);
                finish();
                break;
            }
            // 选择
            case R.id.cb_select:

                // rotation doubles as the selection flag: 1 means selected, and deselecting
                // restores it from type (a pending photo goes to 0 and leaves the send list).
                // ImageUtils.selectedCount must move by one with each flip
                // so the shared count matches the number of flagged entries.
                if (currentPhoto.rotation != 1) {
                    ImageUtils.selectedCount++;
                    currentPhoto.rotation = 1;
                    selectCheckBox.setChecked(true);
                    selectedText.setText(getResources().getString(
                            R.string.tv_hasSelected)
                            + "(" + ImageUtils.selectedCount + ")");
                } else {

                    ImageUtils.selectedCount--;
                    // Restores the entry's own type as its flag, except that type 1 becomes 0.
                    // Example: type 2 gives rotation 2, type 1 gives 0.
                    currentPhoto.rotation = currentPhoto.type == 1 ? 0 : currentPhoto.type;
                    // The contains check comes first so removeAt never gets the -1 that indexOf
                    // gives for a missing path.
                    if (ImageUtils.pendingPaths.contains(currentPhoto.path)) {
                        ImageUtils.removeAt(ImageUtils.pendingPaths.indexOf(currentPhoto.path));
                    }
                    selectCheckBox.setChecked(false);
                    selectedText.setText(getResources().getString(
                            R.string.tv_hasSelected)
                            + "(" + ImageUtils.selectedCount + ")");
                }
                break;
            case R.id.iv_intro1:
                // The note path comes from the photo path. Drop the first five characters, keep
                // everything after the next '/' up to and including the last '.', add "txt", and
                // put it under the hidden folder. Example: "/mnt/sdcard/DCIM/a.jpg" gives
                // "DCIM/a.txt" and then "/mnt/sdcard/.evnetec/DCIM/a.txt". The path needs a '/'
                // after its fifth character and a '.' after that, or substring throws.
                String str = imagePath.substring(5);
                String tem = str.substring(str.indexOf("/") + 1, str.lastIndexOf(".") + 1);
                final String s = tem + "txt";
                String savePath = "/mnt/sdcard/.evnetec/" + s;
                File f = new File(savePath);
                String text = "";
                // With no note file yet, the dialog opens empty and saving writes a new file at
                // this path.
                if (f.exists()) {
                        text = readFileText(f.getPath());
                }
                // A null document file makes the dialog save by writing the file directly.
                showIntroDialog(text,f,null);
               break;

            case R.id.bt_suoding:
                // Lock toggles only while a server host is set; otherwise a toast asks for a
                // connection and the lock state is left as it is.
                if (NetTool.serverHost != null) {
                    isLocked = !isLocked;
                    if (isLocked) {
                        // Turning lock on paints the button and asks, through the dialog, how the
                        // current photo should be projected.
                        lockButton.setBackgroundResource(R.color.juhong);
                        showProjectionDialog();
                    } else {
                        lockButton.setBackgroundResource(R.drawable.frame_white);
                        // Network work runs on the shared executor, off the UI thread; any failure
                        // sending the closing command is ignored.
                        MainActivity.cachedExecutor.execute(new Runnable() {
                            public void run() {
                                try {
                                    netTool.sendCommand(NetTool.serverHost, "结束\n");
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } else {
                    ToastHelper.showToastById(CheckPhotoActivity.this,
                            R.string.toast_pleaseCurConnect,Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Asks for confirmation before removing the photo at currentIndex from the list and from
     * storage. currentPhoto and imagePath are read again from the list because a swipe may have
     * moved currentIndex, and the path is captured so the handler deletes the photo that was asked
     * about.
     */
    private void showDeleteDialog() {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.dialog_delpic);
        SimpleDraweeView image =  dia.findViewById(R.id.image);
        // The preview image in the dialog layout is hidden, so only the buttons show.
        image.setVisibility(View.GONE);
        Button deleteButton =  dia.findViewById(R.id.button1);
        Button cancelButton =  dia.findViewById(R.id.button2);
        currentPhoto =  ImageGridAdapter.items.get(currentIndex);
        imagePath = currentPhoto.path;
        final String path = imagePath;
        new StringBuilder().append("imagePath=").append(imagePath);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The list is shared with the grid, so the entry is removed first and then both
                // adapters are notified. needsReload makes onDestroy reload the buckets. A selected
                // entry leaves the shared count with it.
                if (currentPhoto.rotation == 1) {
                    ImageUtils.selectedCount--;
                    selectedText.setText(getResources().getString(R.string.tv_hasSelected)
                            + "(" + ImageUtils.selectedCount + ")");
                }
                // currentIndex is read when the button is tapped, so the entry removed is the one
                // at the pager's index at that moment.
                ImageGridAdapter.items.remove(currentIndex);
                if (ImageUtils.pendingPaths.contains(path)) {
                    ImageUtils.removeAt(ImageUtils.pendingPaths.indexOf(path));
                }
                // Both adapters read the same list, so both must be told after the removal or they
                // show stale entries.
                adapter.notifyDataSetChanged();
                ImageGridActivity.gridAdapter.notifyDataSetChanged();
                // A page that keeps its index (the next photo moved into it) brings no
                // page-selected event, so the photo now shown is taken up here.
                if (path.equals(imagePath) && viewPager.getCurrentItem() < ImageGridAdapter.items.size()) {
                    pageChangeListener.onPageSelected(viewPager.getCurrentItem());
                }
                ImageBucketFragment.pendingReload = true;
                try {
                    // The file is deleted after the list is updated; a failure is only printed,
                    // and the dialog closes either way.
                    File file = new File(path);
                    if (file.exists()){
                        file.delete();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
                dia.cancel();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dia.cancel();
            }
        });
        // Touching outside the dialog cancels it, the same as the cancel button.
        dia.setCanceledOnTouchOutside(true);
        dia.show();
    }

    /**
     * Binds the views and listeners, shows the connection state, builds the pager and opens it at
     * the index given in the intent extra "ID", defaulting to 0.
     */
    private void initViews() {
        linkImage =  findViewById(R.id.iv_lianjie);
        Button iv_intro = findViewById(R.id.iv_intro1);
        iv_intro.setOnClickListener(this);
        backButton =  findViewById(R.id.bt_back);
        sendButton =  findViewById(R.id.bt_send);
        lockButton =  findViewById(R.id.bt_suoding);
        nicknameText = findViewById(R.id.tv_nickname);
        selectedText =  findViewById(R.id.tv_isselected);
        selectCheckBox = (CheckBox)  findViewById(R.id.cb_select);
        ImageView delete1 = findViewById(R.id.delete1);
        // Without a server host, lock is disabled and grey, so the lock branch in onClick only
        // runs while connected.
        if (NetTool.serverHost == null) {
            lockButton.setEnabled(false);
            lockButton.setBackgroundResource(R.drawable.frame_gray);
        }
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        selectCheckBox.setOnClickListener(this);
        delete1.setOnClickListener(this);

        if(NetTool.serverHost != null){
            // Both branches show the same link icon; only the name differs, and a stored name
            // equal to the text "null" is replaced by FileIntents.defaultValue.
            if(!ImageBucketFragment.connectedName.equals("null")){
                linkImage.setImageResource(R.drawable.lianjie_3);
                nicknameText.setText(ImageBucketFragment.connectedName);
            }else {
                linkImage.setImageResource(R.drawable.lianjie_3);
                nicknameText.setText(FileIntents.defaultValue);
            }
        }

        selectedText.setText(getResources().getString(R.string.tv_hasSelected)+ "(" + ImageUtils.selectedCount + ")");


        viewPager = (ControlScrollViewPager) findViewById(R.id.vp_singlePhoto);
        // 监听viewPager滑动
        viewPager.setOnPageChangeListener(pageChangeListener);

        // The adapter reads ImageGridAdapter.items directly, so the pager and the grid show the
        // same entries in the same order.
        adapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(adapter);

        // 点击的位置index
        currentIndex = getIntent().getIntExtra("ID", 0);
        // The fields below are set here directly so they hold the opening photo even when no
        // page-selected event fires, as when the index is already the current item.
        viewPager.setCurrentItem(currentIndex);
        currentPhoto = ImageGridAdapter.items.get(currentIndex);
        selectCheckBox.setChecked(currentPhoto.rotation == 1);
            imagePath = currentPhoto.path;
    }
        // 监听ViewPager滑动
    private final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {}

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // During a swipe the first argument is the leftmost visible page, so currentIndex can
            // differ from currentPhoto until the page settles.
            currentIndex = arg0;
        }

        @Override
        public void onPageSelected(final int position) {
            // Updates the entry, path and index together and syncs the checkbox with the entry's
            // flag.
            currentPhoto = ImageGridAdapter.items.get(position);
            imagePath = currentPhoto.path;
            currentIndex = position;
            selectCheckBox.setChecked(currentPhoto.rotation == 1);
                if (isLocked) {
                    // The path is captured so the background task sends this photo even if the
                    // page changes before it runs.
                    final String photoPath = imagePath;
                    MainActivity.cachedExecutor.execute(new Runnable() {

                        public void run() {
                            // Same note path derivation as the note button:
                            // "/mnt/sdcard/DCIM/a.jpg" gives "/mnt/sdcard/.evnetec/DCIM/a.txt".
                            // The note is sent before the photo, and only when it exists.
                            String s = photoPath.substring(5);
                            String tem = s.substring(s.indexOf("/")+1, s.lastIndexOf(".")+1);
                            String text = tem + "txt";
                            String savePath = "/mnt/sdcard/.evnetec/" +text;
                            File file = new File(savePath);
                            if (file.exists()){
                                NetTool.sendFilePlain(NetTool.serverHost, file.getPath());
                            }
                            NetTool.sendPhotoCompressed(NetTool.serverHost, photoPath);
                        }
                    });
                }
        }
    };
    /**
     * Builds one zoomable page per entry of the shared list and reuses removed page views through
     * a queue. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all
     * pages, which lets a deleted photo's page go away at once.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private final LayoutInflater inflater;
        private PhotoViewHolder holder;
        /**
         * Holds page views taken out of the pager; instantiateItem reuses them before inflating
         * new ones. The ArrayDeque grows past its starting capacity of 3 as needed.
         */
        private final Queue<View> recycledViews;
        PhotoPagerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            recycledViews = new ArrayDeque<>(3);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            // The removed view goes into the queue with its holder tag, ready for the next page.
            recycledViews.add(view);
        }

        @Override
        public int getCount() {
            return ImageGridAdapter.items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Touch positions are shared by all pages; each ACTION_DOWN resets both, so only one
         * gesture is tracked at a time.
         */
        private float downY = 0, lastY = 0;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // poll gives null when the queue is empty, which leads to inflating a fresh view and
            // holder.
            View view = this.recycledViews.poll();

            if (view == null) {
                holder = new PhotoViewHolder();
                view = this.inflater.inflate(R.layout.check_photo_child, null);
                holder.photoView = view.findViewById(R.id.iv_singlePhoto);
                view.setTag(holder);

            } else {
                holder = (PhotoViewHolder) view.getTag();
            }
            final FileEntry entry = ImageGridAdapter.items.get(position);
            // A vertical swipe of more than 50 pixels changes the selection: down deselects, up
            // selects. Example: down at y=200 and up at y=300 is a 100-pixel down swipe and
            // deselects. A tap with no move leaves lastY equal to downY and does nothing.
            holder.photoView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            lastY = downY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            lastY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // 下滑：取消选中
                            if ((lastY - downY > 0)
                                    && (Math.abs(lastY - downY) > 50)) {

                                // Only a selected entry is changed, so repeated down swipes never
                                // push the shared count below what the flags account for.
                                if (entry.rotation == 1) {
                                    ImageUtils.selectedCount--;
                                    // Type 1 maps back to 0 and other types are restored as the
                                    // flag, as in the checkbox handler.
                                    entry.rotation = entry.type == 1 ? 0 : entry.type;
                                    if (ImageUtils.pendingPaths.contains(entry.path)) {
                                        ImageUtils.removeAt(ImageUtils.pendingPaths.indexOf(entry.path));
                                    }
                                    selectCheckBox
                                            .setChecked(entry.rotation == 1);
                                    selectedText.setText(getResources()
                                            .getString(R.string.tv_hasSelected)
                                            + "("
                                            + ImageUtils.selectedCount
                                            + ")");
                                }
                                // 上滑：选中
                            } else if ((lastY - downY < 0)
                                    && (Math.abs(lastY - downY) > 50)) {
                                // Only an unselected entry is changed, so repeated up swipes do
                                // not count the same photo twice.
                                if (entry.rotation != 1) {
                                    ImageUtils.selectedCount++;
                                    entry.rotation = 1;
                                    selectCheckBox
                                            .setChecked(entry.rotation == 1);
                                    selectedText.setText(getResources()
                                            .getString(R.string.tv_hasSelected)
                                            + "("
                                            + ImageUtils.selectedCount
                                            + ")");
                                }
                            }
                            break;
                    }
                    return true;
                }
            });
            String s = entry.path;
            Uri photoUri = Uri.parse("file://" + s);
            // Sizes stay 0 if EXIF can't be read; the target size functions then give 1080 by
            // 1920.
            int picHeight = 0;
            int picWidth = 0;
            ExifInterface exif;
            {
                try {
                    exif = new ExifInterface(s);
                    String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                    // In the EXIF standard, orientations 6 and 8 are quarter-turn rotations, so
                    // the stored width and length swap to give the size as displayed; a missing
                    // size tag falls back to 1920 or 1080.
                    if("6".equals(orientString) || "8".equals(orientString)) {
                        picHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1920);
                        picWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1080);
                    } else {
                        picHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1920);
                        picWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1080);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Decoding is resized to the target box from the two helpers, with EXIF auto-rotation
            // and local thumbnail previews while the full image loads.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(photoUri)
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(new ResizeOptions(computeTargetWidth(picWidth,picHeight),
                            computeTargetHeight(picWidth, picHeight)))
                    .setSource(photoUri)
                    .build();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(holder.photoView.getController())
                    .setAutoPlayAnimations(true);

            final PhotoDraweeView photoView = holder.photoView;
            // Once the image is decoded, its real size is passed to the zoom view so scaling
            // matches the picture; a null image info is skipped.
            controller.setControllerListener(new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (imageInfo == null) {
                        return;
                    }
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            holder.photoView.setController(controller.build());

            // The view itself is the page key, which isViewFromObject checks by identity.
            container.addView(view);
            return view;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    /**
     * Tagged on each page view so a recycled view finds its zoom view without another lookup.
     */
    private class PhotoViewHolder {
        private PhotoDraweeView photoView;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_photo);
        initViews();
        netTool = new NetTool(CheckPhotoActivity.this);
    }
    @Override
    protected void onDestroy() {
        // In the background, sends the closing command to the server, ignoring any failure, and
        // then reloads the buckets if a delete set pendingReload.
        super.onDestroy();
        MainActivity.cachedExecutor.execute(new Runnable() {
            public void run() {
                try {
                    netTool.sendCommand(NetTool.serverHost, "结束\n");
                } catch (Exception e) {
                }
                if (ImageBucketFragment.pendingReload){
                    ImageBucketFragment.startLoader();
                }
            }
        });
    }
    /**
     * Offers two projection modes; each sends its own command text, then the note file if present,
     * then the photo. It can't be dismissed by touching outside, so the user picks one of the two
     * buttons.
     */
    public void showProjectionDialog() {
        Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.dialog_toushe);
        Button saveProjectionButton = dia.findViewById(R.id.button1);
        Button projectOnlyButton = dia.findViewById(R.id.button2);
        saveProjectionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainActivity.cachedExecutor.execute(new Runnable() {
                    public void run() {
                        netTool.sendCommand(NetTool.serverHost, "保存投射\n");
                        // imagePath is read when the task runs, not when the button is tapped, so
                        // a page change in between sends the newer photo.
                        String s = imagePath;
                        String str= s.substring(5);
                        String tem = str.substring(str.indexOf("/")+1, str.lastIndexOf(".")+1);
                        String text = tem + "txt";
                        String savePath = "/mnt/sdcard/.evnetec/" +text;
                        File file = new File(savePath);
                        if (file.exists()){
                            NetTool.sendFilePlain(NetTool.serverHost, file.getPath());
                        }
                        NetTool.sendPhotoCompressed(NetTool.serverHost, s);
                    }
                });
                ToastHelper.showToastById(CheckPhotoActivity.this, R.string.toast_toushetixing,Toast.LENGTH_SHORT);
                dia.cancel();
            }
        });
        projectOnlyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainActivity.cachedExecutor.execute(new Runnable() {
                    public void run() {
                        // Same order as the other button: command first, then the note if present,
                        // then the compressed photo.
                        netTool.sendCommand(NetTool.serverHost, "仅投射\n");
                        String s = imagePath;
                        String str= s.substring(5);
                        String tem = str.substring(str.indexOf("/")+1, str.lastIndexOf(".")+1);
                        String text = tem + "txt";
                        String savePath = "/mnt/sdcard/.evnetec/" +text;
                        File file = new File(savePath);
                        if (file.exists()){
                            NetTool.sendFilePlain(NetTool.serverHost, file.getPath());
                        }
                        NetTool.sendPhotoCompressed(NetTool.serverHost, s);
                    }
                });
                ToastHelper.showToastById(CheckPhotoActivity.this, R.string.toast_toushetixing,Toast.LENGTH_SHORT);
                dia.cancel();
            }
        });
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }
    /**
     * Portrait or square sizes give 1920. A landscape size scales the height so the width becomes
     * 1080. Example: 2160 by 1080 divides by 2.0 and gives 540. A result that rounds down to 0
     * becomes 1080, as with 5000 by 2.
     */
    public static int computeTargetHeight(int originalWidth, int originalHeight) {
        int targetWidth = 1080;
        int targetHeight = 1920;
        if (originalHeight >= originalWidth) {
            return targetHeight;
        }
        targetHeight = (int) (originalHeight / ((float) originalWidth / targetWidth));
        if (targetHeight > 4000) {
            targetHeight = 4000;
        }
        if (targetHeight == 0) {
            targetHeight = targetWidth;
        }
        return targetHeight;
    }

    /**
     * Landscape or square sizes give 1080. A portrait size scales the width so the height becomes
     * 1920. Example: 1080 by 2160 divides by 1.125 and gives 960. Paired with computeTargetHeight,
     * a square or unknown 0 by 0 size gives 1080 by 1920.
     */
    public static int computeTargetWidth(int originalWidth, int originalHeight) {
        int targetWidth = 1080;
        int targetHeight = 1920;
        if (originalHeight <= originalWidth) {
            return targetWidth;
        }
        targetWidth = (int) (originalWidth / ((float) originalHeight / targetHeight));
        if (targetWidth > 4000) {
            targetWidth = 4000;
        }
        if (targetWidth == 0) {
            targetWidth = 1080;
        }
        return targetWidth;
    }
    /**
     * Shows the note for editing. "/n" markers become line breaks, and saved text uses "\r\n".
     * With no document file it writes straight to the file; otherwise it writes through the
     * document's descriptor opened for writing, and a failure to open it keeps the dialog open.
     */
    private void showIntroDialog(String s, File file, DocumentFile docFile) {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.dialog_intro);
        TextView intro = dia.findViewById(R.id.tv_curPhotoName);
        // The dialog title shows the photo path, so the user sees which photo the note belongs to.
        intro.setText(imagePath);
        final EditText input = dia.findViewById(R.id.et_intro);
        // Notes are stored with "/n" markers by the readers above; this turns them into real line
        // breaks for editing.
        input.setText(s.replace("/n","\n"));
        TextView save = dia.findViewById(R.id.tv_save);
        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The direct path writes to the File built from the note path; the document path
                // is used when onActivityResult found the note through a granted tree.
                if(docFile==null){
                    TobeSendAct.writeTextFile(input.getText().toString().replace("\n","\r\n"),file);
                }
                else {
                    try {
                        // "wt" cuts the old text off, so a shorter note leaves none of it behind.
                        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(docFile.getUri(), "wt");
                        // A null descriptor throws here, so it goes to the catch and keeps the
                        // dialog open like any other failure.
                        Objects.requireNonNull(pfd);
                        FileDescriptor fd = pfd.getFileDescriptor();
                        FileOutputStream fos = new FileOutputStream(fd);
                        TobeSendAct.writeTextToStream(input.getText().toString().replace("\n","\r\n"), fos);
                        pfd.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The dialog stays open, so the typed note is not lost.
                        return;
                    }
                }
                dia.cancel();
            }
        });
        TextView cancel = dia.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.cancel();
            }
        });
            // Shown only after both buttons are wired, so no tap can reach an unset handler.
            dia.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT > 23) {
                ContentResolver contentResolver = getContentResolver();
                Uri officialUri;
                DocumentFile docFile;
                officialUri = data.getData();
               Objects.requireNonNull(officialUri);
                // A persistable grant keeps access to the tree after this activity ends.
                contentResolver.takePersistableUriPermission(officialUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                docFile = DocumentFile.fromTreeUri(this, data.getData());
                new StringBuilder().append("onActivityResult: ````````````").append(data.getData().toString());
                // Same note path derivation as the note button, based on the photo shown now.
                String s = imagePath.substring(5);
                String tem = s.substring(s.indexOf("/")+1, s.lastIndexOf(".")+1);
                final String text = tem + "txt";
                String savePath = "/mnt/sdcard/.evnetec/" +text;
                String treeUriPath;
                // The path inside the tree comes from removing the secondary storage prefix, or
                // else from cutting the path at the storage directory name and dropping the part
                // up to the first slash after it.
                if (MainActivity.needsSafAccess) {
                    treeUriPath = savePath.replace(Objects.requireNonNull(MainActivity.getSecondaryStoragePath()), "");
                } else {
                    treeUriPath = savePath.substring(savePath.indexOf(MainActivity.getStorageDirectoryName(savePath)));
                    treeUriPath = treeUriPath.substring(treeUriPath.indexOf("/")+1);
                }
                new StringBuilder().append("权限:``````````` ").append(treeUriPath);
                // Walks the tree one path part at a time. A part containing ".txt" is created when
                // the local note file does not exist. Every other part is looked up with findFile,
                // which gives null when it is absent; then no note is opened.
                String[] split = treeUriPath.split("/");
                // 按路径逐级查找，缺少的 txt 文件则新建
                for (String str : split) {
                    new StringBuilder().append("devuser onActivityResult: ````````").append(str);
                    // The new file is created only when the local note file is missing; otherwise
                    // the existing document is looked up like any folder.
                    if (str.contains(".txt") && !(new File(savePath).exists())){
                        docFile = docFile.createFile("text/plain",str);
                    }else {
                        docFile = docFile.findFile(str);
                    }
                    if (docFile == null) {
                        return;
                    }
                }
                // If opening fails, pfd stays null and the dialog opens with an empty note.
                ParcelFileDescriptor pfd = null;
                try {
                   pfd = getContentResolver().
                            openFileDescriptor(docFile.getUri(), "r");
                } catch (Exception e) {
                   e.printStackTrace();
                }
                String note="";
                if (docFile.exists() && pfd != null) {
                    try {
                        new StringBuilder().append("getName: ```````````").append(docFile.getName());
                        // readStreamText closes the stream it is given; the descriptor is then
                        // closed here as well.
                        note = readStreamText(new FileInputStream(pfd.getFileDescriptor()));
                        pfd.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Passing the document makes a save go through the tree grant instead of
                    // writing the file directly.
                    showIntroDialog(note,new File(savePath), docFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
