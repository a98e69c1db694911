/*
 * Exercises the custom widgets inside MainActivity's screens under Robolectric by sending
 * synthetic MotionEvents. touch stamps each event 20 ms after the previous one, drag and tap build
 * gestures from it, and settle draws the view tree frame by frame so that scrolls and spring-backs
 * finish. Tests then read pager positions, indicator selection, list adapters, footer and header
 * modes and started intents. Failure paths use down to add a suffix to a url.xml entry so its
 * requests end in the network-error toast. The original urls are kept in a map and put back by the
 * After method, so broken entries do not outlast the test.
 */
package com.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.ralrinex.TestSupport;
import com.ralrinex.activity.MainActivity;
import com.ralrinex.base.WebViewActivity;
import com.ralrinex.fragment.NewsFragment;
import com.ralrinex.fragment.RedianFragment2;
import com.ralrinex.gaoqin_zw.R;
import com.widget.pulltorefresh.LoadMoreFooterView;
import com.widget.pulltorefresh.PullToRefreshHeaderView;
import com.widget.scrollpager.ScrollItem;
import com.widget.scrollpager.ScrollViewPager;
import com.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The widgets as the screens opened from MainActivity use them, driven with touch events as a finger would.
 * The stand-in server pages news 10 at a time: category 461 and loadRedian have 11 news, two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * Keys are the entries changed by down; values are their urls before the first change.
	 */
	private final Map<URLData, String> urls = new HashMap<>();
	/**
	 * Start of the current gesture. MotionEvent needs it on every event of that gesture.
	 */
	private long downTime;
	/**
	 * Time of the last event sent. Each new one is 20 ms later, so the widgets see a steady speed.
	 */
	private long time;

	private void touch(View view, int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			// A new gesture starts from the current uptime; later events in it reuse downTime.
			downTime = time = SystemClock.uptimeMillis();
		}
		// Even the down event is stamped 20 ms after downTime. A drag of 26 moves therefore ends
		// with its up event at downTime + 560 ms.
		time += 20;
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
	}

	/** A finger put down, moved in steps of 10 px and lifted; then the animations that follow run out. */
	private void drag(View view, float x0, float y0, float x1, float y1) {
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		// Steps of about 10 px along the longer axis. From y 300 to 40 is 260 px, giving 26 moves
		// of 10 px each. A drag shorter than 10 px gets no moves at all, which also avoids
		// dividing by zero below.
		int steps = (int) Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 10;
		for (int i = 1; i <= steps; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
		}
		touch(view, MotionEvent.ACTION_UP, x1, y1);
		settle(view);
	}

	/** Frames as the display draws them (Robolectric draws none), so scrollers run to their end. */
	private static void settle(View view) {
		View root = view.getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// 100 frames of 20 ms advance the looper clock by 2 s. Each draw of the root lets views
		// step their scrollers from computeScroll.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			root.draw(new Canvas(bitmap));
		}
	}

	private void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// Down and up at the same point 20 ms apart, well short of a long press.
		touch(view, MotionEvent.ACTION_UP, x, y);
		settle(view);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static MainActivity openJRGQ() {
		MainActivity activity = TestSupport.startMain().get();
		// Opens the news screen with its two tabs; idling lets it be shown before the test looks
		// it up.
		activity.findViewById(R.id.ly_menu_jrgq).performClick();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void bannerShowsOnePageAndDotPerItemAndMovesOnByItself() throws Exception {
		MainActivity activity = TestSupport.startMain().get();
		ScrollViewPager banner = (ScrollViewPager) activity.findViewById(R.id.scrollview_index);
		final ViewPager pager = (ViewPager) banner.getChildAt(0);
		// The banner gets its second child, the dot row, only once the items are set. Waiting for
		// both avoids reading a missing child.
		TestSupport.waitFor(() -> pager.getAdapter() != null && banner.getChildCount() == 2);
		ViewGroup dots = (ViewGroup) banner.getChildAt(1);
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());

		// the timer (every 5 s) moves to the second item, and its dot with it
		TestSupport.waitFor(() -> pager.getCurrentItem() == 1);
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		// Settling lets the pager lay out all three pages before they are counted and read.
		settle(pager);
		String[] titles = {"高青县举办第三届黄河文化旅游节", "千乘湖公园夜景亮化工程完工", "高青黑牛入选国家地理标志保护产品"};
		assertEquals(3, pager.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], text(pager.getChildAt(i), com.ralrinex.widgetlibrary.R.id.tv_content));
		}

		// A tap inside the pager opens the current page's item, the second one, in WebViewActivity
		// with its title and content as extras.
		tap(pager, 100, 50);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(titles[1], intent.getStringExtra("contentTitle"));
		assertEquals("千乘湖公园夜景亮化工程近日完工并亮灯。", intent.getStringExtra("content"));

		// filled again as a refresh does, with one item: the pager follows each change and its lone page stays in view
		banner.removeAllItems();
		// After each change, requestLayout plus settle lets the pager lay out again before the
		// next step.
		pager.requestLayout();
		settle(pager);
		banner.addItem(new ScrollItem(null, titles[0], ""));
		pager.requestLayout();
		settle(pager);
		banner.startScroll();
		// Index 10 lies past the lone dot. Together with startScroll and scrollToNext, it must not
		// move the single page out of view.
		banner.setIndicator(10);
		banner.scrollToNext();
		settle(pager);
		assertEquals(1, pager.getChildCount());
		// The page's left edge equals the pager's scroll, so the page sits in view rather than off
		// to one side.
		assertEquals(pager.getScrollX(), pager.getChildAt(0).getLeft());
	}

	@Test
	public void tabPageIndicatorShowsTitlesSelectsOnTapAndFollowsSwipe() {
		MainActivity activity = openJRGQ();
		ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.indicator_news);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_news);
		assertEquals(2, indicator.getChildCount());
		assertEquals("今日高青", ((TextView) indicator.getChildAt(0)).getText().toString());
		assertEquals("通知公告", ((TextView) indicator.getChildAt(1)).getText().toString());
		assertTrue(indicator.getChildAt(0).isSelected());

		// A click on the tab itself; the pager moves to that page once the looper has idled.
		indicator.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(indicator.getChildAt(1).isSelected());
		assertFalse(indicator.getChildAt(0).isSelected());

		// A swipe to the right from x 20 to 300 brings back the first page, and the indicator's
		// selection follows the pager.
		drag(pager, 20, 200, 300, 200);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(indicator.getChildAt(0).isSelected());
		assertFalse(indicator.getChildAt(1).isSelected());
	}

	@Test
	public void newsListReloadsPageOneAtItsTopAndItsFooterAppendsTheNextPage() throws Exception {
		MainActivity activity = openJRGQ();
		final NewsFragment[] found = new NewsFragment[1];
		// The news screen keeps its tab fragments in the outer fragment's child manager. The one
		// whose adapter reaches 10 rows is taken.
		TestSupport.waitFor(() -> {
			for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.ly_main_content)
					.getChildFragmentManager().getFragments()) {
				if (f instanceof NewsFragment && ((NewsFragment) f).adapter.getCount() == 10) {
					found[0] = (NewsFragment) f; // 今日高青, category 461
				}
			}
			return found[0] != null;
		});
		NewsFragment news = found[0];
		XListView list = news.lvNews;
		ListAdapter all = list.getAdapter();
		// Position 0 of the list's adapter wraps the refresh header and the last position is the
		// load-more footer, so news rows start at 1.
		PullToRefreshHeaderView header = (PullToRefreshHeaderView) ((ViewGroup) all.getView(0, null, list)).getChildAt(0);
		LoadMoreFooterView footer = (LoadMoreFooterView) all.getView(all.getCount() - 1, null, list);
		// Kept to tell appending, which keeps this adapter, from reloading, which installs a new
		// one.
		Object pageOne = news.adapter;

		// pushed up past the footer: page 2 appended to the same list
		for (int i = 0; i < 6 && news.adapter.getCount() == 10; i++) {
			drag(list, 100, 300, 100, 40);
			TestSupport.waitFor(() -> footer.getMode() != LoadMoreFooterView.LOADMODE.LOADING);
		}
		assertSame(pageOne, news.adapter);
		assertEquals(11, news.adapter.getCount());
		assertEquals("高青县表彰2016年度优秀教师", ((com.ralrinex.entity.News) news.adapter.getItem(10)).getTitle());
		assertEquals(LoadMoreFooterView.LOADMODE.HIDE, footer.getMode());

		// pulled down away from the top the list only scrolls; at its top the header refreshes page 1
		drag(list, 100, 40, 100, 300);
		assertSame(pageOne, news.adapter);
		// Zero header height: away from the top, this drag only scrolled the list back and pulled
		// no header.
		assertEquals(0, header.getLayoutParams().height);
		// Drags down until the first visible position is 1 or less, so the top of the list is in
		// view.
		for (int i = 0; i < 6 && list.getFirstVisiblePosition() > 1; i++) {
			drag(list, 100, 40, 100, 300);
		}
		// Started near the top edge at y 20, this drag pulls the header out and triggers the
		// refresh.
		drag(list, 100, 20, 100, 300);
		TestSupport.waitFor(() -> news.adapter != pageOne);
		assertEquals(10, news.adapter.getCount());
		assertEquals(PullToRefreshHeaderView.MODE.HIDE, header.getMode());
		assertEquals(0, header.getLayoutParams().height);

		// a tap on a row opens the news that row shows (no content: its link)
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child.findViewById(R.id.tv_news_title) != null && text(child, R.id.tv_news_title).equals("我县启动黄河滩区居民迁建工程")) {
				row = child;
			}
		}
		// Tapped at the row's vertical middle, in the list's coordinates.
		tap(list, 100, row.getTop() + row.getHeight() / 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("我县启动黄河滩区居民迁建工程", intent.getStringExtra("contentTitle"));
		// Only the end of the url is checked, so the part before it may differ.
		assertTrue(intent.getStringExtra("url").endsWith("/page/461-2"));
	}

	@Test
	public void redianPullDownReloadsAndAPullUpAtTheEndAppends() throws Exception {
		MainActivity activity = TestSupport.startMain().get();
		((ViewGroup) activity.findViewById(R.id.tabhost_main)).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		RedianFragment2 redian = (RedianFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
		TestSupport.waitFor(() -> redian.adapter != null && redian.adapter.getCount() == 10);
		Object pageOne = redian.adapter;
		// The layout that takes pulls both ways: the header is its child 0 and the footer its
		// child 2.
		View layout = redian.refreshContent;

		drag(layout, 100, 20, 100, 300);
		TestSupport.waitFor(() -> redian.adapter != pageOne);
		settle(layout);
		assertEquals(10, redian.adapter.getCount());
		// After the refresh the layout springs back to scroll 0, hiding the header again.
		assertEquals(0, layout.getScrollY());

		// dragged up: the list scrolls to its end, then the layout takes the drag and its footer loads page 2
		Object reloaded = redian.adapter;
		LoadMoreFooterView footer = (LoadMoreFooterView) redian.refreshContent.getChildAt(2);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// The footer's top equals the layout's height, so it lies just under the shown area until
		// the layout scrolls up.
		assertEquals(layout.getHeight(), footer.getTop()); // below the list until pulled up
		for (int i = 0; i < 6 && redian.adapter.getCount() == 10; i++) {
			drag(layout, 100, 300, 100, 40);
			TestSupport.waitFor(() -> footer.getMode() != LoadMoreFooterView.LOADMODE.LOADING);
		}
		assertEquals(11, redian.adapter.getCount());
		assertSame(reloaded, redian.adapter);
		// After the load-more the layout is back at scroll 0 with the footer hidden below.
		assertEquals(0, layout.getScrollY());
		assertEquals("黄河湿地公园迎来观鸟季", ((com.ralrinex.entity.News) redian.adapter.getItem(10)).getTitle());
		// the next drag up scrolls the list on to it
		drag(layout, 100, 300, 100, 200);
		assertEquals(10, redian.lvNews.getLastVisiblePosition());
	}

	@Test
	public void redianFailedRequestsStopTheirIndicatorsAndKeepThePagesShown() throws Exception {
		MainActivity activity = TestSupport.startMain().get();
		URLData entry = UrlConfigManager.findURL(activity, "loadRedian");
		// Broken before the tab opens, so the first load already fails; the toast is awaited and
		// cleared below.
		down(entry, true);
		((ViewGroup) activity.findViewById(R.id.tabhost_main)).getChildAt(1).performClick();
		waitForToast();
		RedianFragment2 redian = (RedianFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
		ViewGroup layout = redian.refreshContent;
		PullToRefreshHeaderView header = (PullToRefreshHeaderView) layout.getChildAt(0);
		LoadMoreFooterView footer = (LoadMoreFooterView) layout.getChildAt(2);

		// pulled down, then eased back a little before the release: the header still refreshes, and stops on the failure
		touch(layout, MotionEvent.ACTION_DOWN, 100, 20);
		for (int y = 30; y <= 300; y += 10) {
			touch(layout, MotionEvent.ACTION_MOVE, 100, y);
		}
		touch(layout, MotionEvent.ACTION_MOVE, 100, 280);
		touch(layout, MotionEvent.ACTION_UP, 100, 280);
		settle(layout);
		waitForToast();
		assertEquals(PullToRefreshHeaderView.MODE.HIDE, header.getMode());
		assertEquals(0, layout.getScrollY());

		// pulled up past the list and let go short of the whole footer: it springs back, not ready
		int y = 400;
		touch(layout, MotionEvent.ACTION_DOWN, 100, y);
		// Moves up 10 px at a time until the list is at its end and the layout itself starts to
		// scroll. The -3000 bound ends the loop even if that never happens.
		while (layout.getScrollY() == 0 && y > -3000) {
			touch(layout, MotionEvent.ACTION_MOVE, 100, y -= 10);
		}
		// One step past that point leaves the footer only partly shown, so it must not be ready
		// yet.
		touch(layout, MotionEvent.ACTION_MOVE, 100, y -= 10);
		assertNotEquals(LoadMoreFooterView.LOADMODE.READY, footer.getMode());
		touch(layout, MotionEvent.ACTION_UP, 100, y);
		settle(layout);
		assertEquals(0, layout.getScrollY());
		// pulled up until the footer is wholly shown: ready; the failed load-more stops it
		touch(layout, MotionEvent.ACTION_DOWN, 100, y);
		// Keeps moving until the layout has scrolled the footer's full height, which is when the
		// footer turns ready.
		while (layout.getScrollY() < footer.getHeight()) {
			touch(layout, MotionEvent.ACTION_MOVE, 100, y -= 10);
		}
		assertEquals(LoadMoreFooterView.LOADMODE.READY, footer.getMode());
		touch(layout, MotionEvent.ACTION_UP, 100, y);
		settle(layout);
		waitForToast();
		assertEquals(LoadMoreFooterView.LOADMODE.HIDE, footer.getMode());

		// with no page shown yet, a load-more brings page 1; after a failed refresh the next one brings page 2
		down(entry, false);
		// With the entry working again and no rows shown, a direct load-more brings page 1.
		redian.onLoadMore();
		TestSupport.waitFor(() -> redian.adapter.getCount() == 10);
		down(entry, true);
		// This refresh fails. The load-more after it must still continue after the shown page and
		// bring page 2 with the eleventh news.
		redian.onRefresh();
		waitForToast();
		down(entry, false);
		redian.onLoadMore();
		TestSupport.waitFor(() -> redian.adapter.getCount() > 10);
		assertEquals(11, redian.adapter.getCount());
		assertEquals("黄河湿地公园迎来观鸟季", ((com.ralrinex.entity.News) redian.adapter.getItem(10)).getTitle());
	}

	@Test
	public void newsListsStopTheirIndicatorsOnAFailureAndGoOnAfterTheShownPages() throws Exception {
		MainActivity activity = TestSupport.startMain().get();
		// Each row lists the items to tap, in order, to reach one news list. keys holds, at the
		// same index, the url entry that list loads. The last two rows need two taps.
		int[][] menus = {{R.id.ly_menu_jrgq}, {R.id.ly_menu_gqxw}, {R.id.ly_menu_xzxx}, {R.id.ly_menu_zwxx, R.id.ly_zwxx_gzbg},
				{R.id.ly_menu_zwxx, R.id.ly_zwxx_hot}};
		String[] keys = {"loadNews", "loadGQRC", "getMailData", "loadGZBG", "loadRedian"};
		for (int i = 0; i < keys.length; i++) {
			for (int id : menus[i]) {
				activity.findViewById(id).performClick();
				ShadowLooper.idleMainLooper();
			}
			XListView list = (XListView) activity.findViewById(R.id.lv_news);
			// More than two adapter rows means header and footer plus at least one news row.
			TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
			PullToRefreshHeaderView header = (PullToRefreshHeaderView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
			LoadMoreFooterView footer = (LoadMoreFooterView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			URLData entry = UrlConfigManager.findURL(activity, keys[i]);
			down(entry, true);
			// With the entry broken, a pull from the top refreshes and fails, and the header must
			// hide again. The footer click then tries a load-more, which must fail and hide the
			// footer the same way.
			drag(list, 100, 20, 100, 300);
			waitForToast();
			assertEquals(keys[i], PullToRefreshHeaderView.MODE.HIDE, header.getMode());
			footer.performClick();
			waitForToast();
			assertEquals(keys[i], LoadMoreFooterView.LOADMODE.HIDE, footer.getMode());

			down(entry, false);
			// Entry restored: a footer click appends the next page, and the wait ends when the
			// footer hides.
			footer.performClick();
			TestSupport.waitFor(() -> footer.getMode() == LoadMoreFooterView.LOADMODE.HIDE);
			Set<String> titles = new HashSet<>();
			// Rows 1 to count-2 skip the header and footer. As many distinct titles as rows means
			// the appended page repeated none of the shown ones.
			for (int p = 1; p < list.getAdapter().getCount() - 1; p++) {
				titles.add(((com.ralrinex.entity.News) list.getAdapter().getItem(p)).getTitle());
			}
			assertEquals(keys[i], list.getAdapter().getCount() - 2, titles.size());
			for (int id : menus[i]) {
				// One goBack for each item tapped, so the next row starts from the screen it
				// expects.
				activity.goBack(null);
				ShadowLooper.idleMainLooper();
			}
		}
	}

	/** Points a url.xml entry at a key the stand-in does not answer (404: 网络异常), or back; restored after the test. */
	private void down(URLData entry, boolean down) {
		// Only the first url seen is stored, so calls never stack suffixes: down true gives that
		// url plus -down, and down false gives it back unchanged.
		urls.putIfAbsent(entry, entry.getUrl());
		entry.setUrl(urls.get(entry) + (down ? "-down" : ""));
	}

	@After
	public void restore() {
		// Puts each changed entry back to its stored url, so a leftover suffix cannot reach other
		// tests.
		urls.forEach(URLData::setUrl);
	}

	private static void waitForToast() throws Exception {
		TestSupport.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		// Cleared so the next wait passes only on a toast shown after this one.
		ShadowToast.reset();
	}
}
