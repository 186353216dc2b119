package com.evnetec.android.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.daguanyun.R;

import java.util.Objects;

import me.shihao.library.XRadioGroup;

public class PrimarySetAct extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, XRadioGroup.c_2 {
    private Dialog categoryDialog;
    /**
     * This starting value matches the select-all value, so keep the two in step.
     */
    private String channelOrder = "02345678911";
    private String[] categories;
    private String selectedCategory = "";
    private String categoryList = "";
    private int categoryIndex;
    private TextView categoryTextView;
    private CheckBox firstSettingCheckBox;
    private CheckBox secondSettingCheckBox;
    private CheckBox thirdSettingCheckBox;
    private CheckBox fourthSettingCheckBox;
    private CheckBox cloudCheckBox;
    private CheckBox likeCheckBox;
    private CheckBox yuntuCheckBox;
    private CheckBox homeCheckBox;
    private CheckBox noClassCheckBox;
    private CheckBox humenCheckBox;
    private CheckBox lvyouCheckBox;
    private CheckBox fengjingCheckBox;
    private CheckBox jingwuCheckBox;
    private CheckBox minghuaCheckBox;

    // Builds the category dialog when false is passed, shows the already built dialog otherwise.
    private void showCategoryDialog(boolean isClickSelect) {
        if (!isClickSelect) {
            categoryDialog=new Dialog(PrimarySetAct.this,R.style.MyDialog);
            categoryDialog.setContentView(R.layout.dialog_part);
            Window window=categoryDialog.getWindow();
            // Fails at once if the dialog has no window, before its layout params are read.
            Objects.requireNonNull(window);
            WindowManager.LayoutParams layoutParams=window.getAttributes();
            layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            cloudCheckBox = (CheckBox)categoryDialog.findViewById(R.id.cb_cloud);
            yuntuCheckBox = (CheckBox)categoryDialog.findViewById(R.id.cb_yuntu);
            likeCheckBox = (CheckBox)categoryDialog.findViewById(R.id.cb_like);
            homeCheckBox=(CheckBox)categoryDialog.findViewById(R.id.cb_home);
            humenCheckBox=(CheckBox)categoryDialog.findViewById(R.id.cb_humen);
            noClassCheckBox=(CheckBox)categoryDialog.findViewById(R.id.cb_noClass);
            lvyouCheckBox=(CheckBox)categoryDialog.findViewById(R.id.cb_lvyou);
            fengjingCheckBox=(CheckBox)categoryDialog.findViewById(R.id.cb_fengjing);
            jingwuCheckBox=(CheckBox)categoryDialog.findViewById(R.id.cb_jingwu);
            minghuaCheckBox= (CheckBox)categoryDialog.findViewById(R.id.cb_minghua);
            Button selectAllBtn = (Button)categoryDialog.findViewById(R.id.bt_select);
            selectAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channelOrder="02345678911";
                    setWeekdayChecks();
                }
            });
            Button noSelectBtn = (Button)categoryDialog.findViewById(R.id.bt_noSelect);
            noSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channelOrder="";
                    setWeekdayChecks();

                }
            });
            Button saveBtn = (Button)categoryDialog.findViewById(R.id.bt_save);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryDialog.cancel();
                }
            });
            // Back key and outside touches cannot close the dialog, only the save button can. The
            // dialog object is kept so a later show reuses it.
            categoryDialog.setCancelable(false);
        }else{
            // The dialog must be built first by calling with false; otherwise categoryDialog is
            // null here.
            categoryDialog.show();
        }

    }

    private void parseCategories() {
        try {
            new StringBuilder().append("qsetList: ·······").append(categoryList);
            // An empty list falls back to the fixed default list, so the split always has entries.
            if(categoryList.equals("")){
                categoryList="常用设置/n快速播放/n细品慢赏/n名画欣赏/n诗词欣赏/n英语学习/n有信息简介/n纯图无信息/n";
            }
            // A list with no "/n" separator leaves categories and selectedCategory untouched.
            if(categoryList.contains("/n")){
                // The regex "\\/n" matches a literal slash followed by n, not a newline. Trailing
                // empty strings are dropped, so the default list yields eight entries.
                categories=categoryList.split("\\/n");
                // If categoryIndex is outside the array, the exception is caught below: categories
                // is already replaced but selectedCategory keeps its old value.
                selectedCategory=categories[categoryIndex];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
