/*
 * Shows three tabbed pages (conversations, contacts and groups) in a ViewPager under a tab
 * indicator, with a top bar whose right button opens the add-contact screen. initViews sets the
 * layout and fills the top bar. loadData then installs an adapter that builds each page by
 * reflection from the class array and records the built instances, so that refresh can forward to
 * the conversation and contact pages once they exist. The indicator is attached only after the
 * adapter is set, because it reads its tabs from the pager.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.widget.pageindicator.TabPageIndicator;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.gaoqin_zw.R;

public class MessageContainerFragment extends AppBaseFragment {
    
    @Bind(R.id.viewpager_message)
    ViewPager viewPager;
    @Bind(R.id.indicator_message)
    TabPageIndicator indicator;
    @Bind(R.id.tv_top_bar_title)
    TextView tvTitle;
    @Bind(R.id.imgbtn_top_bar_right)
    ImageButton btnRight;
    
    /**
     * Page classes and tab titles are parallel arrays: the page built from fragments[i] is shown
     * under titles[i], so both must keep the same length and order.
     */
    Class[] fragments={ConversationListFragment.class, ContactListFragment.class, GroupsFragment.class};
    String[] titles={"消息","好友","群组"};
    /**
     * getItem fills these references as the pager creates pages; each stays null until its
     * position has been requested.
     */
    ConversationListFragment conversationListFragment;
    ContactListFragment contactListFragment;
    GroupsFragment groupsFragment;
    
    @Override
    protected void initVariables() {
    	
    }

    @Override
    protected void initViews( Bundle savedInstanceState) {
        setContentView(R.layout.em_fragment_message_container,true);
        tvTitle.setText("政务办公");
        btnRight.setImageResource(R.drawable.ic_user_add);
        btnRight.setVisibility(View.VISIBLE);
        
    }
    @OnClick(R.id.imgbtn_top_bar_right)
    public void addNew(){
    	startActivity(new Intent(getActivity(), AddContactActivity.class));
    }
    @Override
    protected void loadData() {
    	viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			
			@Override
			public int getCount() {
				return fragments.length;
			}
			
			@Override
			public Fragment getItem(int position) {
				Fragment fragment=null;
				try {
					// Each page class needs a public no-argument constructor; if creation fails,
					// the exception is printed and null is returned for that page.
					fragment = (Fragment) fragments[position].newInstance();
					// The cast chosen by position follows the order of the fragments array: 0 is
					// conversations, 1 is contacts, and any other index is treated as groups.
					if(position==0){
						conversationListFragment = (ConversationListFragment) fragment;
					}else if(position==1){
						contactListFragment=(ContactListFragment) fragment;
					}else{
						groupsFragment=(GroupsFragment) fragment;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return fragment;
			}
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
    	indicator.setViewPager(viewPager);
    }
    /**
     * Only pages that have already been created are refreshed, and the groups page is not
     * refreshed here.
     */
    public void refresh(){
    	if(contactListFragment!=null){
    		contactListFragment.refresh();
    	}
    	if(conversationListFragment!=null){
    		conversationListFragment.refresh();
    	}
    	
    }
}
