/*
 * Lets the user edit a nickname stored under USER_NICK_NAME in the preferences file "Current ID in
 * localhost.". initView fills the field from that entry. The save handler writes the trimmed text
 * back, asks SettingsFragment to refresh its header and closes the screen, while the back button
 * closes without saving.
 */
package com.evnetec.android.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.daguanyun.R;

import app.connect.SettingsFragment;

public class NicknameAct extends Activity {
    private TextView saveButton;
    private Button backButton;
    /**
     * This screen's nickname field. The save handler reads the text through it.
     */
    private EditText nicknameEdit;
    private void initView() {
        nicknameEdit = findViewById(R.id.et_nickname);
        SharedPreferences sp = getSharedPreferences("Current ID in localhost.", MODE_PRIVATE);
        // A missing entry shows as an empty field.
        String nickname = sp.getString("USER_NICK_NAME", "");
        nicknameEdit.setText(nickname);
        //保存按钮的点击事件
        saveButton = findViewById(R.id.tv_baocun);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存昵称并刷新
                SharedPreferences sharedPreferences = getSharedPreferences("Current ID in localhost.", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("USER_NICK_NAME", nicknameEdit.getText().toString().trim());
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a read during the refresh below would already see the new value.
                editor.apply();
                SettingsFragment.refreshHeaderAdapter();
                finish();
            }
        });
        // 返回按钮的点击事件
        backButton = findViewById(R.id.bt_back);
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        initView();
    }
}
