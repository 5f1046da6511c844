/*
 * Maps one row of the bundled rule table: a package name with its folder list. Because createInDb
 * is false, greenDAO generates no create or drop statement for it, so the table exists only in the
 * copied rule database.
 */
package cn.com.dravibex.appclean.utils.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 扫描规则，存放在 raw/pathinfo 数据库中，表不在应用数据库中创建。
 * path 为以 ';' 分隔的、相对于外部存储根目录的文件夹路径
 */
@Entity(createInDb = false)
public class ClCleanScanRule {
    /**
     * Maps to the _id column, as declared in ClCleanScanRuleDao.Properties.
     */
    @Id
    private Long id;
    private String packageName;
    private String path;

    public ClCleanScanRule(Long id, String packageName, String path) {
        this.id = id;
        this.packageName = packageName;
        this.path = path;
    }

    public ClCleanScanRule() {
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

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
