/*
 * Calls RemoteService.getInstance() as the screens do and checks how replies reach the callbacks.
 * Success replies, server errors, cookie expiry, network failures, uploads, downloads and mock
 * classes each take their own path. Reply records what came and whether every callback ran on the
 * main thread. point temporarily redirects a url.xml entry to a server made by serve or to
 * StubServer, saving the original url and mock class in savedEntries. restore puts those back and
 * stops the servers after each test, so later tests see the entries unchanged. Callbacks are
 * posted to the main looper, so every wait goes through TestSupport.waitFor, which idles it.
 */
package com.ralrinex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melvetix.net.RequestCallback;
import com.melvetix.net.RequestParameter;
import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.ralrinex.TestSupport;
import com.ralrinex.activity.DepartmentListActivity;
import com.ralrinex.activity.MainActivity;
import com.ralrinex.base.WebViewActivity;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.stub.StubServer;
import com.ralrinex.utils.SettingUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * The request framework and the base activities' lifecycle: RemoteService called as the screens call it, with the screens' own
 * activities. Replies the stand-in server never gives come from a small server of the test's own, reached by pointing
 * a url.xml entry at it for the one test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteServiceTest {

	/**
	 * errorType 1 is the cookie-expired case, which must reach onCookieExpired instead of onFail.
	 */
	static final String COOKIE_EXPIRED = "{\"error\":true,\"errorType\":1,\"errorMessage\":\"expired\",\"result\":null}";

	/** Records what a request gave and whether it came on the main thread. */
	static class Reply implements RequestCallback {
		/**
		 * Each stays null until its callback runs; came checks them together.
		 */
		String success, fail;
		boolean cookieExpired, onMain = true;

		public void onSuccess(String content) {
			// onMain starts true and stays false once any callback runs off the main thread; a
			// Reply that got nothing still reads true, so came() is checked as well.
			onMain &= Looper.myLooper() == Looper.getMainLooper();
			success = content;
		}

		public void onFail(String errorMessage) {
			onMain &= Looper.myLooper() == Looper.getMainLooper();
			fail = errorMessage;
		}

		public void onCookieExpired() {
			onMain &= Looper.myLooper() == Looper.getMainLooper();
			cookieExpired = true;
		}

		boolean came() {
			return success != null || fail != null || cookieExpired;
		}
	}

	final RemoteService service = RemoteService.getInstance();
	/**
	 * Keyed by the URLData object itself, holding {url, mockClass} as they were before the first
	 * point.
	 */
	final Map<URLData, String[]> savedEntries = new HashMap<>();
	final List<HttpServer> servers = new ArrayList<>();

	@After
	public void restore() {
		// Puts back the values saved by point, and s.stop(0) stops each server without delay.
		for (Map.Entry<URLData, String[]> e : savedEntries.entrySet()) {
			e.getKey().setUrl(e.getValue()[0]);
			e.getKey().setMockClass(e.getValue()[1]);
		}
		for (HttpServer s : servers)
			s.stop(0);
	}

	@Test
	public void serverRepliesReachOnSuccessOnTheMainThread() throws Exception {
		MainActivity main = TestSupport.startMain().get();
		Reply get = new Reply(), post = new Reply();
		// A GET-style and a POST-style entry go out together; both replies must come, and on the
		// main thread.
		service.invoke(main, "getUserId", params("phoneNum", "13800000001"), get);
		service.invoke(main, "login", params("phoneNum", "13800000001", "password", "123456"), post);
		TestSupport.waitFor(() -> get.came() && post.came());
		assertEquals("zhangwei", JSON.parseObject(get.success).getString("userId"));
		assertEquals("张伟", JSON.parseObject(post.success).getString("name"));
		assertTrue(get.onMain && post.onMain);
	}

	@Test
	public void errorRepliesReachOnFailWithTheServersMessage() throws Exception {
		MainActivity main = TestSupport.startMain().get();
		// MainActivity's AbstractRequestCallback overrides only onSuccess here, so its own onFail
		// shows the server's errorMessage in an alert.
		service.invoke(main, "login", params("phoneNum", "13800000001", "password", "wrong"),
				main.new AbstractRequestCallback() {
					public void onSuccess(String response) {
					}
				});
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		WebViewActivity web = web();
		// WebViewActivity's callback overrides nothing and shows the error as a toast instead.
		service.invoke(web, "getUserId", params("phoneNum", "10000000000"), web.new AbstractRequestCallback() {
		});
		TestSupport.waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void errorType1ReachesOnCookieExpiredAndItsDialog() throws Exception {
		MainActivity main = TestSupport.startMain().get();
		// This server answers every request with the expired reply, so both the invoke and the
		// upload hit it.
		String url = serve(request -> COOKIE_EXPIRED);
		point(main, "getMailData", url, null);
		service.invoke(main, "getMailData", params(), main.new AbstractRequestCallback() {
			public void onSuccess(String response) {
			}
		});
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The activity's default onCookieExpired shows this alert.
		assertEquals("Cookie过期，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Reply upload = new Reply();
		// upload takes a raw URL here, not a url.xml key, and must still reach onCookieExpired on
		// the main thread.
		service.upload(main, url, textFile("a.txt").getPath(), params(), upload);
		TestSupport.waitFor(upload::came);
		assertTrue(upload.cookieExpired && upload.onMain);
	}

	@Test
	public void unreachableServerOrBadStatusGivesNetworkError() throws Exception {
		MainActivity main = TestSupport.startMain().get();
		int freePort;
		// Binding to port 0 picks a free port; closing the socket at once leaves nothing listening
		// there, so connecting is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			freePort = s.getLocalPort();
		}
		Reply unreachable = new Reply(), notFound = new Reply();
		point(main, "getMailData", "http://127.0.0.1:" + freePort + "/getMailData", null);
		service.invoke(main, "getMailData", params(), unreachable);
		// StubServer has no such path, so the reply is a non-success status.
		point(main, "loadGZBG", "http://localhost:" + StubServer.port() + "/noSuchKey", null);
		service.invoke(main, "loadGZBG", params(), notFound);
		TestSupport.waitFor(() -> unreachable.came() && notFound.came());
		// A refused connection and a bad status both end in the same "网络异常" message.
		assertEquals("网络异常", unreachable.fail);
		assertEquals("网络异常", notFound.fail);
	}

	@Test
	public void uploadSendsTheFileAndParametersAsMultipart() throws Exception {
		MainActivity main = TestSupport.startMain().get();
		File file = textFile("t1-compose.txt");
		// As ComposeMessageFragment: the full sendMedia address, one file.
		Reply compose = new Reply(), list = new Reply();
		// The full address from the sendMedia entry, with one file path and three parameters.
		service.upload(main, UrlConfigManager.findURL(main, "sendMedia").getUrl(), file.getPath(),
				params("touser", "zhangwei", "type", "file", "content", "语音"), compose);
		// The BaseActivity form with a list sends only the first file.
		WebViewActivity web = web();
		// The list form takes a url.xml key; of its two files only the first is expected at the
		// server.
		service.upload(web, "sendMedia", Arrays.asList(textFile("t1-first.txt").getPath(), file.getPath()),
				params("toparty", "1"), list);
		TestSupport.waitFor(() -> compose.came() && list.came());
		assertEquals(1, JSON.parseObject(compose.success).getIntValue("isSuccess"));
		assertEquals(1, JSON.parseObject(list.success).getIntValue("isSuccess"));
		Map<String, Object> got = null, first = null;
		// StubServer records each received file as a map of its name, form field, size and the
		// parameters sent with it.
		for (Map<String, Object> f : StubServer.receivedFiles()) {
			if ("t1-compose.txt".equals(f.get("name")))
				got = f;
			if ("1".equals(f.get("toparty")) && "t1-first.txt".equals(f.get("name")))
				first = f;
		}
		// The file goes in the Fdata field, its size equals the file's length, and the parameters
		// come through alongside it.
		assertEquals("Fdata", got.get("field"));
		assertEquals((int) file.length(), got.get("size"));
		assertEquals("zhangwei", got.get("touser"));
		assertEquals("语音", got.get("content"));
		assertTrue(first != null);
	}

	@Test
	public void severalImagesUploadScaledToTheTargetSize() throws Exception {
		WebViewActivity web = web();
		AtomicReference<String> sent = new AtomicReference<>();
		// This server keeps the raw request, so the parts can be decoded afterwards.
		point(web, "sendMedia", serve(request -> {
			sent.set(request);
			return "{\"error\":false,\"errorType\":0,\"errorMessage\":null,\"result\":\"ok\"}";
		}), null);
		Reply reply = new Reply();
		// The last two arguments are the target width and height, 100 by 100.
		service.upload(web, "sendMedia", Arrays.asList(jpeg(400, 300), jpeg(60, 40)), params("touser", "lina"),
				reply, 100, 100);
		TestSupport.waitFor(reply::came);
		assertEquals("ok", reply.success);
		String body = sent.get();
		BufferedImage big = partImage(body, "fileContent0"), small = partImage(body, "fileContent1");
		// 400x300 is scaled by 100/400 to 100x75, keeping the ratio; 60x40 already fits, so its
		// width stays 60.
		assertEquals(100, big.getWidth());
		assertEquals(75, big.getHeight());
		assertEquals(60, small.getWidth());
		assertTrue(body.contains("name=\"touser\"\r\n") && body.contains("lina"));
	}

	@Test
	public void downLoadWritesTheFile() throws Exception {
		WebViewActivity web = web();
		File target = new File(web.getCacheDir(), "banner.png"), missing = new File(web.getCacheDir(), "none.html");
		Reply done = new Reply(), failed = new Reply();
		String base = "http://localhost:" + StubServer.port();
		// Both files go to the cache directory; the second URL has no page behind it.
		service.downLoad(web, base + "/img/t1.png", target.getPath(), done);
		service.downLoad(web, base + "/page/none", missing.getPath(), failed);
		TestSupport.waitFor(() -> done.came() && failed.came());
		// onSuccess gets the path the file was written to.
		assertEquals(target.getPath(), done.success);
		assertTrue(done.onMain);
		byte[] png = Files.readAllBytes(target.toPath());
		// Bytes 1 to 3 of a PNG file are always the ASCII letters "PNG".
		assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
		assertEquals("网络异常", failed.fail);
		// A failed download must leave no file behind.
		assertFalse(missing.exists());
	}

	@Test
	public void entryNamingAMockClassAnswersFromIt() throws Exception {
		MainActivity main = TestSupport.startMain().get();
		point(main, "register", "http://127.0.0.1:9/register", "com.melvetix.engine.MockSuccessInfo");
		Reply reply = new Reply();
		service.invoke(main, "register", params("phoneNum", "13800000001"), reply);
		// The check runs right after invoke with no waiting, so the mock class's answer is
		// delivered inside invoke itself and the URL is never reached.
		assertEquals("操作成功", reply.success);
	}

	@Test
	public void baseActivityLifecycleAndRequestsCancelledOnDestroy() throws Exception {
		// initVariables runs before initViews: WebViewActivity's title extra reaches its bound title view.
		assertEquals("t1", ((TextView) web().findViewById(R.id.tv_top_bar_title)).getText().toString());
		// DepartmentListActivity: initViews binds its views (title set), then loadData asks for the departments.
		SettingUtils.savePre(SettingUtils.TYPE.USER_ID, "zhangwei");
		// The server holds the department request until the gate opens, keeping it in flight while
		// the activity is destroyed.
		CountDownLatch gate = new CountDownLatch(1);
		AtomicReference<String> asked = new AtomicReference<>();
		String url = serve(request -> {
			asked.set(request);
			try {
				gate.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			return "{\"error\":false,\"errorType\":0,\"errorMessage\":null,\"result\":\"[]\"}";
		});
		// Pointed through the application context, since the activity does not exist yet.
		point(RuntimeEnvironment.getApplication(), "getDepInfo", url, null);
		ActivityController<DepartmentListActivity> controller = Robolectric.buildActivity(DepartmentListActivity.class).setup();
		DepartmentListActivity departments = controller.get();
		assertEquals("发送成员", ((TextView) departments.findViewById(R.id.tv_top_bar_title)).getText().toString());
		ListView list = (ListView) departments.findViewById(R.id.lv_departments);
		TestSupport.waitFor(() -> asked.get() != null);
		// The server gets "query\nbody", so the raw query is exactly userId=zhangwei, the saved
		// user id.
		assertTrue(asked.get().startsWith("userId=zhangwei\n"));
		// Destroyed while the request is still held at the gate.
		controller.pause().stop().destroy();

		// A fragment's destroy cancels its activity's requests too: switching tabs destroys IndexFragment.
		MainActivity main = TestSupport.startMain().get();
		// The same held server, now for a request made from MainActivity.
		point(main, "getMailData", url, null);
		Reply reply = new Reply();
		service.invoke(main, "getMailData", params(), reply);
		((android.view.ViewGroup) main.findViewById(R.id.tabhost_main)).getChildAt(1).performClick();
		// A condition that is already true just idles the main looper once.
		TestSupport.waitFor(() -> true);

		gate.countDown();
		// Opening the gate lets both held requests finish; the sleep gives their threads time to
		// finish before the looper is idled.
		Thread.sleep(500);
		TestSupport.waitFor(() -> true);
		// Neither the destroyed activity's list nor the Reply got anything, so cancelled requests
		// deliver no callback.
		assertNull(list.getAdapter());
		assertFalse(reply.came());
	}

	// helpers

	static List<RequestParameter> params(String... nameValues) {
		// Takes name, value pairs: ("a", "1", "b", "2") gives two parameters; an odd count throws
		// at nameValues[i + 1].
		List<RequestParameter> params = new ArrayList<>();
		for (int i = 0; i < nameValues.length; i += 2)
			params.add(new RequestParameter(nameValues[i], nameValues[i + 1]));
		return params;
	}

	/** Points a url.xml entry elsewhere for this test; restored after it. */
	void point(Context context, String key, String url, String mockClass) {
		URLData entry = UrlConfigManager.findURL(context, key);
		// putIfAbsent keeps the first original if an entry is pointed more than once in one test.
		savedEntries.putIfAbsent(entry, new String[]{entry.getUrl(), entry.getMockClass()});
		entry.setUrl(url);
		entry.setMockClass(mockClass);
	}

	/** A server of the test's own on an ephemeral port; answer gets "query\nbody" (bytes as ISO-8859-1). */
	String serve(Function<String, String> answer) throws IOException {
		// Port 0 picks a free port on the loopback address; the backlog of 0 uses the system
		// default.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			// getRawQuery is null without a query, which concatenates as "null"; a GET with
			// ?userId=zhangwei and no body gives "userId=zhangwei\n".
			String request = ex.getRequestURI().getRawQuery() + "\n"
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			byte[] out = answer.apply(request).getBytes(StandardCharsets.UTF_8);
			try (OutputStream os = ex.getResponseBody()) {
				// Status 200 with the exact byte length of the UTF-8 answer.
				ex.sendResponseHeaders(200, out.length);
				os.write(out);
			} catch (IOException e) {
				// the client went away
			}
		});
		s.start();
		servers.add(s);
		// The "/" context matches every path, so the "/x" suffix is arbitrary.
		return "http://127.0.0.1:" + s.getAddress().getPort() + "/x";
	}

	WebViewActivity web() {
		// Starts StubServer itself, since tests using this helper may never call startMain.
		StubServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("action", "NEWS").putExtra("title", "t1").putExtra("content", "<p>内容</p>");
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	File textFile(String name) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), ("文件 " + name).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	String jpeg(int width, int height) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), width + "x" + height + ".jpg");
		// An all-black RGB image of the given size, named WxH.jpg in the cache directory.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file.getPath();
	}

	static BufferedImage partImage(String body, String field) throws IOException {
		// Finds the part header by its name, then skips to the blank line that ends it; everything
		// after, including the closing boundary, is handed to ImageIO.
		int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + field + "\"")) + 4;
		return ImageIO.read(new ByteArrayInputStream(body.substring(start).getBytes(StandardCharsets.ISO_8859_1)));
	}
}
