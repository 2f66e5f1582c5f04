/*
 * Builds one database session holding a DAO for each of the two entity types, Cj and RememberCj,
 * and hands them out through getters. The constructor gives each DAO its own copy of the shared
 * configuration, sets up its identity scope with the given type, and registers the DAO under its
 * entity class. clear() empties those scopes.
 */
package greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import zd.cornermemory.db.Cj;
import zd.cornermemory.db.RememberCj;

/**
 * Master of all greenDAO objects (entities, DAOs, SQLiteDatabase).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cjDaoConfig;
    private final DaoConfig rememberCjDaoConfig;

    private final CjDao cjDao;
    private final RememberCjDao rememberCjDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope is not shared with other sessions built from the
        // same map.
        cjDaoConfig = daoConfigMap.get(CjDao.class).clone();
        cjDaoConfig.initIdentityScope(type);

        rememberCjDaoConfig = daoConfigMap.get(RememberCjDao.class).clone();
        rememberCjDaoConfig.initIdentityScope(type);

        cjDao = new CjDao(cjDaoConfig, this);
        rememberCjDao = new RememberCjDao(rememberCjDaoConfig, this);

        // Registration maps each entity class to its DAO, so the generic session methods can route
        // by object type.
        registerDao(Cj.class, cjDao);
        registerDao(RememberCj.class, rememberCjDao);
    }
    
    /**
     * Drops cached entities only; rows in the database are untouched.
     */
    public void clear() {
        cjDaoConfig.clearIdentityScope();
        rememberCjDaoConfig.clearIdentityScope();
    }

    public CjDao getCjDao() {
        return cjDao;
    }

    public RememberCjDao getRememberCjDao() {
        return rememberCjDao;
    }
}
