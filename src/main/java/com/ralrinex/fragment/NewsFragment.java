/*
 * Shows a paged list of News items in a pull-to-refresh XListView and opens a tapped item in a web
 * view. The caller configures it through setType, setTitle, setAPIKey, isShowBack and
 * setAppendParams. initViews then wires the list and top bar, and every onResume rebuilds the
 * adapter and calls onRefresh. onRefresh fetches page 1 through RemoteService and replaces the
 * list, while onLoadMore fetches currentPage and appends to it. Both parse a JSON array of News,
 * taken from the resultData field when the type is search.
 */
package com.ralrinex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
 * @Description: 新闻获取
 *
 */
public class NewsFragment extends AppBaseFragment implements XListView.IXListViewListener {

    @Bind(R.id.lv_news)
    public XListView lvNews;
    @Bind(R.id.ly_news_top_bar)
    public View topbar;
    @Bind(R.id.btn_go_back)
    public View btnGoBack;

    /**
     * Sent as cataId with every request. The value search also switches response parsing and the
     * web view mode. It must not be null, since equals is called on it.
     */
    private String newsType = "";

    /**
     * This is the next page to request. A successful refresh sets it to 2 and each successful
     * load-more advances it; a failed refresh leaves it, so load-more goes on after the pages shown.
     */
    private int currentPage = 1;

    /**
     * Backing list for the adapter: onRefresh replaces it with a new list, and onLoadMore appends
     * to it.
     */
    private List<News> datas = new ArrayList<News>();

    public NewsAdapter adapter;

    private String title;
    /**
     * Endpoint name passed to RemoteService for both refresh and load-more. setAPIKey or the title
     * check in onRefresh changes it.
     */
    private String apiKey = "loadNews";

    /**
     * Extra parameters added after currentPage and cataId on every request. setAppendParams swaps
     * the whole list.
     */
    ArrayList<RequestParameter> appendParams = new ArrayList<>();

    public boolean isShowGoBack;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_news, false);
        lvNews.setXListViewListener(this);
        // Enables the pull-up gesture that calls onLoadMore; pull-down calls onRefresh.
        lvNews.setPullLoadEnable(true);
        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that return no News item are ignored on tap.
                News data = (News) parent.getItemAtPosition(position);
                if (data != null) {
                    // Search results open in the non-scrolling web view and other types in the
                    // normal one. Both get the item's link, content, time, editor and title.
                    if (newsType.equals("search")) {
                        WebviewUtils.showWebviewNoScroll(getActivity(), "", title, data.getBlink(), data.getContent(), data.getCreateTime(),
                                data.getEditor(), data.getTitle(), WebViewActivity.WebAction.NEWS);
                    } else {
                        WebviewUtils.showWebview(getActivity(), "", title, data.getBlink(), data.getContent(), data.getCreateTime(),
                                data.getEditor(), data.getTitle(), WebViewActivity.WebAction.NEWS);
                    }
                }
            }
        });

        // title is read here, so setTitle has to be called before the views are set up. A blank
        // title hides the whole top bar.
        if (StringUtil.isBlank(title)) {
            topbar.setVisibility(View.GONE);
        } else {
            topbar.setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) topbar.findViewById(R.id.tv_top_bar_title);
            tvTitle.setText(title);
        }

        if (isShowGoBack) {
            btnGoBack.setVisibility(View.VISIBLE);
        }else{
            btnGoBack.setVisibility(View.GONE);
        }

    }

    @Override
    protected void loadData() {

        // Only the success path of onRefresh calls dismissLoadingDlg for this dialog.
        showLoadingDialog(null);

    }

    @Override
    public void onResume() {

        // A fresh adapter over the current datas is built on each resume, followed by a refresh
        // from page 1, so the list is reloaded every time the fragment returns.
        adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
        lvNews.setAdapter(adapter);
        onRefresh();
        super.onResume();

    }

    /**
     * @Description: 新闻刷新
     * @return void
     */
    @Override
    public void onRefresh() {

        RequestCallback callback = new AppBaseFragment.AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {
                if (!StringUtil.isBlank(content)) {
                    String data = content;
                    // Search responses wrap the array in an object under resultData; other types
                    // return the array as the whole body.
                    if (isSearch()) {
                        JSONObject json = JSONObject.parseObject(content);
                        data = json.getString("resultData");
                    }
                    // Page 1 is now shown, so the next load-more asks for page 2.
                    currentPage = 2;
                    datas = JSON.parseArray(data, News.class);
                    // A new adapter is built because datas now points to a different list than the
                    // one the old adapter was created with.
                    adapter = new NewsAdapter(getContext(), datas, R.layout.list_item_news);
                    lvNews.setAdapter(adapter);
                }
                // stopLoad also runs for a blank body, so the pull indicator is reset either way.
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
        // Refresh always asks for page 1, whatever currentPage holds.
        params.add(new RequestParameter("currentPage", "1"));
        params.add(new RequestParameter("cataId", newsType));
        params.addAll(appendParams);

        // For this one title the endpoint becomes GetGQLYZX. The change stays in apiKey, so later
        // load-more calls use it too.
        if ("住在高青".equals(title)) {
            apiKey = "GetGQLYZX";
        }

        RemoteService.getInstance().invoke(getActivity(), apiKey, params, callback);

    }

    /**
     * @Description: 设置新闻类别
     * @return void
     */
    public void setType(String type) {

        newsType = type;

    }

    public void isShowBack(boolean isShowBack) {

        this.isShowGoBack = isShowBack;
    }

    /**
     * True only when the type set through setType is exactly search.
     */
    public boolean isSearch() {

        return newsType.equals("search");

    }

    public void setTitle(String mTitle) {
        title = mTitle;
    }

    public void setAPIKey(String mAPIKey) {
        // Takes effect on the next request, though onRefresh may still override it by title.
        apiKey = mAPIKey;
    }

    public ArrayList<RequestParameter> getAppendParams() {
        return appendParams;
    }

    public void setAppendParams(ArrayList<RequestParameter> appendParams) {
        this.appendParams = appendParams;
    }

    /**
     * @Description: 新闻加载
     * @return void
     */
    @Override
    public void onLoadMore() {

        RequestCallback callback = new AppBaseFragment.AbstractRequestCallback() {
            @Override
            public void onSuccess(String content) {
                if (!StringUtil.isBlank(content)) {
                    String data = content;
                    if (isSearch()) {
                        JSONObject json = JSONObject.parseObject(content);
                        data = json.getString("resultData");
                    }
                    // Trace: after a refresh currentPage is 2, so this call sent 2, and success
                    // makes it 3 for the next pull.
                    currentPage++;
                    // notifyDataSetChanged can show the appended items because the current adapter
                    // was created with this same list object in onRefresh or onResume.
                    datas.addAll(JSON.parseArray(data, News.class));
                    adapter.notifyDataSetChanged();
                }
                // On a blank body the page is not advanced, so the next pull asks for the same
                // page.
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
        // Asks for the page after those already shown. A failed load leaves currentPage unchanged,
        // so the same page is requested again.
        params.add(new RequestParameter("currentPage", currentPage + ""));
        params.add(new RequestParameter("cataId", newsType));
        params.addAll(appendParams);
        RemoteService.getInstance().invoke(getActivity(), apiKey, params, callback);
    }
}
