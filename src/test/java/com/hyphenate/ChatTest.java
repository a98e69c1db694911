/*
 * Drives MainActivity under Robolectric through the chat features by clicking tabs and buttons,
 * idling the main looper after each click so posted work has run before anything is checked. The
 * helpers share the controller and activity fields. openLogin starts the app and opens the login
 * screen, and submit fills in the phone and password. loggedIn then waits until four things agree:
 * the chat client's user, the shown fragment, the saved user id and the synced contact list. rows
 * turns a child ListFragment's adapter items into strings, so the assertions compare the text each
 * row shows. Every test starts its own MainActivity.
 */
package com.hyphenate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.AddContactActivity;
import com.hyphenate.chatuidemo.ui.ContactListFragment;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.hyphenate.chatuidemo.ui.GroupsFragment;
import com.hyphenate.chatuidemo.ui.MessageContainerFragment;
import com.ralrinex.TestSupport;
import com.ralrinex.activity.MainActivity;
import com.ralrinex.fragment.LoginFragment;
import com.ralrinex.fragment.MessageMainFragement;
import com.ralrinex.fragment.PersonCenterFragment;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.utils.SettingUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat side of the app: chat login and logout, contact sync, the 消息 tab, the 政务办公 screen, the unread
 * count on the index menu, and the WeChat bind button. Users log in through 我的 as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * Kept so tests can pause, resume or recreate the activity; activity must be re-read from it
	 * after a recreate, because the old instance is then stale.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Idling after the click lets handlers and fragment transactions posted by the click run
	 * before the next lookup.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Index counts children of tabhost_main: 0 opens the index page, 2 消息 and 4 我的, as these tests
	 * use them.
	 */
	private void tab(int index) {
		((ViewGroup) activity.findViewById(R.id.tabhost_main)).getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Null when nothing is in ly_main_content.
	 */
	private Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
	}

	/** 我的 -> 登录 screen. */
	private void openLogin() {
		// Each call starts a fresh MainActivity and replaces both fields.
		controller = TestSupport.startMain();
		activity = controller.get();
		tab(4);
		click(R.id.btn_login);
	}

	/**
	 * The password is always 123456, so only the phone picks the account.
	 */
	private void submit(String phone) {
		((EditText) activity.findViewById(R.id.edt_login_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.edt_login_pwd)).setText("123456");
		click(R.id.btn_login_login);
	}

	/** Logs in with password 123456; waits for the chat login, the user id and the contact sync. */
	private void login(final String phone) throws Exception {
		openLogin();
		loggedIn(phone);
	}

	/**
	 * Kept apart from login so a test can submit again on a login screen that is already open, as
	 * the first test does after the no-network attempt.
	 */
	private void loggedIn(final String phone) throws Exception {
		submit(phone);
		// All four must hold in the same check; if they don't within 10 s, waitFor throws an
		// AssertionError.
		TestSupport.waitFor(() -> phone.equals(EMClient.getInstance().getCurrentUser())
				&& shown() instanceof PersonCenterFragment && !SettingUtils.getPre(SettingUtils.TYPE.USER_ID, "").isEmpty()
				&& nicknamesSynced());
	}

	/**
	 * Needs at least two contacts, and only the first value in the map's iteration order is
	 * checked for a non-null nick.
	 */
	private static boolean nicknamesSynced() {
		return DemoHelper.getInstance().getContactList().size() >= 2
				&& DemoHelper.getInstance().getContactList().values().iterator().next().getNick() != null;
	}

	/** The rows of the list of that class shown inside the current screen. */
	private List<String> rows(Class<? extends ListFragment> type) {
		// Only a fragment whose view sits under the current screen's root and that is resumed
		// counts, so pages left in the child manager from another screen are skipped.
		View screen = shown().getView();
		for (Fragment f : shown().getChildFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isResumed() && isInside(f.getView(), screen)) {
				List<String> rows = new ArrayList<>();
				ListAdapter adapter = ((ListFragment) f).getListAdapter();
				// A null adapter yields an empty list rather than failing, which the before-login
				// check at the start of the first test relies on.
				for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
					// Rows compare by the item's string form, e.g. "李娜  (2条未读)": name, two spaces,
					// unread count.
					rows.add(String.valueOf(adapter.getItem(i)));
				}
				return rows;
			}
		}
		// A missing list fails here instead of reading as empty.
		throw new AssertionError("no " + type.getSimpleName() + " on " + shown());
	}

	private static boolean isInside(View view, View screen) {
		// Walks up getParent until it leaves the View hierarchy (a root or null); a null view
		// gives false at once.
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (v == screen) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scoped to ly_menu_zwbg so the badge read is the one on that entry, not another tv_menu_tip
	 * that findViewById might meet first.
	 */
	private TextView menuTip() {
		return (TextView) activity.findViewById(R.id.ly_menu_zwbg).findViewById(R.id.tv_menu_tip);
	}

	/**
	 * The first login of this test is made with the network off and must be refused; the same
	 * screen is then reused with the network back.
	 */
	@Test
	public void messageTabListsConversationsWithUnreadAndContactsByServerNickname() throws Exception {
		controller = TestSupport.startMain();
		activity = controller.get();
		// 消息 before logging in: both lists empty; after the login they fill when 消息 is shown again
		tab(2);
		assertTrue(rows(ConversationListFragment.class).isEmpty());
		assertTrue(rows(ContactListFragment.class).isEmpty());
		tab(4);
		click(R.id.btn_login);
		// No network: the chat login is refused with its toast and the login screen stays.
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the network can be restored after the refused attempt.
		NetworkInfo active = manager.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(manager);
		// With no active NetworkInfo, getActiveNetworkInfo returns null.
		network.setActiveNetworkInfo(null);
		submit("13800000001");
		TestSupport.waitFor(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown() instanceof LoginFragment);
		assertFalse(SettingUtils.getPre(SettingUtils.TYPE.IS_LOGIN, false));
		network.setActiveNetworkInfo(active);
		// Closes the latest dialog left up by the refused attempt before the second submit.
		ShadowDialog.getLatestDialog().dismiss();
		// loggedIn, not login: the login screen is still shown, so only the submit and the wait
		// are needed.
		loggedIn("13800000001");
		tab(2);
		assertEquals("李娜  (2条未读)", rows(ConversationListFragment.class).get(0));
		List<String> contacts = rows(ContactListFragment.class);
		assertTrue(contacts.toString(), contacts.contains("李娜") && contacts.contains("王芳"));

		// On 消息 the right top-bar button starts AddContactActivity; getNextStartedActivity also
		// takes the intent off the queue.
		click(R.id.btn_top_bar_right);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());

		// made anew, as after a rotation: 消息 shows the pages its fields hold
		controller.recreate();
		activity = controller.get();
		tab(2);
		// The fragment's own conversationListFragment field must be the resumed page after
		// recreate, not a second copy.
		assertTrue(((MessageMainFragement) shown()).conversationListFragment.isResumed());
		assertEquals("李娜  (2条未读)", rows(ConversationListFragment.class).get(0));
	}

	@Test
	public void indexMenuShowsUnreadCountAndZwbgListsGroupsAndAddedContacts() throws Exception {
		// This account starts with 3 unread messages, which the badge and the first row must both
		// show.
		login("13800000003");
		tab(0);
		// Runs the resume callbacks again after the login, before the badge is read.
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_menu_zwbg).getVisibility());
		assertEquals(View.VISIBLE, menuTip().getVisibility());
		assertEquals("3", menuTip().getText().toString());

		click(R.id.ly_menu_zwbg);
		assertTrue(shown() instanceof MessageContainerFragment);
		assertEquals("李娜  (3条未读)", rows(ConversationListFragment.class).get(0));
		ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.indicator_message);
		// Child 2 of indicator_message opens the groups page.
		indicator.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		List<String> groups = rows(GroupsFragment.class);
		assertTrue(groups.toString(), groups.contains("县政府工作群") && groups.contains("教育卫生协作群"));

		// 添加好友: an empty name is refused; 赵强 is added and named by the app server; an unknown phone keeps its number.
		click(R.id.imgbtn_top_bar_right);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddContactActivity.class.getName(), next.getComponent().getClassName());
		// Main stays paused while the add screens run and is resumed at the end, so the contact
		// list is refreshed on its resume.
		controller.pause();
		for (String name : new String[]{"", "13900000009", "13700000077"}) {
			// A fresh AddContactActivity is built from the same intent for each name, since every
			// accepted add finishes its activity.
			AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, next).setup().get();
			((EditText) add.findViewById(R.id.edt_add_contact_username)).setText(name);
			add.findViewById(R.id.btn_add_contact).performClick();
			if (name.isEmpty()) {
				assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
				assertFalse(add.isFinishing());
			} else {
				TestSupport.waitFor(add::isFinishing);
			}
		}
		controller.resume();
		ShadowLooper.idleMainLooper();
		List<String> contacts = rows(ContactListFragment.class);
		// 13900000009 shows as 赵强, the name the server gives; 13700000077 keeps its number; 张伟 was
		// already a contact.
		assertTrue(contacts.toString(), contacts.contains("赵强") && contacts.contains("13700000077")
				&& contacts.contains("张伟"));
		// its pages leave with it
		activity.goBack(null);
		ShadowLooper.idleMainLooper();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			assertFalse(f instanceof ListFragment);
		}
	}

	@Test
	public void quitLogsChatOutAndClearsTheUnreadCount() throws Exception {
		// This account has 1 unread message, so a badge showing "1" before quitting proves the
		// later GONE comes from the logout.
		login("13800000002");
		tab(0);
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("1", menuTip().getText().toString());
		tab(4);
		// After quitting, the login area returns, the chat user is null, the conversation list is
		// empty and the badge is hidden.
		click(R.id.btn_pcenter_quite);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_person_login).getVisibility());
		assertNull(EMClient.getInstance().getCurrentUser());
		tab(2);
		assertTrue(rows(ConversationListFragment.class).isEmpty());
		tab(0);
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, menuTip().getVisibility());
	}

	@Test
	public void weChatButtonHandsAnAuthRequestToTheStandIn() {
		controller = TestSupport.startMain();
		activity = controller.get();
		tab(4);
		// lastReq is a static field that outlives a test, so it is cleared first and the check at
		// the end sees only this click's request.
		WXAPIFactory.StandInApi.lastReq = null;
		click(R.id.tv_wx_login);
		assertEquals("开始进行微信绑定...", ShadowToast.getTextOfLatestToast());
		assertEquals("snsapi_userinfo", WXAPIFactory.StandInApi.lastReq.scope);
	}
}
