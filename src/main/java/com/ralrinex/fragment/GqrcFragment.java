/*
 * Shows a pull-to-refresh, paged list of News items fetched through RemoteService under apiKey,
 * with newsType sent as wxType. Callers set the type, the title and optionally the key before the
 * views are built. Every resume runs onRefresh, which fetches page 1 and replaces both the list
 * and the adapter. onLoadMore appends the page held in currentPage and advances that counter on
 * success. Tapping an item opens its content in a web view, and the top bar appears only when a
 * title is set.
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

/**
 * 新闻列表页面
 */
public class GqrcFragment extends AppBaseFragment implements
        XListView.IXListViewListener {
    @Bind(R.id.lv_news)
    public XListView lvNews;
    @Bind(R.id.ly_news_top_bar)
    public View topbar;
    private String title;
    public NewsAdapter adapter;
    /**
     * This is the next page for load-more: 1 until a refresh succeeds, 2 right after one, and 3
     * after one successful load-more.
     */
    private int currentPage = 1;
    /**
     * Refresh replaces this with a newly parsed list, and load-more appends to it in place.
     */
    private List<News> datas = new ArrayList<>();

    /**
     * Sent as wxType in both requests and compared with "gqxw" on item taps.
     */
    private String newsType;
    private String apiKey = "loadGQRC";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news, true);
        lvNews.setXListViewListener(this);
        lvNews.setPullLoadEnable(true);
        lvNews.setPullRefreshEnable(true);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                News item = (News) parent.getItemAtPosition(position);
                // The value "gqxw" selects the non-scrolling web view. Any other type, such as
                // "gqly" from the travel menu, uses showWebview.
                if (newsType.equals("gqxw")) {
                    WebviewUtils.showWebviewNoScroll(getActivity(), "", title, item.getBlink(), item.getContent(), item.getCreateTime(), item.getEditor(), item.getTitle(), WebViewActivity.WebAction.NEWS);
                } else {
                    WebviewUtils.showWebview(getActivity(), "", title, item.getBlink(), item.getContent(), item.getCreateTime(), item.getEditor(), item.getTitle(), WebViewActivity.WebAction.NEWS);
                }
            }
        });

        // The title is read here, so setTitle must run before the views are built. If
        // StringUtil.isBlank reports it blank, the bar is hidden; otherwise its title view shows
        // it.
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
        // An empty adapter is bound before any request. The loading dialog opened next is closed
        // in onRefresh's success callback, and onResume triggers that refresh.
        this.adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
        lvNews.setAdapter(this.adapter);
        showLoadingDialog("加载中");
    }

    @Override
    public void onResume() {
        // Because this runs on every resume, coming back from an item's web view reloads page 1
        // and drops the pages that load-more had appended.
        onRefresh();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        RequestCallback callback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {
                dismissLoadingDlg();
                // Page 1 has just been shown, so the next load-more asks for page 2.
                currentPage = 2;
                // datas is reassigned to a new list, so a new adapter is built over it and set on
                // the view. Later load-more calls append to this list.
                datas = JSON.parseArray(content, News.class);
                adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
                lvNews.setAdapter(adapter);
                // stopLoad runs on both success and failure so the list's loading indicator is
                // always ended.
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
        // Always "1"; currentPage moves only when the response arrives, so a failed refresh leaves
        // load-more going on after the pages shown.
        params.add(new RequestParameter("currentPage", "1"));
        params.add(new RequestParameter("wxType", newsType));
        RemoteService.getInstance().invoke(getActivity(), apiKey, params, callback);
    }

    public void setType(String newsType){
        this.newsType = newsType;
    }

    public void setTitle(String title){
        this.title = title;
    }

    /**
     * Replaces the default "loadGQRC" key for both refresh and load-more.
     */
    public void setAPIKey(String key){
        this.apiKey = key;
    }

    @Override
    public void onLoadMore() {
        RequestCallback callback = new AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {
                // For example, after a refresh currentPage is 2. This request sent "2", and
                // success moves the counter to 3 for the next pull.
                currentPage++;
                // Rows are appended in place and the existing adapter is notified, instead of
                // rebuilding the adapter as refresh does.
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
        // The page number is read when the request is sent. Two load-mores started before either
        // returns both send the same number, because the counter moves only on success.
        params.add(new RequestParameter("currentPage", currentPage+""));
        params.add(new RequestParameter("wxType", newsType));
        RemoteService.getInstance().invoke(getActivity(), apiKey, params, callback);
    }

}
