/*
 * Helpers for the cleaning screens: dp-to-pixel conversion, a status-bar-aware toolbar that fades
 * in as the app bar collapses, footer size labels, ad display, a privacy-policy gate and the
 * one-key clean. getShowAd stores the ad flag in static fields, and loadAd reads that flag, so no
 * ad appears until the fetch has delivered true. The one-key clean scores the selection, prunes
 * the FileInfo tree on the calling thread, unlinks the removed subtrees on the application
 * executor, and then opens CleaningActivity and finishes the current screen. bytes2kb splits a
 * formatted size into its number and its unit.
 */
package cn.com.dravibex.appclean.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dravibex.appclean.MyApplication;
import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.activity.BaseActivity;
import cn.com.dravibex.appclean.activity.CleaningActivity;
import cn.com.dravibex.appclean.activity.UserProtocolActivity;
import cn.com.dravibex.appclean.adapter.IAdapter;
import cn.com.dravibex.appclean.net.AdTask;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Utils {
    /**
     * Byte multiples of 1024, 1024² and 1024³.
     */
    private final static int KB = 1024;
    private final static int MB = 1048576;
    private final static int GB = 1073741824;
    public static final String CURRENTPACKAGENAME = "cn.com.dravibex.appclean";

    /**
     * EMPTYFILE and EMPTYFOLDER are treated differently in oneKeyClean: they skip the zero-size
     * check and are counted by item rather than by bytes.
     */
    public enum CLEANTYPE {
        WEIXIN, QQ, LAJI, JIASU, JIANGWEN, BIGFILE, APK, EMPTYFILE, EMPTYFOLDER, OTHER
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 46dp at density 2.75 gives
     * 126.5 + 0.5 = 127.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;  //屏幕密度
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Uses the system Resources, so no Context is needed, and the density is that of the default
     * display rather than of any particular context.
     */
    public static int dpToPx(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;  //屏幕密度
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Set to true only when onNext delivers a value, so it stays false after an error.
     */
    public static boolean isRequested;
    /**
     * Defaults to false, so loadAd shows nothing until AdTask emits true.
     */
    public static boolean showAd;

    /**
     * Errors are only logged and leave showAd and isRequested unchanged.
     */
    public static void getShowAd(Context context){
        Log.e("applog","AdTask in");
        new AdTask(context).getData().subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.e("applog","onSubscribe");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                Log.e("applog","onNext::" + aBoolean);
                showAd = aBoolean;
                isRequested = true;
            }

            @Override
            public void onError(Throwable e) {
                Log.e("applog","onError" + e);
            }

            @Override
            public void onComplete() {
                Log.e("applog","AdTask in onComplete");
            }
        });
    }
    /**
     * 获取屏幕的宽高相关信息
     * @return DisplayMetrics
     */
    static DisplayMetrics getDisplayMetrics(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * The footer label is set once here from the adapter's checked bytes, and the clean button
     * passes the same arguments on to oneKeyClean.
     */
    public static void initCleanBtn(final Context context, final Activity activity, final String title, final IAdapter adapter, final CLEANTYPE type) {
        System.out.println("initCleanBtn =================" + type);
        TextView tView = (TextView) activity.findViewById(R.id.clean_size);
        tView.setText("清理 " + StringUtils.getSizeText(context, adapter.getData().getCheckedSize()));
        activity.findViewById(R.id.clean_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneKeyClean(context, title, adapter, type);
            }
        });
    }

    /**
     * Does nothing while showAd is false; otherwise the ad is placed into the activity's
     * R.id.container FrameLayout.
     */
    public static void loadAd(final Context context, final Activity activity, String tag) {
        if (showAd){
            FrameLayout container= (FrameLayout) activity.findViewById(R.id.container);
            MyApplication.getApplication().getTtadPreLoadUtil().showAd(context,tag,container);
        }
    }

    /**
     * Clears R.id.container whether or not an ad was ever shown.
     */
    public static void removeAd(final Context context, final Activity activity, String tag) {
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.container);
        container.removeAllViews();
    }

    /**
     * On API 19 and above the status bar is made see-through and the toolbar grows by the status
     * bar height so its content stays below it, e.g. a 72px bar plus 46dp (127px at density 2.75)
     * gives 199px. Any exception is caught and printed, which can leave the toolbar partly set up.
     */
    public static void initToolBar(Context context, BaseActivity activity, String title) {
        try {
            int statusBarHeight = 0;
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                statusBarHeight = getStatusBarHeight(context);
                if (Build.VERSION.SDK_INT >= 19) {
                    openAndroidLStyle(activity);
                    toolbar.setPadding(0, statusBarHeight, 0, 0);
                    toolbar.getLayoutParams().height = dpToPx(46) + statusBarHeight;
                }
            }
            initAppBar(activity, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back button always finishes the activity; the offset listener maps how far the app bar
     * has collapsed to the toolbar background's alpha and swaps the title colour and back icon.
     */
    private static void initAppBar(final BaseActivity activity, String title) {
        final AppBarLayout appBarLayout = (AppBarLayout) activity.findViewById(R.id.app_bar);
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        final ImageView backView = (ImageView) activity.findViewById(R.id.back_btn);
        backView.setImageResource(R.mipmap.new_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        final int alphaMaxOffset = dpToPx(150);
        final TextView mCleanName = (TextView) activity.findViewById(R.id.clean_name);
        mCleanName.setText(title);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when fully expanded and grows negative as the bar collapses,
                // e.g. with alphaMaxOffset 400px an offset of -100 gives alpha 100*255/400 = 63.
                // At exactly -alphaMaxOffset or beyond, the else branch makes the toolbar fully
                // opaque.
                if (i > -alphaMaxOffset) {
                    toolbar.getBackground().setAlpha(-i * 255 / alphaMaxOffset);
                    mCleanName.setTextColor(Color.WHITE);
                    backView.setImageResource(R.mipmap.new_back);
                } else {
                    toolbar.getBackground().setAlpha(255);
                    mCleanName.setTextColor(Color.BLACK);
                    backView.setImageResource(R.drawable.back_btn);
                }
            }
        });
    }

    /**
     * Looks up the status bar dimension id by reflection on the platform's internal R$dimen class.
     * Any failure returns 0, so the toolbar then gets no extra padding.
     */
    public static int getStatusBarHeight(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressWarnings("ResourceType")
    private static void openAndroidLStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {//5.0 及以上
            Window window = activity.getWindow();
            //clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //finally change the color
            window.setStatusBarColor(0x00000000);
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * The context must be an Activity, because it is cast and finished after the start call. For
     * the empty-file types cleanSize holds an item count rather than bytes.
     */
    public static void startFinishedActivity(Context context, String title, Long cleanSize, Boolean isCleanEmptyFiles) {
        Intent intent = new Intent(context, CleaningActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("size", cleanSize);
        intent.putExtra("cleanEmptyFile", isCleanEmptyFiles);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Rewrites the footer label from a byte count formatted by FileInfoHelper.calcSizeString.
     */
    public static void updateFooterCheckedSize(Context context, BaseActivity activity, long checkedSize) {
        TextView tView = (TextView) activity.findViewById(R.id.clean_size);
        String size = FileInfoHelper.calcSizeString(checkedSize);
        Logs.log("=====================updateFooterCheckedSize:" + size);
        tView.setText("清理 " + size);
    }

    public static long getAllSize(FileInfo parentGroup) {
        return parentGroup.getFileSize();
    }

    public static long getCheckedSize(FileInfo parentGroup) {
        return parentGroup.getCheckedSize();
    }

    /**
     * The steps run in a fixed order: guard against an empty selection, score the clean, collect
     * the nodes to remove, prune the tree, hand further unlinking to the executor, refresh the
     * adapter, persist the size, and then switch screens.
     */
    public static void oneKeyClean(final Context context, final String title, final IAdapter adapter, final CLEANTYPE type) {
        long cleanSize = Utils.getCheckedSize(adapter.getData());
        System.out.println("oneKeyClean =================" + type);
        // Empty files and folders have zero bytes, so the check for nothing selected applies only
        // to the other types.
        if (type != CLEANTYPE.EMPTYFILE && type != CLEANTYPE.EMPTYFOLDER && cleanSize <= 0) {
            Toast.makeText(context, "选中选中清理量为零，请选中需要清理的项", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == CLEANTYPE.EMPTYFILE || type == CLEANTYPE.EMPTYFOLDER) {
            // The count of top-level children replaces bytes, e.g. 5 empty folders record a
            // cleanSize of 5.
            cleanSize = adapter.getData().getChildCount();
        }
        // Scored before any pruning, so the totals and checked sizes are the pre-clean values.
        CleanSizeAndScoreUtil.getInstance().addScore(type, getAllSize(adapter.getData()), getCheckedSize(adapter.getData()));//清理加分
        // FileInfoHelper.delete fills this map, keyed by parent, with the children that must be
        // removed from that parent.
        final Map<FileInfo, List<FileInfo>> needDeleteNodes = new HashMap<>();
        for (int i = 0; i < adapter.getData().getChildCount(); i++) {//遍历group
            FileInfo temp = adapter.getData().getChildrens().get(i);
            FileInfoHelper.delete(needDeleteNodes, adapter.getData(), temp);
        }
        //修改机构树
        for (FileInfo parent : needDeleteNodes.keySet()) {
            List<FileInfo> deleteArray = needDeleteNodes.get(parent);
            for (FileInfo child : deleteArray) {
                parent.getChildrens().remove(child);
                parent.reduceChildSize(child.getFileSize());
                parent.reduceCheckedSize(child.getCheckedSize());
                child.getParents().remove(parent);
            }
        }

        // Runs after the pruning loop has finished with the map. It gathers descendants through
        // FileInfoHelper.deleteAll and then breaks each parent and child link in both directions.
        MyApplication.getApplication().executor.execute(new Runnable() {
            @Override
            public void run() {
                //删除文件
                if (needDeleteNodes == null || needDeleteNodes.size() < 1) {
                    return;
                }
                List<FileInfo> deleteFileNodes = new ArrayList<>();
                for (FileInfo parent : needDeleteNodes.keySet()) {
                    List<FileInfo> children = needDeleteNodes.get(parent);
                    for (FileInfo fileInfo : children) {
                        FileInfoHelper.deleteAll(deleteFileNodes, fileInfo);
                    }

                }
                if (deleteFileNodes.size() < 1) {
                    return;
                }
                for (FileInfo fileInfo : deleteFileNodes) {
                    // Each collected node is removed from every parent, and its own parent and
                    // child lists are then set to null.
                    if (fileInfo.getParents() != null && fileInfo.getParents().size() > 0) {
                        for (FileInfo parent : fileInfo.getParents()) {
                            parent.getChildrens().remove(fileInfo);
                        }
                        fileInfo.setParents(null);
                    }
                    if (fileInfo.getChildrens() != null && fileInfo.getChildrens().size() > 0) {
                        for (FileInfo child : fileInfo.getChildrens()) {
                            child.getParents().remove(fileInfo);
                        }
                        fileInfo.setChildrens(null);
                    }

                }
            }
        });

        // The adapter is refreshed at once, without waiting for the background task.
        adapter.updateData();
        MyApplication.getApplication().getMyPreference().addCleanSize(cleanSize);
        startFinishedActivity(context, title, cleanSize, type == CLEANTYPE.EMPTYFILE || type == CLEANTYPE.EMPTYFOLDER ? true : false);
    }

    public interface DialogCallback {
        void confirm();
    }

    /**
     * On the first call the preference flag is recorded before confirming, and later calls confirm
     * straight away. A null callback only records the flag.
     */
    public static void enterCleanEmptyFile(Context context, DialogCallback dialogCallback) {
        if (MyApplication.getApplication().getMyPreference().isEnterCleanEmptyFile() && dialogCallback != null) {
            dialogCallback.confirm();
            return;
        }
        MyApplication.getApplication().getMyPreference().enterCleanEmptyFile();
        if (dialogCallback != null) {
            dialogCallback.confirm();
        }
    }

    /**
     * The dialog is skipped only when the preference says not to show it and a callback exists;
     * with a null callback it is still shown. Agreeing stores the preference and then confirms,
     * while refusing ends the process.
     */
    public static void showPrivateProtocol(final Context context, final DialogCallback callback) {
        if (!MyApplication.getApplication().getMyPreference().isShowPrivateProtocol() && callback != null) {
            callback.confirm();
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("隐私政策");
        String message = "请您务必审慎阅读、充分理解“隐私政策”各条款，包括但不限于：为了向你提供深度的清理等服务，我们需要收集您的设备信息、操作日志等个人信息；你可以在“设置”中查看、变更和删除个人授权并管理你的授权。\n" +
                "你可以点击并阅读下面的隐私政策和用户协议来了解详细信息。如你同意，请点击“同意”接受我们的服务。\n";
        dialog.setMessage(message);
        // The inflated layout supplies two underlined links, each opening UserProtocolActivity
        // with type "protocol" or "yinsi".
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol, null);
        TextView protocol = (TextView) view.findViewById(R.id.protocol);
        protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocol.getPaint().setAntiAlias(true);//抗锯齿
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserProtocolActivity.class);
                intent.putExtra("type", "protocol");
                context.startActivity(intent);
            }
        });

        TextView yinsiView = (TextView) view.findViewById(R.id.yinsi);
        yinsiView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yinsiView.getPaint().setAntiAlias(true);//抗锯齿
        yinsiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserProtocolActivity.class);
                intent.putExtra("type", "yinsi");
                context.startActivity(intent);
            }
        });
        dialog.setView(view);
        dialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.getApplication().getMyPreference().showPrivateProtocol();
                if (callback != null) {
                    callback.confirm();
                }
            }
        });
        dialog.setNeutralButton("拒绝", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(1);
            }
        });
        AlertDialog d = dialog.create();
        // Touches outside the dialog do not dismiss it, so the user has to choose one of the
        // buttons.
        d.setCanceledOnTouchOutside(false);
        d.show();
    }

    /***
     *
     * @param allsize
     * @return size[0] 换算后的存储大小 size[1] 存储类型  KB MB GB
     */
    public static String[] bytes2kb(long allsize) {
        // The formatted size is expected to read as a number and a unit separated by one space,
        // e.g. "1.5 MB" becomes ["1.5", "MB"]. Any other number of parts is reported through
        // CrashReportUtil and replaced with a fixed placeholder pair.
        String device = FileInfoHelper.calcSizeString(allsize);
        String[] size = device.split(" ");

        if (size == null || size.length != 2) {
            CrashReportUtil.report("allsize 异常： size[" + allsize + ":" + device + "] --> " + size.length);
            size = new String[]{"0", "KxxxB"};
        }

        return size;
    }
}
