/*
 * Drives the compose tab of MainActivity under Robolectric. compose() opens the tab and sets the
 * shared main field, and every other helper reads it, so each test calls compose() first. tap()
 * presses an add or send button and captures the Intent the fragment started. The test then either
 * runs the target activity or skips it, and answer() feeds the result back so the image, video and
 * voice strips fill. Files made by file() sit under the emulated external storage, where the
 * pickers and the upload chain find them. The send tests end by reading what StubServer recorded.
 */
package com.ralrinex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.ralrinex.TestSupport;
import com.ralrinex.activity.DepartmentListActivity;
import com.ralrinex.activity.MainActivity;
import com.ralrinex.activity.VoiceRecodActivity;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.photoablumlib.PhotoSelectorActivity;
import com.ralrinex.stub.StubServer;
import com.ralrinex.ui.MenuView;
import com.ralrinex.utils.SettingUtils;
import com.sun.net.httpserver.HttpServer;
import com.widget.tab.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The compose screen (发消息 tab), its pickers, delete mode and the send chain. */
@RunWith(RobolectricTestRunner.class)
public class ComposeMessageTest {

	/**
	 * Set by compose() and read by tap(), answer() and every view lookup, so it is null until
	 * compose() has run.
	 */
	private MainActivity main;

	/** Starts the app and taps the 发消息 tab. */
	private ComposeMessageFragment compose() {
		// Child index 3 of the tab host is the compose tab the next click opens. idle() then lets
		// the fragment transaction commit before ly_main_content is looked up.
		main = TestSupport.startMain().get();
		((TabHost) main.findViewById(R.id.tabhost_main)).getChildAt(3).performClick();
		idle();
		return (ComposeMessageFragment) main.getSupportFragmentManager().findFragmentById(R.id.ly_main_content);
	}

