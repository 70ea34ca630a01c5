package com.cyvevo.udangqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevo.udangqi.sortlistview.SortModel;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.DialogActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.LoginSuccess;
import com.cyvevo.udangqi.youdangqi.fragment.CalendarFragment;
import com.cyvevo.udangqi.youdangqi.service.LoginOrRegService;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import stubserver.AppServer;

/** Base of the app's tests: the server replacement runs in-process and the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final AppServer server = AppServer.start(0);
	static {
		System.setProperty("udangqi.server", "http://127.0.0.1:" + server.port());
	}
	private static int users;
	private static boolean images;

	/** Picasso fetches the app's images from the same server, as NetUtils does the rest. */
	@Before
	public void imagesFromServer() {
		if (images) return;
		images = true;
		Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
				.downloader(new UrlConnectionDownloader(RuntimeEnvironment.getApplication()) {
					@Override
					protected HttpURLConnection openConnection(Uri uri) throws IOException {
						return super.openConnection(Uri.parse(System.getProperty("udangqi.server") + uri.getEncodedPath()));
					}
				}).build());
	}

	/**
	 * Runs the main looper, its clock going on 50 ms a turn, until the condition holds; the app's
	 * requests run on their own threads.
	 */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity the given one started, once it has started one. */
	protected static Intent next(Activity a) {
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		return Robolectric.buildActivity((Class<T>) shadowOf(intent).getIntentClass(), intent).setup().get();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	/** A new mobile number for each user a test makes. */
	protected static String newMobile() {
		return String.format("139%08d", ++users + (int) (System.nanoTime() % 1000) * 10000);
	}

	/** Registers a user through the app's own service and logs it in as MyApplication.userInfo. */
	protected static LoginSuccess.Data signUp(String mobile, String name, String pwd) {
		LoginOrRegService s = LoginOrRegService.getInstance();
		s.check_mobile(mobile);
		s.getCode(mobile);
		s.checkCode(mobile, server.smsCode(mobile));
		s.register(mobile, name, pwd);
		LoginSuccess.Data d = GsonUtils.getInstance().fromJson(s.login(mobile, pwd), LoginSuccess.class).data;
		MyApplication.userInfo.setInfo(d.username, d.sex, d.rname, d.qr_code, d.email, d.mobile, d.createtime,
				d.updatetime, d.status, d.avatar, d.user_group_id, d.city, d.about, d.is_login, d.registration_id,
				d.platform, d.push_number, d.user_token, d.system_version, d.domain_admin_id, d.user_id, pwd);
		return d;
	}

	/** Creates a team of the user's through the app's own service; returns its id. */
	protected static String newTeam(LoginSuccess.Data u, String name) {
		return ServiceInter.getInstance().addEntertainers(u.user_id, name, u.user_token)
				.replaceAll(".*\"entertainers_id\":\"(\\d+)\".*", "$1");
	}

	/** The team's invitation code, as the server gives it to its admin. */
	protected static String code(LoginSuccess.Data u, String team) {
		return ServiceInter.getInstance().getInvitationCode(team, u.user_id, u.user_token).replaceAll(".*邀请码(\\d+).*", "$1");
	}

	/** Saves an hour-long trip of the user's in 上海, reminded half an hour before; returns its id. */
	protected static String trip(LoginSuccess.Data u, String team, String title, String type, long start) {
		return ServiceInter.getInstance().saveAuctionCalendar(team, u.user_id, title, "3", "" + start, "" + (start + 3600),
				type, u.user_id, "3", "", "0", "0", u.user_token).replaceAll(".*\"auction_calendar_id\":\"(\\d+)\".*", "$1");
	}

	/** A time of the day, in Unix seconds. */
	protected static long at(Calendar day, int h, int m) {
		Calendar c = (Calendar) day.clone();
		c.set(Calendar.HOUR_OF_DAY, h);
		c.set(Calendar.MINUTE, m);
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** The server's view of the user, through the app's own login. */
	protected static LoginSuccess.Data onServer(String mobile, String pwd) {
		return GsonUtils.getInstance().fromJson(LoginOrRegService.getInstance().login(mobile, pwd), LoginSuccess.class).data;
	}

	/** Stores 北京 (2) and 上海 (3) in the cities table, as the start stores the server's list. */
	protected static void cities() {
		List<SortModel> l = new ArrayList<>();
		for (String c : new String[] { "2B北京", "3S上海" }) {
			SortModel m = new SortModel();
			m.setCity(c.substring(0, 1));
			m.setSortLetters(c.substring(1, 2));
			m.setName(c.substring(2));
			l.add(m);
		}
		DbUtil.getInstance().writeCityToDb(RuntimeEnvironment.getApplication(), l);
	}

	/** Sends the app's requests, until the next test, to a port where nothing answers. */
	protected static void serverDown() {
		System.setProperty("udangqi.server", "http://127.0.0.1:1");
	}

	/**
	 * Runs with the server out of reach, until the app's request threads have ended and what they
	 * posted has run; fails if one of them crashed, as that would end the app.
	 */
	protected static <T> T offline(Supplier<T> r) {
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		serverDown();
		try {
			T v = r.get();
			ShadowLooper.idleMainLooper();
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getClass().getName().startsWith("com.cyvevo.udangqi.")) t.join();
			ShadowLooper.idleMainLooper();
			assertNull(crash[0]);
			return v;
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} finally {
			System.setProperty("udangqi.server", "http://127.0.0.1:" + server.port());
			Thread.setDefaultUncaughtExceptionHandler(h);
		}
	}

	@Before
	public void serverUp() {
		System.setProperty("udangqi.server", "http://127.0.0.1:" + server.port());
	}

	/** Clears what the home screen keeps in statics between tests: this month's page, today, no current team. */
	@Before
	public void resetHome() {
		RunMainActivity.mPagerPosition = 500;
		RunMainActivity.click = true;
		RunMainActivity.currentDate = new Date();
		RunMainActivity.setCurrent_Dangqi_id(null);
		RunMainActivity.isForeground = false;
		MyApplication.hasDangqi = false;
	}

	/** The home screen of the user logged in last, once it has loaded the user's first team. */
	protected static RunMainActivity home() {
		RunMainActivity.setCurrent_Dangqi_id(null);
		RunMainActivity a = Robolectric.buildActivity(RunMainActivity.class).setup().get();
		waitFor(() -> RunMainActivity.getCurrent_Dangqi_id() != null);
		return a;
	}

	/** The month page the home screen opens on. */
	protected static GridView month(RunMainActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof CalendarFragment && ((CalendarFragment) f).mPageNumber == 500 && f.getView() != null)
				return f.getView().findViewById(R.id.calendarView);
		return null;
	}

	/** The position of a day in a month page. */
	protected static int cell(GridView g, Calendar d) {
		int p = 0;
		while (((Date) g.getItemAtPosition(p)).getMonth() != d.get(Calendar.MONTH)
				|| ((Date) g.getItemAtPosition(p)).getDate() != d.get(Calendar.DATE)) p++;
		return p;
	}

	/** The list of trips under the home screen's calendar. */
	protected static ListView dayList(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_main_xingcheng)).getRefreshableView();
	}

	/** The texts a view shows, each followed by "|". */
	protected static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	protected static void tap(AbsListView l, int i) {
		l.performItemClick(l.getChildAt(i), i, i);
	}

	/** The content of the popup window shown last. */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Gives a screen's result, once it finishes, back to the screen that started it, as the system would. */
	protected static void back(Activity caller, Intent started, Activity done) {
		waitFor(done::isFinishing);
		shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	protected static void assertOpens(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
	}

	/** The message of the next DialogActivity the activity opens. */
	protected static String dialog(Activity a) {
		Intent i = next(a);
		assertOpens(DialogActivity.class, i);
		return i.getStringExtra("intent");
	}
}
