/*
 * Drives the account screens end to end under Robolectric against a local test server. Each test
 * types into views, clicks, and follows the intent an activity started with open(next(...)). It
 * then checks dialog texts, started activities, local database rows, preferences and the account
 * as the server stores it. Fresh numbers from newMobile keep the accounts of different tests
 * apart.
 */
package com.cyvevo.udangqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.cyvevo.udangqi.sortlistview.SortModel;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.AgreeActivity;
import com.cyvevo.udangqi.youdangqi.activity.FastRegistActivity;
import com.cyvevo.udangqi.youdangqi.activity.ForgetPWDActivity;
import com.cyvevo.udangqi.youdangqi.activity.LoginActivity;
import com.cyvevo.udangqi.youdangqi.activity.MainActivity;
import com.cyvevo.udangqi.youdangqi.activity.ReSetPWDActivity;
import com.cyvevo.udangqi.youdangqi.activity.RegistActivity;
import com.cyvevo.udangqi.youdangqi.activity.SettingFaceActivity;
import com.cyvevo.udangqi.youdangqi.activity.WaitingActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.CityEntity;
import com.cyvevo.udangqi.youdangqi.entity.LoginSuccess;
import com.cyvevo.udangqi.youdangqi.entity.PersonalInformation;
import com.cyvevo.udangqi.youdangqi.manager.DataBaseManager;
import com.cyvevo.udangqi.youdangqi.manager.PreferManager;
import com.cyvevo.udangqi.youdangqi.service.LoginOrRegService;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.Config;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;

/** The start from the launcher, log in, register, the next start and the forgotten password. */
public class AccountTest extends AppTest {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity the manifest declares; returns it once it has sent the user on. */
	private static Activity launch() {
		// Uses the manifest's launcher intent rather than naming an activity, so the tests also
		// check which activity the manifest marks as the launcher.
		return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	private static boolean shakes(Activity a, int id) {
		// Any animation set on the field counts as the shake the screens give a refused input.
		return a.findViewById(id).getAnimation() != null;
	}

	private static int count(String sql, String... args) {
		// try-with-resources closes the cursor; args bind to the ? placeholders in order.
		try (Cursor c = DataBaseManager.getInstance(app()).queryData2Cursor(sql, args)) {
			return c.getCount();
		}
	}

	private static Activity logIn(Activity l, String mobile, String pwd) {
		// On the login layout, the field with id et_cpwd_fpassword takes the phone number.
		type(l, R.id.et_cpwd_fpassword, mobile);
		type(l, R.id.et_cpwd_password, pwd);
		click(l, R.id.btn_cpwd_enter);
		return l;
	}

	@Test
	public void launcherChecksVersionLoadsAdCitiesAndLogThenLandsOnMain() {
		// Mounted external storage lets the launcher write the log file under Config.storagePath
		// that is checked at the end.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File log = new File(Config.filePath, "log.txt"), sdLog = new File(Config.storagePath, "log.txt");
		// Records the app log's length before launch, so any growth proves this start appended to
		// it. The storage log is deleted so that finding it afterwards proves this start wrote it.
		long logged = log.length();
		sdLog.delete();
		Activity w = launch();
		assertTrue(w instanceof WaitingActivity);
		Activity main = open(next(w));
		assertTrue(main instanceof MainActivity);
		assertTrue(w.isFinishing());
		ImageView ad = w.findViewById(R.id.img_welcome_background);
		// The ad loads after the launcher moves on, so the test waits until the welcome image
		// holds a bitmap of the expected height.
		waitFor(() -> ad.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ad.getDrawable()).getBitmap().getHeight() == 640);
		// The expected count comes from the server's own city list rather than from a fixed
		// number.
		int cities = GsonUtils.getInstance().fromJson(ServiceInter.getInstance().getCityList(), CityEntity.class).data.size();
		waitFor(() -> count("select * from cities") == cities);
		assertEquals(1, count("select * from cities where city=? and name=? and aleph=?", "2", "北京", "B"));
		SortModel again = new SortModel();// every start stores the list again
		again.setCity("2");
		again.setName("北京");
		// Writing a city that is already stored leaves the count unchanged, because the cities
		// table ignores a second row with the same city value.
		DbUtil.getInstance().writeCityToDb(app(), List.of(again));
		assertEquals(cities, count("select * from cities"));
		assertTrue(log.length() > logged);
		assertTrue(sdLog.exists());
		click(main, R.id.btn_main_login);
		assertOpens(LoginActivity.class, next(main));
		click(main, R.id.btn_main_regist);
		assertOpens(FastRegistActivity.class, next(main));
	}

