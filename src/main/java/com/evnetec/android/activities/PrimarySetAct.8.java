package com.evnetec.android.activities;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;
import settings.DagUtils;

import app.network.NetworkUtils;

import me.shihao.library.XRadioGroup;

/**
 * This is a settings screen. saveSettings turns its widgets into a newline-separated settings text
 * and delivers it to the selected aim.
 */
public class PrimarySetAct extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,
        XRadioGroup.c_2 {
    private CheckBox sx;
    private CheckBox hs_check_power;
    private EditText setting88Edit;
    private CheckBox custom6Check;
    private EditText first_line_new;
    private CheckBox adv_reset_http;
    private CheckBox setting103Check;
    private EditText setting89Edit;
    private CheckBox custom7Check;
    private CheckBox use_internet;
    private CheckBox hs_ddc;
    private EditText setting90Edit;
    private CheckBox custom8Check;
    private CheckBox y_vertical;
    private CheckBox pic_delay;
    private EditText setting91Edit;
    private CheckBox custom9Check;
    private CheckBox common_qr_simple;
    private CheckBox setting181Check;
    private EditText memory_and_network_check;
    private CheckBox photo;
    private EditText setting92Edit;
    private boolean flag1;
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
    private Spinner edit;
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
    private CheckBox custom2Check;
    private Spinner browse_style;
    private Spinner spinner_bolan_format;
    private CheckBox show_qr;
    private EditText setting86Edit;
    private CheckBox custom3Check;
    private Spinner img1Resize;
    private CheckBox network_search;
    private CheckBox temperature_humidity;
    private EditText setting87Edit;
    private CheckBox custom4Check;
    private Spinner img1Local;
    private CheckBox aouaBox;
    private CheckBox three_d;
    private EditText hs_editex_sort_by;
    private CheckBox custom5Check;
    private Spinner img2Js;
    /**
     * This offset is added to the current time written at index 34.
     */
    private long minus = 0L;
    /**
     * These defaults are written as they are at indices 143, 145, 146 and 141 unless they are
     * changed elsewhere.
     */
    private String aimName1 = "";
    private boolean isMany = false;
    private String videoNumber = "";
    private boolean flag2 = false;

    /**
     * Builds the full settings text from the widget state and DagUtils.supportedFileTypes, then
     * sends it. How many lines are written depends on the length of that array.
     */
    protected void saveSettings() {

        int cloudCopyNumber;
        // Positions 0, 1 and 2 map to 3, 6 and 9. Anything else, including -1 when nothing is
        // selected, gives 1.
        switch (copies_source.getSelectedItemPosition()) {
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
        // Checked locations are joined in a fixed order, each ending in "/". With sd and usb2
        // checked, the result is "sdcard/usb1/cloud/yuntu/".
        StringBuilder availablePath = new StringBuilder();
        if (sd.isChecked()) {
            availablePath.append("sdcard/");
        }
        if (tf.isChecked()) {
            availablePath.append("tf/");
        }
        if (usb1.isChecked()) {
            availablePath.append("usb0/");
        }
        if (usb2.isChecked()) {
            availablePath.append("usb1/");
        }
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

        // Checked order codes are concatenated in a fixed order with no separator. When none are
        // checked, every code is written.
        StringBuilder playOrder = new StringBuilder();
        if (order0Check.isChecked()) {
            playOrder.append("0");
        }
        if (order2Check.isChecked()) {
            playOrder.append("2");
        }
        if (order3Check.isChecked()) {
            playOrder.append("3");
        }
        if (order4Check.isChecked()) {
            playOrder.append("4");
        }
        if (order5Check.isChecked()) {
            playOrder.append("5");
        }
        if (order6Check.isChecked()) {
            playOrder.append("6");
        }
        if (order7Check.isChecked()) {
            playOrder.append("7");
        }
        if (order8Check.isChecked()) {
            playOrder.append("8");
        }
        if (order9Check.isChecked()) {
            playOrder.append("9");
        }
        if (order11Check.isChecked()) {
            playOrder.append("11");
        }
        if (playOrder.toString().equals("")) {
            playOrder.append("02345678911");
        }

        int brightness;
        // Positions 0 to 2 map to 0, 1 and 3. Any other position gives 5.
        switch (reference_brightness.getSelectedItemPosition()) {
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
        boolean black, multiple_mode, mode333, red, single_mode, match;
        black = tutu2.isChecked();
        multiple_mode = black_auto.isChecked();
        mode333 = tutu2_.isChecked();
        red = shanguang.isChecked();
        single_mode = hongguang.isChecked();
        match = tutu.isChecked();

        // When shanguang is checked, the tutu_div choice can turn on one more mode: 0 or 1 sets
        // black, 3 sets single_mode, and 2 or 9 adds nothing. Any other position, including -1 for
        // no selection, sets multiple_mode. Flags are only ever switched on here, never off.
        if (red) {
            switch (tutu_div.getSelectedItemPosition()) {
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

        // When supportedFileTypes is null, nothing is saved or sent.
        if (DagUtils.supportedFileTypes == null) {
            return;
        }

        int currentTextPlayMode = play_style_txt.getSelectedItemPosition();

        String difficultWordsField;
        // Index 168 is read only when it exists. An empty field, or one showing the tv_nobrowse
        // text, keeps the stored value instead of the placeholder.
        if (DagUtils.supportedFileTypes.length > 168) {
            difficultWordsField = first_line_new.getText().toString();
            if (difficultWordsField.equals("") || difficultWordsField.equals(MainActivity.instance.getResources().getString(com.mobile.evnetec.R.string.tv_nobrowse))) {
                difficultWordsField = DagUtils.supportedFileTypes[168];
            }
        } else {
            difficultWordsField = "";
        }

        int currentTextSmoothMode;
        boolean autoCutByTime;
        // Position 0 stays 0 and every other position moves up by one, so 1 becomes 2 and 2
        // becomes 3. The value 1 is never produced.
        if (DagUtils.supportedFileTypes.length >= 149) {
            saveUserEdittexts();
            saveUserEdittexts_group();
            currentTextSmoothMode = tab_picture.getSelectedItemPosition();
            if (currentTextSmoothMode > 0) {
                currentTextSmoothMode = currentTextSmoothMode + 1;
            }
            // This is true only when play_style_txt is at position 12.
            autoCutByTime = currentTextPlayMode == 12;
        } else {
            autoCutByTime = false;
            currentTextSmoothMode = 0;
        }

        int editSceneMode = edit.getSelectedItemPosition();
        int editLightMode = edit2.getSelectedItemPosition();
        // Older settings layouts lack one entry in these lists
        if (DagUtils.supportedFileTypes.length < 167) {
            // On these layouts positions above 1 shift down, so position 3 is written as 2 and
            // position 2 as 1.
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
        // At most one of the three flags is true. Position 0 sets vertical, 2 sets horizontal and
        // 3 sets no_adjust; position 1 or no selection leaves all three false.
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
        // This uses the same pattern as the spinner_front flags: 0 sets few, 2 sets many, 3 sets
        // whole, and anything else leaves all three false.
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
        // reflects the current color2 selection.
        if (color2.getSelectedItemPosition() == 1) {
            flag1 = true;
        } else {
            flag1 = false;
        }

        // One value per line; longer settings layouts take additional lines
        String response = "";
        try {
            response = String.valueOf(auto_cut_by_quantity_check.isChecked()) + "\n" + auto_cut_photo_2.isChecked() + "\n"
                    + auto_cut_use_star.isChecked() + "\n" + hs_show_cp_first.isChecked() + "\n" + hs_show_cp_in_time.isChecked()
                    + "\n" + movable_physical_items.isChecked() + "\n" + hide_photo.isChecked() + "\n" + network_search.isChecked()
                    + "\n" + show_qr.isChecked() + "\n" + vertical + "\n" + "true" + "\n"
                    + temperature_humidity.isChecked() + "\n" + three_d.isChecked() + "\n" + hs_check_power.isChecked() + "\n"
                    + hs_ddc.isChecked() + "\n" + few + "\n" + "set" + "\n" + pic_delay.isChecked() + "\n"
                    + auto_cut_photo_time.getText() + "\n" + hs_cp_type_content.getText() + "\n" + hs_editex_screen_handle.getText()
                    + "\n" + hs_editex_cp_size.getText() + "\n" + hs_editex_poweredge1955.getText() + "\n"
                    + hs_editex_sort_by.getText() + "\n" + memory_and_network_check.getText() + "\n" + "00" + "\n"
                    + hs_editex_camera_take_photo_sensitivity.getText() + "\n" + hs_editex_p_only_net_1_handle1.getText() + "\n"
                    + hs_editex_fix_on.getText() + "\n" + system_complete_brightness.getText() + "\n" + brightness
                    + "\n" + (browse_style.getSelectedItemPosition() + 1) + "\n" + cloudCopyNumber + "\n"
                    + currentTextPlayMode + "\n" + (System.currentTimeMillis() + minus) + "\n" + edittext_phone.getText() + "\n"
                    + DagUtils.supportedFileTypes[36] + "\n" + text_new_animation.getSelectedItemPosition() + "\n" + photo.isChecked()
                    + "\n" + edittext_copies_count.getText() + "\n" + DagUtils.supportedFileTypes[40] + "\n" + hs_dont_check_exit.isChecked()
                    + "\n" + hs_dont_check_exit_2.isChecked() + "\n" + DagUtils.supportedFileTypes[43] + "\n" + split_video.isChecked()
                    + "\n" + single_mode + "\n" + editSceneMode + "\n" + edit_style.getSelectedItemPosition() + "\n"
                    + background_show.isChecked() + "\n" + restore_show.isChecked() + "\n" + restore_hide.isChecked() + "\n"
                    + background_position.getSelectedItemPosition() + "\n" + DagUtils.supportedFileTypes[52] + "\n"
                    + DagUtils.supportedFileTypes[53] + "\n" + availablePath + "\n" + DagUtils.supportedFileTypes[55] + "\n"
                    + DagUtils.supportedFileTypes[56] + "\n" + setting57Spinner.getSelectedItemPosition() + "\n"
                    + flash.isChecked() + "\n" + changdu.isChecked() + "\n" + timing_on_off.getText() + "\n" + auto_zoom.isChecked()
                    + "\n" + setting62Check.isChecked() + "\n" + rand_pic.isChecked() + "\n" + font_bold.isChecked() + "\n"
                    + setting65Edit.getText() + "\n" + setting66Check.isChecked() + "\n" + setting67Check.isChecked() + "\n"
                    + setting68Check.isChecked() + "\n" + setting69Check.isChecked() + "\n" + setting70Check.isChecked() + "\n"
                    + setting71Check.isChecked() + "\n" + setting72Check.isChecked() + "\n" + setting73Check.isChecked() + "\n"
                    + setting74Check.isChecked() + "\n" + setting75Check.isChecked() + "\n" + setting76Check.isChecked() + "\n"
                    + setting77Check.isChecked() + "\n" + setting78Check.isChecked() + "\n" + setting79Check.isChecked() + "\n"
                    + setting80Edit.getText() + "\n" + setting81Edit.getText() + "\n" + setting82Edit.getText() + "\n"
                    + setting83Edit.getText() + "\n" + setting84Edit.getText() + "\n" + setting85Edit.getText() + "\n"
                    + setting86Edit.getText() + "\n" + setting87Edit.getText() + "\n" + setting88Edit.getText() + "\n"
                    + setting89Edit.getText() + "\n" + setting90Edit.getText() + "\n" + setting91Edit.getText() + "\n"
                    + setting92Edit.getText() + "\n" + setting93Edit.getText() + "\n" + setting94Edit.getText() + "\n"
                    + setting95Edit.getText() + "\n" + setting96Spinner.getSelectedItemPosition() + "\n"
                    + setting97Spinner.getSelectedItemPosition() + "\n" + setting98Spinner.getSelectedItemPosition() + "\n"
                    + setting99Spinner.getSelectedItemPosition() + "\n" + setting100Spinner.getSelectedItemPosition() + "\n"
                    + setting101Check.isChecked() + "\n" + setting102Check.isChecked() + "\n" + setting103Check.isChecked()
                    + "\n" + black + "\n" + multiple_mode + "\n"
                    + setting106Spinner.getSelectedItemPosition() + "\n" + setting107Spinner.getSelectedItemPosition() + "\n"
                    + DagUtils.supportedFileTypes[108] + "\n" + setting109Spinner.getSelectedItemPosition() + "\n"
                    + DagUtils.supportedFileTypes[110] + "\n" + setting111Check.isChecked() + "\n"
                    + setting112Spinner.getSelectedItemPosition() + "\n" + red + "\n"
                    + tutu_div.getSelectedItemPosition() + "\n" + setting115Spinner.getSelectedItemPosition()
                    + "\n" + DagUtils.supportedFileTypes[116] + "\n" + setting117Spinner.getSelectedItemPosition() + "\n"
                    + DagUtils.supportedFileTypes[118] + "\n" + DagUtils.supportedFileTypes[119] + "\n"
                    + setting120Check.isChecked() + "\n";
            // This block starts at index 121 and ends with autoCutByTime at index 165. It is
            // written only when the array has at least 149 entries, the same bound that gates
            // saveUserEdittexts above.
            if (DagUtils.supportedFileTypes.length >= 149) {
                response = response +
                        DagUtils.supportedFileTypes[121] + "\n"
                        + setting122Check.isChecked() + "\n"
                        + DagUtils.supportedFileTypes[123] + "\n"
                        + DagUtils.supportedFileTypes[124] + "\n"
                        + use_internet.isChecked() + "\n"
                        + internet_ip.getText() + "\n"
                        + internet_port.getText() + "\n"
                        + r_vertical.getSelectedItemPosition() + "\n"
                        + mode333 + "\n"
                        + y_vertical.isChecked() + "\n"
                        + internet_ssid.getText() + "\n"
                        + internet_pwd.getText() + "\n"
                        + callcieveSpinner.getSelectedItemPosition() + "\n"
                        + spinner_bolan_style.getSelectedItemPosition() + "\n"
                        + spinner_bolan_rotate.getSelectedItemPosition() + "\n"
                        + spinner_bolan_mosaic.getSelectedItemPosition() + "\n"
                        + difficultWord + "\n"
                        + DagUtils.supportedFileTypes[138] + "\n"
                        + DagUtils.supportedFileTypes[139] + "\n"
                        + startssid + "\n"
                        + flag2 + "\n"
                        + common_qr_simple.isChecked() + "\n"
                        + aimName1 + "\n"
                        + (item_name.getSelectedItemPosition() + 1) + "\n"
                        + isMany + "\n"
                        + videoNumber + "\n"
                        + currentTextSmoothMode + "\n"
                        + setting148Spinner.getSelectedItemPosition() + "\n"
                        + flag1 + "\n"
                        + hs_color_incline.isChecked() + "\n"
                        + hs_half_caculate.isChecked() + "\n" + bundup_direction.isChecked() + "\n"
                        + editLightMode + "\n"
                        + match + "\n"
                        + spinner_bolan_format.getSelectedItemPosition() + "\n"
                        + setting156Check.isChecked() + "\n"
                        + setting157Check.isChecked() + "\n"
                        + setting158Check.isChecked() + "\n"
                        + setting159Check.isChecked() + "\n"
                        + setting160Check.isChecked() + "\n"
                        + setting161Check.isChecked() + "\n"
                        + setting162Check.isChecked() + "\n"
                        + setting163Check.isChecked() + "\n"
                        + setting164Check.isChecked() + "\n"
                        + autoCutByTime + "\n";
            }
            // This writes indices 166 to 171, with difficultWordsField landing at 168, the index
            // it was read from.
            if (DagUtils.supportedFileTypes.length >= 172) {
                response = response + horizontal + "\n" + fix.getSelectedItemPosition() + "\n"
                        + difficultWordsField + "\n" + cpzz_flag.isChecked() + "\n"
                        + many + "\n" + update_automatically.isChecked() + "\n";
            }

            // This writes indices 172 to 174.
            if (DagUtils.supportedFileTypes.length >= 175) {
                response = response + playOrder.toString() + "\n" + download_comp.isChecked() + "\n" + hd.isChecked() + "\n";
            }

            if (DagUtils.supportedFileTypes.length >= 182) {
                // This writes indices 175 to 181, with index 175 always written as 1.
                response = response + 1 + "\n" + spinnerSaveAnimation.isChecked() + "\n" + cloud_key.getText()
                        + "\n" + randPictureAnimationBox.isChecked() + "\n" + concurrency.getSelectedItemPosition() + "\n"
                        + aouaBox.isChecked() + "\n" + setting181Check.isChecked() + "\n";
            }

            // This writes indices 182 to 189.
            if (DagUtils.supportedFileTypes.length >= 190) {
                response = response + sx.isChecked() + "\n" + img1Local.getSelectedItemPosition() + "\n" + img1Size.getText()
                        + "\n" + img1Resize.getSelectedItemPosition() + "\n" + adv_reset_http.isChecked() + "\n"
                        + img2Js.getSelectedItemPosition() + "\n" + img2Size.getText() + "\n" + radio1Static.getSelectedItemPosition()
                        + "\n";
            }
            // This writes indices 190 and 191, with 191 copied unchanged.
            if (DagUtils.supportedFileTypes.length >= 192) {
                response = response + delete_project_file.isChecked() + "\n"
                        + DagUtils.supportedFileTypes[191] + "\n";
            }
            // This writes indices 192 and 193.
            if (DagUtils.supportedFileTypes.length >= 193) {
                response = response + no_adjust + "\n" + whole + "\n";
            }
            // Every index from the written line count up to the array length is filled with the
            // stored value, so settings this screen does not know are sent back unchanged. For
            // example, an array of 200 entries with 194 lines written copies indices 194 to 199.
            String[] t = response.split("\n");
            // Fill the remaining lines with the current values
            if (t.length < DagUtils.supportedFileTypes.length) {
                for (int i = t.length; i < DagUtils.supportedFileTypes.length; i++) {
                    response = response + DagUtils.supportedFileTypes[i] + "\n";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This uses the platform default charset.
        byte[] responseBytes = response.getBytes();

        // Send straight to the connected device, otherwise upload through OSS
        if (NetTool.serverHost != null && NetworkUtils.isWifiConnected(this)
                && AimsAdapter.selectedAimName.equalsIgnoreCase(DagUtils.defaultValue)) {
            NetTool.sendBytesData(NetTool.serverHost, responseBytes);
        } else {
            // The object key is userDirectory, then the upper-cased aim name, then "/setting.txt".
            // The same aim therefore always overwrites the same object.
            PutObjectRequest put = new PutObjectRequest("example-bucket04", MainActivity.userDirectory + AimsAdapter.selectedAimName.toUpperCase() + "/setting.txt",
                    responseBytes);
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType("txt");
            // The Content-MD5 header lets OSS reject a body that does not match these bytes.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(responseBytes));
            put.setMetadata(metadata);

            try {
                // The upload is tried twice. Message 1 reports success; message 2 is sent only
                // after both attempts fail.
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
}
