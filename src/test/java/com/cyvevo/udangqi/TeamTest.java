/*
 * Drives the team screens under Robolectric: creating and joining a team, the members grid and its
 * admin actions, cover photos, invitations, the new-trip push and the log it opens, and monthly
 * statistics. Tests give teams names from uniq(), because a name already in use is refused, as
 * takenTeamName shows. Screens are reached through the home menu with menu(), built straight from
 * the static current-team id with manage(), or opened from recorded Intents with next() and
 * open(). Server failures are driven with offline(...), and results are read back through
 * ServiceInter as raw JSON or through GsonUtils.
 */
package com.cyvevo.udangqi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.CreateteamActivity;
import com.cyvevo.udangqi.youdangqi.activity.DangQiActivity;
import com.cyvevo.udangqi.youdangqi.activity.InvitationActivity;
import com.cyvevo.udangqi.youdangqi.activity.TeamManagementActivity;
import com.cyvevo.udangqi.youdangqi.activity.TeamRecordActivity;
import com.cyvevo.udangqi.youdangqi.entity.DangQi;
import com.cyvevo.udangqi.youdangqi.entity.LoginSuccess;
import com.cyvevo.udangqi.youdangqi.entity.Record;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import cn.jpush.android.api.JPushInterface;

/** Team: create, join, manage, invite, the new-trip notice and the log it opens, statistics. */
public class TeamTest extends AppTest {
	/**
	 * A static counter shared by every test in the JVM, so each uniq() call in a run gets a
	 * different number.
	 */
	private static int teams;

	private static String uniq(String s) {
		// The counter is incremented before concatenation, and the parts join left to right: the
		// first call with nanoTime ending in 123 gives "甲" + 1 + 123 = "甲1123".
		return s + ++teams + System.nanoTime() % 1000;
	}

	private static String teamsOf(LoginSuccess.Data u) {
		// Returns the user's teams as a raw JSON string; tests search it with contains or parse it
		// into DangQi.
		return ServiceInter.getInstance().getEntertainersList(u.user_id, u.user_token);
	}

	/** Opens an entry of the team menu on the home screen. */
	private static <T extends Activity> T menu(int position) {
		// The row is clicked with a null view; tests use position 0 for team management and 2 for
		// statistics.
		RunMainActivity m = home();
		((ListView) m.findViewById(R.id.lv_main_team)).performItemClick(null, position, position);
		return open(next(m));
	}

	/** The team management screen of a team, as the team menu opens it for the current team. */
	private static TeamManagementActivity manage(String team) {
		// The activity is built with no intent, so the static current-team id must be set before
		// setup(); it stays set after the test as well.
		RunMainActivity.setCurrent_Dangqi_id(team);
		return Robolectric.buildActivity(TeamManagementActivity.class).setup().get();
	}

