/*
 * Feeds a grid of DemoItem rows, each of which is a region title, a goods cell, an ad footer or a
 * load-more row. getView inflates a new layout for each type, except goods cells, which a grid
 * helper builds using the record and stock maps set on the adapter. appendItems and setItems
 * change the backing list and refresh it. setRecords and setStocks must run before goods cells are
 * bound for those maps to reach them.
 */
package cn.com.dravibex.appclean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.utils.GridViewUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 商品列表adapter
 */
public class DefaultListAdapter extends ArrayAdapter<DemoItem> implements DemoAdapter {
    private final LayoutInflater layoutInflater;
    private Context mContext;

    /**
     * Lookup maps passed through to goods cells; they stay null until the setters run.
     */
    private Map<String, JSONObject> records, stocks;

    public DefaultListAdapter(Context context, List<DemoItem> items) {
        super(context, 0, items);
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public DefaultListAdapter(Context context) {
        super(context, 0);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DemoItem item = getItem(position);
        View view;
        // Title, ad and load-more rows ignore convertView and inflate a new view on every call.
        if (item.getType() == DemoItemTypeEnum.TITLE) {
            // 类别
            view = layoutInflater.inflate(R.layout.product_region_header, parent, false);

            TextView regionNameTextView = (TextView) view.findViewById(R.id.region_name);
            TextView desc = (TextView) view.findViewById(R.id.region_description);

            // The region name and description are filled with blank text, not with item data.
            regionNameTextView.setText("     ");
            desc.setText("  ");

            View more = view.findViewById(R.id.region_goods_more);
            // The more button shows only when the region has over 6 items in total; its click
            // shows a toast naming the item's data.
            if (item.isShowLoadMore()) {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(mContext, item.getData() + "加载更多", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                more.setVisibility(View.GONE);
            }
        } else if (item.getType() == DemoItemTypeEnum.ITEM) {
            // Only goods cells pass convertView on to the helper.
            view = GridViewUtils.getGoodGridView(mContext, convertView, parent, item.getData(), records, stocks);
        } else if (item.getType() == DemoItemTypeEnum.AD) {
            // 广告
            view = LayoutInflater.from(getContext()).inflate(R.layout.product_region_footer, null, false);
        } else {
            // 底部加载更多
            view = LayoutInflater.from(mContext).inflate(R.layout.product_region_loadmore, parent, false);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum value, four in all, matching the indices 0 to 3 returned by
        // getItemViewType.
        return DemoItemTypeEnum.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        final DemoItem item = getItem(position);

        // A null item gets index 3, the same type as a load-more row.
        if (item == null) {
            return 3;
        }

        if (item.getType() == DemoItemTypeEnum.TITLE) {
            return 0;
        } else if (item.getType() == DemoItemTypeEnum.ITEM) {
            return 1;
        } else if (item.getType() == DemoItemTypeEnum.AD) {
            return 2;

        } else {
            return 3;
        }
    }

    /**
     * 追加数据并刷新
     */
    @Override
    public void appendItems(List<DemoItem> items) {
        addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 清空后重新设置数据
     */
    @Override
    public void setItems(List<DemoItem> items) {
        // Clearing first leaves the list holding exactly the new items; appendItems then does the
        // refresh.
        clear();
        appendItems(items);
    }

    /**
     * Stores the map as given; goods cells bound afterwards read it.
     */
    public void setRecords(Map<String, JSONObject> records) {
        this.records = records;
    }

    public void setStocks(Map<String, JSONObject> stocks) {
        this.stocks = stocks;
    }

}
