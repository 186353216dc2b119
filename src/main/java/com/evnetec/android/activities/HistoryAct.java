/*
 * Shows the entries of MainActivity.historyFiles in a grid, newest first. onCreate sets the layout
 * and calls initView, which copies the shared list, reverses the copy and hands it to
 * ImageHistoryAdapter.
 */
package com.evnetec.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.daguanyun.R;

import app.adapter.ImageHistoryAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryAct extends BaseActivity {

    private GridView historyGrid;
    public ArrayList<String> historyList = new ArrayList<>();
    private final Handler handler = new Handler();
    ImageHistoryAdapter adapter;

    public void initView() {
        LinearLayout linearLayout = findViewById(R.id.head_title);
        // The header's layout params are read and set back unchanged, so this step only requests a
        // new layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        linearLayout.setLayoutParams(params);
        historyGrid = findViewById(R.id.gv_history);
        //历史文件列表倒序
        ArrayList<String> files = new ArrayList<>();
        // Copying before reversing leaves MainActivity's list in its own order; a null list gives
        // an empty grid. For [a, b, c] the grid shows c, b, a.
        ArrayList<String> mainFiles = MainActivity.historyFiles;
        if (mainFiles != null)
            files.addAll(mainFiles);
        Collections.reverse(files);
        adapter = new ImageHistoryAdapter(HistoryAct.this, files);
        historyGrid.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        initView();
    }
}
