/*
 * Gives the rest of the app one shared object, reached through getInstance, for talking to the
 * schedule server. Each API method builds a map of form fields, hands it with its action URL to
 * NetUtils.post and returns that call's string result unparsed. Three methods drive an HttpClient
 * from NetUtils.initHttpClient themselves instead. downLoad fetches and decodes an image by GET,
 * while upload and set_entertainers_avatar send a local file as a multipart POST with identity
 * fields read from MyApplication.userInfo and RunMainActivity. Those three use 3000 ms connect and
 * read timeouts, and the only mutable instance state is the retry counter used by downLoad, which
 * every call on the singleton shares.
 */
package com.cyvevo.udangqi.youdangqi.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.service.imple.ServiceInterImp;
import com.cyvevo.udangqi.youdangqi.utils.NetUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * downLoad, upload and set_entertainers_avatar call HttpClient.execute directly, which blocks the
 * calling thread until a response arrives or one of the 3000 ms timeouts fires.
 */
public class ServiceInter implements ServiceInterImp {

	public static final String TAG = "ServiceInter";

	/**
	 * Holds the single instance once getInstance has run; it is null before the first call.
	 */
	private static ServiceInter service = null;

	/**
	 * Private, so getInstance is the only way code outside this class can obtain an instance.
	 */
	private ServiceInter() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * the download retry counter is shared by all callers.
	 */
	public static ServiceInter getInstance() {
		if (service == null) {
			service = new ServiceInter();
		}
		return service;
	}

	/**
	 * Shared by every downLoad call on the singleton. It is reset to 0 when the retry limit is
	 * passed and when an attempt ends without an exception, so the next download starts with
	 * every retry left.
	 */
	int count = 0; // 统计失败后重试下载的次数

	/**
	 * GETs path and decodes the body as a Bitmap. A 200 response yields BitmapFactory's result,
	 * which may itself be null if the bytes are not an image, and any other status yields null
	 * with no retry. A ClientProtocolException or IOException starts a recursive retry while count
	 * is at most 5. Starting from 0, failures at count 0 through 5 each retry, so up to seven
	 * attempts run, and the seventh failure resets count to 0 and returns null.
	 */
	public Bitmap downLoad(String path) {
		Bitmap bitmap_Photo = null;
		// A fresh parameter set and client are built for each attempt, so every retry gets its own
		// 3000 ms connect and 3000 ms socket read timeouts.
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 3000);
		HttpClient httpclient = NetUtils.initHttpClient(httpParameters);

