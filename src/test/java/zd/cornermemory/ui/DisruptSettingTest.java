/*
 * Checks the custom scramble screen: it shows values already stored in SPUtils, refuses a
 * malformed length range with a toast, and on a valid save writes each field under the key checked
 * below, then finishes.
 */
package zd.cornermemory.ui;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zd.cornermemory.R;
import zd.cornermemory.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DisruptSettingTest {

    @Test
    public void customScrambleScreenStoresWhatTheTimerReads() {
        // Stored before the screen is built so that creating it fills the field from SPUtils.
        SPUtils.getInstance().put("edge_fanse_count", "2+");
        DisruptSettingActivity screen = Robolectric.buildActivity(DisruptSettingActivity.class).setup().get();
        assertEquals("2+", ((EditText) screen.findViewById(R.id.edge_fanse_count)).getText().toString());
        ((EditText) screen.findViewById(R.id.corner_code_length)).setText("4-x");
        // "4-x" is not a valid range, so saving shows range_error and leaves corner_code_length
        // unsaved, read back as an empty string.
        screen.findViewById(R.id.save).performClick();
        assertEquals(screen.getString(R.string.range_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance().getString("corner_code_length"));

        ((EditText) screen.findViewById(R.id.corner_code_length)).setText("4-8");
        ((EditText) screen.findViewById(R.id.edge_code_length)).setText("6-");
        ((EditText) screen.findViewById(R.id.corner_code)).setText("ad");
        ((Spinner) screen.findViewById(R.id.corner_is_homing)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.is_parity)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.is_dl_zb)).setSelection(2);
        // The open-ended range "6-" is kept as typed, "ad" is stored upper-cased, spinner
        // positions are stored as ints except is_dl_zb, which is stored as the string "2", and
        // clicking mode_code sets dl_ms to 1.
        screen.findViewById(R.id.mode_code).performClick();
        screen.findViewById(R.id.save).performClick();
        SPUtils sp = SPUtils.getInstance();
        assertEquals("4-8", sp.getString("corner_code_length"));
        assertEquals("6-", sp.getString("edge_code_length"));
        assertEquals("AD", sp.getString("corner_code"));
        assertEquals(2, sp.getInt("corner_is_homing"));
        assertEquals(1, sp.getInt("is_parity"));
        assertEquals("2", sp.getString("is_dl_zb"));
        assertEquals(1, sp.getInt("dl_ms"));
        assertTrue(screen.isFinishing());

        // After the save the help button still opens the rotation picture screen; the two setups
        // below only check that those screens can be created without throwing.
        screen.findViewById(R.id.rotate_help).performClick();
        assertEquals(RoatePicActivity.class.getName(), StartTest.nextStarted(screen));
        Robolectric.buildActivity(RoatePicActivity.class).setup();
        Robolectric.buildActivity(HelpActivity.class).setup();
    }
}
