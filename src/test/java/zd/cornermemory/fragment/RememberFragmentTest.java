/*
 * Drives the memory-practice tab of MainActivity under Robolectric and checks the RememberCj rows
 * each drill writes through GreenDAO. A drill is run by three clicks on its action view, with
 * looper time advanced between them: start and show a code, hide it after memorising, then submit
 * the typed answer after recalling. Rows are read back in id order, so index 0 is the first drill
 * a test runs. The records screen is built from the intent the tab starts.
 */
package zd.cornermemory.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import greendao.RememberCjDao;
import zd.cornermemory.R;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.db.RememberCj;
import zd.cornermemory.fragment.remember.CEFragment;
import zd.cornermemory.ui.MainActivity;
import zd.cornermemory.ui.RemeberCjActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RememberFragmentTest {

    private RememberFragment remember;

    private RememberFragment openMemoryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_remember).performClick();
        ShadowLooper.idleMainLooper();
        // Assumes the memory fragment is the second fragment held by the activity's manager once
        // its tab is clicked.
        remember = (RememberFragment) main.getSupportFragmentManager().getFragments().get(1);
        return remember;
    }

    private View openMemoryTabAndDrill(int tab) {
        openMemoryTab();
        return drill(tab);
    }

    private View drill(int tab) {
        remember.getView().findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        // The drill is the first visible child fragment of the memory tab.
        for (Fragment child : remember.getChildFragmentManager().getFragments()) {
            if (child.isVisible()) {
                return child.getView();
            }
        }
        throw new AssertionError("no drill shown");
    }

    /** Draws a code, memorises for 2 s, recalls for 1 s with the given answer (null: the code). */
    private static String run(View drill, String answer) {
        TextView code = (TextView) drill.findViewById(R.id.code_text);
        drill.findViewById(R.id.action).performClick();
        // The code is read before it is hidden. The paused looper moves the clock by exactly the
        // idled time, so memorising takes 2000 ms.
        String shown = code.getText().toString();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // This click hides the code. The answer typed next is the shown code in lower case, which
        // the drill still counts as right.
        drill.findViewById(R.id.action).performClick();
        assertEquals(View.INVISIBLE, code.getVisibility());
        ((EditText) drill.findViewById(R.id.answer)).setText(answer == null ? shown.toLowerCase() : answer);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drill.findViewById(R.id.action).performClick();
        return shown;
    }

    private static List<RememberCj> saved() {
        return GreenDaoManager.getInstance().getNewSession().getRememberCjDao().queryBuilder()
                .orderAsc(RememberCjDao.Properties.Id).list();
    }

    @Test
    public void cornerDrillSavesRightAndWrongAnswers() {
        View corner = openMemoryTabAndDrill(R.id.tab1);
        ((Spinner) corner.findViewById(R.id.group_spinner)).setSelection(1);
        String code = run(corner, null);
        RememberCj right = saved().get(0);
        // Group selection 1 gives a 6-letter code stored as group 3. The total time is memorise
        // plus recall, 3000 ms with a little slack for processing.
        assertEquals(6, code.length());
        assertEquals(code, right.getCode());
        assertEquals(0, right.getStatus());
        assertEquals(2000, right.getRememberTime());
        assertTrue(String.valueOf(right.getSingTime()), right.getSingTime() >= 3000 && right.getSingTime() < 3100);
        assertEquals(3, right.getGroup());
        assertEquals(0, right.getType());

        // An empty answer counts as wrong: the code stays visible, and the next click 1.5 s later
        // saves status 2 with that time as the error time.
        run(corner, "");
        assertEquals(View.VISIBLE, corner.findViewById(R.id.code_text).getVisibility());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        corner.findViewById(R.id.action).performClick();
        RememberCj wrong = saved().get(1);
        assertEquals(2, wrong.getStatus());
        assertTrue(wrong.getErrorTime() >= 1500 && wrong.getErrorTime() < 1600);
    }

    @Test
    public void edgeAndCombinedDrillsSaveTheirType() {
        openMemoryTab();
        View edge = drill(R.id.tab2);
        ((Spinner) edge.findViewById(R.id.group_spinner)).setSelection(2);
        // Edge drills save type 1, and group selection 2 gives a 4-letter code stored as group 2.
        assertEquals(4, run(edge, null).length());
        assertEquals(1, saved().get(0).getType());
        assertEquals(2, saved().get(0).getGroup());
        View both = drill(R.id.tab3);
        String code = run(both, null);
        RememberCj combined = saved().get(1);
        assertEquals(2, combined.getType());
        assertEquals(0, combined.getStatus());
        // The combined drill shows the edge code, a newline and then the corner code, and saves
        // the two codes in separate fields with type 2.
        assertEquals(code, combined.getEdgeCode() + "\n" + combined.getCode());

        // Reopening the tab shows the combined drill again, the one used last.
        RememberFragment again = openMemoryTab();
        ShadowLooper.idleMainLooper();
        Fragment shown = null;
        for (Fragment child : again.getChildFragmentManager().getFragments()) {
            shown = child.isVisible() ? child : shown;
        }
        assertTrue(shown instanceof CEFragment);
    }

    @Test
    public void recordsScreenListsMeansSwitchesGroupAndDeletes() {
        View corner = openMemoryTabAndDrill(R.id.tab1);
        ((Spinner) corner.findViewById(R.id.group_spinner)).setSelection(1);
        run(corner, null);
        run(corner, null);
        remember.getView().findViewById(R.id.cjlb_button).performClick();
        Intent intent = shadowOf(remember.getActivity()).getNextStartedActivity();
        RemeberCjActivity records = Robolectric.buildActivity(RemeberCjActivity.class, intent).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        String mean = ((TextView) records.findViewById(R.id.zpj_show)).getText().toString();
        // The mean line shows a total of about 3.0 s, split into exactly 2.000 memorising and
        // about 1.0 recalling; the best memorise time is 2.000.
        assertTrue(mean, mean.matches("3\\.0\\d\\d  \\( 2\\.000 \\+ 1\\.0\\d\\d \\)"));
        assertEquals("2.000", ((TextView) records.findViewById(R.id.remember_min_text)).getText().toString());

        // Clicking a row opens a dialog whose negative button deletes the record from both the
        // list and the database.
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getCount());
        assertEquals(1, saved().size());

        // Picking the first entry of the group popup shows an empty list.
        records.findViewById(R.id.txt_sesname).performClick();
        PopupWindow popup = shadowOf(records.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertEquals(0, ((ListView) records.findViewById(R.id.listview)).getCount());
    }
}
