/*
 * Sets up the shared clean screen for the junk-clean type. It shows LajiData's root node as its
 * tree, and LajiData's scan fills that tree with the activity itself passed as the scan callback.
 */
package cn.com.dravibex.appclean.activity;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.data.LajiData;
import cn.com.dravibex.appclean.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CleanLajiActivity extends CleanBaseActivity {

    @Override
    public Utils.CLEANTYPE getCleanType() {
        return Utils.CLEANTYPE.LAJI;
    }

    @Override
    protected String getFinishedViewTitle() {
        return "垃圾清理";
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_clean_weixin;
    }

    /**
     * Returns a new empty map on every call, so this clean type has no per-label description
     * templates.
     */
    @Override
    protected Map<String, String> getLabelDesc() {
        Map<String, String> label = new HashMap<>();
        return label;
    }
    /**
     * Returns the finished-screen title, so both texts are always the same.
     */
    @Override
    protected String getCleanName() {
        return getFinishedViewTitle();
    }

    @Override
    protected void initAdapterItem() {
        // Takes LajiData's prepared root node as is, instead of building a group tree here as the
        // QQ and Weixin screens do.
        adapterData = LajiData.getInstance().root;
     }

    @Override
    protected void startLoadData() throws Exception {
        super.startLoadData();
        LajiData.getInstance().startScan(this);
    }


}
