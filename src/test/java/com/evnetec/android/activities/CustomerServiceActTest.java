/*
 * Checks the About screen reached from the settings page. Tapping its two QR images copies the
 * bundled raw images into DCIM and shows a saved toast, unless DCIM is missing. Its phone, mail
 * and site rows start dial, send-to and view intents. The After method deletes both copied files.
 */
package com.evnetec.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;
import com.mobile.daguanyun.Sdcard;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.connect.SettingsFragment;

public class CustomerServiceActTest extends AppTest {
    /**
     * The two files the QR taps are expected to write. The first one's parent folder is also
     * deleted to test the case with no DCIM.
     */
    private final File publicCode = new File("/mnt/sdcard/DCIM/微信公众号.jpg"), serviceCode = new File("/mnt/sdcard/DCIM/微信客服号.png");

    @After
    public void removeCodes() throws Exception {
        Sdcard.clean(publicCode, serviceCode);
    }

    /**
     * Reads a raw resource straight from the source tree, relative to the directory the tests run
     * in, for a byte-for-byte comparison.
     */
    private byte[] raw(String name) throws Exception {
        return Files.readAllBytes(new File("src/main/res/raw/" + name).toPath());
    }

    /** J25: About (My page second list row 1) saves both QR codes to DCIM, and dials, mails and opens the site. */
    @Test
    public void aboutSavesTheCodesAndOpensTheContacts() throws Exception {
        Sdcard.use();
        MainActivity main = startMain();
        // Clicking row 1 of the settings fragment's second list starts the About activity, which
        // is then built from that intent.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof SettingsFragment) {
                ((SettingsFragment) page).secondList.performItemClick(null, 1, 1);
            }
        }
        CustomerServiceAct about = Robolectric.buildActivity(CustomerServiceAct.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        about.findViewById(R.id.iv_bigview_public).performClick();
        about.findViewById(R.id.iv_customer_service).performClick();
        assertArrayEquals(raw("bigview_public.png"), Files.readAllBytes(publicCode.toPath()));
        assertArrayEquals(raw("customer_service.png"), Files.readAllBytes(serviceCode.toPath()));
        assertEquals(main.getString(R.string.toast_baocun),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_view)).getText().toString());
        // Without the DCIM folder nothing is saved, and no toast says it was.
        Sdcard.clean(publicCode.getParentFile());
        // Clearing toasts first means a null latest toast proves that neither tap showed one once
        // DCIM was gone.
        ShadowToast.reset();
        about.findViewById(R.id.iv_bigview_public).performClick();
        about.findViewById(R.id.iv_customer_service).performClick();
        assertNull(ShadowToast.getLatestToast());

        int[] rows = {R.id.tv_haoma, R.id.tv_mail, R.id.tv_guanwangdizhi};
        String[] actions = {Intent.ACTION_DIAL, Intent.ACTION_SENDTO, Intent.ACTION_VIEW};
        String[] data = {"tel:010-00000000", "mailto:service@example.com", "http://www.example.com"};
        // The three arrays run in parallel: index i pairs the clicked row with the action and data
        // URI expected of the intent it starts.
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            assertEquals(data[i], started.getDataString());
        }
    }
}
