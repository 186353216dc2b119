/*
 * Edits the selected device's settings, which arrive as the positional string array
 * FileIntents.mimeTypes. onCreate binds the views, lets restoreSettings copy array entries into
 * them, then hides or relabels rows by device name and by entry 119. The store, category, bolan
 * and timer dialogs are built hidden during setup and shown later by their buttons. On save, empty
 * fields get defaults, a typed IP may be stored and connected to, and saveSettings runs on a
 * worker thread. It writes the views back as newline-separated text in the same index order,
 * copies the entries it does not edit, and sends the bytes to the connected host or uploads them
 * to OSS.
 */
package com.evnetec.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.AlwaysMarqueeTextView;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;
import app.connect.ImageBucketFragment;
import app.media.MediaItem;
import app.media.MediaState;
import app.network.NetworkUtils;
import app.settings.FileIntents;
import app.settings.ToastHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import me.shihao.library.XRadioGroup;

/**
 * One object acts as the focus, click and XRadioGroup.OnCheckedChangeListener listener. Each callback can therefore
 * receive events from every view it is attached to and has to tell those views apart itself.
 */
public class PrimarySetAct extends BaseActivity implements
		View.OnFocusChangeListener, android.view.View.OnClickListener,
		XRadioGroup.OnCheckedChangeListener {


    /**
     * Static, so an IP read from preferences in restoreSettings, or taken from ipAddressEdit on
     * save, outlives this activity instance and can be read by other code in the app.
     */
    public static String currentId = "";

    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private EditText editText1;
    private CheckBox checkBox3;
    private EditText editText2;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private EditText editText3;
    private CheckBox checkBox6;
    private CheckBox checkBox7;
    private CheckBox checkBox8;
    private EditText editText4;
    private CheckBox checkBox9;
    /**
     * Names of the quick-setting entries. parseCategories splits them from categoryList on the
     * two-character "/n", and saveItemValues writes the edited name back into the slot selected in
     * itemSpinner.
     */
    private String[] categories;
    private CheckBox checkBox10;
    private CheckBox checkBox11;
    private EditText editText5;
    private CheckBox checkBox12;
    private LinearLayout linearLayout1;
    private CheckBox checkBox13;
    private CheckBox checkBox14;
    private EditText editText6;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private CheckBox checkBox15;
    private CheckBox checkBox16;
    private EditText editText7;
    private LinearLayout linearLayout4;
    private boolean flag1;
    private CheckBox checkBox17;
    private EditText editText8;
    private LinearLayout linearLayout5;
    private boolean flag2;
    private CheckBox checkBox19;
    private CheckBox checkBox20;
    private EditText editText9;
    private EditText editText10;
    private CheckBox checkBox21;
    private CheckBox checkBox22;
    private EditText editText11;
    private EditText editText12;
    private CheckBox checkBox23;
    private CheckBox checkBox24;
    private Spinner spinner1;
    private EditText editText13;
    private CheckBox checkBox25;
    private XRadioGroup playModeGroup;
    private Spinner spinner2;
    private EditText editText14;
    private CheckBox checkBox26;
    private RadioButton defaultPlayRadio;
    private Spinner spinner3;
    private Spinner spinner4;
    private EditText editText15;
    private CheckBox checkBox27;
    private RadioButton firstModeRadio;
    private Spinner spinner5;
    private CheckBox checkBox28;
    private EditText editText16;
    private CheckBox checkBox29;
    private RadioButton checkedModeRadio;
    private Spinner spinner6;
    private EditText editText17;
    private EditText editText18;
    private CheckBox checkBox30;
    private RadioButton altModeRadio;
    private CheckBox checkBox31;
    private EditText editText19;
    private CheckBox checkBox32;
    private RadioButton clockRadio;
    private CheckBox checkBox33;
    private EditText editText20;
    private CheckBox checkBox34;
    private RadioButton fenpingRadio;
    private CheckBox checkBox35;
    private int int1;
    private EditText editText21;
    private CheckBox checkBox36;
    private CheckBox checkBox38;
    private int int2;
    private EditText editText22;
    private CheckBox checkBox39;
    private CheckBox checkBox40;
    private CheckBox checkBox41;
    private Button button1;
    private CheckBox checkBox42;
    private CheckBox checkBox43;
    private Spinner spinner7;
    /**
     * Browse list names, split from listName by loadListName. Position p above 0 of browseSpinner
     * shows and edits entry p - 1, and saveListName rebuilds listName from this array.
     */
    private String[] clistNames;
    private Button button2;
    private CheckBox checkBox44;
    private CheckBox checkBox45;
    private Spinner spinner8;
    private TextView textView1;
    private Button button3;
    private CheckBox checkBox46;
    private CheckBox checkBox47;
    private Spinner spinner9;
    private LinearLayout linearLayout6;
    private Button button4;
    private CheckBox checkBox48;
    private CheckBox checkBox49;
    private Spinner spinner10;
    private Button button5;
    private CheckBox checkBox50;
    private CheckBox checkBox51;
    private Spinner spinner11;
    private LinearLayout linearLayout8;
    private Button button6;
    private CheckBox checkBox52;
    private CheckBox checkBox53;
    private Spinner spinner12;
    private LinearLayout linearLayout9;
    private Button button7;
    private CheckBox checkBox54;
    private CheckBox checkBox55;
    private Spinner spinner13;
    private LinearLayout linearLayout10;
    private boolean flag3;
    private CheckBox checkBox56;
    private CheckBox checkBox57;
    private CheckBox checkBox58;
    private Spinner spinner14;
    private LinearLayout linearLayout11;
    private CheckBox checkBox59;
    private CheckBox checkBox60;
    private CheckBox checkBox61;
    private Spinner spinner15;
    private LinearLayout linearLayout12;
    private TextView textView2;
    private CheckBox checkBox62;
    private CheckBox checkBox63;
    private CheckBox checkBox64;
    private Spinner spinner16;
    private LinearLayout linearLayout13;
    private TextView textView3;
    private CheckBox checkBox65;
    private CheckBox checkBox66;
    private CheckBox checkBox67;
    private Spinner spinner17;
    private LinearLayout linearLayout14;
    private TextView textView4;
    private CheckBox checkBox68;
    private EditText editText23;
    private CheckBox checkBox69;
    private Spinner spinner18;
    private LinearLayout linearLayout15;
    private AlwaysMarqueeTextView marqueeTextView1;
    private CheckBox checkBox70;
    private EditText editText24;
    private CheckBox checkBox71;
    private Spinner spinner19;
    private LinearLayout linearLayout16;
    private AlwaysMarqueeTextView marqueeTextView2;
    private CheckBox checkBox72;
    private EditText editText25;
    private CheckBox checkBox73;
    private Spinner spinner20;
    private LinearLayout linearLayout17;
    private Context appContext;
    private Spinner spinner21;
    private EditText editText26;
    private CheckBox checkBox74;
    private Spinner spinner22;
    private LinearLayout linearLayout18;
    private Dialog dialog1;
    private Spinner spinner23;
    private EditText editText27;
    private CheckBox checkBox75;
    private CheckBox checkBox76;
    private LinearLayout linearLayout19;
    private Dialog storeDialog;
    private Spinner spinner24;
    private EditText editText28;
    private CheckBox checkBox77;
    private CheckBox checkBox78;
    private Dialog dialog3;
    private Spinner spinner25;
    private EditText editText29;
    private CheckBox checkBox79;
    private CheckBox checkBox80;
    private CheckBox checkBox81;
    private Spinner spinner26;
    private CheckBox checkBox82;
    private CheckBox checkBox83;
    private LinearLayout linearLayout22;
    private CheckBox checkBox84;
    private Spinner spinner27;
    private CheckBox checkBox85;
    private CheckBox checkBox86;
    private CheckBox checkBox87;
    private Spinner spinner28;
    private CheckBox checkBox88;
    private CheckBox checkBox89;
    private CheckBox checkBox90;
    private Spinner spinner29;
    private CheckBox checkBox91;
    private CheckBox checkBox92;
    private LinearLayout linearLayout25;
    private CheckBox checkBox93;
    private Spinner spinner30;
    private EditText editText30;
    private CheckBox checkBox94;
    private LinearLayout linearLayout26;
    private CheckBox checkBox95;
    private RadioButton altRadio;
    private EditText editText31;
    private CheckBox checkBox96;
    private LinearLayout linearLayout27;
    private CheckBox checkBox97;
    private Button button8;
    private EditText editText32;
    private CheckBox checkBox98;
    private Spinner spinner31;
    private CheckBox checkBox99;
    private Dialog dialog4;
    private EditText editText33;
    private CheckBox checkBox100;
    private Spinner spinner32;
    private CheckBox checkBox101;
    private String stringValue1;
    private EditText editText34;
    private CheckBox checkBox102;
    private Spinner spinner33;
    private CheckBox checkBox103;
    private String stringValue2;
    private EditText editText35;
    private CheckBox checkBox104;
    private Spinner spinner34;
    private CheckBox checkBox105;
    private TextView textView5;
    private EditText editText36;
    private CheckBox checkBox106;
    private Spinner spinner35;
    private CheckBox checkBox107;
    private TextView textView6;
    private EditText editText37;
    private CheckBox checkBox108;
    private Spinner spinner36;
    private Spinner spinner37;
    private CheckBox checkBox109;
    private EditText editText38;
    private CheckBox checkBox110;
    private Spinner spinner38;
    private CheckBox checkBox111;
    private CheckBox checkBox112;
    private EditText editText39;
    private CheckBox checkBox113;
    private Spinner spinner39;
    private CheckBox checkBox114;
    private CheckBox checkBox115;
    private EditText editText40;
    private CheckBox checkBox116;
    private Spinner spinner40;
    private String pathSeparator = "/";
    /**
     * Digit string behind the ten category boxes. setWeekdayChecks tests it by substring, the
     * category dialog buttons set it to all codes or to "", and restoreSettings replaces it with
     * entry 172. saveSettings does not read it; it rebuilds the digits from the boxes.
     */
    private String channelOrder = "02345678911";
    private String customValues = "";
    private long timeOffsetMillis = 0L;
    private String selectedCategoryValue = "";
    private String categoryListValue = "";
    private boolean flag4 = false;
    /**
     * Browse list names joined with "/n". It is read from entry 143, falls back to
     * R.string.listName in loadListName, is rewritten by saveListName, and is written back at
     * index 143.
     */
    private String listName = "";
    private boolean flag5 = false;

    /**
     * Items of cropSpinner, 16 entries; the chosen position is written at index 33. Position 11
     * shows the browse-list rows, 12 sets autoCutByTime on save, and 15 shows the browse-name
     * field.
     */
    private final String[] photoSourceOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tx_cloudDir), MainActivity.instance.getResources().getString(R.string.tx_suoyou), MainActivity.instance.getResources().getString(R.string.tv_weifenlei),
            MainActivity.instance.getResources().getString(R.string.tv_xiai), MainActivity.instance.getResources().getString(R.string.tv_jiating), MainActivity.instance.getResources().getString(R.string.tv_renxiang), MainActivity.instance.getResources().getString(R.string.tv_lvyou),
            MainActivity.instance.getResources().getString(R.string.tv_fengjing), MainActivity.instance.getResources().getString(R.string.tv_jingwu), MainActivity.instance.getResources().getString(R.string.tv_minghua), MainActivity.instance.getResources().getString(R.string.tv_newPhoto),
            MainActivity.instance.getResources().getString(R.string.tv_custom), MainActivity.instance.getResources().getString(R.string.tv_yuntu), MainActivity.instance.getResources().getString(R.string.tv_todayPhotos), MainActivity.instance.getResources().getString(R.string.tv_newCloud), MainActivity.instance.getResources().getString(R.string.tv_browse)};
    /**
     * Items of animCategorySpinner, 19 entries. restoreSettings selects entry 37 only when it is
     * below this length, and saveSettings writes the position back at index 37.
     */
    private final String[] effectOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_suiji), MainActivity.instance.getResources().getString(R.string.tv_jianyin), MainActivity.instance.getResources().getString(R.string.tv_pingtui),
            MainActivity.instance.getResources().getString(R.string.tv_fanye), MainActivity.instance.getResources().getString(R.string.tv_lashen), MainActivity.instance.getResources().getString(R.string.tv_suofang), MainActivity.instance.getResources().getString(R.string.tv_liti),
            MainActivity.instance.getResources().getString(R.string.tv_fengche), MainActivity.instance.getResources().getString(R.string.tv_shengjiang), MainActivity.instance.getResources().getString(R.string.tv_pingyi), MainActivity.instance.getResources().getString(R.string.tv_suoyi),
            MainActivity.instance.getResources().getString(R.string.tv_zhongbai), MainActivity.instance.getResources().getString(R.string.tv_yaobai), MainActivity.instance.getResources().getString(R.string.tv_yinsuo), MainActivity.instance.getResources().getString(R.string.tv_niuzuan),
            MainActivity.instance.getResources().getString(R.string.tv_couli), MainActivity.instance.getResources().getString(R.string.tv_fangru), MainActivity.instance.getResources().getString(R.string.tv_fangda), MainActivity.instance.getResources().getString(R.string.tv_xuanzuan)};
    /**
     * Items of photoStyleSpinner, whose position goes to index 46; on arrays shorter than 167
     * entries, positions above 1 are written one lower.
     */
    private final String[] borderOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_suiji), MainActivity.instance.getResources().getString(R.string.tv_noboard), MainActivity.instance.getResources().getString(R.string.tv_jianyue),
            MainActivity.instance.getResources().getString(R.string.tv_wubian), MainActivity.instance.getResources().getString(R.string.tv_baidi), MainActivity.instance.getResources().getString(R.string.tv_heidi), MainActivity.instance.getResources().getString(R.string.tv_beijingtu)};
    /**
     * Shared by sheetsSpinner (index 47) and sheets1Spinner (index 179). sheets1Spinner falls back
     * to entry 47 when entry 179 is missing or out of range.
     */
    private final String[] allNumsOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_allNums123), MainActivity.instance.getResources().getString(R.string.tv_allNums), "1", "2", "3a", "3b", "4", "5", "6"};
    /**
     * Shared by acLocateSpinner (index 183) and acLocate1Spinner (index 187); both are selected
     * without a range check.
     */
    private final String[] clockLocationOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_clcenter), MainActivity.instance.getResources().getString(R.string.tv_clright), MainActivity.instance.getResources().getString(R.string.tv_clright1),
            MainActivity.instance.getResources().getString(R.string.tv_clleft), MainActivity.instance.getResources().getString(R.string.tv_clleft1), MainActivity.instance.getResources().getString(R.string.tv_up), MainActivity.instance.getResources().getString(R.string.tv_down),
            MainActivity.instance.getResources().getString(R.string.tv_left1), MainActivity.instance.getResources().getString(R.string.tv_right)};
    /**
     * Items of acTypeSpinner, whose position is stored at index 185.
     */
    private final String[] clockStyleOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_digitclock), MainActivity.instance.getResources().getString(R.string.tv_ananlog5), MainActivity.instance.getResources().getString(R.string.tv_ananlog1), MainActivity.instance.getResources().getString(R.string.tv_ananlog2), MainActivity.instance.getResources().getString(R.string.tv_ananlog3), MainActivity.instance.getResources().getString(R.string.tv_ananlog4)};
    /**
     * Items of channelSpinner, whose position is stored at index 51.
     */
    private final String[] orientationOptions = new String[]{MainActivity.instance.getResources().getString(R.string.rb_oriH), MainActivity.instance.getResources().getString(R.string.rb_oriV)};
    /**
     * Items of typeSpinner. Positions 0 to 3 are written at index 30 as the codes 0, 1, 3 and 5,
     * and restoreSettings maps 0, 1 and 3 back to positions 0 to 2 and any other code to 3.
     */
    private final String[] brightnessOptions = new String[]{MainActivity.instance.getResources().getString(R.string.rb_auto), MainActivity.instance.getResources().getString(R.string.rb_lowLight), MainActivity.instance.getResources().getString(R.string.rb_middleLight), MainActivity.instance.getResources().getString(R.string.rb_highLight)};
    /**
     * Items of bufferSpinner, whose position is stored at index 57 and restored only when below
     * this length.
     */
    private final String[] colorOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_bai), MainActivity.instance.getResources().getString(R.string.tv_hei), MainActivity.instance.getResources().getString(R.string.tv_zong), MainActivity.instance.getResources().getString(R.string.tv_toumin), MainActivity.instance.getResources().getString(R.string.tv_hui), MainActivity.instance.getResources().getString(R.string.tv_hong), MainActivity.instance.getResources().getString(R.string.tv_cheng), MainActivity.instance.getResources().getString(R.string.tv_huang),
            MainActivity.instance.getResources().getString(R.string.tv_lv), MainActivity.instance.getResources().getString(R.string.tv_zi)};
    /**
     * Items of clockFontSpinner, index 189. A stored value outside this array selects the first
     * font instead.
     */
    private final String[] fontOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_cfont1), MainActivity.instance.getResources().getString(R.string.tv_cfont2), MainActivity.instance.getResources().getString(R.string.tv_cfont3)};
    /**
     * Shared by horizontalSpinner (index 128) and fourSpinner (index 133). Each is restored only
     * when its value is below this length.
     */
    private final String[] backColorOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_bai1), MainActivity.instance.getResources().getString(R.string.tv_hei1), MainActivity.instance.getResources().getString(R.string.tv_zong), MainActivity.instance.getResources().getString(R.string.tv_toumin), MainActivity.instance.getResources().getString(R.string.tv_hui), MainActivity.instance.getResources().getString(R.string.tv_hong), MainActivity.instance.getResources().getString(R.string.tv_cheng), MainActivity.instance.getResources().getString(R.string.tv_huang),
            MainActivity.instance.getResources().getString(R.string.tv_lv), MainActivity.instance.getResources().getString(R.string.tv_zi)};
    /**
     * Items of ttsSpeedSpinner, whose position is stored at index 135.
     */
    private final String[] directionOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_heng), MainActivity.instance.getResources().getString(R.string.tv_shu)};
    /**
     * Items of fiveSpinner, whose position is stored at index 134.
     */
    private final String[] fontStyleOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_suiji), MainActivity.instance.getResources().getString(R.string.tv_xitong), MainActivity.instance.getResources().getString(R.string.tv_xiti),
            MainActivity.instance.getResources().getString(R.string.tv_souxie), MainActivity.instance.getResources().getString(R.string.tv_xingcao)};
    /**
     * Items of animSpeedSpinner, stored at index 112.
     */
    private final String[] speedOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_speed1), MainActivity.instance.getResources().getString(R.string.tv_speed2), MainActivity.instance.getResources().getString(R.string.tv_speed3)};
    /**
     * Items of streamStyleSpinner, stored at index 114. When rbtn10 is checked, saveSettings also
     * uses this position to switch on an extra mode flag.
     */
    private final String[] streamStyleOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_stream6), MainActivity.instance.getResources().getString(R.string.tv_stream1), MainActivity.instance.getResources().getString(R.string.tv_stream8),
            MainActivity.instance.getResources().getString(R.string.tv_stream9), MainActivity.instance.getResources().getString(R.string.tv_stream7), MainActivity.instance.getResources().getString(R.string.tv_stream3), MainActivity.instance.getResources().getString(R.string.tv_stream4),
            MainActivity.instance.getResources().getString(R.string.tv_stream2), MainActivity.instance.getResources().getString(R.string.tv_stream5), MainActivity.instance.getResources().getString(R.string.tv_suijistyle)};
    /**
     * Shared as the item list of all five
     * time-slot spinners.
     */
    // This runs when the activity object is constructed, before onCreate, so
    // MainActivity.instance must already be set or it throws. The array order is the spinner
    // index order that settings 96 to 100 store.
    private final String[] repeatOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_everyday), MainActivity.instance.getResources().getString(R.string.tv_weekday), MainActivity.instance.getResources().getString(R.string.tv_weekend)};
    /**
     * Shared by dynamicSpeedSpinner (index 106) and streamSpeedSpinner (index 115).
     */
    private final String[] scrollSpeedOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_speed3), MainActivity.instance.getResources().getString(R.string.tv_speed1), MainActivity.instance.getResources().getString(R.string.tv_speed5)};
    /**
     * Items of kSpinner, 11 entries, stored at index 117. restoreSettings replaces them with a
     * numeric list when entry 118 is not greater than entry 117.
     */
    private final String[] mountOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_mount1), MainActivity.instance.getResources().getString(R.string.tv_mount2), MainActivity.instance.getResources().getString(R.string.tv_mount3),
            MainActivity.instance.getResources().getString(R.string.tv_mount4), MainActivity.instance.getResources().getString(R.string.tv_mount5), MainActivity.instance.getResources().getString(R.string.tv_mount6), MainActivity.instance.getResources().getString(R.string.tv_mount7),
            MainActivity.instance.getResources().getString(R.string.tv_mount8), MainActivity.instance.getResources().getString(R.string.tv_mount9), MainActivity.instance.getResources().getString(R.string.tv_mount10), MainActivity.instance.getResources().getString(R.string.tv_mount11)};

	private CheckBox optionCheckR, autoUploadBox;

	/**
	 * Items of clockSpinner, 61 entries from tv_frame0 to tv_frame60, stored at index 107. Like
	 * kSpinner, it can be refilled with numbers depending on entry 108.
	 */
	private final String[] frameOptions = { MainActivity.instance.getResources().getString(R.string.tv_frame0),
											MainActivity.instance.getResources().getString(R.string.tv_frame1),
											MainActivity.instance.getResources().getString(R.string.tv_frame2),
											MainActivity.instance.getResources().getString(R.string.tv_frame3),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame4),
											MainActivity.instance.getResources().getString(R.string.tv_frame5),
											MainActivity.instance.getResources().getString(R.string.tv_frame6),
											MainActivity.instance.getResources().getString(R.string.tv_frame7),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame8),
											MainActivity.instance.getResources().getString(R.string.tv_frame9),
											MainActivity.instance.getResources().getString(R.string.tv_frame10),
											MainActivity.instance.getResources().getString(R.string.tv_frame11),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame12),
											MainActivity.instance.getResources().getString(R.string.tv_frame13),
											MainActivity.instance.getResources().getString(R.string.tv_frame14),
											MainActivity.instance.getResources().getString(R.string.tv_frame15),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame16),
											MainActivity.instance.getResources().getString(R.string.tv_frame17),
											MainActivity.instance.getResources().getString(R.string.tv_frame18),
											MainActivity.instance.getResources().getString(R.string.tv_frame19),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame20),
											MainActivity.instance.getResources().getString(R.string.tv_frame21),
											MainActivity.instance.getResources().getString(R.string.tv_frame22),
											MainActivity.instance.getResources().getString(R.string.tv_frame23),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame24),
											MainActivity.instance.getResources().getString(R.string.tv_frame25),
											MainActivity.instance.getResources().getString(R.string.tv_frame26),
											MainActivity.instance.getResources().getString(R.string.tv_frame27),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame28),
											MainActivity.instance.getResources().getString(R.string.tv_frame29),
											MainActivity.instance.getResources().getString(R.string.tv_frame30),
											MainActivity.instance.getResources().getString(R.string.tv_frame31),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame32),
											MainActivity.instance.getResources().getString(R.string.tv_frame33),
											MainActivity.instance.getResources().getString(R.string.tv_frame34),
											MainActivity.instance.getResources().getString(R.string.tv_frame35),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame36),
											MainActivity.instance.getResources().getString(R.string.tv_frame37),
											MainActivity.instance.getResources().getString(R.string.tv_frame38),
											MainActivity.instance.getResources().getString(R.string.tv_frame39),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame40),
											MainActivity.instance.getResources().getString(R.string.tv_frame41),
											MainActivity.instance.getResources().getString(R.string.tv_frame42),
											MainActivity.instance.getResources().getString(R.string.tv_frame43),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame44),
											MainActivity.instance.getResources().getString(R.string.tv_frame45),
											MainActivity.instance.getResources().getString(R.string.tv_frame46),
											MainActivity.instance.getResources().getString(R.string.tv_frame47),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame48),
											MainActivity.instance.getResources().getString(R.string.tv_frame49),
											MainActivity.instance.getResources().getString(R.string.tv_frame50),
											MainActivity.instance.getResources().getString(R.string.tv_frame51),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame52),
											MainActivity.instance.getResources().getString(R.string.tv_frame53),
											MainActivity.instance.getResources().getString(R.string.tv_frame54),
											MainActivity.instance.getResources().getString(R.string.tv_frame55),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame56),
											MainActivity.instance.getResources().getString(R.string.tv_frame57),
											MainActivity.instance.getResources().getString(R.string.tv_frame58),
											MainActivity.instance.getResources().getString(R.string.tv_frame59),
											
											MainActivity.instance.getResources().getString(R.string.tv_frame60) };



	/**
	 * Shared by bolanTypeSpinner (index 136) and clockStyleSpinner (index 155).
	 */
	private final String[] bolanOptions = { MainActivity.instance.getResources().getString(R.string.tv_bolan1),
											MainActivity.instance.getResources().getString(R.string.tv_bolan2),
											MainActivity.instance.getResources().getString(R.string.tv_bolan3),
											MainActivity.instance.getResources().getString(R.string.tv_bolan4),
											MainActivity.instance.getResources().getString(R.string.tv_bolan5),
											MainActivity.instance.getResources().getString(R.string.tv_bolan6),
											MainActivity.instance.getResources().getString(R.string.tv_bolan7),
											MainActivity.instance.getResources().getString(R.string.tv_bolan8),
											MainActivity.instance.getResources().getString(R.string.tv_bolan9),
											MainActivity.instance.getResources().getString(R.string.tv_bolan10),
											MainActivity.instance.getResources().getString(R.string.tv_bolan11) };

	/**
	 * Items of itemSpinner, eight entries. Index 144 stores the active entry one-based, and
	 * saveSettings writes the position plus one.
	 */
	private final String[] qsetOptions = { MainActivity.instance.getResources().getString(R.string.tv_qset1),
											MainActivity.instance.getResources().getString(R.string.tv_qset2),
											MainActivity.instance.getResources().getString(R.string.tv_qset3),
											MainActivity.instance.getResources().getString(R.string.tv_qset4),
											MainActivity.instance.getResources().getString(R.string.tv_qset5),
											MainActivity.instance.getResources().getString(R.string.tv_qset6),
											MainActivity.instance.getResources().getString(R.string.tv_qset7),
											MainActivity.instance.getResources().getString(R.string.tv_qset8),};

	/**
	 * Items of browseSpinner. Position 0 means no list; position p edits clistNames[p - 1] and is
	 * written at index 147 as p + 1.
	 */
	private final String[] clOptions = { MainActivity.instance.getResources().getString(R.string.tv_cl0),
											MainActivity.instance.getResources().getString(R.string.tv_cl2),
											MainActivity.instance.getResources().getString(R.string.tv_cl3),
											MainActivity.instance.getResources().getString(R.string.tv_cl4),
											MainActivity.instance.getResources().getString(R.string.tv_cl5),
											MainActivity.instance.getResources().getString(R.string.tv_cl6),
											MainActivity.instance.getResources().getString(R.string.tv_cl7),
											MainActivity.instance.getResources().getString(R.string.tv_cl8),
											MainActivity.instance.getResources().getString(R.string.tv_cl9) };

	/**
	 * Items of browseItemSpinner, whose position is read from and written to index 148.
	 */
	private final String[] clfOptions = {   MainActivity.instance.getResources().getString(R.string.tv_clf0),
											MainActivity.instance.getResources().getString(R.string.tv_clf1),
											MainActivity.instance.getResources().getString(R.string.tv_clf2),
											MainActivity.instance.getResources().getString(R.string.tv_clf3),
											MainActivity.instance.getResources().getString(R.string.tv_clf4),
											MainActivity.instance.getResources().getString(R.string.tv_clf5),
											MainActivity.instance.getResources().getString(R.string.tv_clf6),
											MainActivity.instance.getResources().getString(R.string.tv_clf7),
											MainActivity.instance.getResources().getString(R.string.tv_clf8),
											MainActivity.instance.getResources().getString(R.string.tv_clf9) };

	/**
	 * Items of colorSpinner2. Position 1 makes saveSettings write true at index 149, and position
	 * 0 writes false.
	 */
	private final String[] simpleProOptions = { MainActivity.instance.getResources().getString(R.string.tv_simple),
												MainActivity.instance.getResources().getString(R.string.tv_pro) };

	/**
	 * Items of ldzpqStyleSpinner, stored at index 153; on arrays shorter than 167 entries,
	 * positions above 1 are written one lower.
	 */
	private final String[] backgroundOptions = { MainActivity.instance.getResources().getString(R.string.tv_noboard),
												MainActivity.instance.getResources().getString(R.string.tv_jianyue),
												MainActivity.instance.getResources().getString(R.string.tv_wubian),
												MainActivity.instance.getResources().getString(R.string.tv_baidi),
												MainActivity.instance.getResources().getString(R.string.tv_heidi),
												MainActivity.instance.getResources().getString(R.string.tv_beijingtu) };



	/**
	 * Items of spinner_front. Position 0 sets the index 9 flag, 2 the index 166 flag and 3 the
	 * index 192 flag; position 1 sets none.
	 */
	private final String[] rangeOptions = { MainActivity.instance.getResources().getString(R.string.tv_ran1),
											MainActivity.instance.getResources().getString(R.string.tv_filesq),
											MainActivity.instance.getResources().getString(R.string.tv_timesq),
											MainActivity.instance.getResources().getString(R.string.tv_ranall)};

	/**
	 * Items of infoTypeSpinner, stored at index 167.
	 */
	private final String[] fixOptions ={  MainActivity.instance.getResources().getString(R.string.tv_fix),
											MainActivity.instance.getResources().getString(R.string.tv_jiantou),
											MainActivity.instance.getResources().getString(R.string.tv_bantou) };

	/**
	 * Items of spinner_random. Position 0 sets the index 15 flag, 2 the index 170 flag and 3 the
	 * index 193 flag; position 1 sets none.
	 */
	private final String[] orderOptions = { MainActivity.instance.getResources().getString(R.string.tv_ran),
											MainActivity.instance.getResources().getString(R.string.tv_shunxu),
											MainActivity.instance.getResources().getString(R.string.tv_danqu),
											MainActivity.instance.getResources().getString(R.string.tv_ran2) };

	/**
	 * Items of timerSpinner. Positions 0 to 2 are written at index 32 as 3, 6 and 9, and position
	 * 3 as 1.
	 */
	private final String[] sfOptions ={MainActivity.instance.getResources().getString(R.string.tv_sf1),
										MainActivity.instance.getResources().getString(R.string.tv_sf2),
										MainActivity.instance.getResources().getString(R.string.tv_sf3),
										MainActivity.instance.getResources().getString(R.string.tv_sf4) };

	/**
	 * Items of infoContentSpinner. Its position is stored one-based at index 31, so position 0 is
	 * written as 1.
	 */
	private final String[] fileNameOptions = {	MainActivity
			.instance.getResources().getString(R.string.rb_allMsg),
												MainActivity
			.instance.getResources().getString(R.string.rb_fileName3),
												MainActivity
			.instance.getResources().getString(R.string.rb_fileName),
												MainActivity
			.instance.getResources().getString(R.string.rb_time),
												MainActivity
			.instance.getResources().getString(R.string.rb_fileName2) };



	// 1: upload done, close the screen; 2: upload failed
	private final Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the Looper of the thread that builds this activity,
			// the main thread. Messages sent from the save worker therefore run here, where Toast
			// and finish() are allowed.
			switch (msg.what) {
			case 1:
				// Sent only after an OSS upload succeeds. The direct send to a connected host does
				// not post here, so that path shows no toast.
				ToastHelper.showToastById(PrimarySetAct.this, R.string.toast_upload, Toast.LENGTH_LONG);
				finish();
				break;
			case 2:
				ToastHelper.showToastById(PrimarySetAct.this,
						R.string.toast_upfail, Toast.LENGTH_LONG);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The ll_dgfd row; onCreate hides it for "5a" devices unless bSaver is true.
	 */
	private LinearLayout controlPanel;
	private CheckBox tfUsb0Check, tfUsb1Check, addDateBox, alarmBox, optionCheckI1;

	private EditText valueEdit;

	private Spinner qualitySpinner;


	/****************伯兰*********/
	private TextView bolanVipText;
	/**
	 * Boxes of the bolan dialog, bound in showBolanDialog(false). They exist only when
	 * restoreSettings reached that call, which needs an array of 153 or more entries.
	 */
	private CheckBox bolan1Check,bolan2Check,bolan3Check,bolan4Check,bolan5Check,bolan6Check,bolan7Check,bolan8Check;
	private CheckBox bolan9Check,bolan10Check,bolan11Check,bolan12Check,bolan13Check,bolan14Check,bolan15Check,bolan16Check;
	private CheckBox bolan17Check,bolan18Check,bolan19Check,bolan20Check,bolan21Check;
	/**
	 * Box states as "id-checked-label|" per entry, rebuilt by applyBolanState and written by
	 * saveSettings at index 137. restoreSettings starts it equal to currentName.
	 */
	private String bolanStateText;
	private boolean hideBolanVip;//为 true 时隐藏 tv_bolanVip
	/**
	 * Holds the browse-name and browse-list rows. It is shown for cropSpinner positions 11 and 15
	 * and for browseSpinner positions above 0.
	 */
	private LinearLayout browseLayout;
	/**
	 * 保存所选择items
	 */
	private void applyBolanState(int arg) {
		// Works only when the received entry 137 is neither empty nor "0"; otherwise the boxes
		// keep their layout state and bolanStateText keeps its value. currentName is set only for
		// arrays of 151 or more entries, and the dialog that calls this needs 153.
		if (!(!currentName.equals("") && !currentName.equals("0")))
			return;
		// Entries are separated by "|", and split drops the empty piece after a trailing "|". Each
		// entry must have at least three "-"-separated parts, or bolanData[1] or bolanData[2]
		// throws. Example: "01-true-A|05-false-B|" gives two entries.
		String[] state_store = currentName.split("\\|");
		// Rebuilt from the received entries on every call, so ids and labels always match
		// currentName and only the checked states can differ.
		bolanStateText = "";
		for (int i = 0; i < state_store.length; i++) {
			String[] bolanData = state_store[i].split("-");
			boolean bolanState = Boolean.parseBoolean(bolanData[1]);
			// arg chooses the state: 0 clears every box, 1 checks every box, 2 keeps what the user
			// ticked, and any other value (showBolanDialog passes -1) uses the stored state. With
			// arg 0, the example above yields "01-false-A|05-false-B|".
			if (arg == 0)
				bolanState = false;
			else if (arg == 1)
				bolanState = true;
			// Codes are tested as substrings in the order 01 to 21, and the first one found wins.
			// An id "010" therefore lands on box 1, not box 10.
			if (bolanData[0].contains("01")) {
				bolan1Check.setVisibility(View.VISIBLE);
				bolan1Check.setText(bolanData[2]);
				// With arg 2 the box keeps its current state, which is then copied into
				// bolanStateText. This is how the dialog's save button captures the user's ticks.
				if (arg != 2) {
					bolan1Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan1Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("02")) {
				bolan2Check.setVisibility(View.VISIBLE);
				bolan2Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan2Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan2Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("03")) {
				bolan3Check.setVisibility(View.VISIBLE);
				bolan3Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan3Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan3Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("04")) {
				bolan4Check.setVisibility(View.VISIBLE);
				bolan4Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan4Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan4Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("05")) {
				bolan5Check.setVisibility(View.VISIBLE);
				bolan5Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan5Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan5Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("06")) {
				bolan6Check.setVisibility(View.VISIBLE);
				bolan6Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan6Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan6Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("07")) {
				bolan7Check.setVisibility(View.VISIBLE);
				bolan7Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan7Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan7Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("08")) {
				bolan8Check.setVisibility(View.VISIBLE);
				bolan8Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan8Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan8Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("09")) {
				bolan9Check.setVisibility(View.VISIBLE);
				bolan9Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan9Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan9Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("10")) {
				bolan10Check.setVisibility(View.VISIBLE);
				bolan10Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan10Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan10Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("11")) {
				bolan11Check.setVisibility(View.VISIBLE);
				bolan11Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan11Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan11Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("12")) {
				bolan12Check.setVisibility(View.VISIBLE);
				bolan12Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan12Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan12Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("13")) {
				bolan13Check.setVisibility(View.VISIBLE);
				bolan13Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan13Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan13Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if (bolanData[0].contains("14")){
				bolan14Check.setVisibility(View.VISIBLE);
				bolan14Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan14Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan14Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("15")){
				bolan15Check.setVisibility(View.VISIBLE);
				bolan15Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan15Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan15Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("16")){
				bolan16Check.setVisibility(View.VISIBLE);
				bolan16Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan16Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan16Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("17")){
				bolan17Check.setVisibility(View.VISIBLE);
				bolan17Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan17Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan17Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("18")){
				bolan18Check.setVisibility(View.VISIBLE);
				bolan18Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan18Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan18Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("19")){
				bolan19Check.setVisibility(View.VISIBLE);
				bolan19Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan19Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan19Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("20")){
				bolan20Check.setVisibility(View.VISIBLE);
				bolan20Check.setText(bolanData[2]);
				if (arg != 2) {
					bolan20Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan20Check.isChecked() + "-" + bolanData[2] + "|";
			}
			else if(bolanData[0].contains("21")){
				// Entry 21 only gets its checked state set and recorded; its visibility and text
				// stay as the layout defines them.
				if (arg != 2) {
					bolan21Check.setChecked(bolanState);
				}
				bolanStateText += bolanData[0] + "-" + bolan21Check.isChecked() + "-" + bolanData[2] + "|";
			}
		}
	}

	/**
	 * 保存浏览箱信息
	 */
	private void saveListName() {
		try {
			// Position 0 of browseSpinner means no list, so spId is the clistNames slot being
			// edited, or -1 when there is none. Example: clistNames {"A","B"}, browseSpinner at 2
			// and field text "C" give "A/nC/n"; at position 0 the result is "A/nB/n", unchanged.
			int spId = browseSpinner.getSelectedItemPosition() - 1;
			String spText = browseNameField.getText().toString();
			String setBrowseName = "";
				// When no names were loaded, listName keeps its received value.
				if(clistNames!= null) {
					for (int i = 0; i < clistNames.length; i++) {
						if (i == spId)
							setBrowseName += spText + "/n";
						else
							setBrowseName += clistNames[i] + "/n";
					}
					// clistNames keeps the old names; only listName carries the edit into index
					// 143.
					listName = setBrowseName;
					new StringBuilder().append("cListName=").append(listName);
				}
			} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Hides the a2, a4, d3, d6, d7, ef and h rows and five option boxes. onCreate calls this when
	 * colorMode is false. Switching colorSpinner2 later does not show them again, because its
	 * listener only changes linearLayout6.
	 */
	private void hideOptionViews() {
		a2Layout.setVisibility(View.GONE);
		a4Layout.setVisibility(View.GONE);
		d3Layout.setVisibility(View.GONE);
		d6Layout.setVisibility(View.GONE);
		d7Layout.setVisibility(View.GONE);
		efLayout.setVisibility(View.GONE);
		hLayout.setVisibility(View.GONE);
		proModelCheckBox.setVisibility(View.GONE);
		streamPlayCheckBox.setVisibility(View.GONE);
		aquaCheckD.setVisibility(View.GONE);
		aquaCheckA.setVisibility(View.GONE);
		aquaCheckB.setVisibility(View.GONE);
	}

	/**
	 * With isEmpty false, builds the full-screen, non-cancelable dialog and binds its twelve
	 * storage boxes without showing it. With true, it shows the dialog built earlier, so a true
	 * call must follow a false one. bindBaseViews makes the false call, and selectPlayButton makes
	 * the true one after a null check.
	 */
	private void showStoreDialog(boolean isEmpty){
		if(!isEmpty) {
			storeDialog = new Dialog(PrimarySetAct.this, R.style.MyDialog);
			storeDialog.setContentView(R.layout.dialog_store);
			Window dialogWindow = storeDialog.getWindow();
			// getWindow can return null; requireNonNull turns that into an immediate
			// NullPointerException instead of a later one at getAttributes.
			Objects.requireNonNull(dialogWindow);
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			// MATCH_PARENT in both directions makes the dialog cover the whole screen.
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(layoutParams);
			sdcardCheck = (CheckBox) storeDialog.findViewById(R.id.cb_sdcard);
			tfCheck = (CheckBox) storeDialog.findViewById(R.id.cb_tf);
			usb0Check = (CheckBox) storeDialog.findViewById(R.id.cb_usb0);
			usb1Check = (CheckBox) storeDialog.findViewById(R.id.cb_usb1);
			custom2Check = (CheckBox) storeDialog.findViewById(R.id.cb_custom2);
			custom3Check = (CheckBox) storeDialog.findViewById(R.id.cb_custom3);
			custom4Check = (CheckBox) storeDialog.findViewById(R.id.cb_custom4);
			custom5Check = (CheckBox) storeDialog.findViewById(R.id.cb_custom5);
			custom6Check = (CheckBox) storeDialog.findViewById(R.id.cb_custom6);
			custom7Check = (CheckBox) storeDialog.findViewById(R.id.cb_custom7);
			custom8Check = (CheckBox) storeDialog.findViewById(R.id.cb_custom8);
			custom9Check = (CheckBox) storeDialog.findViewById(R.id.cb_custom9);
			Button bt_select = (Button) storeDialog.findViewById(R.id.bt_select);
			LinearLayout usb1Layout = (LinearLayout) storeDialog.findViewById(R.id.ll_usb1);
			// On arrays longer than 120 entries, an entry 119 containing "5" hides the second USB
			// row and relabels usb0Check as "USB". saveSettings still reads usb1Check, which then
			// keeps whatever state setStorageChecks gave it.
			if (FileIntents.mimeTypes.length > 120&&FileIntents.mimeTypes[119]!=null&&FileIntents.mimeTypes[119].contains("5")) {
				usb1Layout.setVisibility(View.GONE);
				usb0Check.setText("USB");
			}
			bt_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Select-all lists every storage name, select-none clears the list, and
					// setStorageChecks then applies selectedStorages to the boxes.
					selectedStorages = "sdcard/tf/usb0/usb1/cloud/yuntu/custom2/custom3/custom4/custom5/custom6/custom7/custom8/custom9/";
					setStorageChecks();
				}
			});
			Button bt_nSelect = (Button) storeDialog.findViewById(R.id.bt_noSelect);
			bt_nSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedStorages = "";
					setStorageChecks();
				}
			});
			Button bt_save = (Button) storeDialog.findViewById(R.id.bt_save);
			bt_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Save only closes the dialog. The boxes themselves hold the choice, and
					// saveSettings reads them when it builds the path list.
					storeDialog.cancel();
				}
			});
			// Not cancelable, so the back key does not close it; only its buttons do.
			storeDialog.setCancelable(false);
		}else{
			// Reuses the dialog built earlier, so box states persist between openings.
			storeDialog.show();
		}
	}

	/**
	 * Same two-step pattern as the store dialog. false builds the dialog, binds the 21 boxes,
	 * fills them from currentName with applyBolanState(-1) and wires the buttons; true shows it.
	 * restoreSettings makes the false call only for arrays of 153 or more entries, and
	 * selectBolanButton shows the dialog only when bolanDialog exists.
	 */
	private void showBolanDialog(boolean isEmpty){
		if(!isEmpty) {
			bolanDialog = new Dialog(PrimarySetAct.this, R.style.MyDialog);
			bolanDialog.setContentView(R.layout.dialog_bolan);
			Window dialogWindow = bolanDialog.getWindow();
			Objects.requireNonNull(dialogWindow);
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(layoutParams);
			bolan1Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan1);
			bolan2Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan2);
			bolan3Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan3);
			bolan4Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan4);
			bolan5Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan5);
			bolan6Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan6);
			bolan7Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan7);
			bolan8Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan8);
			bolan9Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan9);
			bolan10Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan10);
			bolan11Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan11);
			bolan12Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan12);
			bolan13Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan13);
			bolan14Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan14);
			bolan15Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan15);
			bolan16Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan16);
			bolan17Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan17);
			bolan18Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan18);
			bolan19Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan19);
			bolan20Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan20);
			bolan21Check = (CheckBox) bolanDialog.findViewById(R.id.cb_bolan21);
			bolanVipText=(TextView)bolanDialog.findViewById(R.id.tv_bolanVip);
			// bSaver comes from index 139; when true, the tv_bolanVip text is hidden.
			if(bSaver){
				bolanVipText.setVisibility(View.GONE);
			}
			applyBolanState(-1);
			Button btSelect = (Button) bolanDialog.findViewById(R.id.bt_select);
			btSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyBolanState(1);
				}
			});
			Button btNoSelect = (Button) bolanDialog.findViewById(R.id.bt_noSelect);
			btNoSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyBolanState(0);
				}
			});
			Button bt_save = (Button) bolanDialog.findViewById(R.id.bt_save);
			bt_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// applyBolanState(2) copies the boxes as the user left them into
					// bolanStateText, which saveSettings writes at index 137. Select-all and
					// select-none also rewrite it, so their effect survives even without this
					// button.
					applyBolanState(2);
					bolanDialog.cancel();
				}
			});
			bolanDialog.setCancelable(false);
		}else{
			// Shows the dialog as last left; box states are not reloaded from currentName.
			bolanDialog.show();
		}
	}

	/**
	 * 加载浏览箱序号和名称
	 */
	private void loadListName() {
		try {
			// An empty value, or one without any "/", is replaced by the built-in
			// R.string.listName list.
			if (listName.equals("") || !listName.contains("/")) {
				listName = MainActivity.instance.getResources().getString(R.string.listName);
			}
			new StringBuilder().append("cListName: \u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7").append(listName);
			// Split on the same two-character "/n" that saveListName writes.
			clistNames = listName.split("\\/n");
			new StringBuilder().append("clistLine: \u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7").append(clistNames.length);
			// With fewer than eight names, the method stops here and leaves every browse spinner
			// and row as it was.
			if (clistNames.length < 8)
				return;
			int list1 =0, list2= 0;
			try {
				// Entries 147 and 148 are parsed unless empty or containing "e". A parse failure,
				// or an array too short to hold them, is caught and leaves the value at 0.
				if (!FileIntents.mimeTypes[147].equals("") && !FileIntents.mimeTypes[147].contains("e"))
					list1 = Integer.parseInt(FileIntents.mimeTypes[147]);
				if (!FileIntents.mimeTypes[148].equals("") && !FileIntents.mimeTypes[148].contains("e"))
					list2 = Integer.parseInt(FileIntents.mimeTypes[148]);
			}catch (Exception e){
				e.printStackTrace();
			}
			new StringBuilder().append("list1=").append(list1).append("list2=").append(list2);
			// browseItemSpinner takes entry 148 as a position directly.
			browseItemSpinner.setSelection(list2);
			// cropSpinner position 15 keeps the rows its listener set. Otherwise an entry 147
			// above 1 selects browseSpinner at 147 - 1 and shows clistNames[147 - 2]: "3" gives
			// position 2 and clistNames[1], the same name browseSpinner's listener shows for
			// position 2.
			if (!(cropSpinner.getSelectedItemPosition() == 15)){
				if (list1 > 1) {
					browseSpinner.setSelection(list1 - 1);
					browseLayout.setVisibility(View.VISIBLE);
					browseItemSpinner.setVisibility(View.VISIBLE);
					browseNameField.setText(clistNames[list1 - 2]);
				} else {
					// An entry 147 of 0 or 1 means no list: position 0, with both rows hidden.
					browseSpinner.setSelection(0);
					browseLayout.setVisibility(View.GONE);
					browseItemSpinner.setVisibility(View.GONE);
				}
			}
			new StringBuilder().append("cListName=").append(listName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存项目信息
	 */
	private void saveItemValues() {
		try {
			// Writes the edited name into the slot of the selected entry. If categories is still
			// null, this line throws and categoryList keeps its previous value, because the reset
			// below is never reached.
			categories[itemSpinner.getSelectedItemPosition()] = qsetNameEdit.getText().toString();
		categoryList = "";
		// Each name is followed by "/n", including the last one, so eight names give eight
		// separators. This text is written at index 146.
		for (String category : categories) {
			categoryList += category + "/n";
		}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    private CheckBox aclockCheckBox;
    private CheckBox playingPhotoCheckBox;
    private CheckBox aclock1CheckBox;
    private CheckBox playSoundsCheckBox;
    private CheckBox showPoemCheckBox;
    private CheckBox startMusicCheckBox;
    private CheckBox jiyiCheckBox;
    private CheckBox pingbiCheckBox;
    private LinearLayout clistNameLayout;
    private CheckBox poemFrameCheckBox;
    private CheckBox addDateCheckBox;
    private LinearLayout animSpeedLayout;
    private LinearLayout plistLayout;
    private CheckBox guanpingMusicCheckBox;
    private LinearLayout streamLayout;
    private CheckBox proModelCheckBox;
    private LinearLayout dzzLayout;
    private CheckBox settingCheckBox;
    private CheckBox directionCalibrationCheckBox;
    private EditText cutTimeEdit;
    private CheckBox videoCheckBox;
    private EditText pauseTimeEdit;
    private CheckBox advMusicCheckBox;
    private EditText closeScreenTimeEdit;
    private EditText brightnessEdit;
    private Spinner qsetNameSpinner;
    private EditText clockSizeEdit;
    private RadioButton splitScreenRadio;
    private CheckBox qsetSaveCheckBox;
    private EditText introTimeEdit;
    private RadioButton dynamicPlayRadio;
    private EditText newsTimeEdit;
    private RadioButton creativeFrameRadio;
    private CheckBox imgTimeCheckBox;
    private EditText ipAddressEdit;
    private RadioButton streamRadio;
    private CheckBox exifCheckBox;
    private EditText offsetEdit;
    private CheckBox fileNameCheckBox;
    private EditText poemSizeEdit;
    private CheckBox toggleCheckBox;
    private CheckBox streamPlayCheckBox;
    private CheckBox reverseVerticalCheckBox;
    private EditText poemTimeEdit;
    private CheckBox priorityCheckBox;
    private CheckBox reverseHorizontalCheckBox;
    private Button backButton;
    private CheckBox allMusicCheckBox;
    private Spinner screenLightSpinner;
    private Button guanpingButton;
    private CheckBox thirdPlayerCheckBox;
    private Spinner frameOrientationSpinner;
    private TextView noSaveText;
    private Button softOffButton;
    private CheckBox showMenuCheckBox;
    private Spinner photoCategorySpinner;
    private LinearLayout settingLayout;
    private Button powerButton;
    private CheckBox showIntroCheckBox;
    private Spinner animCategorySpinner;
    private LinearLayout qsetLayout;
    private CheckBox switchCheckBox;
    private CheckBox autoIntroCheckBox;
    private Spinner photoStyleSpinner;
    private LinearLayout settopLayout;
    private Button selectPlayButton;
    private CheckBox autoSelectCheckBox;
    private Spinner sheetsSpinner;
    private LinearLayout proModeLayout;
    private Button partButton;
    private CheckBox newsCheckBox;
    private Spinner clockColorSpinner;
    private LinearLayout a2Layout;
    /**
     * Flag toggled by guanpingButton and written at index 140. It starts false on every opening,
     * because restoreSettings does not set it.
     */
    private boolean guanpingEnabled;
    private CheckBox autoCutPhotoTimeCheckBox;
    private CheckBox blurCheckBox;
    private Spinner dynamicSpeedSpinner;
    private LinearLayout a4Layout;
    private CheckBox quickPlayCheckBox;
    private CheckBox dgyCloudCheckBox;
    private Spinner frameStyleSpinner;
    private LinearLayout d1Layout;
    private TextView saveText;
    private CheckBox quickPlay1CheckBox;
    private CheckBox sameFrameCheckBox;
    private Spinner backgroundStyleSpinner;
    private LinearLayout d3Layout;
    private CheckBox approachPauseTimeCheckBox;
    private CheckBox randBackCheckBox;
    private CheckBox enableCheckBox;
    private Spinner animSpeedSpinner;
    private LinearLayout d4Layout;
    private TextView connectTimeText;
    private CheckBox closeScreenTimeCheckBox;
    private EditText weatherTimeEdit;
    private Spinner streamStyleSpinner;
    private LinearLayout d6Layout;
    private AlwaysMarqueeTextView nameText;
    private CheckBox startingOpenTimeCheckBox;
    private EditText rowCountEdit;
    private Spinner streamSpeedSpinner;
    private LinearLayout d7Layout;
    private AlwaysMarqueeTextView curPhotoText;
    private CheckBox lightOffCheckBox;
    private EditText fontSizeEdit;
    private Spinner mountStyleSpinner;
    private LinearLayout efLayout;
    private Spinner randPlaySpinner;
    private EditText lineSpacingEdit;
    private Spinner clockFontSpinner;
    private LinearLayout hLayout;
    private Dialog powerDialog;
    private Spinner scaleSpinner;
    private EditText textSizeEdit;
    private CheckBox featureCheckBox;
    private LinearLayout guanpingLayout;
    private Dialog selectPlayDialog;
    private Spinner infoTypeSpinner;
    private EditText widthEdit;
    private LinearLayout zpqLayout;
    private Dialog partDialog;
    private Spinner randMusicSpinner;
    private EditText heightEdit;
    private LinearLayout zdzbLayout;
    private CheckBox cutPhotoShowMsgCheckBox;
    private Spinner poemColorSpinner;
    private LinearLayout dgfdLayout;
    private CheckBox showPhotoMsgCheckBox;
    private Spinner tuwenColorSpinner;
    private LinearLayout zbysLayout;
    private CheckBox weatherCheckBox;
    private Spinner bolanDirectSpinner;
    private LinearLayout twblLayout;
    private CheckBox weatherCityCheckBox;
    private Spinner bolanStyleSpinner;
    private LinearLayout bolanLayout;
    private CheckBox randCheckBox;
    private Spinner bolanTypeSpinner;
    private LinearLayout ldzpqLayout;
    private CheckBox rand1CheckBox;
    private RadioButton tuwenRadio;
    private LinearLayout sjtxLayout;
    private CheckBox rand2CheckBox;
    private Button selectBolanButton;
    private Spinner customList1Spinner;
    private CheckBox rand3CheckBox;
    private Dialog bolanDialog;
    private EditText extraEdit;
    private Spinner customList2Spinner;
    private CheckBox rand4CheckBox;
    /**
     * Raw entry 137 as received. applyBolanState parses it for box ids, states and labels.
     */
    private String currentName;
    private Spinner proModeSpinner;
    private CheckBox rand5CheckBox;
    private Spinner ldzpqStyleSpinner;
    private CheckBox rand6CheckBox;
    private Spinner sheets1Spinner;
    private CheckBox rand7CheckBox;
    private TextView clistNameText;
    private Spinner infoContentSpinner;
    private Spinner clockStyleSpinner;
    private CheckBox closeWifiCheckBox;
    private Spinner acTypeSpinner;
    private CheckBox showDateTimeCheckBox;
    private CheckBox playYuntuCheckBox;
    private Spinner acLocateSpinner;
    private CheckBox aquaCheckBox;
    private CheckBox playCloudCheckBox;
    private Spinner acLocate1Spinner;
    /**
     * Flag toggled by softOffButton and written at index 141. Like guanpingEnabled, it is not
     * restored from the array.
     */
    private boolean softOffEnabled = false;
    /**
     * Settings screen for the selected device. It shows which device is being edited, fills empty
     * fields with defaults on save, may record and connect to a typed IP, and sends the settings from
     * a background thread. It also implements XRadioGroup.OnCheckedChangeListener so it can receive the play-mode group's
     * events.
     */

    // Binds the layout views, wires their click listeners and fills the option spinners.
    private void bindBaseViews() {
        animSpeedLayout = (LinearLayout) findViewById(R.id.ll_animSpeed);
        cardLayoutA = (LinearLayout) findViewById(R.id.ll_stream);
        backButton = (Button) findViewById(R.id.bt_back);
        guanpingButton = (Button) findViewById(R.id.bt_guanping);
        softOffButton = (Button) findViewById(R.id.bt_softOff);
        powerButton = (Button) findViewById(R.id.bt_kaiguanji);
        selectPlayButton = (Button) findViewById(R.id.bt_selectPlay);
        selectBolanButton = (Button) findViewById(R.id.bt_selectBolan);
        partButton = (Button) findViewById(R.id.bt_part);
        this.nameText = (AlwaysMarqueeTextView) findViewById(R.id.tv_name);
        curPhotoText = (AlwaysMarqueeTextView) findViewById(R.id.tv_curPhoto);
        saveText = (TextView) findViewById(R.id.iv_baocun);
        // statusText is the tv_connectTime view. restoreSettings fills it with the online or
        // offline text built from entries 52, 56 and 141.
        statusText = (TextView) findViewById(R.id.tv_connectTime);
        noSaveText = (TextView) findViewById(R.id.tv_noSave);
        browseLabel = (TextView) findViewById(R.id.tv_clistName);
        linearLayout6 = (LinearLayout) findViewById(R.id.ll_setting);
        qsetLayout = (LinearLayout) findViewById(R.id.ll_qset);
        linearLayout9 = (LinearLayout) findViewById(R.id.ll_proMode);
        browseLayout = (LinearLayout) findViewById(R.id.ll_clistName);
        // ll_plist, shown only while cropSpinner is at position 11.
        browsePanel3 = (LinearLayout) findViewById(R.id.ll_plist);
        // ll_guanping, hidden in onCreate for "S" devices and for "5a" devices.
        blurLayout = (LinearLayout) findViewById(R.id.ll_guanping);
        a2Layout = (LinearLayout) findViewById(R.id.a2);
        a4Layout = (LinearLayout) findViewById(R.id.a4);
        d1Layout = (LinearLayout) findViewById(R.id.d1);
        d3Layout = (LinearLayout) findViewById(R.id.d3);
        d4Layout = (LinearLayout) findViewById(R.id.d4);
        d6Layout = (LinearLayout) findViewById(R.id.d6);
        d7Layout = (LinearLayout) findViewById(R.id.d7);
        efLayout = (LinearLayout) findViewById(R.id.ef);
        hLayout = (LinearLayout) findViewById(R.id.h);
        // ll_settop. onCreate colors its background by colorMode.
        colorLayout = (LinearLayout) findViewById(R.id.ll_settop);
        zpqLayout = (LinearLayout) findViewById(R.id.ll_zpq);
        zdzbLayout = (LinearLayout) findViewById(R.id.ll_zdzb);
        controlPanel = (LinearLayout) findViewById(R.id.ll_dgfd);
        zbysLayout = (LinearLayout) findViewById(R.id.ll_zbys);
        ldzpqLayout = (LinearLayout) findViewById(R.id.ll_ldzpq);
        twblLayout = (LinearLayout) findViewById(R.id.ll_twbl);
        cardLayoutB = (LinearLayout) findViewById(R.id.ll_dzz);
        bolanLayout = (LinearLayout) findViewById(R.id.ll_bolan);
        sjtxLayout = (LinearLayout) findViewById(R.id.ll_sjtx);
        // Both branches below set these three values, and the color is applied once after them.
        TextView nameView;
        Resources resources;
        int colorRes;
        // This branch applies only when a device is connected and it is the one selected here,
        // compared without regard to case. AimsAdapter.selectedAimName must be non-null, because it
        // is both the receiver here and the preference key used on save.
        if (NetTool.serverHost != null && AimsAdapter.selectedAimName.equalsIgnoreCase(FileIntents.defaultValue)) {
            TextView targetView;
            String label;
            // connectedName is compared with the text "null", not with a null reference.
            if (!ImageBucketFragment.connectedName.equals("null")) {
                targetView = this.nameText;
                label = ImageBucketFragment.connectedName + "(" + FileIntents.defaultValue + ")";
            } else {
                targetView = this.nameText;
                label = FileIntents.defaultValue;
            }
            targetView.setText(label);
            nameView = this.nameText;
            resources = getResources();
            colorRes = R.color.orange;
        } else {
            // Looks in MediaState.items for an entry whose upper-cased name, or whose exact title,
            // appears inside the selected name. The loop does not stop at a match, so the last
            // matching entry wins.
            MediaItem matchedEntry = null;
            for (int index = 0; index < MediaState.items.size(); index++) {
                if (AimsAdapter.selectedAimName.toUpperCase().contains(MediaState.items.get(index).getName().toUpperCase())
                        || AimsAdapter.selectedAimName.contains(MediaState.items.get(index).getTitle())) {
                    matchedEntry = MediaState.items.get(index);
                }
            }
            if (matchedEntry == null) {
                // With no match, the method returns here. The save, back and other buttons then
                // get no listeners, the later boxes and spinners are not bound, and the store and
                // category dialogs are not built.
                return;
            }
            String label = matchedEntry.getTitle();
            // A title of the literal text "null" shows only the selected name.
            if (!label.equals("null")) {
                this.nameText.setText(label + "(" + AimsAdapter.selectedAimName + ")");
            } else {
                this.nameText.setText(AimsAdapter.selectedAimName);
            }
            nameView = this.nameText;
            resources = getResources();
            colorRes = R.color.darkgray;
        }
        // Orange marks the directly connected device, and dark gray a device found through the
        // media list.
        nameView.setTextColor(resources.getColor(colorRes));
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrimarySetAct.this.cutTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.cutTimeEdit.setText("20");
                }
                if (PrimarySetAct.this.pauseTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.pauseTimeEdit.setText("10");
                }
                if (PrimarySetAct.this.closeScreenTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.closeScreenTimeEdit.setText("1800");
                }
                if (PrimarySetAct.this.fileNameSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.fileNameSizeEdit.setText("33");
                }
                if (PrimarySetAct.this.introTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.introTimeEdit.setText("10");
                }
                if (PrimarySetAct.this.introSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.introSizeEdit.setText("33");
                }
                if (PrimarySetAct.this.showIntroTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.showIntroTimeEdit.setText("20");
                }
                if (PrimarySetAct.this.clockSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.clockSizeEdit.setText("80");
                }
                if (PrimarySetAct.this.poemTimeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.poemTimeEdit.setText("10");
                }
                if (PrimarySetAct.this.rowCountEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.rowCountEdit.setText("6");
                }
                if (PrimarySetAct.this.poemSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.poemSizeEdit.setText("40");
                }
                if (PrimarySetAct.this.lineSpacingEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.lineSpacingEdit.setText("42");
                }
                if (PrimarySetAct.this.byteSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.byteSizeEdit.setText("30");
                }
                if (PrimarySetAct.this.offsetEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.offsetEdit.setText("0");
                }
                if (PrimarySetAct.this.ipAddressEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.ipAddressEdit.setText("0.0.0.0");
                }
                if (PrimarySetAct.this.textSizeEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.textSizeEdit.setText("27");
                }
                if (PrimarySetAct.this.widthEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.widthEdit.setText("350");
                }
                if (PrimarySetAct.this.heightEdit.getText().toString().equals("")) {
                    PrimarySetAct.this.heightEdit.setText("350");
                }
                // The IP is recorded, and a connection tried, only over Wi-Fi; the save itself
                // below needs only some network.
                if (NetworkUtils.isWifiConnected(PrimarySetAct.this)) {
                    // Mode 0 is Context.MODE_PRIVATE. This file maps each device name to its last
                    // IP and is the same one restoreSettings reads.
                    SharedPreferences sharedPreferences = PrimarySetAct.this.getSharedPreferences("Current ID in localhost.",
                            0);
                    String string = sharedPreferences.getString(AimsAdapter.selectedAimName, "");
                    new StringBuilder().append("\u4fdd\u5b58ip=").append(string);
                    // Written only when the trimmed text differs from the stored value; apply()
                    // commits to disk asynchronously.
                    if (!string.equals(PrimarySetAct.this.ipAddressEdit.getText().toString().trim())) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(AimsAdapter.selectedAimName, PrimarySetAct.this.ipAddressEdit.getText().toString().trim());
                        editor.apply();
                        new StringBuilder().append("\u4fdd\u5b58ip=")
                                .append(PrimarySetAct.this.ipAddressEdit.getText().toString().trim());
                    }
                    // A connection is attempted only when no host is connected yet. With a host
                    // already connected, the typed IP is stored but not used now.
                    if (NetTool.serverHost == null) {
                        PrimarySetAct.currentId = PrimarySetAct.this.ipAddressEdit.getText().toString().trim();
                        new StringBuilder().append("\u5f00\u59cb\u8fde\u63a5=").append(PrimarySetAct.currentId);
                        if (!PrimarySetAct.currentId.equals("")) {
                            Handler handler;
                            int messageWhat;
                            // The request goes out only when NetTool.pingHost accepts the address;
                            // a rejected address counts the same as a failed request. Any non-null
                            // reply means success. The connected IP and device name are then set
                            // before message 1 goes to the service handler. On failure,
                            // serverHost is cleared and message 15 is sent.
                            if ((NetTool.pingHost(PrimarySetAct.currentId) ? MainActivity.netTool.sendCommand(PrimarySetAct.currentId, "/0") : null) != null) {
                                NetTool.serverHost = PrimarySetAct.currentId;
                                FileIntents.defaultValue = AimsAdapter.selectedAimName;
                                handler = ImageBucketFragment.messageHandler;
                                messageWhat = 1;
                            } else {
                                NetTool.serverHost = null;
                                handler = ImageBucketFragment.messageHandler;
                                messageWhat = 15;
                            }
                            handler.sendEmptyMessage(messageWhat);
                        }
                    }
                }
                // This runs whether or not the Wi-Fi block above ran. saveSettings is called on
                // MainActivity.cachedExecutor, off the UI thread, and only when the settings array exists and
                // timerDialog has been created. finish() is called either way, from that worker
                // thread.
                if (NetworkUtils.isNetworkAvailable(PrimarySetAct.this)) {
                    MainActivity.cachedExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (FileIntents.mimeTypes != null && PrimarySetAct.this.timerDialog != null) {
                                PrimarySetAct.this.saveSettings();
                            }
                            PrimarySetAct.this.finish();
                        }
                    });
                } else {
                    ToastHelper.showToastById(PrimarySetAct.this, R.string.toast_isConnect, 0);
                    PrimarySetAct.this.finish();
                }
            }
        });
        // Back leaves without saving anything.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrimarySetAct.this.finish();
            }
        });
        // The timer dialog exists only after restoreSettings ran with a settings array; without
        // one, this button does nothing. The same guard pattern applies to the store, category and
        // bolan buttons below.
        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrimarySetAct.this.timerDialog != null) {
                    PrimarySetAct.this.toggleTimerDialog(true);
                }
            }
        });
        // Shows the storage dialog built by showStoreDialog(false) at the end of this method.
        selectPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrimarySetAct.this.storeDialog != null) {
                    PrimarySetAct.this.showStoreDialog(true);
                }
            }
        });
        partButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrimarySetAct.this.categoryDialog != null) {
                    PrimarySetAct.this.showCategoryDialog(true);
                }
            }
        });
        selectBolanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrimarySetAct.this.bolanDialog != null) {
                    PrimarySetAct.this.showBolanDialog(true);
                }
            }
        });
        // Flips guanpingEnabled and colors the button dark orange when on and white when off. The
        // flag, not the color, is what saveSettings writes.
        guanpingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button button;
                Resources resources;
                int colorRes;
                if (PrimarySetAct.this.guanpingEnabled) {
                    PrimarySetAct.this.guanpingEnabled = false;
                    button = PrimarySetAct.this.guanpingButton;
                    resources = PrimarySetAct.this.getResources();
                    colorRes = R.color.white;
                } else {
                    PrimarySetAct.this.guanpingEnabled = true;
                    button = PrimarySetAct.this.guanpingButton;
                    resources = PrimarySetAct.this.getResources();
                    colorRes = R.color.darkorange;
                }
                button.setBackgroundColor(resources.getColor(colorRes));
            }
        });
        // Same toggle for softOffEnabled, which saveSettings writes at index 141.
        softOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button button;
                Resources resources;
                int colorRes;
                if (PrimarySetAct.this.softOffEnabled) {
                    PrimarySetAct.this.softOffEnabled = false;
                    button = PrimarySetAct.this.softOffButton;
                    resources = PrimarySetAct.this.getResources();
                    colorRes = R.color.white;
                } else {
                    PrimarySetAct.this.softOffEnabled = true;
                    button = PrimarySetAct.this.softOffButton;
                    resources = PrimarySetAct.this.getResources();
                    colorRes = R.color.darkorange;
                }
                button.setBackgroundColor(resources.getColor(colorRes));
            }
        });
        autoCutPhotoTimeCheckBox = (CheckBox) findViewById(R.id.cb_autoCutPhotoTime);
        preciseAnimation = (CheckBox) findViewById(R.id.cb_quickPlay);
        flashCheck = (CheckBox) findViewById(R.id.cb_quickPlay1);
        approachPauseTimeCheckBox = (CheckBox) findViewById(R.id.cb_approachPauseTime);
        closeScreenCheck = (CheckBox) findViewById(R.id.cb_closeScreenTime);
        completeUpgrade = (CheckBox) findViewById(R.id.cb_guanpingyinyue);
        proModelCheckBox = (CheckBox) findViewById(R.id.cb_proModel);
        mmFlagCheck = (CheckBox) findViewById(R.id.cb_fangxiangxiaodui);
        (playModeGroup = (XRadioGroup) findViewById(R.id.rg_setPlayMode)).setOnCheckedChangeListener(this);
        // Radio buttons map to save flags: rbtn5 to index 45, rbtn8 to 104, rbtn9 to 105, rbtn10
        // to 113, rbtn11 to 129 and volNorm to 154. rbtn6 is checked in restoreSettings when none
        // of rbtn5 and rbtn8 to rbtn11 came back checked.
        rbtn5 = (RadioButton) findViewById(R.id.rb_fenping);
        rbtn6 = (RadioButton) findViewById(R.id.rb_defaultPlay);
        rbtn8 = (RadioButton) findViewById(R.id.rb_dynamicPlay);
        rbtn9 = (RadioButton) findViewById(R.id.rb_chuangyiFrame);
        rbtn10 = (RadioButton) findViewById(R.id.rb_stream);
        rbtn11 = (RadioButton) findViewById(R.id.rb_tuwen);
        volNorm = (RadioButton) findViewById(R.id.rb_clock);
        streamPlayCheckBox = (CheckBox) findViewById(R.id.cb_streamPlay);
        dbPreloadBox = (CheckBox) findViewById(R.id.cb_priority);
        aquaCheckA = (CheckBox) findViewById(R.id.cb_reverse_v);
        aquaCheckB = (CheckBox) findViewById(R.id.cb_reverse_h);
        timerSync = (CheckBox) findViewById(R.id.cb_imgTime);
        fileNameCheckBox = (CheckBox) findViewById(R.id.cb_fileName);
        backgroundPlayback = (CheckBox) findViewById(R.id.cb_exif);
        allMusicCheckBox = (CheckBox) findViewById(R.id.cb_allMusic);
        autoSelectCheckBox = (CheckBox) findViewById(R.id.cb_autoSelect);
        thirdPlayerCheckBox = (CheckBox) findViewById(R.id.cb_thirdPlayer);
        threeDShow = (CheckBox) findViewById(R.id.cb_advMusic);
        autoDownloadBox = (CheckBox) findViewById(R.id.cb_showMenu);
        beforeEffect = (CheckBox) findViewById(R.id.cb_shipin);
        (startingOpenTimeCheckBox = (CheckBox) findViewById(R.id.cb_startingOpenTime)).setOnClickListener(this);
        cutPhotoShowMsgCheckBox = (CheckBox) findViewById(R.id.cb_cutPhotoShowMsg);
        connectStatusBox = (CheckBox) findViewById(R.id.cb_showIntro);
        clickToRunBox = (CheckBox) findViewById(R.id.cb_autoIntro);
        showPhotoMsgCheckBox = (CheckBox) findViewById(R.id.cb_showPhotoMsg);
        showDateTimeCheckBox = (CheckBox) findViewById(R.id.cb_showDateTime);
        rotatePanel = (CheckBox) findViewById(R.id.cb_aclock);
        topRightClockCheck = (CheckBox) findViewById(R.id.cb_aclock1);
        primaryLabelCheck = (CheckBox) findViewById(R.id.cb_showPoem);
        labelCheck = (CheckBox) findViewById(R.id.cb_jiyi);
        backgroundCheck = (CheckBox) findViewById(R.id.cb_weather);
        fadeTransitionCheck = (CheckBox) findViewById(R.id.cb_weatherCity);
        aquaCheckD = (CheckBox) findViewById(R.id.cb_closeWifi);
        spinner_front = (Spinner) findViewById(R.id.sp_randPlay);
        infoTypeSpinner = (Spinner) findViewById(R.id.sp_infoType);
        // timerSpinner is the sp_suofang spinner with sfOptions, unrelated to the timer dialog.
        // Its position becomes the 3, 6, 9 or 1 code at index 32.
        timerSpinner = (Spinner) findViewById(R.id.sp_suofang);
        aquaCheckC = (CheckBox) findViewById(R.id.cb_guandeng);
        blurBox = (CheckBox) findViewById(R.id.cb_blur);
        randBackCheck = (CheckBox) findViewById(R.id.cb_randback);
        spinner_random = (Spinner) findViewById(R.id.sp_randMusic);
        clickAnimation = (CheckBox) findViewById(R.id.cb_sameframe);
        smoothTransitionCheck = (CheckBox) findViewById(R.id.cb_dgycloud);
        needPasswordBox = (CheckBox) findViewById(R.id.cb_news);
        // checkBox93 and the seven boxes after it are stored at indices 156 to 163 in this order.
        // A click on checkBox93 recolors the other seven in onClick.
        checkBox93 = (CheckBox) findViewById(R.id.cb_rand);
        checkBox95 = (CheckBox) findViewById(R.id.cb_rand1);
        checkBox97 = (CheckBox) findViewById(R.id.cb_rand2);
        checkBox99 = (CheckBox) findViewById(R.id.cb_rand3);
        checkBox101 = (CheckBox) findViewById(R.id.cb_rand4);
        autoCheck = (CheckBox) findViewById(R.id.cb_rand5);
        borderBox = (CheckBox) findViewById(R.id.cb_rand6);
        checkBox107 = (CheckBox) findViewById(R.id.cb_rand7);
        (checkBox68 = (CheckBox) findViewById(R.id.cb_aqua)).setOnClickListener(this);
        checkBox93.setOnClickListener(this);
        isNewFile = (CheckBox) findViewById(R.id.cb_playcloud);
        receiveLog = (CheckBox) findViewById(R.id.cb_playSounds);
        addDateCheckBox = (CheckBox) findViewById(R.id.cb_addDate);
        openBolanFileCheck = (CheckBox) findViewById(R.id.cb_playingPhoto);
        autoExit = (CheckBox) findViewById(R.id.cb_playyuntu);
        openRefreshCheck = (CheckBox) findViewById(R.id.cb_startMusic);
        randomizeBackgroundCheck = (CheckBox) findViewById(R.id.cb_pingbi);
        instantLoopBox = (CheckBox) findViewById(R.id.cb_poemFrame);
        // cropSpinner drives the browse rows through its selection listener, and its position is
        // index 33.
        cropSpinner = (Spinner) findViewById(R.id.photoCategory);
        animCategorySpinner = (Spinner) findViewById(R.id.animCategory);
        photoStyleSpinner = (Spinner) findViewById(R.id.sp_photoStyle);
        sheetsSpinner = (Spinner) findViewById(R.id.sp_sheets);
        sheets1Spinner = (Spinner) findViewById(R.id.sp_sheets1);
        acTypeSpinner = (Spinner) findViewById(R.id.sp_actype);
        acLocateSpinner = (Spinner) findViewById(R.id.sp_aclocate);
        acLocate1Spinner = (Spinner) findViewById(R.id.sp_aclocate1);
        bufferSpinner = (Spinner) findViewById(R.id.sp_clockColor);
        clockFontSpinner = (Spinner) findViewById(R.id.sp_clockfont);
        horizontalSpinner = (Spinner) findViewById(R.id.sp_poemColor);
        fourSpinner = (Spinner) findViewById(R.id.sp_tuwenColor);
        ttsSpeedSpinner = (Spinner) findViewById(R.id.sp_bolanDirect);
        fiveSpinner = (Spinner) findViewById(R.id.sp_bolanStyle);
        bolanTypeSpinner = (Spinner) findViewById(R.id.sp_bolanType);
        dynamicSpeedSpinner = (Spinner) findViewById(R.id.sp_dynamicSpeed);
        animSpeedSpinner = (Spinner) findViewById(R.id.sp_animSpeed);
        streamSpeedSpinner = (Spinner) findViewById(R.id.sp_streamSpeed);
        streamStyleSpinner = (Spinner) findViewById(R.id.sp_streamStyle);
        kSpinner = (Spinner) findViewById(R.id.sp_mountStyle);
        clockSpinner = (Spinner) findViewById(R.id.sp_frameStyle);
        ldzpqStyleSpinner = (Spinner) findViewById(R.id.sp_ldzpqStyle);
        colorModeSpinner = (Spinner) findViewById(R.id.sp_beijingStyle);
        infoContentSpinner = (Spinner) findViewById(R.id.sp_infoCont);
        channelSpinner = (Spinner) findViewById(R.id.sp_frameOri);
        typeSpinner = (Spinner) findViewById(R.id.sp_screenLight);
        clockStyleSpinner = (Spinner) findViewById(R.id.sp_clockStyle);
        // The cb_qsetSave box, written at index 169. The itemSpinner listener shows it only for
        // the active quick-setting entry.
        checkBox28 = (CheckBox) findViewById(R.id.cb_qsetSave);
        itemSpinner = (Spinner) findViewById(R.id.sp_qsetName);
        browseSpinner = (Spinner) findViewById(R.id.sp_customList1);
        browseItemSpinner = (Spinner) findViewById(R.id.sp_customList2);
        colorSpinner2 = (Spinner) findViewById(R.id.sp_proMode);
        // Each spinner gets its option array and the shared selection listener here.
        // restoreSettings later picks positions in these arrays, and it may give clockSpinner,
        // kSpinner and colorModeSpinner a different list.
        setupSpinner(cropSpinner, photoSourceOptions);
        setupSpinner(animCategorySpinner, effectOptions);
        setupSpinner(photoStyleSpinner, borderOptions);
        setupSpinner(sheetsSpinner, allNumsOptions);
        setupSpinner(sheets1Spinner, allNumsOptions);
        setupSpinner(acTypeSpinner, clockStyleOptions);
        setupSpinner(acLocateSpinner, clockLocationOptions);
        setupSpinner(acLocate1Spinner, clockLocationOptions);
        setupSpinner(channelSpinner, orientationOptions);
        setupSpinner(typeSpinner, brightnessOptions);
        setupSpinner(bufferSpinner, colorOptions);
        setupSpinner(clockFontSpinner, fontOptions);
        setupSpinner(horizontalSpinner, backColorOptions);
        setupSpinner(fourSpinner, backColorOptions);
        setupSpinner(ttsSpeedSpinner, directionOptions);
        setupSpinner(fiveSpinner, fontStyleOptions);
        setupSpinner(bolanTypeSpinner, bolanOptions);
        setupSpinner(dynamicSpeedSpinner, scrollSpeedOptions);
        setupSpinner(animSpeedSpinner, speedOptions);
        setupSpinner(streamStyleSpinner, streamStyleOptions);
        setupSpinner(streamSpeedSpinner, scrollSpeedOptions);
        setupSpinner(kSpinner, mountOptions);
        setupSpinner(clockSpinner, frameOptions);
        setupSpinner(itemSpinner, qsetOptions);
        setupSpinner(browseSpinner, clOptions);
        setupSpinner(browseItemSpinner, clfOptions);
        setupSpinner(colorSpinner2, simpleProOptions);
        setupSpinner(ldzpqStyleSpinner, backgroundOptions);
        setupSpinner(spinner_front, rangeOptions);
        setupSpinner(infoTypeSpinner, fixOptions);
        // clockStyleSpinner reuses bolanOptions; its position goes to index 155.
        setupSpinner(clockStyleSpinner, bolanOptions);
        setupSpinner(spinner_random, orderOptions);
        setupSpinner(timerSpinner, sfOptions);
        setupSpinner(infoContentSpinner, fileNameOptions);
        // Called with false at the end of setup, while the buttons call these with true. The
        // buttons only do so once storeDialog or categoryDialog is non-null.
        showStoreDialog(false);
        showCategoryDialog(false);
    }
    private Button timerBackButton;
    private Button confirmButton;
    private RadioButton modeRadio;
    private CheckBox optionCheck;
    private CheckBox settingCheck;
    private Dialog settingDialog;
    private String currentValue;
    private TextView titleText;
    private TextView infoText;

    private CheckBox sdcardCheck;
    private CheckBox tfCheck;
    private CheckBox usb0Check;
    private CheckBox usb1Check;
    private CheckBox custom2Check;
    private CheckBox custom3Check;
    private CheckBox custom4Check;
    private CheckBox custom5Check;
    private CheckBox custom6Check;
    private CheckBox custom7Check;
    private CheckBox custom8Check;
    private CheckBox custom9Check;

    private CheckBox timer1Check;
    private CheckBox timer2Check;
    private CheckBox timer3Check;
    private CheckBox timer4Check;
    private CheckBox timer5Check;
    private CheckBox clock1Check;
    private CheckBox clock2Check;
    private CheckBox clock3Check;
    private CheckBox clock4Check;
    private CheckBox clock5Check;
    private CheckBox switchScreen1Check;
    private CheckBox switchScreen2Check;
    private CheckBox switchScreen3Check;
    private CheckBox switchScreen4Check;
    private CheckBox switchScreen5Check;

    private Spinner timeSlot1Spinner;
    private Spinner timeSlot2Spinner;
    private Spinner timeSlot3Spinner;
    private Spinner timeSlot4Spinner;
    private Spinner timeSlot5Spinner;

    /**
     * 选择项
     */
    private String selectedItems = "02345678911";
    /**
     * selectedStorages is set to the full list of storage names or to "" by the storage dialog
     * buttons; categoryList and listName use "/n" between entries.
     */
    private String selectedStorages = "/";

    private CheckBox selection0Check;
    private CheckBox selection11Check;
    private CheckBox selection2Check;
    private CheckBox selection3Check;
    private CheckBox selection4Check;
    private CheckBox selection5Check;
    private CheckBox selection6Check;
    private CheckBox selection7Check;
    private CheckBox selection8Check;
    private CheckBox selection9Check;

    private EditText startUpHour1Edit;
    private EditText startUpHour2Edit;
    private EditText startUpHour3Edit;
    private EditText startUpHour4Edit;
    private EditText startUpHour5Edit;
    private EditText startUpMinute1Edit;
    private EditText startUpMinute2Edit;
    private EditText startUpMinute3Edit;
    private EditText startUpMinute4Edit;
    private EditText startUpMinute5Edit;
    private EditText shutDownHour1Edit;
    private EditText shutDownHour2Edit;
    private EditText shutDownHour3Edit;
    private EditText shutDownHour4Edit;
    private EditText shutDownHour5Edit;
    private EditText shutDownMinute1Edit;
    private EditText shutDownMinute2Edit;
    private EditText shutDownMinute3Edit;
    private EditText shutDownMinute4Edit;
    private EditText shutDownMinute5Edit;
    /**
     * Settings screen that binds its views from the activity layout and builds a full-screen timer
     * dialog with five schedule slots, filled from FileIntents.mimeTypes. The activity itself receives
     * focus changes of the time fields and clicks of the timer boxes.
     */

    private void bindTimerDialogViews() {
        // Does nothing until toggleTimerDialog(false) has created the dialog, which it does just
        // before calling this.
        Dialog dialog = this.timerDialog;
        if (dialog == null) {
            return;
        }

        this.timer1Check = (CheckBox) dialog.findViewById(R.id.cb_timer1);
        this.timer2Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_timer2);
        this.timer3Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_timer3);
        this.timer4Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_timer4);
        this.timer5Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_timer5);
        // A timer box click goes to onClick, which enables or disables that slot's four time
        // fields.
        this.timer1Check.setOnClickListener(this);
        this.timer2Check.setOnClickListener(this);
        this.timer3Check.setOnClickListener(this);
        this.timer4Check.setOnClickListener(this);
        this.timer5Check.setOnClickListener(this);
        this.clock1Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock1);
        this.clock2Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock2);
        this.clock3Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock3);
        this.clock4Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock4);
        this.clock5Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_clock5);
        this.switchScreen1Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen1);
        this.switchScreen2Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen2);
        this.switchScreen3Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen3);
        this.switchScreen4Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen4);
        this.switchScreen5Check = (CheckBox) this.timerDialog.findViewById(R.id.cb_switchScreen5);
        this.timeSlot1Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot1);
        this.timeSlot2Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot2);
        this.timeSlot3Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot3);
        this.timeSlot4Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot4);
        this.timeSlot5Spinner = (Spinner) this.timerDialog.findViewById(R.id.sp_timeSlot5);
        this.startingUpHour1Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour1);
        this.startingUpHour2Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour2);
        this.startingUpHour3Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour3);
        this.startingUpHour4Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour4);
        this.startingUpHour5Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpHour5);
        this.startingUpMinute1Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute1);
        this.startingUpMinute2Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute2);
        this.startingUpMinute3Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute3);
        this.startingUpMinute4Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute4);
        this.startingUpMinute5Edit = (EditText) this.timerDialog.findViewById(R.id.ed_startingUpMinute5);
        this.shutDownHour1Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour1);
        this.shutDownHour2Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour2);
        this.shutDownHour3Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour3);
        this.shutDownHour4Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour4);
        this.shutDownHour5Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownHour5);
        this.shutDownMinute1Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute1);
        this.shutDownMinute2Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute2);
        this.shutDownMinute3Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute3);
        this.shutDownMinute4Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute4);
        this.shutDownMinute5Edit = (EditText) this.timerDialog.findViewById(R.id.ed_shutDownMinute5);
        if (FileIntents.mimeTypes != null) {
            // Index 97 is already parsed here, so non-numeric text there throws before any box or
            // field is filled. The exception reaches the catch in restoreSettings.
            new StringBuilder().append("Integer.parseInt(SpinnerAct.ss[97])")
                    .append(Integer.parseInt(FileIntents.mimeTypes[97]));
            // Names containing "K" hide the five switch-screen boxes and their tv_field5 label;
            // their values are still restored and saved.
            if (AimsAdapter.selectedAimName.toUpperCase(Locale.ROOT)
                    .contains("K")) {
                this.switchScreen1Check.setVisibility(View.GONE);
                this.switchScreen2Check.setVisibility(View.GONE);
                this.switchScreen3Check.setVisibility(View.GONE);
                this.switchScreen4Check.setVisibility(View.GONE);
                this.switchScreen5Check.setVisibility(View.GONE);
                ((TextView) this.timerDialog.findViewById(R.id.tv_field5)).setVisibility(View.GONE);
            }
            // Timer boxes 1 to 5 use indices 66 to 70, the same places saveSettings writes them.
            this.timer1Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[66]));
            this.timer2Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[67]));
            this.timer3Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[68]));
            this.timer4Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[69]));
            this.timer5Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[70]));
            // Clock slot 1 is index 4, apart from slots 2 to 5 at indices 71 to 74.
            this.clock1Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[4]));
            this.clock2Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[71]));
            this.clock3Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[72]));
            this.clock4Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[73]));
            this.clock5Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[74]));
            this.switchScreen1Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[75]));
            this.switchScreen2Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[76]));
            this.switchScreen3Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[77]));
            this.switchScreen4Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[78]));
            this.switchScreen5Check.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[79]));
            // Slot 1 times sit at indices 21 to 24. Slots 2 to 5 are grouped by field: start hours
            // at 80 to 83, start minutes at 84 to 87, stop hours at 88 to 91 and stop minutes at
            // 92 to 95.
            this.startingUpHour1Edit.setText(FileIntents.mimeTypes[21]);
            this.startingUpMinute1Edit.setText(FileIntents.mimeTypes[22]);
            this.shutDownHour1Edit.setText(FileIntents.mimeTypes[23]);
            this.shutDownMinute1Edit.setText(FileIntents.mimeTypes[24]);
            this.startingUpHour2Edit.setText(FileIntents.mimeTypes[80]);
            this.startingUpHour3Edit.setText(FileIntents.mimeTypes[81]);
            this.startingUpHour4Edit.setText(FileIntents.mimeTypes[82]);
            this.startingUpHour5Edit.setText(FileIntents.mimeTypes[83]);
            this.startingUpMinute2Edit.setText(FileIntents.mimeTypes[84]);
            this.startingUpMinute3Edit.setText(FileIntents.mimeTypes[85]);
            this.startingUpMinute4Edit.setText(FileIntents.mimeTypes[86]);
            this.startingUpMinute5Edit.setText(FileIntents.mimeTypes[87]);
            this.shutDownHour2Edit.setText(FileIntents.mimeTypes[88]);
            this.shutDownHour3Edit.setText(FileIntents.mimeTypes[89]);
            this.shutDownHour4Edit.setText(FileIntents.mimeTypes[90]);
            this.shutDownHour5Edit.setText(FileIntents.mimeTypes[91]);
            this.shutDownMinute2Edit.setText(FileIntents.mimeTypes[92]);
            this.shutDownMinute3Edit.setText(FileIntents.mimeTypes[93]);
            this.shutDownMinute4Edit.setText(FileIntents.mimeTypes[94]);
            this.shutDownMinute5Edit.setText(FileIntents.mimeTypes[95]);
            // All five slots share repeatOptions, so their positions are the codes stored at
            // indices 96 to 100.
            setupSpinner(this.timeSlot1Spinner, this.repeatOptions);
            setupSpinner(this.timeSlot2Spinner, this.repeatOptions);
            setupSpinner(this.timeSlot3Spinner, this.repeatOptions);
            setupSpinner(this.timeSlot4Spinner, this.repeatOptions);
            setupSpinner(this.timeSlot5Spinner, this.repeatOptions);
            // Each stored value must parse as an integer and index repeatOptions: 0 everyday, 1
            // weekday, 2 weekend. Non-numeric text throws NumberFormatException here, after the
            // earlier fields have already been filled.
            this.timeSlot1Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[96]));
            this.timeSlot2Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[97]));
            this.timeSlot3Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[98]));
            this.timeSlot4Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[99]));
            this.timeSlot5Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[100]));
        }

        // Losing focus on any of the twenty time fields runs the range check in onFocusChange.
        this.startingUpHour1Edit.setOnFocusChangeListener(this);
        this.startingUpHour2Edit.setOnFocusChangeListener(this);
        this.startingUpHour3Edit.setOnFocusChangeListener(this);
        this.startingUpHour4Edit.setOnFocusChangeListener(this);
        this.startingUpHour5Edit.setOnFocusChangeListener(this);
        this.startingUpMinute1Edit.setOnFocusChangeListener(this);
        this.startingUpMinute2Edit.setOnFocusChangeListener(this);
        this.startingUpMinute3Edit.setOnFocusChangeListener(this);
        this.startingUpMinute4Edit.setOnFocusChangeListener(this);
        this.startingUpMinute5Edit.setOnFocusChangeListener(this);
        this.shutDownHour1Edit.setOnFocusChangeListener(this);
        this.shutDownHour2Edit.setOnFocusChangeListener(this);
        this.shutDownHour3Edit.setOnFocusChangeListener(this);
        this.shutDownHour4Edit.setOnFocusChangeListener(this);
        this.shutDownHour5Edit.setOnFocusChangeListener(this);
        this.shutDownMinute1Edit.setOnFocusChangeListener(this);
        this.shutDownMinute2Edit.setOnFocusChangeListener(this);
        this.shutDownMinute3Edit.setOnFocusChangeListener(this);
        this.shutDownMinute4Edit.setOnFocusChangeListener(this);
        this.shutDownMinute5Edit.setOnFocusChangeListener(this);
    }

    private EditText approachPauseTimeEdit;
    private EditText autoCutPhotoTimeEdit;
    private EditText introSizeEdit;
    private EditText showIntroTimeEdit;
    private EditText closeScreenMusicEdit;
    private EditText tuwenTimeEdit;
    private EditText tuwenSizeEdit;
    private EditText acSize1Edit;
    private EditText acSizeEdit;
    private EditText newsSizeEdit;
    private EditText fileNameSizeEdit;
    private EditText showMsgTimeEdit;
    private EditText serverIdEdit;
    private EditText byteSizeEdit;
    /**
     * Shows the name of the quick-setting entry selected in itemSpinner. The spinner listener
     * fills it, and saveItemValues copies it back into categories.
     */
    private EditText qsetNameEdit;
    private EditText cListNameEdit;

    /**
     * Binds the main layout's text fields. It must run after bindBaseViews and before
     * restoreSettings, which fills them. Several names differ from their ids; for example,
     * introTimeEdit is ed_showMsgTime and rowCountEdit is ed_tuwenTime, so the id shows which row
     * a field holds.
     */
    private void bindSettingViews() {
        this.pauseTimeEdit = (EditText) findViewById(R.id.ed_approachPauseTime);
        this.cutTimeEdit = (EditText) findViewById(R.id.ed_autoCutPhotoTime);
        this.closeScreenTimeEdit = (EditText) findViewById(R.id.ed_closeScreenTime);
        this.offsetEdit = (EditText) findViewById(R.id.ed_guanpingyinyue);
        this.clockSizeEdit = (EditText) findViewById(R.id.ed_clockSize);
        this.poemTimeEdit = (EditText) findViewById(R.id.ed_poemTime);
        this.poemSizeEdit = (EditText) findViewById(R.id.ed_poemSize);
        this.rowCountEdit = (EditText) findViewById(R.id.ed_tuwenTime);
        this.lineSpacingEdit = (EditText) findViewById(R.id.ed_tuwenSize);
        this.textSizeEdit = (EditText) findViewById(R.id.ed_newsSize);
        this.widthEdit = (EditText) findViewById(R.id.ed_acSize);
        this.heightEdit = (EditText) findViewById(R.id.ed_acSize1);
        this.fileNameSizeEdit = (EditText) findViewById(R.id.ed_fileNameSize);
        this.introTimeEdit = (EditText) findViewById(R.id.ed_showMsgTime);
        this.introSizeEdit = (EditText) findViewById(R.id.ed_introSize);
        this.showIntroTimeEdit = (EditText) findViewById(R.id.ed_showIntroTime);
        this.byteSizeEdit = (EditText) findViewById(R.id.ed_byteSize);
        this.ipAddressEdit = (EditText) findViewById(R.id.ed_serverid);
        this.qsetNameEdit = (EditText) findViewById(R.id.ed_qsetName);
        this.browseNameField = (EditText) findViewById(R.id.ed_cListName);
    }

    /**
     * 定时相关弹出框
     */
    private Dialog timerDialog;
    /**
     * 定时 保存
     */
    private TextView saveTextView;

    // false builds the timer dialog and binds its views; true wires its buttons and shows it
    private void toggleTimerDialog(boolean on) {
        if (!on) {
            this.timerDialog = new Dialog(this, R.style.dialog);
            this.timerDialog.setContentView(R.layout.dialog_off);
            Window window = this.timerDialog.getWindow();
            Objects.requireNonNull(window);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the dialog fills the screen.
            layoutParams.width = -1;
            layoutParams.height = -1;
            window.setAttributes(layoutParams);
            this.saveTextView = (TextView) this.timerDialog.findViewById(R.id.tv_save);
            this.timerBackButton = (Button) this.timerDialog.findViewById(R.id.bt_timerBack);
            bindTimerDialogViews();
        } else {
            // The listeners are set again on each show. Both buttons only close the dialog,
            // leaving the entered times in their fields for saveSettings.
            this.saveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrimarySetAct.this.timerDialog.cancel();
                }
            });
            this.timerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrimarySetAct.this.timerDialog.cancel();
                }
            });
            // Not cancelable, so the back key does not close it.
            this.timerDialog.setCancelable(false);
            this.timerDialog.show();
        }
    }

    /**
     * Sets each storage box by a substring test on selectedStorages, so order and separators don't
     * matter. "sdcard/usb1/" checks only sdcardCheck and usb1Check, and "" clears all twelve. The
     * boxes must already be bound by showStoreDialog(false).
     */
    private void setStorageChecks() {
        this.sdcardCheck.setChecked(this.selectedStorages.contains("sdcard"));
        this.tfCheck.setChecked(this.selectedStorages.contains("tf"));
        this.usb0Check.setChecked(this.selectedStorages.contains("usb0"));
        this.usb1Check.setChecked(this.selectedStorages.contains("usb1"));
        this.custom2Check.setChecked(this.selectedStorages.contains("custom2"));
        this.custom3Check.setChecked(this.selectedStorages.contains("custom3"));
        this.custom4Check.setChecked(this.selectedStorages.contains("custom4"));
        this.custom5Check.setChecked(this.selectedStorages.contains("custom5"));
        this.custom6Check.setChecked(this.selectedStorages.contains("custom6"));
        this.custom7Check.setChecked(this.selectedStorages.contains("custom7"));
        this.custom8Check.setChecked(this.selectedStorages.contains("custom8"));
        this.custom9Check.setChecked(this.selectedStorages.contains("custom9"));
    }

    /**
     * Each box is set by substring search, not by parsing a list. With the default "02345678911",
     * all ten boxes are checked. A value of just "11" checks only yuntuCheckBox, since none of
     * 0 and 2-9 occurs in it.
     */
    private void setWeekdayChecks() {
        new StringBuilder().append("selec=")
                .append(this.channelOrder);
        // The ten boxes are bound by showCategoryDialog(false), which must have run first.
        this.cloudCheckBox.setChecked(this.channelOrder.contains("0"));
        this.yuntuCheckBox.setChecked(this.channelOrder.contains("11"));
        this.noClassCheckBox.setChecked(this.channelOrder.contains("2"));
        this.likeCheckBox.setChecked(this.channelOrder.contains("3"));
        this.homeCheckBox.setChecked(this.channelOrder.contains("4"));
        this.humenCheckBox.setChecked(this.channelOrder.contains("5"));
        this.lvyouCheckBox.setChecked(this.channelOrder.contains("6"));
        this.fengjingCheckBox.setChecked(this.channelOrder.contains("7"));
        this.jingwuCheckBox.setChecked(this.channelOrder.contains("8"));
        this.minghuaCheckBox.setChecked(this.channelOrder.contains("9"));
    }

    /**
     * bindBaseViews builds the store and category dialogs and binds most views, then
     * bindSettingViews adds the text fields. onCreate calls restoreSettings only after both.
     */
    private void initViews() {
        bindBaseViews();
        bindSettingViews();
    }
  private CheckBox rotatePanel;
  private CheckBox openBolanFileCheck;
  private CheckBox topRightClockCheck;
  private CheckBox receiveLog;
  private CheckBox primaryLabelCheck;
  private CheckBox openRefreshCheck;
  private CheckBox labelCheck;
  private CheckBox randomizeBackgroundCheck;
  private CheckBox instantLoopBox;
  private CheckBox completeUpgrade;
  private boolean proMode;
  private CheckBox tangwei;
  private boolean switchEnabled;
  private CheckBox mmFlagCheck;
  private EditText addressEdit;
  private CheckBox beforeEffect;
  private EditText addressEdit2;
  private CheckBox threeDShow;
  private EditText brightnessInput;
  private RadioButton rbtn6;
  private Spinner loginUrl;
  private RadioButton rbtn5;
  private RadioButton rbtn8;
  private RadioButton rbtn9;
  private CheckBox timerSync;
  private EditText contactEdit;
  private RadioButton rbtn10;
  private CheckBox backgroundPlayback;
  private RadioButton volNorm;
  private int loginUrlIndex;
  private CheckBox btnCheckBox;
  private CheckBox errorLogBox;
  private CheckBox dbPreloadBox;
  private CheckBox shitDetectBox;
  private Spinner typeSpinner;
  private Button queueBtn;
  private Spinner channelSpinner;
  private CheckBox autoDownloadBox;
  private Spinner cropSpinner;
  private CheckBox connectStatusBox;
  private CheckBox clickToRunBox;
  private Spinner itemSpinner;
  private CheckBox needPasswordBox;
  private Spinner bufferSpinner;
  private CheckBox aquaRadio;
  private CheckBox preciseAnimation;
  private CheckBox smoothTransitionCheck;
  private CheckBox firstOptionCheck;
  private Spinner clockSpinner;
  private LinearLayout firstLayout;
  private TextView firstTextView;
  private CheckBox flashCheck;
  private CheckBox clickAnimation;
  private Spinner colorModeSpinner;
  private CheckBox topicCheck;
  private Spinner imageRaterSpinner;
  private TextView statusText;
  private CheckBox zhixian;
  private CheckBox secondOptionCheck;
  private Spinner fixSpinner;
  private LinearLayout secondLayout;
  private EditText twoDEdit;
  private CheckBox erqiRadio;
  private EditText wallpaperLetterEdit;
  private Spinner kSpinner;
  private Spinner yinlangRadio;
  private EditText threeDEdit;
  private Spinner timerSpinner;
  private CheckBox thirdOptionCheck;
  private LinearLayout thirdLayout;
  private Dialog dialog;
  private Spinner positionSpinner2;
  private EditText verticalPadding;
  private Spinner Mode5Spinner;
  private Spinner horizontalSpinner;
  private CheckBox fourthOptionCheck;
  private CheckBox fifthOptionCheck;
  private LinearLayout fourthLayout;
  private Spinner fourSpinner;
  private CheckBox backgroundCheck;
  private Spinner ttsSpeedSpinner;
  private CheckBox fadeTransitionCheck;
  private Spinner fiveSpinner;
  private CheckBox scanCheck;
  private Spinner six;
  private CheckBox transparentSubtitles;
  private RadioButton rbtn11;
  private CheckBox threeDRotateCheck;
  private CheckBox brightenCheck;
  private EditText inputEdit;
  private CheckBox sharpenCheck;
  private CheckBox exifCheck;
  private String originalValue;
  private Spinner threeDSoundSpinner;
  private CheckBox noClockPlaceCheck;
  private TextView secondTextView;
  private Spinner itemSpinner7;
  private CheckBox extraEffectCheck;
  private Spinner colorSpinner;
  private Spinner threeDSpeedSpinner;
  private CheckBox open_time;
  private CheckBox autoExit;
  private Spinner dockSpinner;
  private CheckBox rotateCheck;
  private CheckBox isNewFile;
  private Spinner centerSpinner;
  private String currentPath = "/";
  /**
   * "/"-separated color mode names from index 138, used for colorModeSpinner on arrays longer than
   * 137 entries.
   */
  private String colorNames = "";
  /**
   * Derived from index 34 in restoreSettings and added to the clock when saveSettings writes index
   * 34.
   */
  private long timeOffset = 0L;
  private boolean synced = false;
  /**
   * Quick-setting names joined with "/n", read from index 146, rebuilt by saveItemValues and
   * written back at index 146.
   */
  private String categoryList = "";

  // Fills the views from the received settings array; without one only the stored ID is shown.
  private void restoreSettings()
  {
    // The same preferences file the save button writes, mapping a device name to its last IP.
    SharedPreferences sharedPreferences = getSharedPreferences("Current ID in localhost.", 0);
    if (FileIntents.mimeTypes != null) {
      // One try covers the whole fill. The first exception, such as a missing index or non-numeric
      // text, stops the rest and shows the tv_false text in tv_delayHint. If that happens before
      // toggleTimerDialog below, timerDialog stays null and the save button then skips
      // saveSettings.
      try {
        new StringBuilder().append("SpinnerAct.ss").append(FileIntents.mimeTypes.length);
        // Boolean.parseBoolean gives false for null or any text other than "true" in any case, so
        // odd boolean entries uncheck a box instead of throwing.
        this.autoCutPhotoTimeCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[0]));
        this.approachPauseTimeCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[1]));
        this.closeScreenCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[2]));
        this.startingOpenTimeCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[3]));
        this.showPhotoMsgCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[5]));
        this.cutPhotoShowMsgCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[6]));
        this.showDateTimeCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[7]));
        this.aquaCheckD.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[8]));
        this.autoExit.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[11]));
        this.isNewFile.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[12]));

        // isNewFile can be changed only when index 12 is true. Otherwise it stays disabled and
        // unchecked, and saving writes false.
        if (!Boolean.parseBoolean(FileIntents.mimeTypes[12]))
          this.isNewFile.setEnabled(false);

        this.openBolanFileCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[13]));
        this.openRefreshCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[14]));
        this.randomizeBackgroundCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[17]));
        // Text entries go into the fields unchanged.
        this.cutTimeEdit.setText(FileIntents.mimeTypes[18]);
        this.pauseTimeEdit.setText(FileIntents.mimeTypes[19]);
        this.closeScreenTimeEdit.setText(FileIntents.mimeTypes[20]);
        this.fileNameSizeEdit.setText(FileIntents.mimeTypes[26]);
        this.introTimeEdit.setText(FileIntents.mimeTypes[27]);
        this.clockSizeEdit.setText(FileIntents.mimeTypes[28]);
        this.byteSizeEdit.setText(FileIntents.mimeTypes[29]);

        // Entry 35 wins. Only a null entry falls back to the IP stored for this device name, which
        // then also becomes currentId.
        if (FileIntents.mimeTypes[35] != null)
          this.ipAddressEdit.setText(FileIntents.mimeTypes[35]);
        else {
          currentId = sharedPreferences.getString(AimsAdapter.selectedAimName, "");
          this.ipAddressEdit.setText(currentId);
        }

        // Stored codes 0, 1 and 3 select positions 0 to 2, and anything else selects position 3;
        // saveSettings writes position 3 back as 5.
        if (FileIntents.mimeTypes[30].equals("0"))
          this.typeSpinner.setSelection(0);
        else if (FileIntents.mimeTypes[30].equals("1"))
          this.typeSpinner.setSelection(1);
        else if (FileIntents.mimeTypes[30].equals("3"))
          this.typeSpinner.setSelection(2);
        else {
          this.typeSpinner.setSelection(3);
        }

        try {
          // Index 31 is one-based: "2" selects position 1, and saveSettings writes the position
          // plus one.
          int j5 = Integer.parseInt(FileIntents.mimeTypes[31]) - 1;
          if ((j5 >= 0) && (j5 < this.colorOptions.length))
            this.infoContentSpinner.setSelection(j5);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // Codes 3, 6 and 9 select positions 0 to 2, and any other value selects position 3.
        // saveSettings turns position 3 into 1, so 1 comes back as the last entry.
        if (FileIntents.mimeTypes[32].equals("3"))
          this.timerSpinner.setSelection(0);
        else if (FileIntents.mimeTypes[32].equals("6"))
          this.timerSpinner.setSelection(1);
        else if (FileIntents.mimeTypes[32].equals("9"))
          this.timerSpinner.setSelection(2);
        else {
          this.timerSpinner.setSelection(3);
        }

        // Numeric entries like this are selected only when below their option array's length; a
        // larger value leaves the spinner where it was.
        if (Integer.parseInt(FileIntents.mimeTypes[33]) < this.photoSourceOptions.length)
          this.cropSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[33]));

        this.timeOffset = (System.currentTimeMillis() - Long.parseLong(FileIntents.mimeTypes[34]));

        if (Integer.parseInt(FileIntents.mimeTypes[37]) < this.effectOptions.length) {
          this.animCategorySpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[37]));
        }

        this.completeUpgrade.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[38]));
        this.offsetEdit.setText(FileIntents.mimeTypes[39]);

        this.proModelCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[41]));
        this.mmFlagCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[42]));
        this.beforeEffect.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[44]));
        this.rbtn5.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[45]));
        if (Integer.parseInt(FileIntents.mimeTypes[46]) < this.borderOptions.length) {
          this.photoStyleSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[46]));
        }
        if (Integer.parseInt(FileIntents.mimeTypes[47]) < this.allNumsOptions.length) {
          this.sheetsSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[47]));
        }
        this.allMusicCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[48]));
        this.thirdPlayerCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[49]));
        this.autoDownloadBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[50]));

        this.channelSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[51]));

        // The stored storage list is applied to the store dialog's boxes by setStorageChecks
        // further down.
        this.selectedStorages = FileIntents.mimeTypes[54];

        // A true index 56 only relabels guanpingButton with tv_kaiping; guanpingEnabled is not
        // changed.
        if (Boolean.parseBoolean(FileIntents.mimeTypes[56])) {
          this.guanpingButton.setText(getResources().getString(R.string.tv_kaiping));
        }
        if (Integer.parseInt(FileIntents.mimeTypes[57]) < this.colorOptions.length) {
          this.bufferSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[57]));
        }

        this.streamPlayCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[58]));
        this.connectStatusBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[59]));
        this.introSizeEdit.setText(FileIntents.mimeTypes[60]);

        this.aquaCheckA.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[61]));
        this.aquaCheckB.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[62]));
        this.dbPreloadBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[63]));
        this.clickToRunBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[64]));
        this.showIntroTimeEdit.setText(FileIntents.mimeTypes[65]);

        new StringBuilder().append("initViewsState: ····ss65···").append(FileIntents.mimeTypes[52]).append(FileIntents.mimeTypes[56]);

        this.timerSync.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[101]));
        this.backgroundPlayback.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[102]));
        this.receiveLog.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[103]));
        this.rbtn8.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[104]));
        this.rbtn9.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[105]));

        this.dynamicSpeedSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[106]));
        // When entry 108 exceeds entry 107, entry 107 is a position in frameOptions. Otherwise the
        // spinner is refilled with the numbers 0 up to entry 107, and that last number is
        // selected: 107 = "4" and 108 = "3" give the items "0" to "4" with "4" selected.
        if (Integer.parseInt(FileIntents.mimeTypes[108]) > Integer.parseInt(FileIntents.mimeTypes[107]))
        {
          if (Integer.parseInt(FileIntents.mimeTypes[107]) < this.frameOptions.length) {
            this.clockSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[107]));
          }
        }
        else {
          int count = Integer.parseInt(FileIntents.mimeTypes[107]) + 1;
          String[] numbers = new String[count];
          if (count > 0) {
            for (int i = 0; i < count; i++) {
              numbers[i] = (i + "");
            }
          }

          setupSpinner(this.clockSpinner, numbers);
          this.clockSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[107]));
        }

        // Index 110 is the number of color modes. Arrays of at most 137 entries build the names:
        // first tv_hei, then tv_bai, then numbers from 0, so a count of 4 yields {tv_hei, tv_bai,
        // "0", "1"}. Longer arrays use index 138 split on "/" when it is non-empty.
        int colorCount = Integer.parseInt(FileIntents.mimeTypes[110]);
        String[] colorModes = new String[colorCount];
        if (FileIntents.mimeTypes.length <= 137) {
          if (colorCount > 0) {
            for (int i = 0; i < colorCount; i++) {
              if (i == 0)
                colorModes[i] = getResources().getString(R.string.tv_hei);
              else if (i == 1)
                colorModes[i] = getResources().getString(R.string.tv_bai);
              else
                colorModes[i] = (i - 2 + "");
            }
          }
        }
        else if (!(this.colorNames = FileIntents.mimeTypes[138]).equals(""))
        {
          colorModes = this.colorNames.split("/");
        }

        setupSpinner(this.colorModeSpinner, colorModes);
        // Index 109 is selected only when it fits the list just built.
        if (Integer.parseInt(FileIntents.mimeTypes[109]) < colorModes.length) {
          this.colorModeSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[109]));
        }

        this.fileNameCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[111]));
        this.rbtn10.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[113]));
        if (Integer.parseInt(FileIntents.mimeTypes[112]) < this.speedOptions.length) {
          this.animSpeedSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[112]));
        }
        if (Integer.parseInt(FileIntents.mimeTypes[114]) < this.streamStyleOptions.length) {
          this.streamStyleSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[114]));
        }
        this.streamSpeedSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[115]));

        // rbtn6 is the fallback mode when none of the other five mode buttons came back checked.
        if ((!this.rbtn5.isChecked()) && (!this.rbtn8.isChecked()) && (!this.rbtn9.isChecked()) && (!this.rbtn10.isChecked()) && (!this.rbtn11.isChecked()))
        {
          this.rbtn6.setChecked(true);
        }
        // Same pattern as clockSpinner, for entries 117 and 118 with mountOptions. Here the
        // numeric list's selection is also range-checked.
        if (Integer.parseInt(FileIntents.mimeTypes[118]) > Integer.parseInt(FileIntents.mimeTypes[117]))
        {
          if (Integer.parseInt(FileIntents.mimeTypes[117]) < this.mountOptions.length) {
            this.kSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[117]));
          }
        }
        else {
          int count = Integer.parseInt(FileIntents.mimeTypes[117]) + 1;
          String[] numbers = new String[count];
          if (count > 0) {
            for (int i = 0; i < count; i++) {
              numbers[i] = (i + "");
            }
          }

          setupSpinner(this.kSpinner, numbers);
          if (Integer.parseInt(FileIntents.mimeTypes[117]) < count) {
            this.kSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[117]));
          }
        }

        this.autoSelectCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[120]));

        setStorageChecks();
        // Builds the timer dialog and fills its slots. From here on timerDialog is non-null, which
        // both the power button and the save path check.
        toggleTimerDialog(false);

        try
        {
          // When index 141 is "off", the line shows tv_close and the time from index 52. Otherwise
          // index 52 is parsed as yyyy-MM-dd HH:mm:ss. If it is older than 600000 ms (ten
          // minutes), the line shows tv_close, or tv_offline when index 56 is true. If it is more
          // recent, the line shows tv_online, or tv_offScreen plus the time when index 56 is true.
          String status;
          if (FileIntents.mimeTypes[141].equals("off")) {
            status = getResources().getString(R.string.tv_close) + " " + FileIntents.mimeTypes[52];
            this.statusText.setText(status);
          } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // parse with a ParsePosition returns null on bad text instead of throwing. The null
            // then fails at getTime, the catch below takes it, and curPhotoText is not filled.
            Date date = format.parse(FileIntents.mimeTypes[52], new ParsePosition(0));

            if (System.currentTimeMillis() - date.getTime() > 600000L) {
              if (!Boolean.parseBoolean(FileIntents.mimeTypes[56]))
                status = getResources().getString(R.string.tv_close) + " " + FileIntents.mimeTypes[52];
              else {
                status = getResources().getString(R.string.tv_offline) + " " + FileIntents.mimeTypes[52];
              }

              this.statusText.setText(status);
            } else {
              if (!Boolean.parseBoolean(FileIntents.mimeTypes[56]))
                this.statusText.setText(getResources().getString(R.string.tv_online));
              else {
                status = getResources().getString(R.string.tv_offScreen) + " " + FileIntents.mimeTypes[52];
                this.statusText.setText(status);
              }
            }
          }
          new StringBuilder().append("tv_curPhoto: ·······").append(FileIntents.mimeTypes[53]);
          this.curPhotoText.setText(FileIntents.mimeTypes[53]);
        }
        catch (Exception e) {
          e.printStackTrace();
        }

        // Entries from 122 on are restored only for arrays of at least 151 entries.
        if (FileIntents.mimeTypes.length >= 151)
        {
          this.backgroundCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[122]));
          this.primaryLabelCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[125]));
          this.poemTimeEdit.setText(FileIntents.mimeTypes[126]);
          this.poemSizeEdit.setText(FileIntents.mimeTypes[127]);
          if (Integer.parseInt(FileIntents.mimeTypes[128]) < this.backColorOptions.length) {
            this.horizontalSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[128]));
          }
          this.rbtn11.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[129]));
          this.labelCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[130]));
          this.rowCountEdit.setText(FileIntents.mimeTypes[131]);
          this.lineSpacingEdit.setText(FileIntents.mimeTypes[132]);
          if (Integer.parseInt(FileIntents.mimeTypes[133]) < this.backColorOptions.length) {
            this.fourSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[133]));
          }
          if (Integer.parseInt(FileIntents.mimeTypes[134]) < this.fontStyleOptions.length) {
            this.fiveSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[134]));
          }

          this.ttsSpeedSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[135]));

          if (Integer.parseInt(FileIntents.mimeTypes[136]) < this.bolanOptions.length) {
            this.bolanTypeSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[136]));
          }
          // currentName is the raw bolan state text that applyBolanState parses. bSaver controls
          // the tv_bolanVip text and the "5a" hiding in onCreate.
          this.currentName = FileIntents.mimeTypes[137];
          this.bSaver = Boolean.parseBoolean(FileIntents.mimeTypes[139]);
          this.instantLoopBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[142]));

          // Both fields start equal to index 137; bolanStateText keeps the received value even if
          // currentName is changed later.
          this.bolanStateText = this.currentName;
          // listName must be set before loadListName runs below.
          this.listName = FileIntents.mimeTypes[143];

          // qsetCount is one-based: "3" selects position 2. Values above 8 leave itemSpinner where
          // it was.
          this.qsetCount = Integer.parseInt(FileIntents.mimeTypes[144]);
          if (this.qsetCount <= 8) {
            this.itemSpinner.setSelection(this.qsetCount - 1);
          }

          // qsave is written back at index 145 unchanged. colorMode feeds onCreate's layout choice
          // and is recomputed from colorSpinner2 when saving.
          this.qsave = Boolean.parseBoolean(FileIntents.mimeTypes[145]);
          this.categoryList = FileIntents.mimeTypes[146];
          this.colorMode = Boolean.parseBoolean(FileIntents.mimeTypes[149]);

          new StringBuilder().append("proMode: ·······").append(FileIntents.mimeTypes[149]);
          // parseCategories needs categoryList and qsetCount, both set above.
          parseCategories();

          // aquaCheckC is restored only when index 119 contains "X", "5" or "6"; otherwise it keeps
          // its state.
          if ((FileIntents.mimeTypes[119].contains("X")) || (FileIntents.mimeTypes[119].contains("5")) || (FileIntents.mimeTypes[119].contains("6")))
          {
            new StringBuilder().append("initStore结束: ·······").append(FileIntents.mimeTypes[150]);
            this.aquaCheckC.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[150]));
          }

          if (FileIntents.mimeTypes.length > 151)
            this.threeDShow.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[151]));
        }

        new StringBuilder().append("initStor: ··146·····").append(FileIntents.mimeTypes[146]);
        // Arrays of 153 or more entries also restore indices 152 and 153, load the browse names
        // and build the bolan dialog.
        if (FileIntents.mimeTypes.length >= 153)
        {
          this.fadeTransitionCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[152]));
          if (FileIntents.mimeTypes.length > 153 && Integer.parseInt(FileIntents.mimeTypes[153]) < this.backgroundOptions.length) {
            this.ldzpqStyleSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[153]));
          }
          // loadListName reads listName, set from index 143 above, and positions the browse
          // spinners unless cropSpinner is at 15.
          loadListName();

          // Built here because applyBolanState needs currentName from index 137. On shorter arrays
          // bolanDialog stays null, and selectBolanButton does nothing.
          showBolanDialog(false);

          if (FileIntents.mimeTypes.length > 153)
            new StringBuilder().append("initStore结束: ·153······").append(FileIntents.mimeTypes[153]);
        }

        // Indices 154 to 164 are restored only when the array holds at least 165 entries.
        if (FileIntents.mimeTypes.length >= 165)
        {
          this.volNorm.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[154]));
          if (Integer.parseInt(FileIntents.mimeTypes[155]) < this.bolanOptions.length) {
            this.clockStyleSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[155]));
          }

          this.checkBox93.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[156]));
          this.checkBox95.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[157]));
          this.checkBox97.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[158]));
          this.checkBox99.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[159]));
          this.checkBox101.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[160]));
          this.autoCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[161]));
          this.borderBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[162]));
          this.checkBox107.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[163]));
          this.preciseAnimation.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[164]));
          new StringBuilder().append("initStore结束: ··164·····").append(FileIntents.mimeTypes[164]);
        }

        // Undoes saveSettings' spinner_front flags. A true index 9 gives position 0, a true index
        // 166 gives 2, and anything else gives 1; a true index 192 overrides to 3.
        int i;
        if (Boolean.parseBoolean(FileIntents.mimeTypes[9]))
          i = 0;
        else if ((FileIntents.mimeTypes.length > 166) && (FileIntents.mimeTypes[166].equals("true")))
          i = 2;
        else {
          i = 1;
        }
        if ((FileIntents.mimeTypes.length > 192) && (FileIntents.mimeTypes[192].equals("true"))) {
          i = 3;
        }
        if (i < this.rangeOptions.length) {
          this.spinner_front.setSelection(i);
        }
        // Index 167 is infoTypeSpinner's position; arrays of 167 entries or fewer select 0.
        if (FileIntents.mimeTypes.length > 167) {
          i = Integer.parseInt(FileIntents.mimeTypes[167]);
        }
        else i = 0;

        if (i < this.fixOptions.length) {
          this.infoTypeSpinner.setSelection(i);
        }

        if (FileIntents.mimeTypes.length >= 172) {
          this.blurBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[171]));
        }

        // Index 172 replaces channelOrder, and setWeekdayChecks applies it to the category boxes.
        if (FileIntents.mimeTypes.length >= 173) {
          this.channelOrder = FileIntents.mimeTypes[172];

          setWeekdayChecks();
        }

        if (FileIntents.mimeTypes.length >= 176) {
          this.smoothTransitionCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[173]));
          this.clickAnimation.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[174]));
          new StringBuilder().append("initStore结束174: ··").append(FileIntents.mimeTypes[174]);
        }
        // Index 175 is not read, and saveSettings writes a constant 1 there. Index 179 is handled
        // separately below.
        if (FileIntents.mimeTypes.length >= 182) {
          this.needPasswordBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[176]));
          this.textSizeEdit.setText(FileIntents.mimeTypes[177]);
          this.randBackCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[178]));
          this.checkBox68.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[180]));
          this.addDateCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[181]));
          new StringBuilder().append("initStore结束181: ··").append(FileIntents.mimeTypes[181]);
        }

        // Undoes spinner_random's flags. A true index 15 gives position 0; otherwise a true index
        // 170 gives 2 and anything else 1. A true index 193 overrides to 3.
        if (!Boolean.parseBoolean(FileIntents.mimeTypes[15])) {
          if ((FileIntents.mimeTypes.length > 170) && (Boolean.parseBoolean(FileIntents.mimeTypes[170])))
            i = 2;
          else
            i = 1;
        }
        else i = 0;

        if ((FileIntents.mimeTypes.length > 193) && (FileIntents.mimeTypes[193].equals("true"))) {
          i = 3;
        }
        if (i < this.orderOptions.length) {
          this.spinner_random.setSelection(i);
        }
        // Index 179 is used when present and in range. Otherwise index 47 is used, the same value
        // that sets sheetsSpinner.
        if ((FileIntents.mimeTypes.length >= 180) && (Integer.parseInt(FileIntents.mimeTypes[179]) < this.allNumsOptions.length))
        {
          this.sheets1Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[179]));
        }
        else if (Integer.parseInt(FileIntents.mimeTypes[47]) < this.allNumsOptions.length)
          this.sheets1Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[47]));

        // Indices 184 and 188 are the text for widthEdit and heightEdit. An index 189 outside
        // fontOptions falls back to the first font.
        if (FileIntents.mimeTypes.length >= 190)
        {
          this.rotatePanel.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[182]));

          this.acLocateSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[183]));

          this.acTypeSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[185]));
          this.widthEdit.setText(FileIntents.mimeTypes[184]);
          this.topRightClockCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[186]));
          this.acLocate1Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[187]));
          this.heightEdit.setText(FileIntents.mimeTypes[188]);
          if (Integer.parseInt(FileIntents.mimeTypes[189]) < this.fontOptions.length)
            this.clockFontSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[189]));
          else {
            this.clockFontSpinner.setSelection(0);
          }
        }
        if (FileIntents.mimeTypes.length >= 192)
        {
          this.flashCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[190]));
        }
      } catch (Exception e) {
        ((TextView) findViewById(R.id.tv_delayHint)).setText(getResources().getString(R.string.tv_false));
        e.printStackTrace();
      }
    }
    else {
      // Without an array, only the IP is restored, from the preferences entry for this device
      // name. Other views keep their layout defaults, and the timer dialog is not built.
      currentId = sharedPreferences.getString(AimsAdapter.selectedAimName, "");
      new StringBuilder().append("changeIP: ·······").append(currentId).append("=AimsAdapter.curID=").append(AimsAdapter.selectedAimName);
      this.ipAddressEdit.setText(currentId);
    }
  }
    private Dialog categoryDialog;
    /**
     * Name of the quick-setting entry in use, taken from categories by parseCategories and by
     * itemSpinner's listener.
     */
    private String selectedCategory = "";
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
            Objects.requireNonNull(window);
            WindowManager.LayoutParams layoutParams=window.getAttributes();
            layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            // Binds the ten category boxes. saveSettings reads them directly, so it depends on
            // this false call from bindBaseViews.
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
                    // Select-all restores the full code string "02345678911", which checks all ten
                    // boxes; select-none clears it.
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
                    // Save only closes the dialog; the boxes keep their state, and saveSettings
                    // builds the digit string from them.
                    categoryDialog.cancel();
                }
            });
            categoryDialog.setCancelable(false);
        }else{
            categoryDialog.show();
        }

    }

    /**
     * Splits categoryList on the two-character "/n" into categories and picks selectedCategory at
     * index qsetCount. An empty list is first replaced by a built-in list of eight names, one per
     * qsetOptions entry. A non-empty list without "/n" leaves categories untouched.
     */
    private void parseCategories() {
        try {
            new StringBuilder().append("qsetList: ·······").append(categoryList);
            if(categoryList.equals("")){
                categoryList="常用设置/n快速播放/n细品慢赏/n名画欣赏/n诗词欣赏/n英语学习/n有信息简介/n纯图无信息/n";
            }
            if(categoryList.contains("/n")){
                categories=categoryList.split("\\/n");
                // If qsetCount is outside the array, the exception is caught below: categories
                // is already replaced but selectedCategory keeps its old value.
                selectedCategory=categories[qsetCount];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private CheckBox sx;
    private CheckBox hs_check_power;
    private EditText setting88Edit;
    private EditText first_line_new;
    private CheckBox adv_reset_http;
    private CheckBox setting103Check;
    private EditText setting89Edit;
    private CheckBox use_internet;
    private CheckBox hs_ddc;
    private EditText setting90Edit;
    private CheckBox y_vertical;
    private CheckBox pic_delay;
    private EditText setting91Edit;
    private CheckBox common_qr_simple;
    private CheckBox setting181Check;
    private EditText memory_and_network_check;
    private CheckBox photo;
    private EditText setting92Edit;
    private CheckBox hs_dont_check_exit;
    private EditText setting93Edit;
    private CheckBox hs_dont_check_exit_2;
    private EditText setting94Edit;
    private EditText auto_cut_photo_time;
    private CheckBox split_video;
    private EditText setting95Edit;
    private EditText hs_cp_type_content;
    private CheckBox hs_half_caculate;
    private Spinner setting96Spinner;
    private EditText hs_editex_screen_handle;
    private Spinner setting97Spinner;
    private EditText hs_editex_fix_on;
    private Spinner setting98Spinner;
    private Spinner item_name;
    private EditText hs_editex_camera_take_photo_sensitivity;
    private RadioButton hongguang;
    private Spinner setting99Spinner;
    private CheckBox cpzz_flag;
    private EditText hs_editex_p_only_net_1_handle1;
    private RadioButton tutu2;
    private Spinner setting100Spinner;
    private EditText system_complete_brightness;
    private RadioButton black_auto;
    private CheckBox setting101Check;
    private EditText edittext_phone;
    private RadioButton shanguang;
    private CheckBox setting102Check;
    private EditText edittext_copies_count;
    private RadioButton tutu;
    private CheckBox setting111Check;
    private EditText timing_on_off;
    private CheckBox flash;
    private CheckBox auto_zoom;
    private EditText setting65Edit;
    private CheckBox rand_pic;
    private CheckBox setting62Check;
    private CheckBox background_show;
    private Spinner reference_brightness;
    private CheckBox restore_show;
    private Spinner background_position;
    private CheckBox restore_hide;
    private Spinner play_style_txt;
    private CheckBox changdu;
    private Spinner text_new_animation;
    private CheckBox font_bold;
    private CheckBox setting120Check;
    private Spinner edit_style;
    private CheckBox spinnerSaveAnimation;
    private Spinner setting57Spinner;
    private boolean startssid;
    private CheckBox auto_cut_by_quantity_check;
    private CheckBox update_automatically;
    private CheckBox setting66Check;
    private Spinner setting106Spinner;
    private CheckBox setting164Check;
    private CheckBox download_comp;
    private CheckBox setting67Check;
    private Spinner setting107Spinner;
    private CheckBox delete_project_file;
    private CheckBox hd;
    private CheckBox setting68Check;
    private Spinner setting109Spinner;
    private CheckBox auto_cut_photo_2;
    private CheckBox randPictureAnimationBox;
    private CheckBox setting69Check;
    private Spinner setting112Spinner;
    private CheckBox auto_cut_use_star;
    private EditText internet_ip;
    private CheckBox setting70Check;
    private Spinner tutu_div;
    private CheckBox hs_show_cp_first;
    private EditText internet_ssid;
    private CheckBox hs_show_cp_in_time;
    private Spinner setting115Spinner;
    private CheckBox hs_color_incline;
    private EditText internet_port;
    private CheckBox setting71Check;
    private Spinner setting117Spinner;
    private Spinner spinner_front;
    private EditText internet_pwd;
    private CheckBox setting72Check;
    private Spinner radio1Static;
    private Spinner copies_source;
    private EditText cloud_key;
    private CheckBox setting73Check;
    private CheckBox sd;
    private Spinner fix;
    private EditText img1Size;
    private CheckBox setting74Check;
    private CheckBox tf;
    private Spinner spinner_random;
    private EditText img2Size;
    private CheckBox setting75Check;
    private CheckBox usb1;
    private CheckBox hide_photo;
    private Spinner r_vertical;
    private CheckBox setting76Check;
    private CheckBox usb2;
    private CheckBox movable_physical_items;
    private Spinner callcieveSpinner;
    private CheckBox setting77Check;
    private CheckBox order0Check;
    private CheckBox setting122Check;
    private Spinner spinner_bolan_rotate;
    private CheckBox setting78Check;
    private CheckBox order11Check;
    private CheckBox bundup_direction;
    private Spinner spinner_bolan_style;
    private CheckBox setting79Check;
    private CheckBox order3Check;
    private CheckBox setting156Check;
    private Spinner spinner_bolan_mosaic;
    private EditText hs_editex_cp_size;
    private CheckBox order4Check;
    private CheckBox setting157Check;
    private RadioButton tutu2_;
    private EditText setting80Edit;
    private CheckBox order5Check;
    private CheckBox setting158Check;
    private EditText setting81Edit;
    private CheckBox order2Check;
    private Spinner tab_picture;
    private CheckBox setting159Check;
    private EditText setting82Edit;
    private CheckBox order6Check;
    private Spinner setting148Spinner;
    private CheckBox setting160Check;
    private EditText setting83Edit;
    private CheckBox order7Check;
    private Spinner color2;
    private CheckBox setting161Check;
    private String difficultWord;
    private EditText hs_editex_poweredge1955;
    private CheckBox order8Check;
    private Spinner edit2;
    private CheckBox setting162Check;
    private EditText setting84Edit;
    private CheckBox order9Check;
    private Spinner concurrency;
    private CheckBox setting163Check;
    private EditText setting85Edit;
    private Spinner browse_style;
    private Spinner spinner_bolan_format;
    private CheckBox show_qr;
    private EditText setting86Edit;
    private Spinner img1Resize;
    private CheckBox network_search;
    private CheckBox temperature_humidity;
    private EditText setting87Edit;
    private Spinner img1Local;
    private CheckBox aouaBox;
    private CheckBox three_d;
    private EditText hs_editex_sort_by;
    private Spinner img2Js;
    private long minus = 0L;
    private String aimName1 = "";
    private boolean isMany = false;
    private String videoNumber = "";

    /**
     * Builds the full settings text from the widget state and FileIntents.mimeTypes, then
     * sends it. How many lines are written depends on the length of that array.
     */
    protected void saveSettings() {

        // timerSpinner positions 0 to 2 become 3, 6 and 9, and any other position becomes 1.
        // restoreSettings maps these back, sending any unlisted code to position 3.
        int cloudCopyNumber;
        switch (timerSpinner.getSelectedItemPosition()) {
            case 0:
                cloudCopyNumber = 3;
                break;
            case 1:
                cloudCopyNumber = 6;
                break;
            case 2:
                cloudCopyNumber = 9;
                break;
            default:
                cloudCopyNumber = 1;
        }
        // Checked locations are joined in a fixed order, each ending in "/". With sdcardCheck and usb1Check
        // checked, the result is "sdcard/usb1/cloud/yuntu/".
        StringBuilder availablePath = new StringBuilder();
        if (sdcardCheck.isChecked()) {
            availablePath.append("sdcard/");
        }
        if (tfCheck.isChecked()) {
            availablePath.append("tf/");
        }
        if (usb0Check.isChecked()) {
            availablePath.append("usb0/");
        }
        if (usb1Check.isChecked()) {
            availablePath.append("usb1/");
        }
        // cloud/yuntu/ is appended without a box, between the USB entries and the custom ones.
        availablePath.append("cloud/yuntu/");
        if (custom2Check.isChecked()) {
            availablePath.append("custom2/");
        }
        if (custom3Check.isChecked()) {
            availablePath.append("custom3/");
        }
        if (custom4Check.isChecked()) {
            availablePath.append("custom4/");
        }
        if (custom5Check.isChecked()) {
            availablePath.append("custom5/");
        }
        if (custom6Check.isChecked()) {
            availablePath.append("custom6/");
        }
        if (custom7Check.isChecked()) {
            availablePath.append("custom7/");
        }
        if (custom8Check.isChecked()) {
            availablePath.append("custom8/");
        }
        if (custom9Check.isChecked()) {
            availablePath.append("custom9/");
        }
        if (availablePath.toString().equals("")) {
            availablePath.append("sdcard/tf/usb0/usb1/cloud/yuntu/custom2/custom3/custom4/custom5/custom6/custom7/custom8/custom9/");
        }

        // Collects the digits of the checked category boxes in a fixed order, with yuntu last as
        // "11"; none checked falls back to all codes. With cloudCheckBox and yuntuCheckBox checked
        // the text is "011", which setWeekdayChecks reads back as exactly those two boxes. It is
        // written at index 172.
        StringBuilder playOrder = new StringBuilder();
        if (cloudCheckBox.isChecked()) {
            playOrder.append("0");
        }
        if (noClassCheckBox.isChecked()) {
            playOrder.append("2");
        }
        if (likeCheckBox.isChecked()) {
            playOrder.append("3");
        }
        if (homeCheckBox.isChecked()) {
            playOrder.append("4");
        }
        if (humenCheckBox.isChecked()) {
            playOrder.append("5");
        }
        if (lvyouCheckBox.isChecked()) {
            playOrder.append("6");
        }
        if (fengjingCheckBox.isChecked()) {
            playOrder.append("7");
        }
        if (jingwuCheckBox.isChecked()) {
            playOrder.append("8");
        }
        if (minghuaCheckBox.isChecked()) {
            playOrder.append("9");
        }
        if (yuntuCheckBox.isChecked()) {
            playOrder.append("11");
        }
        if (playOrder.toString().equals("")) {
            playOrder.append("02345678911");
        }

        // typeSpinner position 2 becomes code 3 and the last position code 5, the values
        // restoreSettings expects at index 30.
        int brightness;
        switch (typeSpinner.getSelectedItemPosition()) {
            case 0:
                brightness = 0;
                break;
            case 1:
                brightness = 1;
                break;
            case 2:
                brightness = 3;
                break;
            default:
                brightness = 5;
                break;
        }
        // The mode flags start from the radio buttons; a checked rbtn10 (red) can switch on one
        // more below.
        boolean black, multiple_mode, mode333, red, single_mode, match;
        black = rbtn8.isChecked();
        multiple_mode = rbtn9.isChecked();
        mode333 = rbtn11.isChecked();
        red = rbtn10.isChecked();
        single_mode = rbtn5.isChecked();
        match = volNorm.isChecked();

        // When rbtn10 is checked, the streamStyleSpinner choice can turn on one more mode: 0 or 1 sets
        // black, 3 sets single_mode, and 2 or 9 adds nothing. Any other position, including -1 for
        // no selection, sets multiple_mode. Flags are only ever switched on here, never off.
        if (red) {
            switch (streamStyleSpinner.getSelectedItemPosition()) {
                case 0:
                case 1:
                    black = true;
                    break;
                case 2:
                case 9:
                    break;
                case 3:
                    single_mode = true;
                    break;
                default:
                    multiple_mode = true;
            }
        }

        // When mimeTypes is null, nothing is saved or sent.
        if (FileIntents.mimeTypes == null) {
            return;
        }

        // cropSpinner's position, written at index 33. Position 12 also sets autoCutByTime below.
        int currentTextPlayMode = cropSpinner.getSelectedItemPosition();

        // Value for index 168: the browse name field when it holds a real name, otherwise the
        // received entry 168 unchanged. The field counts as empty when it shows the tv_nobrowse
        // placeholder that cropSpinner's listener puts there.
        String difficultWordsField;
        if (FileIntents.mimeTypes.length > 168) {
            difficultWordsField = browseNameField.getText().toString();
            if (difficultWordsField.equals("") || difficultWordsField.equals(MainActivity.instance.getResources().getString(R.string.tv_nobrowse))) {
                difficultWordsField = FileIntents.mimeTypes[168];
            }
        } else {
            difficultWordsField = "";
        }

        int currentTextSmoothMode;
        boolean autoCutByTime;
        // saveItemValues and saveListName must run before the text is built, because they rewrite
        // categoryList and listName, which go to indices 146 and 143. A browseSpinner position p
        // above 0 is written as p + 1 at index 147: position 2 gives 3, which loadListName turns
        // back into position 2.
        if (FileIntents.mimeTypes.length >= 149) {
            saveItemValues();
            saveListName();
            currentTextSmoothMode = browseSpinner.getSelectedItemPosition();
            if (currentTextSmoothMode > 0) {
                currentTextSmoothMode = currentTextSmoothMode + 1;
            }
            // This is true only when cropSpinner is at position 12.
            autoCutByTime = currentTextPlayMode == 12;
        } else {
            autoCutByTime = false;
            currentTextSmoothMode = 0;
        }

        // These two positions are written at indices 46 and 153.
        int editSceneMode = photoStyleSpinner.getSelectedItemPosition();
        int editLightMode = ldzpqStyleSpinner.getSelectedItemPosition();
        // Older settings layouts lack one entry in these lists
        if (FileIntents.mimeTypes.length < 167) {
            // Example: on a 160-entry array, photoStyleSpinner position 3 is written as 2, while
            // positions 0 and 1 are written unchanged.
            if (editSceneMode > 1) {
                editSceneMode--;
            }
            if (editLightMode > 1) {
                editLightMode--;
            }
        }

        boolean horizontal;
        boolean vertical;
        boolean no_adjust;
        // spinner_front's position becomes three one-hot flags: position 0 sets vertical (index
        // 9), 2 sets horizontal (166) and 3 sets no_adjust (192). Position 1 sets none of them.
        if (spinner_front.getSelectedItemPosition() == 3) {
            no_adjust = true;
            horizontal = false;
            vertical = false;
        } else if (spinner_front.getSelectedItemPosition() == 2) {
            no_adjust = false;
            horizontal = true;
            vertical = false;
        } else if (spinner_front.getSelectedItemPosition() == 0) {
            vertical = true;
            horizontal = false;
            no_adjust = false;
        } else {
            vertical = false;
            no_adjust = false;
            horizontal = false;
        }

        boolean few;
        boolean many;
        boolean whole;
        // spinner_random works the same way: position 0 sets few (index 15), 2 sets many (170) and
        // 3 sets whole (193).
        if (spinner_random.getSelectedItemPosition() == 3) {
            whole = true;
            few = false;
            many = false;
        } else if (spinner_random.getSelectedItemPosition() == 2) {
            whole = false;
            few = false;
            many = true;
        } else if (spinner_random.getSelectedItemPosition() == 0) {
            many = false;
            few = true;
            whole = false;
        } else {
            many = false;
            few = false;
            whole = false;
        }

        // This overwrites the field on every save, so the value written at index 149 always
        // reflects the current colorSpinner2 selection.
        if (colorSpinner2.getSelectedItemPosition() == 1) {
            colorMode = true;
        } else {
            colorMode = false;
        }

        // One value per line; longer settings layouts take additional lines
        String response = "";
        try {
            response = String.valueOf(autoCutPhotoTimeCheckBox.isChecked()) + "\n" + approachPauseTimeCheckBox.isChecked() + "\n"
                    + closeScreenCheck.isChecked() + "\n" + startingOpenTimeCheckBox.isChecked() + "\n" + clock1Check.isChecked()
                    + "\n" + showPhotoMsgCheckBox.isChecked() + "\n" + cutPhotoShowMsgCheckBox.isChecked() + "\n" + showDateTimeCheckBox.isChecked()
                    + "\n" + aquaCheckD.isChecked() + "\n" + vertical + "\n" + "true" + "\n"
                    + autoExit.isChecked() + "\n" + isNewFile.isChecked() + "\n" + openBolanFileCheck.isChecked() + "\n"
                    + openRefreshCheck.isChecked() + "\n" + few + "\n" + "set" + "\n" + randomizeBackgroundCheck.isChecked() + "\n"
                    + cutTimeEdit.getText() + "\n" + pauseTimeEdit.getText() + "\n" + closeScreenTimeEdit.getText()
                    + "\n" + startingUpHour1Edit.getText() + "\n" + startingUpMinute1Edit.getText() + "\n"
                    + shutDownHour1Edit.getText() + "\n" + shutDownMinute1Edit.getText() + "\n" + "00" + "\n"
                    + fileNameSizeEdit.getText() + "\n" + introTimeEdit.getText() + "\n"
                    + clockSizeEdit.getText() + "\n" + byteSizeEdit.getText() + "\n" + brightness
                    + "\n" + (infoContentSpinner.getSelectedItemPosition() + 1) + "\n" + cloudCopyNumber + "\n"
                    + currentTextPlayMode + "\n" + (System.currentTimeMillis() + timeOffset) + "\n" + ipAddressEdit.getText() + "\n"
                    + FileIntents.mimeTypes[36] + "\n" + animCategorySpinner.getSelectedItemPosition() + "\n" + completeUpgrade.isChecked()
                    + "\n" + offsetEdit.getText() + "\n" + FileIntents.mimeTypes[40] + "\n" + proModelCheckBox.isChecked()
                    + "\n" + mmFlagCheck.isChecked() + "\n" + FileIntents.mimeTypes[43] + "\n" + beforeEffect.isChecked()
                    + "\n" + single_mode + "\n" + editSceneMode + "\n" + sheetsSpinner.getSelectedItemPosition() + "\n"
                    + allMusicCheckBox.isChecked() + "\n" + thirdPlayerCheckBox.isChecked() + "\n" + autoDownloadBox.isChecked() + "\n"
                    + channelSpinner.getSelectedItemPosition() + "\n" + FileIntents.mimeTypes[52] + "\n"
                    + FileIntents.mimeTypes[53] + "\n" + availablePath + "\n" + FileIntents.mimeTypes[55] + "\n"
                    + FileIntents.mimeTypes[56] + "\n" + bufferSpinner.getSelectedItemPosition() + "\n"
                    + streamPlayCheckBox.isChecked() + "\n" + connectStatusBox.isChecked() + "\n" + introSizeEdit.getText() + "\n" + aquaCheckA.isChecked()
                    + "\n" + aquaCheckB.isChecked() + "\n" + dbPreloadBox.isChecked() + "\n" + clickToRunBox.isChecked() + "\n"
                    + showIntroTimeEdit.getText() + "\n" + timer1Check.isChecked() + "\n" + timer2Check.isChecked() + "\n"
                    + timer3Check.isChecked() + "\n" + timer4Check.isChecked() + "\n" + timer5Check.isChecked() + "\n"
                    + clock2Check.isChecked() + "\n" + clock3Check.isChecked() + "\n" + clock4Check.isChecked() + "\n"
                    + clock5Check.isChecked() + "\n" + switchScreen1Check.isChecked() + "\n" + switchScreen2Check.isChecked() + "\n"
                    + switchScreen3Check.isChecked() + "\n" + switchScreen4Check.isChecked() + "\n" + switchScreen5Check.isChecked() + "\n"
                    + startingUpHour2Edit.getText() + "\n" + startingUpHour3Edit.getText() + "\n" + startingUpHour4Edit.getText() + "\n"
                    + startingUpHour5Edit.getText() + "\n" + startingUpMinute2Edit.getText() + "\n" + startingUpMinute3Edit.getText() + "\n"
                    + startingUpMinute4Edit.getText() + "\n" + startingUpMinute5Edit.getText() + "\n" + shutDownHour2Edit.getText() + "\n"
                    + shutDownHour3Edit.getText() + "\n" + shutDownHour4Edit.getText() + "\n" + shutDownHour5Edit.getText() + "\n"
                    + shutDownMinute2Edit.getText() + "\n" + shutDownMinute3Edit.getText() + "\n" + shutDownMinute4Edit.getText() + "\n"
                    + shutDownMinute5Edit.getText() + "\n" + timeSlot1Spinner.getSelectedItemPosition() + "\n"
                    + timeSlot2Spinner.getSelectedItemPosition() + "\n" + timeSlot3Spinner.getSelectedItemPosition() + "\n"
                    + timeSlot4Spinner.getSelectedItemPosition() + "\n" + timeSlot5Spinner.getSelectedItemPosition() + "\n"
                    + timerSync.isChecked() + "\n" + backgroundPlayback.isChecked() + "\n" + receiveLog.isChecked()
                    + "\n" + black + "\n" + multiple_mode + "\n"
                    + dynamicSpeedSpinner.getSelectedItemPosition() + "\n" + clockSpinner.getSelectedItemPosition() + "\n"
                    + FileIntents.mimeTypes[108] + "\n" + colorModeSpinner.getSelectedItemPosition() + "\n"
                    + FileIntents.mimeTypes[110] + "\n" + fileNameCheckBox.isChecked() + "\n"
                    + animSpeedSpinner.getSelectedItemPosition() + "\n" + red + "\n"
                    + streamStyleSpinner.getSelectedItemPosition() + "\n" + streamSpeedSpinner.getSelectedItemPosition()
                    + "\n" + FileIntents.mimeTypes[116] + "\n" + kSpinner.getSelectedItemPosition() + "\n"
                    + FileIntents.mimeTypes[118] + "\n" + FileIntents.mimeTypes[119] + "\n"
                    + autoSelectCheckBox.isChecked() + "\n";
            // This block starts at index 121 and ends with autoCutByTime at index 165. It is
            // written only when the array has at least 149 entries, the same bound that gates
            // saveItemValues above.
            if (FileIntents.mimeTypes.length >= 149) {
                response = response +
                        FileIntents.mimeTypes[121] + "\n"
                        + backgroundCheck.isChecked() + "\n"
                        + FileIntents.mimeTypes[123] + "\n"
                        + FileIntents.mimeTypes[124] + "\n"
                        + primaryLabelCheck.isChecked() + "\n"
                        + poemTimeEdit.getText() + "\n"
                        + poemSizeEdit.getText() + "\n"
                        + horizontalSpinner.getSelectedItemPosition() + "\n"
                        + mode333 + "\n"
                        + labelCheck.isChecked() + "\n"
                        + rowCountEdit.getText() + "\n"
                        + lineSpacingEdit.getText() + "\n"
                        + fourSpinner.getSelectedItemPosition() + "\n"
                        + fiveSpinner.getSelectedItemPosition() + "\n"
                        + ttsSpeedSpinner.getSelectedItemPosition() + "\n"
                        + bolanTypeSpinner.getSelectedItemPosition() + "\n"
                        + bolanStateText + "\n"
                        + FileIntents.mimeTypes[138] + "\n"
                        + FileIntents.mimeTypes[139] + "\n"
                        + guanpingEnabled + "\n"
                        + softOffEnabled + "\n"
                        + instantLoopBox.isChecked() + "\n"
                        + listName + "\n"
                        + (itemSpinner.getSelectedItemPosition() + 1) + "\n"
                        + qsave + "\n"
                        + categoryList + "\n"
                        + currentTextSmoothMode + "\n"
                        + browseItemSpinner.getSelectedItemPosition() + "\n"
                        + colorMode + "\n"
                        + aquaCheckC.isChecked() + "\n"
                        + threeDShow.isChecked() + "\n" + fadeTransitionCheck.isChecked() + "\n"
                        + editLightMode + "\n"
                        + match + "\n"
                        + clockStyleSpinner.getSelectedItemPosition() + "\n"
                        + checkBox93.isChecked() + "\n"
                        + checkBox95.isChecked() + "\n"
                        + checkBox97.isChecked() + "\n"
                        + checkBox99.isChecked() + "\n"
                        + checkBox101.isChecked() + "\n"
                        + autoCheck.isChecked() + "\n"
                        + borderBox.isChecked() + "\n"
                        + checkBox107.isChecked() + "\n"
                        + preciseAnimation.isChecked() + "\n"
                        + autoCutByTime + "\n";
            }
            // Each further block is added only when the received array is at least as long as its
            // bound. This one writes indices 166 to 171, with the browse name at 168 and
            // checkBox28 at 169.
            if (FileIntents.mimeTypes.length >= 172) {
                response = response + horizontal + "\n" + infoTypeSpinner.getSelectedItemPosition() + "\n"
                        + difficultWordsField + "\n" + checkBox28.isChecked() + "\n"
                        + many + "\n" + blurBox.isChecked() + "\n";
            }

            // Indices 172 to 174. playOrder is the category digit string built from the dialog
            // boxes.
            if (FileIntents.mimeTypes.length >= 175) {
                response = response + playOrder.toString() + "\n" + smoothTransitionCheck.isChecked() + "\n" + clickAnimation.isChecked() + "\n";
            }

            // Indices 175 to 181, with a constant 1 at 175 and sheets1Spinner's position at 179.
            if (FileIntents.mimeTypes.length >= 182) {
                response = response + 1 + "\n" + needPasswordBox.isChecked() + "\n" + textSizeEdit.getText()
                        + "\n" + randBackCheck.isChecked() + "\n" + sheets1Spinner.getSelectedItemPosition() + "\n"
                        + checkBox68.isChecked() + "\n" + addDateCheckBox.isChecked() + "\n";
            }

            // Indices 182 to 189, holding the clock position, size and font settings that
            // restoreSettings reads for arrays of 190 entries.
            if (FileIntents.mimeTypes.length >= 190) {
                response = response + rotatePanel.isChecked() + "\n" + acLocateSpinner.getSelectedItemPosition() + "\n" + widthEdit.getText()
                        + "\n" + acTypeSpinner.getSelectedItemPosition() + "\n" + topRightClockCheck.isChecked() + "\n"
                        + acLocate1Spinner.getSelectedItemPosition() + "\n" + heightEdit.getText() + "\n" + clockFontSpinner.getSelectedItemPosition()
                        + "\n";
            }
            if (FileIntents.mimeTypes.length >= 192) {
                response = response + flashCheck.isChecked() + "\n"
                        + FileIntents.mimeTypes[191] + "\n";
            }
            // Indices 192 and 193, the last two one-hot flags from spinner_front and
            // spinner_random.
            if (FileIntents.mimeTypes.length >= 193) {
                response = response + no_adjust + "\n" + whole + "\n";
            }
            String[] t = response.split("\n");
            // Fill the remaining lines with the current values
            if (t.length < FileIntents.mimeTypes.length) {
                for (int i = t.length; i < FileIntents.mimeTypes.length; i++) {
                    response = response + FileIntents.mimeTypes[i] + "\n";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A text that could not be built whole is not sent over the stored settings.
            uploadHandler.sendEmptyMessage(2);
            return;
        }

        // Android's default charset is UTF-8, so the Chinese quick-setting names in categoryList
        // are encoded as UTF-8.
        byte[] responseBytes = response.getBytes();

        // Send straight to the connected device, otherwise upload through OSS
        if (NetTool.serverHost != null && NetworkUtils.isWifiConnected(this)
                && AimsAdapter.selectedAimName.equalsIgnoreCase(FileIntents.defaultValue)) {
            // Direct path. uploadHandler gets no message, so no toast appears, and the save
            // button's worker finishes the activity.
            NetTool.sendBytesData(NetTool.serverHost, responseBytes);
            PhotoFrameAct.settingsChanged = true;
        } else {
            // The object key is MainActivity.userDirectory, then the upper-cased device name, then
            // "/setting.txt"; a device "abc" gets a key ending in "ABC/setting.txt".
            PutObjectRequest put = new PutObjectRequest("evnetec04", MainActivity.userDirectory + AimsAdapter.selectedAimName.toUpperCase() + "/setting.txt",
                    responseBytes);
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType("txt");
            // Content-MD5 is the Base64 MD5 of the payload, so the service can check the received
            // body against it.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(responseBytes));
            put.setMetadata(metadata);

            try {
                // putObject runs synchronously on this worker thread. A failed attempt is retried
                // once with the same request before message 2 reports the failure.
                ApplicationContext.ossClient.putObject(put);
                uploadHandler.sendEmptyMessage(1);
            } catch (Exception e1) {
                try {
                    ApplicationContext.ossClient.putObject(put);
                    uploadHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadHandler.sendEmptyMessage(2);
                }
            }
        }
    }
	/**
	 * Serves two uses: the name of the list chosen in browseSpinner, and, with cropSpinner at 15,
	 * the text saved at index 168.
	 */
	private EditText browseNameField;
	private CheckBox spareCheck;
	private CheckBox shufflingCheck;
	private LinearLayout browsePanel3;
	private CheckBox showIconsCheck;
	private LinearLayout cardLayoutA;
	/**
	 * Read from index 149 and forced false in onCreate for "K" and "5a" devices. saveSettings
	 * recomputes it from colorSpinner2.
	 */
	private boolean colorMode;
	private LinearLayout cardLayoutB;
	/**
	 * From index 139. When true, it hides the tv_bolanVip text and keeps the extra rows visible on
	 * "5a" devices.
	 */
	private boolean bSaver;
	private EditText cityEdit;
	private EditText countryEdit;
	private CheckBox threeDCheck;
	/**
	 * One-based number of the active quick-setting entry, from index 144. Position qsetCount - 1
	 * of itemSpinner is the one whose settings rows are shown.
	 */
	private int qsetCount;
	private CheckBox blackoutCheck;
	private CheckBox aquaCheckA;
	/**
	 * colorSpinner2's position as set in onCreate. Selecting any other position hides
	 * linearLayout6.
	 */
	private int colorSelection;
	private CheckBox aquaCheckB;
	private LinearLayout colorLayout;
	private CheckBox cropCheck;
	private CheckBox blurBox;
	private CheckBox imgClearCheck;
	private Spinner imgRotateSpinner;
	private CheckBox randBackCheck;
	private CheckBox closeScreenCheck;
	private CheckBox aquaCheckC;
	private Dialog connectDialog;
	private CheckBox timeCheck;
	private CheckBox clearCheck;
	private LinearLayout blurLayout;
	private Spinner imgSwitchTimeSpinner;
	private Spinner browseSpinner;
	private CheckBox borderCheck;
	private Spinner browseItemSpinner;
	private Spinner colorSpinner2;
	private CheckBox autoCheck;
	private CheckBox borderBox;
	private TextView browseLabel;
	private CheckBox aquaCheckD;
	/**
	 * From index 145 and written back unchanged. When true, noSaveText stays hidden for the active
	 * entry.
	 */
	private boolean qsave = false;

	/**
	 * 设置Spinner样式及相关属性
	 *
	 * @param spinner （设置下拉选框）Spinner引用
	 * @param message Spinner的String资源值
	 */
	public void setupSpinner(final Spinner spinner, final String[] message) {
		// Positions in message are the values stored for most settings, so reordering an option
		// array changes what is saved.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, message) {
			@Override
			public View getDropDownView(int position, View convertView,
										ViewGroup parent) {
				// A fresh row is inflated on every call instead of reusing convertView, and the
				// currently selected row gets a sky blue background. appContext must be set, which
				// onCreate does before initViews.
				LayoutInflater inflater = LayoutInflater.from(appContext);
				View view = inflater.inflate(R.layout.spinner_item_layout,
						parent, false);
				TextView textView = (TextView) view.findViewById(R.id.spinner_item_label);
				textView.setText(message[position]);
				if (spinner.getSelectedItemPosition() == position) {
					view.setBackgroundColor(getResources().getColor(R.color.skyblue));
				}
				return view;
			}
		};
		adapter.setDropDownViewResource(R.layout.spinner_item_layout);
		spinner.setAdapter(adapter);
		// One listener per spinner. It tells the four spinners that need extra work apart by
		// comparing the spinner with their fields.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// 设置视图属性
				TextView textView = view != null ? (TextView) view : new TextView(appContext);
				textView.setTextSize(16);
				textView.setGravity(Gravity.CENTER);

				// Below 149 entries, only the styling above applies.
				if (FileIntents.mimeTypes == null
						|| FileIntents.mimeTypes.length < 149) {
					return;
				}

				// Only with a non-empty "/n" list does itemSpinner load the entry name and switch
				// the rows.
				if (spinner == itemSpinner && !categoryList.equals("")
						&& categoryList.contains("/n")) {
					// categories为null证明还未进行切割
					if (categories == null) {
						parseCategories();
					}
					if (categories == null) {
						return;
					}
					selectedCategory = categories[position];
					// With qsetCount 3, only position 2 shows linearLayout6 and checkBox28, and
					// there noSaveText appears as well when qsave is false.
					if (qsave || position != qsetCount - 1) {
						noSaveText.setVisibility(View.GONE);
					} else {
						noSaveText.setVisibility(View.VISIBLE);
					}

					// The name shown here is what saveItemValues writes back on save.
					qsetNameEdit.setText(selectedCategory);

					qsetNameEdit.setText(selectedCategory);

					if (position != qsetCount - 1) {
						linearLayout6.setVisibility(View.INVISIBLE);
						checkBox28.setVisibility(View.INVISIBLE);
					} else {
						linearLayout6.setVisibility(View.VISIBLE);
						checkBox28.setVisibility(View.VISIBLE);
					}
				} else if (spinner == cropSpinner) {
					// Makes sure clistNames is loaded before the positions below use it.
					if (listName.equals("")) {
						listName = MainActivity.instance.getResources().getString(R.string.listName);
						loadListName();
					} else {
						if (clistNames == null) {
							loadListName();
						}
					}
					// Position 15 shows the browse-name field with entry 168, or the tv_nobrowse
					// placeholder when that entry is empty or "0".
					if (position == 15) {
						browsePanel3.setVisibility(View.GONE);
						browseLayout.setVisibility(View.VISIBLE);
						browseLabel.setText(MainActivity.instance.getResources().getString(R.string.tv_browse));
						String browseName = FileIntents.mimeTypes.length > 168 ?
								FileIntents.mimeTypes[168] : "";
						if (browseName.equals("")
								|| browseName.equals("0"))
							browseName = MainActivity.instance.getResources().getString(R.string.tv_nobrowse);
						browseNameField.setText(browseName);
					} else if (position == 11) {
						browsePanel3.setVisibility(View.VISIBLE);
						browseLayout.setVisibility(View.VISIBLE);
						if (FileIntents.mimeTypes.length > 168
								&& Integer.parseInt(FileIntents.mimeTypes[147]) > 0) {
							browseSpinner.setSelection(
									Integer.parseInt(FileIntents.mimeTypes[147]) - 1);
						}
					} else {
						// Other positions hide both rows and reset browseSpinner to 0, so the next
						// save writes 0 at index 147.
						browsePanel3.setVisibility(View.GONE);
						browseLayout.setVisibility(View.GONE);
						browseSpinner.setSelection(0);
					}
				} else if (spinner == browseSpinner) {
					// Position p above 0 shows clistNames[p - 1] for editing and reselects
					// browseItemSpinner from entry 148. Position 0 hides the rows.
					if (FileIntents.mimeTypes.length > 168 && position > 0) {
						browseLayout.setVisibility(View.VISIBLE);
						browseItemSpinner.setVisibility(View.VISIBLE);
						browseItemSpinner
								.setSelection(Integer.parseInt(FileIntents.mimeTypes[148]));
						browseNameField.setText(clistNames[position - 1]);
						browseLabel.setText(MainActivity.instance.getResources()
								.getString(R.string.tv_clist));
					} else {
						browseLayout.setVisibility(View.GONE);
						browseItemSpinner.setVisibility(View.GONE);
					}
				} else if (spinner == colorSpinner2) {
					// Choosing the position set in onCreate shows linearLayout6 and updates
					// colorMode. Any other position hides linearLayout6, and INVISIBLE keeps its
					// space in the layout.
					if (position != colorSelection) {
						linearLayout6.setVisibility(View.INVISIBLE);
					} else {
						linearLayout6.setVisibility(View.VISIBLE);
						colorMode = position != 0;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Enables the given fields exactly when cb is checked, so a timer slot's times can be edited
	 * only while its box is ticked. onCreate applies this once after the restore, and onClick on
	 * each timer box click.
	 */
	public void setEditsEnabled(CheckBox cb, EditText... edits) {
		boolean b = cb.isChecked();
		for (EditText editText : edits) {
			editText.setEnabled(b);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// appContext must be set before initViews, because the spinners' dropdown rows and
		// selection listener use it.
		appContext = this;
		// On Wi-Fi, with a device selected but no host connected, a connection is started through
		// ImageBucketFragment before the views are built.
		if (NetworkUtils.isWifiConnected(MainActivity.instance)
				&& !"".equals(AimsAdapter.selectedAimName) && NetTool.serverHost == null) {
			ImageBucketFragment.connectToDevice(MainActivity.instance);
		}
		// Views come first, then restoreSettings fills them and builds the timer and bolan
		// dialogs, and then the device-specific hiding below overrides visibility.
		initViews();
		restoreSettings();

		// Power is enabled only while startingOpenTimeCheckBox is checked, and onClick keeps this
		// in sync.
		powerButton.setEnabled(startingOpenTimeCheckBox.isChecked());

		// Names containing "S" are checked first, so a name with both "S" and "K" takes this
		// branch.
		if (AimsAdapter.selectedAimName.toUpperCase(Locale.ROOT).contains("S")) {
			a4Layout.setVisibility(View.GONE);
			blurLayout.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_b3)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_b4)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.a2)).setVisibility(View.GONE);
			checkBox68.setText(getResources().getString(R.string.cb_aqua1));
			aquaCheckA.setVisibility(View.GONE);
			aquaCheckB.setVisibility(View.GONE);
			aquaCheckD.setVisibility(View.GONE);
			aquaCheckC.setVisibility(View.GONE);
			((TextView) findViewById(R.id.cb_b5)).setText(
					getResources().getString(R.string.tv_beijingStyle1));
			blurBox.setText(getResources().getString(R.string.cb_blur1));
			randBackCheck.setText(getResources().getString(R.string.cb_randback1));
		} else if (AimsAdapter.selectedAimName.toUpperCase(Locale.ROOT).contains("K")) {
			((LinearLayout) findViewById(R.id.ll_b3)).setVisibility(View.GONE);
			// "K" devices force colorMode off before the check below. With an array of 149 or more
			// entries, colorSpinner2 then starts at position 0 and hideOptionViews runs.
			colorMode = false;
			linearLayout9.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.a2)).setVisibility(View.GONE);
			checkBox68.setVisibility(View.GONE);
			aquaCheckA.setVisibility(View.GONE);
			aquaCheckB.setVisibility(View.GONE);
			aquaCheckD.setVisibility(View.GONE);
			aquaCheckC.setVisibility(View.GONE);
			((TextView) findViewById(R.id.cb_b5)).setText(
					getResources().getString(R.string.tv_beijingStyle2));
			((TextView) findViewById(R.id.tv_b4)).setText(
					getResources().getString(R.string.tv_screenLight1));
			blurBox.setText(getResources().getString(R.string.cb_blur2));
			randBackCheck.setText(getResources().getString(R.string.cb_randback2));
			closeScreenCheck.setText(getResources().getString(R.string.cb_closeScreenTime1));
		}

		if (FileIntents.mimeTypes != null
				&& FileIntents.mimeTypes.length >= 149) {
			// Index 119 is tested only when it contains neither "8" nor "7". "5a" is tested first,
			// because it also contains "5". "X", "5" or "6" keep aquaCheckC, matching the rule
			// restoreSettings uses for index 150; anything else hides it and relabels checkBox68.
			if (FileIntents.mimeTypes[119] != null
					&& !(FileIntents.mimeTypes[119].contains("8")
					|| FileIntents.mimeTypes[119].contains("7"))) {
				if (FileIntents.mimeTypes[119].contains("5a")) {
					colorMode = false;
					linearLayout9.setVisibility(View.GONE);
					blurLayout.setVisibility(View.GONE);
					// bSaver true keeps these rows visible on "5a" devices.
					if (!bSaver) {
						zpqLayout.setVisibility(View.GONE);
						controlPanel.setVisibility(View.GONE);
						twblLayout.setVisibility(View.GONE);
						zbysLayout.setVisibility(View.GONE);
						ldzpqLayout.setVisibility(View.GONE);
						zdzbLayout.setVisibility(View.GONE);
						cardLayoutA.setVisibility(View.GONE);
						cardLayoutB.setVisibility(View.GONE);
					}
				} else if (FileIntents.mimeTypes[119]
						.contains("X")
						|| FileIntents.mimeTypes[119].contains("5")
						|| FileIntents.mimeTypes[119].contains("6")) {
				} else {
					aquaCheckC.setVisibility(View.GONE);
					checkBox68.setText(getResources().getString(R.string.cb_aqua2));
				}
			}

			// colorSelection records the starting position, which colorSpinner2's listener
			// compares against.
			if (colorMode) {
				colorSpinner2.setSelection(1);
				colorSelection = 1;
				colorLayout.setBackgroundColor(getResources().getColor(R.color.bv_blue4));
			} else {
				colorSpinner2.setSelection(0);
				colorSelection = 0;
				hideOptionViews();
				colorLayout.setBackgroundColor(getResources().getColor(R.color.darkslategrey));
			}
			// browsePanel3 belongs only to cropSpinner position 11.
			if (cropSpinner.getSelectedItemPosition() != 11) {
				browsePanel3.setVisibility(View.GONE);
			}
		} else {
			// Without an array of at least 149 entries, the pro-mode, quick-setting, browse, twbl
			// and bolan rows are hidden.
			linearLayout9.setVisibility(View.GONE);
			aquaCheckC.setVisibility(View.GONE);
			qsetLayout.setVisibility(View.GONE);
			browsePanel3.setVisibility(View.GONE);
			browseLayout.setVisibility(View.GONE);
			twblLayout.setVisibility(View.GONE);
			bolanLayout.setVisibility(View.GONE);
		}
		// timerDialog is null when there was no array or the restore threw before building it, so
		// the timer fields are then left alone.
		if (timerDialog != null) {
			setEditsEnabled(timer1Check, startingUpHour1Edit, startingUpMinute1Edit, shutDownHour1Edit, shutDownMinute1Edit);
			setEditsEnabled(timer2Check, startingUpHour2Edit, startingUpMinute2Edit, shutDownHour2Edit, shutDownMinute2Edit);
			setEditsEnabled(timer3Check, startingUpHour3Edit, startingUpMinute3Edit, shutDownHour3Edit, shutDownMinute3Edit);
			setEditsEnabled(timer4Check, startingUpHour4Edit, startingUpMinute4Edit, shutDownHour4Edit, shutDownMinute4Edit);
			setEditsEnabled(timer5Check, startingUpHour5Edit, startingUpMinute5Edit, shutDownHour5Edit, shutDownMinute5Edit);
		}
		// The seven dependent boxes start gray while checkBox93 is unchecked, matching what
		// onClick does on later clicks.
		if (!checkBox93.isChecked()) {
			checkBox95.setTextColor(getResources().getColor(R.color.gray));
			checkBox97.setTextColor(getResources().getColor(R.color.gray));
			checkBox99.setTextColor(getResources().getColor(R.color.gray));
			checkBox101.setTextColor(getResources().getColor(R.color.gray));
			autoCheck.setTextColor(getResources().getColor(R.color.gray));
			borderBox.setTextColor(getResources().getColor(R.color.gray));
			checkBox107.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	@Override
	public void onCheckedChanged(XRadioGroup bv4, int checkedId) {

	}

	@Override
	public void onClick(View view) {
		// Shared click handler. The timer boxes, cb_startingOpenTime and cb_rand are told apart by
		// view id; views without a case here are ignored.
		switch (view.getId()) {
			case R.id.cb_timer1:
				setEditsEnabled(timer1Check, startingUpHour1Edit, startingUpMinute1Edit, shutDownHour1Edit, shutDownMinute1Edit);
				break;
			case R.id.cb_timer2:
				setEditsEnabled(timer2Check, startingUpHour2Edit, startingUpMinute2Edit, shutDownHour2Edit, shutDownMinute2Edit);
				break;
			case R.id.cb_timer3:
				setEditsEnabled(timer3Check, startingUpHour3Edit, startingUpMinute3Edit, shutDownHour3Edit, shutDownMinute3Edit);
				break;
			case R.id.cb_timer4:
				setEditsEnabled(timer4Check, startingUpHour4Edit, startingUpMinute4Edit, shutDownHour4Edit, shutDownMinute4Edit);
				break;
			case R.id.cb_timer5:
				setEditsEnabled(timer5Check, startingUpHour5Edit, startingUpMinute5Edit, shutDownHour5Edit, shutDownMinute5Edit);
				break;
			case R.id.cb_startingOpenTime:
				powerButton.setEnabled(startingOpenTimeCheckBox.isChecked());
				break;
			// cb_rand only recolors the seven dependent boxes, white when checked and gray when
			// not. They stay clickable and are saved either way.
			case R.id.cb_rand:
				if (checkBox93.isChecked()) {
					checkBox95.setTextColor(getResources().getColor(R.color.white));
					checkBox97.setTextColor(getResources().getColor(R.color.white));
					checkBox99.setTextColor(getResources().getColor(R.color.white));
					checkBox101.setTextColor(getResources().getColor(R.color.white));
					autoCheck.setTextColor(getResources().getColor(R.color.white));
					borderBox.setTextColor(getResources().getColor(R.color.white));
					checkBox107.setTextColor(getResources().getColor(R.color.white));
				} else {
					checkBox95.setTextColor(getResources().getColor(R.color.gray));
					checkBox97.setTextColor(getResources().getColor(R.color.gray));
					checkBox99.setTextColor(getResources().getColor(R.color.gray));
					checkBox101.setTextColor(getResources().getColor(R.color.gray));
					autoCheck.setTextColor(getResources().getColor(R.color.gray));
					borderBox.setTextColor(getResources().getColor(R.color.gray));
					checkBox107.setTextColor(getResources().getColor(R.color.gray));
				}
				break;
		}
	}
	/**
	 * Start-time fields of the five timer slots, bound in bindTimerDialogViews. restoreSettings
	 * fills them, and saveSettings writes them.
	 */
	private EditText startingUpHour1Edit, startingUpHour2Edit, startingUpHour3Edit, startingUpHour4Edit, startingUpHour5Edit;
	private EditText startingUpMinute1Edit, startingUpMinute2Edit, startingUpMinute3Edit, startingUpMinute4Edit, startingUpMinute5Edit;

	// Checks the hour and minute entry fields when they lose focus and resets any value that is
	// empty or out of range to "0".
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only losing focus triggers the check, so a value can be out of range while it is being
		// typed.
		if (!hasFocus) {
			EditText editText = null;
			String string = "";
			switch (view.getId()) {
			case R.id.ed_shutDownHour1:
				string = shutDownHour1Edit.getText().toString();
				// Hours must be 0 to 23 and minutes 0 to 59. "24" in an hour field or "60" in a
				// minute field becomes "0" with a toast, and an empty field becomes "0" too. The
				// text must parse as an integer, or Integer.parseInt throws.
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = shutDownHour1Edit;
				break;
				
			case R.id.ed_shutDownHour2:
				string = shutDownHour2Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = shutDownHour2Edit;
				break;
				
			case R.id.ed_shutDownHour3:
				string = shutDownHour3Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = shutDownHour3Edit;
				break;
				
			case R.id.ed_shutDownHour4:
				string = shutDownHour4Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = shutDownHour4Edit;
				break;
				
			case R.id.ed_shutDownHour5:
				string = shutDownHour5Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = shutDownHour5Edit;
				break;
				
			case R.id.ed_shutDownMinute1:
				string = shutDownMinute1Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute1Edit;
				break;
				
			case R.id.ed_shutDownMinute2:
				string = shutDownMinute2Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute2Edit;
				break;
				
			case R.id.ed_shutDownMinute3:
				string = shutDownMinute3Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute3Edit;
				break;
				
			case R.id.ed_shutDownMinute4:
				string = shutDownMinute4Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute4Edit;
				break;
				
			case R.id.ed_shutDownMinute5:
				string = shutDownMinute5Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = shutDownMinute5Edit;
				break;
				
			case R.id.ed_startingUpHour1:
				string = startingUpHour1Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour1Edit;
				break;
				
			case R.id.ed_startingUpHour2:
				string = startingUpHour2Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour2Edit;
				break;
				
			case R.id.ed_startingUpHour3:
				string = startingUpHour3Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour3Edit;
				break;
				
			case R.id.ed_startingUpHour4:
				string = startingUpHour4Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour4Edit;
				break;
				
			case R.id.ed_startingUpHour5:
				string = startingUpHour5Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 23) {
						return;
					}
				}
				editText = startingUpHour5Edit;
				break;
				
			case R.id.ed_startingUpMinute1:
				string = startingUpMinute1Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute1Edit;
				break;
				
			case R.id.ed_startingUpMinute2:
				string = startingUpMinute2Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute2Edit;
				break;
				
			case R.id.ed_startingUpMinute3:
				string = startingUpMinute3Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute3Edit;
				break;
				
			case R.id.ed_startingUpMinute4:
				string = startingUpMinute4Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute4Edit;
				break;
				
			case R.id.ed_startingUpMinute5:
				string = startingUpMinute5Edit.getText().toString();
				if (!string.equals("")) {
					if (Integer.parseInt(string) >= 0
							&& Integer.parseInt(string) <= 59) {
						return;
					}
				}
				editText = startingUpMinute5Edit;
				break;
				
			default:
				// Any other view returns without a change.
				return;
			}
			// Reached only for an empty or out-of-range value. The field becomes "0", which
			// saveSettings then writes as that slot's time.
			editText.setText("0");
			ToastHelper.showToastById(this,
					R.string.toast_checkPowerSet, Toast.LENGTH_SHORT);
		}
	}
}
