/*
 * Row of the app's own INSTALL_APP_INFO table, one per recorded package, created through
 * DaoMaster's open helper in appclean.db.
 */
package cn.com.dravibex.appclean.utils.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已安装的应用，用于下次扫描时找出卸载残留
 */
@Entity
public class InstallAppInfo {
    /**
     * Null until the row is inserted; the DAO then copies the id generated by the AUTOINCREMENT
     * column back into this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private String packageName;
    private String appName;

    public InstallAppInfo(Long id, String packageName, String appName) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
    }

    public InstallAppInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
