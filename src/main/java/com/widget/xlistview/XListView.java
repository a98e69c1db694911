/*
 * A ListView with a pull-down header for refreshing and a footer for loading more.
 * dispatchTouchEvent sees each touch before the list does. It grows the header as the finger moves
 * down at the top of the list, and marks the footer ready after an upward drag at the bottom. On
 * release it calls the listener's onRefresh or onLoadMore. The owner calls stopLoad when data
 * arrives, which hides both views so the next pull can start.
 */
package com.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.widget.pulltorefresh.LoadMoreFooterView;
import com.widget.pulltorefresh.LoadMoreFooterView.LOADMODE;
import com.widget.pulltorefresh.PullToRefreshHeaderView;
import com.widget.pulltorefresh.PullToRefreshHeaderView.MODE;

/**
 * 下拉刷新、上拉加载更多的ListView.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private PullToRefreshHeaderView headerView;
    private LoadMoreFooterView footerView;
    private IXListViewListener listener;
    /**
     * Refresh starts enabled, and load-more starts disabled.
     */
    private boolean pullRefreshEnable = true;
    /**
     * The footer is in the list only while this is true; setPullLoadEnable adds and removes it.
     */
    private boolean pullLoadEnable = false;
    private int touchSlop;
    /**
     * downY is where the gesture began and is used for the upward-drag test; lastY is the previous
     * event's position and gives the per-move delta.
     */
    private int downY;
    private int lastY;

    public XListView(Context context) {
        super(context);
        init();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // ListView measures a child of height 0 as unspecified, so the header sits in a wrapper
        // that gives it the height it sets.
        headerView = new PullToRefreshHeaderView(getContext());
        LinearLayout headerWrapper = new LinearLayout(getContext());
        headerWrapper.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measured once now, so the header fixes its full height and hides before the list lays out.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerView.measure(unspecified, unspecified);
        // The wrapper is added as a non-selectable header, so it stays at position 0.
        addHeaderView(headerWrapper, null, false);

        footerView = new LoadMoreFooterView(getContext());
        // The footer starts hidden, and it is not in the list until setPullLoadEnable(true).
        footerView.setMode(LOADMODE.HIDE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer loads more, the same as an upward drag.
                loadMore();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Seen before the items, so the pull is tracked even when a child takes the touch.
        int curY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = curY;
                break;

            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous event, not from the down point, so the
                // header grows step by step.
                int deltaY = curY - lastY;
                int height = headerView.getLayoutParams().height;
                // The header can be resized only at the top of the list and while it is not
                // refreshing, and only when the finger moves down or the header is already open.
                // This lets an upward move shrink an open header: height 30 with delta -10 becomes
                // 20.
                if (pullRefreshEnable && getFirstVisiblePosition() == 0 && headerView.getMode() != MODE.REFRESHING
                        && (deltaY > 0 || height > 0)) {
                    // The header follows the finger, up to its full height.
                    headerView.updateHeaderHeight(height + deltaY);
                    // The header is READY once its height reaches the full header height. For a
                    // full height of 120: 110 plus a move of 15 gives 125, which is READY, while
                    // 100 stays PULLING.
                    headerView.setMode(headerView.getLayoutParams().height >= headerView.getHeaderHeight()
                            ? MODE.READY : MODE.PULLING);
                    // Keeps the list pinned at the top while the header grows, so the list does
                    // not scroll away under the finger.
                    setSelection(0);
                } else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1 && downY - curY > touchSlop
                        && footerView.getMode() != LOADMODE.LOADING) {
                    footerView.setMode(LOADMODE.READY);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a READY header starts the refresh and a PULLING header collapses.
                // CANCEL is handled the same way as UP.
                if (headerView.getMode() == MODE.READY) {
                    headerView.release();
                    if (listener != null) listener.onRefresh();
                } else if (headerView.getMode() == MODE.PULLING) {
                    headerView.setMode(MODE.HIDE);
                }
                // A footer marked ready during the drag triggers the load only now, on release.
                if (footerView.getMode() == LOADMODE.READY) loadMore();
                break;

            default:
                break;
        }
        // lastY is updated for every event, so the first move after a down event measures from the
        // down point.
        lastY = curY;
        // The event always goes on to ListView, so the list still scrolls and its items still get
        // touches.
        return super.dispatchTouchEvent(ev);
    }

    private void loadMore() {
        // A call while the footer is LOADING does nothing, so a tap and a drag together cannot
        // start two loads. stopLoad ends that state.
        if (footerView.getMode() == LOADMODE.LOADING) return;
        footerView.release();
        if (listener != null) listener.onLoadMore();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling refresh also hides any header that is open.
        if (!enable) headerView.setMode(MODE.HIDE);
    }

    /**
     * 打开关闭加载更多 (底部view只在打开时加入列表).
     */
    public void setPullLoadEnable(boolean enable) {
        // Setting the same value again does nothing, so the footer is never added twice or removed
        // when it is absent.
        if (enable == pullLoadEnable) return;
        pullLoadEnable = enable;
        if (enable) {
            addFooterView(footerView, null, false);
        } else {
            removeFooterView(footerView);
        }
    }

    /**
     * 隐藏头部和底部 (数据加载完以后调用这个方法,停止刷新).
     */
    public void stopLoad() {
        // Resets both views, so a new pull or load can start.
        headerView.setMode(MODE.HIDE);
        footerView.setMode(LOADMODE.HIDE);
    }
}
