/*
 * Shows preference settings: two yes/no toggles, the download folder, a language choice, a website
 * link and a share action. initView loads the toggles and the folder from the preferences file
 * "Current ID in localhost." and maps ApplicationContext.language to a spinner position. onClick
 * then handles every tap through one switch on the view id. Language choices go to
 * ApplicationContext.language and to the separate "PROMPT" preferences. fileSource and
 * storagePathText are public static, so other classes can reach them without an instance.
 */
package com.evnetec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;

import app.settings.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * 描述：偏好设置界面
 */
public class PersonSetAct extends Activity implements View.OnClickListener {

    private TextView allowSendText;
    private TextView fixSendText;
    /**
     * Set to "person" in onClick just before FileBrowserAct is started from the folder label.
     */
    public static String fileSource = "";
    public static TextView storagePathText;
    private TextView websiteText;
    private ImageView shareImage;
    private Spinner languageSpinner;
    private int languageIndex = 0;
    /**
     * This array is built during field initialisation, so MainActivity.instance must already be
     * set when this activity is created. Its order (auto, zh, hk, en) fixes spinner positions 0 to
     * 3, which both initView and onItemSelected rely on.
     */
    private final String[] languageNames = {MainActivity.instance.getResources().getString(R.string.tv_auto),
            MainActivity.instance.getResources().getString(R.string.tv_zh), MainActivity.instance.getResources().getString(R.string.tv_hk), MainActivity.instance.getResources().getString(R.string.tv_en)};


    private void initView() {
        allowSendText = findViewById(R.id.tv_yunxufasong);
        allowSendText.setOnClickListener(this);
        fixSendText = findViewById(R.id.tv_fixfasong);
        fixSendText.setOnClickListener(this);
        websiteText = findViewById(R.id.tv_guanwang);
        websiteText.setOnClickListener(this);
        //Spinner
        languageSpinner = findViewById(R.id.sp_lang);
        String languageToLoad = ApplicationContext.language;
        // Maps the stored code to a spinner position; for example, "zh-rHK" gives 2, and "auto" or
        // any unknown code gives 0.
        switch (languageToLoad) {
            case "zh-rHK":
                languageIndex = 2;
                break;
            case "zh":
                languageIndex = 1;
                break;
            case "en":
                languageIndex = 3;
                break;
            default:
                languageIndex = 0;
                break;
        }
        // 设置语言下拉框
        setupLanguageSpinner(languageSpinner, languageNames);
        // Spinner reports this initial selection to its listener too, so onItemSelected also runs
        // once at start-up and stores the position's code again.
        languageSpinner.setSelection(languageIndex); // 当前语言
        SharedPreferences sp = getSharedPreferences("Current ID in localhost.", MODE_PRIVATE);
        // 允许发送
        if (sp.getString("yunxufasong", "否").equals("是") || sp.getString("yunxufasong", "否").equals("Yes")) {
            allowSendText.setText(getResources().getString(R.string.bu_yes));
        } else {
            allowSendText.setText(getResources().getString(R.string.bu_no));
        }
        // 固定发送
        if (sp.getString("fixfasong", "否").equals("是") || sp.getString("fixfasong", "否").equals("Yes")) {
            fixSendText.setText(getResources().getString(R.string.bu_yes));
        } else {
            fixSendText.setText(getResources().getString(R.string.bu_no));
        }
        // 接收目录
        storagePathText = findViewById(R.id.tv_xiazaiweizhi);
        // An empty or missing path leaves the layout's default text in place.
        String str = sp.getString("xiazaiweizhi", "");
        if (!str.equals("")) {
            storagePathText.setText(str);
        }
        storagePathText.setOnClickListener(this);
        // 分享大观云图
        shareImage = findViewById(R.id.iv_fenxiang);
        shareImage.setOnClickListener(this);
    }

