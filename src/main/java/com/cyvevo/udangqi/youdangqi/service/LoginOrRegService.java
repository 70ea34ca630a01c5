/*
 * Wraps the login and registration endpoints as one shared instance. Each method puts its
 * arguments into a form map, posts it to a fixed path with NetUtils.post on the calling thread,
 * and returns the raw response text without parsing it. Callers parse that text themselves and
 * must not call these methods from the UI thread if NetUtils.post blocks.
 */
package com.cyvevo.udangqi.youdangqi.service;

import android.util.Log;

import com.cyvevo.udangqi.youdangqi.service.imple.LoginOrRegServiceImp;
import com.cyvevo.udangqi.youdangqi.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginOrRegService implements LoginOrRegServiceImp{

	private LoginOrRegService() {
	}

	private static LoginOrRegService instance = null;

	/**
	 * Creates the single instance on the first call and returns the same object afterwards.
	 */
	public static LoginOrRegService getInstance() {
		if (instance == null) {
			instance = new LoginOrRegService();
		}
		return instance;
	}
	public static final String TAG = "LoginService";
	/**
	 * 登录
	 * */
	@Override
	public String login(String username, String password) {
		String path = "https://www.service.example/index.php?s=/Interfacev-login.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		String result = NetUtils.post(path, params);
		return result;
	}

	/**
	 * 通过电话号码获取验证码
	 * */
	@Override
	public String getCode(String mobile) {
		String path = "https://www.service.example/index.php?s=/Interfacev-getMobileCode.php";
		Map<String, String> params = new HashMap<String, String>();
		// Appending an empty string turns a null mobile into the text "null" instead of passing
		// null along.
		params.put("mobile", mobile+"");
		String result = NetUtils.post(path, params);
		return result;
	}

	/**
	 * 检验验证码是否正确
	 * */
	@Override
	public String checkCode(String mobile, String code) {
		String path = "https://www.service.example/index.php?s=/Interfacev-check_mobile_code.php";
		Map<String, String> params = new HashMap<String, String>();
		// Unlike getCode, these values are added as they are, so a null argument reaches
		// NetUtils.post as null.
		params.put("mobile", mobile);
		params.put("code", code);
		String result = NetUtils.post(path, params);
		return result;
	}

	/**
	 * 检验电话号码是否已注册；
	 * */
	@Override
	public String check_mobile(String mobile) {
		String path = "https://www.service.example/index.php?s=/Interfacev-check_mobile.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile+"");
		String result = NetUtils.post(path, params);
		return result;
	}

	/**
	 * 注册
	 * */
	@Override
	public String register(String mobile, String rname, String password) {
		String path = "https://www.service.example/index.php?s=/Interfacev-register.php";
		Map<String, String> params = new HashMap<String, String>();
		// Each value is turned into text, so a null argument is sent as the string "null".
		params.put("mobile", mobile+"");
		params.put("password", password+"");
		params.put("rname", rname+"");
		// Logs the mobile number and name but not the password.
		Log.d("register", "mobile==="+mobile+"---rname==="+rname);
		String result = NetUtils.post(path, params);
		return result;
	}

	/**
	 * 修改密码，通过电话号码；
	 * */
	@Override
	public String pwd_edit(String mobile, String password) {
		String path = "https://www.service.example/index.php?s=/Interfacev-pwd_edit.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile+"");
		params.put("password", password+"");
		String result = NetUtils.post(path, params);
		return result;
	}
	/*
	 * 设置推送的id
	 * */
	@Override
	public String set_registration_id(int user_id, String registration_id,String platform) {
		String path = "https://www.service.example/index.php?s=/Interfacev-set_registration_id.php";
		Map<String, String> params = new HashMap<String, String>();
		// The int id is sent as its decimal text, for example 42 becomes "42".
		params.put("user_id", user_id+"");
		params.put("registration_id", registration_id);
		params.put("platform", "android");

		String result = NetUtils.post(path, params);
		return result;
	}
}
