/*
 * Gives app-wide access to one FileScanUtils, which is built with the application when getInstance
 * is first called and the lazily initialised holder class is loaded.
 */
package cn.com.dravibex.appclean.data;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.utils.FileScanUtils;

/**
 * localData 业务中心
 */

public class LocalDataCenter {
    private FileScanUtils fileScanUtils = new FileScanUtils(MyApplication.getApplication());
    public static LocalDataCenter getInstance() {
        return DataCenterHolder.instance;
    }
   public FileScanUtils getFileScanUtils(){
        return fileScanUtils;
   }

    static class DataCenterHolder {
        static LocalDataCenter instance = new LocalDataCenter();
    }
}
