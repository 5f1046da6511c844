/*
 * Builds the Weixin clean screen on the shared clean base. The root node holds two groups that
 * cannot be deleted, both filled from the WeixinData singleton: junk, ad and cache nodes in the
 * first, and image, video, voice and file nodes in the chat group. startLoadData then runs the
 * base step and starts WeixinData's scan, with this activity as the callback.
 */
package cn.com.dravibex.appclean.activity;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.data.WeixinData;
import cn.com.dravibex.appclean.utils.Utils;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.HashMap;
import java.util.Map;

public class CleanWeixinActivity extends CleanBaseActivity {

    /**
     * Only the four chat-file labels have templates, each with one %s slot; the first group's
     * nodes have no entry.
     */
    private Map<String, String> labelDesc = new HashMap<String, String>() {{
        put("W_LABEL_IMAGE", "共有%s图片");
        put("W_LABEL_VIDEO", "共有%s视频");
        put("W_LABEL_VOICE", "共有%s语音文件");
        put("W_LABEL_FILE", "共有%s接收的文件");
    }};

    @Override
    public Utils.CLEANTYPE getCleanType() {
        return Utils.CLEANTYPE.WEIXIN;
    }

    @Override
    protected Map<String, String> getLabelDesc() {
        return labelDesc;
    }


    @Override
    protected void initAdapterItem() {
        adapterData = FileInfoHelper.makeNode("微信专清");


        FileInfo fangxin = FileInfoHelper.makeNode("放心清理");
        fangxin.setDeleteAble(false);
        fangxin.setLabel(LABEL_FANGXIN);
        fangxin.addChild(WeixinData.getInstance().wxLaji);
        fangxin.addChild(WeixinData.getInstance().wxAd);
        fangxin.addChild(WeixinData.getInstance().wxCache);

        FileInfo chat = FileInfoHelper.makeNode("聊天文件");
        chat.setDeleteAble(false);
        chat.setLabel(LABEL_LIAOTIAN);
        chat.addChild(WeixinData.getInstance().wxImage);
        chat.addChild(WeixinData.getInstance().wxVideo);
        chat.addChild(WeixinData.getInstance().wxVoice);
        chat.addChild(WeixinData.getInstance().wxFile);

        // The first group is attached before the chat group, which fixes their order under the
        // root.
        FileInfoHelper.getInstance().dirAddChild(adapterData, fangxin);
        FileInfoHelper.getInstance().dirAddChild(adapterData, chat);

    }

    @Override
    protected void startLoadData() throws Exception{
        super.startLoadData();
        WeixinData.getInstance().startScan(this);
    }

    @Override
    protected String getCleanName() {
        return "微信专清";
    }

    @Override
    protected String getFinishedViewTitle() {
        return "微信专清";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_weixin;
    }
}
