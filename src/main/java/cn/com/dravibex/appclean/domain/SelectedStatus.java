/*
 * Three selection states for a group: all, none or part.
 */
package cn.com.dravibex.appclean.domain;

/**
 * 选中状态
 */
public enum  SelectedStatus {
    SELECTED_ALL,SELECTED_NULL,SELECTED_PART
}
