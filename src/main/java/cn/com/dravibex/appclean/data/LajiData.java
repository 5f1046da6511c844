/*
 * Builds the junk scan result tree from four category nodes (system cache, uninstall leftovers,
 * APK files, running-app memory), which the constructor hangs under the inherited root.
 * iteratorFileInfo then fills them once for each scanned root. For each root it puts the gallery
 * thumbnail folder and per-app caches into the cache node, rule-matched leftovers of apps that are
 * no longer installed into the uninstall node, icons and package names into the APK nodes, and the
 * resident memory of running non-system processes into the memory node. The installed-app map that
 * getInstallApks builds lazily is shared by the cache pass and the uninstall pass. The uninstall
 * pass also rewrites the database table of recorded apps.
 */
package cn.com.dravibex.appclean.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.utils.CrashReportUtil;
import cn.com.dravibex.appclean.utils.FileUtilBak;
import cn.com.dravibex.appclean.utils.Logs;
import cn.com.dravibex.appclean.utils.greendao.GreenDaoHelper;
import cn.com.dravibex.appclean.utils.greendao.entity.ClCleanScanRule;
import cn.com.dravibex.appclean.utils.greendao.entity.InstallAppInfo;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.pelvivik.filescanner.util.GlobalScan;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这里存放系统扫描数据，每个子为FileInfo
 */

public class LajiData extends AbstractScanData {
    public static final String LAJI_LABEL_CACHE = "laji_cache";
    public static final String LAJI_LABEL_APK = "laji_apk";
    public static final String LAJI_LABEL_MEMORY= "laji_menory";
    public static final String LAJI_LABEL_UNINSTALL= "laji_uninstall";
    public FileInfo systemCacheData;//应用缓存
    public FileInfo memoryData;//系统内存
    public FileInfo uninstallRemainData;
    public FileInfo apkFiles;
    /**
     * Maps each lowercased package name to a node for every installed non-system app except this
     * one. It is filled once by getInstallApks and then reused, so its nodes must never receive
     * children directly (see copyAppInfo).
     */
    volatile Map<String,FileInfo> _installedApks = new HashMap<>();

    /**
     * Private, because the single instance comes from Holder. It creates three category nodes and
     * takes the APK node from GlobalScan, so this tree shares that node and its children with
     * GlobalScan. All four nodes are marked non-deletable and attached to root.
     */
    private LajiData(){
        this.systemCacheData= FileInfoHelper.makeNode("系统缓存");
        this.uninstallRemainData=FileInfoHelper.makeNode("卸载残留");
        this.apkFiles=GlobalScan.getInstance().apkFiles;
        this.memoryData=FileInfoHelper.makeNode("系统垃圾");

        systemCacheData.setIcon(R.drawable.cache_icon);
        systemCacheData.setLabel(LAJI_LABEL_CACHE);
        systemCacheData.setDeleteAble(false);

        uninstallRemainData.setIcon(R.drawable.un_icon);
        uninstallRemainData.setLabel(LAJI_LABEL_UNINSTALL);
        uninstallRemainData.setDeleteAble(false);

        apkFiles.setIcon(R.drawable.ad_icon);
        apkFiles.setLabel(LAJI_LABEL_APK);
        apkFiles.setDeleteAble(false);

        memoryData.setIcon(R.drawable.log_icon);
        memoryData.setLabel(LAJI_LABEL_MEMORY);
        memoryData.setDeleteAble(false);
        FileInfoHelper.getInstance().dirAddChild(root,this.systemCacheData,false,false);
        FileInfoHelper.getInstance().dirAddChild(root,this.uninstallRemainData,false,false);
        FileInfoHelper.getInstance().dirAddChild(root,this.apkFiles,false,false);
        FileInfoHelper.getInstance().dirAddChild(root,this.memoryData,false,false);
    }
    @Override
    protected DataType getDataType() {
        return DataType.Laji;
    }

    @Override
    protected void iteratorFileInfos(List<FileInfo> infos) {
        if(null!=infos&&infos.size()>0){
            for (FileInfo info:infos) {
                this.iteratorFileInfo(info);
            }
        }
        FileInfoHelper.checkAll(systemCacheData,true);
        systemCacheData.setScanFinished(true);

        apkFiles.setScanFinished(true);

        FileInfoHelper.checkAll(memoryData,true);
        memoryData.setScanFinished(true);
        uninstallRemainData.setScanFinished(true);
    }

