/*
 * Builds a greenDAO session on one database: it clones the shared DiscernFileBeanDao config, gives
 * the copy an identity scope of the requested type, then creates the DAO on it and registers it
 * for DiscernFileBean entities.
 */
package com.valrobex.base.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig discernFileBeanDaoConfig;

    private final DiscernFileBeanDao discernFileBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays apart from other sessions
        // built from the same map; a missing map entry makes get return null and the clone call
        // throw.
        discernFileBeanDaoConfig = daoConfigMap.get(DiscernFileBeanDao.class).clone();
        discernFileBeanDaoConfig.initIdentityScope(type);

        discernFileBeanDao = new DiscernFileBeanDao(discernFileBeanDaoConfig, this);

        registerDao(DiscernFileBean.class, discernFileBeanDao);
    }
    
    public void clear() {
        discernFileBeanDaoConfig.clearIdentityScope();
    }

    public DiscernFileBeanDao getDiscernFileBeanDao() {
        return discernFileBeanDao;
    }

}
