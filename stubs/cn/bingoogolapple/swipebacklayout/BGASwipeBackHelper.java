/*
 * Stand-in for the swipe-back library's helper (not served by a registry). It only takes the
 * init call App makes; no screen here uses swipe-back.
 */
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;
import android.view.View;

import java.util.List;

public class BGASwipeBackHelper {
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
    }
}
