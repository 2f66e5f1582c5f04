/*
 * Application subclass that starts the app-wide helpers once per process and exposes itself as a
 * static singleton, so other code can reach the shared map of Cj lists through getInstance().
 */
package zd.cornermemory;

import android.app.Application;
import android.content.Context;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.pgyerenum.Features;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zd.cornermemory.db.Cj;
import zd.cornermemory.db.GreenDaoManager;
import zd.cornermemory.utils.CoordinateUtil;
import zd.cornermemory.utils.ProbabilityUtil;
import zd.cornermemory.utils.SPUtils;

public class App extends Application {

    private static App mInstance;

    private Map<Integer, List<Cj>> allCjMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();

        BGASwipeBackHelper.init(this, null);

        SPUtils.init(this);
        ProbabilityUtil.init();


        CoordinateUtil.initCoordinateValues();
        // getInstance() returns null until this line has run.
        mInstance = this;

        GreenDaoManager.getInstance();
    }

    public static App getInstance() {
        return mInstance;
    }

    //pgyer
    @Override
    protected void attachBaseContext(Context base) {
        // Android calls this before onCreate, so the Pgyer SDK, set up here to record launch time,
        // starts ahead of the other helpers.
        super.attachBaseContext(base);
        initPgyerSDK(this);
    }

    /**
     * 初始化蒲公英sdk
     */
    private static void initPgyerSDK(App app) {
        // 配置蒲公英sdk的基本信息
        new PgyerSDKManager.Init()
                .setContext(app)
                .enable(Features.APP_LAUNCH_TIME)
                .start();
    }

    /**
     * The map lives in memory only; the setter replaces the whole reference rather than merging
     * into it.
     */
    public Map<Integer, List<Cj>> getAllCjMap() {
        return allCjMap;
    }

    public void setAllCjMap(Map<Integer, List<Cj>> allCjMap) {
        this.allCjMap = allCjMap;
    }

}
