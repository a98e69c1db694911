/*
 * Opens the dialogs that the base classes provide and checks what they show and how their buttons
 * act. A fragment on the 我的 tab shows the loading dialog with its default and a custom message.
 * The same alert check, checkAlert, is then run against that fragment and against a
 * WebViewActivity built from a news intent. okClicks counts the ok listener's calls across both
 * alerts.
 */
package com.ralrinex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrinex.TestSupport;
import com.ralrinex.activity.MainActivity;
import com.ralrinex.gaoqin_zw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base classes' dialogs: the loading dialog and the dlg_alert_dialog alert of AppBaseFragment (on 我的) and
 * AppBaseActivity (on the news page).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogsTest {

	/**
	 * checkAlert resets it with getAndSet(0), so the second alert starts counting from zero.
	 */
	private final AtomicInteger okClicks = new AtomicInteger();

	/** ok runs the caller's listener and leaves the dialog up; cancel closes it. */
	private void checkAlert(Dialog dialog) {
		assertTrue(dialog.isShowing());
		assertEquals("确认退出？", ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		// Exactly one call per ok click; the reset makes the cancel check below meaningful.
		assertEquals(1, okClicks.getAndSet(0));
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_cancel).performClick();
		// The dismissal may be posted, so the looper is idled before checking.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without calling the ok listener.
		assertEquals(0, okClicks.get());
	}

	@Test
	public void loadingAndAlertDialogs() throws Exception {
		MainActivity main = TestSupport.startMain().get();
		((ViewGroup) main.findViewById(R.id.tabhost_main)).getChildAt(4).performClick();
		ShadowLooper.idleMainLooper();
		// The 我的 tab's fragment is an AppBaseFragment, so the base dialogs can be called on it.
		AppBaseFragment centre = (AppBaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);

		// A null message falls back to 加载中....
		Dialog loading = centre.showLoadingDialog(null);
		assertTrue(loading.isShowing());
		assertEquals("加载中...", ((TextView) loading.findViewById(R.id.tv_loading_msg)).getText().toString());
		centre.dismissLoadingDlg();
		assertFalse(loading.isShowing());
		assertEquals("登录中", ((TextView) centre.showLoadingDialog("登录中").findViewById(R.id.tv_loading_msg)).getText().toString());
		centre.dismissLoadingDlg();

		checkAlert(centre.showAlertDialog("确认退出？", v -> okClicks.incrementAndGet()));

		// The extras are what a tapped news item passes; the action NEWS selects the news layout.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("action", "NEWS").putExtra("title", "新闻").putExtra("content", "<p>正文</p>");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		checkAlert(page.showAlertDialog("确认退出？", v -> okClicks.incrementAndGet()));
	}
}
