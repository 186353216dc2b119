/*
 * Builds the send screen for a batch of pending photos and, on send, hands the batch to an
 * UploadTask run on MainActivity.cachedExecutor. onCreate stores static references and must run
 * initViews before initAdapters, because initAdapters uses the views that initViews looks up.
 * Pending photos live in the parallel ImageUtils.pendingPaths, pendingTitles and pendingTags
 * lists, and targets are the checked entries of MediaState.items. The send click adds any existing
 * intro text files to those lists, saves the project path and recent-folder list, then checks the
 * network before starting the upload. State is shared through the static fields, the "Current ID
 * in localhost." preferences file and messageHandler, which runs on the main looper.
 */
package com.evnetec.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.adapters.GridAdapter;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;

import app.settings.FileIntents;
import app.settings.ToastHelper;

import app.connect.ImageBucketFragment;

import app.media.ImageUtils;
import app.media.MediaItem;
import app.media.MediaState;

import app.media2.UploadTask;

import app.network.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Most views, adapters and settings are static so the handler, the upload task and other screens
 * can reach them; they keep pointing at the last created instance until another onCreate replaces
 * them.
 */
public class TobeSendAct extends Activity implements OnClickListener {
    /**
     * Set in onCreate. The dialogs, toasts and the handler use it, so none of them work before the
     * screen has been created once.
     */
    private static Context appContext;

    // 活动是否存活
    public static boolean isAlive;
    // 底片文件夹列表==============================================================
    public static String folderList;
    // 将选中的目录名放进来==============================项目目录===
    public static String savedFilePath;

    /**
     * Shows how many photos are pending, read from pendingPaths when the views are set up.
     */
    public static TextView selectedFolderText;

    /**
     * Shows how many targets are checked, counted in initAdapters.
     */
    public static TextView sendToText;

    // grid适配器
    public static GridAdapter gridAdapter;
    /**
     * Lists the send targets from MediaState.items; created in initAdapters.
     */
    public static AimsAdapter aimsAdapter;
    private ImageView clearView;
    // ------------目录介绍
    private ImageView introView;
    // 编辑框------------
    public static EditText filePathEdit;
    // 保持原图
    public static CheckBox originCheckBox;
    // 一些按钮=======================================================
    public static Button backButton;
    private ImageButton addButton;
    public static Button sendButton;

    private TextView wifiText;
    private TextView ipText;
    // 图片类别--------------------------------------
    private Spinner categorySpinner;
    // 相片分类=================================未分类等
    public static String category;
    // 本活动-------------------------------------
    public static TobeSendAct current;
    /**
     * Built while the class is initialized, so MainActivity.instance must already exist before
     * this screen is first touched. The order of these names matches positions 0 to 7 of the
     * spinner and of the switch in initAdapters.
     */
    public final static String[] categoryNames = {

            MainActivity.instance.getResources().getString(R.string.tv_weifenlei),
            MainActivity.instance.getResources().getString(R.string.tv_xiai),
            MainActivity.instance.getResources().getString(R.string.tv_jiating),
            MainActivity.instance.getResources().getString(R.string.tv_renxiang),
            MainActivity.instance.getResources().getString(R.string.tv_lvyou),
            MainActivity.instance.getResources().getString(R.string.tv_fengjing),
            MainActivity.instance.getResources().getString(R.string.tv_jingwu),
            MainActivity.instance.getResources().getString(R.string.tv_minghua)};

    /**
     * Updated only by the grid's item-selected callback; nothing in this class reads it.
     */
    public int selectedIndex = 0;//当前所选择的项目
    private ListView gridList;

    private ListView aimsList;