	private static void idle() {
		// Runs only main-looper tasks due within the next 100 ms of shadow time. That covers
		// posted clicks and fragment commits but not longer timers such as the recorder's
		// per-second update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps a button of the compose screen and returns the Intent it started. */
	private Intent tap(int id) {
		main.findViewById(id).performClick();
		idle();
		// getNextStartedActivity pops the oldest Intent not yet taken. Each tap must therefore be
		// read once, or a later tap would return a stale Intent.
		return shadowOf(main).getNextStartedActivity();
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its grid and
		// spinner have laid-out children before the test reads them.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Hands the result an activity finished with back to the compose screen. */
	private void answer(Intent request, Activity finished) {
		// Checks that the picker or recorder called finish() before its result code and Intent are
		// read and handed back.
		assertTrue(finished.isFinishing());
		answer(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private void answer(Intent request, int resultCode, Intent data) {
		// receiveResult matches the request Intent to the pending start for a result and delivers
		// resultCode and data as if the started activity had returned them.
		shadowOf(main).receiveResult(request, resultCode, data);
		idle();
	}

	private static Intent picked(String... paths) {
		// The fragment reads selectPaths from both the photo and the video picker answers, so
		// tests can skip the picker screens and build the answer directly.
		return new Intent().putStringArrayListExtra("selectPaths", new ArrayList<>(Arrays.asList(paths)));
	}

	private static Intent clip(String path, String time) {
		// Mirrors the extras a real recording returns: the clip path, and its length in seconds as
		// a string, as recordedClipShowsWithItsSeconds reads them.
		return new Intent().putExtra("path", path).putExtra("time", time);
	}

	private static File file(String path, long size) throws Exception {
		// Relative paths resolve under Robolectric's external storage directory, and mkdirs
		// creates the folder the picker later groups by.
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// setLength gives the file exactly size bytes without writing content, so size limits
			// and uploaded sizes can be checked.
			out.setLength(size);
		}
		return file;
	}

	private static CheckBox check(GridView grid, int position) {
		// getChildAt indexes laid-out children, which match adapter positions only while the grid
		// shows its first row.
		return (CheckBox) grid.getChildAt(position).findViewById(R.id.cb_photo_item);
	}

	@Test
	public void photosPickedByFolderShowOnCompose() throws Exception {
		compose();
		String a = file("DCIM/a.jpg", 100).getAbsolutePath();
		file("DCIM/b.png", 100);
		String c = file("Pictures/c.jpg", 100).getAbsolutePath();
		file("Pictures/notes.txt", 100);
		// The text file and the image inside the dot folder must both be skipped by the picker.
		// That is why the counts asserted below are DCIM 2 and Pictures 1.
		file(".thumbs/d.jpg", 100);

		Intent request = tap(R.id.btn_compose_add_pic);
		PhotoSelectorActivity picker = start(PhotoSelectorActivity.class, request);
		Spinner dirs = (Spinner) picker.findViewById(R.id.sp_photo_dirs);
		// Each label is the folder name followed by its image count in brackets, and DCIM is
		// listed first.
		assertEquals(2, dirs.getAdapter().getCount());
		assertEquals("DCIM (2)", dirs.getAdapter().getItem(0));
		assertEquals("Pictures (1)", dirs.getAdapter().getItem(1));
		GridView grid = (GridView) picker.findViewById(R.id.gv_photos);
		assertEquals(2, grid.getChildCount());
		assertFalse(check(grid, 0).isChecked());
		// Checks a.jpg in DCIM. Switching the spinner to Pictures below must keep that choice,
		// since both a and c come back.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		assertTrue(check(grid, 0).isChecked());
		dirs.setSelection(1);
		idle();
		assertEquals(1, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		// The top bar's right button confirms and finishes the picker with the checked paths.
		picker.findViewById(R.id.btn_top_bar_right).performClick();
		answer(request, picker);
		LinearLayout images = (LinearLayout) main.findViewById(R.id.ly_compose_images_container);
		assertEquals(2, images.getChildCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.scroll_compose_images_container).getVisibility());

		// The picker opens again with the shown photos checked; unchecking one leaves the other.
		request = tap(R.id.btn_compose_add_pic);
		// The second tap passes the paths now shown in the strip as selectedPaths, in picked
		// order, so the picker can pre-check them.
		assertEquals(Arrays.asList(a, c), request.getStringArrayListExtra("selectedPaths"));
		picker = start(PhotoSelectorActivity.class, request);
		grid = (GridView) picker.findViewById(R.id.gv_photos);
		assertTrue(check(grid, 0).isChecked());
		// Cell 1 of the DCIM folder is b.png, which was never picked.
		assertFalse(check(grid, 1).isChecked());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		picker.findViewById(R.id.btn_top_bar_right).performClick();
		answer(request, picker);
		assertEquals(1, images.getChildCount());
		// The strip is rebuilt from the picker's answer: unchecking a leaves only c, found by its
		// path tag.
		assertEquals(c, images.getChildAt(0).findViewWithTag(c).getTag());
	}

	@Test
	public void videoPickerListsVideosAndRefusesOnesOverTheLimit() throws Exception {
		compose();
		file("DCIM/photo.jpg", 100);
		// 1048577 bytes is one byte over 1 MiB and 1048576 is exactly 1 MiB. Only the equal size
		// is accepted, so the limit is inclusive.
		file("Movies/big.mp4", 1024 * 1024 + 1);
		String edge = file("Movies/edge.mp4", 1024 * 1024).getAbsolutePath();
		file("Movies/small.3gp", 1000);

		Intent request = tap(R.id.btn_compose_add_vedio);
		PhotoSelectorActivity picker = start(PhotoSelectorActivity.class, request);
		Spinner dirs = (Spinner) picker.findViewById(R.id.sp_photo_dirs);
		// The video picker ignores the DCIM photo, so only Movies is listed; its count of 3
		// includes both .mp4 and .3gp files.
		assertEquals(1, dirs.getAdapter().getCount());
		assertEquals("Movies (3)", dirs.getAdapter().getItem(0));
		GridView grid = (GridView) picker.findViewById(R.id.gv_photos);
		// Cell 0 is big.mp4, whose box is disabled for its size; cell 1 is edge.mp4, which stays
		// enabled.
		assertFalse(check(grid, 0).isEnabled());
		assertTrue(check(grid, 1).isEnabled());
		// A click on the oversized cell still reaches the grid listener. It shows the size toast
		// and leaves the box unchecked.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		assertEquals("文件过大,不能选择", ShadowToast.getTextOfLatestToast());
		assertFalse(check(grid, 0).isChecked());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		idle();
		picker.findViewById(R.id.btn_top_bar_right).performClick();
		answer(request, picker);
		LinearLayout videos = (LinearLayout) main.findViewById(R.id.ly_compose_vedios_container);
		assertEquals(1, videos.getChildCount());
		assertEquals(edge, videos.getChildAt(0).findViewWithTag(edge).getTag());
	}

	@Test
	public void recordedClipShowsWithItsSeconds() throws Exception {
		compose();
		Intent request = tap(R.id.btn_compose_add_audio);
		VoiceRecodActivity recorder = start(VoiceRecodActivity.class, request);
		recorder.findViewById(R.id.btn_voice_record).performClick();
		// Advancing three seconds of shadow time runs the recorder's per-second update three
		// times, so the label reads 3秒.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("3秒", ((TextView) recorder.findViewById(R.id.tv_voice_time)).getText().toString());
		// The second press stops recording and sets the result read below.
		recorder.findViewById(R.id.btn_voice_record).performClick();
		Intent result = shadowOf(recorder).getResultIntent();
		assertEquals("3", result.getStringExtra("time"));
		String path = result.getStringExtra("path");
		answer(request, recorder);
		LinearLayout voices = (LinearLayout) main.findViewById(R.id.ly_compose_voice_container);
		assertEquals(1, voices.getChildCount());
		// The voice strip tags each MenuView with its clip path and labels it with the seconds
		// followed by 秒.
		assertEquals("3秒", ((MenuView) voices.findViewWithTag(path)).getTextView().getText().toString());

		// 取消 returns nothing: the screen keeps its one clip.
		request = tap(R.id.btn_compose_add_audio);
		recorder = start(VoiceRecodActivity.class, request);
		// Cancel finishes without a path, so the fragment adds nothing and the strip keeps one
		// child.
		recorder.findViewById(R.id.btn_voice_cancel).performClick();
		answer(request, recorder);
		assertEquals(1, voices.getChildCount());
	}

	@Test
	public void longPressTapAndBackHandleDeleteMode() throws Exception {
		ComposeMessageFragment fragment = compose();
		// Results go straight to answer() without running the picker or recorder. Only the Intent
		// from tap() is needed to match the request.
		answer(tap(R.id.btn_compose_add_pic), Activity.RESULT_OK, picked("/p/a.jpg", "/p/b.jpg"));
		answer(tap(R.id.btn_compose_add_audio), Activity.RESULT_OK, clip("/v/1.amr", "3"));
		answer(tap(R.id.btn_compose_add_audio), Activity.RESULT_OK, clip("/v/2.amr", "5"));
		LinearLayout images = (LinearLayout) main.findViewById(R.id.ly_compose_images_container);
		LinearLayout voices = (LinearLayout) main.findViewById(R.id.ly_compose_voice_container);

		// Outside delete mode a tap removes nothing, so both images remain.
		images.findViewWithTag("/p/a.jpg").performClick();
		assertEquals(2, images.getChildCount());
		assertTrue(images.findViewWithTag("/p/a.jpg").performLongClick());
		// A long press enters delete mode and starts one animator per shown item: two images plus
		// two clips gives 4.
		assertEquals(4, fragment.animators.size());
		// A long press while already in delete mode returns false and adds no animators, so the
		// count stays 4.
		assertFalse(voices.findViewWithTag("/v/1.amr").performLongClick());
		assertEquals(4, fragment.animators.size());
		// In delete mode a tap removes the tapped item from either strip.
		images.findViewWithTag("/p/a.jpg").performClick();
		voices.findViewWithTag("/v/1.amr").performClick();
		assertEquals(1, images.getChildCount());
		assertEquals(1, voices.getChildCount());

		// Back leaves the mode only; the rebuilt clip keeps its own seconds and a tap deletes nothing.
		main.onBackPressed();
		// Back in delete mode clears the animators without finishing the activity. The rebuilt
		// clip view still shows its own 5 seconds, not the deleted clip's 3.
		idle();
		assertTrue(fragment.animators.isEmpty());
		assertFalse(main.isFinishing());
		assertEquals("5秒", ((MenuView) voices.findViewWithTag("/v/2.amr")).getTextView().getText().toString());
		images.findViewWithTag("/p/b.jpg").performClick();
		assertEquals(1, images.getChildCount());

		// Recording a clip or picking a video leaves delete mode first: a tap on either strip then deletes nothing.
		assertTrue(images.findViewWithTag("/p/b.jpg").performLongClick());
		// The long press puts the screen back into delete mode. Answering a new clip must end that
		// mode, so the tap that follows deletes nothing and two clips remain.
		answer(tap(R.id.btn_compose_add_audio), Activity.RESULT_OK, clip("/v/3.amr", "4"));
		voices.findViewWithTag("/v/2.amr").performClick();
		assertEquals(2, voices.getChildCount());
		assertTrue(images.findViewWithTag("/p/b.jpg").performLongClick());
		// getPath gives the string the video strip uses as the view tag.
		String video = file("Movies/d.mp4", 100).getPath();
		answer(tap(R.id.btn_compose_add_vedio), Activity.RESULT_OK, picked(video));
		LinearLayout videos = (LinearLayout) main.findViewById(R.id.ly_compose_vedios_container);
		videos.findViewWithTag(video).performClick();
		assertEquals(1, videos.getChildCount());
		// Outside delete mode, back is not consumed and the activity finishes.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void sendChainUploadsTextThenEachFile() throws Exception {
		compose();
		// The stored user id becomes the fromuser of the text message asserted below.
		SettingUtils.savePre(SettingUtils.TYPE.USER_ID, "zhangwei");
		// nanoTime makes the text and the file names unique, so this run's records can be picked
		// out of everything StubServer keeps.
		long n = System.nanoTime();
		String text = "会议通知 " + n;
		((EditText) main.findViewById(R.id.edt_compose_content)).setText(text);
		answer(tap(R.id.btn_compose_add_pic), Activity.RESULT_OK,
				picked(file("DCIM/i" + n + ".jpg", 300).getPath(), file("DCIM/j" + n + ".png", 100).getPath()));
		answer(tap(R.id.btn_compose_add_audio), Activity.RESULT_OK, clip(file("v" + n + ".amr", 200).getPath(), "2"));
		answer(tap(R.id.btn_compose_add_vedio), Activity.RESULT_OK, picked(file("Movies/m" + n + ".mp4", 400).getPath()));

		// Send first opens DepartmentListActivity to choose recipients; nothing is uploaded before
		// it answers.
		Intent request = tap(R.id.btn_top_bar_right);
		DepartmentListActivity list = start(DepartmentListActivity.class, request);
		final ListView departments = (ListView) list.findViewById(R.id.lv_departments);
		// The department list loads asynchronously, so waitFor polls until its adapter is set.
		TestSupport.waitFor(() -> departments.getAdapter() != null);
		idle();
		assertEquals(3, departments.getChildCount());
		// A department's members are not shown until its name is tapped.
		assertEquals(0, ((ViewGroup) departments.getChildAt(0).findViewById(R.id.ly_memembers)).getChildCount());
		departments.getChildAt(0).findViewById(R.id.tv_department_name).performClick();
		idle();
		ViewGroup members = (ViewGroup) departments.getChildAt(0).findViewById(R.id.ly_memembers);
		assertEquals(2, members.getChildCount());
		// The expected toparty and touser come from two picks: one member of department 0, and
		// department 1 checked as a whole.
		members.getChildAt(1).performClick();
		departments.getChildAt(1).findViewById(R.id.ch_department_state).performClick();
		// a row bound again to another department, as a scrolled list does, leaves the one it showed checked
		departments.getAdapter().getView(0, departments.getChildAt(1), departments);
		list.findViewById(R.id.btn_top_bar_right).performClick();
		answer(request, list);
		// After the list answers, the uploads run off the main thread, so waitFor polls for the
		// toast shown once the whole chain ends.
		TestSupport.waitFor(() -> "发送完毕".equals(ShadowToast.getTextOfLatestToast()));

		Map<String, Object> message = null;
		// Keeps the last recorded message whose content equals this run's text.
		for (Map<String, Object> m : StubServer.textMessages()) {
			if (text.equals(m.get("content"))) {
				message = m;
			}
		}
		// Joining the three fields with | lets one assertion show all of them when it fails.
		assertEquals("zhangwei|2|liuyang", message.get("fromuser") + "|" + message.get("toparty") + "|" + message.get("touser"));
		List<String> files = new ArrayList<>();
		for (Map<String, Object> f : StubServer.receivedFiles()) {
			if (String.valueOf(f.get("name")).contains(String.valueOf(n))) {
				files.add(f.get("name") + " " + f.get("type") + " " + f.get("size") + " " + f.get("toparty") + " " + f.get("touser"));
			}
		}
		// The expected order is the images in picked order, then the voice clip, then the video,
		// each with the same recipients. type is image, voice or file, and size equals the bytes
		// file() wrote.
		assertEquals(Arrays.asList("i" + n + ".jpg image 300 2 liuyang", "j" + n + ".png image 100 2 liuyang", "v" + n + ".amr voice 200 2 liuyang",
				"m" + n + ".mp4 file 400 2 liuyang"), files);
	}

	@Test
	public void refusedSendStopsWithAToast() throws Exception {
		compose();
		SettingUtils.savePre(SettingUtils.TYPE.USER_ID, "zhaoqiang");
		String text = "无人接收 " + System.nanoTime();
		((EditText) main.findViewById(R.id.edt_compose_content)).setText(text);
		// A citizen has no departments to send to: an empty list, and 确定 gives no recipients.
		Intent request = tap(R.id.btn_top_bar_right);
		DepartmentListActivity list = start(DepartmentListActivity.class, request);
		final ListView departments = (ListView) list.findViewById(R.id.lv_departments);
		TestSupport.waitFor(() -> departments.getAdapter() != null);
		// This user gets an empty list, and no loading dialog is left showing.
		assertEquals(0, departments.getAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		list.findViewById(R.id.btn_top_bar_right).performClick();
		answer(request, list);
		// With no recipients the text step fails. The chain stops with the text failure toast and
		// its dialog hidden, and no message with this text reaches StubServer.
		TestSupport.waitFor(() -> "文字发送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		for (Map<String, Object> m : StubServer.textMessages()) {
			assertFalse(text.equals(m.get("content")));
		}

		// Blank text skips to the images, refused the same way.
		((EditText) main.findViewById(R.id.edt_compose_content)).setText(" ");
		answer(tap(R.id.btn_compose_add_pic), Activity.RESULT_OK, picked(file("DCIM/r.jpg", 100).getPath()));
		// Skips the list screen with an answer whose deptIds and memberIds are empty, so there are
		// again no recipients.
		answer(tap(R.id.btn_top_bar_right), Activity.RESULT_OK, new Intent().putExtra("deptIds", "").putExtra("memberIds", ""));
		// A single space counts as blank text, so the chain starts at the images and the failure
		// toast names them.
		TestSupport.waitFor(() -> "图片发送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// So is an upload answered with an empty body.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", ex -> {
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		empty.start();
		// The sendMedia entry is pointed at the empty server and restored in the finally block, so
		// later tests go back to the configured URL.
		URLData media = UrlConfigManager.findURL(main, "sendMedia");
		String url = media.getUrl();
		media.setUrl("http://localhost:" + empty.getAddress().getPort() + "/sendMedia");
		// The same failure text was already shown above, so without this reset waitFor would pass
		// at once.
		ShadowToast.reset();
		// deptIds 2 supplies a recipient, so this failure comes from the empty upload reply rather
		// than from the recipients.
		answer(tap(R.id.btn_top_bar_right), Activity.RESULT_OK, new Intent().putExtra("deptIds", "2").putExtra("memberIds", ""));
		try {
			TestSupport.waitFor(() -> "图片发送失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			media.setUrl(url);
			empty.stop(0);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