    private void setupLanguageSpinner(Spinner mSpinner, String[] mItems) {
        // 创建 ArrayAdapter
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItems) {
        };
        // 设置下拉列表的布局
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 设置 Spinner 的 Adapter
        mSpinner.setAdapter(languageAdapter);
        // 设置item的选择事件
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the languageNames order. The new code is kept under "language"
                // in prefs "PROMPT", and the toast asks for a restart.
                switch (position) {
                    case 1:
                        ApplicationContext.language = "zh";
                        break;
                    case 2:
                        ApplicationContext.language = "zh-rHK";
                        break;
                    case 3:
                        ApplicationContext.language = "en";
                        break;
                    case 0:
                        ApplicationContext.language = "auto";
                }
                // The restart toast shows only when the new code differs from the stored one, and
                // choosing the same language again stays silent. With "auto" stored and position 3
                // chosen, "en" differs, so the toast shows and "en" is saved.
                SharedPreferences sp = getSharedPreferences("PROMPT", MODE_PRIVATE);
                if (!ApplicationContext.language.equals(sp.getString("language", "auto"))) {
                    ToastHelper.showToastById(MainActivity.instance, R.string.toast_reboot, 1);//提示重启
                }
                sp.edit().putString("language", ApplicationContext.language).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }//closeLanguageSpinner

    /**
     * Copies the android_phone raw resource into DCIM under fileName, gathering it in memory
     * first; an existing file with that name is overwritten.
     */
    public void saveAndroidPhoneImage(String fileName) throws IOException {
        File file = new File("/mnt/sdcard/DCIM/", fileName);
        try (InputStream inputStream = getResources().openRawResource(R.raw.android_phone);
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] buffer2 = bos.toByteArray();
            fileOutputStream.write(buffer2);
            bos.close();
            fileOutputStream.flush();
        }
    }

    @Override
    public void onClick(View v) {
        // 各控件的点击事件
        switch (v.getId()) {
            case R.id.tv_yunxufasong:
                // The next state comes from the label text: a label of "是" or "Yes" flips to
                // bu_no, and anything else flips to bu_yes.
                if (allowSendText.getText().toString().equals("是") || allowSendText.getText().toString().equals("Yes")) {
                    allowSendText.setText(getResources().getString(R.string.bu_no));
                } else {
                    allowSendText.setText(getResources().getString(R.string.bu_yes));
                }
                SharedPreferences sharedPreferences = getSharedPreferences("Current ID in localhost.", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The localized label text itself is stored, so the saved value depends on the
                // active language; initView accepts either "是" or "Yes" as on.
                editor.putString("yunxufasong", allowSendText.getText().toString());
                editor.apply();
                break;//closeAllowSend
            case R.id.tv_fixfasong:
                // Same label-driven toggle as allowSendText, stored under "fixfasong".
                if (fixSendText.getText().toString().equals("是") || fixSendText.getText().toString().equals("Yes")) {
                    fixSendText.setText(getResources().getString(R.string.bu_no));
                } else {
                    fixSendText.setText(getResources().getString(R.string.bu_yes));
                }
                SharedPreferences sharedPreferences1 = getSharedPreferences("Current ID in localhost.", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.putString("fixfasong", fixSendText.getText().toString());
                editor1.apply();
                break;//closeFixSend
            case R.id.tv_guanwang:
                String url = websiteText.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.tv_xiazaiweizhi:
                // 打开文件选择器
                fileSource = "person";
                intent = new Intent(this, FileBrowserAct.class);
                startActivity(intent);
                break;//closeResourcePath
            case R.id.iv_fenxiang:
                // If saving throws, the dialog is skipped and the error is only printed as a stack
                // trace.
                try {
                    saveAndroidPhoneImage("evnetec.jpg");
                    // This path must equal the file that saveAndroidPhoneImage writes:
                    // /mnt/sdcard/DCIM/ plus "evnetec.jpg".
                    new NetTool(this).showReceivedDialog("/mnt/sdcard/DCIM/evnetec.jpg");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // finish() runs whether or not the share succeeded, so this screen closes in both
                // cases.
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_set);
        Button backButton = findViewById(R.id.bt_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }
}
