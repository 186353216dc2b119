package com.evnetec.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.evnetec.android.tools.AlwaysMarqueeTextView;
import com.mobile.daguanyun.R;

import me.shihao.library.XRadioGroup;

/**
 * One object acts as the focus, click and XRadioGroup.c_2 listener. Each callback can therefore
 * receive events from every view it is attached to and has to tell those views apart itself.
 */
public class PrimarySetAct extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,
        XRadioGroup.c_2 {

    /**
     * Static, so one value is shared by every instance of this activity. It keeps whatever was
     * last written until it is reassigned or the process ends.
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
     * Null until assigned; unlike the option arrays below, nothing fills it at construction.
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
    private CheckBox checkBox18;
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
    private CheckBox checkBox37;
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
     * Null until assigned, like categories.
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
    private LinearLayout linearLayout7;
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
    private Dialog dialog2;
    private Spinner spinner24;
    private EditText editText28;
    private CheckBox checkBox77;
    private CheckBox checkBox78;
    private LinearLayout linearLayout20;
    private Dialog dialog3;
    private Spinner spinner25;
    private EditText editText29;
    private CheckBox checkBox79;
    private CheckBox checkBox80;
    private LinearLayout linearLayout21;
    private CheckBox checkBox81;
    private Spinner spinner26;
    private CheckBox checkBox82;
    private CheckBox checkBox83;
    private LinearLayout linearLayout22;
    private CheckBox checkBox84;
    private Spinner spinner27;
    private CheckBox checkBox85;
    private CheckBox checkBox86;
    private LinearLayout linearLayout23;
    private CheckBox checkBox87;
    private Spinner spinner28;
    private CheckBox checkBox88;
    private CheckBox checkBox89;
    private LinearLayout linearLayout24;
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
    /**
     * This starts as null, unlike the string fields further down that are initialised to "". Any
     * read before assignment has to allow for null.
     */
    private String stringValue1;
    private EditText editText34;
    private CheckBox checkBox102;
    private Spinner spinner33;
    private CheckBox checkBox103;
    /**
     * This also starts as null.
     */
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
     * Kept as a String, so the leading "0" is preserved; parsing it as a number would drop it.
     */
    private String channelOrder = "02345678911";
    private String customValues = "";
    /**
     * This starts at zero, so until it is assigned it adds nothing to any value it is combined
     * with.
     */
    private long timeOffsetMillis = 0L;
    private String selectedCategoryValue = "";
    private String categoryListValue = "";
    private boolean flag4 = false;
    private String listName = "";
    private boolean flag5 = false;

    /**
     * Every option array below is built while the activity object is constructed, before onCreate
     * runs, and reads its labels through MainActivity.instance. That field must already be set
     * when this activity is instantiated, or construction throws a NullPointerException. The
     * labels follow MainActivity's resource configuration at that moment and are not refreshed
     * later. This array has 16 entries, indices 0 to 15, and array position is the only thing
     * tying an index to a label.
     */
    private final String[] photoSourceOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tx_cloudDir), MainActivity.instance.getResources().getString(R.string.tx_suoyou), MainActivity.instance.getResources().getString(R.string.tv_weifenlei),
            MainActivity.instance.getResources().getString(R.string.tv_xiai), MainActivity.instance.getResources().getString(R.string.tv_jiating), MainActivity.instance.getResources().getString(R.string.tv_renxiang), MainActivity.instance.getResources().getString(R.string.tv_lvyou),
            MainActivity.instance.getResources().getString(R.string.tv_fengjing), MainActivity.instance.getResources().getString(R.string.tv_jingwu), MainActivity.instance.getResources().getString(R.string.tv_minghua), MainActivity.instance.getResources().getString(R.string.tv_newPhoto),
            MainActivity.instance.getResources().getString(R.string.tv_custom), MainActivity.instance.getResources().getString(R.string.tv_yuntu), MainActivity.instance.getResources().getString(R.string.tv_todayPhotos), MainActivity.instance.getResources().getString(R.string.tv_newCloud), MainActivity.instance.getResources().getString(R.string.tv_browse)};
    /**
     * tv_suiji sits at index 0 here, in borderOptions and in fontStyleOptions, so index 0 carries
     * the same label in all three lists. This array has 19 entries, indices 0 to 18.
     */
    private final String[] effectOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_suiji), MainActivity.instance.getResources().getString(R.string.tv_jianyin), MainActivity.instance.getResources().getString(R.string.tv_pingtui),
            MainActivity.instance.getResources().getString(R.string.tv_fanye), MainActivity.instance.getResources().getString(R.string.tv_lashen), MainActivity.instance.getResources().getString(R.string.tv_suofang), MainActivity.instance.getResources().getString(R.string.tv_liti),
            MainActivity.instance.getResources().getString(R.string.tv_fengche), MainActivity.instance.getResources().getString(R.string.tv_shengjiang), MainActivity.instance.getResources().getString(R.string.tv_pingyi), MainActivity.instance.getResources().getString(R.string.tv_suoyi),
            MainActivity.instance.getResources().getString(R.string.tv_zhongbai), MainActivity.instance.getResources().getString(R.string.tv_yaobai), MainActivity.instance.getResources().getString(R.string.tv_yinsuo), MainActivity.instance.getResources().getString(R.string.tv_niuzuan),
            MainActivity.instance.getResources().getString(R.string.tv_couli), MainActivity.instance.getResources().getString(R.string.tv_fangru), MainActivity.instance.getResources().getString(R.string.tv_fangda), MainActivity.instance.getResources().getString(R.string.tv_xuanzuan)};
    /**
     * Seven entries, indices 0 to 6.
     */
    private final String[] borderOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_suiji), MainActivity.instance.getResources().getString(R.string.tv_noboard), MainActivity.instance.getResources().getString(R.string.tv_jianyue),
            MainActivity.instance.getResources().getString(R.string.tv_wubian), MainActivity.instance.getResources().getString(R.string.tv_baidi), MainActivity.instance.getResources().getString(R.string.tv_heidi), MainActivity.instance.getResources().getString(R.string.tv_beijingtu)};
    /**
     * Only the first two entries come from resources. The other seven are literal strings that
     * stay the same under every locale. There are nine entries, indices 0 to 8.
     */
    private final String[] allNumsOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_allNums123), MainActivity.instance.getResources().getString(R.string.tv_allNums), "1", "2", "3a", "3b", "4", "5", "6"};
    /**
     * Nine entries, indices 0 to 8.
     */
    private final String[] clockLocationOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_clcenter), MainActivity.instance.getResources().getString(R.string.tv_clright), MainActivity.instance.getResources().getString(R.string.tv_clright1),
            MainActivity.instance.getResources().getString(R.string.tv_clleft), MainActivity.instance.getResources().getString(R.string.tv_clleft1), MainActivity.instance.getResources().getString(R.string.tv_up), MainActivity.instance.getResources().getString(R.string.tv_down),
            MainActivity.instance.getResources().getString(R.string.tv_left1), MainActivity.instance.getResources().getString(R.string.tv_right)};
    /**
     * Position does not follow the resource name here either: index 1 is tv_ananlog5, while
     * tv_ananlog1 sits at index 2. There are six entries, indices 0 to 5.
     */
    private final String[] clockStyleOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_digitclock), MainActivity.instance.getResources().getString(R.string.tv_ananlog5), MainActivity.instance.getResources().getString(R.string.tv_ananlog1), MainActivity.instance.getResources().getString(R.string.tv_ananlog2), MainActivity.instance.getResources().getString(R.string.tv_ananlog3), MainActivity.instance.getResources().getString(R.string.tv_ananlog4)};
    /**
     * Two entries: index 0 is rb_oriH and index 1 is rb_oriV.
     */
    private final String[] orientationOptions = new String[]{MainActivity.instance.getResources().getString(R.string.rb_oriH), MainActivity.instance.getResources().getString(R.string.rb_oriV)};
    /**
     * Four entries, with rb_auto at index 0.
     */
    private final String[] brightnessOptions = new String[]{MainActivity.instance.getResources().getString(R.string.rb_auto), MainActivity.instance.getResources().getString(R.string.rb_lowLight), MainActivity.instance.getResources().getString(R.string.rb_middleLight), MainActivity.instance.getResources().getString(R.string.rb_highLight)};
    private final String[] colorOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_bai), MainActivity.instance.getResources().getString(R.string.tv_hei), MainActivity.instance.getResources().getString(R.string.tv_zong), MainActivity.instance.getResources().getString(R.string.tv_toumin), MainActivity.instance.getResources().getString(R.string.tv_hui), MainActivity.instance.getResources().getString(R.string.tv_hong), MainActivity.instance.getResources().getString(R.string.tv_cheng), MainActivity.instance.getResources().getString(R.string.tv_huang),
            MainActivity.instance.getResources().getString(R.string.tv_lv), MainActivity.instance.getResources().getString(R.string.tv_zi)};
    private final String[] fontOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_cfont1), MainActivity.instance.getResources().getString(R.string.tv_cfont2), MainActivity.instance.getResources().getString(R.string.tv_cfont3)};
    /**
     * This has the same length, 10, as colorOptions and is identical from index 2 on. Only indices
     * 0 and 1 use the separate tv_bai1 and tv_hei1 labels, so a position in one array lines up
     * with the same position in the other.
     */
    private final String[] backColorOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_bai1), MainActivity.instance.getResources().getString(R.string.tv_hei1), MainActivity.instance.getResources().getString(R.string.tv_zong), MainActivity.instance.getResources().getString(R.string.tv_toumin), MainActivity.instance.getResources().getString(R.string.tv_hui), MainActivity.instance.getResources().getString(R.string.tv_hong), MainActivity.instance.getResources().getString(R.string.tv_cheng), MainActivity.instance.getResources().getString(R.string.tv_huang),
            MainActivity.instance.getResources().getString(R.string.tv_lv), MainActivity.instance.getResources().getString(R.string.tv_zi)};
    /**
     * Two entries: index 0 is tv_heng and index 1 is tv_shu.
     */
    private final String[] directionOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_heng), MainActivity.instance.getResources().getString(R.string.tv_shu)};
    private final String[] fontStyleOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_suiji), MainActivity.instance.getResources().getString(R.string.tv_xitong), MainActivity.instance.getResources().getString(R.string.tv_xiti),
            MainActivity.instance.getResources().getString(R.string.tv_souxie), MainActivity.instance.getResources().getString(R.string.tv_xingcao)};
    private final String[] speedOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_speed1), MainActivity.instance.getResources().getString(R.string.tv_speed2), MainActivity.instance.getResources().getString(R.string.tv_speed3)};
    /**
     * Array position does not follow the number in the resource name: index 0 is tv_stream6 and
     * index 1 is tv_stream1. There are ten entries in all, and the last one, at index 9, is
     * tv_suijistyle.
     */
    private final String[] streamStyleOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_stream6), MainActivity.instance.getResources().getString(R.string.tv_stream1), MainActivity.instance.getResources().getString(R.string.tv_stream8),
            MainActivity.instance.getResources().getString(R.string.tv_stream9), MainActivity.instance.getResources().getString(R.string.tv_stream7), MainActivity.instance.getResources().getString(R.string.tv_stream3), MainActivity.instance.getResources().getString(R.string.tv_stream4),
            MainActivity.instance.getResources().getString(R.string.tv_stream2), MainActivity.instance.getResources().getString(R.string.tv_stream5), MainActivity.instance.getResources().getString(R.string.tv_suijistyle)};
    private final String[] repeatOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_everyday), MainActivity.instance.getResources().getString(R.string.tv_weekday), MainActivity.instance.getResources().getString(R.string.tv_weekend)};
    /**
     * This reuses tv_speed3 and tv_speed1 from speedOptions, but in a different order. Index 0
     * here and index 0 in speedOptions therefore show different labels, so keep the two arrays
     * apart when mapping an index.
     */
    private final String[] scrollSpeedOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_speed3), MainActivity.instance.getResources().getString(R.string.tv_speed1), MainActivity.instance.getResources().getString(R.string.tv_speed5)};
    /**
     * Eleven entries, indices 0 to 10, in the same order as the numbers in their resource names.
     */
    private final String[] mountOptions = new String[]{MainActivity.instance.getResources().getString(R.string.tv_mount1), MainActivity.instance.getResources().getString(R.string.tv_mount2), MainActivity.instance.getResources().getString(R.string.tv_mount3),
            MainActivity.instance.getResources().getString(R.string.tv_mount4), MainActivity.instance.getResources().getString(R.string.tv_mount5), MainActivity.instance.getResources().getString(R.string.tv_mount6), MainActivity.instance.getResources().getString(R.string.tv_mount7),
            MainActivity.instance.getResources().getString(R.string.tv_mount8), MainActivity.instance.getResources().getString(R.string.tv_mount9), MainActivity.instance.getResources().getString(R.string.tv_mount10), MainActivity.instance.getResources().getString(R.string.tv_mount11)};

}
