/*
 * Row kinds in the grid; their declared order matches the view type indices 0 to 3.
 */
package cn.com.dravibex.appclean.adapter;

public enum DemoItemTypeEnum {
    /**
     * 标题
     */
    TITLE,
    /**
     * 内容
     */
    ITEM,
    /**
     * 广告
     */
    AD,

    /**
     * 加载更多
     */
    LOADMORE,
}
