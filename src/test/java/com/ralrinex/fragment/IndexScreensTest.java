/*
 * Walks the home menu of MainActivity under Robolectric. open() taps a view of the fragment shown
 * in ly_main_content and checks which fragment replaced it, and back() returns through goBack.
 * checkList() compares a list with the matching array in stubs/data/server.json and checks the
 * extras of the web view Intent a tapped item starts. Because news() reads the expected data from
 * that file, the assertions follow its contents rather than fixed titles. Each test starts its own
 * MainActivity into main, which open(), shown() and back() all need.
 */
package com.ralrinex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chatuidemo.ui.MessageContainerFragment;
import com.ralrinex.TestSupport;
import com.ralrinex.activity.MainActivity;
import com.ralrinex.base.WebViewActivity;
import com.ralrinex.base.WebViewNoScrollActivity;
import com.ralrinex.entity.News;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.utils.SettingUtils;
import com.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The home screen's menu: each entry opens its screen, each list fills from the stand-in server and
 * a tapped item opens in the web view its fragment chooses.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexScreensTest {

	/**
	 * Set at the start of each test and read by every helper.
	 */
	private MainActivity main;

	@Test
	public void bannerFillsPagesAndOpensTappedItem() throws Exception {
		main = TestSupport.startMain().get();
		ViewGroup scroll = main.findViewById(R.id.scrollview_index);
		ViewPager banner = (ViewPager) scroll.getChildAt(0);
		// loadIndexNews is the server.json array the banner pages come from.
		JSONArray items = news("loadIndexNews");
		TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
		// The adapter reports 100 pages per item, so five items would give 500 pages, while the
		// dots below count only the items.
		assertEquals(items.size() * 100, banner.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) scroll.getChildAt(1);
		assertEquals(items.size(), dots.getChildCount());
		View page = banner.getChildAt(0);
		assertEquals(items.getJSONObject(0).getString("title"),
				((TextView) page.findViewById(com.ralrinex.widgetlibrary.R.id.tv_content)).getText().toString());
		// Tapping page 0 starts WebViewActivity with the first item's title and content.
		page.performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(items.getJSONObject(0).getString("title"), web.getStringExtra("contentTitle"));
		assertEquals(items.getJSONObject(0).getString("content"), web.getStringExtra("content"));
		// timed paging moves on by itself, and the dots follow
		TestSupport.waitFor(() -> banner.getCurrentItem() == 1);
		assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
	}

	@Test
	public void searchSendsKeywordAndOpensResultInNoScrollView() throws Exception {
		main = TestSupport.startMain().get();
		EditText key = main.findViewById(R.id.edt_search_key);
		key.setText("黄河");
		Fragment results = open(R.id.imgbtn_search, NewsFragment.class);
		// The search box is emptied once the search has run.
		assertEquals("", key.getText().toString());
		XListView lv = list(results, "搜索");
		TestSupport.waitFor(() -> count(lv) > 0);
		for (int i = 0; i < count(lv); i++) {
			// List positions are offset by the header views, so item i sits at
			// getHeaderViewsCount() plus i.
			News n = (News) lv.getItemAtPosition(lv.getHeaderViewsCount() + i);
			assertTrue(n.getTitle().contains("黄河") || n.getContent().contains("黄河"));
		}
		News first = (News) lv.getItemAtPosition(lv.getHeaderViewsCount());
		// The click passes a null view and the header-offset position; the fragment resolves the
		// position to the first item.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewNoScrollActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("搜索", web.getStringExtra("title"));
		assertEquals(first.getTitle(), web.getStringExtra("contentTitle"));
	}

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		main = TestSupport.startMain().get();
		// Each pair is a menu view id and the fragment it must show; GqrcFragment serves two
		// entries.
		Object[][] entries = {{R.id.ly_menu_jrgq, NewsContainerFragment.class},
				{R.id.ly_menu_zwxx, DepartmentInfoFragment.class}, {R.id.ly_menu_gqxw, GqrcFragment.class},
				{R.id.ly_menu_gqrc, GqrcFragment.class}, {R.id.ly_menu_gqly, GqlvFragment.class},
				{R.id.ly_menu_xzxx, XzxxFragment.class}};
		for (Object[] entry : entries) {
			open((Integer) entry[0], (Class<?>) entry[1]);
			back();
		}
		// The bszn list has a visible go back button, checked on the next line.
		checkList(open(R.id.ly_menu_bszn, BSZNInfoFragment.class), "bszn", "办事指南", WebViewActivity.class, 0);
		assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.btn_go_back).getVisibility());
		back();
		open(R.id.ly_menu_more, IndexFragment.class);
		// The more entry keeps IndexFragment shown and only shows a toast.
		assertEquals("正在开发中，敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void indexMenuFollowsStoredLoginFlags() throws Exception {
		// The flags are stored before startMain so the menu reads them when it first builds.
		SettingUtils.savePre(SettingUtils.TYPE.IS_LOGIN, true);
		SettingUtils.savePre(SettingUtils.TYPE.IS_INNER, true);
		main = TestSupport.startMain().get();
		// With both flags true, the bszn entry is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.ly_menu_bszn).getVisibility());
		open(R.id.ly_menu_zwbg, MessageContainerFragment.class);
		// a logged-in citizen gets 办事指南 back on the next resume of the menu
		SettingUtils.savePre(SettingUtils.TYPE.IS_INNER, false);
		back();
		// The flags are read again when the menu resumes. Setting IS_INNER to false while another
		// screen is shown therefore shows bszn and hides zwbg after back.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ly_menu_bszn).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ly_menu_zwbg).getVisibility());
	}

	@Test
	public void todayAndNoticeTabsFillAndOpenItems() throws Exception {
		main = TestSupport.startMain().get();
		Fragment container = open(R.id.ly_menu_jrgq, NewsContainerFragment.class);
		ViewGroup tabs = container.getView().findViewById(R.id.indicator_news);
		assertEquals("今日高青", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("通知公告", ((TextView) tabs.getChildAt(1)).getText().toString());
		ViewPager pager = container.getView().findViewById(R.id.viewpager_news);
		FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
		// A null title means the page hides its top bar; 461 and 47 are the server.json arrays
		// behind the two tabs.
		checkList(pages.getItem(0), "461", null, WebViewActivity.class, 0);
		checkList(pages.getItem(0), "461", null, WebViewActivity.class, 1);
		tabs.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		// Tapping the second tab title moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		checkList(pages.getItem(1), "47", null, WebViewActivity.class, 1);
		// the two pages leave with their container
		back();
		// After back, no NewsFragment is left in the fragment manager.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			assertFalse(f instanceof NewsFragment);
		}
	}

	@Test
	public void govInfoRowsFillTheirListsAndOpenItems() throws Exception {
		main = TestSupport.startMain().get();
		open(R.id.ly_menu_zwxx, DepartmentInfoFragment.class);
		// Each row holds a view id, a fragment class, a server.json category, a top bar title and
		// the index of the item to tap.
		Object[][] rows = {{R.id.ly_zwxx_bmxx, NewsFragment.class, "341", "部门信息", 0},
				{R.id.ly_zwxx_xzxx, NewsFragment.class, "117", "乡镇信息", 0},
				{R.id.ly_zwxx_zwgw, NewsFragment.class, "46", "政务公文", 0},
				{R.id.ly_zwxx_gzbg, GzbgFragment.class, "loadGZBG", "工作报告", 0},
				{R.id.ly_zwxx_hot, RedianFragment.class, "loadRedian", "热点", 2}};
		for (Object[] row : rows) {
			checkList(open((Integer) row[0], (Class<?>) row[1]), (String) row[2], (String) row[3], WebViewActivity.class,
					(Integer) row[4]);
			back();
		}
	}

	@Test
	public void newsTalentAndTourismListsOpenInTheirWebViews() throws Exception {
		main = TestSupport.startMain().get();
		checkList(open(R.id.ly_menu_gqxw, GqrcFragment.class), "gqxw", "高青新闻", WebViewNoScrollActivity.class, 1);
		back();
		checkList(open(R.id.ly_menu_gqrc, GqrcFragment.class), "gqrc", "高青人才", WebViewActivity.class, 0);
		back();
		checkList(open(R.id.ly_menu_xzxx, XzxxFragment.class), "getMailData", "领导信箱", WebViewNoScrollActivity.class, 0);
		back();
		open(R.id.ly_menu_gqly, GqlvFragment.class);
		checkList(open(R.id.ly_lv_zx, GqrcFragment.class), "gqly", "旅游咨询", WebViewActivity.class, 0);
		back();
		Object[][] rows = {{R.id.ly_ly_walk, "9229", "行在高青"}, {R.id.ly_ly_live, "9228", "住在高青"},
				{R.id.ly_ly_shop, "9227", "购在高青"}, {R.id.ly_ly_eat, "9226", "吃在高青"}, {R.id.ly_ly_meili, "330", "美丽高青"}};
		for (Object[] row : rows) {
			Fragment f = open((Integer) row[0], NewsFragment.class);
			checkList(f, (String) row[1], (String) row[2], WebViewActivity.class, 0);
			// apiKey is private, so it is read by reflection. Only the 住在高青 row expects GetGQLYZX;
			// every other row expects loadNews.
			java.lang.reflect.Field key = NewsFragment.class.getDeclaredField("apiKey");
			key.setAccessible(true);
			assertEquals("住在高青".equals(row[2]) ? "GetGQLYZX" : "loadNews", key.get(f));
			back();
		}
	}

	/** Waits for the fragment's list to show page 1 of the category, taps item i and checks the web view started. */
	private void checkList(Fragment f, String category, String title, Class<?> webView, int i) throws Exception {
		JSONArray expected = news(category);
		XListView lv = list(f, title);
		// A page holds at most 10 items: a category with 23 items shows 10, and one with 4 shows
		// all 4.
		TestSupport.waitFor(() -> count(lv) == Math.min(10, expected.size()));
		JSONObject item = expected.getJSONObject(i);
		assertEquals(expected.getJSONObject(0).getString("title"),
				((News) lv.getItemAtPosition(lv.getHeaderViewsCount())).getTitle());
		// The tapped position is item i plus the header views.
		lv.performItemClick(null, lv.getHeaderViewsCount() + i, 0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(webView.getName(), web.getComponent().getClassName());
		assertEquals(title, web.getStringExtra("title"));
		assertEquals(item.getString("title"), web.getStringExtra("contentTitle"));
		assertEquals(item.getString("content"), web.getStringExtra("content"));
		// endsWith allows the app to put a prefix before blink in the url extra.
		assertTrue(web.getStringExtra("url").endsWith(item.getString("blink")));
		assertEquals(item.getString("createTime"), web.getStringExtra("time"));
		assertEquals(item.getString("editor"), web.getStringExtra("editor"));
	}

	/** The fragment's list, after checking its top bar: hidden without a title, else showing it. */
	private static XListView list(Fragment f, String title) {
		// When title is null the bar must be GONE; otherwise its title text must equal title.
		View bar = f.getView().findViewById(R.id.ly_news_top_bar);
		if (title == null) {
			assertEquals(View.GONE, bar.getVisibility());
		} else {
			assertEquals(title, ((TextView) bar.findViewById(R.id.tv_top_bar_title)).getText().toString());
		}
		return f.getView().findViewById(R.id.lv_news);
	}

	private static int count(XListView lv) {
		// The adapter count minus headers and footers gives the item count. It is 0 before the
		// adapter is set, so waitFor can poll from the start.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static JSONArray news(String category) throws Exception {
		// The path is relative to the directory the tests run in.
		byte[] data = Files.readAllBytes(Paths.get("stubs/data/server.json"));
		return JSON.parseObject(new String(data, "UTF-8")).getJSONObject("news").getJSONArray(category);
	}

	/** Taps a view of the shown screen and checks what is shown then. */
	private Fragment open(int id, Class<?> expected) {
		// The click runs its listener at once, and idleMainLooper lets the fragment transaction
		// commit before shown() is read again.
		shown().getView().findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(expected, shown().getClass());
		return shown();
	}

	private Fragment shown() {
		// The current screen is whichever fragment fills ly_main_content.
		return main.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
	}

	private void back() {
		// goBack is called with a null view, and idling afterwards lets the pop finish before the
		// next open().
		main.goBack(null);
		ShadowLooper.idleMainLooper();
	}
}