    @Override
    public List<String> getPath() {
        // Scanning starts from a single root, the external storage directory.
        return Arrays.asList(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * The instance is created on the first call, when the JVM initialises the holder class once.
     */
    public static LajiData getInstance(){
        return Holder.instance;
    }
    private static class Holder{
        static LajiData instance = new LajiData();
    }

    /**
     * Collects every category for one scanned root. loadSystemMem reads the running processes
     * rather than info, so it runs once per root.
     */
    protected void iteratorFileInfo(FileInfo info) {
        // Looks up the thumbnail folder under this root, ignoring case. Its children are filtered
        // into the system cache node, with null passed as the suffix argument.
        FileInfo thumbnailDir = FileInfoHelper.getEntryByNameIgnoreCase(
                info,"/DCIM/.thumbnails",false);
        Logs.log("相册缩略图:"+thumbnailDir);
        this.filterChildrenByEndWith(thumbnailDir,null,this.systemCacheData);

        this.loadAppLaji(info);
        this.loadUninstallApp(info);

        // Each APK node's archive is parsed by the package manager, and on success its icon and
        // package name are set on the node. Any exception is logged and reported, so one bad file
        // does not stop the loop.
        if(this.apkFiles.getChildCount()>0&&null!=apkFiles&&apkFiles.getChildrens().size()>0){//获取apk icon
            PackageManager packageManager = MyApplication.getApplication().getPackageManager();
            for(FileInfo apkNode:apkFiles.getChildrens()){
                try {
                    PackageInfo pkg = packageManager.getPackageArchiveInfo(apkNode.getFilePath(), PackageManager.GET_ACTIVITIES);
                    if(null!=pkg){
                        // The icon is read from the archive itself.
                        pkg.applicationInfo.sourceDir = apkNode.getFilePath();
                        pkg.applicationInfo.publicSourceDir = apkNode.getFilePath();
                        apkNode.setDrawableIcon(pkg.applicationInfo.loadIcon(packageManager));
                        apkNode.setPackageName(pkg.packageName);
                    }
                }
                catch (Exception e){
                    Logs.log("===========解析apk icon失败");
                    CrashReportUtil.report("解析apk icon失败:"+e.getMessage());
                }
            }
        }
        Logs.log("======apk文件 收集完成");
        this.loadSystemMem(MyApplication.getApplication());
        Logs.log("============系统内存 收集完成");
    }

    /**规则中查找
    * */
    private void loadAppLajiByRule(FileInfo info,FileInfo appNode){

        // Adds to appNode the children of the app's external cache directory and of every path
        // listed for its package in the scan-rule table. filterPaths holds each lowercased path
        // already handled, so no path is scanned twice. For example, for package x the rule
        // "/Tencent/a;/Android/data/x/cache" scans "/tencent/a" but skips the second piece, which
        // lowercases to the cache path seeded here.
        Map<String,String> filterPaths = new HashMap<>();
        String appPackage = appNode.getPackageName();
        String cacheDir = "/Android/data/"+appPackage+"/cache";
        filterPaths.put(cacheDir.toLowerCase(),"");
        FileInfo cacheInfo = FileInfoHelper.getEntryByNameIgnoreCase(info,cacheDir.toLowerCase(),false);
        this.filterChildrenByEndWith(cacheInfo,null,appNode);
        List<ClCleanScanRule> scanRules = GreenDaoHelper.getInstance().queryScanRulesByPackageName(appPackage.toLowerCase());
        for (int i=0;i<scanRules.size();i++) {
            String pathLink = scanRules.get(i).getPath();
            // Pieces are separated by semicolons, and each is lowercased before lookup, just as
            // the seeded cache path is.
            String[] paths = pathLink.split(";");//查询扫描路径。
            for(int j=0;j<paths.length;j++){
                String scanPath = paths[j].toLowerCase();
                if (filterPaths.containsKey(scanPath)){
                    Logs.log("路径重复:" + scanPath);
                }
                else {
                    filterPaths.put(scanPath,"");
                    FileInfo scanInfo = FileInfoHelper.getEntryByNameIgnoreCase(info,
                            scanPath,false);
                    this.filterChildrenByEndWith(scanInfo,null,appNode);
                }
            }

        }
    }
    //查询app 缓存，垃圾
    private void loadAppLaji(FileInfo info){

        // For each installed app, a fresh copy collects the size of its internal cache directory
        // plus its rule-matched paths. The copy is added to the system cache only when its size is
        // positive. Two hard-coded packages are skipped entirely and only logged.
        for(String appPackage : this.getInstallApks().keySet()) {
            // Children go on a copy, so the shared entries in the installed-app map stay free of
            // children across repeated scans.
            FileInfo installApp = this.copyAppInfo(this.getInstallApks().get(appPackage));
            if (!appPackage.equalsIgnoreCase("com.tencent.mm")&&
                    !appPackage.equalsIgnoreCase("com.tencent.mobileqq")
                    ) {
                String cacheDir = "/data/data/" + installApp.getPackageName()+"/cache";
                File cacheFiles = new File(cacheDir);
                long cSize = FileUtilBak.getFileSizes(cacheFiles);
                // A cache size of 0 adds no cache child.
                if (cSize > 0) {
                    FileInfo cacheNode = FileInfoHelper.makeNode("cache");
                    cacheNode.setFilePath(cacheDir);
                    cacheNode.setFileSize(cSize);
                    installApp.addChild(cacheNode);
                }
                this.loadAppLajiByRule(info,installApp);
                if (installApp.getFileSize() > 0) {
                    this.systemCacheData.addChild(installApp);
                }
            }
            else{
                Logs.log("垃圾扫描，跳过微信，qq");
            }
        }
    }

    /**
     * Carries over only the name, package name and icon, with no children and no size.
     */
    private FileInfo copyAppInfo(FileInfo info){
        FileInfo copy = FileInfoHelper.makeNode(info.getName());
        copy.setPackageName(info.getPackageName());
        copy.setDrawableIcon(info.getDrawableIcon());
        return copy;
    }
    /**
     * Fills the map lazily with double-checked locking. The unlocked size test returns a map that
     * is already filled, and the retest inside the lock stops a thread that waited from rebuilding
     * it. The entries are built in a local map and copied in with a single putAll. If no app
     * qualifies, the map stays empty and every call queries the package manager again.
     */
    public Map<String,FileInfo> getInstallApks(){
        if(_installedApks.size()>0){
            return _installedApks;
        }
        synchronized (_installedApks){
            if(_installedApks.size()>0){
                return _installedApks;
            }
            PackageManager pm = MyApplication.getApplication().getPackageManager();
            Map<String,FileInfo> installedPackageMap = new HashMap<>();
            for (PackageInfo pi:pm.getInstalledPackages(0)) {
                // Leaves out system apps (FLAG_SYSTEM set) and this app's own package.
                boolean b = (pi.applicationInfo.flags& ApplicationInfo.FLAG_SYSTEM) != 0;
                if(!b&&!pi.applicationInfo.packageName.equals("cn.com.dravibex.appclean")) {
                    //不收集系统应用
                    FileInfo fInfo = FileInfoHelper.makeNode(pi.applicationInfo.loadLabel(pm).toString());
                    fInfo.setDrawableIcon(pi.applicationInfo.loadIcon(pm));
                    fInfo.setPackageName(pi.packageName);
                    // Keys are lowercased package names, and loadUninstallApp checks recorded
                    // package names against these keys.
                    installedPackageMap.put(fInfo.getPackageName().toLowerCase(), fInfo);
                }
            }
            _installedApks.putAll(installedPackageMap);
        }
        return _installedApks;
    }
    /**
     * Groups running processes by app. A process name such as "com.example:push" is split on ':'
     * and joins the node keyed "com.example". Each process with a positive resident set size
     * becomes a child whose path is the full process name. Apps whose node ends with a positive
     * size are added to the memory node.
     */
    public void loadSystemMem(Context context){
        PackageManager pm = context.getPackageManager();
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        Map<String,FileInfo> memMap = new HashMap<>();
        for(AndroidAppProcess process: processes){
            String packageName = process.name;
            try {
                PackageInfo info = process.getPackageInfo(context, 0);
                boolean b = (info.applicationInfo.flags& ApplicationInfo.FLAG_SYSTEM) != 0;
                // Only non-system apps other than this one are counted.
                if(!b&&!info.applicationInfo.packageName.equals("cn.com.dravibex.appclean")) {
                    String appName = info.applicationInfo.loadLabel(pm).toString();
                    String[] names = packageName.split(":");
                    FileInfo aInfo = memMap.get(names[0]);
                    Logs.log("appName["+appName+"] " + packageName);
                    if(null==aInfo){
                        aInfo =FileInfoHelper.makeNode(appName);
                        aInfo.setPackageName(info.packageName);
                        aInfo.setDrawableIcon(info.applicationInfo.loadIcon(pm));
                        memMap.put(names[0],aInfo);
                    }
                    // If reading one process's memory fails, the error is logged and the loop
                    // continues. The app node may then stay in memMap without children and is
                    // dropped if its size is not positive.
                    try {
                        long mem = process.statm().getResidentSetSize();
                        if (mem > 0) {
                            FileInfo pInfo = FileInfoHelper.makeNode(null);
                            pInfo.setFileSize(mem);
                            pInfo.setFilePath(packageName);
                            pInfo.setFileType(FileInfoHelper.TYPE_FILE);
                            aInfo.addChild(pInfo);
                            Logs.log("获取[" + appName+":"+aInfo.getPackageName() + "]使用内存:" + mem);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Logs.log("获取[" + appName+":"+aInfo.getPackageName() + "]使用内存失败:" + e.getMessage());
                    }
                }
                }catch (PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                CrashReportUtil.report("分析内存失败："+e.getMessage());
            }
        }
        for (FileInfo info:memMap.values()){
            if(info.getFileSize()>0)
            this.memoryData.addChild(info);
        }
    }
    /**
     * Compares the recorded-app table with the installed map. A recorded package that is no longer
     * installed is treated as uninstalled: its rule paths are scanned, its node is kept if it
     * found a positive size, and its record is deleted so it is reported once. Every installed
     * package missing from the table is then inserted. For example, with table {a, b} and
     * installed {b, c}, a is scanned and deleted, c is inserted and b is unchanged. On the first
     * run the table is empty, so nothing is reported and every installed app is recorded.
     */
    public void loadUninstallApp(FileInfo info){
        Map<String,FileInfo> installApks = this.getInstallApks();
        List<InstallAppInfo> followAppList = MyApplication.getApplication().getDaoSession().getInstallAppInfoDao().loadAll();
        if(null!=followAppList&&followAppList.size()>0) {
            for(int i=0;i<followAppList.size();i++){
                InstallAppInfo installAppInfo = followAppList.get(i);
                // Records inserted below use the map's lowercased keys, so this lookup matches
                // their case.
                if(!installApks.containsKey(installAppInfo.getPackageName())){
                    FileInfo appNode = FileInfoHelper.makeNode(installAppInfo.getAppName());
                    appNode.setName(installAppInfo.getAppName());
                    appNode.setPackageName(installAppInfo.getPackageName());
                    this.loadAppLajiByRule(info,appNode);
                    if(appNode.getFileSize()>0) {
                        this.uninstallRemainData.addChild(appNode);
                    }
                    //删除该表中已找到的数据
                    MyApplication.getApplication().getDaoSession().getInstallAppInfoDao().delete(installAppInfo);
                }
            }
        }

        // Built from the list loaded before the deletions, so deleted records still count here.
        // Their packages are not installed, so this does not change which inserts happen.
        Map<String,String> installPackages=new HashMap<>();
        for (InstallAppInfo installAppInfo:followAppList){
            installPackages.put(installAppInfo.getPackageName(),"");
        }
        //更新数据
        for (String packageName:installApks.keySet()){
            if(!installPackages.containsKey(packageName)){//该app数据库中没有，与已安装app做比对增加。
                InstallAppInfo installAppInfo = new InstallAppInfo();
                installAppInfo.setPackageName(packageName);
                installAppInfo.setAppName(installApks.get(packageName).getName());
                MyApplication.getApplication().getDaoSession().getInstallAppInfoDao().insert(installAppInfo);
            }
        }
    }
}
