/*
 * Drives the profile screens through their UI under Robolectric and checks what they show and what
 * the server then reports through onServer. Most tests sign up a fresh mobile number with password
 * 123456, open a screen, tap rows or buttons, and follow each started Intent with next() and
 * open() before returning through back(). The helpers tapRow, row and look work on list adapters
 * directly, so they can build a row's view for any position. Statics on MyApplication and
 * TypeActivity outlive a single activity, so they are reset after each test.
 */
package com.cyvevo.udangqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.MainActivity;
import com.cyvevo.udangqi.youdangqi.activity.SettingActivity;
import com.cyvevo.udangqi.youdangqi.activity.SettingFaceActivity;
import com.cyvevo.udangqi.youdangqi.activity.SettingFanActivity;
import com.cyvevo.udangqi.youdangqi.activity.TypeActivity;
import com.cyvevo.udangqi.youdangqi.activity.TypeSelectActivity;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SetCityActivity;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SetNameActivity;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SetPWDActivity;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SexyActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.HotTypeJson;
import com.cyvevo.udangqi.youdangqi.entity.LoginSuccess;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;

/** Profile (SettingActivity), log out, feedback, TypeActivity and TypeSelectActivity; the new-trip push is in TeamTest. */
public class ProfileTest extends AppTest {

	/**
	 * MyApplication.list and TypeActivity.isdelete are statics and stay set between tests in the
	 * same JVM, so one test's registered activities or delete mode would otherwise leak into the
	 * next; the log-out test expects the list to end up empty.
	 */
	@After
	public void clearStatics() {
		MyApplication.list.clear();
		TypeActivity.isdelete = false;
	}

