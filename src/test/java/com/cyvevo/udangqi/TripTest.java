/*
 * Robolectric tests that drive the trip screens as a user would, by typing, clicking, turning time
 * wheels and swiping, against a server reached through ServiceInter, and then check both the
 * screen text and what the server lists afterwards. Each test first calls team(), which fills the
 * fields u and team; trips() and the direct server calls read those fields, so team() has to run
 * before them. A child screen is opened by taking the intent its parent started with next(), and
 * its result is handed back with back() or receiveResult. The location is reset before every test.
 */
package com.cyvevo.udangqi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.cyvevo.udangqi.timepicker.WheelView;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.CreateTripActivity;
import com.cyvevo.udangqi.youdangqi.activity.RemindActivity;
import com.cyvevo.udangqi.youdangqi.activity.ShowTripActivity;
import com.cyvevo.udangqi.youdangqi.activity.TypeSecondActivity;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SetCityActivity;
import com.cyvevo.udangqi.youdangqi.entity.LoginSuccess;
import com.cyvevo.udangqi.youdangqi.entity.XingCheng;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;

/** Trips: create (times, city, type, reminders, members), view, edit, delete, delete a whole day. */
@Config(qualifiers = "w360dp-h640dp")
public class TripTest extends AppTest {
	/**
	 * Context used to build the intent for each screen a test opens directly.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final ServiceInter si = ServiceInter.getInstance();
	/**
	 * The current user and their team id, set by team(); they stay null or stale until that call.
	 */
	private LoginSuccess.Data u;
	private String team;

	@Before
	public void reset() {
		// The location in LocationManagerProxy is static, so a fix set by one test would otherwise
		// be reported to the screens of the next test.
		LocationManagerProxy.setLocation(null);
		cities();
	}

	/** Signs up 小明, who makes a team and is the current user; the named users join it by its code. */
	private void team(String... others) {
		List<LoginSuccess.Data> joining = new ArrayList<>();
		for (String n : others) joining.add(signUp(newMobile(), n, "123456"));
		u = signUp(newMobile(), "小明", "123456");
		// System.nanoTime keeps team names distinct across tests, because a name that is already
		// taken makes team creation fail (the server here answers 团队已存在).
		team = newTeam(u, "团" + System.nanoTime());
		// Makes the screens work on this team rather than on one left over from an earlier test.
		RunMainActivity.setCurrent_Dangqi_id(team);
		String code = code(u, team);
		// Joining by invitation code adds each of these users as a plain member, not as the team's
		// admin.
		for (LoginSuccess.Data d : joining) si.addEntertainersByCode(d.user_id, code, d.user_token);
	}

	/** The team's trips of the given day, as the server lists them. */
	private List<XingCheng.XingChengDetail> trips(Calendar day) {
		// The range covers the whole day in seconds: at(day, 23, 59) + 59 reaches 23:59:59, so a
		// trip that starts at 23:59:30 is still listed.
		List<XingCheng.XingChengDetail> l = GsonUtils.getInstance().fromJson(si.getAuctionCalendarList(team,
				"" + at(day, 0, 0), "" + (at(day, 23, 59) + 59), u.user_id, u.user_token), XingCheng.class).data;
		// The server leaves out data when the team has no trip that day, so data is null; an empty
		// list lets callers use isEmpty() and get(0) without a null check.
		return l == null ? List.of() : l;
	}

	private CreateTripActivity create() {
		return open(new Intent(app, CreateTripActivity.class));
	}

	private ShowTripActivity show(String id) {
		// The trips these tests create use type 502, whose default name is 商业演出.
		ShowTripActivity s = open(new Intent(app, ShowTripActivity.class).putExtra("getAuction_calendar_id", id)
				.putExtra("type_name", "商业演出"));
		// The screen loads the trip from the server after it opens, so a non-empty title means the
		// fields are filled in.
		waitFor(() -> text(s, R.id.et_title).length() > 0);
		return s;
	}

	private static WheelView wheel(View v, int id) {
		return (WheelView) v.findViewById(id);
	}

