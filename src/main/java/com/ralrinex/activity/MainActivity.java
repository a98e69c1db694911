/*
 * Hosts five tab pages in one content container, switched from a TabHost, and lets pages push
 * sub-pages through OnFragmentReplaceListener. Tab switches clear the back stack and replace
 * without recording, while replaceFragment records each push. goBack therefore pops sub-pages and
 * finishes only at a tab's root page. onResume passes the unread count to the home page and
 * refreshes a message page if one is shown.
 */
package com.ralrinex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.MessageContainerFragment;
import com.widget.tab.TabHost;
import com.ralrinex.OnFragmentReplaceListener;
import com.ralrinex.base.AppBaseFragment;
import com.ralrinex.base.AppBaseFragmentActivity;
import com.ralrinex.fragment.ComposeMessageFragment;
import com.ralrinex.fragment.IndexFragment;
import com.ralrinex.fragment.MessageMainFragement;
import com.ralrinex.fragment.PersonCenterFragment;
import com.ralrinex.fragment.RedianFragment2;
import com.ralrinex.gaoqin_zw.R;

/**
 * 主界面：底部标签栏切换各个页面，页面中打开的下一级页面放在返回栈上。
 */
public class MainActivity extends AppBaseFragmentActivity implements OnFragmentReplaceListener {

	/**
	 * The order must match tabFragments, because tab index i shows tabFragments[i].
	 */
	String[] tabTitles = {"首页", "热点", "消息", "发消息", "我的"};
	AppBaseFragment[] tabFragments;
	IndexFragment indexFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		indexFragment = new IndexFragment();
		// These fragments are created once and reused on every switch to their tab.
		tabFragments = new AppBaseFragment[]{indexFragment, new RedianFragment2(),
				new MessageMainFragement(), new ComposeMessageFragment(), new PersonCenterFragment()};
		TabHost tabHost = (TabHost) findViewById(R.id.tabhost_main);
		for (String title : tabTitles) {
			TextView tab = new TextView(this);
			tab.setText(title);
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundResource(R.drawable.bg_main_tab);
			tab.setTextColor(getResources().getColorStateList(R.color.main_tab_text));
			tabHost.addTab(tab);
		}
		tabHost.setOnTabChangedListner(new TabHost.onTabChangedListner() {
			@Override
			public void onTabChanged(int lastIndex, int newIndex, View selectedView) {
				showTab(newIndex);
			}
		});
		tabHost.setCurrentItem(0);
	}

	/**
	 * 切换标签时清空返回栈，显示该标签的页面
	 */
	void showTab(int index) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Popping inclusively from null drops every recorded entry. For example, two pushes
		// followed by a tab switch leave a count of 0, so goBack then finishes.
		fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		AppBaseFragment fragment = tabFragments[index];
		// The listener is set on every switch so that this page's pushes reach this activity.
		fragment.setFragmentReplaceListener(this);
		// This replace is not added to the back stack, so going back from a tab's root page never
		// returns to the previous tab.
		fragmentManager.beginTransaction().replace(R.id.ly_main_content, fragment).commit();
	}

	@Override
	public void replaceFragment(AppBaseFragment fragment) {
		fragment.setFragmentReplaceListener(this);
		// Recording the push lets goBack, or the back key, return to the page underneath.
		getSupportFragmentManager().beginTransaction().replace(R.id.ly_main_content, fragment)
				.addToBackStack(null).commit();
	}

	@Override
	public void goBack(View v) {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is skipped while the home page's view has not yet been created.
		if (indexFragment.rootView != null) {
			indexFragment.updateUnreadMessage(EMClient.getInstance().chatManager().getUnreadMsgsCount());
		}
		// Only the page currently in the container is checked and refreshed.
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
		if (shown instanceof MessageContainerFragment) {
			((MessageContainerFragment) shown).refresh();
		}
	}
}
