/*
 * Pages through a fixed list of prebuilt views. Each page's key object is the view itself, which
 * is added to the container when shown and removed when destroyed. The list is held by reference,
 * so the caller must call notifyDataSetChanged after changing it.
 */
package cn.com.dravibex.appclean.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager容器适配器
 */
public class MyPagerAdapter extends PagerAdapter {
    private ArrayList<View> viewArrayList;

    public MyPagerAdapter(ArrayList<View> viewArrayList) {
        this.viewArrayList = viewArrayList;
    }

    //获取要滑动的页面数量
    @Override
    public int getCount() {
        return viewArrayList.size();
    }

    //判断页面视图是否与返回的对象相同
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == o;
    }

    //页面被销毁时从容器中移除
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found by position in the list; it is the same view that instantiateItem
        // returned for that position.
        container.removeView(viewArrayList.get(position));
    }

    //将要显示的页面加入容器并作为返回值返回
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewArrayList.get(position));
        return viewArrayList.get(position);
    }


}