	/** Sets a time field on the wheels as a user does: the day (null keeps today), "set time", hour and minute. */
	private void pick(Activity c, int field, Calendar day, int h, int m) {
		// The time field first opens a date popup; set_time replaces it with a second popup for
		// hour and minute. That is why popup() is read again before the hour and minute wheels are
		// set.
		click(c, field);
		View v = popup();
		if (day != null) {
			// Item 0 of the year wheel is 1950, so a year Y is item Y − 1950. The month wheel
			// counts from 0, as Calendar.MONTH does, and the day wheel is the date minus 1, so the
			// 15th is item 14.
			wheel(v, R.id.year).setCurrentItem(day.get(Calendar.YEAR) - 1950);
			wheel(v, R.id.month).setCurrentItem(day.get(Calendar.MONTH));
			wheel(v, R.id.day).setCurrentItem(day.get(Calendar.DATE) - 1);
		}
		v.findViewById(R.id.set_time).performClick();
		v = popup();
		wheel(v, R.id.hour).setCurrentItem(h);
		wheel(v, R.id.mins).setCurrentItem(m);
		v.findViewById(R.id.bt_sethour).performClick();
	}

	private static String day(Calendar d, String time) {
		// Adds 1 because Calendar.MONTH counts from 0, and puts two spaces before the time: 15
		// March at 10:30 of year Y reads "Y年3月15日  10:30".
		return String.format("%d年%d月%d日  %s", d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1, d.get(Calendar.DATE), time);
	}

