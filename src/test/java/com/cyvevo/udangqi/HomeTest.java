/*
 * Checks the logged-in home screen against the in-process server. Before each test, reset stores
 * two cities and signs up a fresh user. Each test then makes teams and trips through the app's
 * services, builds RunMainActivity, and waits on what its views show. The calendar pager opens on
 * page 500, the current month, so 501 is the next month. Tests rely on the base class clearing the
 * home screen's statics first.
 */
package com.cyvevo.udangqi;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.CreateteamActivity;
import com.cyvevo.udangqi.youdangqi.activity.ShowTripActivity;
import com.cyvevo.udangqi.youdangqi.activity.StatisticsActivity;
import com.cyvevo.udangqi.youdangqi.activity.TeamManagementActivity;
import com.cyvevo.udangqi.youdangqi.activity.TeamRecordActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.LoginSuccess;
import com.cyvevo.udangqi.youdangqi.fragment.CalendarFragment;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The logged-in home: month calendar, a day's trips, all trips by date, team switch and team menu. */
public class HomeTest extends AppTest {
	/**
	 * The user signed up before each test and logged in as MyApplication.userInfo; every team and
	 * trip here is made under it.
	 */
	private LoginSuccess.Data u;

	@Before
	public void reset() {
		cities();
		// A new mobile per test means each test starts with a user who has no team, which
		// aUserWithoutTeamGetsCreateTeamThenSeesTheTeamMadeThere relies on.
		u = signUp(newMobile(), "小明", "123456");
	}

	private String team(String name) {
		// The nanoTime suffix keeps team names distinct, so checks on team names use startsWith or
		// contains.
		return newTeam(u, name + System.nanoTime());
	}

	private static Calendar inDays(int n) {
		// Keeps the current time of day; callers pass the result through at, which sets the hour
		// and minute.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return c;
	}

