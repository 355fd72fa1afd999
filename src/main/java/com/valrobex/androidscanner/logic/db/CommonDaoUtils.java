/*
 * Wraps one greenDAO DAO keyed by Long and forwards insert, update, delete and load-all to it.
 */
package com.valrobex.androidscanner.logic.db;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Insert, delete and list for one entity type.
 */
public class CommonDaoUtils<T> {
    private final AbstractDao<T, Long> entityDao;

    public CommonDaoUtils(AbstractDao<T, Long> entityDao) {
        this.entityDao = entityDao;
    }

    /** True when the row was stored. */
    public boolean insert(T entity) {
        // greenDAO's insert returns the new row id; for FileBean the DAO also writes that id back
        // into the entity.
        return entityDao.insert(entity) != -1;
    }

    public void update(T entity) {
        // The row is matched by the entity's id.
        entityDao.update(entity);
    }

    public void delete(T entity) {
        entityDao.delete(entity);
    }

    public List<T> queryAll() {
        return entityDao.loadAll();
    }
}
