package com.ralrinex;

import com.ralrinex.activity.MainActivity;
import com.ralrinex.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Shared by the tests: the stand-in server, the app's start, and waiting for requests, which run on pool threads and
 * call back on the paused main looper.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static ActivityController<MainActivity> startMain() {
		StubServer.start();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Idles the main looper until the condition holds, at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