	private static Calendar inMonths(int n) {
		Calendar c = Calendar.getInstance();
		// Day 1 exists in every month, so the month is always now plus n; callers set their own
		// day afterwards.
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, n);
		return c;
	}

	/** Saves a trip of the user's in 上海 from start to end, with the content given. */
	private void trip(String team, String title, String type, long start, long end, String content) {
		// Unlike AppTest.trip, end and content are chosen here; the other arguments match it.
		ServiceInter.getInstance().saveAuctionCalendar(team, u.user_id, title, "3", "" + start, "" + end, type,
				u.user_id, "3", content, "0", "0", u.user_token);
	}

	/** A finger moved on the view from one height to another. */
	private static void drag(View v, int from, int to) {
		// Two moves of 20 px in the drag's direction come before the jump to the target, so the
		// view sees movement before the finger lifts.
		int step = to > from ? 20 : -20;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, from + step, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 15, MotionEvent.ACTION_MOVE, 10, from + 2 * step, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void opensOnThisMonthWithTripDayMarkedAndTapListsIt() {
		Calendar day = Calendar.getInstance();
		// The 1st, or the 2nd when today is the 1st, keeps the trip in this month but off today,
		// so today's list stays empty while the day's cell is marked.
		day.set(Calendar.DATE, day.get(Calendar.DATE) == 1 ? 2 : 1);
		trip(u, team("甲"), "商演", "502", at(day, 10, 0));
		RunMainActivity a = home();
		// The header shows the four-digit year, a dash and the two-digit month.
		assertEquals(String.format("%tY-%<tm", day), text(a, R.id.tv_header_center));
		waitFor(() -> texts(dayList(a)).contains("您还没有行程"));
		GridView g = month(a);
		int p = cell(g, day);
		// Cells are drawn only after the month's trips load, so this waits for the cell and its
		// mark view.
		waitFor(() -> g.getChildAt(p) != null && g.getChildAt(p).findViewById(R.id.tv_perfor) != null);
		View cell = g.getChildAt(p);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_perfor).getVisibility());
		assertEquals(View.GONE, cell.findViewById(R.id.tv_food).getVisibility());
		// The cell's lower line shows the trip's city: 上海, stored as 3 by cities().
		assertEquals("上海", ((TextView) cell.findViewById(R.id.tv_title_down)).getText().toString());

		tap(g, p);
		waitFor(() -> texts(dayList(a)).contains("商演"));
		// The row reads 10:00 to 11:00 because AppTest.trip makes hour-long trips.
		assertTrue(texts(dayList(a)).contains("10:00|11:00|"));
		tap(dayList(a), 1);
		Intent i = next(a);
		assertOpens(ShowTripActivity.class, i);
		// Type 502 is shown to the user as 商业演出.
		assertEquals("商业演出", i.getStringExtra("type_name"));
	}

	@Test
	public void tripsFromOrIntoOtherMonthsAreMarkedOnTheirDaysHere() {
		String t = team("甲");
		// 巡演 runs from the 20th of last month to the 1st of next month, so it covers today and
		// every day here; 饭局 runs from this month's 20th to next month's 1st. Both cover the 25th.
		Calendar prev = inMonths(-1), here = inMonths(0), next = inMonths(1);
		prev.set(Calendar.DATE, 20);
		here.set(Calendar.DATE, 20);
		trip(t, "巡演", "502", at(prev, 10, 0), at(next, 10, 0), "");
		trip(t, "饭局", "504", at(here, 10, 0), at(next, 10, 0), "");
		RunMainActivity a = home();
		waitFor(() -> texts(dayList(a)).contains("巡演"));
		GridView g = month(a);
		here.set(Calendar.DATE, 25);
		int p = cell(g, here);
		waitFor(() -> g.getChildAt(p) != null && g.getChildAt(p).findViewById(R.id.tv_perfor) != null);
		assertEquals(View.VISIBLE, g.getChildAt(p).findViewById(R.id.tv_perfor).getVisibility());
		assertEquals(View.VISIBLE, g.getChildAt(p).findViewById(R.id.tv_food).getVisibility());
	}

	@Test
	public void aTripWithoutContentShowsNoneOfAnother() {
		String t = team("甲");
		Calendar today = Calendar.getInstance();
		// Three trips of today, one minute apart: the first two carry 带妆 and the third carries
		// only a blank.
		trip(t, "彩排", "502", at(today, 0, 0), at(today, 0, 0), "带妆");
		trip(t, "试装", "502", at(today, 0, 1), at(today, 0, 1), "带妆");
		trip(t, "走秀", "502", at(today, 0, 2), at(today, 0, 2), " ");
		RunMainActivity a = home();
		ListView l = dayList(a);
		waitFor(() -> texts(l).contains("带妆"));
		// Scrolling brings later rows into view, and a ListView may reuse earlier rows' views for
		// them; the 走秀 row must still not show 带妆.
		l.setSelection(2);
		waitFor(() -> texts(l).contains("试装"));
		l.setSelection(3);
		waitFor(() -> texts(l).contains("走秀"));
		for (int i = 0; i < l.getChildCount(); i++)
			if (texts(l.getChildAt(i)).contains("走秀")) assertFalse(texts(l.getChildAt(i)).contains("带妆"));
	}

	@Test
	public void failedRequestsHideTheirProgressBars() {
		team("甲");
		RunMainActivity a = home();
		waitFor(() -> texts(dayList(a)).contains("您还没有行程"));
		// The server stays out of reach until the next test's serverUp.
		serverDown();
		GridView g = month(a);
		// Tapping today requests that day's trips; the failed request must raise the toast and
		// hide the screen's progress bar.
		tap(g, cell(g, Calendar.getInstance()));
		waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.getProBar().getVisibility());
		((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(501);
		// Moving to page 501 makes the page two months on request its trips. Calendar months start
		// at 0, hence the +1: if now is November, inMonths(2) has MONTH 0 and the toast says 1月.
		String failed = "由于网络原因，" + (inMonths(2).get(Calendar.MONTH) + 1) + "月行程请求失败";
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof CalendarFragment && ((CalendarFragment) f).mPageNumber == 502)
				assertEquals(View.GONE, f.getView().findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void theFirstPageIsMadeAndPausedWithoutCrash() {
		team("甲");
		// Page 1 lies far from the opening page 500; pausing after switching there must not crash.
		ActivityController<RunMainActivity> c = Robolectric.buildActivity(RunMainActivity.class).setup();
		waitFor(() -> RunMainActivity.getCurrent_Dangqi_id() != null);
		((ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(1);
		c.pause();
	}

	@Test
	public void aHomeScreenMadeAgainListsTheDayTapped() {
		Calendar day = Calendar.getInstance();
		trip(u, team("甲"), "商演", "502", at(day, 10, 0));
		ActivityController<RunMainActivity> c = Robolectric.buildActivity(RunMainActivity.class).setup();
		waitFor(() -> RunMainActivity.getCurrent_Dangqi_id() != null);
		c.recreate();// as when the screen turns, its pages restored by the system
		RunMainActivity a = c.get();
		GridView g = month(a);
		// After recreation, month finds page 500 among the restored fragments, and the tap must
		// still list the day's trips.
		tap(g, cell(g, day));
		waitFor(() -> texts(dayList(a)).contains("商演"));
	}

	@Test
	public void swipingChangesTheMonthAndTodayComesBack() {
		team("甲");
		RunMainActivity a = home();
		ViewPager pager = a.findViewById(R.id.viewpager);
		pager.setCurrentItem(501);
		// Page 501 shows next month in the header; iv_today brings the pager back to 500.
		assertEquals(String.format("%tY-%<tm", inMonths(1)), text(a, R.id.tv_header_center));
		click(a, R.id.iv_today);
		assertEquals(500, pager.getCurrentItem());
		assertEquals(String.format("%tY-%<tm", inMonths(0)), text(a, R.id.tv_header_center));
	}

	@Test
	public void swipingTheListUpShowsAllTripsByDateAndPullingDownBringsTheCalendarBack() {
		String t = team("甲");
		// The later trip is saved first, so the date order in the list comes from the app, not
		// from the save order.
		Calendar d1 = inDays(1), d2 = inDays(3);
		trip(u, t, "婚礼", "502", at(d2, 10, 0));
		trip(u, t, "饭局", "502", at(d1, 10, 0));
		RunMainActivity a = home();
		waitFor(() -> texts(dayList(a)).contains("您还没有行程"));
		// A 100 px upward swipe hides the calendar (ly_re) and switches the list to all trips by
		// date.
		drag(dayList(a), 300, 200);
		assertEquals(View.GONE, a.findViewById(R.id.ly_re).getVisibility());
		waitFor(() -> texts(dayList(a)).contains("婚礼"));
		ListView l = dayList(a);
		// Under each date header, e.g. "…年…月…日|", comes that date's trips; the earlier date is
		// listed first.
		assertEquals(String.format("%tY年%<tm月%<td日|", d1), texts(l.getChildAt(1)));
		assertTrue(texts(l.getChildAt(2)).contains("饭局"));
		assertEquals(String.format("%tY年%<tm月%<td日|", d2), texts(l.getChildAt(3)));
		assertTrue(texts(l.getChildAt(4)).contains("婚礼"));

		PullToRefreshListView p = a.findViewById(R.id.lv_main_xingcheng);
		// The pull-down is accepted only once the list allows both directions; an 800 px downward
		// drag then restores the calendar and today's list.
		waitFor(() -> p.getMode() == Mode.BOTH);
		drag(p, 100, 900);
		waitFor(() -> a.findViewById(R.id.ly_re).getVisibility() == View.VISIBLE);
		waitFor(() -> texts(dayList(a)).contains("您还没有行程"));
	}

	@Test
	public void allTripsOfATeamDissolvedMeanwhileEndTheLoading() {
		String t = team("乙");
		RunMainActivity a = home();
		waitFor(() -> texts(dayList(a)).contains("您还没有行程"));
		// The team is removed on the server after the home screen loaded it, so the all-trips
		// request is made for a team that no longer exists.
		ServiceInter.getInstance().entertainers_removetu(t, u.user_id, u.user_token);
		drag(dayList(a), 300, 200);
		// the screen's own bar; each month page has one of the same id
		View bar = ((ViewGroup) a.findViewById(R.id.relativelayout_inclu)).getChildAt(1);
		// The loading bar must show while the all-trips request runs and hide once it ends.
		assertEquals(View.VISIBLE, bar.getVisibility());
		waitFor(() -> bar.getVisibility() == View.GONE);
	}

	@Test
	public void switchingTeamShowsTheOtherTeamsTrips() {
		team("甲");
		String t = team("乙");
		trip(u, t, "走秀", "502", at(Calendar.getInstance(), 10, 0));
		RunMainActivity a = home();
		waitFor(() -> texts(dayList(a)).contains("您还没有行程"));
		// Tapping the team name opens the team list; its row 1 is the second team made, 乙.
		click(a, R.id.tv_day);
		ListView teams = a.findViewById(R.id.lv_main_dangqi);
		waitFor(() -> teams.getChildAt(1) != null);
		assertTrue(texts(teams.getChildAt(1)).startsWith("乙"));
		tap(teams, 1);
		assertEquals(t, RunMainActivity.getCurrent_Dangqi_id());
		assertTrue(text(a, R.id.tv_day).startsWith("乙"));
		waitFor(() -> texts(dayList(a)).contains("走秀"));
	}

	@Test
	public void aUserWithoutTeamGetsCreateTeamThenSeesTheTeamMadeThere() {
		// A user with no team is sent to CreateteamActivity, and MyApplication.hasDangqi stays
		// false meanwhile.
		ActivityController<RunMainActivity> c = Robolectric.buildActivity(RunMainActivity.class).setup();
		assertOpens(CreateteamActivity.class, next(c.get()));
		assertFalse("Back there leaves the app", MyApplication.hasDangqi);
		c.pause().stop();
		String name = "新团队" + System.nanoTime();
		// The team is made while the screen is stopped; on restart the home screen must load it
		// and show it as name + "的档期表".
		newTeam(u, name);
		c.restart().start().resume();
		waitFor(() -> text(c.get(), R.id.tv_day).equals(name + "的档期表"));
		waitFor(() -> MyApplication.hasDangqi);
	}

	@Test
	public void eachTeamMenuRowOpensItsScreen() {
		team("甲");
		RunMainActivity a = home();
		// iv_header_right shows the team menu; next takes each started intent in turn, so every
		// tap is matched to its own screen.
		click(a, R.id.iv_header_right);
		ListView menu = a.findViewById(R.id.lv_main_team);
		assertEquals(View.VISIBLE, menu.getVisibility());
		waitFor(() -> menu.getChildCount() == 3);
		assertEquals("团队管理|团队日志|统计|", texts(menu));
		Class<?>[] screens = { TeamManagementActivity.class, TeamRecordActivity.class, StatisticsActivity.class };
		for (int i = 0; i < 3; i++) {
			tap(menu, i);
			assertOpens(screens[i], next(a));
		}
	}
}
