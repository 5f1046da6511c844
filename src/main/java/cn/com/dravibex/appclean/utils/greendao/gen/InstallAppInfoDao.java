/*
 * Converts InstallAppInfo objects to and from rows of INSTALL_APP_INFO and, unlike the rule DAO,
 * also creates and drops that table for DaoMaster. Column order is shared by the CREATE statement,
 * the Property ordinals, the bind parameter indexes (ordinal plus one) and the cursor offsets, so
 * adding or moving a column means changing all four together.
 */
package cn.com.dravibex.appclean.utils.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.com.dravibex.appclean.utils.greendao.entity.InstallAppInfo;

/** 
 * DAO for table "INSTALL_APP_INFO".
*/
public class InstallAppInfoDao extends AbstractDao<InstallAppInfo, Long> {

    public static final String TABLENAME = "INSTALL_APP_INFO";

    /**
     * Properties of entity InstallAppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
    }


    public InstallAppInfoDao(DaoConfig config) {
        super(config);
    }
    
    public InstallAppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "INSTALL_APP_INFO"
        // (...), which does nothing on an existing table; with false, as in OpenHelper.onCreate on
        // a new file, it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"INSTALL_APP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGE_NAME\" TEXT," + // 1: packageName
                "\"APP_NAME\" TEXT);"); // 2: appName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example dropTable(db, true) runs DROP TABLE IF EXISTS "INSTALL_APP_INFO", which
        // succeeds even when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSTALL_APP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InstallAppInfo entity) {
        // Cleared first so a null packageName or appName binds as SQL NULL rather than the value
        // left from the last entity; a null id lets the AUTOINCREMENT column choose the key on
        // insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InstallAppInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Fields come from columns offset, offset + 1 and offset + 2, each null where the column is
     * NULL; offset lets a row be read from a wider cursor.
     */
    @Override
    public InstallAppInfo readEntity(Cursor cursor, int offset) {
        InstallAppInfo entity = new InstallAppInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // appName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InstallAppInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Copies the id SQLite generated into the entity, which is how a new InstallAppInfo gets its
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(InstallAppInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InstallAppInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InstallAppInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