	/**
	 * Opens the settings list directly, with flag value 2, instead of going through the home
	 * screen; every caller signs up first.
	 */
	private static SettingActivity settings() {
		return open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).setFlags(2));
	}

	/** Taps a row of a list (ListView or GridView) as the user would. */
	private static void tapRow(Activity a, int id, int position) {
		AbsListView lv = a.findViewById(id);
		// The adapter can be set or filled after the activity opens, and getView on a row that
		// does not exist yet would fail, so this waits until the row is there.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
		// A fresh row view is built with no convert view, and the position is passed as both
		// position and id to the item click listener.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** The value a SettingActivity row shows. */
	private static String row(SettingActivity a, int position) {
		AbsListView lv = a.findViewById(R.id.lv_setting);
		// A null convert view makes the adapter build a new row from its current data rather than
		// reuse a view already on screen.
		View v = lv.getAdapter().getView(position, null, lv);
		return ((TextView) v.findViewById(R.id.tv_information)).getText().toString();
	}

	/** How a SettingActivity row looks: its parts shown, the value's right padding and alignment, a background. */
	private static String look(View v) {
		View info = v.findViewById(R.id.tv_information);
		// Joins the visibilities of four children, the value's right padding, the
		// ALIGN_PARENT_RIGHT rule and the background into one string, so two rows can be compared
		// with one assertEquals; for example, all parts visible, no padding, the rule set and no
		// background give "0000/0/-1/null", since getRule returns -1 for a set rule.
		return "" + v.findViewById(R.id.tv_left).getVisibility() + info.getVisibility() + v.findViewById(R.id.iv_photo).getVisibility()
				+ v.findViewById(R.id.iv_regist_agreed).getVisibility() + "/" + info.getPaddingRight() + "/"
				+ ((RelativeLayout.LayoutParams) info.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) + "/" + v.getBackground();
	}

	@Test
	public void settingRowsLookTheSameInAViewOfAnotherRow() {
		signUp(newMobile(), "回收", "123456");
		SettingActivity s = settings();
		AbsListView lv = s.findViewById(R.id.lv_setting);
		ListAdapter ad = lv.getAdapter();
		// Each pair {p, q} renders row p fresh and again into a view first built for row q; equal
		// results mean getView resets every part it may change, so a recycled view such as the
		// avatar row 0 reused for row 1 keeps nothing of its former row.
		for (int[] p : new int[][] { { 1, 2 }, { 0, 1 }, { 4, 4 }, { 5, 3 } })
			assertEquals("row " + p[0] + " in row " + p[1] + "'s view", look(ad.getView(p[0], null, lv)),
					look(ad.getView(p[0], ad.getView(p[1], null, lv), lv)));
	}

	@Test
	public void nicknameAndEmailAreSavedAndShown() {
		String mobile = newMobile();
		// home(mobile, name), defined below, signs up with password 123456 and creates a team
		// before opening the home screen.
		RunMainActivity home = home(mobile, "老名字");
		click(home, R.id.ll_mine);
		Intent opened = next(home);
		// The home activity must have registered itself in MyApplication.list; log out relies on
		// that list to close the screens.
		assertTrue(MyApplication.list.contains(home));
		SettingActivity s = open(opened);

		tapRow(s, R.id.lv_setting, 1);
		Intent asked = next(s);
		SetNameActivity name = open(asked);
		assertEquals("老名字", text(name, R.id.et_name));
		// The spaces around the name are typed on purpose: the row and the server must both get
		// the trimmed "新名字".
		type(name, R.id.et_name, " 新名字 ");
		click(name, R.id.tv_header_right);
		back(s, asked, name);
		assertEquals("新名字", row(s, 1));
		// The save reaches the server asynchronously, so this polls until onServer, logging in
		// with the same password, reports the new name.
		waitFor(() -> "新名字".equals(onServer(mobile, "123456").rname));

		tapRow(s, R.id.lv_setting, 5);
		asked = next(s);
		SetNameActivity email = open(asked);
		type(email, R.id.et_name, "not-an-email");
		click(email, R.id.tv_header_right);
		// An invalid address must leave the edit screen open; the valid one that follows has a
		// trailing space, which must be trimmed as the assertions show.
		assertFalse(email.isFinishing());
		type(email, R.id.et_name, "me@mail.example.com ");
		click(email, R.id.tv_header_right);
		back(s, asked, email);
		assertEquals("me@mail.example.com", row(s, 5));
		waitFor(() -> "me@mail.example.com".equals(onServer(mobile, "123456").email));

		click(s, R.id.tv_header_left);
		back(home, opened, s);
		// After settings closes, the home header must show the new nickname, so home refreshes the
		// name when it comes back to the front.
		assertEquals("新名字", text(home, R.id.tv_header_left));
	}

	@Test
	public void sexAndCityAreSavedAndShown() {
		String mobile = newMobile();
		signUp(mobile, "性别", "123456");
		// cities() runs before the settings screen opens, and the city list is then expected to
		// show 上海 at position 1.
		cities();
		SettingActivity s = settings();

		tapRow(s, R.id.lv_setting, 7);
		Intent asked = next(s);
		SexyActivity sex = open(asked);
		click(sex, R.id.tv_sexy_woman);
		click(sex, R.id.tv_header_right);
		back(s, asked, sex);
		assertEquals("女", row(s, 7));
		waitFor(() -> "2".equals(onServer(mobile, "123456").sex));

		tapRow(s, R.id.lv_setting, 8);
		asked = next(s);
		SetCityActivity city = open(asked);
		tapRow(city, R.id.lv_city, 1);
		back(s, asked, city);
		assertEquals("上海", row(s, 8));
		waitFor(() -> "3".equals(onServer(mobile, "123456").city));
	}

	@Test
	public void passwordChangesOnlyWhenTypedTwiceTheSame() {
		String mobile = newMobile();
		signUp(mobile, "密码", "123456");
		// The login is written to the local database first, so the last assertion can prove that
		// the password change updates it too.
		DbUtil.getInstance().writeDataToDataBases(RuntimeEnvironment.getApplication());
		SettingActivity s = settings();
		tapRow(s, R.id.lv_setting, 9);
		SetPWDActivity pwd = open(next(s));
		type(pwd, R.id.et_cpwd_fpassword, "654321");
		type(pwd, R.id.et_cpwd_password, "654320");
		click(pwd, R.id.btn_cpwd_enter);
		// 654321 and 654320 differ only in the last digit, which is enough to raise the mismatch
		// dialog while the screen stays open.
		assertEquals("两次密码不一致，请核对。", dialog(pwd));
		assertFalse(pwd.isFinishing());
		type(pwd, R.id.et_cpwd_password, "654321");
		click(pwd, R.id.btn_cpwd_enter);
		assertTrue(pwd.isFinishing());
		// The new password must log in, and the old one must then fail, since onServer returns
		// null for a wrong password.
		waitFor(() -> onServer(mobile, "654321") != null);
		assertNull(onServer(mobile, "123456"));
		assertEquals("654321", DbUtil.getInstance().readDataBases(pwd).getPassword());
	}

	@Test
	public void avatarFromTheGalleryIsUploadedAndKept() {
		String mobile = newMobile();
		signUp(mobile, "头像", "123456");
		SettingActivity s = settings();
		tapRow(s, R.id.lv_setting, 0);
		// Item 2 of the picture dialog is chosen; it must start a gallery pick, as the
		// ACTION_GET_CONTENT check confirms.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		Intent pick = next(s);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The result carries the bitmap itself in the "data" extra, so no crop step is expected
		// before the upload.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
		waitFor(() -> MyApplication.userInfo.getAvatar() != null && !MyApplication.userInfo.getAvatar().isEmpty());
		// The avatar path kept in MyApplication.userInfo must equal the one the server stores.
		assertEquals(MyApplication.userInfo.getAvatar(), onServer(mobile, "123456").avatar);
	}

	@Test
	public void avatarFromAGalleryThatOnlyGivesThePictureIsCropped() {
		String mobile = newMobile();
		signUp(mobile, "相册", "123456");
		Uri picked = Uri.parse("content://media/external/images/media/7");
		Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		SettingFaceActivity f = open(new Intent(RuntimeEnvironment.getApplication(), SettingFaceActivity.class));
		click(f, R.id.iv_upload_photo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// This gallery result carries only a Uri, so the screen must start a crop on that same
		// Uri; only the crop's result carries the bitmap. The same path is checked on
		// SettingFaceActivity and then on SettingActivity.
		shadowOf(f).receiveResult(next(f), Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = next(f);
		assertEquals(picked, crop.getData());
		shadowOf(f).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// On SettingFaceActivity the picture is uploaded only when btn_cpwd_enter is tapped, so
		// the server check waits for that.
		click(f, R.id.btn_cpwd_enter);
		waitFor(() -> !onServer(mobile, "123456").avatar.isEmpty());

		SettingActivity s = settings();
		tapRow(s, R.id.lv_setting, 0);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		shadowOf(s).receiveResult(next(s), Activity.RESULT_OK, new Intent().setData(picked));
		crop = next(s);
		assertEquals(picked, crop.getData());
		shadowOf(s).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> MyApplication.userInfo.getAvatar() != null && !MyApplication.userInfo.getAvatar().isEmpty());
	}

	private RunMainActivity home(String mobile, String name) {
		LoginSuccess.Data u = signUp(mobile, name, "123456");
		newTeam(u, name + "的团队");
		return home();
	}

	@Test
	public void logOutForgetsTheUserAndClosesTheHome() {
		RunMainActivity home = home(newMobile(), "退出");
		// The login is stored locally so that the last assertion can prove log out removed it.
		DbUtil.getInstance().writeDataToDataBases(home);
		click(home, R.id.ll_mine);
		SettingActivity s = open(next(home));
		click(s, R.id.bt_logout);
		// Log out must open MainActivity, finish both the home and settings screens, and empty
		// MyApplication.list.
		assertOpens(MainActivity.class, next(s));
		assertTrue(home.isFinishing());
		assertTrue(s.isFinishing());
		assertTrue(MyApplication.list.isEmpty());
		assertNull(DbUtil.getInstance().readDataBases(home));
	}

	@Test
	public void feedbackNeedsTextAndIsSent() {
		RunMainActivity home = home(newMobile(), "反馈");
		click(home, R.id.ll_mine_fan);
		SettingFanActivity fan = open(next(home));
		// Sending with no text must only show a toast asking for input and keep the screen open.
		click(fan, R.id.tv_header_right);
		assertEquals("输入你的意见", ShadowToast.getTextOfLatestToast());
		type(fan, R.id.et_add_content, "日历很好用");
		type(fan, R.id.et_email, "qq 10001");
		click(fan, R.id.tv_header_right);
		// The send is asynchronous; the success toast is checked only once the screen has
		// finished.
		waitFor(fan::isFinishing);
		assertEquals("提交成功了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPictureAddedToFeedbackShowsWithoutTheAddIcon() throws Exception {
		RunMainActivity home = home(newMobile(), "反馈图");
		click(home, R.id.ll_mine_fan);
		SettingFanActivity fan = open(next(home));
		GridView g = fan.findViewById(R.id.gv_team);
		// Cell 0 is the add cell while no picture has been added; tapping it starts a picture
		// pick.
		tapRow(fan, R.id.gv_team, 0);
		// A real PNG is written to disk so the returned file Uri can be decoded into a picture.
		File f = File.createTempFile("pic", ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(fan).receiveResult(next(fan), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// One picture gives two cells: the picture and the add cell after it.
		assertEquals(2, g.getAdapter().getCount());
		// The picture cell is rendered into the view first built for the add cell; a leftover
		// add-icon background would show that getView does not reset it.
		View row = g.getAdapter().getView(0, g.getAdapter().getView(1, null, g), g);
		assertNull(row.findViewById(R.id.iv_manager).getBackground());
	}

	@Test
	public void typeScreenSearchesAddsAndReturnsAType() {
		LoginSuccess.Data u = signUp(newMobile(), "类型", "123456");
		TypeActivity t = open(new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class));
		AbsListView hot = t.findViewById(R.id.gv_hot_type), all = t.findViewById(R.id.lv_allType),
				normal = t.findViewById(R.id.gv_normal_type);
		// The three lists are loaded asynchronously and each adapter may appear at a different
		// time.
		waitFor(() -> hot.getAdapter() != null && all.getAdapter() != null && normal.getAdapter() != null);
		assertEquals(8, hot.getAdapter().getCount());
		assertEquals("饭局", ((HotTypeJson.Type) all.getAdapter().getItem(3)).name);
		// The search below marks 饭局 as common, so it must not be marked ("1") before that.
		assertNotEquals("not marked common yet", "1", ((HotTypeJson.Type) all.getAdapter().getItem(3)).isnormal);

		type(t, R.id.et_search, "饭局");
		click(t, R.id.bt_search);
		// A found type shows the ly_type_search layout; an unknown one shows ly2 instead, as the
		// next search relies on.
		waitFor(() -> t.findViewById(R.id.ly_type_search).getVisibility() == View.VISIBLE);
		assertEquals("饭局", text(t, R.id.title));
		click(t, R.id.tv_setToNormal);
		assertEquals("已标记", text(t, R.id.tv_setToNormal));
		// Marking writes to the local type table, where 饭局 must be the first entry.
		assertEquals("饭局", DbUtil.getInstance().readTypeFromDb(t).get(0).name);

		type(t, R.id.et_search, "剪彩");
		click(t, R.id.bt_search);
		waitFor(() -> t.findViewById(R.id.ly2).getVisibility() == View.VISIBLE);
		click(t, R.id.bt_new_type);
		// Adding 剪彩 brings the common grid to 2 entries, 剪彩 and the earlier 饭局; position 0 then
		// returns 剪彩, so the newest entry comes first.
		waitFor(() -> normal.getAdapter().getCount() == 2);
		assertTrue(ServiceInter.getInstance().getAuctionCalendarTypeByName(u.user_id, "剪彩").contains("剪彩"));
		tapRow(t, R.id.gv_normal_type, 0);
		assertTrue(t.isFinishing());
		assertEquals("剪彩", ((HotTypeJson.Type) shadowOf(t).getResultIntent().getSerializableExtra("type")).name);
	}

	@Test
	public void typeScreenOpensEmptyWhenTheServerCannotBeReached() {
		signUp(newMobile(), "断网", "123456");
		// The server is made unreachable before the screen opens, so its first loads fail.
		serverDown();
		TypeActivity t = open(new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class));
		AbsListView hot = t.findViewById(R.id.gv_hot_type), all = t.findViewById(R.id.lv_allType);
		waitFor(() -> hot.getAdapter() != null && all.getAdapter() != null);
		// A failed load must still set adapters, empty ones, rather than leave the lists without
		// any.
		assertEquals(0, hot.getAdapter().getCount());
		assertEquals(0, all.getAdapter().getCount());
	}

	@Test
	public void typeSelectReturnsTheChosenMedia() {
		signUp(newMobile(), "媒体", "123456");
		TypeSelectActivity t = open(new Intent(RuntimeEnvironment.getApplication(), TypeSelectActivity.class));
		// Row 1 must finish the screen with the "result" and "type" extras asserted below.
		tapRow(t, R.id.lv_type, 1);
		assertTrue(t.isFinishing());
		Intent r = shadowOf(t).getResultIntent();
		assertEquals("湖南卫视", r.getStringExtra("result"));
		assertEquals("602", r.getStringExtra("type"));
	}
}
