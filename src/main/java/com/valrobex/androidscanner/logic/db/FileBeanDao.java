/*
 * Maps FileBean objects to FILE_BEAN rows for greenDAO. It creates and drops the table, binds an
 * entity's fields to statement parameters for insert and update, and reads cursor rows back into
 * entities. Column order is fixed in four places: Properties ordinals, the CREATE TABLE order, the
 * bind indexes (ordinal plus one) and the cursor offsets (ordinal after offset). Adding or moving
 * a column means changing all four together, and SCHEMA_VERSION with them.
 */
package com.valrobex.androidscanner.logic.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valrobex.androidscanner.common.entity.FileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_BEAN", as greenDAO's generator writes it.
 */
public class FileBeanDao extends AbstractDao<FileBean, Long> {

    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id is the primary key, flagged by the boolean and stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileContent = new Property(2, String.class, "fileContent", false, "FILE_CONTENT");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Type and Status are primitive int, so their columns are NOT NULL and always bound, while
         * the other fields are nullable objects.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property FileType = new Property(6, String.class, "fileType", false, "FILE_TYPE");
        public final static Property PicPath = new Property(7, String.class, "picPath", false, "PIC_PATH");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
    }

    public FileBeanDao(DaoConfig config) {
        super(config);
    }

    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; false makes it
        // fail there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"FILE_CONTENT\" TEXT," + // 2: fileContent
                "\"FILE_PATH\" TEXT," + // 3: filePath
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"FILE_TYPE\" TEXT," + // 6: fileType
                "\"PIC_PATH\" TEXT," + // 7: picPath
                "\"STATUS\" INTEGER NOT NULL );"); // 8: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileBean entity) {
        // Cleared first because statements are reused, and a null field left unbound must read as
        // NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The four text fields take parameters 2 to 5 in order: fileName at i = 0 binds to 2 and
        // createTime at i = 3 binds to 5. A null one stays NULL.
        String[] texts = {entity.getFileName(), entity.getFileContent(), entity.getFilePath(), entity.getCreateTime()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // type follows the text block at 6; fileType and picPath go to 7 and 8, and status goes
        // last at 9.
        stmt.bindLong(6, entity.getType());
        if (entity.getFileType() != null) {
            stmt.bindString(7, entity.getFileType());
        }
        if (entity.getPicPath() != null) {
            stmt.bindString(8, entity.getPicPath());
        }
        stmt.bindLong(9, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileBean entity) {
        // Wraps the platform statement so both bind paths share one implementation.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the row's first column, which starts at offset within the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        FileBean entity = new FileBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // Nullable columns are tested with isNull first, so NULL reads as null rather than a
        // default such as 0 for the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // type and status are NOT NULL columns, so they are read without a null check.
        entity.setType(cursor.getInt(offset + 5));
        entity.setFileType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPicPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(FileBean entity, long rowId) {
        // After insert the new row id is written into the entity, so a later update or delete of
        // the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileBean entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FileBean entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that rows of this table may be changed in place by update().
        return true;
    }
}
