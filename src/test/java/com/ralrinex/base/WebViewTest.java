/*
 * Opens news lists from the index page, taps items and builds the web activity each tap starts
 * from the started intent. An item with inline content must go through loadDataWithBaseURL wrapped
 * in the page CSS, with no URL load. An item with a blank content must load its url extra with no
 * data load. WebViewNoScrollActivity must also handle an orientation change itself, hiding its top
 * bar in landscape and showing it in portrait. item waits for the list to fill before tapping,
 * since the rows arrive from the server.
 */
package com.ralrinex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrinex.TestSupport;
import com.ralrinex.activity.MainActivity;
import com.ralrinex.gaoqin_zw.R;
import com.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The two web views started by a tapped news item show its inline content, or load its link when the
 * content is blank; the no-scroll one hides its top bar in landscape.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	@Test
	public void newsViewShowsInlineContentOrLoadsLink() throws Exception {
		MainActivity main = TestSupport.startMain().get();
		// zwxx, then its hot list; in the server's data item 0 has inline content and item 2 only
		// a link.
		tap(main, R.id.ly_menu_zwxx);
		tap(main, R.id.ly_zwxx_hot);
		Intent inline = item(main, 0);
		Intent link = item(main, 2);

		Activity page = Robolectric.buildActivity(WebViewActivity.class, inline).setup().get();
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview_content));
		// The HTML is "<html>" + the webview_css string + "<body>", followed by the content.
		String html = web.getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<html>" + page.getString(R.string.webview_css) + "<body>"));
		assertTrue(html.contains(inline.getStringExtra("content")));
		// Inline content means loadUrl is never called.
		assertNull(web.getLastLoadedUrl());
		assertEquals("热点", text(page, R.id.tv_top_bar_title));
		assertEquals(inline.getStringExtra("contentTitle"), text(page, R.id.tv_webview_title));
		assertEquals(inline.getStringExtra("time"), text(page, R.id.tv_webview_time));
		// The editor is shown with a "编辑: " prefix.
		assertEquals("编辑: " + inline.getStringExtra("editor"), text(page, R.id.tv_webview_editor));

		page = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
		web = shadowOf((WebView) page.findViewById(R.id.webview_content));
		assertEquals(link.getStringExtra("url"), web.getLastLoadedUrl());
		assertTrue(link.getStringExtra("url").startsWith("http://"));
		// The link case loads only the URL, with no data load.
		assertNull(web.getLastLoadDataWithBaseURL());
	}

	@Test
	public void noScrollViewShowsContentOrLinkAndHidesTopBarInLandscape() throws Exception {
		MainActivity main = TestSupport.startMain().get();
		// In this list item 0 has inline content and item 1 a link.
		tap(main, R.id.ly_menu_gqxw);
		Intent inline = item(main, 0);
		Intent link = item(main, 1);

		ActivityController<WebViewNoScrollActivity> controller =
				Robolectric.buildActivity(WebViewNoScrollActivity.class, inline).setup();
		WebViewNoScrollActivity page = controller.get();
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview_content));
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains(inline.getStringExtra("content")));
		assertNull(web.getLastLoadedUrl());
		assertEquals("高青新闻", text(page, R.id.tv_top_bar_title));
		assertEquals(inline.getStringExtra("contentTitle"), text(page, R.id.tv_webview_title));

		View topBar = page.findViewById(R.id.ly_top_bar);
		assertEquals(View.VISIBLE, topBar.getVisibility());
		RuntimeEnvironment.setQualifiers("+land");
		// assertSame shows the controller kept the same instance, so the activity handles the
		// change itself instead of being recreated.
		controller.configurationChange();
		assertSame(page, controller.get());
		assertEquals(View.GONE, topBar.getVisibility());
		// Back in portrait the same top bar is visible again.
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(View.VISIBLE, topBar.getVisibility());

		page = Robolectric.buildActivity(WebViewNoScrollActivity.class, link).setup().get();
		web = shadowOf((WebView) page.findViewById(R.id.webview_content));
		assertEquals(link.getStringExtra("url"), web.getLastLoadedUrl());
		assertTrue(link.getStringExtra("url").startsWith("http://"));
		assertNull(web.getLastLoadDataWithBaseURL());
	}

	private static void tap(MainActivity main, int id) {
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps item i of the shown list once it has filled and returns the web view it started. */
	private static Intent item(MainActivity main, int i) throws Exception {
		// The list is looked up in the fragment shown in ly_main_content, so the tap before this
		// must already have opened the list.
		XListView lv = main.getSupportFragmentManager().findFragmentById(R.id.ly_main_content).getView()
				.findViewById(R.id.lv_news);
		// Waits for at least i + 1 data rows: with 1 header, 1 footer and i = 2 the count must
		// exceed 3, i.e. 1 + 3 rows + 1 = 5.
		TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() > lv.getHeaderViewsCount() + i);
		// Click positions include header views, so data row i sits at headers + i.
		lv.performItemClick(null, lv.getHeaderViewsCount() + i, 0);
		// The intent of the activity the click started, null if it started none.
		return shadowOf(main).getNextStartedActivity();
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