	@Test
	public void launcherWithTheServerDownSaysSoAndStays() {
		// offline runs the block with the server unreachable; the launcher must show its network
		// error dialog and must not finish.
		Activity w = offline(() -> {// the ad and the city list fail too
			Activity l = launch();
			assertEquals("网络连接失败，请检查网络！\n然后重新进入，谢谢。~~~~~", dialog(l));
			return l;
		});
		assertFalse(w.isFinishing());
	}

	@Test
	public void nextStartLogsTheStoredUserInUntilItsPasswordChanges() {
		String m = newMobile();
		LoginSuccess.Data d = signUp(m, "老周", "secret1");
		// Writes the user to the local database, which is what the next start logs in with.
		DbUtil.getInstance().writeDataToDataBases(app());
		// Sets a blank user object, so the token and name checked below can only come from the
		// automatic log in.
		MyApplication.userInfo = new PersonalInformation();
		Activity w = launch();
		assertOpens(RunMainActivity.class, next(w));
		assertEquals(d.user_token, MyApplication.userInfo.getUser_token());
		assertEquals(m, MyApplication.userInfo.getUsername());
		// Once the password changes on the server, the stored password no longer works, and the
		// launcher sends the user to MainActivity instead.
		LoginOrRegService.getInstance().pwd_edit(m, "secret2");
		assertOpens(MainActivity.class, next(launch()));
	}

	@Test
	public void logInStoresTheUserAndOpensHome() {
		String m = newMobile();
		LoginSuccess.Data d = signUp(m, "小李", "secret1");
		MyApplication.userInfo = new PersonalInformation();
		Activity main = open(next(launch()));
		click(main, R.id.btn_main_login);
		Activity l = logIn(open(next(main)), m, "secret1");
		assertOpens(RunMainActivity.class, next(l));
		assertTrue(l.isFinishing());
		assertEquals(d.user_id, MyApplication.userInfo.getUser_id());
		assertEquals(m, PreferManager.getUserName());
		PersonalInformation stored = DbUtil.getInstance().readDataBases(app());
		assertEquals(m, stored.getUsername());
		assertEquals("secret1", stored.getPassword());
		assertEquals(d.user_token, stored.getUser_token());
		// A new login screen is prefilled with the last phone number.
		assertEquals(m, text(open(new Intent(app(), LoginActivity.class)), R.id.et_cpwd_fpassword));
	}

	@Test
	public void logInRefusesEmptyOrMalformedPhoneUnknownUserAndWrongPassword() {
		String m = newMobile();
		signUp(m, "小赵", "secret1");
		// An empty phone number is refused by a shake rather than a dialog.
		Activity l = logIn(open(new Intent(app(), LoginActivity.class)), "", "secret1");
		assertTrue(shakes(l, R.id.et_cpwd_fpassword));
		type(l, R.id.et_cpwd_fpassword, m);
		// A five-character password is refused by a shake on the password field.
		type(l, R.id.et_cpwd_password, "12345");
		click(l, R.id.btn_cpwd_enter);
		assertTrue(shakes(l, R.id.et_cpwd_password));
		// Changing the leading digit to 2 gives a number that the phone check rejects.
		type(l, R.id.et_cpwd_fpassword, "2" + m.substring(1));
		type(l, R.id.et_cpwd_password, "secret1");
		click(l, R.id.btn_cpwd_enter);
		assertEquals("手机号码错误，请查证", dialog(l));
		type(l, R.id.et_cpwd_fpassword, m);
		type(l, R.id.et_cpwd_password, "secret9");
		click(l, R.id.btn_cpwd_enter);
		assertEquals("密码错误", dialog(l));
		// A fresh number has no account; the password field still holds secret1.
		type(l, R.id.et_cpwd_fpassword, newMobile());
		click(l, R.id.btn_cpwd_enter);
		assertEquals("用户名不存在", dialog(l));
		// None of the refused attempts started an activity or closed the screen.
		assertNull(shadowOf(l).getNextStartedActivity());
		assertFalse(l.isFinishing());
	}

