/*
 * Shows the images of one folder in a grid and lets the user pick them by hand, auto-pick them by
 * date or count, mark them, and filter the view before sending or zipping. Each FileEntry carries
 * two codes: type is the saved state and rotation is the state shown and edited in the grid, with
 * 0 plain, 1 pending, 2 in history and 3 disabled. initImageList derives type from the shared
 * pending, history and disabled lists; the grid and autoSelectImages change rotation;
 * saveSelection copies rotation back into type and into those lists. Most actions run
 * saveSelection, then initImageList, then autoSelectImages or filterImages, and the last two
 * rebuild the adapter and start computeFileSizes on a worker thread. MainActivity.zipRunning
 * switches the spinner list, the date rules and the send action.
 */
package com.evnetec.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;

import app.adapter.ImageGridAdapter;

import app.connect.ImageBucketFragment;

import app.media.FileEntry;
import app.media.ImageUtils;
import app.media.MediaState;

import app.media2.MediaFolderLoader;
import app.media2.UploadTask;

import app.network.NetworkUtils;

import app.settings.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ImageGridActivity extends BaseActivity {
    /**
     * Static so the static saveSelection can read unselectedPaths. Every rebuild of the list
     * replaces it with a new adapter, so references held elsewhere go stale.
     */
    public static ImageGridAdapter gridAdapter;
    private GridView gridView;
    private MediaFolderLoader folderLoader;
    private TextView bucketNameText, filterText;
    /**
     * These static view fields are overwritten with this activity's views each time initViews
     * runs.
     */
    public static Button sendButton;
    private ImageView editButton;
    private LinearLayout titleLayout;
    public static LinearLayout iconLayout;
    public static TextView selectedText;
    private CheckBox autoCheckBox, autoSendCheckBox;
    public static Spinner chooseSpinner;
    public static Button backButton;
    /**
     * The list the grid shows. filterImages and autoSelectImages remove entries from it, and
     * initImageList refills it from ApplicationContext.currentImages.
     */
    private final List<FileEntry> imageList = new ArrayList<>();
    // The copy the latest size count walks.
    private volatile List<FileEntry> sizeEntries;
    /**
     * True while imageList shows the picked-only view or the restored full view from filterImages.
     * It decides which view the next filterImages call produces.
     */
    public boolean filtered = false;
    /**
     * Set while the list is being rebuilt; a size count still running reads it and stops.
     */
    public boolean reloading = false;
    /**
     * Byte total of picked entries, written by the worker that computeFileSizes starts.
     */
    public static long totalSize = 0;
    /**
     * Today's local midnight in seconds. autoSelectImages sets it before getTimeBucket reads it.
     */
    private long zeroTime = 0;

    /**
     * Has two meanings. initImageList sets it to the index of the last pending entry, counted from
     * the start. saveSelection turns it into a distance from the end: with 20 items and the last
     * pick at 15, it becomes 4.
     */
    public static int lastSelectedIndex;
    /**
     * Read once at class load from MainActivity.instance, which must already exist. A spinner
     * position doubles as selectedMode, so the order of the seven entries matters.
     */
    private static String[] spinnerItems = {MainActivity.instance.getResources().getString(R.string.tv_piliang),
            MainActivity.instance.getResources().getString(R.string.tv_xuanze1),
            MainActivity.instance.getResources().getString(R.string.tv_xuanze2),
            MainActivity.instance.getResources().getString(R.string.tv_xuanze3),
            MainActivity.instance.getResources().getString(R.string.tv_xuanze5),
            MainActivity.instance.getResources().getString(R.string.tv_xuanze6),
            MainActivity.instance.getResources().getString(R.string.tv_xuanze7)};
    /**
     * Used in place of spinnerItems while MainActivity.zipRunning. Positions 1 to 5 map to the
     * zip-mode age buckets of getTimeBucket, and 6 passes every bucket.
     */
    private static final String[] spinnerItemsSent = {MainActivity.instance.getResources().getString(R.string.tv_piliang),
            MainActivity.instance.getResources().getString(R.string.tv_lxuanze7),
            MainActivity.instance.getResources().getString(R.string.tv_lxuanze6),
            MainActivity.instance.getResources().getString(R.string.tv_lxuanze5),
            MainActivity.instance.getResources().getString(R.string.tv_lxuanze1),
            MainActivity.instance.getResources().getString(R.string.tv_1xuanze3),
            MainActivity.instance.getResources().getString(R.string.tv_xuanze7)};
    /**
     * Last spinner position chosen; autoSelectImages reads it as the selection rule.
     */
    public static int selectedMode = 0;
    /**
     * When set, the next onStart shows only entries that are both picked and pending, then clears
     * the flag.
     */
    public static boolean sendChecked = false;

    /**
     * Returns everything before the last '/', so "/a/b/c.dat" gives "/a/b". The name must contain
     * '/': otherwise lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String getParentDir(String folderName) {
        int charComeLast = folderName.lastIndexOf("/");
        return folderName.substring(0, charComeLast);
    }

    /**
     * Rebuilds imageList from ApplicationContext.currentImages and derives each type. A path in
     * pendingPaths gets 1; otherwise a disabled path gets 3 and a previously sent one gets 2, with
     * disabled taking precedence; all others get 0. lastSelectedIndex ends as the highest pending
     * index. With setRotation, the displayed state is reset to match type.
     */
    private void initImageList(boolean setRotation) {
        // Raised first so that a size count still running over the old contents stops;
        // computeFileSizes clears it again.
        reloading = true;
        lastSelectedIndex = 0;
        imageList.clear();
        imageList.addAll(ApplicationContext.currentImages);
        // Recounted below from the matches in pendingPaths.
        ImageUtils.selectedCount = 0;
        new StringBuilder().append("init=").append(setRotation).append(ImageUtils.pendingPaths.size())
                .append("history=").append(MainActivity.historyFiles.size()).append("disab=")
                .append(MainActivity.disabledFiles.size());
        for (int i = 0; i < imageList.size(); i++) {
            FileEntry image = imageList.get(i);
            image.type = 0;
            // One linear scan of pendingPaths per entry, so the cost is entries times pending
            // paths.
            if (ImageUtils.pendingPaths.size() > 0) {
                for (int j = 0; j < ImageUtils.pendingPaths.size(); j++) {
                    if (image.path.equals(ImageUtils.pendingPaths.get(j))) {
                        image.type = 1;
                        ImageUtils.selectedCount++;
                        lastSelectedIndex = i;
                    }
                }
            }
            //类型不是1时才转
            if (image.type != 1) {
                if (MainActivity.disabledFiles.contains(image.path)) {  //之前禁止发送
                    image.type = 3;
                } else if (MainActivity.historyFiles.contains(image.path)) {  //之前已发送
                    image.type = 2;
                }
            }
            // Only with setRotation does the display follow the recomputed type. Otherwise edits
            // held in rotation survive until saveSelection copies them back.
            if (setRotation) {
                image.rotation = image.type;
            }
        }
        new StringBuilder().append("init完成=").append(setRotation).append(imageList.size());
    }

    /**
     * Sums file sizes off the UI thread, over a copy of imageList, which the UI thread goes on
     * changing. reloading is cleared first so the loop can run. Any reload that sets it again, or
     * a newer count, stops the loop early, and then message 21 is not sent. totalSize counts
     * entries selected either by rotation or by type.
     */
    private void computeFileSizes() {
        new StringBuilder().append("dataList=").append(imageList.size());
        reloading = false;
        totalSize = 0;
        // Storing the copy in sizeEntries marks this run as the newest. An older worker then sees
        // a different list and quits.
        final List<FileEntry> entries = sizeEntries = new ArrayList<>(imageList);
        MainActivity.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < entries.size(); i++) {
                    if (reloading || entries != sizeEntries) return;
                    FileEntry image = entries.get(i);
                    // File.length gives 0 for a missing file, so such an entry adds nothing to the
                    // total.
                    long fileSize = new File(image.path).length();
                    image.fileSize = fileSize;
                    // Either code counts, so an entry picked in the grid but not yet saved is
                    // included.
                    if (image.rotation == 1 || image.type == 1) {
                        totalSize += fileSize;
                    }
                }
                ImageBucketFragment.messageHandler.sendEmptyMessage(21);
                new StringBuilder().append("init完成=").append(imageList.size());
            }
        });
    }

    /**
     * Binds the views and their listeners and sets the send button's text from zip mode and the
     * number of MediaState items. It then restores the last filter or auto-selection from
     * ImageBucketFragment.imageMode and resets that mode to 0.
     */
    private void initViews() {
        bucketNameText = (TextView) findViewById(R.id.tv_bucketname);
        bucketNameText.setText(R.string.tv_photoSelect);
        bucketNameText.setText(ImageBucketFragment.bucketList.get(ImageBucketFragment.selectedPosition).folderName);
        selectedText = (TextView) findViewById(R.id.selected);
        filterText = (TextView) findViewById(R.id.filter);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title1);
        iconLayout = (LinearLayout) findViewById(R.id.ll_icon);
        autoCheckBox = (CheckBox) findViewById(R.id.cb_auto);
        // Checked by default. autoSelectImages reads it to drop history entries and to pick only
        // plain ones.
        autoCheckBox.setChecked(true);
        TextView logoText = (TextView) findViewById(R.id.tv_logo);
        logoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iconLayout.setVisibility(View.GONE);
            }
        });
        autoSendCheckBox = (CheckBox) findViewById(R.id.cb_zidong);
        // In zip mode the auto-send box is hidden and only the first box gets a listener.
        if (MainActivity.zipRunning) {
            autoCheckBox.setText(R.string.tv_onlysent);
            autoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Re-runs the current auto-selection with the new box state, but only for
                    // spinner modes above 1.
                    if (selectedMode > 1) {
                        saveSelection();
                        initImageList(false);
                        autoSelectImages();
                    }
                }
            });
            autoSendCheckBox.setVisibility(View.GONE);
        } else {
            autoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (selectedMode > 1) {
                        saveSelection();
                        initImageList(false);
                        autoSelectImages();
                    }
                }
            });
            autoSendCheckBox.setChecked(MainActivity.autoListMode != 0);
            autoSendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int selectMode;
                    // When checked, a spinner position of 1 to 3 becomes the stored mode and any
                    // other position keeps MainActivity.autoListMode; when unchecked, 0 is stored.
                    // For example, checking the box with the spinner at 2 stores 2, while the
                    // spinner at 5 keeps the old value.
                    if (autoSendCheckBox.isChecked()) {
                        if (chooseSpinner.getSelectedItemPosition() == 0 || chooseSpinner.getSelectedItemPosition() >= 4) {
                            selectMode = MainActivity.autoListMode;
                        } else {
                            selectMode = chooseSpinner.getSelectedItemPosition();
                        }
                    } else {
                        selectMode = 0;
                    }
                    // Written only when the value changes; commit writes synchronously.
                    if (MainActivity.autoListMode != selectMode) {
                        SharedPreferences pref = getSharedPreferences("Current ID in localhost.", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("zidonglist", selectMode);
                        editor.commit();
                        MainActivity.autoListMode = selectMode;
                    }
                }
            });
        }

        chooseSpinner = (Spinner) findViewById(R.id.sp_xuanze);
        Button chooseButton1 = (Button) findViewById(R.id.bt_choose1);
        Button chooseButton2 = (Button) findViewById(R.id.bt_choose2);
        chooseButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After ImageUtils.clearSelection, initImageList(true) rebuilds the types and
                // resets rotation to them. The grid then shows only history and disabled marks,
                // and the label reads 0 out of the list size.
                ImageUtils.clearSelection();
                totalSize = 0;
                ImageBucketFragment.bucketList.get(ImageBucketFragment.selectedPosition).selectedIndex = 0;
                initImageList(true);
                chooseSpinner.setSelection(0);
                String info = getResources().getString(R.string.tv_hasSelected1) + "(0/"+ imageList.size() + ")";
                selectedText.setText(info);
                sendButton.setTextColor(getResources().getColor(R.color.gray));
                chooseSpinner.setBackground(getResources().getDrawable(R.drawable.b7));
                gridAdapter = new ImageGridAdapter(imageList, ImageGridActivity.this);
                gridView.setAdapter(gridAdapter);
                gridAdapter.notifyDataSetChanged();
            }
        });
        chooseButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting imageMode to 7 for this one pass makes autoSelectImages start at the
                // last pending entry. Outside zip mode it also takes up to ten entries regardless
                // of date. The mode is reset to 0 right after.
                ImageBucketFragment.imageMode = 7;
                saveSelection();
                initImageList(false);
                autoSelectImages();
                ImageBucketFragment.imageMode = 0;
            }
        });

        // Shadows the static field with the list for the current mode; both the adapter and
        // getDropDownView read this local.
        final String[] spinnerItems = MainActivity.zipRunning ? spinnerItemsSent : ImageGridActivity.spinnerItems;
        final ArrayAdapter<String> choiceAdapter = new ArrayAdapter<String>(ImageGridActivity.this, android.R.layout.simple_spinner_item, spinnerItems) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(ImageGridActivity.this);
                View view = inflater.inflate(R.layout.spinner_item_layout, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.spinner_item_label);
                textView.setText(spinnerItems[position]);
                textView.setGravity(Gravity.CENTER);
                if (chooseSpinner.getSelectedItemPosition() == position) {
                    view.setBackgroundColor(getResources().getColor(R.color.skyblue));
                }
                return view;
            }
        };
        choiceAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        chooseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // While an upload runs outside zip mode the choice is ignored and selectedMode
                // keeps its old value.
                if (!MainActivity.zipRunning && UploadTask.isUploading) {
                    ToastHelper.showToastById(ImageGridActivity.this, R.string.toast_sending, Toast.LENGTH_SHORT);
                    return;
                }
                // Treats the selected view as the TextView from simple_spinner_item and restyles
                // it on every selection.
                TextView textView = (TextView) view;  //取得实际内容文字的textview控件
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setGravity(Gravity.CENTER);
                selectedMode = position;
                // Position 0 only resets the background. Any other position saves the edits,
                // rebuilds the types and runs the auto-selection for that mode.
                if (position == 0) {
                    chooseSpinner.setBackground(getResources().getDrawable(R.drawable.b7));
                } else {
                    saveSelection();
                    initImageList(false);
                    autoSelectImages();
                    chooseSpinner.setBackground(getResources().getDrawable(R.drawable.b8));
                }
                // Modes 4 and 5 run once: returning to 0 calls this listener again with position
                // 0, which sets selectedMode back to 0.
                if (selectedMode == 4 || selectedMode == 5) {
                    chooseSpinner.setSelection(0);
                }
                // Only the time-range modes 1 to 3 of normal mode are stored as "zidonglist", and
                // only while auto-send is on.
                if (!MainActivity.zipRunning && position > 0 && position < 4) {
                    autoSendCheckBox.setVisibility(View.VISIBLE);
                    if (autoSendCheckBox.isChecked() && MainActivity.autoListMode != selectedMode) {
                        SharedPreferences pref = getSharedPreferences("Current ID in localhost.", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("zidonglist", selectedMode);
                        editor.commit();
                        MainActivity.autoListMode = selectedMode;
                    }
                } else {
                    // Outside modes 1 to 3, the auto-send box is hidden unless it is checked.
                    if (!autoSendCheckBox.isChecked()) {
                        autoSendCheckBox.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        gridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector, so a tap draws no highlight of its own.
        gridView.setSelector(new ColorDrawable(0));
        gridAdapter = new ImageGridAdapter(imageList, ImageGridActivity.this);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only redraws the grid; no state is changed here.
                gridAdapter.notifyDataSetChanged();
            }
        });

        backButton = (Button) findViewById(R.id.bt_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the edits held in rotation to the shared lists before leaving.
                saveSelection();
                finish();
            }
        });

        sendButton = (Button) findViewById(R.id.bt_fasong);
        editButton = (ImageView) findViewById(R.id.iv_edit);
        // Gray while nothing is selected.
        sendButton.setTextColor(ImageUtils.selectedCount == 0 ? getResources().getColor(R.color.gray) : getResources().getColor(R.color.mld_white1));
        SharedPreferences sharedPreferences = MainActivity.instance.getSharedPreferences("Current ID in localhost.", MODE_PRIVATE);
        if (MainActivity.zipRunning) {
            findViewById(R.id.ll_hint).setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            sendButton.setText(R.string.tv_zipfile1);
        } else if (MediaState.items.size() > 1 || Objects.equals(sharedPreferences.getString("fixfasong", "否"), "是")) {
            editButton.setVisibility(View.GONE);
            sendButton.setText(R.string.tv_nextStep);
            MainActivity.isVipUser = false;
        } else if (MediaState.items.size() == 1) {
            MainActivity.isVipUser = true;
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zip mode finishes with the selection; otherwise sending is refused while an
                // upload runs.
                if (MainActivity.zipRunning) {
                    finishWithSend();
                } else {
                    if (UploadTask.isUploading) {
                        ToastHelper.showToastById(ImageGridActivity.this, R.string.toast_sending, Toast.LENGTH_SHORT);
                    } else {
                        goToSend();
                    }
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UploadTask.isUploading) {
                    ToastHelper.showToastById(ImageGridActivity.this, R.string.toast_sending, Toast.LENGTH_SHORT);
                } else {
                    // The edit icon clears isVipUser first, so this screen stays open behind the
                    // send screen.
                    MainActivity.isVipUser = false;
                    goToSend();
                }
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap moves filterImages on to its next view.
                selectedText.setTextColor(getResources().getColor(R.color.red));
                saveSelection();
                filterImages();
            }
        });

        chooseSpinner.setAdapter(choiceAdapter);
        // Restores the previous mode. A value below 7 selects that spinner position, which runs
        // its listener; 8 shows the picked entries; any other value runs autoSelectImages at once.
        if (!MainActivity.zipRunning) {
            //恢复上次选择的条件
            if (ImageBucketFragment.imageMode < 7) {
                chooseSpinner.setSelection(ImageBucketFragment.imageMode);
            } else if (ImageBucketFragment.imageMode == 8) {
                filtered = false;
                filterImages();
            } else {
                autoSelectImages();
            }
            if (chooseSpinner.getSelectedItemPosition() > 0 && chooseSpinner.getSelectedItemPosition() <= 3)
                autoSendCheckBox.setVisibility(View.VISIBLE);
        }
        // Reset so the restore runs only once per request.
        if (ImageBucketFragment.imageMode != 0) {
            ImageBucketFragment.imageMode = 0;
        }
    }

    /**
     * Buckets a file by its age relative to today's midnight, with modifyTime in seconds like
     * zeroTime. In zip mode a lower bucket means older: at least 720, 360, 180, 90 or 30 days give
     * 1 to 5, anything newer gives 6, and autoSelectImages keeps buckets not above selectedMode.
     * Otherwise a time at or after midnight gives 1, within 7 days before it gives 2, within 30
     * days gives 3, and anything older gives 5. For example, 3 days before midnight is 259200
     * seconds, which gives 2.
     */
    private int getTimeBucket(long modifyTime) {
        long between = zeroTime - modifyTime;
        int type;
        new StringBuilder().append("between=").append(between).append("zero=").append(zeroTime);
        if (MainActivity.zipRunning) {
            if (between >= 62208000) {   //两年前
                type = 1;
            } else if (between >= 31104000) {   //一年前
                type = 2;
            } else if (between >= 15552000) {   //半年前
                type = 3;
            } else if (between >= 7776000) {   //三个月前
                type = 4;
            } else if (between >= 2592000) {   //一个月前
                type = 5;
            } else {
                type = 6;
            }
        } else {
            if (between <= 0) {
                type = 1;   //今天以内
            } else if (between <= 604800) {
                type = 2;   //一周以内
            } else if (between <= 2592000) {  //一个月以内
                type = 3;
            } else {
                type = 5;
            }
        }
        return type;
    }


    /**
     * Deserializes one object from filePath. Every failure, whether a missing file, an I/O error
     * or an unknown class, is printed and yields null. The cast is unchecked, so a stored object
     * of another type fails with ClassCastException only where the caller uses it as T. Both
     * streams are closed in finally, the object stream first.
     */
    public static <T> T readObjectFromFile(String filePath) {
        T temp;
        new StringBuilder().append("打开文件=").append(filePath);
        File file = new File(filePath);
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            temp = (T) objectInputStream.readObject();
            return temp;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectInputStream != null) objectInputStream.close();
                if (fileInputStream != null) fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Removes every copy of removePath from MainActivity.disabledFiles and flags the list dirty
     * when anything is removed. It walks from the end so a removal never shifts an index not yet
     * visited.
     */
    public static void removeDisabledFile(String removePath) {
        if (MainActivity.disabledFiles.size() == 0) return;
        for (int i = MainActivity.disabledFiles.size() - 1; i >= 0; i--) {
            if (MainActivity.disabledFiles.get(i).equals(removePath)) {
                MainActivity.disabledFiles.remove(i);
                MainActivity.disabledDirty = true;
            }
        }
    }

    /**
     * Serializes toSave to filePath, replacing any earlier content. The parent folder is made with
     * mkdir, which creates only the last level, so the folder above it must exist. Failures while
     * preparing are printed and the write is still tried; write failures are printed too, so the
     * caller never learns of them.
     */
    public static void writeObjectToFile(String filePath, Object toSave) {
        new StringBuilder().append("保存文件=").append(filePath);
        File file = new File(filePath);
        try {
            String folderName = getParentDir(filePath);
            File folderFile = new File(folderName);
            if (!folderFile.exists()) {
                folderFile.mkdir();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(toSave);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (objectOutputStream != null) objectOutputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Sets rotation to 1 on entries that match selectedMode and drops those that must not be
     * shown, then rebuilds the grid, saves, scrolls near the last pick and starts a size count.
     * The list is reversed and walked from the end down. That visits entries in their original
     * order, while imageList.remove(i) shifts only entries already passed. Starting i at size
     * minus lastSelectedIndex makes the walk begin at the last pending entry when imageMode is 7
     * or selectedMode is 4 or 5.
     */
    private void autoSelectImages() {
        reloading = true;
        int bucket;

        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        // In seconds, the unit getTimeBucket compares against.
        zeroTime = ca.getTime().getTime() / 1000;   //今天零点
        long imgDate = 0;

        Collections.reverse(imageList);
        int i = imageList.size();
        if (lastSelectedIndex > 0) {
            if (ImageBucketFragment.imageMode == 7) {
                i -= lastSelectedIndex;   //把已选择的区域忽略掉
            } else if (selectedMode == 4 || selectedMode == 5) {
                i -= lastSelectedIndex;   //把已选择的区域忽略掉
            }
        }
        int move = 0;
        int max = 0;
        while (i-- > 0) {
            FileEntry temp = imageList.get(i);
            // Zip mode keeps only files of at least 1048576 bytes whose path has no .GIF or .PNG
            // and that are picked, in history, or seen with the auto box unchecked; the rest are
            // removed. Of those kept, a plain entry, or a history entry while the box is checked,
            // is picked when its bucket is not above selectedMode.
            if (MainActivity.zipRunning) {
                bucket = 6;
                if (selectedMode > 0 && selectedMode < 6) {
                    imgDate = temp.modifiedTime;
                    bucket = getTimeBucket(imgDate);
                }
                new StringBuilder().append(temp.fileSize).append("=xuanze=").append(selectedMode).append("jujin=").append(bucket).append("imgDate=").append(imgDate).append(temp.type).append(temp.rotation);
                if (temp.fileSize >= 1048576 && !temp.path.toUpperCase().contains(".GIF") && !temp.path.toUpperCase().contains(".PNG")
                        && (temp.rotation == 1 || temp.type == 2 || !autoCheckBox.isChecked())) {       //至少1M以上
                    if (selectedMode >= bucket) {        //只处理指定日期以后的图片
                        if (temp.type == 0 || (temp.type == 2 && autoCheckBox.isChecked())) {     //自动选择
                            temp.rotation = 1;
                            max++;
                            // This is the entry's position once the order is restored, because
                            // entries earlier in the original order sit above i and are already
                            // settled. Backing off by 3 leaves a few entries above it when
                            // scrolling, so position 10 scrolls to 7.
                            move = imageList.size() - i - 1;
                            if (move >= 3) {
                                move = move - 3;
                            }
                        }
                    }
                } else {
                    imageList.remove(i);
                }
            } else {
                if (selectedMode > 0 && selectedMode < 4) {
                    imgDate = temp.modifiedTime;
                    bucket = getTimeBucket(imgDate);
                } else {
                    bucket = 6;
                }

                // Outside zip mode, disabled entries are removed from the view, and so are history
                // entries while the auto box is checked.
                if (temp.type == 3 || temp.rotation == 3 || (temp.type == 2 && autoCheckBox.isChecked())) {
                    imageList.remove(i);
                } else {
                    // An entry outside the date range is skipped unless a quota still has room: 50
                    // for mode 4, 100 for mode 5, or fewer than 10 picks under imageMode 7. Modes
                    // 1 to 3 use buckets 1 to 3; every other mode gets 6, so mode 6 passes every
                    // entry.
                    if (selectedMode < bucket && !(ImageBucketFragment.imageMode == 7 && max < 10)) {     //只处理指定日期以后的图片
                        if (selectedMode == 4 && max < 50) {  //选50张
                        } else if (selectedMode == 5 && max < 100) {  //选100张
                        } else {
                            continue;
                        }
                    }
                    // With the box checked, only plain entries are newly picked and pending ones
                    // keep their state.
                    if (temp.type != 0 && autoCheckBox.isChecked()) {     //自动选择
                        continue;
                    }
                    // max counts only new picks, so the quotas ignore entries already shown as
                    // picked.
                    if (temp.rotation != 1) {
                        temp.rotation = 1;
                        max++;
                        move = imageList.size() - i - 1;
                        if (move >= 3) {
                            move = move - 3;
                        }
                    }
                }
            }
        }
        // Restores the original order before the grid is rebuilt.
        Collections.reverse(imageList);
        gridAdapter = new ImageGridAdapter(imageList, ImageGridActivity.this);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        // Saving turns the new picks into types and pending paths and sets the selectedCount
        // tested below.
        saveSelection();
        if (ImageUtils.selectedCount == 0) {
            sendButton.setTextColor(getResources().getColor(R.color.gray));
            ToastHelper.showToastById(this, R.string.toast_nopics, Toast.LENGTH_SHORT);
        } else {
            sendButton.setTextColor(getResources().getColor(R.color.mld_white1));
            filtered = false;
            gridView.setSelection(move);   //移动到指定位置
        }
        if (iconLayout.getVisibility() == View.VISIBLE) {
            iconLayout.setVisibility(View.GONE);
        }
        new StringBuilder().append(max).append("==Bimp.max==").append(ImageUtils.selectedCount);
        computeFileSizes();
    }

    /**
     * Saves, then opens TobeSendAct if anything is pending; with isVipUser set, this screen closes
     * too.
     */
    private void goToSend() {
        saveSelection();
        if (ImageUtils.pendingPaths.size() == 0) {
            ToastHelper.showToastById(this, R.string.toast_rechoose, Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent(this, TobeSendAct.class);
            startActivity(intent);
            if (MainActivity.isVipUser) finish();
        }
    }

    /**
     * Commits the shown states in ImageGridAdapter.items. rotation becomes type, and a newly
     * picked path is appended to pendingPaths with an empty tag and its file name as title.
     * Outside zip mode a disabled path joins disabledFiles, and one cleared from 3 to 0 leaves it.
     * Paths in gridAdapter.unselectedPaths are then removed from pendingPaths. selectedCount ends
     * as the number of picked items in this list, not the size of pendingPaths.
     */
    public static void saveSelection() {
        new StringBuilder().append("dataList=").append(ImageGridAdapter.items.size());
        int getIndex = 0;
        FileEntry fileEntry;
        for (int i = 0; i < ImageGridAdapter.items.size(); i++) {
            fileEntry = ImageGridAdapter.items.get(i);
            // Checked before type is overwritten, because afterwards the old code is lost.
            if (fileEntry.type == 3 && fileEntry.rotation == 0) {
                removeDisabledFile(fileEntry.path);
            }
            fileEntry.type = fileEntry.rotation;
            if (fileEntry.type == 1) {  //检查是否已在已选列表中
                lastSelectedIndex = i;
                getIndex++;
                boolean addFlag = true;
                // The linear scan keeps this loop from adding duplicates to pendingPaths.
                for (String s : ImageUtils.pendingPaths) {
                    if (s.equals(fileEntry.path)) {
                        addFlag = false;
                        break;
                    }
                }
                if (addFlag) {
                    ImageUtils.pendingPaths.add(fileEntry.path);
                    ImageUtils.pendingTags.add("");
                    ImageUtils.pendingTitles.add(fileEntry.path.substring(fileEntry.path.lastIndexOf("/") + 1));
                }
            }
            if (!MainActivity.zipRunning) {
                if (fileEntry.type == 3) {
                    if (!MainActivity.disabledFiles.contains(fileEntry.path)) {
                        MainActivity.disabledFiles.add(fileEntry.path);
                        MainActivity.disabledDirty = true;
                    }
                }
            }
        }
        lastSelectedIndex = ImageGridAdapter.items.size() - 1 - lastSelectedIndex;
        //每次保存取消列表都把已选列表中的对应取消项删除
        for (String removePath : gridAdapter.unselectedPaths.values()) {
            for (int k = 0; k < ImageUtils.pendingPaths.size(); k++) {
                if (removePath.equals(ImageUtils.pendingPaths.get(k))) {
                    ImageUtils.removeAt(k);
                    // Steps back so the entry that shifted into k is checked too.
                    k--;
                }
            }
        }

        ImageUtils.selectedCount = getIndex;
        new StringBuilder().append(lastSelectedIndex).append("=已选择=").append(ImageBucketFragment.bucketList.get(ImageBucketFragment.selectedPosition).folderName).append("=selectCount=").append(getIndex);
        new StringBuilder().append("disable_file=").append(MainActivity.disabledFiles.size());
    }

    /**
     * Ends zip mode: closes the screen and posts message 19 to ImageBucketFragment's handler, or
     * shows a toast and stays when nothing is pending.
     */
    private void finishWithSend() {
        saveSelection();
        if (ImageUtils.pendingPaths.size() == 0) {
            ToastHelper.showToastById(this, R.string.toast_rechoose1, Toast.LENGTH_LONG);
        } else {
            finish();
            ImageBucketFragment.messageHandler.sendEmptyMessage(19);
        }
    }

    /**
     * Cycles the grid through three views and rebuilds the adapter after each. With filtered false
     * it keeps only picked entries, and with sendChecked only pending ones, then sets filtered.
     * With filtered true and a shortened list, or with nothing pending, it restores the full list.
     * With filtered true and a full list it drops history and disabled entries and clears
     * filtered. So repeated taps go picked, all, unsent, picked; a picked view that happens to
     * hold every image goes straight to unsent.
     */
    public void filterImages() {
        new StringBuilder().append("filter=").append(filtered).append("data=").append(imageList.size()).append("grid=").append(ApplicationContext.currentImages.size());
        new StringBuilder().append("sendCheck=").append(sendChecked).append("bimp=").append(ImageUtils.pendingPaths.size());
        reloading = true;
        boolean needInit = false;
        ImageUtils.selectedCount = 0;
        // Nothing pending always leads to the full list.
        if (ImageUtils.pendingPaths.size() == 0) {
            needInit = true;
            filtered = true;
        } else if (imageList.size() != ApplicationContext.currentImages.size()) {
            needInit = true;
        }
        if (!filtered) {   //逆向排序，因为每删除1个前面的都变了
            Collections.reverse(imageList);
            for (int i = imageList.size(); i > 0; i--) {
                FileEntry temp = imageList.get(i - 1);
                if (temp.rotation != 1 || (sendChecked && !ImageUtils.pendingPaths.contains(temp.path))) {
                    imageList.remove(i - 1);
                } else {
                    ImageUtils.selectedCount++;
                }
            }
            Collections.reverse(imageList);
            filtered = true;
            filterText.setText(getResources().getString(R.string.tv_filter));
            filterText.setTextColor(getResources().getColor(R.color.red));
            ToastHelper.showToastById(this, R.string.toast_viewselect, Toast.LENGTH_SHORT);
            if (iconLayout.getVisibility() == View.VISIBLE) {
                iconLayout.setVisibility(View.GONE);
            }
        } else {
            if (needInit) {
                imageList.clear();
                imageList.addAll(ApplicationContext.currentImages);
                filtered = true;
                filterText.setText(getResources().getString(R.string.tv_filter1));
                filterText.setTextColor(getResources().getColor(R.color.red));
                for (int i = imageList.size(); i > 0; i--) {
                    FileEntry temp = imageList.get(i - 1);
                    if (temp.rotation == 1) {
                        ImageUtils.selectedCount++;
                    }
                }
                ToastHelper.showToastById(this, R.string.toast_viewall, Toast.LENGTH_SHORT);
                if (iconLayout.getVisibility() == View.GONE) {
                    iconLayout.setVisibility(View.VISIBLE);
                }
            } else {
                Collections.reverse(imageList);
                for (int i = imageList.size(); i > 0; i--) {
                    FileEntry temp = imageList.get(i - 1);
                    // Rotation 2 and 3, history and disabled, are hidden here; this branch counts
                    // picks by type, while the other branches count by rotation.
                    if (temp.rotation >= 2) {
                        imageList.remove(i - 1);
                    } else if (temp.type == 1) {
                        ImageUtils.selectedCount++;
                    }
                }
                filterText.setText(getResources().getString(R.string.tv_filter2));
                filterText.setTextColor(getResources().getColor(R.color.red));
                Collections.reverse(imageList);
                filtered = false;
                ToastHelper.showToastById(this, R.string.toast_viewnosent, Toast.LENGTH_SHORT);
                if (iconLayout.getVisibility() == View.VISIBLE) {
                    iconLayout.setVisibility(View.GONE);
                }
            }
        }
        gridAdapter = new ImageGridAdapter(imageList, ImageGridActivity.this);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        computeFileSizes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        // Closes and drops MainActivity's progress dialog if one is open.
        if (MainActivity.progressDialog != null) {
            MainActivity.progressDialog.cancel();
            MainActivity.progressDialog = null;
        }
        folderLoader = MediaFolderLoader.getInstance();
        folderLoader.init(getApplicationContext());

        // On Wi-Fi, with a target name chosen and no server host known yet, a connection is
        // started.
        if (NetworkUtils.isWifiConnected(MainActivity.instance) && (!"".equals(AimsAdapter.selectedAimName)) && NetTool.serverHost == null) {
            ImageBucketFragment.connectToDevice(MainActivity.instance);
        }

        // The list must exist before initViews, whose adapter and restore step read it.
        initImageList(true);
        initViews();
        computeFileSizes();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves once per back press, on the key's first event and not during an upload; a pending
        // reload of the folder list starts on any key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && !UploadTask.isUploading) {
            saveSelection();
        }
        if (ImageBucketFragment.pendingReload) {
            ImageBucketFragment.startLoader();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        new StringBuilder().append("onStart=").append(sendChecked).append(ImageBucketFragment.pendingReload);
        if (ImageBucketFragment.pendingReload) {
            ImageBucketFragment.startLoader();
        }
        // Returning with sendChecked shows only picked and pending entries, because setting
        // filtered to false makes filterImages take its reducing branch.
        if (sendChecked) {
            filtered = false;
            filterImages();
            sendChecked = false;
        } else {
            // Otherwise the existing adapter is only redrawn.
            gridAdapter.notifyDataSetChanged();
        }
    }
}