	/** The members grid as shown: names, "*" after the admin. */
	private static String grid(TeamManagementActivity a) {
		GridView gv = a.findViewById(R.id.gv_team);
		waitFor(() -> gv.getAdapter() != null);
		StringBuilder s = new StringBuilder();
		// Each cell is rendered fresh; the last cell has an empty name, which gives the ",,"
		// ending of every expected string, such as "王五*,赵六,,".
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			View v = gv.getAdapter().getView(i, null, gv);
			s.append(((TextView) v.findViewById(R.id.tv_manager)).getText())
					.append(v.findViewById(R.id.iv_team_remind).getVisibility() == View.VISIBLE ? "*" : "").append(',');
		}
		return s.toString();
	}

	/** Taps a cell of the members grid, an entry of the popup it opens, then the dialog's confirm. */
	private static void memberAction(TeamManagementActivity a, int cell, int entry) {
		GridView gv = a.findViewById(R.id.gv_team);
		gv.performItemClick(null, cell, cell);
		// The entry is a view id in the popup: tv_remove, tv_zygl or tv_remove_tuandui in these
		// tests.
		popup().findViewById(entry).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
	}

	private static void toast(String text) {
		// Action results arrive after an asynchronous server call, so this polls the latest toast
		// instead of reading it once.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Names a new team in DangQiActivity and confirms it in the dialog that opens. */
	private static void nameAndConfirm(DangQiActivity d, String name) {
		type(d, R.id.et, name);
		click(d, R.id.bt);
		Intent confirm = next(d);
		// The confirm screen is started with flag value 2, and this checks that it is.
		assertEquals(2, confirm.getFlags());
		Activity dialog = open(confirm);
		click(dialog, R.id.bt_create_team);
		// back() returns the confirm result to DangQiActivity, which then goes on with creating
		// the team.
		back(d, confirm, dialog);
	}

	@Test
	public void createTeamFromHomeAndSeeItThere() {
		LoginSuccess.Data u = signUp(newMobile(), "张三", "123456");
		newTeam(u, uniq("甲"));
		RunMainActivity m = home();
		click(m, R.id.tv_dangji);
		// tv_dangji opens a dialog; its bt_create_team button starts DangQiActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_create_team).performClick();
		Intent create = next(m);
		DangQiActivity d = open(create);
		String name = uniq("乙");
		nameAndConfirm(d, name);
		back(m, create, d);
		// Home shows the team name followed by "的档期表" once the new team has become current.
		waitFor(() -> text(m, R.id.tv_day).equals(name + "的档期表"));
		// Index 1 is the second team, since 甲 was created first; the new one must be the current
		// team.
		DangQi.Entertainers_id t = GsonUtils.getInstance().fromJson(teamsOf(u), DangQi.class).data.get(1);
		assertEquals(name, t.rname);
		assertEquals(t.entertainers_id, RunMainActivity.getCurrent_Dangqi_id());
	}

	@Test
	public void takenTeamNameIsRefused() {
		LoginSuccess.Data u = signUp(newMobile(), "李四", "123456");
		String name = uniq("丙");
		newTeam(u, name);
		DangQiActivity d = Robolectric.buildActivity(DangQiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DangQiActivity.class).addFlags(2)).setup().get();
		nameAndConfirm(d, name);
		assertEquals("您所创建的团队已经存在，如果有人非法使用，请联系客服", dialog(d));
		assertFalse(d.isFinishing());
		// Counts occurrences of the key: one team splits the JSON into 2 pieces, giving 1, so the
		// refused name adds no team.
		assertEquals(1, teamsOf(u).split("entertainers_id").length - 1);
	}

	@Test
	public void joinByInvitationCodeAndAppearInMembersGrid() {
		LoginSuccess.Data a = signUp(newMobile(), "王五", "123456");
		String name = uniq("丁");
		String team = newTeam(a, name), code = code(a, team);
		signUp(newMobile(), "赵六", "123456");
		CreateteamActivity c = Robolectric.buildActivity(CreateteamActivity.class).setup().get();
		click(c, R.id.bt_add_team);
		DangQiActivity d = open(next(c));
		// A wrong code must raise the failure dialog; the real code then finishes the screen and
		// returns the team name in the "position" extra.
		type(d, R.id.et, "12345");
		click(d, R.id.bt);
		assertEquals("加入失败，请核对邀请码后，重新输入。", dialog(d));
		type(d, R.id.et, code);
		click(d, R.id.bt);
		waitFor(d::isFinishing);
		assertEquals(name, shadowOf(d).getResultIntent().getStringExtra("position"));
		TeamManagementActivity t = manage(team);
		// The admin is marked with "*" and listed first, and the new member follows.
		assertEquals("王五*,赵六,,", grid(t));
	}

	@Test
	public void renameTeamAndEditDescription() {
		LoginSuccess.Data u = signUp(newMobile(), "孙七", "123456");
		String name = uniq("戊"), renamed = uniq("己");
		newTeam(u, name);
		TeamManagementActivity t = menu(0);
		assertEquals(name + "的档期表", text(t, R.id.tv_name));
		// tv_title_up edits the team name in et_team_des, the same field that tv_team_des later
		// uses for the description.
		click(t, R.id.tv_title_up);
		type(t, R.id.et_team_des, renamed);
		click(t, R.id.tv_header_right);
		assertEquals(renamed, text(t, R.id.tv_name));
		click(t, R.id.tv_team_des);
		type(t, R.id.et_team_des, "一支乐队");
		click(t, R.id.tv_header_right);
		// Both edits are saved asynchronously, so this polls the server list until it has the new
		// name and the description.
		waitFor(() -> teamsOf(u).contains("\"rname\":\"" + renamed + "\"") && teamsOf(u).contains("一支乐队"));
		// The screen is opened again so the shown name and description come from a fresh load.
		TeamManagementActivity again = menu(0);
		waitFor(() -> text(again, R.id.tv_tuandui).equals("一支乐队"));
		assertEquals(renamed + "的档期表", text(again, R.id.tv_name));
	}

	@Test
	public void removeAndTransferAdminThenNonAdminRefused() {
		// a signs up last, and the screen's actions act as a: they succeed while a is admin and
		// are refused after the transfer.
		LoginSuccess.Data b = signUp(newMobile(), "周八", "123456"), c = signUp(newMobile(), "吴九", "123456");
		LoginSuccess.Data a = signUp(newMobile(), "郑十", "123456");
		String team = newTeam(a, uniq("庚")), code = code(a, team);
		// b and c join through the service, not the UI, to set up a three-member grid.
		ServiceInter.getInstance().addEntertainersByCode(b.user_id, code, b.user_token);
		ServiceInter.getInstance().addEntertainersByCode(c.user_id, code, c.user_token);
		TeamManagementActivity t = manage(team);
		assertEquals("郑十*,周八,吴九,,", grid(t));
		// Cell 2 is 吴九, who is removed after the confirm.
		memberAction(t, 2, R.id.tv_remove);
		toast("移除团队成功");
		assertEquals("郑十*,周八,,", grid(t));
		// Cell 1 is 周八, who becomes admin, so the "*" moves to him.
		memberAction(t, 1, R.id.tv_zygl);
		toast("转移管理成功");
		assertEquals("郑十,周八*,,", grid(t));
		Team members = GsonUtils.getInstance().fromJson(
				ServiceInter.getInstance().getentertainers_user(team, a.user_id, a.user_token), Team.class);
		// The server's member list agrees with the grid: the same order, with the level values
		// asserted here.
		assertEquals("郑十1,周八2", members.data.stream().map(m -> m.rname + m.level).collect(Collectors.joining(",")));
		// a is no longer admin: removing a member and dissolving the team give two different
		// refusals, and the team survives.
		memberAction(t, 0, R.id.tv_remove);
		toast("您不是管理员，无法进行操作");
		memberAction(t, 1, R.id.tv_remove_tuandui);
		toast("您没有该权限");
		assertFalse(t.isFinishing());
		assertTrue(teamsOf(a).contains(team));
	}

	@Test
	public void adminDissolvesTeam() {
		LoginSuccess.Data a = signUp(newMobile(), "钱一", "123456");
		String team = newTeam(a, uniq("辛"));
		TeamManagementActivity t = manage(team);
		assertEquals("钱一*,,", grid(t));
		memberAction(t, 0, R.id.tv_remove_tuandui);
		// Dissolving finishes the screen asynchronously with RESULT_OK, and the team leaves the
		// server list.
		waitFor(t::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
		assertFalse(teamsOf(a).contains(team));
	}

	@Test
	public void aTeamMadeAfterTheOnlyOneIsDissolvedBecomesCurrentOnHome() {
		LoginSuccess.Data a = signUp(newMobile(), "韩七", "123456");
		newTeam(a, uniq("寅"));
		ActivityController<RunMainActivity> home = Robolectric.buildActivity(RunMainActivity.class).setup();
		RunMainActivity m = home.get();
		// Home loads its teams asynchronously; the menu can only be used once a current team id is
		// set.
		waitFor(() -> RunMainActivity.getCurrent_Dangqi_id() != null);
		((ListView) m.findViewById(R.id.lv_main_team)).performItemClick(null, 0, 0);
		Intent manage = next(m);
		TeamManagementActivity t = open(manage);
		grid(t);
		memberAction(t, 0, R.id.tv_remove_tuandui);
		back(m, manage, t);
		// With no team left, both the header and the name show the user's name.
		assertEquals("韩七|韩七", text(m, R.id.tv_header_left) + "|" + text(m, R.id.tv_name));
		CreateteamActivity c = open(next(m));
		// Home is paused and stopped while the create screens are in front, so the restart below
		// goes through its return path.
		home.pause().stop();
		click(c, R.id.bt_create_team);
		DangQiActivity d = open(next(c));
		String name = uniq("卯");
		nameAndConfirm(d, name);
		waitFor(d::isFinishing);
		// On return, home must reload the teams and make the new one current, as the last
		// assertion checks against the server.
		home.restart().start().resume();
		waitFor(() -> text(m, R.id.tv_day).equals(name + "的档期表"));
		assertEquals(GsonUtils.getInstance().fromJson(teamsOf(a), DangQi.class).data.get(0).entertainers_id,
				RunMainActivity.getCurrent_Dangqi_id());
	}

	@Test
	public void coverPhotoFromCameraOrGalleryIsCroppedAndUploaded() {
		LoginSuccess.Data a = signUp(newMobile(), "蒋六", "123456");
		String team = newTeam(a, uniq("丑"));
		TeamManagementActivity t = manage(team);
		click(t, R.id.iv_team_photo);
		popup().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = next(t);
		// The camera result has no data, so the screen must crop the EXTRA_OUTPUT Uri it put in
		// its own camera intent.
		shadowOf(t).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), next(t).getData());
		click(t, R.id.iv_team_photo);
		popup().findViewById(R.id.btn_pick_photo).performClick();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(t).receiveResult(next(t), Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = next(t);
		assertEquals(picked, crop.getData());
		// The crop returns a 250×250 bitmap, and the later width check proves it was uploaded at
		// that size.
		shadowOf(t).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		String[] avatar = new String[1];
		// A one-element array holds the extracted avatar path, because the lambda cannot assign a
		// local; the regex keeps the "avatar" value, and polling stops once it is non-empty.
		waitFor(() -> !(avatar[0] = ServiceInter.getInstance().getEntertainers_img(a.user_id, team, a.user_token)
				.replaceAll(".*\"avatar\":\"([^\"]*)\".*", "$1")).isEmpty());
		assertEquals(250, ServiceInter.getInstance().downLoad("https://assets.example" + avatar[0]).getWidth());
	}

	@Test
	public void inviteBySmsAndWeChat() {
		LoginSuccess.Data b = signUp(newMobile(), "冯二", "123456");
		LoginSuccess.Data a = signUp(newMobile(), "陈三", "123456");
		String name = uniq("壬");
		TeamManagementActivity t = manage(newTeam(a, name));
		grid(t);
		// When opened offline, the invitation screen has no message, so tapping SMS must show
		// nothing and start nothing.
		Activity failed = offline(() -> open(new Intent(t, InvitationActivity.class)));
		click(failed, R.id.btn_invitation_SMS);
		assertEquals("", text(failed, R.id.tv_invitation_content));
		assertNull(shadowOf(failed).getNextStartedActivity());
		((GridView) t.findViewById(R.id.gv_team)).performItemClick(null, 1, 1);
		Activity i;
		synchronized (server) {// no answer until SMS is tapped
			// Both steps run while the lock is held, so the first SMS tap lands while the message
			// is still empty; the later tap sends the loaded message.
			i = open(next(t));
			click(i, R.id.btn_invitation_SMS);
		}
		waitFor(() -> text(i, R.id.tv_invitation_content).contains(name));
		// The code is the run of digits after 邀请码 in the message, and it must let b join the named
		// team.
		String msg = text(i, R.id.tv_invitation_content), code = msg.replaceAll(".*邀请码(\\d+).*", "$1");
		assertTrue(ServiceInter.getInstance().addEntertainersByCode(b.user_id, code, b.user_token).contains(name));
		click(i, R.id.btn_invitation_SMS);
		Intent sms = next(i);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(msg, sms.getStringExtra("sms_body"));
		// The SMS tap also puts the same message on the clipboard.
		assertEquals(msg, ((ClipboardManager) i.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		click(i, R.id.btn_invitation_weixin);
		// WXAPIFactory.sent records each request in order, so the last entry is the one this tap
		// sent.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(msg, ((WXTextObject) req.message.mediaObject).text);
		assertTrue(i.isFinishing());
	}

	/** The log rows the team log screen shows. */
	private static String log(Activity r) {
		// The pull-to-refresh list has header rows, so only items that are Record.Detail count as
		// log rows.
		ListView lv = ((PullToRefreshListView) r.findViewById(R.id.lv_expand_list)).getRefreshableView();
		StringBuilder s = new StringBuilder();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof Record.Detail) {
				s.append(((TextView) ad.getView(i, null, lv).findViewById(R.id.tv_record)).getText()).append('\n');
			}
		}
		return s.toString();
	}

	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves go from y=40 to y=1000 in steps of 30, which is 33 moves, all with the same event
		// time, for a long downward drag.
		for (int y = 40; y <= 1000; y += 30) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	@Test
	public void newTripNoticeOpensTeamLogWhichReloadsOnPull() {
		LoginSuccess.Data a = signUp(newMobile(), "褚四", "123456");
		String team = newTeam(a, uniq("癸"));
		RunMainActivity m = home();
		// The trip is dated now, in seconds, so it is the newest entry in the log.
		trip(a, team, "录音", "501", System.currentTimeMillis() / 1000);
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(m.getPackageName())
				.addCategory(m.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, "");
		// A copy is sent, so the extra added to push afterwards does not reach this first
		// broadcast; the receiver must cope with it missing, and the dialog waited for comes from
		// the second one.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(push));// without extras
		RuntimeEnvironment.getApplication().sendBroadcast(push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":2}"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("新增了行程", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.type_name)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
		Activity r = open(next(m));
		waitFor(() -> log(r).startsWith("褚四 新增了行程：录音"));
		ListView lv = ((PullToRefreshListView) r.findViewById(R.id.lv_expand_list)).getRefreshableView();
		// The first data row is at getHeaderViewsCount(); it starts its day, so its date is shown.
		View first = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("the first row opens the day, bound again after the rest", View.VISIBLE, first.findViewById(R.id.tv_date).getVisibility());
		// The second row is rendered into the first row's view and must hide the date again, since
		// it falls on the same day.
		assertEquals(View.GONE, lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, first, lv).findViewById(R.id.tv_date).getVisibility());
		// The description is changed through the service, so only a reload can bring the new entry
		// to the top of the log.
		ServiceInter.getInstance().set_entertainers_about(a.user_id, team, "新介绍", a.user_token);
		pullDown(r.findViewById(R.id.lv_expand_list));
		waitFor(() -> log(r).startsWith("褚四 修改了团队介绍"));
	}

	/** Pulls the team log down and waits until the reload has ended. */
	private static Activity pull(Activity r) {
		PullToRefreshListView l = r.findViewById(R.id.lv_expand_list);
		pullDown(l);
		// Returns only once the reload has ended, so the rows read next are final.
		waitFor(() -> !l.isRefreshing());
		return r;
	}

	@Test
	public void teamLogThatFailedToLoadLoadsOnPullAndKeepsItsRowsWhenAPullFails() {
		LoginSuccess.Data a = signUp(newMobile(), "沈五", "123456");
		RunMainActivity.setCurrent_Dangqi_id(newTeam(a, uniq("午")));
		// Built offline, the log starts with no rows; an online pull loads them, and an offline
		// pull must leave them as they were.
		Activity r = offline(() -> Robolectric.buildActivity(TeamRecordActivity.class).setup().get());
		assertEquals("", log(r));
		String rows = log(pull(r));
		assertTrue(rows, rows.startsWith("沈五 创建了团队"));
		assertEquals(rows, log(offline(() -> pull(r))));
	}

	@Test
	public void joinCreateAndManageWithoutTheServerSayItFailed() {
		LoginSuccess.Data a = signUp(newMobile(), "杨六", "123456");
		String team = newTeam(a, uniq("未"));
		DangQiActivity j = Robolectric.buildActivity(DangQiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DangQiActivity.class).addFlags(1)).setup().get();
		type(j, R.id.et, code(a, team));
		// offline takes a block that returns a value, so the click is wrapped and returns the
		// activity.
		offline(() -> { click(j, R.id.bt); return j; });
		assertEquals("加入失败，请核对邀请码后，重新输入。", dialog(j));
		DangQiActivity d = Robolectric.buildActivity(DangQiActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DangQiActivity.class).addFlags(2)).setup().get();
		offline(() -> { nameAndConfirm(d, uniq("申")); return d; });
		assertEquals("操作失败。", dialog(d));
		// After the failure the progress bar must be hidden again.
		assertEquals(View.GONE, d.findViewById(R.id.progressBar1).getVisibility());
		TeamManagementActivity t = offline(() -> manage(team));
		// Offline, the members grid must get no adapter at all.
		assertNull(((GridView) t.findViewById(R.id.gv_team)).getAdapter());
	}

	@Test
	public void statisticsCountTripsOfEachTypeInTheMonth() {
		LoginSuccess.Data a = signUp(newMobile(), "卫五", "123456");
		String name = uniq("子"), team = newTeam(a, name);
		Calendar c = Calendar.getInstance();
		// Starts on the 1st of the month at 10:00, so the three trips fall on days 1 to 3 of this
		// month; the one moved a month ahead must not count, which gives a total of 3.
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 10, 0, 0);
		for (String type : new String[] {"502", "504", "502"}) {
			trip(a, team, "行程", type, c.getTimeInMillis() / 1000);
			c.add(Calendar.DATE, 1);
		}
		c.add(Calendar.MONTH, 1);
		trip(a, team, "下月", "502", c.getTimeInMillis() / 1000);
		Activity st = menu(2);
		assertEquals(name + "统计图", text(st, R.id.tv_header_center));
		waitFor(() -> text(st, R.id.tv_statistics_total).equals("行程总数：3"));
		// Counts by type: two trips of one type and one of another give 2 and 1, and types with no
		// trip show 0.
		assertTrue(text(st, R.id.tv_show_type), text(st, R.id.tv_show_type).startsWith("通告：0\n商业演出：2\n走秀站台：0\n饭局：1\n"));
		assertTrue(text(st, R.id.tv_show_shangyan), text(st, R.id.tv_show_shangyan).startsWith("商业演出（2）\n夜店：0\n"));
	}
}
