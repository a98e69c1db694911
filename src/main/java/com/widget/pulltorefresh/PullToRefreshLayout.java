/*
 * Vertical layout that inserts a header above its first declared child and appends a footer,
 * letting the user drag the whole layout past the content's ends to refresh or load more.
 * dispatchTouchEvent watches every gesture and sets isIntercept once the content cannot scroll
 * further in the drag direction. From then on, onTouchEvent scrolls this layout by the finger's
 * movement and updates the header and footer modes. On lift, a Scroller animation driven by
 * computeScroll settles the scroll, and the listener's onRefresh or onLoadMore is called. Callers
 * end the loading state with stopLoad.
 */
package com.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.widget.pulltorefresh.LoadMoreFooterView.LOADMODE;
import com.widget.pulltorefresh.PullToRefreshHeaderView.MODE;

/**
 * 下拉刷新上拉加载自定义控件，默认添加头部和尾部.
 */
public class PullToRefreshLayout extends LinearLayout {

    private static final String TAG = "scroll";
    private boolean isIntercept = false;
    private boolean isMoveup = false;

    private PullToRefreshHeaderView headerView;
    private LoadMoreFooterView footerView;
    private ViewGroup scrollParentView;
    private View scrollContentVieiw;
    private Scroller scroller;
    private int scrollY = 0;

    /**
     * 触摸范围.
     */
    private int touchSlop;
    private PullToRefreshListener pullListener;
    private LayoutInflater inflator;
    /**
     * Y of the last event handled by onTouchEvent. Zero means unset, and dispatchTouchEvent seeds
     * it with the Y where interception starts.
     */
    private int lastY;
    private int prevY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflator = LayoutInflater.from(context);
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        scrollParentView = this;
        initHedarView();
        initFooterView();

        // The header already occupies index 0, so index 1 is the first child declared in XML: the
        // content whose scroll limits decide interception.
        scrollContentVieiw = getChildAt(1);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int curY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Each gesture starts uncaptured, and lastY 0 marks that onTouchEvent's start
                // point is not yet set.
                isIntercept = false;
                prevY = curY;
                lastY = 0;

                break;

            case MotionEvent.ACTION_MOVE:

                int deltaY = curY - prevY;
                scrollY -= deltaY;
                // Taken only where the content can scroll no further that way, so it scrolls itself
                // until then.
                if (isMoveUp(deltaY)) {
                    if (!scrollContentVieiw.canScrollVertically(1)) {
                        Log.e(TAG, "intercept*********" + scrollY);
                        isIntercept = true;
                    }
                } else if (deltaY > 0 && !scrollContentVieiw.canScrollVertically(-1)) {
                    Log.e(TAG, "intercept*********" + scrollContentVieiw.getY());
                    isIntercept = true;
                }

                break;

