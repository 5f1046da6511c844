/*
 * Gives one DAO per table over a shared database. The constructor clones each config from
 * DaoMaster before initialising its identity scope, so each session caches entities apart from
 * other sessions; the configs must be set up before the DAOs built from them.
 */
package cn.com.dravibex.appclean.utils.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.com.dravibex.appclean.utils.greendao.entity.ClCleanScanRule;
import cn.com.dravibex.appclean.utils.greendao.entity.InstallAppInfo;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig installAppInfoDaoConfig;
    private final DaoConfig clCleanScanRuleDaoConfig;

    private final InstallAppInfoDao installAppInfoDao;
    private final ClCleanScanRuleDao clCleanScanRuleDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, so clone would throw
        // here.
        installAppInfoDaoConfig = daoConfigMap.get(InstallAppInfoDao.class).clone();
        installAppInfoDaoConfig.initIdentityScope(type);

        clCleanScanRuleDaoConfig = daoConfigMap.get(ClCleanScanRuleDao.class).clone();
        clCleanScanRuleDaoConfig.initIdentityScope(type);

        installAppInfoDao = new InstallAppInfoDao(installAppInfoDaoConfig, this);
        clCleanScanRuleDao = new ClCleanScanRuleDao(clCleanScanRuleDaoConfig, this);

        registerDao(InstallAppInfo.class, installAppInfoDao);
        registerDao(ClCleanScanRule.class, clCleanScanRuleDao);
    }
    
    /**
     * Empties both entity caches, so later loads read rows afresh instead of returning objects
     * held from earlier queries.
     */
    public void clear() {
        installAppInfoDaoConfig.clearIdentityScope();
        clCleanScanRuleDaoConfig.clearIdentityScope();
    }

    public InstallAppInfoDao getInstallAppInfoDao() {
        return installAppInfoDao;
    }

    public ClCleanScanRuleDao getClCleanScanRuleDao() {
        return clCleanScanRuleDao;
    }

}
