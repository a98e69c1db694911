/*
 * Shows a paged news list in an XListView, fed by the remote API named in apiKey. loadData binds
 * an adapter over datas, shows a loading dialog and calls onRefresh, which asks for page 1. A
 * successful refresh swaps in a new list and adapter, and onLoadMore appends the page currentPage
 * to that list. Tapping a row opens its link and content through WebviewUtils. initViews reads
 * title and newsType, so setTitle and setType change the header only if called before it.
 * setAPIKey takes effect on the next request.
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

public class RedianFragment extends AppBaseFragment implements XListView.IXListViewListener {

	@Bind(R.id.lv_news)
	public XListView lvNews;
	public NewsAdapter adapter;
	@Bind(R.id.ly_news_top_bar)
	public View topbar;

	@Bind(R.id.btn_go_back)
	public View btnGoBack;
	/**
	 * Only tested for null, and then only in initViews: when unset, the back button is hidden.
	 */
	private String newsType;
	private String title;
	/**
	 * This is the next page to request. A refresh sets it to 2 and a load-more advances it, each
	 * only when its page arrives.
	 */
	private int currentPage = 1;
	/**
	 * Backing list of the adapter. A successful refresh replaces it with the parsed reply, and
	 * load-more appends to whichever list is current.
	 */
	private List<News> datas = new ArrayList<News>();
	/**
	 * Remote API name used by both refresh and load-more; setAPIKey replaces it.
	 */
	private String apiKey = "loadRedian";

	@Override
	protected void initVariables() {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_news, false);
		// Routes the list's pull-down and load-more gestures to onRefresh and onLoadMore below.
		lvNews.setXListViewListener(this);
		lvNews.setPullLoadEnable(true);
		lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				News news = (News) parent.getItemAtPosition(position);
				WebviewUtils.showWebview(getActivity(), "", title, news.getBlink(), news.getContent(),
						news.getCreateTime(), news.getEditor(), news.getTitle(), WebViewActivity.WebAction.NEWS);
			}
		});
		if (newsType == null) {
			btnGoBack.setVisibility(View.GONE);
		}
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
		adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
		lvNews.setAdapter(adapter);
		// Only the refresh success handler dismisses this dialog.
		showLoadingDialog(null);
		this.onRefresh();
	}

	@Override
	public void onRefresh() {
		// A refresh always asks for page "1"; a failed one leaves currentPage, so load-more goes on
		// after the pages shown.
		RequestCallback callback = new AbstractRequestCallback() {

			@Override
			public void onSuccess(String content) {
				currentPage = 2;
				// The list is replaced, not refilled, so a new adapter over it is bound next. This
				// way onLoadMore appends to this list and notifies this adapter.
				datas = JSON.parseArray(content, News.class);
				adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
				lvNews.setAdapter(adapter);
				lvNews.stopLoad();
				dismissLoadingDlg();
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
				// Example: after a refresh currentPage is 2, this request asked for "2", and it
				// now becomes 3 for the next load-more.
				currentPage++;
				// Pages accumulate in the shown list; notifyDataSetChanged then redraws it with
				// the new rows.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
