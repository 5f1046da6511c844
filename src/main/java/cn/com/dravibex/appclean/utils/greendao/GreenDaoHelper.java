/*
 * Answers scan-rule lookups from the bundled rule database through a session of its own, separate
 * from the app's writable session. The helper and its session are both created lazily, and the
 * database is opened only on the first query, so the file must already have been copied before any
 * lookup runs.
 */
package cn.com.dravibex.appclean.utils.greendao;

import android.database.sqlite.SQLiteDatabase;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.utils.DataBaseUtil;
import cn.com.dravibex.appclean.utils.greendao.entity.ClCleanScanRule;
import cn.com.dravibex.appclean.utils.greendao.gen.ClCleanScanRuleDao;
import cn.com.dravibex.appclean.utils.greendao.gen.DaoMaster;
import cn.com.dravibex.appclean.utils.greendao.gen.DaoSession;

import java.util.List;

/**
 * 扫描规则查询。规则库 pathinfo.db 由 DataBaseUtil 从 raw/pathinfo 拷贝到应用的 databases 目录，
 * 第一次查询时以只读方式打开。
 */
public class GreenDaoHelper {
    private static GreenDaoHelper instance;
    private DaoSession ruleSession;

    private GreenDaoHelper() {
    }

    public static synchronized GreenDaoHelper getInstance() {
        if (instance == null) {
            instance = new GreenDaoHelper();
        }
        return instance;
    }

    /**
     * Synchronized so that threads racing on the first query open only one connection; if opening
     * throws, ruleSession stays null and the next call tries again.
     */
    private synchronized DaoSession getRuleSession() {
        if (ruleSession == null) {
            String path = MyApplication.getApplication().getDatabasePath(DataBaseUtil.dbName).getPath();
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            ruleSession = new DaoMaster(db).newSession();
        }
        return ruleSession;
    }

    /**
     * 按包名（小写）查询扫描规则
     */
    public List<ClCleanScanRule> queryScanRulesByPackageName(String packageName) {
        return getRuleSession().getClCleanScanRuleDao().queryBuilder()
                .where(ClCleanScanRuleDao.Properties.PackageName.eq(packageName))
                .list();
    }
}
