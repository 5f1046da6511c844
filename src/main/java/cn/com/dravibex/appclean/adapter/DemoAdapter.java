/*
 * List adapter contract for adding DemoItem rows at the end or replacing all of them.
 */
package cn.com.dravibex.appclean.adapter;

import android.widget.ListAdapter;

import java.util.List;

public interface DemoAdapter extends ListAdapter {
    void appendItems(List<DemoItem> newItems);
    void setItems(List<DemoItem> moreItems);
}
