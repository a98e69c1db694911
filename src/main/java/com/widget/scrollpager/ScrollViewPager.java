/*
 * Auto-advancing banner. addItem inflates one page per ScrollItem with its title and a loaded
 * image, and a PagerAdapter repeats the pages so the ViewPager can keep moving forward.
 * startScroll attaches the adapter and starts a background timer that posts scrollToNext to the UI
 * thread at every interval. setCurrentItem smooth-scrolls through a hidden ViewPager method and
 * keeps ScrollIndicator's dot in step by taking the position modulo the page count. setIndicator
 * makes one dot per page already added, so pages must be added before it is called.
 */
package com.widget.scrollpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.PhoneStateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrinex.widgetlibrary.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自动轮播的滚动视图
 */
public class ScrollViewPager extends FrameLayout {

    private ScrollIndicator indicator;

    private ViewPager viewPager;

    private LayoutInflater inf;

    private int layoutId;

    private ArrayList<View> listPages = new ArrayList<View>();

    /**
     * Shut down and replaced by startScroll, and shut down again when the view is detached.
     */
    private ScheduledExecutorService scrollTask = Executors.newScheduledThreadPool(1);

    /**
     * Delay in milliseconds before the first advance and between advances. It is read only when
     * startScroll runs, so a new value takes effect on the next startScroll.
     */
    private int scroollInterval = 5000;

    private int scroollDuration = 2000;

    /**
     * Bound to the looper of the thread that builds the view, so timer ticks posted through it run
     * scrollToNext on that thread.
     */
    private Handler handler = new Handler();

    private OnScrollItemClickListener onScrollItemClickListener;


    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        inf = LayoutInflater.from(context);
        layoutId = R.layout.include_scroll_item;
        initView(context);
    }

    private void initView(Context context) {
        viewPager = new ViewPager(context);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step after a user swipe. This asks the pager again for
                // the page it has just selected.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        this.addView(viewPager);
    }


    public void setScrollInterval(int millSecond) {
        scroollInterval = millSecond;
    }


    public void setIndicator(int padding) {
        // Removes any earlier indicator so that repeated calls leave only one.
        removeView(indicator);

        indicator = new ScrollIndicator(getContext());
        List<View> views = new ArrayList<>();
        // One dot per page present at this moment; pages added later get no dot.
        for (int i = 0; i < listPages.size(); i++) {
            ImageView imageView = new ImageView(getContext());

            imageView.setSelected(false);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_scroll_indicator));

            views.add(imageView);

        }
        indicator.init(padding, views);
        // selectedPos starts at 0, so dot 0 is cleared and then marked.
        indicator.setCurrentItem(0);
        addIndicator();
    }


    public void addIndicator() {
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Dots sit at the bottom-right corner, 16dp above the bottom edge.
        param.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        param.bottomMargin = PhoneStateUtils.dip2px(getContext(), 16);
        this.addView(indicator, param);
    }


    /**
     * 移除所有的滚动项
     */
    public void removeAllItems() {
        listPages.clear();
        adapter.notifyDataSetChanged();
    }


    /**
     * 添加滚动项
     */
    public void addItem(final ScrollItem item) {

        // layoutId is read here, so setLayoutView affects only items added after it. The layout
        // must contain tv_content and have an ImageView as its first child, because getChildAt(0)
        // is cast to ImageView.
        ViewGroup parentView = (ViewGroup) inf.inflate(layoutId, null);

        TextView textView = (TextView) parentView.findViewById(R.id.tv_content);


        ImageView imageView = (ImageView) parentView.getChildAt(0);


        textView.setText(item.getTitle());
        ImageLoader.getInstance().displayImage(item.getUrl(), imageView);


        parentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onScrollItemClickListener != null) {
                    onScrollItemClickListener.onItemClick(item);
                }
            }
        });

        listPages.add(parentView);
        adapter.notifyDataSetChanged();

    }


    public void setLayoutView(int layoutId) {
        this.layoutId = layoutId;
    }


    public void scrollToNext() {
        int currentItem = viewPager.getCurrentItem();

        // Wraps from the last adapter position back to 0. With 3 pages the count is 300, so it
        // wraps after position 299; with 2 pages it wraps after position 1.
        if (currentItem == viewPager.getAdapter().getCount() - 1) {
            setCurrentItem(0);
        } else {
            setCurrentItem(currentItem + 1);
        }
    }

    // 通过反射实现动画效果
    public void setCurrentItem(int item) {
        Class pagerClass = viewPager.getClass();
        try {
            // Calls ViewPager's non-public setCurrentItemInternal with smooth scrolling on, the
            // always flag off and a velocity of 100. If the call fails, the exception is only
            // printed and the indicator is not updated.
            Method method = pagerClass.getDeclaredMethod("setCurrentItemInternal",
                    new Class[]{int.class, boolean.class, boolean.class, int.class});
            method.setAccessible(true);
            method.invoke(viewPager, item, true, false, 100);

            // Maps a repeated position back to its page: position 7 with 3 pages marks dot 1.
            indicator.setCurrentItem(item % listPages.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            // 100 copies of the page list let the pager keep moving forward; 3 items give 300
            // positions, and 0 items give 0. Fewer than 3 pages are not repeated, since the pager
            // holds three neighbouring positions and one view cannot stand at two of them.
            return listPages.size() < 3 ? listPages.size() : listPages.size() * 100;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            // Page index for this position: position 7 with 3 pages gives 2.
            int realPos = position % listPages.size();

            // Whatever child sits at index realPos is removed before the page is inserted at that
            // index.
            if (container.getChildAt(realPos) != null) {
                container.removeViewAt(realPos);
            }

            // On the first pass position equals realPos, so both branches insert the same page at
            // the same index.
            if (position < listPages.size()) {
                container.addView(listPages.get(position), position);
                view = listPages.get(position);
            } else {
                view = listPages.get(realPos);
                container.addView(view, realPos);
            }
            return view;
        }


        // Views are never removed here; instantiateItem removes and reinserts children instead.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    };


    public void startScroll() {
        // Attaches the adapter on every call, so the pager is reset to the adapter's current
        // contents.
        viewPager.setAdapter(adapter);
        // Shuts down any earlier timer so that repeated calls leave only one schedule running.
        if (scrollTask != null) {
            scrollTask.shutdown();
            scrollTask = null;
        }
        scrollTask = Executors.newScheduledThreadPool(1);
        // The tick runs on the executor's thread, so it only posts scrollToNext to the handler.
        // With the default 5000 ms, the first advance comes after 5 s and then every 5 s.
        scrollTask.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToNext();
                    }
                });
            }
        }, scroollInterval, scroollInterval, TimeUnit.MILLISECONDS);
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window; a later startScroll creates a new one.
        scrollTask.shutdown();
        super.onDetachedFromWindow();
    }


    public OnScrollItemClickListener getOnScrollItemClickListener() {
        return onScrollItemClickListener;
    }

    public void setOnScrollItemClickListener(OnScrollItemClickListener onScrollItemClickListener) {
        this.onScrollItemClickListener = onScrollItemClickListener;
    }
}
