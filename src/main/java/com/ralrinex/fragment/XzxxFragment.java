/*
 * Shows a paged list from the remote API named in apiKey, "getMailData" by default, in an
 * XListView with pull-to-refresh and load-more. loadData does nothing; instead onResume binds an
 * adapter and requests page 1 each time the fragment resumes. A successful refresh replaces datas
 * and the adapter, and load-more appends to the current list and notifies. Tapping a row passes
 * its link and content to WebviewUtils.showWebviewNoScroll. The title must be set before initViews
 * to show the top bar.
 */
package com.ralrinex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.widget.xlistview.XListView;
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

public class XzxxFragment extends AppBaseFragment implements XListView.IXListViewListener {

	@Bind(R.id.lv_news)
	public XListView lvNews;
	public NewsAdapter adapter;
	@Bind(R.id.ly_news_top_bar)
	public View topbar;
	private String newsType;
	private String title;
	/**
	 * Next page for onLoadMore to request; a successful refresh sets it to 2.
	 */
	private int currentPage = 1;
	/**
	 * Backing list of the adapter. It is replaced on refresh and appended to on load-more.
	 */
	private List<News> datas = new ArrayList<News>();
	private String apiKey = "getMailData";

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_news, true);
		lvNews.setXListViewListener(this);
		lvNews.setPullLoadEnable(true);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				News news = (News) parent.getItemAtPosition(position);
				WebviewUtils.showWebviewNoScroll(getActivity(), "", title, news.getBlink(), news.getContent(),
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
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onResume() {
		// Bound over the current datas, which still holds the last loaded items, so they stay
		// visible until the fresh page 1 arrives.
		adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
		lvNews.setAdapter(adapter);
		this.onRefresh();
		super.onResume();
	}

	@Override
	public void onRefresh() {
		RequestCallback callback = new AbstractRequestCallback() {

			@Override
			public void onSuccess(String content) {
				// Set only on success, so after a failed refresh load-more goes on after the pages
				// shown.
				currentPage = 2;
				// The list is replaced, so a new adapter is bound over it next, and later
				// load-mores notify that adapter.
				datas = JSON.parseArray(content, News.class);
				adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
				lvNews.setAdapter(adapter);
				lvNews.stopLoad();
			}

			@Override
			public void onFail(String errorMessage) {
				super.onFail(errorMessage);
				lvNews.stopLoad();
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
				// Example: after a refresh currentPage is 2, this reply was page "2", and the next
				// load-more asks for "3".
				currentPage++;
				datas.addAll(JSON.parseArray(content, News.class));
				adapter.notifyDataSetChanged();
				lvNews.stopLoad();
			}

			@Override
			public void onFail(String errorMessage) {
				super.onFail(errorMessage);
				lvNews.stopLoad();
				MyToast.createToast(getActivity(), errorMessage);
			}
		};
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("currentPage", currentPage + ""));
		RemoteService.getInstance().invoke(getActivity(), apiKey, params, callback);
	}

}
