/*
 * Opens the file database the first time getInstance is called and keeps its one CommonDaoUtils
 * for FileBean for the life of the process.
 */
package com.valrobex.androidscanner.logic.db;

import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.base.NewBaseApplication;

/**
 * Opens the file database ("scanner_file.db") once and hands out its DAO helpers.
 */
public class DaoUtilsStore {
    private static volatile DaoUtilsStore instance;
    private final CommonDaoUtils<FileBean> fileDaoUtils;

    private DaoUtilsStore() {
        // DevOpenHelper drops and recreates FILE_BEAN when the schema version rises, so stored
        // records last only while SCHEMA_VERSION is unchanged.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(NewBaseApplication.getContext(), "scanner_file.db", null);
        // Getting the writable database runs onCreate on first use, on whichever thread first
        // calls getInstance.
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();
        fileDaoUtils = new CommonDaoUtils<>(session.getFileBeanDao());
    }

    public static DaoUtilsStore getInstance() {
        if (instance == null) {
            synchronized (DaoUtilsStore.class) {
                if (instance == null) {
                    instance = new DaoUtilsStore();
                }
            }
        }
        return instance;
    }

    public CommonDaoUtils<FileBean> getFileDaoUtils() {
        return fileDaoUtils;
    }
}
