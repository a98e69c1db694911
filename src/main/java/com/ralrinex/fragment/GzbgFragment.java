/*
 * Lists work reports as a paged News list loaded through RemoteService under apiKey, which
 * defaults to "loadGZBG". Only the page number is sent. loadData binds an empty adapter and starts
 * the first refresh itself. This class does not override onResume, so unlike GqrcFragment it does
 * not reload page 1 on return. Load-more appends the next page and moves currentPage forward. Item
 * taps open a scrolling web view, and the top bar shows only when the title is set before the
 * views are built.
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

public class GzbgFragment extends AppBaseFragment implements
        com.widget.xlistview.XListView.IXListViewListener {
    @Bind(R.id.lv_news)
    public com.widget.xlistview.XListView lvNews;
    @Bind(R.id.ly_news_top_bar)
    public View topbar;
    private String title;
    public NewsAdapter adapter;
    /**
     * This is the next page for load-more: 1 at first, 2 after a successful refresh, then one
     * higher after each successful load-more.
     */
    private int currentPage = 1;
    private List<News> datas = new ArrayList<>();

    private int newsType;
    private String apiKey = "loadGZBG";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news, true);
        lvNews.setXListViewListener(this);
        // Pull-load is switched on here. Pull-refresh is left at the list's own setting, whereas
        // GqrcFragment enables both.
        lvNews.setPullLoadEnable(true);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                News item = (News) parent.getItemAtPosition(position);
                // Every item opens in the scrolling web view; there is no type-based choice as in
                // GqrcFragment.
                WebviewUtils.showWebview(getActivity(), "", title, item.getBlink(), item.getContent(), item.getCreateTime(), item.getEditor(), item.getTitle(), WebViewActivity.WebAction.NEWS);
            }
        });

        // If StringUtil.isBlank reports the title blank, the bar is hidden; otherwise its title
        // view shows the text given to setTitle.
        if (StringUtil.isBlank(title)) {
            topbar.setVisibility(View.GONE);
        } else {
            topbar.setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) topbar.findViewById(R.id.tv_top_bar_title);
            tvTitle.setText(title);
        }
    }

    @Override
    protected void initVariables() {

    }


    @Override
    protected void loadData() {
        // The adapter is bound before the first response so the list has one while the request is
        // pending. No loading dialog is opened here.
        this.adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
        lvNews.setAdapter(this.adapter);
        // The first page is fetched once, when data loads, rather than on each resume.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A refresh always sends page 1. Success moves currentPage to 2 for the next load-more; a
        // failure leaves it, so load-more goes on after the pages shown.
        RequestCallback callback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {
                currentPage = 2;
                // The parsed page replaces datas, so a new adapter is built over it. Load-more
                // then appends to this same list.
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
        ArrayList<RequestParameter> params = new ArrayList<>();
        // Only the page number is sent, and refresh always asks for page 1.
        params.add(new RequestParameter("currentPage", "1"));
        RemoteService.getInstance().invoke(getActivity(), apiKey, params, callback);
    }

    public void setType(int newsType){
        this.newsType = newsType;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setAPIKey(String key){
        // Replaces the default "loadGZBG" key for both refresh and load-more.
        this.apiKey = key;
    }

    @Override
    public void onLoadMore() {
        RequestCallback callback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {
                // For example, after a refresh currentPage is 2. This request sent "2", and
                // success moves the counter to 3.
                currentPage++;
                // New rows are appended in place and the current adapter is notified, keeping the
                // list that refresh bound.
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
        ArrayList<RequestParameter> params = new ArrayList<>();
        // The page number is read at send time, so a failed load-more leaves it unchanged and the
        // next pull asks for the same page again.
        params.add(new RequestParameter("currentPage", currentPage+""));
        RemoteService.getInstance().invoke(getActivity(), apiKey, params, callback);
    }
}