	/** Asks FastRegistActivity (or ForgetPWDActivity, which shares its layout) for a code for the mobile. */
	private static String askCode(Activity a, String mobile) {
		// Keeps the code held before asking, so waiting for a different one proves a new code was
		// sent and an old one was not reused.
		String old = server.smsCode(mobile);
		type(a, R.id.et_regist_name, mobile);
		click(a, R.id.tv_fast_code);
		// The button shows a countdown and stays disabled while the countdown runs.
		waitFor(() -> text(a, R.id.tv_fast_code).startsWith("获取验证码（"));
		assertFalse(a.findViewById(R.id.tv_fast_code).isClickable());
		waitFor(() -> server.smsCode(mobile) != null && !server.smsCode(mobile).equals(old));
		return server.smsCode(mobile);
	}

	@Test
	public void registerWithSmsCodeThenPickAvatarFromGallery() throws Exception {
		String m = newMobile();
		Activity main = open(next(launch()));
		click(main, R.id.btn_main_regist);
		Activity f = open(next(main));
		String code = askCode(f, m);
		// The terms link opens AgreeActivity without leaving the form.
		click(f, R.id.tv_regist_agree);
		assertOpens(AgreeActivity.class, next(f));
		type(f, R.id.et_regist_code, code);
		click(f, R.id.btn_fastRegist_next);
		Activity r = open(next(f));
		assertTrue(r instanceof RegistActivity);
		type(r, R.id.et_regist_name, "新人");
		type(r, R.id.et_regist_pd1, "secret1");
		type(r, R.id.et_regist_pd2, "secret1");
		click(r, R.id.btn_regist_next);
		Activity s = open(next(r));
		assertTrue(s instanceof SettingFaceActivity);
		// The name is on the server as soon as RegistActivity moves on, before any avatar is set.
		assertEquals("新人", onServer(m, "secret1").rname);

		click(s, R.id.iv_upload_photo);
		// The third item of the avatar dialog opens the content picker checked next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent pick = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		// The picked image comes back as a bitmap in the data extra.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) ((ImageView) s.findViewById(R.id.iv_upload_photo)).getDrawable()).getBitmap());
		// The upload finishes later, so the test waits until the server lists an avatar path.
		waitFor(() -> !onServer(m, "secret1").avatar.isEmpty());
		String avatar = onServer(m, "secret1").avatar;
		// substring(1) drops the first character of the stored path before the path is appended to
		// the test server's address; the bytes served must equal the file the app saved.
		byte[] stored = new URL("http://127.0.0.1:" + server.port() + avatar.substring(1)).openStream().readAllBytes();
		assertArrayEquals(Files.readAllBytes(Config.mCurrentPhotoFile.toPath()), stored);
		assertTrue(stored.length > 0);
		click(s, R.id.tv_jumpout);
		assertTrue(s.isFinishing());
	}

	/** With the server down, asking for a code and checking one are refused as failures. */
	private static void refusedWithoutReply(Activity f, String code) {
		// Nothing here brings the server back up.
		serverDown();
		click(f, R.id.tv_fast_code);
		assertEquals("操作失败。", dialog(f));
		type(f, R.id.et_regist_code, code);
		click(f, R.id.btn_fastRegist_next);
		assertEquals("操作失败。", dialog(f));
	}

	private static int agreeIcon(Activity f) {
		// The resource id the tick's background was created from tells a ticked box from an
		// unticked one.
		return shadowOf(f.findViewById(R.id.iv_regist_agreed).getBackground()).getCreatedFromResId();
	}

