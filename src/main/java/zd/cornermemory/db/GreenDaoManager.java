/*
 * Opens the app database once through greenDAO's DevOpenHelper and hands out a fresh DaoSession
 * from the single DaoMaster on each request. getInstance rebuilds the manager, and so reopens the
 * database, whenever the App instance it captured differs from the current one.
 */
package zd.cornermemory.db;

import greendao.DaoMaster;
import greendao.DaoSession;
import zd.cornermemory.App;

/**
 * 数据库单例：一个 DaoMaster，按需给出新的 DaoSession。
 */
public class GreenDaoManager {
    private static GreenDaoManager instance;
    private DaoMaster mDaoMaster;
    private App app = App.getInstance();

    private GreenDaoManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, "cornermemory.db");
        mDaoMaster = new DaoMaster(helper.getWritableDb());
    }

    public static synchronized GreenDaoManager getInstance() {
        // Comparing against App.getInstance() keeps the master from staying bound to an App object
        // that is no longer current.
        if (instance == null || instance.app != App.getInstance()) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getNewSession() {
        return mDaoMaster.newSession();
    }
}
