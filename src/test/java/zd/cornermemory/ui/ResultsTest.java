/*
 * Exercises the results screens against a real greenDAO database seeded with fourteen results
 * before each test. seed() registers the same list object that the app keeps in its in-memory map
 * for type 0, so deletes and penalty changes made by the screens show up both in the database,
 * counted by count(), and in the test's own results list. CjActivity is opened on one tab at a
 * time through results(), and the average, record and detail screens are then built from the
 * intents it starts.
 */
package zd.cornermemory.ui;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import greendao.CjDao;
import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.adapter.PinAdapter;
import zd.cornermemory.bean.CjMap;
import zd.cornermemory.db.Cj;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.utils.Configs;
import zd.cornermemory.view.SwipeMenuLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 14 results of type 0, oldest first: 20.000 s and 0.5 s more each; the 4th and 10th are DNF,
 * the 6th is +2 (its stored time includes the penalty).
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    private CjDao dao;
    /**
     * The list registered under type 0 in App; the screens edit this same object, which is why its
     * size and entries are asserted directly.
     */
    private List<Cj> results;

    @Before
    public void seed() {
        dao = GreenDaoManager.getInstance().getNewSession().getCjDao();
        results = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            // The null id lets greenDAO assign one on insert, which the later dao.load(cj.getId())
            // calls rely on; the last argument 0 is the group that count() filters on.
            Cj cj = new Cj(null, 20000L + i * 500, 1000L * i, i == 3 || i == 9 ? 2 : i == 5 ? 1 : 0, "R U F" + i, null, 0);
            dao.insert(cj);
            results.add(cj);
        }
        App.getInstance().getAllCjMap().put(0, results);
    }

    /**
     * Opens CjActivity for type 0, clicks the given tab and idles the main looper so the tab's
     * fragment is attached before its views are looked up.
     */
    private static CjActivity results(int tab) {
        Intent intent = new Intent().putExtra("currentPos", 0);
        CjActivity activity = Robolectric.buildActivity(CjActivity.class, intent).setup().get();
        activity.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long count() {
        // Counts the database rows of group 0 with a query, independent of the in-memory list.
        return GreenDaoManager.getInstance().getNewSession().getCjDao().queryBuilder().where(CjDao.Properties.Group.eq(0)).count();
    }

    @Test
    public void timeTabListsSwipesAwayAndDeletesAll() {
        // MainActivity is created first so the counters it shows, "11/13" and "0/0", can be
        // checked after changes made in CjActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CjActivity activity = results(R.id.tab1);
        assertEquals("20.000", text(activity, R.id.min));
        assertEquals("26.500", text(activity, R.id.max));
        // 23.292 is the mean of the twelve non-DNF times: all fourteen sum to 325.5 s, taking away
        // the DNFs 21.5 and 24.5 leaves 279.5, and 279.5 / 12 = 23.2917.
        assertEquals("23.292", text(activity, R.id.zpj_show));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listview);
        // A RecyclerView creates no child rows until it is measured and laid out; the tall 4000 px
        // area lets the rows checked below be created.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 4000);
        // Rows are newest first: child 0 is i 13 (26.500), child 4 is i 9 (DNF) and child 8 is i
        // 5, shown as 22.500+.
        View newest = list.getChildAt(0);
        assertEquals("26.500", text(newest, R.id.sj));
        assertEquals("DNF", text(list.getChildAt(4), R.id.sj));
        assertEquals("22.500+", text(list.getChildAt(8), R.id.sj));
        newest.findViewById(R.id.item_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The newest row is index 13 in the oldest-first list and passes position 14, one more
        // than that index.
        assertEquals(14, detail.getIntExtra("position", 0));

        SwipeMenuLayout swipe = (SwipeMenuLayout) newest;
        // Drags at one height from x 600 to x 200, a 400 px swipe to the left that leaves the
        // row's menu open.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 550, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 200, 20, 0));
        assertTrue(swipe.isOpen());
        swipe.findViewById(R.id.btnDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(swipe.isOpen());
        // The delete removes the row from both the database and the shared list; the main screen
        // then shows 11 of 13, since two DNFs remain, and the new maximum is 26.000 from i 12.
        assertEquals(13, count());
        assertEquals(13, results.size());
        assertEquals("11/13", text(main, R.id.count));
        assertEquals("26.000", text(activity, R.id.max));

        // Confirming the delete-all dialog empties group 0; with no times left the mean shows N/A.
        activity.findViewById(R.id.delete_text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, count());
        assertEquals("N/A", text(activity, R.id.zpj_show));
        assertEquals("0/0", text(main, R.id.count));
    }

    @Test
    public void statisticsOpenTheAverageWithItsBracketsAndSigma() {
        // Recreates CjActivity after tab 2 is chosen and expects exactly two fragments afterwards.
        ActivityController<CjActivity> recreated = Robolectric.buildActivity(CjActivity.class, new Intent().putExtra("currentPos", 0)).setup();
        recreated.get().findViewById(R.id.tab2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, recreated.recreate().get().getSupportFragmentManager().getFragments().size());
        CjActivity activity = results(R.id.tab2);
        // The mean of three uses the newest three times: (25.5 + 26.0 + 26.5) / 3 = 26.000.
        assertEquals("26.000", text(activity, R.id.mo3_show));
        activity.findViewById(R.id.ao5_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AoDetailActivity ao5 = Robolectric.buildActivity(AoDetailActivity.class, intent).setup().get();
        // The average of five drops the best (25.0) and the worst (the DNF at i 9) from the newest
        // five and averages 25.5, 26.0 and 26.5 to 26.000; σ 0.50 is their standard deviation with
        // n − 1 as divisor, sqrt(0.5 / 2).
        assertEquals("26.000(σ = 0.50)", text(ao5, R.id.zpj));
        assertEquals("DNF", text(ao5, R.id.max));
        ListView rows = (ListView) ao5.findViewById(R.id.listview);
        assertEquals(5, rows.getCount());
        List<String> bracketed = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            String row = text(rows.getAdapter().getView(i, null, rows), R.id.sj);
            // Only the two trimmed rows carry a bracketed part, so keeping the text from "(" on
            // collects the best and the worst.
            if (row.contains("(")) {
                bracketed.add(row.substring(row.indexOf('(')));
            }
        }
        assertEquals("[( 25.000 ), ( DNF )]", bracketed.toString());
        // subList(2, 5) is i 2 to 4, that is 21.0, a DNF and 22.0: three results show no average
        // row and a minimum of 21.000; subList(3, 4) is the lone DNF, so the minimum shows DNF,
        // and an empty list gives no rows.
        AoDetailActivity mo3 = aoDetail(results.subList(2, 5));
        assertEquals(View.GONE, mo3.findViewById(R.id.zpj_layout).getVisibility());
        assertEquals("21.000", text(mo3, R.id.min));
        assertEquals("DNF", text(aoDetail(results.subList(3, 4)), R.id.min));
        assertEquals(0, ((ListView) aoDetail(new ArrayList<Cj>()).findViewById(R.id.listview)).getCount());
        activity.findViewById(R.id.pj_layout).performClick();
        CjPjDetailActivity all = Robolectric.buildActivity(CjPjDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(14, ((ListView) all.findViewById(R.id.listview)).getCount());
        // Type 9 was never seeded, so its average shows N/A.
        CjPjDetailActivity none = Robolectric.buildActivity(CjPjDetailActivity.class, new Intent().putExtra("currentPos", 9)).setup().get();
        assertEquals("N/A", text(none, R.id.zpj));
    }

    private static AoDetailActivity aoDetail(List<Cj> results) {
        // The list is copied into an ArrayList, which is Serializable, so that sublist views can
        // travel as an Intent extra.
        Intent intent = new Intent().putExtra("titleStr", "t").putExtra("cj", new ArrayList<>(results));
        return Robolectric.buildActivity(AoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void recordTabPinsItsSectionTitlesAndOpensEntries() {
        CjActivity activity = results(R.id.tab3);
        ListView list = (ListView) activity.findViewById(R.id.list);
        PinAdapter adapter = (PinAdapter) list.getAdapter();
        // Six entries with section titles between records: 0 is the fast_1 title, 1 the best
        // single, 3 the best mean of three and 4 the fast_5 title; the best three are the oldest,
        // since times rise by 0.5 s each.
        assertEquals(6, adapter.getCount());
        assertEquals(activity.getString(R.string.fast_1), text(adapter.getView(0, null, list), R.id.sj));
        View single = adapter.getView(1, null, list);
        assertEquals("20.000", text(single, R.id.sj));
        View mo3 = adapter.getView(3, null, list);
        assertEquals("20.000, 20.500, 21.000", text(mo3, R.id.code));
        assertTrue(adapter.isSection(4) && !adapter.isSection(5));
        // A mean-of-three row passes its three results on in "cj", while a single row opens
        // CjDetailActivity.
        mo3.performClick();
        assertEquals(3, ((List<?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("cj")).size());
        single.performClick();
        assertEquals(CjDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CjMap title = (CjMap) adapter.getItem(4);
        assertEquals(activity.getString(R.string.fast_5), title.getTitleName());

        // The pinned header is the nearest section title at or above the selected row: selecting 3
        // pins 2 and selecting 5 pins 4.
        assertEquals(2, pinnedAfterScrollingTo(list, 3));
        assertEquals(4, pinnedAfterScrollingTo(list, 5));
    }

    @Test
    public void oneResultTakesPenaltiesARemarkAndADelete() {
        Cj cj = results.get(0);
        CjDetailActivity activity = detail(cj);
        // add2 raises the time by 2 s, 20000 to 22000 ms, and sets status 1 on the same object
        // held in results; the screen finishes after each change, so a new one is built for the
        // next check.
        activity.findViewById(R.id.add2).performClick();
        assertEquals(Long.valueOf(22000), dao.load(cj.getId()).getSingTime());
        assertEquals(1, results.get(0).getStatus());
        assertTrue(activity.isFinishing());
        activity = detail(results.get(0));
        assertEquals("22.000+", text(activity, R.id.singtime));
        // no takes the penalty off again, back to 20000, and dnf then sets status 2.
        activity.findViewById(R.id.no).performClick();
        assertEquals(Long.valueOf(20000), dao.load(cj.getId()).getSingTime());
        detail(results.get(0)).findViewById(R.id.dnf).performClick();
        assertEquals(2, dao.load(cj.getId()).getStatus());

        activity = detail(results.get(0));
        activity.findViewById(R.id.remark_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("pop");
        // The remark typed into the dialog is saved when its negative button is clicked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("pop", dao.load(cj.getId()).getEtnote());
        activity = detail(results.get(0));
        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the result's scramble, "R U F0" for the oldest, on the clipboard.
        assertEquals("R U F0", clip.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.delete).performClick();
        assertEquals(13, count());
        assertEquals(13, results.size());
    }

    /**
     * Selects a row in a list only 150 px tall, lays it out and draws it into a bitmap, then reads
     * the private pinnedPosition field by reflection; getDeclaredField finds only fields declared
     * on the list's own runtime class, and any reflection failure is turned into an
     * AssertionError.
     */
    private static int pinnedAfterScrollingTo(ListView list, int position) {
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 150);
        list.draw(new Canvas(Bitmap.createBitmap(600, 150, Bitmap.Config.ARGB_8888)));
        try {
            java.lang.reflect.Field field = list.getClass().getDeclaredField("pinnedPosition");
            field.setAccessible(true);
            return field.getInt(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private CjDetailActivity detail(Cj cj) {
        // Position is fixed at 1; currentPos 0 selects type 0, whose shared list the delete
        // shrinks.
        Intent intent = new Intent().putExtra("bean", cj).putExtra("position", 1).putExtra("currentPos", 0);
        return Robolectric.buildActivity(CjDetailActivity.class, intent).setup().get();
    }

    @Test
    public void graphsFillTheScreenEvenWithoutResults() {
        // Type 6 gets one DNF result and type 5 none, so the loop covers fourteen results, no
        // results and a single DNF.
        App.getInstance().getAllCjMap().put(6, new ArrayList<>(Collections.singletonList(new Cj(1L, 9000L, 0L, 2, "R", null, 6))));
        for (int type : new int[]{0, 5, 6}) {
            Intent intent = new Intent().putExtra("currentPos", type).putExtra("title", "t");
            GraphicActivity graphic = Robolectric.buildActivity(GraphicActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            ImageView hist = (ImageView) graphic.findViewById(R.id.imageView);
            // The histogram bitmap must be Configs.width wide, and after radio_1 switches to the
            // second fragment the trend bitmap must be Configs.height tall.
            assertEquals(Configs.width, ((BitmapDrawable) hist.getDrawable()).getBitmap().getWidth());
            graphic.findViewById(R.id.radio_1).performClick();
            ShadowLooper.idleMainLooper();
            ImageView trend = (ImageView) graphic.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.imageView);
            assertEquals(Configs.height, ((BitmapDrawable) trend.getDrawable()).getBitmap().getHeight());
        }
    }
}