	@Test
	public void registerRefusesBadPhoneTakenPhoneUntickedTermsWrongCodeAndUnequalPasswords() {
		String taken = newMobile(), m = newMobile();
		signUp(taken, "老用户", "secret1");
		Activity f = open(new Intent(app(), FastRegistActivity.class));
		click(f, R.id.tv_fast_code);
		// An empty phone number shakes the phone field instead of requesting a code.
		assertTrue(shakes(f, R.id.et_regist_name));
		type(f, R.id.et_regist_name, taken);
		click(f, R.id.tv_fast_code);
		assertEquals("账号已存在，请重新输入。", dialog(f));
		// A four-digit phone number is refused even with a code typed.
		type(f, R.id.et_regist_name, "1234");
		type(f, R.id.et_regist_code, "123456");
		click(f, R.id.btn_fastRegist_next);
		assertEquals("手机号码错误，请查证", dialog(f));
		String code = askCode(f, m);
		assertEquals(R.drawable.ico_02sel, agreeIcon(f));// ticked: the terms are accepted
		click(f, R.id.iv_regist_agreed);
		assertEquals(R.drawable.ico_02nor, agreeIcon(f));
		click(f, R.id.btn_fastRegist_next);
		assertEquals("请点击同意条款！", dialog(f));
		click(f, R.id.iv_regist_agreed);
		assertEquals(R.drawable.ico_02sel, agreeIcon(f));
		// Picks a six-digit code that surely differs from the one sent.
		type(f, R.id.et_regist_code, code.equals("000000") ? "111111" : "000000");
		click(f, R.id.btn_fastRegist_next);
		assertEquals("操作失败。", dialog(f));
		refusedWithoutReply(f, code);
		assertFalse(f.isFinishing());

		Activity r = open(new Intent(app(), RegistActivity.class));
		type(r, R.id.et_regist_name, "新人");
		type(r, R.id.et_regist_pd1, "secret1");
		type(r, R.id.et_regist_pd2, "secret2");
		click(r, R.id.btn_regist_next);
		assertEquals("两次密码不一致，请核对密码！", dialog(r));
		// Although the two fields still differ, the five-character second password gets the length
		// message, so the length check comes before the equality check.
		type(r, R.id.et_regist_pd2, "12345");
		click(r, R.id.btn_regist_next);
		assertEquals("密码为6-16位字母或数字", dialog(r));
		assertNull(shadowOf(r).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordIsResetBySmsCodeAndOnlyTheNewOneLogsIn() {
		// Creates a second account whose name must survive the reset of the first.
		String m = newMobile(), other = newMobile();
		signUp(other, "小吴", "secret1");
		signUp(m, "小孙", "secret1");
		Activity l = open(new Intent(app(), LoginActivity.class));
		click(l, R.id.tv_login_forget);
		Activity f = open(next(l));
		assertTrue(f instanceof ForgetPWDActivity);
		String code = askCode(f, m);
		askCode(f, other);// a code asked for another account, then the first number typed back
		type(f, R.id.et_regist_name, m);
		type(f, R.id.et_regist_code, code);
		click(f, R.id.btn_fastRegist_next);
		Activity r = open(next(f));
		assertTrue(r instanceof ReSetPWDActivity);
		type(r, R.id.et_cpwd_fpassword, "newpass1");
		type(r, R.id.et_cpwd_password, "newpass1");
		click(r, R.id.btn_cpwd_enter);
		// The reset screen closes itself after the server accepts the new password.
		waitFor(r::isFinishing);
		// The same login screen, still open underneath, now refuses the old password.
		logIn(l, m, "secret1");
		assertEquals("密码错误", dialog(l));
		logIn(l, m, "newpass1");
		assertOpens(RunMainActivity.class, next(l));
		// The other account still has its name and its old password.
		assertEquals("小吴", onServer(other, "secret1").rname);
	}

	@Test
	public void forgottenPasswordRefusesUnknownPhoneWrongCodeAndUnequalPasswords() {
		String m = newMobile();
		signUp(m, "小钱", "secret1");
		Activity f = open(new Intent(app(), ForgetPWDActivity.class));
		type(f, R.id.et_regist_name, newMobile());
		click(f, R.id.tv_fast_code);
		assertEquals("账号不存在。", dialog(f));
		String code = askCode(f, m);
		type(f, R.id.et_regist_code, code.equals("000000") ? "111111" : "000000");
		click(f, R.id.btn_fastRegist_next);
		assertEquals("操作失败。", dialog(f));
		type(f, R.id.et_regist_code, "1234");// four digits go to the server, which refuses them
		click(f, R.id.btn_fastRegist_next);
		assertEquals("操作失败。", dialog(f));
		Activity r = open(new Intent(app(), ReSetPWDActivity.class));
		type(r, R.id.et_cpwd_fpassword, "newpass1");
		type(r, R.id.et_cpwd_password, "newpass2");
		click(r, R.id.btn_cpwd_enter);
		assertEquals("两次密码不一致，请重新核对", dialog(r));
		assertFalse(r.isFinishing());
		// The refused attempts left the account and its password unchanged.
		assertEquals("小钱", onServer(m, "secret1").rname);
		// Runs last, because it leaves the server down.
		refusedWithoutReply(f, code);
	}
}
