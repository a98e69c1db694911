/*
 * Variant of the article screen that keeps navigation inside its own WebView and hides the top bar
 * in landscape. initVariables reads the intent extras. initViews inflates the layout, configures
 * the WebView with DOM storage and databases, and sets the header texts. It then renders inline
 * HTML content if present, otherwise the given URL. Downloads are passed to an external viewer.
 */
package com.ralrinex.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.utils.StringUtil;

public class WebViewNoScrollActivity extends AppBaseActivity {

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
	@Bind(R.id.ly_top_bar)
	View  lyTopBar;
	private WebAction action;
	private String title;
	private String url;
	private String id;
	private String content;
	private String time;
	private String editor;
	private String contentTitle;
	public enum WebAction {
		NEWS
	}
	@Override
	protected void initVariables() {
		// valueOf throws when the "action" extra is missing or is not the name of a WebAction
		// constant.
		action = WebAction.valueOf(getIntent().getStringExtra("action"));
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		id = getIntent().getStringExtra("content");
		content = getIntent().getStringExtra("content");
		time = getIntent().getStringExtra("time");
		editor = getIntent().getStringExtra("editor");
		contentTitle = getIntent().getStringExtra("contentTitle");
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the top bar and portrait shows it; any other orientation value leaves it
		// unchanged.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			lyTopBar.setVisibility(View.GONE);
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			lyTopBar.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}
	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_view_no_scroll);
		// Must precede loadContent, since initWebView wraps non-blank content in the styled HTML
		// shell.
		initWebView();
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		// Only the content title is set here; tvTime and tvEditor keep whatever state the layout
		// gives them.
		if (!TextUtils.isEmpty(contentTitle)) {
			tvContentTitle.setVisibility(View.VISIBLE);
			tvContentTitle.setText(contentTitle);
		}else{
			tvContentTitle.setVisibility(View.GONE);
		}


		switch (action) {
		case NEWS:
			// Non-blank content wins over url.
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

	private void initWebView() {
		WebSettings settings = webviewContent.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setSupportZoom(true);
		// The on-screen zoom buttons are hidden, while zoom support stays on.
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// DOM storage and databases let page scripts keep local data between loads.
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Before KitKat the WebView is given an explicit database path inside the app's data
		// directory.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webviewContent.getSettings().setDatabasePath(
                    "/data/data/" + getPackageName() + "/databases/");
        }
 

		if (StringUtil.isBlank(content)) {
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			settings.setLoadWithOverviewMode(true);
		} else {
			addContentLable();

		}
		webviewContent.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		webviewContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load in this same WebView, and returning true keeps the system from
				// handling them elsewhere.
				view.loadUrl(url);
				return true;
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
		// No host-derived base URL is used here; the charset travels in the MIME type, and the
		// encoding argument is null.
		webviewContent.loadDataWithBaseURL("", content, "text/html; charset=UTF-8",null,"");
	}

	private void addContentLable() {
		// Runs from initWebView only when content is non-blank, placing the CSS resource ahead of
		// the body.
		content = "<html>" + getResources().getString(R.string.webview_css)
				+ "<body>" + content + "</body></html>";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is hidden and destroyed after the activity's own teardown.
		webviewContent.setVisibility(View.GONE);
		webviewContent.destroy();

	}

}
