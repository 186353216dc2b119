/*
 * Tests of connecting at start and from the connect dialog, with the fake frame, the object store
 * and saved frame entries set up through AppTest. The first test follows one refused start, then a
 * dialog pick that asks for the manage password, connects and stores it. The second only needs a
 * start with short settings to end by connecting or by refusal.
 */
package app.connect;

import static com.evnetec.android.activities.PhotoFrameActTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.AppTest;
import com.mobile.daguanyun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageBucketFragmentTest extends AppTest {

    /** J5: at start a frame answering with another ID is refused; the connect dialog's pick asks its manage password and connects. */
    @Test
    public void connectDialogConnectsTheChosenFrame() throws Exception {
        frame("S5678");
        // Only the S5678 frame runs, so the settings kept for V1234 differ just at this one line,
        // and the saved V1234 entry reaches a frame that does not answer as V1234.
        List<String> other = new ArrayList<>(frame.settings);
        other.set(124, "V1234");
        // This value is the manage password typed into the prompt below.
        frame.settings.set(55, "8888");
        ossPut("USERS/USER1/S5678/setting.txt", String.join("\n", frame.settings) + "\n");
        ossPut("USERS/MANAGE/V1234/setting.txt", String.join("\n", other) + "\n");
        // Saved entries take the form ID/remark/null/null, and the first is the one tried at
        // start.
        savedFrames("V1234/客厅/null/null", "S5678/卧室/null/null");
        MainActivity main = startMain();
        waitFor("V1234 refused", () -> app.getString(R.string.toast_checkIP).equals(toast()));
        assertNull(NetTool.serverHost);
        // The refused frame still shows as remark(ID), on the disconnected background.
        assertEquals("客厅(V1234)", MainActivity.connectText.getText().toString());
        assertEquals(R.drawable.lianjie1, background(MainActivity.connectLayout));

        main.findViewById(R.id.iv_connect).performClick();
        Dialog connect = ShadowDialog.getLatestDialog();
        ListView ids = connect.findViewById(R.id.lv_IDs);
        // Row 1 is the S5678 entry; clicking its freshly made view picks it as the single choice.
        ids.getAdapter().getView(1, null, ids).performClick();
        // Remembered so the wait below can tell when a new alert dialog appears.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog(); // the photo folders' progress dialog
        connect.findViewById(R.id.tv_true).performClick();
        waitFor("the manage password asked", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // The toast shows that no manage password was on record for this frame.
        assertEquals(app.getString(R.string.toast_noMima), toast());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("8888");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("connected", () -> background(MainActivity.connectLayout) == R.drawable.lianjie3);
        assertEquals("卧室(S5678)", MainActivity.connectText.getText().toString());
        assertEquals("127.0.0.1", NetTool.serverHost);
        assertEquals(app.getString(R.string.toast_connectSuc), toast());
        // The accepted password is persisted in preferences.
        assertTrue(prefs().getString("IDmanageMima", "").contains("8888"));
        // "/0" is the probe sent while connecting.
        assertTrue(frame.commands.contains("/0"));
    }

    /** J5: settings of fewer than 125 lines end each connect attempt: the frame is connected by its saved IP or refused. */
    @Test
    public void shortSettingsEndTheAttempt() throws Exception {
        frame("V1234");
        // Only the first 100 lines are stored, fewer than the 125 needed.
        ossPut("USERS/MANAGE/V1234/setting.txt", String.join("\n", frame.settings.subList(0, 100)) + "\n");
        savedFrames("V1234/客厅/null/null");
        startMain();
        // Either outcome passes: the test checks that the attempt ends rather than waits forever.
        waitFor("connected or refused", () -> NetTool.serverHost != null
                || app.getString(R.string.toast_checkIP).equals(toast()));
    }

    /** The drawable resource a view's background was made from. */
    public static int background(View view) {
        // Robolectric records the resource each drawable was created from, so a background can be
        // compared with an R.drawable id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
