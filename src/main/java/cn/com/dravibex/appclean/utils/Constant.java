/*
 * Holds shared string keys and integer codes: scan item type tags, size keys, image and video
 * request codes, message codes for loaded data and clean events, and tab types for a clean detail
 * screen. The int and byte codes shown here are all distinct.
 */
package cn.com.dravibex.appclean.utils;

public class Constant {

    //扫描项常量
    public static final String SCAN_ITEM_TYPE_APP = "APP";
    public static final String SCAN_ITEM_TYPE_APK = "APK";
    public static final String SCAN_ITEM_TYPE_MEM = "MEM";
    public static final String SCAN_ITEM_TYPE_SYSCACHE = "SYSCACHE";
    public static final String SCAN_ITEM_TYPE_UNISTALL = "UNISTALL";
    public static final String SIZE_ALL = "size_all";
    public static final String SIZE_SELECTED = "size_selected";




    /**
     * These are bytes, so any code added to this group must stay within -128 to 127.
     */
    public static final byte REQUEST_CODE_SELECTED_IMAGE_ALBUM = 0x01;
    public static final byte REQUEST_CODE_LOAD_IMAGE = 0x02;
    public static final byte REQUEST_CODE_LOAD_VIDEO = 0x03;

    /**
     * Values 4 to 6 sit just above the request codes 1 to 3; the later message codes start at
     * 1003.
     */
    public static final int HANDLER_BIG_FILE_SCANED = 0x06;
    public static final int HANDLER_FILE_SCANED = 0x04;
    public static final int HANDLER_DATA_LOADED = 0x05;

    public static final int HANDLER_IMAGE_ALBUM_LOADED = 1003;
    public static final int HANDLER_VIDEO_ALBUM_LOADER = 1004;

    public static final int HANDLER_CLEAN_DATA_IMAGE_LOADED = 1007;
    public static final int HANDLER_CLEAN_DATA_VIDEO_LOADED = 1008;
    public static final int CLEAN_TASK_STOP = 1009;

    public static final int HANDLER_CLEAN_DATA_OTHER_LOADED = 1010;
    public static final int HANDLER_CLEAN_DATA_FILE_LOADED = 1011;
    public static final int HANDLER_CLEAN_DATA_APP_LOADED = 1012;

    //Item ck
    public static final int HANDLER_UPDATE_SELECTED = 1013;

    //更新用户使用总结
    public static final int HANDLER_UPDATE_USER_SUMMARY = 1014;

    // listview item open
    public static final int LISTVIEW_ITEM_OPEN = 10006 ;

    // Clean Detail Activity TAB TYPE
    public static final String CLEAN_TYPE_CAUTIONS = "CAUTIONS";
    public static final String CLEAN_TYPE_EASE ="EASE";

    public static final int HANDLER_CLEAN_SUMMARY = 10005;


}
