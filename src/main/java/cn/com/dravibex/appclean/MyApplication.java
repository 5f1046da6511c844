package cn.com.dravibex.appclean;

import android.app.Application;

import cn.com.dravibex.appclean.data.LajiData;
import cn.com.dravibex.appclean.data.QQData;
import cn.com.dravibex.appclean.data.WeixinData;
import cn.com.dravibex.appclean.preference.MyPreference;
import cn.com.dravibex.appclean.thirdparty.ttad.TTADPreLoadUtil;
import cn.com.dravibex.appclean.thirdparty.ttad.TTAdManagerHolder;
import cn.com.dravibex.appclean.utils.DataBaseUtil;
import cn.com.dravibex.appclean.utils.Utils;
import cn.com.dravibex.appclean.utils.greendao.gen.DaoMaster;
import cn.com.dravibex.appclean.utils.greendao.gen.DaoSession;

import com.umeng.commonsdk.framework.UMModuleRegister;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends Application {

    private static MyApplication application;

    /**
     * Shared pool for scans and other background work. Cached, so the long storage scans never
     * hold up later tasks.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();

    private MyPreference myPreference;
    private DaoSession daoSession;
    private TTADPreLoadUtil ttadPreLoadUtil;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        myPreference = new MyPreference(this);
        // NetWorkExceptionUtil reads the context from here.
        UMModuleRegister.init(this);
        // The splash screen waits until this request has answered.
        Utils.getShowAd(this);
        // The scan rules ship as R.raw.pathinfo and are copied to databases/pathinfo.db once.
        DataBaseUtil dataBaseUtil = new DataBaseUtil(this);
        if (!dataBaseUtil.checkDataBase()) {
            try {
                dataBaseUtil.copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "appclean.db").getWritableDb()).newSession();
        TTAdManagerHolder.init(this);
        ttadPreLoadUtil = new TTADPreLoadUtil();
    }

    public MyPreference getMyPreference() {
        return myPreference;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public TTADPreLoadUtil getTtadPreLoadUtil() {
        return ttadPreLoadUtil;
    }

    /**
     * Starts the junk, WeChat and QQ scans in the background. Screens opened later join the
     * running scans with their own listeners.
     */
    public void startScan() {
        LajiData.getInstance().startScan(null);
        WeixinData.getInstance().startScan(null);
        QQData.getInstance().startScan(null);
    }
}
