/*
 * Callbacks the pull layout fires on release to refresh or load more.
 */
package com.widget.pulltorefresh;

/**
 * 刷新监听.
 */
public interface PullToRefreshListener {

    void onRefresh();

    void onLoadMore();
}
