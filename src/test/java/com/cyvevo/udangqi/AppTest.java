package com.cyvevo.udangqi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.LoginSuccess;
import com.cyvevo.udangqi.youdangqi.service.LoginOrRegService;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;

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

	/** Creates a team of the user's through the app's own service; returns the server's answer. */
	protected static String newTeam(LoginSuccess.Data u, String name) {
		return ServiceInter.getInstance().addEntertainers(u.user_id, name, u.user_token);
	}
}
