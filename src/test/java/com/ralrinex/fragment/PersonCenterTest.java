/*
 * Drives the personal centre screen of MainActivity through Robolectric as a user would. Each test
 * opens the fifth tab, taps buttons and types into fields through small helpers, then checks the
 * views, the toasts and the values SettingUtils keeps. Clicks idle the main looper so that posted
 * work runs before the next step; replies that arrive later are awaited with TestSupport.waitFor.
 * The login helper is shared by several tests and leaves the centre shown with a user id stored.
 * answerFor swaps the reply of one url.xml entry and must be called again with null, so that later
 * steps get the server's normal reply.
 */
package com.ralrinex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.melvetix.engine.MockService;
import com.melvetix.net.Response;
import com.melvetix.net.UrlConfigManager;
import com.ralrinex.TestSupport;
import com.ralrinex.activity.MainActivity;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.stub.StubServer;
import com.ralrinex.utils.SettingUtils;
import com.ralrinex.utils.SettingUtils.TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * 我的 (PersonCenterFragment) as a user runs it: login, registration, bind mobile and quit against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

	/**
	 * Set by openCentre. Every helper below looks views up in it, so openCentre has to run first
	 * in each test.
	 */
	private MainActivity activity;

	/** A url.xml entry's mock class, answering with {@link #result}. */
	public static class Answer extends MockService {
		/**
		 * Static because answerFor gives the url entry only this class's name, not an instance, so
		 * the reply has to live on the class itself.
		 */
		static String result;

		@Override
		public String getJsonData() {
			// Wraps the chosen result in MockService's success envelope, so the app sees a
			// successful reply whatever the result string holds.
			Response response = getSuccessResponse();
			response.setResult(result);
			return JSON.toJSONString(response);
		}
	}

	private void answerFor(String key, String result) {
		Answer.result = result;
		// A null result clears the entry's mock class, which is how the tests get the server's
		// normal reply back.
		UrlConfigManager.findURL(activity, key).setMockClass(result == null ? null : Answer.class.getName());
	}

	private void openCentre() {
		activity = TestSupport.startMain().get();
		// Child 4 of the tab host is the fifth tab; the assertion below fails early if that tab no
		// longer opens the centre.
		click(((ViewGroup) activity.findViewById(R.id.tabhost_main)).getChildAt(4));
		assertTrue(shown() instanceof PersonCenterFragment);
	}

	private Fragment shown() {
		// Whatever fragment the last click put into the main content container.
		return activity.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
	}

	private void click(int id) {
		click(activity.findViewById(id));
	}

	private void click(View view) {
		// performClick returns false when the view has no click listener, so this catches taps
		// that would do nothing. Idling the looper then runs whatever the click posted.
		assertTrue(view.performClick());
		ShadowLooper.idleMainLooper();
	}

	private void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean visible(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void waitForToast(final String text) throws Exception {
		// Passes once the most recent toast has exactly this text. An earlier toast with the same
		// text would pass at once, so consecutive waits in a test expect different messages.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps 登录 on the logged-out panel, logs in and waits until the centre has looked up the user id. */
	private void login(String phone) throws Exception {
		click(R.id.btn_login);
		assertTrue(shown() instanceof LoginFragment);
		type(R.id.edt_login_phone, phone);
		type(R.id.edt_login_pwd, "123456");
		click(R.id.btn_login_login);
		// Returning to the centre is not enough: the id is looked up after the login reply, so the
		// wait also needs a non-empty USER_ID.
		TestSupport.waitFor(() -> shown() instanceof PersonCenterFragment && !SettingUtils.getPre(TYPE.USER_ID, "").isEmpty());
		// By the time the centre is back, the latest dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginShowsNamePhoneDepartmentAndStoresIds() throws Exception {
		openCentre();
		assertTrue(visible(R.id.ly_person_login));
		login("13800000001");

		// Login returns to the centre without leaving back-stack entries behind.
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertFalse(visible(R.id.ly_person_login));
		assertTrue(visible(R.id.ly_person_center));
		assertEquals("姓名: 张伟", text(R.id.tv_pcenter_name));
		assertEquals("手机 ：13800000001", text(R.id.tv_pcenter_phone));
		// With a phone stored, the bind button stays hidden; the bind test checks the opposite
		// case.
		assertFalse(visible(R.id.btn_pcenter_bind_mobile));
		assertTrue(visible(R.id.ly_pcenter_department));
		assertEquals("部门： 高青县政府办公室", text(R.id.tv_pcenter_department));
		assertTrue(SettingUtils.getPre(TYPE.IS_LOGIN, false));
		assertEquals("zhangwei", SettingUtils.getPre(TYPE.USER_ID, ""));
		assertTrue(SettingUtils.getPre(TYPE.IS_INNER, false));
		// the chat login used the same phone
		assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
	}

	@Test
	public void quitShowsLoggedOutPanelAndNextLoginLooksUpItsOwnId() throws Exception {
		openCentre();
		login("13800000002");
		click(R.id.btn_pcenter_quite);

		assertTrue(visible(R.id.ly_person_login));
		assertFalse(visible(R.id.ly_person_center));
		assertFalse(SettingUtils.getPre(TYPE.IS_LOGIN, true));
		// Quit stores empty strings rather than removing the keys. A removed key would return the
		// null default, so these asserts tell the two cases apart.
		assertEquals("", SettingUtils.getPre(TYPE.PHONE, null));
		assertEquals("", SettingUtils.getPre(TYPE.USER_ID, null));
		assertEquals("", SettingUtils.getPre(TYPE.UNIT_NAME, null));
		assertNull(EMClient.getInstance().getCurrentUser());

		// a citizen after a staff member: the id is looked up again, not inner, no department row
		login("13900000009");
		// Quit emptied USER_ID, so login waited for a fresh value. This checks that the value
		// belongs to the new phone and is not left over from the previous user.
		assertEquals("zhaoqiang", SettingUtils.getPre(TYPE.USER_ID, ""));
		assertFalse(SettingUtils.getPre(TYPE.IS_INNER, true));
		assertEquals("姓名: 赵强", text(R.id.tv_pcenter_name));
		assertFalse(visible(R.id.ly_pcenter_department));

		// a login reply without a name logs in all the same
		click(R.id.btn_pcenter_quite);
		// This login reply has no name field. The finally block resets the entry even if the login
		// helper's wait fails, so the next steps are unaffected.
		answerFor("login", "{\"phoneNum\":\"13800000001\",\"companyName\":\"高青县政府办公室\"}");
		try {
			login("13800000001");
		} finally {
			answerFor("login", null);
		}
		assertTrue(SettingUtils.getPre(TYPE.IS_LOGIN, false));
	}

	@Test
	public void refusedOrEmptyLoginShowsItsMessageAndStaysLoggedOut() throws Exception {
		openCentre();
		click(R.id.btn_login);
		type(R.id.edt_login_phone, "13800000001");
		type(R.id.edt_login_pwd, "000000");
		click(R.id.btn_login_login);
		waitForToast("密码错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// With both fields empty, the toast expected is the unknown-user message, not an
		// empty-field one.
		type(R.id.edt_login_phone, "");
		type(R.id.edt_login_pwd, "");
		click(R.id.btn_login_login);
		waitForToast("该用户不存在");

		// the chat login checks the fields again: emptied while the server login runs
		type(R.id.edt_login_phone, "13800000001");
		type(R.id.edt_login_pwd, "123456");
		// performClick is called directly without idling the looper, so the field can be emptied
		// before the posted login work runs. The expected toast comes from the later check on the
		// fields.
		activity.findViewById(R.id.btn_login_login).performClick();
		type(R.id.edt_login_pwd, "");
		waitForToast("密码不能为空");
		type(R.id.edt_login_pwd, "123456");
		activity.findViewById(R.id.btn_login_login).performClick();
		type(R.id.edt_login_phone, "");
		waitForToast("用户名不能为空");

		// None of the attempts left the login form or logged in.
		assertTrue(shown() instanceof LoginFragment);
		assertFalse(SettingUtils.getPre(TYPE.IS_LOGIN, false));
	}

	@Test
	public void registerSucceedsOnceThenTheServerRefusesThePhone() throws Exception {
		// A clock-derived phone lets each run register a new number. For example, nanoTime
		// 987654321012 % 100000000 gives 54321012, so the phone is 13754321012; %08d pads smaller
		// values to eight digits.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		openCentre();
		// Two identical submissions. The first succeeds and returns to the centre; the second
		// stays on the form, and its refusal toast is checked after the loop.
		for (int i = 0; i < 2; i++) {
			click(R.id.btn_regist);
			assertTrue(shown() instanceof RegistFragment);
			type(R.id.edt_regist_name, "新用户");
			type(R.id.edt_regist_phone, phone);
			type(R.id.edt_regist_unit, "高青县测试局");
			type(R.id.edt_regist_pwd, "654321");
			click(R.id.btn_regist_regist);
			if (i == 0) {
				waitForToast("注册成功");
				TestSupport.waitFor(() -> shown() instanceof PersonCenterFragment);
			}
		}
		waitForToast("该手机号已注册");
		assertTrue(shown() instanceof RegistFragment);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// any other reply is shown and keeps the form, even one holding a 1
		answerFor("register", "手机号" + phone + "已被占用");
		click(R.id.btn_regist_regist);
		// No wait follows, so the reply has already been handled during the looper idle of the
		// click before the entry is reset.
		answerFor("register", null);
		assertEquals("手机号" + phone + "已被占用", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof RegistFragment);

		// Exactly one stored user with this phone shows that the second submission added nothing;
		// that user's fields match the form.
		int kept = 0;
		for (Map<String, Object> user : StubServer.registeredUsers()) {
			if (phone.equals(user.get("phone"))) {
				kept++;
				assertEquals("新用户", user.get("name"));
				assertEquals("高青县测试局", user.get("companyName"));
				assertEquals("654321", user.get("password"));
			}
		}
		assertEquals(1, kept);
	}

	@Test
	public void bindMobileSavesThePhoneAndGoesBack() throws Exception {
		// logged in without a phone (as after a WeChat sign-in)
		SettingUtils.savePre(TYPE.IS_LOGIN, true);
		openCentre();
		assertTrue(visible(R.id.btn_pcenter_bind_mobile));
		assertFalse(visible(R.id.ly_pcenter_phone));

		click(R.id.btn_pcenter_bind_mobile);
		assertTrue(shown() instanceof BindMobileFragment);
		type(R.id.edt_bind_mobile_phone, "13800000003");
		click(R.id.btn_bind_mobile_ok);

		// back on the centre, which looks up the id of the bound phone
		TestSupport.waitFor(() -> shown() instanceof PersonCenterFragment && !SettingUtils.getPre(TYPE.USER_ID, "").isEmpty());
		assertEquals("13800000003", SettingUtils.getPre(TYPE.PHONE, ""));
		// The centre looked up the id for the newly bound phone.
		assertEquals("wangfang", SettingUtils.getPre(TYPE.USER_ID, ""));
		assertTrue(visible(R.id.ly_pcenter_phone));
		assertEquals("手机 ：13800000003", text(R.id.tv_pcenter_phone));
		assertFalse(visible(R.id.btn_pcenter_bind_mobile));
	}
}
