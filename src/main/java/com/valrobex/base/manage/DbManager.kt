/*
 * Opens the writable "discern_file.db" database once through DevOpenHelper and keeps one
 * process-wide DAO session from it. initDb must run before getDaoSession, because reading an unset
 * lateinit field throws.
 */
package com.valrobex.base.manage

import android.content.Context
import com.valrobex.base.db.DaoMaster
import com.valrobex.base.db.DaoSession

object DbManager {
    private lateinit var mDaoMaster: DaoMaster
    private lateinit var mDaoSession: DaoSession

    fun initDb(context: Context) {
        val devOpenHelper = DaoMaster.DevOpenHelper(
            context, "discern_file.db", null
        )
        mDaoMaster = DaoMaster(devOpenHelper.writableDatabase)
        mDaoSession = mDaoMaster.newSession()
    }

    fun getDaoSession() = mDaoSession
}
