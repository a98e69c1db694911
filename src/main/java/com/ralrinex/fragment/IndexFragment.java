/*
 * Home screen fragment with a scrolling pager of news items, a search box and a grid of menu
 * entries. Each menu entry swaps in another fragment through replaceFragment. loadData shows a
 * loading dialog and calls onRefresh, whose callback clears and refills the pager from the remote
 * service, and tapping a pager item opens its news in a web view. onResume picks which of two menu
 * entries is visible from saved login flags, and updateUnreadMessage puts a count on one of them.
 */
package com.ralrinex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.hyphenate.chatuidemo.ui.MessageContainerFragment;
import com.melvetix.net.RequestParameter;
import com.widget.scrollpager.OnScrollItemClickListener;
import com.widget.scrollpager.ScrollItem;
import com.widget.scrollpager.ScrollViewPager;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.base.WebViewActivity;
import com.ralrinex.engine.RemoteService;
import com.ralrinex.entity.News;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MenuView;
import com.ralrinex.ui.MyToast;
import com.ralrinex.utils.SettingUtils;
import com.ralrinex.utils.WebviewUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends AppBaseFragment {
    @Bind(R.id.scrollview_index)
    ScrollViewPager scrollPager;

    @Bind(R.id.ly_menu_bszn)
    View menuBSZN;
    @Bind(R.id.ly_menu_zwbg)
    View menuZWBG;
    @Bind(R.id.edt_search_key)
    EditText edtSearch;

    public View.OnClickListener onItemClickeListener;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_index, false);
        //滚动图片设置
        scrollPager.setOnScrollItemClickListener(new OnScrollItemClickListener() {
            // Opens the tapped item's url, content, create time, editor and title in a web view
            // with the NEWS action; the first two arguments are passed as empty strings.
            @Override
            public void onItemClick(ScrollItem item) {
                WebviewUtils.showWebview(getActivity(), "", "", item.getUrl(), item.getContent(), item.getCreateTime(), item.getEditor(), item.getTitle(), WebViewActivity.WebAction.NEWS);
            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {
        // The dialog opened here is dismissed by the success callback in onRefresh.
        showLoadingDialog(null);
        onRefresh();
    }

    public void setOnItemclickListener(View.OnClickListener listener) {
        this.onItemClickeListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags default to false when never saved. Only a logged-in inner user sees menuZWBG;
        // every other case, for example logged in but not inner, shows menuBSZN instead. Because
        // this runs on each resume, the menu changes once LoginFragment saves IS_LOGIN and pops
        // back.
        boolean isLogin = SettingUtils.getPre(SettingUtils.TYPE.IS_LOGIN, false);
        boolean isInnerUser = SettingUtils.getPre(SettingUtils.TYPE.IS_INNER, false);
        if (isLogin && isInnerUser) {
            menuBSZN.setVisibility(View.GONE);
            menuZWBG.setVisibility(View.VISIBLE);
        } else {
            menuZWBG.setVisibility(View.GONE);
            menuBSZN.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ly_menu_zwbg)
    public void showZWBG() {
        replaceFragment(new MessageContainerFragment());
    }

    public void updateUnreadMessage(int count) {
        // Looks the entry up in rootView rather than using menuZWBG and casts it to MenuView, so
        // the layout's ly_menu_zwbg view must be a MenuView and the root view must already exist.
        MenuView menuView = (MenuView) rootView.findViewById(R.id.ly_menu_zwbg);
        menuView.setTip(count);
    }

    @OnClick(R.id.ly_menu_bszn)
    public void showBSZN() {
        replaceFragment(new BSZNInfoFragment());
    }

    @OnClick(R.id.imgbtn_search)
    public void search() {

    }

    @OnClick(R.id.ly_menu_jrgq)
    public void showJRGQ() {
        replaceFragment(new NewsContainerFragment());//今日高青/通知公告
    }

    @OnClick(R.id.ly_menu_zwxx)
    public void showZWXX() {
        replaceFragment(new DepartmentInfoFragment());//高青政务信息，部门展示

    }

    @OnClick(R.id.ly_menu_gqxw)
    public void showGQXW() {
        // showGQXW and showGQRC open the same GqrcFragment class, differing only in the title and
        // type strings set before it is shown.
        GqrcFragment gqrcFragment = new GqrcFragment();
        gqrcFragment.setTitle("高青新闻");
        gqrcFragment.setType("gqxw");
        replaceFragment(gqrcFragment);
    }

    @OnClick(R.id.ly_menu_gqrc)
    public void showGQRC() {
        GqrcFragment gqrcFragment = new GqrcFragment();
        gqrcFragment.setTitle("高青人才");
        gqrcFragment.setType("gqrc");
        replaceFragment(gqrcFragment);
    }

    @OnClick(R.id.ly_menu_gqly)
    public void showGQLY() {
        GqlvFragment fragment = new GqlvFragment();
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_menu_xzxx)
    public void showXZXX() {
        XzxxFragment fragment = new XzxxFragment();
        fragment.setTitle("领导信箱");
        replaceFragment(fragment);
    }

    @OnClick(R.id.ly_menu_more)
    public void showMore() {
        MyToast.createToast(getContext(), "正在开发中，敬请期待");
    }

    public void onRefresh() {
        AbstractRequestCallback callback = new AbstractRequestCallback() {

            @Override
            public void onSuccess(String content) {
                // The dialog is closed before the null check, so it goes away even when unbind has
                // already released the pager.
                dismissLoadingDlg();
                if (scrollPager != null) {
                    try {
                        // Old items are cleared first so a repeated refresh does not duplicate
                        // them. If parsing then throws, the exception is printed and the pager
                        // stays empty.
                        scrollPager.removeAllItems();
                        // The reply must be a JSON array of News objects; each one becomes a
                        // ScrollItem built from its image path, title and content, in array order.
                        List<News> newsObjs = JSONArray.parseArray(content, News.class);
                        for (int i = 0; i < newsObjs.size(); i++) {
                            News news = newsObjs.get(i);
                            scrollPager.addItem(new ScrollItem(news.getImgPath(), news.getTitle(), news.getContent()));
                        }
                        scrollPager.startScroll();
                        scrollPager.setIndicator(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                super.onFail(errorMessage);
                MyToast.createToast(getActivity(), errorMessage);
            }
        };
        ArrayList<RequestParameter> parameters = new ArrayList<RequestParameter>();

        // The call sends no parameters: the remote method is chosen by the name loadIndexNews, and
        // the reply arrives in the callback above.
        RemoteService.getInstance().invoke(getActivity(), "loadIndexNews", parameters, callback);
    }
    @OnClick(R.id.imgbtn_search)
    public void searchImage() {
        // The keyword is read and the box cleared before navigating, then sent as the keyword
        // parameter of queryNews; an empty box still sends an empty keyword.
        String keyWord = edtSearch.getText().toString();
        edtSearch.setText("");
        NewsFragment newsFragment = new NewsFragment();
        newsFragment.setAPIKey("queryNews");
        ArrayList<RequestParameter> appendParams = new ArrayList<>();
        appendParams.add(new RequestParameter("keyword", keyWord));
        newsFragment.setAppendParams(appendParams);
        newsFragment.setType("search");
        newsFragment.setTitle("搜索");
        replaceFragment(newsFragment);
    }
}
