/*
 * Starts the app through TestSupport and checks that the first screen is the index fragment with
 * five tabs. It waits until the banner pager has pages, which arrive asynchronously from the
 * server. Then it draws the window's decor view into an ARGB_8888 bitmap and writes it as a PNG to
 * target/start.png. Native graphics mode makes the Canvas draw render real pixels.
 */
package com.ralrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralrinex.activity.MainActivity;
import com.ralrinex.fragment.IndexFragment;
import com.ralrinex.gaoqin_zw.R;
import com.widget.scrollpager.ScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: runs the app on the stand-in server and saves the first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {

	@Test
	public void startShowsIndexWithTabs() throws Exception {
		final MainActivity activity = TestSupport.startMain().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ly_main_content) instanceof IndexFragment);
		assertEquals(5, ((android.view.ViewGroup) activity.findViewById(R.id.tabhost_main)).getChildCount());
		// The ViewPager is child 0 of the ScrollViewPager; its adapter is filled only after the
		// banner request returns.
		final ViewPager banner = (ViewPager) ((ScrollViewPager) activity.findViewById(R.id.scrollview_index)).getChildAt(0);
		TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
		View decor = activity.getWindow().getDecorView();
		// Sized to the laid-out decor view; createBitmap throws if either side is 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(file.length() > 0);
	}
}
