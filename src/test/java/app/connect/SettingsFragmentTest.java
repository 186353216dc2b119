/*
 * Tests of the My page's settings rows and of the update check made at start. Rows are clicked on
 * SettingsFragment's second list, and the activity started is read back from the Robolectric
 * application. The update test stores a package in the object store, accepts the offer dialog and
 * checks the downloaded file and the install intent.
 */
package app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.ProblemsAct;
import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;
import com.mobile.daguanyun.Sdcard;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class SettingsFragmentTest extends AppTest {
    /**
     * The path the update download is written to; it is removed after each test so no run sees an
     * earlier download.
     */
    private final File apk = new File("/mnt/sdcard/evnetec/DGY.apk");

    @After
    public void removeApk() throws Exception {
        Sdcard.clean(apk);
    }

    /** The My page's second list. */
    private ListView settingsRows(MainActivity main) {
        // Null when no SettingsFragment is attached.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof SettingsFragment) {
                return ((SettingsFragment) page).secondList;
            }
        }
        return null;
    }

    /** The update offer (dialog_loadupdate) among the dialogs shown. */
    private Dialog offer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The update offer is the only dialog checked for a version-name view.
            if (dialog.findViewById(R.id.tv_versionName) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** J26: the help row opens the help page, whose back button closes it. */
    @Test
    public void helpRowOpensTheHelpPage() {
        // Row 3 is help; the position and the id passed are the same.
        settingsRows(startMain()).performItemClick(null, 3, 3);
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(ProblemsAct.class.getName(), help.getComponent().getClassName());
        ProblemsAct page = Robolectric.buildActivity(ProblemsAct.class, help).setup().get();
        page.findViewById(R.id.bt_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** J27: the buy row opens the shop's address. */
    @Test
    public void buyRowOpensTheShop() {
        // Row 2 is the buy row; it opens a plain view intent rather than an activity of the app.
        settingsRows(startMain()).performItemClick(null, 2, 2);
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://shop.example/r/item", shop.getDataString());
    }

    /** J28: at start the app finds an update on OSS, offers it, downloads it from the update site and asks to install it. */
    @Test
    public void offersDownloadsAndInstallsAnUpdate() throws Exception {
        Sdcard.use();
        // The stored package's text is what must later appear in the downloaded file.
        ossPut("dgyupdate/DGY7.0.apk", "new app");
        startMain();
        waitFor("update offer", () -> offer() != null);
        Dialog offer = offer();
        // button1 accepts the offer and starts the download.
        offer.findViewById(R.id.button1).performClick();
        // The download runs in the background; peek leaves the intent in place for the get that
        // follows.
        waitFor("install", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The MIME type is the standard Android package-archive type, so the intent asks the
        // system to install the file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("new app", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
