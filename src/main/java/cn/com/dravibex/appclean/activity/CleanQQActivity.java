/*
 * Builds the QQ clean screen on the shared clean base. The root node holds two groups that cannot
 * be deleted, and both groups take their children from the QQData singleton. startLoadData then
 * runs the base step and starts QQData's scan, with this activity as the callback. labelDesc maps
 * chat-file label keys to description templates, each with a single %s slot, and getLabelDesc
 * hands it to the base class.
 */
package cn.com.dravibex.appclean.activity;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.data.QQData;
import cn.com.dravibex.appclean.utils.Utils;

import io.pelvivik.filescanner.FileInfo;
import io.pelvivik.filescanner.FileInfoHelper;

import java.util.HashMap;
import java.util.Map;

public class CleanQQActivity extends CleanBaseActivity {

    /**
     * Keyed by label string; the chat-image and saved-image entries share the same template text.
     */
    private Map<String, String> labelDesc = new HashMap<String, String>() {{
        put("Q_LABEL_CHAT_IMAGE","共有%s图片");
        put("Q_LABEL_SAVE_IMAGE", "共有%s图片");
        put("Q_LABEL_VIDEO", "共有%s短视频文件");
        put("Q_LABEL_VOICE", "共有%s语音文件");
        put("Q_LABEL_BIAOQING", "共有%s的表情包文件");
        put("Q_LABEL_FILE", "共有%s接收的文件");
    }};

    @Override
    public Utils.CLEANTYPE getCleanType() {
        return Utils.CLEANTYPE.QQ;
    }

    @Override
    protected Map<String, String> getLabelDesc() {
        return labelDesc;
    }


    @Override
    protected void initAdapterItem() {
        adapterData = FileInfoHelper.makeNode("QQ清理");


        // Group nodes are marked not deletable and tagged with the base class's LABEL_FANGXIN or
        // LABEL_LIAOTIAN constant.
        FileInfo fangxin = FileInfoHelper.makeNode("放心清理");
        fangxin.setDeleteAble(false);
        fangxin.setLabel(LABEL_FANGXIN);
        fangxin.addChild(QQData.getInstance().laji);
        fangxin.addChild(QQData.getInstance().touxiang);
        fangxin.addChild(QQData.getInstance().videoCache);

        // The chat group gets six children: chat and saved images, videos, voice, stickers and
        // received files.
        FileInfo chat = FileInfoHelper.makeNode("聊天文件");
        chat.setDeleteAble(false);
        chat.setLabel(LABEL_LIAOTIAN);
        chat.addChild(QQData.getInstance().chatImage);
        chat.addChild(QQData.getInstance().saveImage);
        chat.addChild(QQData.getInstance().video);
        chat.addChild(QQData.getInstance().voice);
        chat.addChild(QQData.getInstance().biaoqing);
        chat.addChild(QQData.getInstance().file);

        // Groups are attached in this order, so the 放心清理 group comes before the chat group under
        // the root.
        FileInfoHelper.getInstance().dirAddChild(adapterData, fangxin);
        FileInfoHelper.getInstance().dirAddChild(adapterData, chat);

    }

    @Override
    protected void startLoadData() throws Exception{
        super.startLoadData();
        QQData.getInstance().startScan(this);
    }
    @Override
    protected String getCleanName() {
        return "QQ清理";
    }

    @Override
    protected String getFinishedViewTitle() {
        return "QQ清理";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_weixin;
    }
}
