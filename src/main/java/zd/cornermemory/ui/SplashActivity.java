/*
 * Startup screen that loads every Cj record into the shared map kept by App and then sends the
 * user on after a fixed delay. When the activity is brought to front from an existing task, it
 * finishes at once and does neither step. Otherwise, a background thread clears the map and fills
 * it with records grouped by their group value. Records are added in ascending date order, so each
 * list runs oldest first. Separately, a main-thread handler waits 2000 ms and opens FirstActivity
 * while the "is_first" preference is true, otherwise MainActivity. The navigation does not wait
 * for the loading thread to finish.
 */
package zd.cornermemory.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import greendao.CjDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zd.cornermemory.App;
import zd.cornermemory.R;
import zd.cornermemory.db.Cj;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.utils.SPUtils;

/**
 * 一些初始化工作
 */
public class SplashActivity extends BaseActivity {

    private CjDao cjDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set when a launch reuses an existing task, so finishing here avoids stacking
        // a second splash.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=0){
            finish();
        }else{
            setContentView(R.layout.activity_splash);
            //设置GreenDao
            cjDao = GreenDaoManager.getInstance().getNewSession().getCjDao();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Clears cached entities so the query returns freshly loaded objects.
                    cjDao.detachAll();
                    List<Cj> cjss = cjDao.queryBuilder().orderAsc(CjDao.Properties.Date).list();
                    Map<Integer, List<Cj>> map = App.getInstance().getAllCjMap();
                    // Cleared before filling, so rerunning the splash rebuilds the map rather than
                    // appending duplicates.
                    map.clear();
                    for (Cj cj : cjss) {
                        List<Cj> cjs;
                        if (map.containsKey(cj.getGroup())) {
                            cjs = map.get(cj.getGroup());
                        } else {
                            cjs = new ArrayList<>();
                        }
                        cjs.add(cj);
                        // Putting the list back also stores the new list for a group seen for the
                        // first time; for an existing group it puts the same list back.
                        map.put(cj.getGroup(), cjs);
                    }
                }
            }).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An absent key counts as true, so a fresh install goes to FirstActivity.
                    boolean isFirst = SPUtils.getInstance().getBoolean("is_first", true);
                    if (isFirst) {
                        Intent intent = new Intent(mContext, FirstActivity.class);
                        startActivity(intent);
                        // Applied right after startActivity so the slide animation replaces the
                        // default transition; finish then removes the splash from the back stack.
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();
                    } else {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();
                    }
                }
            }, 2000);
        }

    }
}