	@Test
	public void createsATripWithTwoRemindersAndTwoMembersAndShowsIt() {
		team("小红", "小刚");
		CreateTripActivity c = create();
		type(c, R.id.et_title, "商演");
		// The content and pay fields sit in ly_more, which stays hidden until tv_show_all is
		// clicked.
		click(c, R.id.tv_show_all);
		assertEquals(View.VISIBLE, c.findViewById(R.id.ly_more).getVisibility());
		type(c, R.id.et_add_content, "带礼服");
		type(c, R.id.et_pay_in, "5000");
		type(c, R.id.et_pay_out, "800");

		click(c, R.id.ly_remind);
		Intent ri = next(c);
		Activity r = open(ri);
		ListView rows = r.findViewById(R.id.lv_remind);
		GridView members = r.findViewById(R.id.gv_remind);
		// Three cells for the three members: 小明, 小红 and 小刚.
		waitFor(() -> members.getChildCount() == 3);
		assertEquals("提前 1分钟|提前 5分钟|提前 10分钟|提前 半小时|提前 1小时|提前 3小时|提前 一天|", texts(rows));
		// On a new trip every one of the seven lead times starts out ticked.
		for (int i = 0; i < 7; i++) assertTrue(rows.getChildAt(i).findViewById(R.id.iv_remind).isShown());
		// After ll_jumpout the ticks are cleared, so the two taps that follow leave only row 1 (5
		// minutes) and row 3 (half an hour) ticked. The show screen later reads these back as 五分钟
		// 半小时.
		click(r, R.id.ll_jumpout);
		tap(rows, 1);
		tap(rows, 3);
		waitFor(() -> !rows.getChildAt(0).findViewById(R.id.iv_remind).isShown());
		for (int i = 0; i < 7; i++)
			assertEquals(i == 1 || i == 3, rows.getChildAt(i).findViewById(R.id.iv_remind).isShown());
		assertEquals("小刚|", texts(members.getChildAt(2)));
		// Tapping 小刚 unticks him, so the saved trip reminds only 小明 and 小红, as the show screen
		// checks at the end.
		tap(members, 2);
		assertEquals(View.GONE, members.getChildAt(2).findViewById(R.id.iv_team_remind).getVisibility());
		click(r, R.id.tv_header_right);
		back(c, ri, r);
		// Two lead times combined with not every member ticked give this summary.
		assertEquals("多次提醒,部分成员提醒", text(c, R.id.tv_rem));

		click(c, R.id.tv_header_right);
		waitFor(c::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

		RunMainActivity a = home();
		waitFor(() -> texts(dayList(a)).contains("商演"));
		// Position 1 of the day list opens the trip just saved.
		tap(dayList(a), 1);
		ShowTripActivity s = open(next(a));
		waitFor(() -> text(s, R.id.et_title).length() > 0);
		Calendar today = Calendar.getInstance();
		assertEquals("商演", text(s, R.id.et_title));
		// No time was picked, so both start and end keep the default of 9:00 today.
		assertEquals(day(today, "9:00"), text(s, R.id.tv_start_time));
		assertEquals(day(today, "9:00"), text(s, R.id.tv_end_time));
		// With no location fix, the city stays at its default.
		assertEquals("北京", text(s, R.id.tv_city));
		assertEquals("其他", text(s, R.id.tv_type));
		assertEquals("提醒方式为： 五分钟 半小时", text(s, R.id.tv_trip_remind));
		assertEquals("提示成员有：小明,小红", text(s, R.id.tv_remind_per));
		assertEquals("行程收入为：5000元，行程支出为：800元", text(s, R.id.tv_pay_int_out));
		assertEquals("带礼服", text(s, R.id.et_add_content));
	}

	@Test
	public void aMemberWithoutPhotoShowsTheDefaultInACellThatShowedAPhoto() throws Exception {
		LoginSuccess.Data red = signUp(newMobile(), "小红", "123456");
		File f = File.createTempFile("photo", ".jpg");
		try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, o);
		}
		// The photo is uploaded before team() signs up 小明, so it becomes 小红's avatar, and 小明 has
		// none.
		si.upload("http://203.0.113.10/schedule_test/index.php?s=/Interfacei-file_upload.php", f.getPath());
		team();
		si.addEntertainersByCode(red.user_id, code(u, team), red.user_token);
		CreateTripActivity c = create();
		click(c, R.id.ly_remind);
		GridView members = open(next(c)).findViewById(R.id.gv_remind);
		waitFor(() -> members.getChildCount() == 2);
		ImageView photo = members.getChildAt(1).findViewById(R.id.iv_manager);
		// Waits until 小红's downloaded photo has replaced the default picture in her cell.
		waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.pic_photo);
		// Reuses 小红's cell to draw 小明 at position 0. The reused ImageView must go back to the
		// default picture rather than keep her photo.
		members.getAdapter().getView(0, members.getChildAt(1), members);
		assertEquals(R.drawable.pic_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void reminderScreenTicksTheTripsMembersAndSelectAllFollowsADroppedMember() {
		team("小红");
		// trip() creates a type-502 trip at 10:00 today and returns its id; 小明 is its only member
		// even though 小红 has joined the team.
		ShowTripActivity s = show(trip(u, team, "商演", "502", at(Calendar.getInstance(), 10, 0)));
		click(s, R.id.tv_header_right);
		CreateTripActivity c = open(next(s));
		click(c, R.id.ly_remind);
		Activity r = open(next(c));
		GridView members = r.findViewById(R.id.gv_remind);
		waitFor(() -> members.getChildCount() == 2);
		assertEquals("小红|", texts(members.getChildAt(1)));
		// 小红 is not one of the trip's members, so her tick is hidden.
		assertEquals(View.GONE, members.getChildAt(1).findViewById(R.id.iv_team_remind).getVisibility());
		click(r, R.id.tv_select);
		tap(members, 1);
		// Select-all is pressed, then 小红 is dropped, then select-all is pressed again. The result
		// must still be "all", with both member ids joined by commas.
		click(r, R.id.tv_select);
		click(r, R.id.tv_header_right);
		assertTrue(shadowOf(r).getResultIntent().getBooleanExtra("all", false));
		assertEquals(2, shadowOf(r).getResultIntent().getStringExtra("user_ids").split(",").length);
	}

	@Test
	public void reminderScreenWithoutATypeOrItsTeamKeepsTheTripsMembers() {
		team();
		// The team's members cannot be loaded. Without a type extra the screen must tick no lead
		// time, and it must hand back the user_ids it was given.
		serverDown();
		Activity r = open(new Intent(app, RemindActivity.class).putExtra("user_ids", u.user_id));
		ListView rows = r.findViewById(R.id.lv_remind);
		waitFor(() -> rows.getChildCount() == 7);
		for (int i = 0; i < 7; i++) assertFalse(rows.getChildAt(i).findViewById(R.id.iv_remind).isShown());
		click(r, R.id.tv_header_right);
		assertEquals(u.user_id, shadowOf(r).getResultIntent().getStringExtra("user_ids"));
		assertEquals("", shadowOf(r).getResultIntent().getStringExtra("type"));
	}

	@Test
	public void editingATripChangesItsTitleAndTimesAndKeepsItsMembersAndCity() {
		team("小红");
		// The fix points to 北京. The 上海 asserted below therefore shows that the edit screen keeps
		// the trip's stored city over the current location.
		LocationManagerProxy.setLocation(new AMapLocation("北京市", "北京市东城区东长安街1号", 0));
		String id = trip(u, team, "商演", "502", at(Calendar.getInstance(), 10, 0));
		ShowTripActivity s = show(id);
		assertEquals("提示成员有：小明", text(s, R.id.tv_remind_per));
		click(s, R.id.tv_header_right);
		Intent ei = next(s);
		CreateTripActivity c = open(ei);
		assertEquals("商演", text(c, R.id.et_title));
		// trip() stores a half-hour reminder, the same one deleteButtonRemovesTheTrip reads as
		// 半小时.
		assertEquals("提前半小时提醒,部分成员提醒", text(c, R.id.tv_rem));
		assertEquals("上海", text(c, R.id.tv_city));
		type(c, R.id.et_title, "婚礼");
		Calendar d = Calendar.getInstance();
		// A date a year ahead, on 15 March, so the edited times fall on a different day from the
		// trip's original one.
		d.add(Calendar.YEAR, 1);
		d.set(Calendar.MONTH, Calendar.MARCH);
		d.set(Calendar.DATE, 15);
		pick(c, R.id.tv_start_time, d, 10, 30);
		pick(c, R.id.tv_end_time, d, 11, 45);
		assertEquals(day(d, "10:30"), text(c, R.id.tv_start_time));
		click(c, R.id.tv_header_right);
		// Saving the edit also closes the show screen with RESULT_OK, so the screen that opened it
		// can reload.
		back(s, ei, c);
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

		ShowTripActivity s2 = show(id);
		assertEquals("婚礼", text(s2, R.id.et_title));
		assertEquals(day(d, "10:30"), text(s2, R.id.tv_start_time));
		assertEquals(day(d, "11:45"), text(s2, R.id.tv_end_time));
		assertEquals("提示成员有：小明", text(s2, R.id.tv_remind_per));
		assertEquals("上海", text(s2, R.id.tv_city));
	}

	@Test
	public void membersChosenBeforeTheTeamHasLoadedAreKept() throws InterruptedException {
		team("小红");
		CreateTripActivity c;
		synchronized (server) { // the server answers nothing until 小明 alone is chosen
			c = create();
			type(c, R.id.et_title, "商演");
			click(c, R.id.ly_remind);
			// Delivers the reminder screen's result directly, as if only 小明 had been chosen with
			// type 3 and not "all", before the team's member list has arrived.
			shadowOf(c).receiveResult(next(c), Activity.RESULT_OK,
					new Intent().putExtra("user_ids", u.user_id).putExtra("type", "3").putExtra("all", false));
		}
		Thread.sleep(500); // the team arrives
		click(c, R.id.tv_header_right);
		waitFor(c::isFinishing);
		ShowTripActivity s = show(trips(Calendar.getInstance()).get(0).getAuction_calendar_id());
		// The team list that arrives late must not widen the choice to every member.
		assertEquals("提示成员有：小明", text(s, R.id.tv_remind_per));
	}

	@Test
	public void aTripThatCannotBeSavedStaysOpenToBeSavedAgain() {
		team();
		CreateTripActivity c = offline(() -> {// nor does the team load crash
			CreateTripActivity t = create();
			type(t, R.id.et_title, "商演");
			click(t, R.id.tv_header_right);
			waitFor(() -> "保存失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			return t;
		});
		// A failed save keeps the screen open with its input, so the second click saves the same
		// title once the server answers again.
		assertFalse(c.isFinishing());
		click(c, R.id.tv_header_right);
		waitFor(c::isFinishing);
		assertEquals("商演", trips(Calendar.getInstance()).get(0).getTitle());
	}

	@Test
	public void aTripThatCannotBeLoadedSaysSo() {
		team();
		String id = trip(u, team, "商演", "502", at(Calendar.getInstance(), 10, 0));
		serverDown();
		// Opened without type_name; only the load-failure toast is checked.
		open(new Intent(app, ShowTripActivity.class).putExtra("getAuction_calendar_id", id));
		waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aTripOnWholeHoursIsSavedOnTheDayOfTheWheels() {
		team();
		CreateTripActivity c = create();
		type(c, R.id.et_title, "彩排");
		Calendar d = Calendar.getInstance();
		// Picks the 7th of this month, or the 8th when today is the 7th. The wheel day then always
		// differs from today, so the trip found on d proves the day came from the wheels and not
		// from today.
		d.set(Calendar.DATE, d.get(Calendar.DATE) == 7 ? 8 : 7);
		pick(c, R.id.tv_start_time, d, 15, 0);
		pick(c, R.id.tv_end_time, d, 16, 0);
		assertEquals(day(d, "15:00"), text(c, R.id.tv_start_time));
		click(c, R.id.tv_header_right);
		waitFor(c::isFinishing);
		assertEquals("彩排", trips(d).get(0).getTitle());
	}

	@Test
	public void deleteButtonRemovesTheTrip() {
		team();
		Calendar today = Calendar.getInstance();
		ShowTripActivity s = show(trip(u, team, "商演", "502", at(today, 10, 0)));
		assertEquals("提醒方式为： 半小时", text(s, R.id.tv_trip_remind));
		click(s, R.id.btn_trip_dele);
		waitFor(s::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(trips(today).isEmpty());
	}

	@Test
	public void longPressDeleteRemovesEveryTripOfThatDayOnly() {
		team();
		Calendar today = Calendar.getInstance(), tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		trip(u, team, "商演", "502", at(today, 10, 0));
		trip(u, team, "饭局", "502", at(today, 15, 0));
		trip(u, team, "婚礼", "502", at(tomorrow, 10, 0));
		RunMainActivity a = home();
		waitFor(() -> texts(dayList(a)).contains("商演"));
		GridView g = month(a);
		int p = cell(g, today);
		waitFor(() -> g.getChildAt(p) != null);
		// Calls the month grid's long-click listener directly for today's cell p, as a long press
		// on that cell would.
		g.getOnItemLongClickListener().onItemLongClick(g, g.getChildAt(p), p, p);
		popup().findViewById(R.id.tv_xingcheng_delete).performClick();
		waitFor(() -> trips(today).isEmpty());
		// With every trip of today removed, the day list shows its empty message.
		waitFor(() -> texts(dayList(a)).contains("您还没有行程"));
		// The trip on the next day must survive the deletion.
		assertEquals("婚礼", trips(tomorrow).get(0).getTitle());
	}

	@Test
	public void choosesACityAndATypeAndSavesThem() {
		team();
		LocationManagerProxy.setLocation(new AMapLocation("上海市", "上海市徐汇区漕溪北路1号", 0));
		CreateTripActivity c = create();
		// The fix's city 上海市 is shown without its final 市.
		waitFor(() -> text(c, R.id.tv_city).equals("上海"));
		type(c, R.id.et_title, "走秀");

		click(c, R.id.ly_city);
		Intent ci = next(c);
		assertEquals(5, ci.getFlags());
		SetCityActivity s = open(ci);
		assertEquals("当前位置：上海市徐汇区漕溪北路1号", text(s, R.id.tv_local));
		ListView all = s.findViewById(R.id.lv_city);
		waitFor(() -> all.getChildCount() == 2);
		assertEquals("北京|上海|", texts(all));
		tap(all, 0);
		back(c, ci, s);
		assertEquals("北京", text(c, R.id.tv_city));

		click(c, R.id.ly_type);
		Intent ti = next(c);
		TypeSecondActivity t = open(ti);
		ListView types = t.findViewById(R.id.listview);
		waitFor(() -> types.getChildCount() == 8);
		// Row 3 is the fourth type, 饭局, and it is saved as type id 501 + 3 = 504.
		tap(types, 3);
		back(c, ti, t);
		assertEquals("饭局", text(c, R.id.tv_type));

		click(c, R.id.tv_header_right);
		waitFor(c::isFinishing);
		XingCheng.XingChengDetail saved = trips(Calendar.getInstance()).get(0);
		assertEquals("北京", saved.getCity_name());
		assertEquals("504", saved.getType_id());
	}

	@Test
	public void aCityChosenFromTheListBecomesCommonAndDeleteModeRemovesIt() {
		SetCityActivity s = open(new Intent(app, SetCityActivity.class));
		// With no location fix, the current-location line is hidden.
		assertEquals(View.GONE, s.findViewById(R.id.tv_local).getVisibility());
		GridView common = s.findViewById(R.id.gv_normal_city);
		ListView all = s.findViewById(R.id.lv_city);
		waitFor(() -> all.getChildCount() == 2);
		assertEquals("您还未添加常用城市|", texts(common));
		tap(all, 1);
		// Tapping row 1, 上海, returns its city id, 3.
		assertEquals("3", shadowOf(s).getResultIntent().getStringExtra("city"));

		SetCityActivity s2 = open(new Intent(app, SetCityActivity.class));
		GridView common2 = s2.findViewById(R.id.gv_normal_city);
		waitFor(() -> common2.getChildCount() == 2);
		// The city just chosen now appears among the common cities, followed by a cell that turns
		// on delete mode.
		assertEquals("上海|点击激活删除|", texts(common2));
		tap(common2, 1);
		waitFor(() -> common2.getChildAt(0).findViewById(R.id.iv_normal_del).isShown());
		// In delete mode, tapping a common city removes it from the local database instead of
		// choosing it, so the screen stays open.
		tap(common2, 0);
		assertFalse(s2.isFinishing());
		assertTrue(DbUtil.getInstance().readNormalCityFromDb(app).isEmpty());
		waitFor(() -> texts(common2).equals("点击激活删除|"));
	}

	@Test
	public void swipingATypeRowRenamesItWithAtMostFourCharacters() {
		team();
		TypeSecondActivity t = open(new Intent(app, TypeSecondActivity.class));
		ListView lv = t.findViewById(R.id.listview);
		waitFor(() -> lv.getChildCount() == 8);
		ViewGroup row = (ViewGroup) lv.getChildAt(1);
		// Touches 5 px inside the list's right edge, halfway down row 1.
		float x = lv.getWidth() - 5, y = row.getTop() + row.getHeight() / 2f;
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// A 100 px drag to the left slides the row's front view, child 0, aside to reveal the 修改
		// button in child 1. The next check expects the view to be moved by exactly the button's
		// width.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - 100, y, 0));
		TextView item = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		assertEquals("修改", item.getText().toString());
		assertEquals(-item.getWidth(), row.getChildAt(0).getTranslationX(), 0.5);
		item.performClick();

		Dialog d = ShadowDialog.getLatestDialog();
		EditText e = d.findViewById(R.id.tv_message);
		assertEquals("商业演出(四个字内)", e.getHint().toString());
		e.setText("大型商业演出");
		// The field keeps only four characters, so "大型商业演出" becomes "大型商业".
		assertEquals("大型商业", e.getText().toString());
		d.findViewById(R.id.tv_right).performClick();
		waitFor(() -> texts(lv.getChildAt(1)).contains("大型商业"));
		waitFor(() -> "修改名字成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isShowing());
		// The new name must also be stored on the server, not only shown in the list.
		assertTrue(si.getTypeList(team, u.user_id, u.user_token).contains("大型商业"));
	}

	@Test
	public void createRefusesAnEmptyTitleAndAnEndBeforeTheStart() {
		team();
		CreateTripActivity c = create();
		click(c, R.id.tv_header_right);
		assertEquals("标题不能为空", dialog(c));

		type(c, R.id.et_title, "商演");
		// Sets only the end, to 8:30 today, which is before the default start of 9:00. Saving must
		// then be refused with the time error.
		pick(c, R.id.tv_end_time, null, 8, 30);
		assertEquals(day(Calendar.getInstance(), "8:30"), text(c, R.id.tv_end_time));
		click(c, R.id.tv_header_right);
		assertEquals("时间设置错误，请检查", dialog(c));
		assertFalse(c.isFinishing());
	}
}
