/*
 * Walks every tab of MainActivity and checks that each one shows its fragment and is marked as
 * selected. It then checks back navigation. A page opened from the index menu is popped by goBack
 * or onBackPressed, and only a back press on the index page finishes the activity. Every click is
 * followed by idling the main looper so the fragment transaction has run before shown reads
 * ly_main_content.
 */
package com.ralrinex.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ralrinex.TestSupport;
import com.ralrinex.fragment.ComposeMessageFragment;
import com.ralrinex.fragment.IndexFragment;
import com.ralrinex.fragment.MessageMainFragement;
import com.ralrinex.fragment.NewsContainerFragment;
import com.ralrinex.fragment.PersonCenterFragment;
import com.ralrinex.fragment.RedianFragment2;
import com.ralrinex.gaoqin_zw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each step depends on the one before, so the whole flow is a single test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
	}

	@Test
	public void tabsOpenTheirFragmentsAndBackPopsBeforeItFinishes() {
		MainActivity activity = TestSupport.startMain().get();
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabhost_main);
		Class<?>[] expected = {IndexFragment.class, RedianFragment2.class, MessageMainFragement.class,
				ComposeMessageFragment.class, PersonCenterFragment.class};
		// Clicks from the last tab back to the first, so every click changes the selection and the
		// loop ends on the index tab, where ly_menu_jrgq lives.
		for (int i = expected.length - 1; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(expected[i].isInstance(shown(activity)));
			assertTrue(tabs.getChildAt(i).isSelected());
		}

		activity.findViewById(R.id.ly_menu_jrgq).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shown(activity) instanceof NewsContainerFragment);
		activity.goBack(null);
		ShadowLooper.idleMainLooper();
		assertTrue(shown(activity) instanceof IndexFragment);
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.ly_menu_jrgq).performClick();
		ShadowLooper.idleMainLooper();
		// A back press behaves like goBack here: it pops the page and the activity stays open.
		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(shown(activity) instanceof IndexFragment);
		assertFalse(activity.isFinishing());

		// On the index page there is nothing to pop, so goBack finishes the activity; finish sets
		// isFinishing at once, so no idling is needed.
		activity.goBack(null);
		assertTrue(activity.isFinishing());
	}
}
