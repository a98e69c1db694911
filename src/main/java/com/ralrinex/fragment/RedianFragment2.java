/*
 * Shows a paged news list in a plain ListView wrapped by a PullToRefreshLayout, which reports
 * pull-down and load-more through PullToRefreshListener. loadData binds an adapter over datas and
 * asks for page 1 without a dialog. A successful refresh clears and refills datas in place, and a
 * successful load-more appends the next page. Every request, whether it succeeds or fails, ends
 * the layout's loading state with stopLoad. The title must be set before initViews to show the top
 * bar.
 */
package com.ralrinex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.widget.pulltorefresh.PullToRefreshLayout;
import com.widget.pulltorefresh.PullToRefreshListener;
import com.ralrinex.adapter.NewsAdapter;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.base.WebViewActivity;
import com.ralrinex.engine.RemoteService;
import com.ralrinex.entity.News;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MyToast;
import com.ralrinex.utils.StringUtil;
import com.ralrinex.utils.WebviewUtils;

import java.util.ArrayList;
import java.util.List;

public class RedianFragment2 extends AppBaseFragment implements PullToRefreshListener {

	@Bind(R.id.refresh_content)
	public PullToRefreshLayout refreshContent;
	@Bind(R.id.lv_news)
	public ListView lvNews;
	public NewsAdapter adapter;
	@Bind(R.id.ly_news_top_bar)
	public View topbar;
	private String newsType;
	private String title;
	/**
	 * Next page for onLoadMore to request.
	 */
	private int currentPage = 1;
	/**
	 * One list for the fragment's lifetime: refresh refills it in place, and load-more appends to
	 * it.
	 */
	private List<News> datas = new ArrayList<News>();
	/**
	 * Remote API name for both requests; setAPIKey replaces it.
	 */
	private String apiKey = "loadRedian";

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_news2, true);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				News news = (News) parent.getItemAtPosition(position);
				WebviewUtils.showWebview(getActivity(), "", title, news.getBlink(), news.getContent(),
						news.getCreateTime(), news.getEditor(), news.getTitle(), WebViewActivity.WebAction.NEWS);
			}
		});
		// A blank title hides the whole top bar; otherwise the bar shows and its title text is
		// filled in.
		if (StringUtil.isBlank(title)) {
			topbar.setVisibility(View.GONE);
		} else {
			topbar.setVisibility(View.VISIBLE);
			TextView tvTitle = (TextView) topbar.findViewById(R.id.tv_top_bar_title);
			tvTitle.setText(title);
		}
		// Registered after the layout is set, so pulling the layout calls onRefresh and onLoadMore
		// here.
		refreshContent.setPullListener(this);
		refreshContent.setLoadMoreEnable(true);
	}

	@Override
	protected void loadData() {
		// Set before the first request so onLoadMore always has an adapter to notify. The first
		// page is fetched without a loading dialog.
		adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
		lvNews.setAdapter(adapter);
		this.onRefresh();
	}

	@Override
	public void onRefresh() {
		RequestCallback callback = new AbstractRequestCallback() {

			@Override
			public void onSuccess(String content) {
				// Called before parsing, so the pull indicator ends even if the reply cannot be
				// parsed.
				refreshContent.stopLoad();
				// Becomes 2 after the first page, so the next load-more asks for page 2. A failed
				// refresh leaves it, so load-more goes on after the pages shown.
				currentPage = 2;
				List<News> data = JSON.parseArray(content, News.class);
				// a refresh starts again from the first page
				datas.clear();
				datas.addAll(data);
				// The field is replaced here, so later load-mores notify this new adapter over the
				// same list.
				adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
				lvNews.setAdapter(adapter);
			}

			@Override
			public void onFail(String errorMessage) {
				super.onFail(errorMessage);
				refreshContent.stopLoad();
				MyToast.createToast(getActivity(), errorMessage);
			}
		};
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("currentPage", "1"));
		RemoteService.getInstance().invoke(getActivity(), apiKey, params, callback);
	}

	public void setType(String newsType) {
		this.newsType = newsType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAPIKey(String key) {
		this.apiKey = key;
	}

	@Override
	public void onLoadMore() {
		RequestCallback callback = new AbstractRequestCallback() {

			@Override
			public void onSuccess(String content) {
				refreshContent.stopLoad();
				// Example: after a refresh currentPage is 2, this reply was page "2", and the next
				// load-more asks for "3".
				currentPage++;
				datas.addAll(JSON.parseArray(content, News.class));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(String errorMessage) {
				super.onFail(errorMessage);
				refreshContent.stopLoad();
				MyToast.createToast(getActivity(), errorMessage);
			}
		};
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("currentPage", currentPage + ""));
		RemoteService.getInstance().invoke(getActivity(), apiKey, params, callback);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
