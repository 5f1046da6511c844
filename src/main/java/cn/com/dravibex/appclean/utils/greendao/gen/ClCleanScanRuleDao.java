/*
 * Converts between ClCleanScanRule objects and rows of CL_CLEAN_SCAN_RULE for greenDAO. Each
 * Property's ordinal is both its column position in the cursor that readEntity walks and, plus
 * one, the parameter index that bindValues fills, so the three must stay in the same order. It has
 * no createTable or dropTable, matching the entity's createInDb = false.
 */
package cn.com.dravibex.appclean.utils.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.com.dravibex.appclean.utils.greendao.entity.ClCleanScanRule;

/** 
 * DAO for table "CL_CLEAN_SCAN_RULE". The table is not created by the DAO: it ships in raw/pathinfo.
*/
public class ClCleanScanRuleDao extends AbstractDao<ClCleanScanRule, Long> {

    public static final String TABLENAME = "CL_CLEAN_SCAN_RULE";

    /**
     * Properties of entity ClCleanScanRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: readKey and readEntity read it at offset + 0, and bindValues binds
         * it to parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
    }


    public ClCleanScanRuleDao(DaoConfig config) {
        super(config);
    }
    
    public ClCleanScanRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ClCleanScanRule entity) {
        // Bindings are cleared first so that a null field leaves its parameter unbound, which
        // SQLite treats as NULL, instead of keeping a value from the previous entity on the reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for a raw SQLiteStatement; the two must bind
     * identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ClCleanScanRule entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the index of this entity's first column in the cursor, so it can be read from a
     * cursor that also carries other columns; with offset 3 the fields come from columns 3, 4 and
     * 5.
     */
    @Override
    public ClCleanScanRule readEntity(Cursor cursor, int offset) {
        ClCleanScanRule entity = new ClCleanScanRule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // path
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClCleanScanRule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * The row id SQLite assigned becomes the entity's id, so later updates and deletes of the same
     * object find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ClCleanScanRule entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClCleanScanRule entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClCleanScanRule entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
