/*
 * Drives the timer tab of MainActivity under Robolectric: picking scramble types from a popup, the
 * cube preview, timing by touch and key events, the result dialog, typed times and custom scramble
 * settings. Settings are stored through SPUtils before start builds the activity, so the fragment
 * reads them when it is created. The scramble can appear after later looper turns or from another
 * thread, so the checks wait for it through awaitScramble. Expected states are rebuilt from the
 * scramble text with the Cube model and compared with the preview colours and with code readings.
 */
package zd.cornermemory.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.bean.Cube;
import zd.cornermemory.bean.CubeColor;
import zd.cornermemory.bean.DisplayBean;
import zd.cornermemory.db.Cj;
import zd.cornermemory.ui.MainActivity;
import zd.cornermemory.utils.SPUtils;
import zd.cornermemory.utils.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerFragmentTest {
    /**
     * Face names in the order of the display beans, used to build view ids such as up_corner_0.
     */
    private static final String[] FACES = {"up", "down", "left", "right", "front", "back"};

    private MainActivity main;

    private MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitScramble();
        return main;
    }

    private TextView text(int id) {
        return (TextView) main.findViewById(id);
    }

    /** Runs the main looper until the scramble (drawn later or on a worker thread) is shown. */
    String awaitScramble() {
        // Up to 500 tries with 20 ms of real sleep each, about ten seconds, before failing; the
        // sleep gives other threads time to finish the scramble.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            String s = text(R.id.tv_scr).getText().toString();
            // Either placeholder text means there is no scramble yet.
            if (!s.equals(main.getString(R.string.dl_)) && !s.equals(main.getString(R.string.generate_))) {
                return s;
            }
            SystemClock.sleep(20);
        }
        throw new AssertionError("no scramble");
    }

    private void pickType(int type) {
        main.findViewById(R.id.bt_scr).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
        // Position and id are both the type index, so type n is the n-th list entry.
        list.performItemClick(null, type, type);
        awaitScramble();
    }

    private void touch(int action) {
        // Touches go to the timer text at (10, 10) with zero times; only the action differs.
        text(R.id.tv_timer).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
    }

    private CubeColor previewColour(String face, String piece) {
        Drawable shown = main.findViewById(main.getResources().getIdentifier(face + "_" + piece, "id", main.getPackageName())).getBackground();
        for (CubeColor colour : CubeColor.values()) {
            // Resource names use white for the enum constant WIHTE and the lower-case name for
            // every other colour.
            String name = colour == CubeColor.WIHTE ? "white" : colour.name().toLowerCase();
            int res = main.getResources().getIdentifier("color_" + name + "_bg", "drawable", main.getPackageName());
            // Drawables loaded from one resource share a constant state, so equal states identify
            // the background. If nothing matches, null is returned and the comparison fails.
            if (main.getResources().getDrawable(res).getConstantState() == shown.getConstantState()) {
                return colour;
            }
        }
        return null;
    }

    /** The preview shows the state the scramble makes on a solved cube. */
    private Cube assertPreviewMatches(String scramble) {
        Cube cube = new Cube();
        cube.init();
        cube.disrupt(scramble);
        List<DisplayBean> beans = cube.getCubeColorStatusData();
        // Each face has four corner colours and five edge colours, with edge 4 as the centre.
        for (int f = 0; f < 6; f++) {
            for (int i = 0; i < 4; i++) {
                assertEquals(beans.get(f).getCornerColors().get(i), previewColour(FACES[f], "corner_" + i));
            }
            for (int i = 0; i < 5; i++) {
                assertEquals(beans.get(f).getEdgeColors().get(i), previewColour(FACES[f], "edge_" + i));
            }
        }
        return cube;
    }

    /** Applies the scramble, then turns the whole cube back from its wide-move suffix. */
    private static Cube turnedBack(String scramble) {
        Cube cube = new Cube();
        cube.init();
        cube.disrupt(scramble);
        String[] moves = scramble.split(" ");
        // Walks back from the last move while the moves are wide and undoes each one as a
        // rotation: Rw becomes x, Fw z and Uw y. A prime is dropped, a double stays, and a plain
        // turn gains a prime. For a scramble ending Rw Uw2, this applies y2 and then x'.
        for (int i = moves.length - 1; i >= 0 && moves[i].contains("w"); i--) {
            String rotation = moves[i].replace("Rw", "x").replace("Fw", "z").replace("Uw", "y");
            cube.disrupt(rotation.endsWith("'") ? rotation.substring(0, 1) : rotation.endsWith("2") ? rotation : rotation + "'");
        }
        return cube;
    }

    private List<Cj> saved(int type) {
        // Times cached by the app, keyed by scramble type; the entry is null while a type has
        // none.
        return App.getInstance().getAllCjMap().get(type);
    }

    @Test
    public void eachTypeGivesAScrambleWithItsPreview() {
        SPUtils.getInstance().put("status_is_open", true);
        start();
        for (int type = 0; type < 12; type++) {
            pickType(type);
            String scramble = text(R.id.tv_scr).getText().toString();
            assertTrue(type + ": " + scramble, scramble.split(" ").length >= 10);
            // Types 8 to 10 keep the preview hidden, even though status_is_open is stored as true.
            if (type >= 8 && type <= 10) {
                assertEquals(View.GONE, main.findViewById(R.id.status_layout).getVisibility());
                if (type == 8) {  // neither a settings change nor a timed solve brings it back
                    main.sendBroadcast(new Intent("notify_timer"));
                    ShadowLooper.idleMainLooper();
                    assertEquals(View.GONE, main.findViewById(R.id.status_layout).getVisibility());
                    tap();
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    tap();
                    assertEquals(View.GONE, main.findViewById(R.id.status_layout).getVisibility());
                    // Cancelling the result dialog saves nothing and draws a new scramble.
                    ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
                    awaitScramble();
                }
                continue;
            }
            assertEquals(View.VISIBLE, main.findViewById(R.id.status_layout).getVisibility());
            Cube cube = assertPreviewMatches(scramble);
            if (type == 1) {
                assertEquals("", cube.readCorner()[0] + cube.readCorner()[1]);
            } else if (type == 2) {
                assertEquals("", cube.readEdge()[0] + cube.readEdge()[1]);
            } else if (type == 3) {
                // Wide moves at the end of these scrambles are undone before the code is read.
                String corner = turnedBack(scramble).readCorner()[0];
                assertTrue(corner, corner.length() >= 4 && corner.length() <= 6);
            } else if (type == 4) {
                assertEquals(15, turnedBack(scramble).readEdge()[0].length());
            }
        }
        // The option button must produce a different scramble, and a long press copies it and
        // shows a toast.
        String before = text(R.id.tv_scr).getText().toString();
        main.findViewById(R.id.bt_option).performClick();
        assertTrue(!awaitScramble().equals(before));
        text(R.id.tv_scr).performLongClick();
        assertEquals(main.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void halfAndHalfGivesBothEasyAndHard() {
        // Stored type 7 gives both easy and hard states. Up to 16 scrambles are drawn until an
        // edge code of at most 8 letters and one of at least 14 have both appeared.
        SPUtils.getInstance().put("currentPos", 7);
        start();
        boolean easy = false, hard = false;
        for (int i = 0; i < 16 && !(easy && hard); i++) {
            int length = turnedBack(text(R.id.tv_scr).getText().toString()).readEdge()[0].length();
            easy |= length <= 8;
            hard |= length >= 14;
            main.findViewById(R.id.bt_option).performClick();
            awaitScramble();
        }
        assertTrue(easy && hard);
    }

    @Test
    public void aTimedSolveIsSavedThroughTheResultDialog() {
        SPUtils.getInstance().put("timer_sound", 1);
        start();
        tap();
        assertEquals(1, Timer.state);
        // The s4 sound has not played at 3.4 s, and it has played exactly once by the time the
        // result is saved.
        ShadowLooper.idleMainLooper(3400, TimeUnit.MILLISECONDS);
        SoundPool sounds = (SoundPool) field(main.getSupportFragmentManager().getFragments().get(0), "soundPool");
        assertTrue(shadowOf(sounds).getResourcePlaybacks(R.raw.s4).isEmpty());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Touch down stops the timer, setting state 3; the release opens the result dialog.
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(3, Timer.state);
        // The shown seconds are turned back into milliseconds; 3.6 s of idled time must read 3600
        // to 3699.
        long shown = Math.round(Double.parseDouble(text(R.id.tv_timer).getText().toString()) * 1000);
        assertTrue(String.valueOf(shown), shown >= 3600 && shown < 3700);
        touch(MotionEvent.ACTION_UP);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The +2 button saves the shown time plus 2000 ms with status 1.
        dialog.findViewById(R.id.add2).performClick();
        assertEquals(Long.valueOf(shown + 2000), saved(0).get(0).getSingTime());
        assertEquals(1, saved(0).get(0).getStatus());
        assertEquals(1, shadowOf(sounds).getResourcePlaybacks(R.raw.s4).size());

        tap();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The space key also stops a running timer; DNF saves status 2, and the count then reads
        // 1/2.
        main.onKeyDown(KeyEvent.KEYCODE_SPACE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
        ShadowDialog.getLatestDialog().findViewById(R.id.dnf).performClick();
        assertEquals(2, saved(0).get(1).getStatus());
        assertEquals("1/2", text(R.id.count).getText().toString());

        String scramble = awaitScramble();
        tap();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(2, saved(0).size());
        assertTrue(!awaitScramble().equals(scramble));

        tap();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap();
        // No penalty saves status 0, and with a DNF among the last three results the mean of three
        // shows DNF.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(0, saved(0).get(2).getStatus());
        assertEquals("mo3: DNF", text(R.id.mo3).getText().toString());
    }

    @Test
    public void holdToStartNeedsHalfASecond() throws InterruptedException {
        // With is_long set, quick taps never start the timer and must not each leave a thread
        // named with the Timer- prefix that java.util.Timer threads get.
        SPUtils.getInstance().put("is_long", "1");
        start();
        long threads = timerThreads();
        tap();
        tap();
        ShadowLooper.idleMainLooper();
        assertEquals(0, Timer.state);
        assertTrue(timerThreads() <= threads + 1);
        touch(MotionEvent.ACTION_DOWN);
        // Holding for 700 ms of real time, past half a second, starts the timer on release.
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        touch(MotionEvent.ACTION_UP);
        assertEquals(1, Timer.state);
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aTypedTimeIsSavedAndBadInputRefused() {
        SPUtils.getInstance().put("is_input", "1");
        start();
        // With is_input set, the timer shows IMPORT and a tap opens a dialog for typing a time.
        assertEquals("IMPORT", text(R.id.tv_timer).getText().toString());
        typeTime("", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(main.getString(R.string.no_input), ShadowToast.getTextOfLatestToast());
        // Empty input only shows a toast and 0 saves nothing, so no list exists for type 0 yet.
        typeTime("0", DialogInterface.BUTTON_NEGATIVE);
        assertNull(saved(0));
        // 1:23.45 parses as 60000 + 23450 = 83450 ms; the neutral button saves 12.5 s as 12500 ms
        // with status 2.
        typeTime("1:23.45", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Long.valueOf(83450), saved(0).get(0).getSingTime());
        typeTime("12.5", DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, saved(0).get(1).getStatus());
        assertEquals(Long.valueOf(12500), saved(0).get(1).getSingTime());
    }

    private void typeTime(String time, int button) {
        tap();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(time);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void customScrambleFollowsItsRangesAndCodes() {
        SPUtils.getInstance().put("currentPos", 11);
        // Custom type 11 reads its corner length, edge length range and other options from
        // settings, and the preview and code lengths must follow them.
        SPUtils.getInstance().put("corner_code_length", "8");
        SPUtils.getInstance().put("edge_code_length", "10-12");
        SPUtils.getInstance().put("is_parity", 2);
        SPUtils.getInstance().put("is_dl_zb", "2");
        start();
        Cube cube = assertPreviewMatches(text(R.id.tv_scr).getText().toString());
        assertEquals(8, cube.readCorner()[0].length());
        int edge = cube.readEdge()[0].length();
        assertTrue(String.valueOf(edge), edge >= 10 && edge <= 12);

        // With these settings the corners must read exactly the stored AD and the edges must read
        // nothing, once wide moves are undone.
        SPUtils.getInstance().put("dl_ms", 1);
        SPUtils.getInstance().put("corner_code", "AD");
        SPUtils.getInstance().put("is_dl_zb", "1");
        main.findViewById(R.id.bt_option).performClick();
        String scramble = awaitScramble();
        assertEquals("AD", turnedBack(scramble).readCorner()[0]);
        assertEquals("", turnedBack(scramble).readEdge()[0]);

        // Each bad value is stored in turn without undoing the one before, and each request must
        // give an empty scramble and the no_exist toast.
        for (String[] bad : new String[][]{{"corner_code", "ADC"}, {"corner_fanse", "D"}}) {
            SPUtils.getInstance().put(bad[0], bad[1]);
            main.findViewById(R.id.bt_option).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("", text(R.id.tv_scr).getText().toString());
            assertEquals(main.getString(R.string.no_exist), ShadowToast.getTextOfLatestToast());
        }
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField sees only the runtime class's own fields, not inherited ones; any
            // reflection failure becomes an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
