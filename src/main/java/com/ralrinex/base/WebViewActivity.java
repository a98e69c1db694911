/*
 * Shows a news article, either as HTML passed in the launching intent or by loading a URL. An
 * optional title, content title, time and editor line sit above it. initVariables reads the intent
 * extras and derives a base URL from url. initViews inflates the layout, configures the WebView
 * and fills the header texts, then chooses between inline content and the URL. Links tapped in the
 * page and downloads are handed to other apps instead of loading here.
 */
package com.ralrinex.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.utils.StringUtil;

public class WebViewActivity extends AppBaseActivity {

	@Bind(R.id.webview_content)
	WebView webviewContent;

	@Bind(R.id.tv_top_bar_title)
	TextView tvTitle;
	@Bind(R.id.tv_webview_time)
	TextView tvTime;
	@Bind(R.id.tv_webview_editor)
	TextView tvEditor;
	@Bind(R.id.tv_webview_title)
	TextView tvContentTitle;
	private WebAction action;
	private String title;
	private String url;
	private String id;
	private String content;
	private String time;
	private String editor;
	private String contentTitle;
	private String baseUrl;
	private String urlCode;
	public enum WebAction {
		NEWS
	}

	@Override
	protected void initVariables() {
		// The "action" extra must name a WebAction constant exactly; a missing or unknown value
		// makes valueOf throw.
		action = WebAction.valueOf(getIntent().getStringExtra("action"));
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		id = getIntent().getStringExtra("content");
		content = getIntent().getStringExtra("content");
		time = getIntent().getStringExtra("time");
		editor = getIntent().getStringExtra("editor");
		contentTitle = getIntent().getStringExtra("contentTitle");
		try {
			Uri myUri = Uri.parse(url);

			urlCode = myUri.getScheme() + "://" + myUri.getHost() + "/";
		} catch (Exception e) {
			Log.e("WebViewActivity", "initVariables()", e);
		}
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_view);
		// Must run before loadContent below, because initWebView wraps non-blank content in the
		// styled HTML shell that loadContent renders.
		initWebView();
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		if (!TextUtils.isEmpty(contentTitle)) {
			tvContentTitle.setVisibility(View.VISIBLE);
			tvContentTitle.setText(contentTitle);
		}else{
			tvContentTitle.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(time)) {
			tvTime.setVisibility(View.VISIBLE);
			tvTime.setText(time);
		}else{
			tvTime.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(editor)) {
			tvEditor.setVisibility(View.VISIBLE);
			// The editor name gets a fixed prefix; each empty header field hides its view
			// entirely.
			tvEditor.setText("编辑: " + editor);
		}else{
			tvEditor.setVisibility(View.GONE);
		}

		// Non-blank content takes priority, and the url is loaded only when content is blank.
		switch (action) {
		case NEWS:
			if (!StringUtil.isBlank(content)) {
				loadContent();
			} else {
				loadUrl();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Places the CSS string resource inside the html element ahead of the body; calling this twice
	 * would wrap the content twice.
	 */
	private void addContentLable() {
		content = "<html>" + getResources().getString(R.string.webview_css)
				+ "<body>" + content + "</body></html>";
	}

	private void initWebView() {
		WebSettings settings = webviewContent.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setSupportZoom(true);
		settings.setDisplayZoomControls(true);

		// Wide viewport, overview mode and single-column layout apply only to remote pages; inline
		// content keeps the default layout.
		if (StringUtil.isBlank(content)) {
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setLoadWithOverviewMode(true);
		} else {
			addContentLable();

		}
		webviewContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every navigation goes to an external viewer. FLAG_ACTIVITY_NEW_TASK is needed
				// because the base context is not an activity. Returning true stops the WebView
				// from loading the link itself.
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse(url));
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseContext().startActivity(it);
				return true;
			}
		});

		webviewContent.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not saved here; the URL goes to whatever app handles ACTION_VIEW.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void loadData() {
	}

	public void loadUrl() {
		webviewContent.loadUrl(url);
	}

	public void loadContent() {
		// Using urlCode as the base lets relative links and images in the content resolve against
		// the source host.
		webviewContent.loadDataWithBaseURL(urlCode, content,
				"text/html", "UTF-8", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is hidden and then destroyed after the activity's own teardown, releasing
		// its resources.
		webviewContent.setVisibility(View.GONE);
		webviewContent.destroy();

	}
}
