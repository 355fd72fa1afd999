/*
 * Maps DiscernFileBean objects to rows of one table that has an autoincrement id and seven text
 * columns. Properties fixes each field's ordinal and column name. createTable, bindValues and
 * readEntity all follow that same order, so adding or moving a column means changing all three
 * together. An insert gets its id back through updateKeyAfterInsert, and hasKey tells saved
 * entities from new ones.
 */
package com.valrobex.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISCERN_FILE_BEAN", as greenDAO's generator writes it.
 */
public class DiscernFileBeanDao extends AbstractDao<DiscernFileBean, Long> {

    public static final String TABLENAME = "DISCERN_FILE_BEAN";

    /**
     * Properties of entity DiscernFileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and, counted from the entity's offset,
         * in cursors.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property DiscernData = new Property(2, String.class, "discernData", false, "DISCERN_DATA");
        public final static Property UseType = new Property(3, String.class, "useType", false, "USE_TYPE");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
        public final static Property LineHe = new Property(5, String.class, "lineHe", false, "LINE_HE");
        public final static Property DiscernType = new Property(6, String.class, "discernType", false, "DISCERN_TYPE");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
    }

    public DiscernFileBeanDao(DaoConfig config) {
        super(config);
    }

    public DiscernFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, the
        // statement fails there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCERN_FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"DISCERN_DATA\" TEXT," + // 2: discernData
                "\"USE_TYPE\" TEXT," + // 3: useType
                "\"FILE_PATH\" TEXT," + // 4: filePath
                "\"LINE_HE\" TEXT," + // 5: lineHe
                "\"DISCERN_TYPE\" TEXT," + // 6: discernType
                "\"CREATE_TIME\" TEXT);"); // 7: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCERN_FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscernFileBean entity) {
        // clearBindings makes every slot left unbound below go in as NULL, so values from a
        // previously bound entity never carry over into this row.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, and the AUTOINCREMENT key then receives a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The order matches Properties 1 to 7, which is also the order of the columns after _id.
        String[] values = {entity.getFileName(), entity.getDiscernData(), entity.getUseType(), entity.getFilePath(),
                entity.getLineHe(), entity.getDiscernType(), entity.getCreateTime()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Bind slots count from 1 and slot 1 holds the id, so values[0] (fileName) goes to
                // slot 2 and values[6] (createTime) goes to slot 8.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscernFileBean entity) {
        // Wraps the raw SQLiteStatement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; the id is its first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiscernFileBean readEntity(Cursor cursor, int offset) {
        DiscernFileBean entity = new DiscernFileBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiscernFileBean entity, int offset) {
        // Each column is read at offset plus its Properties ordinal, and a NULL column becomes
        // null rather than 0 or an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDiscernData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUseType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLineHe(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDiscernType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(DiscernFileBean entity, long rowId) {
        // Copies the new rowid into the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiscernFileBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DiscernFileBean entity) {
        // A null id marks an entity that was never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update existing rows by their key.
        return true;
    }
}
