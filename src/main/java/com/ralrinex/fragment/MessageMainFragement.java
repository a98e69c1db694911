package com.ralrinex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.hyphenate.chatuidemo.ui.ContactListFragment;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.widget.pageindicator.TabPageIndicator;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.gaoqin_zw.R;

/**
 * Tab screen holding the conversation list and contact list, with a button that opens
 * AddContactActivity.
 */
public class MessageMainFragement extends AppBaseFragment {
    @Bind(R.id.viewpager_message)
    ViewPager viewPager;
    @Bind(R.id.indicator_message_type)
    TabPageIndicator indicator;
    @Bind(R.id.btn_go_back)
    ImageButton btnImage;
    /**
     * getCount returns 2, so only the first two titles are ever shown.
     */
    String pageTitles[] = new String[]{"消息", "好友", "通知"};
    public ConversationListFragment conversationListFragment = new ConversationListFragment();
    public ContactListFragment contactListFragment = new ContactListFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_message_main, true);
        // Fresh child fragments are made each time the view is built, replacing the ones from the
        // field initializers: the pages of an earlier view went with the child manager.
        conversationListFragment = new ConversationListFragment();
        contactListFragment = new ContactListFragment();
        initViewPager();
        btnImage.setImageResource(R.drawable.em_add);
        btnImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the two pages if they are already added; new ones load as they resume.
        conversationListFragment.refresh();
        contactListFragment.refresh();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.btn_top_bar_right)
    public void addNew() {
        startActivity(new Intent(getActivity(), AddContactActivity.class));
    }

    public void initViewPager() {
        // The pages are nested, so they belong to this fragment's child manager. getCount must
        // match the positions handled in getItem, since any other position returns null.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }

            @Override
            public Fragment getItem(int pos) {
                Fragment fragment = null;
                try {
                    if (pos == 0) {
                        fragment = conversationListFragment;
                    } else if (pos == 1) {
                        fragment = contactListFragment;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return fragment;
            }

        });
        // This must follow setAdapter, because the indicator reads its tabs from the pager's
        // adapter.
        indicator.setViewPager(viewPager);
    }


}
