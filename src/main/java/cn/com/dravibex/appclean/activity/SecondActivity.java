/*
 * Hosts three fragments in a pager that cannot be swiped, and keeps three bottom tabs highlighted
 * to match the current page. The page to show can come from the launch intent's "showIndex" extra,
 * from a later intent, from a Handler message or from a tab tap. Every one of these paths ends in
 * tabSelected, so one tab at a time is selected. mFragments is filled in initData and read by
 * MyAdapter. Pressing back twice within two seconds finishes the screen and ends the process.
 */
package cn.com.dravibex.appclean.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.dravibex.appclean.R;
import cn.com.dravibex.appclean.fragment.CleanFragment;
import cn.com.dravibex.appclean.fragment.MineFragment;
import cn.com.dravibex.appclean.fragment.ToolFragment;
import cn.com.dravibex.appclean.view.CustomViewPager;

import java.util.ArrayList;

public class SecondActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    CustomViewPager viewPager;
    LinearLayout llClean, llTool, llMine;

    private ArrayList<Fragment> mFragments;

    public static final String HANDLER_PAGE_INDEX = "showIndex";
    public static final int HANDLER_PAGE_CHANGE = 1;
    public static final int HANDLER_PAGE_CHANGE_ONE = 2;

    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_one;
    }


    @Override
    protected void initHandler() {
        // HANDLER_PAGE_CHANGE reads the target index from the message data under
        // HANDLER_PAGE_INDEX, while HANDLER_PAGE_CHANGE_ONE always goes to page 1.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_PAGE_CHANGE:
                        int index = msg.getData().getInt(HANDLER_PAGE_INDEX);
                        viewPager.setCurrentItem(index);
                        // setCurrentItem does not notify page listeners when the page is already
                        // current, so the tab highlight is updated directly; initView and
                        // onNewIntent pair the two calls the same way.
                        onPageSelected(index);
                        break;
                    case HANDLER_PAGE_CHANGE_ONE:
                        viewPager.setCurrentItem(1);
                        onPageSelected(1);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void initData() {
        // List order is page order: 0 clean, 1 tool, 2 mine, matching the cases in onClick and
        // onPageSelected.
        mFragments = new ArrayList<>();
        CleanFragment cleanFragment = new CleanFragment();
        ToolFragment toolFragment = new ToolFragment();
        MineFragment mineFragment = new MineFragment();
        mFragments.add(cleanFragment);
        mFragments.add(toolFragment);
        mFragments.add(mineFragment);
    }


    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        llClean = findViewById(R.id.ll_clean);
        llTool = findViewById(R.id.ll_tool);
        llMine = findViewById(R.id.ll_mine);
        // MyAdapter reads mFragments, so initData must have filled it before the pager asks for
        // its count.
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 2 keeps every fragment alive: on page 0, pages 1 and 2 are
        // both within two of it.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScroll(false);
        // Overwritten right after by onPageSelected(showIndex); with the default index 0 the clean
        // tab ends up selected instead.
        llTool.setSelected(true);

        Intent intent = getIntent();
        int showIndex = intent.getIntExtra(HANDLER_PAGE_INDEX, 0);
        viewPager.setCurrentItem(showIndex);
        onPageSelected(showIndex);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int showIndex = intent.getIntExtra(HANDLER_PAGE_INDEX, 0);
        viewPager.setCurrentItem(showIndex);
        onPageSelected(showIndex);
        System.out.println("====================onNewIntent===================" + intent.getIntExtra(HANDLER_PAGE_INDEX, 0));
    }

    @Override
    protected void setListener() {
        llClean.setOnClickListener(this);
        llTool.setOnClickListener(this);
        llMine.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_clean:
                // When the page really changes, the listener also calls onPageSelected; the direct
                // tabSelected call covers a tap on the tab that is already current.
                viewPager.setCurrentItem(0);
                tabSelected(llClean);
                break;
            case R.id.ll_tool:
                viewPager.setCurrentItem(1);
                tabSelected(llTool);
                break;
            case R.id.ll_mine:
                viewPager.setCurrentItem(2);
                tabSelected(llMine);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Indices outside 0 to 2 leave the highlight unchanged.
        switch (i) {
            case 0:
                tabSelected(llClean);
                break;
            case 1:
                tabSelected(llTool);
                break;
            case 2:
                tabSelected(llMine);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    private void tabSelected(LinearLayout linearLayout) {
        // All three are cleared before one is set, so only the passed layout stays selected.
        llClean.setSelected(false);
        llTool.setSelected(false);
        llMine.setSelected(false);
        linearLayout.setSelected(true);
    }


    private class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
            // the position yet.
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 counts only the first event of a held key, and returning true
        // consumes back so the default finish does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // mExitTime starts at 0, so the first press always shows the toast and records the time.
        // Example: a press at 10000 ms stores 10000; a press at 11500 ms differs by 1500 and
        // exits; one at 12500 ms would differ by 2500, toast again and restart the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出熊猫清理", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        }
        else {
            finish();
            System.exit(0);
        }
    }
}