		HttpGet httpget = new HttpGet(path);
		try {
			HttpResponse resp = httpclient.execute(httpget);
			// Only status 200 is decoded, and the content stream goes straight to BitmapFactory
			// without being buffered first.
			if (HttpStatus.SC_OK == resp.getStatusLine().getStatusCode()) {
				HttpEntity entity = resp.getEntity();
				InputStream in = entity.getContent();

				// 以流的方式读取得到的数据
				bitmap_Photo = BitmapFactory.decodeStream(in);
			}
			// Reached after any attempt that throws nothing, including a non-200 response, so the
			// next failure starts its retry budget again from 0.
			count = 0;

		} catch (ClientProtocolException e) {

			// Retries by recursion, so the nested call's Bitmap becomes this call's result, and a
			// nested success resets count to 0 before this frame returns. For example, fail, fail,
			// succeed moves count 0, 1, 2, then back to 0, and the Bitmap flows back through both
			// outer frames.
			if (count <= 5) {
				count++;
				bitmap_Photo = downLoad(path);
			} else {
				// Past the limit, count is cleared so later downloads again get their full set of
				// retries, and this path returns null.
				count = 0;
			}

			e.printStackTrace();
		} catch (IOException e) {
			// Same retry rule for I/O failures such as connect or read timeouts, counted on the
			// same shared field as protocol errors.
			if (count <= 5) {
				count++;
				bitmap_Photo = downLoad(path);
			} else {
				count = 0;
			}
			e.printStackTrace();
		}
		return bitmap_Photo;
	}

	@Override
	public String upload(String url, String filepath) {
		String result = null;
		File file = new File(filepath);
		if (!file.exists()) {
			Log.i("leslie", "file not exists");
			return null;
		}
		// Timeouts match downLoad: 3000 ms to connect and 3000 ms between reads.
		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 3000);

		HttpClient client = NetUtils.initHttpClient(httpParameters);
		HttpPost post = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		// The file part is always labelled image/jpeg, whatever the file actually holds.
		FileBody fileBody = new FileBody(file, "image/jpeg");
		entity.addPart("upimagebnt ", fileBody);
		try {
			// If building this text part throws, the part is left out and the request is still
			// sent with the file alone.
			entity.addPart("user_id", new StringBody(MyApplication.userInfo
					.getUser_id()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		post.setEntity(entity);
		try {
			HttpResponse response = client.execute(post);
			response.getStatusLine().getStatusCode();// 获取响应码
			// The body is read for any status code, so an error response's body is returned the
			// same way as a success.
			result = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 获取全部城市列表，commom接口
	 * **/
	@Override
	public String getCityList() {
		// Posts an empty field map; the result is whatever NetUtils.post returns for this action.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getCityList.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();

		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 获取热门城市列表 commom接口
	 * **/
	@Override
	public String getHotCity() {
		// As in getCityList, no fields are sent.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getHotCity.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();

		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 设置用户信息 setUserInfo commom接口
	 ***/

	@Override
	public String setUserInfo(String key, String value, String user_id,
			String user_token) {
		// The caller's key becomes the field name, so this one action sets whichever attribute key
		// names. If key is user_id or user_token, the later put replaces the caller's value with
		// the identity value.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-setUserInfo.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		params.put(key, value);
		// Appending an empty string turns a null user_id into the text null rather than a null map
		// value. user_token is put without it, so a null token stays null.
		params.put("user_id", user_id + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 获取我的档期列表 getEntertainersList commom接口
	 **/
	@Override
	public String getEntertainersList(String user_id, String user_token) {
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getEntertainersList.php";

		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);
		// Logs only the user id, not the token.
		Log.d("getEntertainersList", user_id + "-----");
		return result;
	}

	/**
	 * 反馈信息add_feedback commom接口
	 ***/

	@Override
	public String addfeedback(String user_id, String about, String contact,
			String user_token) {
		// Fields here are put without the empty-string append, so null arguments stay null in the
		// map.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-add_feedback.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		params.put("user_id", user_id);
		params.put("about", about);
		params.put("contact", contact);
		params.put("user_token", user_token);
		Log.d("getAuctionCalendarList", user_id + " -" + about + " -" + contact
				+ "---");
		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 获取一段时间内的档期(日历界面)
	 * */
	@Override
	public String getAuctionCalendarList(String entertainers_id,
			String start_time, String end_time, String user_id,
			String user_token) {

		// The user_id argument goes out under the field name action_user_id. start_time and
		// end_time are forwarded as given, with no format check here.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getAuctionCalendarList.php";

		Map<String, String> params = new HashMap<String, String>();
		params.put("action_user_id", user_id + "");
		params.put("entertainers_id", entertainers_id + "");
		params.put("start_time", start_time + "");
		params.put("end_time", end_time + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 分页获取团队的全部档期
	 * */
	@Override
	public String getAuctionCalendarListAll(String user_id,
			String entertainers_id, String firstRow, String listRows,
			String now_day, String user_token) {
		// firstRow and listRows arrive as strings and are forwarded unchanged as the page window,
		// as is now_day. As in getAuctionCalendarList, user_id is sent as action_user_id.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getAuctionCalendarListAll.php";

		Map<String, String> params = new HashMap<String, String>();
		params.put("action_user_id", user_id + "");
		params.put("entertainers_id", entertainers_id + "");
		params.put("firstRow", firstRow + "");
		params.put("listRows", listRows + "");
		params.put("now_day", now_day + "");
		params.put("user_token", user_token);
		Log.d("getAuctionCalendarListAll", user_id + "---" + entertainers_id
				+ "---" + now_day + "-----");
		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 获取一段时间内的档期类型
	 * */
	@Override
	public String getDayAreaType(String entertainers_id, String start_time,
			String end_time, String user_token) {
		// Unlike getAuctionCalendarList, no user id is sent here, only the team id, the time range
		// and the token.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getDayAreaType.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("entertainers_id", entertainers_id + "");
		params.put("start_time", start_time + "");
		params.put("end_time", end_time + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);

		return result;
	}

	/**
	 * 获取档期类型(Commom接口)
	 * */
	@Override
	public String getAuctionCalendarType() {
		// No fields are posted for this action.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getAuctionCalendarType.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();

		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 保存设备信息(Commom接口)
	 * 
	 * */
	@Override
	public String set_registration_id(String user_id, String registration_id,
			String user_token) {
		// platform is fixed to android whatever the arguments are. registration_id, like user_id,
		// becomes the text null when null.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-set_registration_id.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("user_id", user_id + "");
		params.put("registration_id", registration_id + "");
		params.put("platform", "android");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);

		return result;
	}

	/**
	 * 获取历史档期成员列表
	 * */
	@Override
	public String getentertainers_user(String entertainers_id,
			String action_user_id, String user_token) {
		// Both ids get the empty-string append, so only the token can reach the map as null.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getentertainers_user.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("entertainers_id", entertainers_id + "");
		params.put("action_user_id", action_user_id + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 设置档期封面头像
	 * */
	@Override
	public String set_entertainers_avatar(String filepath) {
		// Same multipart POST as upload, but to the avatar action. It adds user_token from
		// MyApplication.userInfo and entertainers_id from RunMainActivity.getCurrent_Dangqi_id, so
		// it sets the avatar for whichever team RunMainActivity reports at call time. It returns
		// null when the file is missing or the request throws.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-set_entertainers_avatar.php";
		String result = null;
		File file = new File(filepath);
		if (!file.exists()) {
			Log.i("leslie", "file not exists");
			return null;
		}
		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 3000);

		HttpClient client = NetUtils.initHttpClient(httpParameters);
		HttpPost post = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		FileBody fileBody = new FileBody(file, "image/jpeg");
		entity.addPart("upimagebnt ", fileBody);
		try {
			// All three text parts share one try, so if one throws, the parts after it are skipped
			// while those before it stay in the entity.
			entity.addPart("user_id", new StringBody(MyApplication.userInfo
					.getUser_id()));
			entity.addPart("user_token", new StringBody(MyApplication.userInfo
					.getUser_token()));
			entity.addPart("entertainers_id", new StringBody(RunMainActivity
					.getCurrent_Dangqi_id()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		post.setEntity(entity);
		try {
			HttpResponse response = client.execute(post);
			response.getStatusLine().getStatusCode();// 获取响应码
			// As in upload, the body is returned whatever the status code.
			result = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取历史档期封面
	 * */
	@Override
	public String getEntertainers_img(String user_id, String entertainers_id,
			String user_token) {
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getEntertainers_img.php";

		Map<String, String> params = new HashMap<String, String>();

		// user_id is again sent as action_user_id.
		params.put("action_user_id", user_id + "");
		params.put("entertainers_id", entertainers_id + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);
		return result;
	}

	// 修改团队名字

	@Override
	public String set_entertainers_name(String user_id, String user_token,
			String entertainers_id, String about) {
		// The about argument is sent as the name field. The empty-string appends turn any null
		// argument, the token included, into the text null.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-set_entertainers_name.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		params.put("user_id", user_id + "");
		params.put("name", about + "");
		params.put("entertainers_id", entertainers_id + "");
		params.put("user_token", user_token + "");
		Log.d("setName", "user_id===" + user_id + "--about===" + about
				+ "---entertainers_id===" + entertainers_id);
		String result = NetUtils.post(url, params);
		return result;
	}

	// 设置成员等级

	@Override
	public String set_manage(String action_user_id, String user_token,
			String entertainers_id, String user_id) {
		// Values are put raw, so nulls stay null in the map. Both action_user_id and user_id are
		// sent, each under its own name.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-setEntertainers_userLevel.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		params.put("action_user_id", action_user_id);
		params.put("user_id", user_id);
		params.put("entertainers_id", entertainers_id);
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);
		return result;
	}

	// 设置团队介绍

	@Override
	public String set_entertainers_about(String user_id,
			String entertainers_id, String about, String user_token) {
		// Here about is sent under its own name, unlike set_entertainers_name, where the same
		// parameter becomes name.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-set_entertainers_about.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		params.put("user_id", user_id + "");
		params.put("about", about + "");
		params.put("entertainers_id", entertainers_id + "");
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);
		return result;
	}

	// 获取团队点评和日志

	@Override
	public String getTeamReviewAndLog(String user_id, String entertainers_id,
			String firstRow, String listRows, String user_token) {
		// user_id goes out as action_user_id, with firstRow and listRows as the page window, as in
		// getAuctionCalendarListAll.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getTeamReviewAndLog.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		params.put("action_user_id", user_id + "");
		params.put("firstRow", firstRow + "");
		params.put("listRows", listRows + "");
		params.put("entertainers_id", entertainers_id + "");
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);
		return result;
	}

	// 新建团队

	@Override
	public String addEntertainers(String user_id, String name, String user_token) {
		// The name is forwarded as given, with no length or empty check here.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-addEntertainers.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		params.put("user_id", user_id + "");
		params.put("name", name + "");
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);
		return result;
	}

	// 通过邀请码加入团队
	@Override
	public String addEntertainersByCode(String user_id, String code,
			String user_token) {
		// The invitation code is forwarded as given, with no validation here.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-addEntertainersByCode.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		params.put("user_id", user_id + "");
		params.put("user_token", user_token);
		params.put("code", code + "");
		String result = NetUtils.post(url, params);
		return result;
	}

	// 生成邀请码

	@Override
	public String getInvitationCode(String entertainers_id,
			String create_user_id, String user_token) {
		// The creator is sent as create_user_id, a field name no other method here uses.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getInvitationCode.php";

		@SuppressWarnings("rawtypes")
		Map<String, String> params = new HashMap();
		params.put("user_token", user_token);
		params.put("entertainers_id", entertainers_id + "");
		params.put("create_user_id", create_user_id + "");
		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 创建档期
	 */
	@Override
	public String saveAuctionCalendar(String entertainers_id, String user_id,
			String title, String city, String start_time, String end_time,
			String type_id, String user_ids, String type, String content,
			String income, String payout, String user_token) {
		// Sends no auction_calendar_id, and sends the earnings value under income. The overload
		// that takes auction_calendar_id sends it and names the same kind of value payin.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-saveAuctionCalendar.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("entertainers_id", entertainers_id + "");
		params.put("user_id", user_id + "");
		params.put("user_token", user_token + "");
		params.put("title", title + "");
		params.put("income", income + "");
		params.put("payout", payout + "");

		params.put("city", city + "");
		params.put("start_time", start_time + "");
		params.put("end_time", end_time + "");
		params.put("type_id", type_id + "");
		// Optional fields are left out entirely when null rather than sent as the text null. The
		// fields above are always sent, with a null value becoming the text null.
		if (user_ids != null) {
			params.put("user_ids", user_ids + "");
		}

		if (type != null) {
			params.put("type", type + "");
		}

		if (content != null) {
			params.put("content", content + "");
		}

		String result = NetUtils.post(url, params);
		return result;
	}

	/**
	 * 获取档期相关的内容
	 * */
	@Override
	public String getAuctionCalendarContent(String auction_calendar_id,
			String action_user_id, String user_token) {
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getAuctionCalendarContent.php";

		Map<String, String> params = new HashMap<String, String>();

		// The calendar id and acting user id become the text null when null; the token is put raw.
		params.put("auction_calendar_id", auction_calendar_id + "");
		params.put("action_user_id", action_user_id + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);

		return result;
	}

	/**
	 * 删除自定档期
	 * */

	@Override
	public String delAuctionCalendar(String entertainers_id,
			String auction_calendar_id, String action_user_id, String user_token) {
		// Sends the team id together with the calendar id, and the acting user as action_user_id.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-delAuctionCalendar.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("auction_calendar_id", auction_calendar_id + "");
		params.put("action_user_id", action_user_id + "");
		params.put("entertainers_id", entertainers_id + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);

		return result;
	}

	/**
	 * 保存档期 saveAuctionCalendar，附带 auction_calendar_id
	 */

	@Override
	public String saveAuctionCalendar(String auction_calendar_id,
			String entertainers_id, String user_id, String title, String city,
			String start_time, String end_time, String type_id,
			String user_ids, String type, String content, String payin,
			String payout, String user_token) {
		// Posts to the same action as the other overload but adds auction_calendar_id, which is
		// sent even when null, as the text null, rather than omitted.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-saveAuctionCalendar.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("auction_calendar_id", auction_calendar_id + "");
		params.put("user_token", user_token + "");
		params.put("entertainers_id", entertainers_id + "");
		params.put("user_id", user_id + "");
		params.put("title", title + "");
		params.put("city", city + "");
		params.put("start_time", start_time + "");
		params.put("end_time", end_time + "");
		params.put("type_id", type_id + "");
		// The earnings field is named payin here, where the other overload uses income.
		params.put("payin", payin + "");
		params.put("payout", payout + "");

		Log.d("createTr", payin + "----------" + payout);
		// Same optional-field rule as the other overload: user_ids, type and content are sent only
		// when non-null.
		if (user_ids != null) {
			params.put("user_ids", user_ids + "");
		}

		if (type != null) {
			params.put("type", type + "");
		}

		if (content != null) {
			params.put("content", content + "");
		}

		String result = NetUtils.post(url, params);
		return result;
	}

	@Override
	public String entertainers_delete(String user_entertainers_id,
			String entertainers_id, String user_id, String action_user_id,
			String user_token) {
		// Sends user_entertainers_id, entertainers_id, user_id and action_user_id. All but the
		// token become text even when null.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-entertainers_delete.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("user_entertainers_id", user_entertainers_id + "");
		params.put("entertainers_id", entertainers_id + "");
		params.put("user_id", user_id + "");
		params.put("action_user_id", action_user_id + "");
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);

		return result;
	}

	/* 删除团队 */

	@Override
	public String entertainers_removetu(String entertainers_id, String user_id,
			String user_token) {
		// Posts to the delEntertainers action with only the team id, the user id and the token.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-delEntertainers.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("entertainers_id", entertainers_id + "");
		params.put("user_id", user_id + "");
		params.put("user_token", user_token);

		Log.d("teamanagement", entertainers_id + "-----" + user_id + "---");

		String result = NetUtils.post(url, params);

		return result;
	}

	/*
	 * 获取档期类型json数据
	 */
	@Override
	public String getTypeList(String entertainers_id, String user_id,
			String user_token) {

		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getTypeList.php";

		Map<String, String> params = new HashMap<String, String>();

		// The team id and user id become the text null when null; the token is put raw.
		params.put("entertainers_id", entertainers_id + "");
		params.put("user_id", user_id + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);

		return result;
	}

	@Override
	public String check_version_number(String version_number) {
		// Sends only version_number, with no user id or token.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-check_version_number.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("version_number", version_number + "");
		String result = NetUtils.post(url, params);
		return result;
	}

	@Override
	public String statistics_month(String entertainers_id, String start_time,
			String end_time, String action_user_id) {
		// No user_token is sent, unlike statistics_type, which otherwise takes the same fields
		// plus type_id.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-statistics_month.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("entertainers_id", entertainers_id + "");
		params.put("start_time", start_time + "");
		params.put("end_time", end_time + "");
		params.put("action_user_id", action_user_id + "");

		String result = NetUtils.post(url, params);

		return result;

	}

	/**
	 * 按类别统计
	 */
	@Override
	public String statistics_type(String entertainers_id, String type_id,
			String start_time, String end_time, String action_user_id,
			String user_token) {
		// Adds type_id to the fields of statistics_month, plus the token.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-statistics_type.php";

		Map<String, String> params = new HashMap<String, String>();

		params.put("entertainers_id", entertainers_id + "");
		params.put("type_id", type_id + "");
		params.put("start_time", start_time + "");
		params.put("end_time", end_time + "");
		params.put("action_user_id", action_user_id + "");
		params.put("user_token", user_token);

		String result = NetUtils.post(url, params);

		return result;

	}

	// 获取热门档期类型

	@Override
	public String getHotAuctionCalendarType(String user_id, String user_token) {
		// Only the user id and token are sent; there is no team id or paging.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getHotAuctionCalendarType.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);
		return result;

	}

	// 全部档期类型

	@Override
	public String getAllAuctionCalendarType(String user_id, int firstRow,
			int listRows, String user_token) {
		// firstRow and listRows are ints here and become decimal text; for example, 20 and 10 are
		// sent as 20 and 10 in string form.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getAllAuctionCalendarType.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("firstRow", firstRow + "");
		params.put("listRows", listRows + "");
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);
		return result;

	}

	// 按名称获取档期类型

	@Override
	public String getAuctionCalendarTypeByName(String user_id, String name) {
		// Only user_id and name are sent, with no token.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getAuctionCalendarTypeByName.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("name", name + "");
		String result = NetUtils.post(url, params);
		return result;

	}

	@Override
	public String addAuctionCalendarType(String user_id, String name) {
		// Like getAuctionCalendarTypeByName, this sends only user_id and name, with no token.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-addAuctionCalendarType.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("name", name + "");
		String result = NetUtils.post(url, params);
		return result;

	}

	@Override
	public String searchAuctionCalendarType(String typeId, String user_token) {
		// typeId is sent under the field name id.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-searchAuctionCalendarType.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", typeId + "");
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);
		return result;
	}

	@Override
	public String getMediaByType(String type_id, String level,
			String firstRow, String listRows) {
		// All four values are put raw, so nulls stay null, and no user id or token is sent.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-getMediaByType.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("type_id", type_id);
		params.put("level", level);
		params.put("firstRow", firstRow);
		params.put("listRows", listRows);
		String result = NetUtils.post(url, params);
		return result;
	}

	@Override
	public String delAuctionCalendarALL(String entertainers_id,
			String action_user_id, String del_time,
			String user_token) {
		// del_time is forwarded as given, and all values are put raw, so nulls stay null.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-delAuctionCalendarALL.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("entertainers_id", entertainers_id);
		params.put("action_user_id", action_user_id);
		params.put("del_time", del_time);
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);
		return result;
	}

	@Override
	public String updateAuctionCalendarType(String entertainers_id, String user_id, String type_id, String type_name, String user_token) {
		// type_name and type_id become the text null when null; only the token is put raw.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-updateAuctionCalendarType.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("entertainers_id", entertainers_id + "");
		params.put("user_id", user_id + "");
		params.put("type_id", type_id + "");
		params.put("type_name", type_name + "");
		params.put("user_token", user_token);
		String result = NetUtils.post(url, params);
		return result;
	}

	@Override
	public String getBackgroundUrl() {
		// Posts an empty map to the get_ad action and returns its result unparsed.
		String url = "https://www.schedule-api.example/index.php?s=/Interfacev-get_ad";
		Map<String, String> params = new HashMap<String, String>();
		String result = NetUtils.post(url, params);
		return result;
	}
}
