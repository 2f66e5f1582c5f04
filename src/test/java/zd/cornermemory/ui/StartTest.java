/*
 * Covers start-up and the main screen: where the splash leads on first and later runs, the
 * agreement gate, the loading of stored results into App's map by type, and the bottom bar's tabs
 * and setting buttons. launch() and nextStarted() are package-level helpers also called from the
 * other screen tests; nextStarted removes the intent it reads, so successive clicks are checked
 * one at a time.
 */
package zd.cornermemory.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import greendao.CjDao;
import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.db.Cj;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.fragment.RememberFragment;
import zd.cornermemory.fragment.TimerFragment;
import zd.cornermemory.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher screen, lets its 2 s pass and returns what it opened. */
    static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 2 s so the splash's delayed start runs before the
        // intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunAsksForTheAgreementThenOpensTheMainScreen() throws ReflectiveOperationException {
        assertEquals(FirstActivity.class.getName(), launch().getComponent().getClassName());
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Going on without ticking the box shows check_first and starts nothing.
        first.findViewById(R.id.to_main).performClick();
        assertEquals(first.getString(R.string.check_first), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(first).getNextStartedActivity() == null);
        first.findViewById(R.id.yhxy).performClick();
        assertEquals(AgreementActivity.class.getName(), nextStarted(first));
        first.findViewById(R.id.yszc).performClick();
        assertEquals(PrivacyActivity.class.getName(), nextStarted(first));
        ((CheckBox) first.findViewById(R.id.check)).setChecked(true);
        first.findViewById(R.id.to_main).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(first));
        // With true as the default a missing flag counts as a first run; it must now be stored as
        // false, and the next launch goes straight to MainActivity.
        assertFalse(SPUtils.getInstance().getBoolean("is_first", true));
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        Intent again = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the splash is expected to finish during create, so
        // only create() is run.
        SplashActivity closed = Robolectric.buildActivity(SplashActivity.class, again).create().get();
        // mCalled is what the framework checks after onCreate; it is false when super.onCreate was skipped.
        Field called = Activity.class.getDeclaredField("mCalled");
        called.setAccessible(true);
        assertTrue(closed.isFinishing() && called.getBoolean(closed));

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(privacy.getString(R.string.privacy_text), ((TextView) privacy.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void recordsAreLoadedByTypeOldestFirst() throws InterruptedException {
        CjDao dao = GreenDaoManager.getInstance().getNewSession().getCjDao();
        // Each row is {date, seconds, group}; the time is stored as seconds × 1000 ms, giving
        // three results in group 0 and one in group 3, inserted out of date order.
        long[][] rows = {{3000, 5, 0}, {1000, 4, 0}, {2000, 6, 3}, {500, 7, 0}};
        for (long[] row : rows) {
            dao.insert(new Cj(null, row[1] * 1000, row[0], 0, "R U", null, (int) row[2]));
        }
        launch();
        // The map fills asynchronously after launch, so this polls every 20 ms, at most 100 times
        // or about 2 s, until both groups are present.
        for (int i = 0; i < 100 && App.getInstance().getAllCjMap().size() < 2; i++) {
            Thread.sleep(20);
        }
        List<Cj> type0 = App.getInstance().getAllCjMap().get(0);
        assertEquals(3, type0.size());
        // Group 0 comes back ordered by date, oldest first: 500, then 1000, then 3000.
        assertEquals(Long.valueOf(500), type0.get(0).getDate());
        assertEquals(Long.valueOf(3000), type0.get(2).getDate());
        assertEquals(1, App.getInstance().getAllCjMap().get(3).size());
    }

    @Test
    public void bottomBarSwitchesTabsAndOpensTheSettingScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        // The first fragment is the timer tab, kept to check its hidden and visible states after
        // switching.
        TimerFragment timer = (TimerFragment) main.getSupportFragmentManager().getFragments().get(0);
        String scramble = ((TextView) main.findViewById(R.id.tv_scr)).getText().toString();
        // The generated scramble must have at least 15 space-separated moves; the scramble itself
        // is the failure message.
        assertTrue(scramble, scramble.split(" ").length >= 15);
        // Switching tabs hides one fragment and shows the other rather than replacing it, so the
        // same timer instance becomes visible again.
        main.findViewById(R.id.tab_remember).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(timer.isHidden());
        Fragment remember = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(remember instanceof RememberFragment && remember.isVisible());
        main.findViewById(R.id.tab_timer).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(timer.isVisible() && remember.isHidden());
        main.findViewById(R.id.tab_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.tab_custom).performClick();
        assertEquals(DisruptSettingActivity.class.getName(), nextStarted(main));

        // After recreation two fragments are restored, the second holding one child fragment, and
        // exactly one receiver for "notify_timer" stays registered on the application.
        List<Fragment> restored = controller.recreate().get().getSupportFragmentManager().getFragments();
        ShadowLooper.idleMainLooper();
        assertEquals(2, restored.size());
        assertEquals(1, restored.get(1).getChildFragmentManager().getFragments().size());
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            receivers += wrapper.getIntentFilter().hasAction("notify_timer") ? 1 : 0;
        }
        assertEquals(1, receivers);
    }
}
