/*
 * Wraps the greenDAO session from DbManager to store DiscernFileBean records, with
 * insert-or-replace, update, load-all, lookup by file name or id, batch insert in a transaction,
 * delete by key and delete-all. Every write except insertMultiple sets the shared companion flag
 * runDB to true, and nothing here resets it. The companion basicDataDao holds one shared instance.
 * add, insertMultiple, deleteById and clear turn exceptions into a false result, while update and
 * the queries let them propagate.
 */
package com.valrobex.base.dao

import com.valrobex.base.db.DiscernFileBean
import com.valrobex.base.db.DiscernFileBeanDao
import com.valrobex.base.manage.DbManager

class FileDaoManage{
    companion object{
        var runDB = false
        val basicDataDao = FileDaoManage()
    }

    //添加或更新bean
    fun add(data: DiscernFileBean): Boolean {
        runDB = true
        return try{
            DbManager.getDaoSession().discernFileBeanDao.insertOrReplace(data)
            true
        }catch (e: Exception){
            false
        }
    }

    //更新bean
    fun update(data: DiscernFileBean) {
        runDB = true
        DbManager.getDaoSession().discernFileBeanDao.update(data)
    }

    //查询所有
    fun queryAll(): List<DiscernFileBean> {
        return DbManager.getDaoSession().discernFileBeanDao.loadAll()
    }

    //根据名字查询记录
    fun queryByFileName(name: String): Long {
        // unique() gives null when no row matches, and the elvis then returns -1. If more than one
        // row has this name, greenDAO's unique() throws instead of picking one.
        val get = DbManager.getDaoSession().discernFileBeanDao
            .queryBuilder().where(DiscernFileBeanDao.Properties.FileName.eq(name)).unique() ?:
        return -1
        return get.id
    }

    //根据ID查询记录
    fun queryById(key: Long): DiscernFileBean? {
        return DbManager.getDaoSession().load(DiscernFileBean::class.java, key)
    }

    //在事务中插入多条数据
    fun insertMultiple(pEntityList: List<DiscernFileBean>): Boolean {
        try {
            // All inserts share one transaction, so a failure on any bean rolls back the whole
            // batch and the method returns false. An empty list commits nothing and returns true.
            DbManager.getDaoSession().runInTx {
                for (bean in pEntityList) {
                    DbManager.getDaoSession().insertOrReplace(bean)
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    //删除一条记录
    fun deleteById(id: Long): Boolean{
        runDB = true
        return try{
            val userDao = DbManager.getDaoSession().discernFileBeanDao
            // Deleting a key that has no row does not throw, so the result is true whether or not
            // a row was removed.
            userDao.deleteByKey(id)
            true
        }catch (e: Exception){
            false
        }
    }

    //清空数据
    fun clear(): Boolean{
        runDB = true
        return try{
            val userDao = DbManager.getDaoSession().discernFileBeanDao
            userDao.deleteAll()
            true
        }catch (e: Exception){
            false
        }
    }
}
