/*
 * Maps Work objects to rows of the WORK table through greenDAO's AbstractDao, keyed by Long values
 * from the _id column. Each column has one ordinal: it is the Properties index and the cursor
 * offset in readKey and readEntity, and plus one it is the bind index in bindValues. AbstractDao
 * drives the calls: it binds values before inserts or updates and reads entities from query
 * cursors. After an insert it calls updateKeyAfterInsert so the new row id lands on the object.
 * DaoMaster runs the static createTable and dropTable.
 */
package com.ixtafen.colorfit.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class WorkDao extends AbstractDao<Work, Long> {

    public static final String TABLENAME = "WORK";

    /**
     * Properties of entity Work.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks the primary key, and the name _id matches createTable. Every ordinal
         * must stay in step with both the CREATE statement and the cursor offsets below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PatternPath = new Property(1, String.class, "patternPath", false, "PATTERN_PATH");
        public final static Property PaintPath = new Property(2, String.class, "paintPath", false, "PAINT_PATH");
        public final static Property SnapshotPath = new Property(3, String.class, "snapshotPath", false, "SNAPSHOT_PATH");
        public final static Property ThumbPath = new Property(4, String.class, "thumbPath", false, "THUMB_PATH");
        public final static Property HasModified = new Property(5, boolean.class, "hasModified", false, "HAS_MODIFIED");
        public final static Property ShowInGallery = new Property(6, boolean.class, "showInGallery", false, "SHOW_IN_GALLERY");
        public final static Property IsGallery = new Property(7, boolean.class, "isGallery", false, "IS_GALLERY");
        public final static Property Show = new Property(8, boolean.class, "show", false, "SHOW");
        public final static Property Lock = new Property(9, boolean.class, "lock", false, "LOCK");
        public final static Property CreatedAt = new Property(10, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(11, Date.class, "updatedAt", false, "UPDATED_AT");
    }


    public WorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATTERN_PATH\" TEXT NOT NULL ," + // 1: patternPath
                "\"PAINT_PATH\" TEXT," + // 2: paintPath
                "\"SNAPSHOT_PATH\" TEXT NOT NULL ," + // 3: snapshotPath
                "\"THUMB_PATH\" TEXT," + // 4: thumbPath
                "\"HAS_MODIFIED\" INTEGER NOT NULL ," + // 5: hasModified
                "\"SHOW_IN_GALLERY\" INTEGER NOT NULL ," + // 6: showInGallery
                "\"IS_GALLERY\" INTEGER NOT NULL ," + // 7: isGallery
                "\"SHOW\" INTEGER NOT NULL ," + // 8: show
                "\"LOCK\" INTEGER NOT NULL ," + // 9: lock
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 10: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL );"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the index of the first Work column in the cursor, so rows can be read where
        // these columns do not start at index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Work entity) {
        // The statement is reused, so clearing it first makes every skipped null binding stay NULL
        // instead of keeping the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so the INTEGER PRIMARY KEY AUTOINCREMENT column gets a
        // fresh rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based: column ordinal plus one.
        stmt.bindString(2, entity.getPatternPath());
 
        String paintPath = entity.getPaintPath();
        if (paintPath != null) {
            stmt.bindString(3, paintPath);
        }
        stmt.bindString(4, entity.getSnapshotPath());
 
        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(5, thumbPath);
        }
        // Booleans are stored as 1 or 0 to fit the INTEGER NOT NULL columns.
        stmt.bindLong(6, entity.isHasModified() ? 1L: 0L);
        stmt.bindLong(7, entity.isShowInGallery() ? 1L: 0L);
        stmt.bindLong(8, entity.isGallery() ? 1L: 0L);
        stmt.bindLong(9, entity.isShow() ? 1L: 0L);
        stmt.bindLong(10, entity.isLock() ? 1L: 0L);
        // Dates are stored as epoch milliseconds, and readEntity rebuilds them with new
        // Date(long).
        stmt.bindLong(11, entity.getCreatedAt().getTime());
        stmt.bindLong(12, entity.getUpdatedAt().getTime());
    }

    /** @inheritdoc */
    @Override
    public Work readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that a NULL becomes a Java null; NOT NULL columns
        // are read directly.
        Work entity = new Work(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // patternPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paintPath
            cursor.getString(offset + 3), // snapshotPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbPath
            cursor.getShort(offset + 5) != 0, // hasModified
            cursor.getShort(offset + 6) != 0, // showInGallery
            cursor.getShort(offset + 7) != 0, // isGallery
            cursor.getShort(offset + 8) != 0, // show
            cursor.getShort(offset + 9) != 0, // lock
            new Date(cursor.getLong(offset + 10)), // createdAt
            new Date(cursor.getLong(offset + 11)) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Work entity, int offset) {
        // Refills an existing Work from the row, using the same offsets and conversions as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatternPath(cursor.getString(offset + 1));
        entity.setPaintPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSnapshotPath(cursor.getString(offset + 3));
        entity.setThumbPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasModified(cursor.getShort(offset + 5) != 0);
        entity.setShowInGallery(cursor.getShort(offset + 6) != 0);
        entity.setIsGallery(cursor.getShort(offset + 7) != 0);
        entity.setShow(cursor.getShort(offset + 8) != 0);
        entity.setLock(cursor.getShort(offset + 9) != 0);
        entity.setCreatedAt(new Date(cursor.getLong(offset + 10)));
        entity.setUpdatedAt(new Date(cursor.getLong(offset + 11)));
    }
     
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Work entity, long rowId) {
        // Writes the SQLite row id back onto the entity, so later updates and deletes by key find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Work entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true so that AbstractDao treats Work as an updatable entity.
        return true;
    }
    
}