    /**
     * Turns the spinner position into the category string the upload uses and saves the position
     * under "Spinner_selection" so the next screen restores it.
     */
    class CategorySelectListener implements OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.white));
            // The match is on the text loaded from resources. If that text is none of these
            // literals, category keeps its previous value, but the position is still saved.
            if (categoryNames[position].equals("未分类")) {
                category = "未分类";
            }
            if (categoryNames[position].equals("喜爱")) {
                category = "喜爱";
            }
            if (categoryNames[position].equals("家庭")) {
                category = "家庭";
            }
            if (categoryNames[position].equals("人像")) {
                category = "人像";
            }
            if (categoryNames[position].equals("旅游")) {
                category = "旅游";
            }
            if (categoryNames[position].equals("风景")) {
                category = "风景";
            }
            if (categoryNames[position].equals("静物")) {
                category = "静物";
            }
            if (categoryNames[position].equals("名画")) {
                category = "名画";
            }

            SharedPreferences settings = getSharedPreferences(
                    "Current ID in localhost.", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Spinner_selection", position);// 选中在第几个项目
            editor.apply();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Asks before sending over a non-Wi-Fi connection. The confirm button starts one upload with
     * the saved nickname and does not store the permission, so the next send asks again.
     */
    private void showAllow4gDialog() {
        final Dialog dialog = new Dialog(appContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_allow4g);
        Button iBack = (Button) dialog.findViewById(R.id.button1);
        Button iCancel = (Button) dialog.findViewById(R.id.button2);
        iBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
                SharedPreferences look = getSharedPreferences("Current ID in localhost.", Context.MODE_PRIVATE);
                String getName = look.getString("USER_NICK_NAME", "");
                UploadTask uploadTask = new UploadTask(getName, TobeSendAct.this);
                MainActivity.cachedExecutor.execute(uploadTask);
            }
        });

        iCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    // 以GBK编码把文本写入文件，空文本只删除旧文件
    public static boolean writeTextFile(String str, File file) {
        try {
            // Deleting before the empty check means empty text leaves no file at all. A null str
            // or a file with no parent throws inside the try, is printed and gives false.
            if (file.exists()) {
                file.delete();
            }
            if (str.equals("")) {
                return true;
            }
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            if (!str.equals("")) {
                FileOutputStream fileOutputStream = new FileOutputStream(
                        file);
                byte[] buffer = str.getBytes("GBK");
                fileOutputStream.write(buffer);
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes GBK bytes and then closes the caller's stream. Empty text writes nothing and leaves
     * the stream open. Any exception, including a null str, is printed and swallowed.
     */
    public static void writeTextToStream(String str,
            FileOutputStream fileOutputStream) {
        try {
            if (!str.equals("")) {
                byte[] buffer = str.getBytes("GBK");
                fileOutputStream.write(buffer);
                fileOutputStream.flush();
                fileOutputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views, restores the last project path and the recent-folder list from
     * preferences, and sets the initial state of the keep-original box.
     */
    private void initViews() { // view的设置===================================================
        clearView = (ImageView) findViewById(R.id.iv_clear);
        introView = (ImageView) findViewById(R.id.iv_dirIntro);
        clearView.setOnClickListener(this);
        introView.setOnClickListener(this);
        addButton = (ImageButton) findViewById(R.id.iv_add);
        originCheckBox = (CheckBox) findViewById(R.id.cb_origin);
        addButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.bt_back);// 返回键
        backButton.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.bt_send); // 发送键
        sendButton.setOnClickListener(this);
        wifiText = (TextView) findViewById(R.id.tv_curWifi);

        wifiText.setText(ImageBucketFragment.getWifiName());
        ipText = (TextView) findViewById(R.id.tv_curIP);

        ipText.setText(NetworkUtils.getLocalIp());

        // 项目编辑===============================================================
        filePathEdit = (EditText) findViewById(R.id.et_yingji);
        // Both the before and after callbacks toggle the intro button. The before callback still
        // sees the old text, so it is the after callback that leaves the button matching the new
        // text.
        filePathEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!filePathEdit.getText().toString().equals("")) {
                    introView.setVisibility(View.VISIBLE);
                    introView.setEnabled(true);
                } else {
                    introView.setVisibility(View.GONE);
                    introView.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                if (!filePathEdit.getText().toString().equals("")) {
                    introView.setVisibility(View.VISIBLE);
                    introView.setEnabled(true);
                } else {
                    introView.setVisibility(View.GONE);
                    introView.setEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

        });
        SharedPreferences shared = getSharedPreferences(
                "Current ID in localhost.", Context.MODE_PRIVATE);// 获得sharepreference
        // An empty default means no project has been saved yet. The send and back paths compare
        // this value with the edit box to decide whether to save again.
        savedFilePath = shared.getString("FilePath", "");
        // 显示
        filePathEdit.setText(savedFilePath);
        // 读出底片list
        folderList = shared.getString("FolderList", "");
        if (!filePathEdit.getText().toString().equals("")) {
            introView.setBackgroundResource(R.drawable.bt_intro);
            introView.setEnabled(true);
        } else {

            introView.setEnabled(false);
        }
        selectedFolderText = (TextView) findViewById(R.id.tv_hanSelected); // 所选照片的数量

        sendToText = (TextView) findViewById(R.id.tv_sendto);

        // For example, three pending paths show the label followed by " ( 3 )".
        selectedFolderText.setText(getResources().getString(R.string.tv_selectedFolder)+" ( "
                + (ImageUtils.pendingPaths.size()) + " )");
        // ----------------------------------------------------
        gridList = (ListView) findViewById(R.id.listView1); // 所选照片的列表
        aimsList = (ListView) findViewById(R.id.listView2); // 发送目标的列表
        categorySpinner = (Spinner) findViewById(R.id.ptotoCategory); // 类别的显示

        // 图片保持原图功能=======================================================
        if (NetTool.serverHost == null) {
            // The box is set before initAdapters attaches its listener, so this initial value
            // never triggers the connect prompt.
            originCheckBox.setChecked(false);

        } else {
            originCheckBox.setChecked(true);

        }

    }

    /**
     * Bound to the main looper so other threads can post UI work. what 1 shows obj as a percentage
     * in the upload progress view if one exists. 3 refreshes the grid and needs gridAdapter from
     * initAdapters. 4 and 5 show connection toasts. 6 shows a toast and, when obj is an Integer,
     * opens the add dialog with that value. Other codes are ignored.
     */
    public static Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                final String number = msg.obj + "%"; // 传过来的参数转换成字符串
                if (UploadTask.speedView != null) // 投射时没有发送进度框
                    UploadTask.speedView.setText(number); // 调用speedView控件实时显示发送的进度
                break;
            case 3:
                gridAdapter.notifyDataSetChanged();
                break;
            case 4:
                ToastHelper.showToastById(appContext, R.string.toast_connect3, Toast.LENGTH_SHORT);
                break;
            case 5:
                ToastHelper.showToastById(appContext, R.string.toast_connect2, Toast.LENGTH_SHORT);
                break;
            case 6:
                ToastHelper.showToastById(appContext, R.string.toast_noMima2, Toast.LENGTH_LONG);
                if (msg.obj != null)
                    PhotoFrameAct.showAddDialog((Integer) msg.obj, appContext);
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Counts checked targets, attaches the photo grid, target list and category spinner, and
     * restores the saved category.
     */
    private void initAdapters() { // 适配器显示==============================
        // For example, two checked items out of three give " ( 2 )" in the send-to label.
        int sn = 0;
        for (int i = 0; i < MediaState.items.size(); i++) {
            if (MediaState.items.get(i).isChecked()) {
                sn++;
            }
        }
        sendToText.setText(getResources().getString(R.string.tx_sendto)+" ( " + sn + " )");
        gridAdapter = new GridAdapter(this);
        gridList.setAdapter(gridAdapter);
        gridList.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // focusLocked is set while the user drags the list and cleared when it stops. A
                // fling state leaves it as it was.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    gridAdapter.focusLocked = false;
                } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    gridAdapter.focusLocked = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });
        gridList.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        gridList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Position pendingPaths.size() is one past the last pending path. Clicking it
                // saves the edited path when it changed and closes the screen. Other positions do
                // nothing here.
                if (position == ImageUtils.pendingPaths.size()) {// 那么position就应该是最后一个,加+号
                    if (!savedFilePath.equals(filePathEdit.getText()
                            .toString())) {
                        SharedPreferences settings = getSharedPreferences(
                                "Current ID in localhost.", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("FilePath", filePathEdit.getText()
                                .toString());
                        editor.apply();

                    }
                    finish(); // 退出

                }

            }
        });
        // With no targets the add button gets its empty-state image. Otherwise it is hidden but
        // still takes up its space.
        if (MediaState.items.size() == 0) {
            addButton.setBackgroundResource(R.drawable.iv_tianjia1);
        } else {
            addButton.setVisibility(View.INVISIBLE);

        }
        // With exactly one target, the Wi-Fi, IP and target-list areas are hidden and that target
        // is checked automatically, so the send count check passes.
        if (MediaState.items.size() == 1) {
            ((LinearLayout) findViewById(R.id.ll_layout))
                    .setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.curWifi))
                    .setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.curIP))
                    .setVisibility(View.GONE);
            ((ListView) findViewById(R.id.listView2))
                    .setVisibility(View.GONE);

            MediaState.items.get(0).setChecked(true);
        }

        aimsAdapter = new AimsAdapter(this);
        aimsList.setAdapter(aimsAdapter);
        // Inflates a fresh row for each dropdown entry and colors the currently selected position
        // sky blue.
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categoryNames) {
            @Override
            public View getDropDownView(int position, View convertView,
                    ViewGroup parent) {

                View view = LayoutInflater.from(appContext).inflate(
                        R.layout.spinner_item_layout, parent, false); // 获取定义好的xml样式
                TextView textView = (TextView) view
                        .findViewById(R.id.spinner_item_label);
                textView.setText(categoryNames[position]);
                if (categorySpinner.getSelectedItemPosition() == position) {
                    view.setBackgroundColor(getResources().getColor(
                            R.color.skyblue));
                }
                return view;

            }
        };

        categoryAdapter
                .setDropDownViewResource(R.layout.spinner_item_layout);
        categorySpinner.setAdapter(categoryAdapter);
        SharedPreferences settingsCheck = getSharedPreferences("Current ID in localhost.",
                MODE_PRIVATE);

        // Position 2 is the default when nothing is saved, which gives "家庭". A saved value outside
        // 0 to 7 leaves category unchanged.
        int spinnerItem = settingsCheck.getInt("Spinner_selection", 2);

        switch (spinnerItem) {
        case 0:
            category = "未分类";
            break;
        case 1:
            category = "喜爱";
            break;
        case 2:
            category = "家庭";
            break;
        case 3:
            category = "人像";
            break;
        case 4:
            category = "旅游";
            break;
        case 5:
            category = "风景";
            break;
        case 6:
            category = "静物";
            break;
        case 7:
            category = "名画";
            break;
        }
        // The listener is attached before setSelection, so any selection event raised by the
        // restore goes through CategorySelectListener and saves the position again.
        categorySpinner.setOnItemSelectedListener(new CategorySelectListener());
        categorySpinner.setSelection(spinnerItem, true);

        originCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton cb, boolean ischeck) {
                // Keeping the original image needs a connected server host. Without one, the check
                // is reverted and a connection is started. The revert calls this listener again
                // with false, and that call does nothing.
                if (ischeck && NetTool.serverHost == null) {
                    ToastHelper.showToastById(appContext, R.string.toast_plscon, Toast.LENGTH_LONG);
                    originCheckBox.setChecked(false);
                    ImageBucketFragment.connectToDevice(appContext); // 连接本地
                }
            }
        });

    }

    /**
     * Edits the intro text for the file at path, where s is the current content. Save writes the
     * text through writeTextFile.
     */
    private void showIntroDialog(String s, String path) {
        final Dialog dialog = new Dialog(TobeSendAct.this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_intro);
        final String thePath = path;
        ((TextView) dialog.findViewById(R.id.tv_curPhotoName))
                .setText(thePath);
        ((TextView) dialog.findViewById(R.id.tv_introTitle)).setText(getResources().getString(R.string.tv_curIntro1));
        final EditText introEt = (EditText) dialog
                .findViewById(R.id.et_intro);
        // Any two-character "/n" sequence in the stored text is shown as a real line break.
        introEt.setText(s.replace("/n", "\n"));
        introEt.setHint(getResources().getString(R.string.tv_hint13));
        //--------------------保存
        ((TextView) dialog.findViewById(R.id.tv_save))
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Empty text saves nothing, so an existing intro file is kept. A failed
                        // write keeps the dialog open with the text.
                        if (!introEt.getText().toString().equals("")) {
                            File childFile = new File(thePath);
                            File parentFile = childFile.getParentFile();
                            if (!parentFile.exists()) {
                                childFile.mkdirs();

                            }
                            if (!writeTextFile(introEt.getText().toString(), childFile))
                                return;

                        }
                        dialog.cancel();
                    }
                });
        // --------------------取消
        ((TextView) dialog.findViewById(R.id.tv_cancel))
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    // 显示清除底片的下拉框-----------------------
    private void showFolderPopup() {
        // folderList is "="-separated with a trailing "=". For example, "A=B=" plus the clear
        // label gives "A=B=Clear", which splits into A, B and Clear. An empty list has no "=", so
        // no popup is shown.
        String listWithClear = folderList + getResources().getString(R.string.tv_clear);// 在列表的最后加一行清除
        String[] folders = null;
        if (listWithClear.contains("=")) {
            folders = listWithClear.split("=");
        }
        if (folders == null) {
            return;
        }
        final List<String> items = Arrays.asList(folders);// 转换成list
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(appContext,
                R.layout.list_item, items);
        // 3. 确定宽度
        int width = 0;
        // Each row is inflated and measured unconstrained to find the widest label. Thirty pixels
        // are then added for the popup width.
        for (String name : items) {
            TextView temp = (TextView) View.inflate(appContext,
                    R.layout.list_item, null);
            temp.setText(name);
            temp.measure(0, 0); // 计算自身
            if (width < temp.getMeasuredWidth()) // 宽度
            {
                width = temp.getMeasuredWidth();
            }
        }

        // 4. listPopupWindow，需要指定坐标系
        final ListPopupWindow popup = new ListPopupWindow(appContext);
        popup.setAdapter(adapter);
        popup.setAnchorView(filePathEdit); // 背景坐标
        popup.setModal(true);
        width = width + 30;
        popup.setWidth(width);
        // 5. 设置点击事件
        popup.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // The clear row only empties folderList in memory. The empty value reaches
                // preferences only when the send path next writes FolderList.
                if (position == items.size() - 1) {
                    folderList = "";// 清除folderList，退出后去保存它
                } else// 否则将单击的选项保存在编辑框
                {
                    // The entry just before the clear row empties the edit box instead of copying
                    // its own text. Every other entry copies its text into the box.
                    if (position == items.size() - 2) {
                        filePathEdit.setText("");
                        filePathEdit.setText("");

                    } else {// 点击哪个就显示哪个
                        filePathEdit.setText(items
                                .get(position));

                        filePathEdit.setText(items
                                .get(position));
                    }

                }

                popup.dismiss();
            }
        });
        popup.show();
    }

    /**
     * Handles the intro button, the clear button, back, add and send.
     */
    @Override
    public void onClick(View v) { // 响应点击的事件==========================
        String intro = "";
        switch (v.getId()) {
        case R.id.iv_dirIntro:

            String filePath = filePathEdit.getText()
                    .toString();
            // Project intros live at /mnt/sdcard/.evnetec/<trimmed name>.TXT with an upper-case
            // extension.
            String path = "/mnt/sdcard/.evnetec/"
                    + filePath.trim() + ".TXT";
            // A missing intro file opens the dialog with empty text, so saving creates the file.
            File tempFile = new File(path);
            if (tempFile.exists()) {
                intro = CheckPhotoActivity.readFileText(path);
            } else {
                intro = "";
            }
            showIntroDialog(intro, path);
            break;
            case R.id.iv_clear:
                showFolderPopup();
                break;
            case R.id.bt_back:
                // Copies the selected bucket's selectedIndex into ImageUtils.selectedCount before
                // leaving. This needs bucketList to hold an entry at selectedPosition.
                ImageUtils.selectedCount = ImageBucketFragment.bucketList.get(ImageBucketFragment.selectedPosition).selectedIndex;
                if (!savedFilePath.equals(filePathEdit.getText()
                        .toString())) {
                    SharedPreferences settings = getSharedPreferences(
                            "Current ID in localhost.", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("FilePath", filePathEdit.getText()
                            .toString());
                    editor.apply();

                }
                finish();
                break;
            case R.id.iv_add:
                PhotoFrameAct.showAddDialog(MediaState.items.size(), this);
                break;
            case R.id.bt_send:// --------------------------------------------------------
                // Cleared on every send click, even when a check below stops the send.
                ImageGridActivity.sendChecked = false;
                // 先要判断名称
                int sNumberInt = 0;
                // Targets named VIPID, VIPI2, TVACT or TVAC2 are always unchecked before counting,
                // so they are never sent to. If none stay checked, the send stops with a toast.
                for (MediaItem item : MediaState.items) {
                    String name = item.getName();
                    if (name.equals("VIPID") || name.equals("VIPI2")
                            || name.equals("TVACT") || name.equals("TVAC2")) {
                        item.setChecked(false);
                    }
                    if (item.isChecked()) {
                        sNumberInt++;
                    }
                }
                if (sNumberInt == 0) {
                    ToastHelper.showToast(MainActivity.instance, MainActivity.instance.getResources().getString(R.string.toast_noID), Toast.LENGTH_LONG);
                    break;
                }
                if (ImageUtils.pendingTitles.size() == 0) {
                    ToastHelper.showToast(MainActivity.instance, MainActivity.instance.getResources().getString(R.string.toast_noImages), Toast.LENGTH_LONG);
                    break;
                }
                // The size is read again on every pass, so intro paths added during the loop are
                // also visited. Each new path goes into all three pending lists together, with an
                // empty tag, which keeps the lists the same length.
                for (int a = 0; a < ImageUtils.pendingPaths.size(); a++) {
                    // Drops the first 5 characters, then keeps the text from after the first "/"
                    // through the last "." and adds "txt". Example: "/mnt/sdcard/DCIM/a.jpg" gives
                    // "DCIM/a.txt", which means "/mnt/sdcard/.evnetec/DCIM/a.txt".
                    String ori_filename = ImageUtils.pendingPaths.get(a).substring(5);
                    String thisImageIntro = ori_filename.substring(
                            ori_filename.indexOf("/") + 1,
                            ori_filename.lastIndexOf(".") + 1)
                            + "txt";
                    String singlefilePath = "/mnt/sdcard/.evnetec/"
                            + thisImageIntro;
                    File file = new File(singlefilePath);
                    if (file.exists()) {
                        if (!ImageUtils.pendingPaths.contains(singlefilePath)) {
                            ImageUtils.pendingPaths.add(singlefilePath);

                            ImageUtils.pendingTitles.add(singlefilePath
                                    .substring(singlefilePath.lastIndexOf("/") + 1));
                            ImageUtils.pendingTags.add("");
                        }
                    }
                }
                // 如果填写了项目介绍
                if (!filePathEdit.getText().toString().trim().equals("")) {
                    String projSinglePath = "/mnt/sdcard/.evnetec/"
                            + filePathEdit.getText().toString().trim()
                            + ".TXT";
                    File projFile = new File(projSinglePath);
                    if (projFile.exists()
                            && !ImageUtils.pendingPaths
                                    .contains(projSinglePath)) {
                        ImageUtils.pendingPaths.add(projSinglePath);

                        ImageUtils.pendingTitles.add(projSinglePath
                                .substring(projSinglePath.lastIndexOf("/") + 1));
                        ImageUtils.pendingTags.add("");
                    }
                }
                // 发送jpg
                // 监测是外网发送还是本地发送

                boolean local = false;// 本地状态（没联VIP的）
                // local becomes true as soon as a checked target has a name other than
                // FileIntents.defaultValue.
                for (int i = 0; i < MediaState.items.size(); i++) {
                    if (MediaState.items.get(i).isChecked()
                            && !MediaState.items.get(i).getName()
                                    .equals(FileIntents.defaultValue)) {
                        local = true;
                        break;
                    }
                }

                // Not while an upload walks pendingPaths.
                if (NetTool.serverHost != null && !local && !UploadTask.isUploading) {
                    // Needs at least one title, which the empty check above ensures. When the last
                    // title is a text file, pendingPaths is reversed so the text files go first.
                    // For example, [a.jpg, b.jpg, a.txt] becomes [a.txt, b.jpg, a.jpg].
                    int tempSize = ImageUtils.pendingTitles.size();
                    if (ImageUtils.pendingTitles.get(tempSize - 1).toUpperCase()
                            .contains(".TXT")) {
                        Collections.reverse(ImageUtils.pendingPaths);// 反转ImageUtils.pendingPaths
                    }
                }

                if (UploadTask.isUploading) {
                    ToastHelper.showToastById(appContext, R.string.toast_sending, Toast.LENGTH_SHORT);
                } else {
                    SharedPreferences settings = getSharedPreferences(
                            "Current ID in localhost.", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    // The path and folder list are saved before the network checks, so they are
                    // kept even when the send then stops.
                    if (!savedFilePath.equals(filePathEdit.getText()
                            .toString())) {
                        editor.putString("FilePath", filePathEdit.getText()
                                .toString());
                        editor.apply();
                    }
                    // -------------------保存项目目标=保存到prefences
                    if (!savedFilePath.equals(filePathEdit.getText()
                            .toString())
                            || !folderList.contains(filePathEdit
                                    .getText())) {
                        // This is a substring test, so a name that already appears inside another
                        // entry is not added again.
                        if (!folderList.contains(filePathEdit.getText())) {
                            folderList = folderList + filePathEdit.getText() + "=";
                            // Counts the "=" separators, which is one per entry. When an append
                            // makes 11 entries, the oldest one is dropped, so at most 10 are kept.
                            int count = folderList.length() - folderList.replace("=", "").length();
                            if (count > 10) {
                                folderList = folderList.substring(folderList.indexOf("=") + 1);

                            }

                            editor.putString("FolderList", folderList);

                        }
                        editor.apply();

                    }
                    if (!NetworkUtils.isNetworkAvailable(appContext)) {
                        ToastHelper.showToastById(appContext, R.string.toast_isConnect, Toast.LENGTH_SHORT);
                        break;
                    }
                    // ----------4g运行发送-----------------
                    SharedPreferences look = appContext.getSharedPreferences("Current ID in localhost.",
                            Context.MODE_PRIVATE);
                    // A non-Wi-Fi connection sends only when "yunxufasong" is saved as "是".
                    // Otherwise the dialog decides, and it can start the upload itself.
                    if (!NetworkUtils.isWifiConnected(appContext)
                            && !Objects.equals(look.getString("yunxufasong", "否"), "是")) {
                        showAllow4gDialog();
                        break;
                    }

                    SharedPreferences look2 = getSharedPreferences(
                            "Current ID in localhost.", Context.MODE_PRIVATE);
                    String getName = look2.getString("USER_NICK_NAME", "");
                    // The task gets the saved nickname (empty if none) and this activity, and runs
                    // on the shared cached executor.
                    UploadTask uploadTask = new UploadTask(getName, this);
                    MainActivity.cachedExecutor.execute(uploadTask);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records the static references first, because initViews, initAdapters and the handler use
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { // 活动创建=================================================
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tobesent);
        appContext = this;
        current = this;
        isAlive = true;
        //连接
        if (NetworkUtils.isWifiConnected(MainActivity.instance) && NetTool.serverHost == null
                && !("".equals(AimsAdapter.selectedAimName))) {
            ImageBucketFragment.connectToDevice(MainActivity.instance);

        }

        initViews();
        initAdapters();
        // Set after the adapters are built. The send click clears it again.
        ImageGridActivity.sendChecked = true;
        TextView hintText = (TextView) findViewById(R.id.tv_hint);

        // With no targets a hint is shown. For a VIP user with targets, send is clicked at once,
        // running the whole send path without a tap.
        if (MediaState.items.size() == 0) {
            hintText.setText(R.string.tv_hint14);
        } else if (MainActivity.isVipUser) {
            // 直接跳转

            sendButton.performClick();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the flag is reset. The static view and adapter references stay set after the screen
        // is gone.
        isAlive = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to Activity, so Back behaves as usual and does not run the
        // save done by the back button.
        return super.onKeyDown(keyCode, event);
    }

}
