package com.evnetec.android.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.AlwaysMarqueeTextView;
import com.mobile.daguanyun.R;
import app.settings.FileIntents;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.shihao.library.XRadioGroup;

/**
 * Settings screen whose views are filled by position from the string array FileIntents.mimeTypes;
 * each view reads one fixed index, so the index layout must match the sender's.
 */
public class PrimarySetAct extends BaseActivity
  implements View.OnFocusChangeListener, View.OnClickListener, XRadioGroup.c_2
{
  /**
   * Static, so every instance shares it; restoreSettings overwrites it from preferences whenever
   * the array is null or index 35 is null.
   */
  public static String currentId = "";
  private CheckBox rotatePanel;
  private CheckBox openBolanFileCheck;
  private CheckBox topRightClockCheck;
  private CheckBox receiveLog;
  private CheckBox primaryLabelCheck;
  private CheckBox openRefreshCheck;
  private CheckBox labelCheck;
  private CheckBox randomizeBackgroundCheck;
  private CheckBox instantLoopBox;
  private CheckBox onKitt;
  private CheckBox completeUpgrade;
  private boolean proMode;
  private CheckBox tangwei;
  private boolean switchEnabled;
  private CheckBox mmFlagCheck;
  private EditText addressEdit;
  private CheckBox beforeEffect;
  private EditText addressEdit2;
  private CheckBox threeDShow;
  private EditText closeScreenTimeEdit;
  private EditText brightnessInput;
  private RadioButton rbtn6;
  private Spinner loginUrl;
  private EditText editText15;
  private RadioButton rbtn5;
  private EditText editText16;
  private RadioButton rbtn8;
  private EditText byteSizeEdit;
  private RadioButton rbtn9;
  private CheckBox timerSync;
  private EditText contactEdit;
  private RadioButton rbtn10;
  private CheckBox backgroundPlayback;
  private EditText editText24;
  private RadioButton volNorm;
  private CheckBox FeaturesPanelSettings9;
  private int loginUrlIndex;
  private EditText editText20;
  private CheckBox btnCheckBox;
  private CheckBox errorLogBox;
  private EditText showIntroTimeEdit;
  private CheckBox dbPreloadBox;
  private CheckBox shitDetectBox;
  private CheckBox checkBox5;
  private Spinner typeSpinner;
  private Button queueBtn;
  private CheckBox checkBox22;
  private Spinner channelSpinner;
  private CheckBox autoDownloadBox;
  private Spinner cropSpinner;
  private CheckBox connectStatusBox;
  private Spinner animCategorySpinner;
  private CheckBox clickToRunBox;
  private Spinner itemSpinner;
  private CheckBox onKittClose;
  private Spinner sheets1Spinner;
  private CheckBox needPasswordBox;
  private Spinner bufferSpinner;
  private CheckBox checkBox;
  private CheckBox aquaRadio;
  private Spinner ImageTime;
  private CheckBox preciseAnimation;
  private CheckBox smoothTransitionCheck;
  private CheckBox firstOptionCheck;
  private Spinner clockSpinner;
  private LinearLayout firstLayout;
  private TextView firstTextView;
  private CheckBox flashCheck;
  private CheckBox clickAnimation;
  private Spinner colorModeSpinner;
  private CheckBox alarmCheck;
  private CheckBox topicCheck;
  private Spinner imageRaterSpinner;
  private TextView statusText;
  private CheckBox zhixian;
  private EditText editText23;
  private CheckBox secondOptionCheck;
  private Spinner fixSpinner;
  private LinearLayout secondLayout;
  private CheckBox L2PLUS_auto;
  private EditText twoDEdit;
  private Spinner Mode4Spinner;
  private AlwaysMarqueeTextView curPhotoText;
  private CheckBox erqiRadio;
  private EditText wallpaperLetterEdit;
  private Spinner kSpinner;
  private Spinner yinlangRadio;
  private EditText threeDEdit;
  private Spinner languageSpinner;
  private Spinner timerSpinner;
  private EditText editText25;
  private CheckBox thirdOptionCheck;
  private LinearLayout thirdLayout;
  private Dialog dialog;
  private Spinner positionSpinner2;
  private EditText verticalPadding;
  private Spinner Mode5Spinner;
  private EditText editText33;
  private CheckBox hifu;
  private Spinner horizontalSpinner;
  private CheckBox fourthOptionCheck;
  private CheckBox fifthOptionCheck;
  private LinearLayout fourthLayout;
  private CheckBox queue;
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
  private String currentValue;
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
  private Spinner g2lpsFileGroup;
  private CheckBox startTimer;
  private CheckBox autoExit;
  private Spinner dockSpinner;
  private CheckBox rotateCheck;
  private CheckBox isNewFile;
  private Spinner centerSpinner;
  private String currentPath = "/";
  private String channelOrder = "02345678911";
  private String colorNames = "";
  private long timeOffset = 0L;
  private String listName = "";
  private boolean synced = false;
  private String categoryList = "";
  /**
   * These option arrays read MainActivity.instance resources at construction, so
   * MainActivity.instance must be set before this activity is created or construction throws a
   * NullPointerException.
   */
  private final String[] allNumsOptions = { MainActivity.instance.getResources().getString(R.string.tv_allNums123),
    MainActivity.instance.getResources().getString(R.string.tv_allNums), "1", "2", "3a", "3b",
    "4", "5", "6" };
  private final String[] fontOptions = { MainActivity.instance.getResources().getString(R.string.tv_cfont1),
    MainActivity.instance.getResources().getString(R.string.tv_cfont2),
    MainActivity.instance.getResources().getString(R.string.tv_cfont3) };
  private final String[] speedOptions = { MainActivity.instance.getResources().getString(R.string.tv_speed3),
    MainActivity.instance.getResources().getString(R.string.tv_speed1),
    MainActivity.instance.getResources().getString(R.string.tv_speed5) };
  private final String[] fixOptions = { MainActivity.instance.getResources().getString(R.string.tv_fix),
    MainActivity.instance.getResources().getString(R.string.tv_jiantou),
    MainActivity.instance.getResources().getString(R.string.tv_bantou) };

  // Fills the views from the received settings array; without one only the stored ID is shown.
  private void restoreSettings()
  {
    // Mode 0 is MODE_PRIVATE; this file is read only for the stored ID, under the key
    // AimsAdapter.selectedAimName.
    SharedPreferences sharedPreferences = getSharedPreferences("Current ID in localhost.", 0);
    if (FileIntents.mimeTypes != null) {
      // One try covers the whole fill: an index past the array end or an unparsable number stops
      // at that point, leaves the views set so far with their new values, and shows the tv_false
      // text in tv_delayHint.
      try {
        new StringBuilder().append("SpinnerAct.ss").append(FileIntents.mimeTypes.length);
        // Boolean.parseBoolean gives true only for "true" in any case; null or any other text
        // gives false without throwing.
        this.checkBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[0]));
        this.alarmCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[1]));
        this.zhixian.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[2]));
        this.L2PLUS_auto.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[3]));
        this.queue.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[5]));
        this.hifu.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[6]));
        this.startTimer.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[7]));
        this.open_time.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[8]));
        this.autoExit.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[11]));
        this.isNewFile.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[12]));

        // isNewFile is only ever disabled here, never re-enabled, so a later fill with index 12
        // true leaves it disabled.
        if (!Boolean.parseBoolean(FileIntents.mimeTypes[12]))
          this.isNewFile.setEnabled(false);

        this.openBolanFileCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[13]));
        this.openRefreshCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[14]));
        this.randomizeBackgroundCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[17]));
        this.addressEdit.setText(FileIntents.mimeTypes[18]);
        this.addressEdit2.setText(FileIntents.mimeTypes[19]);
        this.closeScreenTimeEdit.setText(FileIntents.mimeTypes[20]);
        this.editText15.setText(FileIntents.mimeTypes[26]);
        this.editText16.setText(FileIntents.mimeTypes[27]);
        this.brightnessInput.setText(FileIntents.mimeTypes[28]);
        this.byteSizeEdit.setText(FileIntents.mimeTypes[29]);

        // A null index 35 falls back to the stored ID, which also refreshes the static currentId.
        if (FileIntents.mimeTypes[35] != null)
          this.contactEdit.setText(FileIntents.mimeTypes[35]);
        else {
          currentId = sharedPreferences.getString(AimsAdapter.selectedAimName, "");
          this.contactEdit.setText(currentId);
        }

        // "2" is not listed, so it falls to position 3 like any unknown value: "0"→0, "1"→1,
        // "3"→2, anything else→3.
        if (FileIntents.mimeTypes[30].equals("0"))
          this.typeSpinner.setSelection(0);
        else if (FileIntents.mimeTypes[30].equals("1"))
          this.typeSpinner.setSelection(1);
        else if (FileIntents.mimeTypes[30].equals("3"))
          this.typeSpinner.setSelection(2);
        else {
          this.typeSpinner.setSelection(3);
        }

        // Index 31 is 1-based, so "1" selects position 0. The inner catch keeps a bad value here
        // from ending the whole fill; out-of-range values leave the selection as it was.
        try {
          int j5 = Integer.parseInt(FileIntents.mimeTypes[31]) - 1;
          if ((j5 >= 0) && (j5 < this.colorOptions.length))
            this.colorSpinner.setSelection(j5);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // "3"→0, "6"→1, "9"→2, anything else→3.
        if (FileIntents.mimeTypes[32].equals("3"))
          this.timerSpinner.setSelection(0);
        else if (FileIntents.mimeTypes[32].equals("6"))
          this.timerSpinner.setSelection(1);
        else if (FileIntents.mimeTypes[32].equals("9"))
          this.timerSpinner.setSelection(2);
        else {
          this.timerSpinner.setSelection(3);
        }

        if (Integer.parseInt(FileIntents.mimeTypes[33]) < this.cropOptions.length)
          this.cropSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[33]));

        // Difference between this device's clock and the sent value in milliseconds, for example
        // now 1,000,000 and index 34 400,000 gives 600,000.
        this.timeOffset = (System.currentTimeMillis() - Long.parseLong(FileIntents.mimeTypes[34]));

        if (Integer.parseInt(FileIntents.mimeTypes[37]) < this.animCategoryOptions.length) {
          this.animCategorySpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[37]));
        }

        this.completeUpgrade.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[38]));
        this.editText24.setText(FileIntents.mimeTypes[39]);

        this.tangwei.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[41]));
        this.mmFlagCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[42]));
        this.beforeEffect.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[44]));
        this.rbtn5.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[45]));
        if (Integer.parseInt(FileIntents.mimeTypes[46]) < this.rangeOptions.length) {
          this.itemSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[46]));
        }
        if (Integer.parseInt(FileIntents.mimeTypes[47]) < this.allNumsOptions.length) {
          this.sheets1Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[47]));
        }
        this.checkBox5.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[48]));
        this.checkBox22.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[49]));
        this.autoDownloadBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[50]));

        this.channelSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[51]));

        this.currentPath = FileIntents.mimeTypes[54];

        // Index 56 true also changes the status wording further down from close to offline or
        // off-screen.
        if (Boolean.parseBoolean(FileIntents.mimeTypes[56])) {
          this.queueBtn.setText(getResources().getString(R.string.tv_kaiping));
        }
        if (Integer.parseInt(FileIntents.mimeTypes[57]) < this.stringArray11.length) {
          this.bufferSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[57]));
        }

        this.btnCheckBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[58]));
        this.connectStatusBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[59]));
        this.editText20.setText(FileIntents.mimeTypes[60]);

        this.errorLogBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[61]));
        this.shitDetectBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[62]));
        this.dbPreloadBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[63]));
        this.clickToRunBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[64]));
        this.showIntroTimeEdit.setText(FileIntents.mimeTypes[65]);

        new StringBuilder().append("initViewsState: ····ss65···").append(FileIntents.mimeTypes[52]).append(FileIntents.mimeTypes[56]);

        this.timerSync.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[101]));
        this.backgroundPlayback.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[102]));
        this.receiveLog.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[103]));
        this.rbtn8.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[104]));
        this.rbtn9.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[105]));

        this.ImageTime.setSelection(Integer.parseInt(FileIntents.mimeTypes[106]));
        // When index 108 exceeds index 107, the existing clock list is kept and index 107 selected
        // if it fits. Otherwise the list is rebuilt as "0".."n" with n from index 107, so that
        // entry is the last one: 4 gives "0","1","2","3","4" and position 4.
        if (Integer.parseInt(FileIntents.mimeTypes[108]) > Integer.parseInt(FileIntents.mimeTypes[107]))
        {
          if (Integer.parseInt(FileIntents.mimeTypes[107]) < this.frameOptions.length) {
            this.clockSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[107]));
          }
        }
        else {
          // A value of -1 gives an empty list; anything lower makes a negative array size, which
          // throws and ends the fill through the outer catch.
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

        // Arrays of at most 137 entries get built labels: colorCount 4 gives tv_hei, tv_bai, "0",
        // "1".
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
        // The bound is the list just built, not a fixed option array, so the saved selection is
        // dropped when the list got shorter.
        if (Integer.parseInt(FileIntents.mimeTypes[109]) < colorModes.length) {
          this.colorModeSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[109]));
        }

        this.FeaturesPanelSettings9.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[111]));
        this.rbtn10.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[113]));
        if (Integer.parseInt(FileIntents.mimeTypes[112]) < this.speedOptions.length) {
          this.imageRaterSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[112]));
        }
        if (Integer.parseInt(FileIntents.mimeTypes[114]) < this.stringArray17.length) {
          this.fixSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[114]));
        }
        this.Mode4Spinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[115]));

        // rbtn6 is checked when none of the others is. The check runs before rbtn11 is read from
        // index 129 further down, so it sees rbtn11's earlier state.
        if ((!this.rbtn5.isChecked()) && (!this.rbtn8.isChecked()) && (!this.rbtn9.isChecked()) && (!this.rbtn10.isChecked()) && (!this.rbtn11.isChecked()))
        {
          this.rbtn6.setChecked(true);
        }
        // Same rule as the clock list, using indices 117 and 118 for kSpinner.
        if (Integer.parseInt(FileIntents.mimeTypes[118]) > Integer.parseInt(FileIntents.mimeTypes[117]))
        {
          if (Integer.parseInt(FileIntents.mimeTypes[117]) < this.stringArray20.length) {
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

        this.onKittClose.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[120]));

        getStorageInfo();
        showTimerDialog(false);

        // Own try: a failure here skips only the status and current photo text, and the fill goes
        // on.
        try
        {
          String status;
          // "off" is compared case-sensitively; any other value goes on to the time check.
          if (FileIntents.mimeTypes[141].equals("off")) {
            status = getResources().getString(R.string.tv_close) + " " + FileIntents.mimeTypes[52];
            this.statusText.setText(status);
          } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsed with the device's default time zone. An unparsable text gives null, and
            // getTime then throws into the catch below, leaving both texts unset.
            Date date = format.parse(FileIntents.mimeTypes[52], new ParsePosition(0));

            // 600000 ms is 10 minutes. An older timestamp shows close or offline, depending on
            // index 56, together with the time. A newer one shows online, or off-screen with the
            // time.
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

        // Later fields are read only when the array is long enough, so shorter arrays keep these
        // views at their previous state.
        if (FileIntents.mimeTypes.length >= 151)
        {
          this.backgroundCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[122]));
          this.primaryLabelCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[125]));
          this.editText23.setText(FileIntents.mimeTypes[126]);
          this.wallpaperLetterEdit.setText(FileIntents.mimeTypes[127]);
          if (Integer.parseInt(FileIntents.mimeTypes[128]) < this.horizontalOptions.length) {
            this.horizontalSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[128]));
          }
          this.rbtn11.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[129]));
          this.labelCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[130]));
          this.twoDEdit.setText(FileIntents.mimeTypes[131]);
          this.threeDEdit.setText(FileIntents.mimeTypes[132]);
          if (Integer.parseInt(FileIntents.mimeTypes[133]) < this.horizontalOptions.length) {
            this.fourSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[133]));
          }
          if (Integer.parseInt(FileIntents.mimeTypes[134]) < this.fiveOptions.length) {
            this.fiveSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[134]));
          }

          this.ttsSpeedSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[135]));

          if (Integer.parseInt(FileIntents.mimeTypes[136]) < this.bolanOptions.length) {
            this.six.setSelection(Integer.parseInt(FileIntents.mimeTypes[136]));
          }
          this.currentValue = FileIntents.mimeTypes[137];
          this.switchEnabled = Boolean.parseBoolean(FileIntents.mimeTypes[139]);
          this.instantLoopBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[142]));

          // Both fields start equal to index 137; originalValue keeps the received value even if
          // currentValue is changed later.
          this.originalValue = this.currentValue;
          this.listName = FileIntents.mimeTypes[143];

          this.loginUrlIndex = Integer.parseInt(FileIntents.mimeTypes[144]);
          // Index 144 is 1-based: 1 to 8 select positions 0 to 7, and larger values leave the
          // selection unchanged.
          if (this.loginUrlIndex <= 8) {
            this.loginUrl.setSelection(this.loginUrlIndex - 1);
          }

          this.synced = Boolean.parseBoolean(FileIntents.mimeTypes[145]);
          this.categoryList = FileIntents.mimeTypes[146];
          this.proMode = Boolean.parseBoolean(FileIntents.mimeTypes[149]);

          new StringBuilder().append("proMode: ·······").append(FileIntents.mimeTypes[149]);
          // Must follow the assignment of categoryList from index 146 above.
          parseCategories();

          // erqiRadio is restored only when index 119 contains "X", "5" or "6"; otherwise it keeps
          // its state.
          if ((FileIntents.mimeTypes[119].contains("X")) || (FileIntents.mimeTypes[119].contains("5")) || (FileIntents.mimeTypes[119].contains("6")))
          {
            new StringBuilder().append("initStore结束: ·······").append(FileIntents.mimeTypes[150]);
            this.erqiRadio.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[150]));
          }

          this.threeDShow.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[151]));
        }

        new StringBuilder().append("initStor: ··146·····").append(FileIntents.mimeTypes[146]);
        if (FileIntents.mimeTypes.length >= 153)
        {
          this.fadeTransitionCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[152]));
          if (Integer.parseInt(FileIntents.mimeTypes[153]) < this.backgroundOptions.length) {
            this.threeDSoundSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[153]));
          }
          // Runs after listName was set from index 143, since this block needs an even longer
          // array than the one above.
          loadListName();

          showBolanDialog(false);

          new StringBuilder().append("initStore结束: ·153······").append(FileIntents.mimeTypes[153]);
        }

        if (FileIntents.mimeTypes.length >= 165)
        {
          this.volNorm.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[154]));
          if (Integer.parseInt(FileIntents.mimeTypes[155]) < this.bolanOptions.length) {
            this.threeDSpeedSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[155]));
          }

          this.scanCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[156]));
          this.transparentSubtitles.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[157]));
          this.threeDRotateCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[158]));
          this.brightenCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[159]));
          this.sharpenCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[160]));
          this.exifCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[161]));
          this.noClockPlaceCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[162]));
          this.extraEffectCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[163]));
          this.preciseAnimation.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[164]));
          new StringBuilder().append("initStore结束: ··164·····").append(FileIntents.mimeTypes[164]);
        }

        int i;
        // Index 9 true gives 0, else index 166 equal to "true" gives 2, else 1. Index 192 equal to
        // "true" overrides all of these with 3. Those two use case-sensitive equals, unlike
        // parseBoolean.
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
        if (i < this.yinlangOptions.length) {
          this.yinlangRadio.setSelection(i);
        }
        // Arrays of at most 167 entries select position 0; the bound is the three fixOptions
        // entries.
        if (FileIntents.mimeTypes.length > 167) {
          i = Integer.parseInt(FileIntents.mimeTypes[167]);
        }
        else i = 0;

        if (i < this.fixOptions.length) {
          this.positionSpinner2.setSelection(i);
        }

        if (FileIntents.mimeTypes.length >= 172) {
          this.aquaRadio.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[171]));
        }

        if (FileIntents.mimeTypes.length >= 173) {
          // Replaces the default "02345678911" before setWeekdayChecks, which runs only when index
          // 172 exists.
          this.channelOrder = FileIntents.mimeTypes[172];

          setWeekdayChecks();
        }

        if (FileIntents.mimeTypes.length >= 176) {
          this.smoothTransitionCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[173]));
          this.clickAnimation.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[174]));
          new StringBuilder().append("initStore结束174: ··").append(FileIntents.mimeTypes[174]);
        }
        if (FileIntents.mimeTypes.length >= 182) {
          this.needPasswordBox.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[176]));
          this.editText25.setText(FileIntents.mimeTypes[177]);
          this.topicCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[178]));
          this.rotateCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[180]));
          this.onKitt.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[181]));
          new StringBuilder().append("initStore结束181: ··").append(FileIntents.mimeTypes[181]);
        }

        // Index 15 true gives 0, else index 170 true gives 2, else 1. Index 193 equal to "true"
        // then overrides with 3.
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
          this.Mode5Spinner.setSelection(i);
        }
        // Index 179 is used when present and in range. Otherwise index 47 is used, the same value
        // that sets sheets1Spinner.
        if ((FileIntents.mimeTypes.length >= 180) && (Integer.parseInt(FileIntents.mimeTypes[179]) < this.allNumsOptions.length))
        {
          this.itemSpinner7.setSelection(Integer.parseInt(FileIntents.mimeTypes[179]));
        }
        else if (Integer.parseInt(FileIntents.mimeTypes[47]) < this.allNumsOptions.length)
          this.itemSpinner7.setSelection(Integer.parseInt(FileIntents.mimeTypes[47]));

        if (FileIntents.mimeTypes.length >= 190)
        {
          this.rotatePanel.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[182]));

          this.dockSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[183]));

          this.g2lpsFileGroup.setSelection(Integer.parseInt(FileIntents.mimeTypes[185]));
          this.verticalPadding.setText(FileIntents.mimeTypes[184]);
          this.topRightClockCheck.setChecked(Boolean.parseBoolean(FileIntents.mimeTypes[186]));
          this.centerSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[187]));
          this.editText33.setText(FileIntents.mimeTypes[188]);
          // Bounded by the three fontOptions entries; anything larger resets the selection to 0.
          if (Integer.parseInt(FileIntents.mimeTypes[189]) < this.fontOptions.length)
            this.languageSpinner.setSelection(Integer.parseInt(FileIntents.mimeTypes[189]));
          else {
            this.languageSpinner.setSelection(0);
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
      // With no received array, only the stored ID is shown, and every other view keeps its state.
      currentId = sharedPreferences.getString(AimsAdapter.selectedAimName, "");
      new StringBuilder().append("changeIP: ·······").append(currentId).append("=AimsAdapter.curID=").append(AimsAdapter.selectedAimName);
      this.contactEdit.setText(currentId);
    }
  }

}