            default:
                break;
        }

        prevY = curY;
        // Records where the takeover begins, once per gesture, so the first step in onTouchEvent
        // is not measured from a stale point.
        if (isIntercept && lastY == 0) lastY = curY;

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:

                // The exposed end decides, not the direction of the last move: a pulled header
                // leaves the layout scrolled below 0, a pulled footer above it.
                if (getScrollY() > 0) {
                    // scrollParentView is this layout, so the target offset is 0, the resting
                    // position.
                    if (footerView.getMode() != LOADMODE.READY) {
                        footerView.setMode(LOADMODE.HIDE);
                        smoothScroollTo(scrollParentView.getMeasuredHeight() - getMeasuredHeight());
                    } else {

                        smoothScroollTo((scrollParentView.getMeasuredHeight() - getMeasuredHeight()));
                        // release turns the footer to LOADING before the listener is told to load.
                        footerView.release();
                        if (pullListener != null) pullListener.onLoadMore();

                    }

                } else {

                    // Only a header past READY triggers a refresh. It keeps its height, so it
                    // stays visible at the top after scrolling back to 0, until stopLoad hides it.
                    if (headerView.getMode() == MODE.READY) {
                        headerView.release();
                        smoothScroollTo(0);
                        if (pullListener != null) pullListener.onRefresh();

                    } else if (headerView.getMode() == MODE.PULLING && getScrollY() < 0) {
                        headerView.setMode(MODE.HIDE);
                        smoothScroollTo(0);

                    }
                    // Any release with the footer not pulled out hides it.
                    footerView.setMode(LOADMODE.HIDE);

                }

                break;

            case MotionEvent.ACTION_MOVE:

                int delatY = currentY - lastY;
                if (isMoveUp(currentY)) {

                    // An upward drag stops once the offset reaches the footer's full height beyond
                    // rest; with the 200-pixel footer, that is at scroll 200.
                    if (getScrollY() < scrollParentView.getMeasuredHeight() - getMeasuredHeight() + footerView.getMeasuredHeight()) {
                        scrollBy(0, -delatY);
                    }

                    handleMoveUpHeaderView(delatY);

                    handlMoveUpFooterView(delatY);

                } else {
                    // A downward drag stops at twice the header height: with headerHeight 100,
                    // pulling continues while the new offset, -getScrollY plus the step, stays
                    // under 200.
                    if (-getScrollY() + delatY < headerView.getHeaderHeight() * 2) {
                        scrollBy(0, -delatY);

                    }
                    handleMoveDownHeaderView(delatY);
                    handleMoveDownFooterView(delatY);

                }

                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        lastY = currentY;

        // Always consumed, so every later event of a taken-over gesture arrives here.
        return true;
    }

    /**
     * 这里是针对拖动的y值判断下拉还是上拉.
     */
    public boolean isMoveUp(int curreentY) {
        int dealtaY = curreentY - lastY;

        // 手指滑动方向
        if (dealtaY < 0) {
            isMoveup = true;
            return true;
        } else {
            isMoveup = false;
            return false;
        }
    }

    private void handleMoveUpHeaderView(int delatY) {
        // Once scrolled above rest, the header collapses; its height then follows -getScrollY,
        // which clamps to 0 while the footer side is exposed.
        if (getScrollY() > 0) {
            headerView.setMode(MODE.HIDE);
        }
        // 当处于headerview显示状态地时候
        headerView.updateHeaderHeight(-getScrollY());
    }

    private void handlMoveDownHeaderView(int delaty) {
    }

    private void handleMoveDownHeaderView(int delatY) {

        // 当处于头部伸缩状态时，下拉，是下拉块解析下拉状态,上拉，上拉反应快。当头部已经全部显示出来后，此时变为松开刷新数据
        if (-getScrollY() < headerView.getHeaderHeight()) {
            headerView.setMode(MODE.PULLING);
        } else if (-getScrollY() >= headerView.getHeaderHeight()) {
            headerView.setMode(MODE.READY);
        }

        headerView.updateHeaderHeight(-getScrollY());
    }

    /**
     * 处理下拉时尾部.
     */
    private void handleMoveDownFooterView(int delatY) {

        // A downward step larger than touchSlop hides the footer; smaller jitter leaves its mode
        // unchanged.
        if (delatY > touchSlop) footerView.setMode(LOADMODE.HIDE);
    }

    /**
     * 处理上拉时尾部view.
     */
    private void handlMoveUpFooterView(int delatY) {

        // Ready once the footer is wholly pulled into view, the bound that stops the pull.
        if (getScrollY() >= scrollParentView.getMeasuredHeight() - getMeasuredHeight() + footerView.getMeasuredHeight()) {

            footerView.setMode(LOADMODE.READY);

        } else if (delatY > touchSlop) {
            footerView.setMode(LOADMODE.PULLING);
        }
    }

    /**
     * 添加头部View.
     */
    private void initHedarView() {
        headerView = new PullToRefreshHeaderView(getContext());
        LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParentView.addView(headerView, 0, param);
    }

    /**
     * 打开关闭 加载更多事件.
     */
    public void setLoadMoreEnable(boolean enable) {

        if (!enable) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始话尾部view.
     */
    private void initFooterView() {
        footerView = new LoadMoreFooterView(getContext());
        footerView.setVisibility(View.GONE);
        // The footer starts hidden with a fixed 200-pixel height; setLoadMoreEnable shows it.
        LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, 200);
        scrollParentView.addView(footerView, param);
    }

    private void smoothScroollTo(int y) {

        // Animates from the current offset to y; computeScroll applies each step and posts another
        // frame until the Scroller finishes.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY());

        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }

    }

    /**
     * 隐藏头部和底部 (数据加载完以后调用这个方法,停止刷新).
     */
    public void stopLoad() {

        // Collapsing the header to height 0 removes the space it kept while refreshing.
        headerView.setMode(MODE.HIDE);
        footerView.setMode(LOADMODE.HIDE);
    }

    public PullToRefreshListener getPullListener() {
        return pullListener;
    }

    public void setPullListener(PullToRefreshListener pullListener) {
        this.pullListener = pullListener;
    }

}
