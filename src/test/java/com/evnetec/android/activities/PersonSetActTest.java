/*
 * Checks the My page's app settings screen. From MainActivity it reaches PersonSetAct, toggles two
 * switches and checks the stored answers. It picks a language through a real spinner selection and
 * confirms the locale after rerunning the application's onCreate. It then chooses a download
 * folder in FileBrowserAct and follows the web site and share actions. Each screen is built from
 * the next intent started on the application, so intents are consumed in launch order. The picked
 * and shared files and the spinner property are undone after every test.
 */
package com.evnetec.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;
import com.mobile.daguanyun.Sdcard;
import com.mobile.daguanyun.ShadowImageDecoderFd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import app.connect.SettingsFragment;

@Config(shadows = ShadowImageDecoderFd.class)
public class PersonSetActTest extends AppTest {
    /**
     * picked is the folder later chosen in the file browser; shared is where the share step must
     * write the app image, which is compared byte for byte at the end.
     */
    private final File picked = new File("/mnt/sdcard/testsC-pick"), shared = new File("/mnt/sdcard/DCIM/evnetec.jpg");

    @After
    public void removeFiles() throws Exception {
        // Both files are removed after each test so that a later run starts without them.
        Sdcard.clean(picked, shared);
        // Clearing the property restores the default spinner behaviour for the other tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Each call pops one started intent, so calling it out of order would hand back another
     * screen's intent.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * J24: My page settings: mobile data and fixed send toggle, the language is kept and applied at
     * the next start, the download folder is picked, the web site opens and the app is shared.
     */
    @Test
    public void appSettingsAreKeptAndUsed() throws Exception {
        Sdcard.use();
        picked.mkdirs();
        MainActivity main = startMain();
        // The settings page is found among the fragments by its type, not by position; row 0 of
        // its second list opens PersonSetAct.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof SettingsFragment) {
                ListView rows = ((SettingsFragment) page).secondList;
                rows.performItemClick(null, 0, 0);
            }
        }
        PersonSetAct set = Robolectric.buildActivity(PersonSetAct.class, next()).setup().get();
        set.findViewById(R.id.tv_yunxufasong).performClick();
        // The fixed send toggle is clicked twice and ends at "否", while the first toggle, clicked
        // once, stores "是".
        set.findViewById(R.id.tv_fixfasong).performClick();
        set.findViewById(R.id.tv_fixfasong).performClick();
        assertEquals("是", prefs().getString("yunxufasong", ""));
        assertEquals("否", prefs().getString("fixfasong", ""));

        // The real-selection property lets setSelection reach the spinner's listener; index 3 is
        // the entry the assertions expect to store "en".
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ((Spinner) set.findViewById(R.id.sp_lang)).setSelection(3);
        // The language is stored only after a wait, and a toast then asks for a restart.
        waitFor("language", () -> "en".equals(app.getSharedPreferences("PROMPT", Context.MODE_PRIVATE).getString("language", "")));
        assertEquals(main.getString(R.string.toast_reboot),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_view)).getText().toString());
        // Rerunning the application's onCreate acts as the next start, which must apply the stored
        // language.
        app.onCreate();
        assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().locale);

        set.findViewById(R.id.tv_xiazaiweizhi).performClick();
        FileBrowserAct browser = Robolectric.buildActivity(FileBrowserAct.class, next()).setup().get();
        ListView folders = browser.findViewById(R.id.lv_files);
        // Rows are inflated one by one to find the picked folder by its name; the loop stops at
        // the first match.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            TextView name = folders.getAdapter().getView(i, null, folders).findViewById(R.id.name);
            if (name.getText().toString().equals(picked.getName())) {
                folders.performItemClick(null, i, i);
                break;
            }
        }
        browser.findViewById(R.id.bt_send).performClick();
        // Both the stored and the shown path end with a slash after the folder path.
        assertEquals(picked.getPath() + "/", prefs().getString("xiazaiweizhi", ""));
        assertEquals(picked.getPath() + "/", PersonSetAct.storagePathText.getText().toString());

        set.findViewById(R.id.tv_guanwang).performClick();
        // The next started intent carries the site address as its data.
        assertEquals("http://www.example.com", next().getDataString());
        set.findViewById(R.id.iv_fenxiang).performClick();
        // Sharing closes the settings screen, copies the image from res/raw to the shared file and
        // shows a dialog whose button1 starts a chooser.
        assertTrue(set.isFinishing());
        assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw/android_phone.png").toPath()), Files.readAllBytes(shared.toPath()));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.button1).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
    }
}
