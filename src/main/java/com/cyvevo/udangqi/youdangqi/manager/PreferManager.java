/*
 * Groups static read and write helpers for app preferences. Each one goes through PreferenceUtil
 * with the application context from the MyApplication singleton and one fixed key. Login state is
 * kept only as the stored user id: clearUserInfo writes -1 and isLogin treats any other id as
 * logged in. The first-start flag reads as true until setFirstStart stores false.
 */
package com.cyvevo.udangqi.youdangqi.manager;

import android.util.Log;

import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.utils.PreferenceUtil;

/**
 * 首选项SharedPreferences的封装类
 */
public class PreferManager {

    /**
     *首选项SharedPreferences的Key值
     */
    public static final String KEY_IS_FIRST = "isFirst";
    public static final String KEY_CITY_CODE = "cityCode";
    public static final String KEY_CITY_NAME = "cityName";
    public static final String KEY_BUILDING_CODE = "buildingCode";
    public static final String KEY_BUILDING_NAME = "buildingName";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_SEX = "sex";
    public static final String KEY_BIRTHDAY = "birthday";

    /**
     * Uses true as the default, so a key that was never written counts as a first start until
     * setFirstStart runs.
     */
    public static boolean isFirstStart() {
        return PreferenceUtil.getBoolean(MyApplication.getInstance().getApplicationContext(), KEY_IS_FIRST, true);
    }
    public static void setFirstStart() {
        PreferenceUtil.putBoolean(MyApplication.getInstance().getApplicationContext(), KEY_IS_FIRST, false);
    }
    /**
     * Resets the user fields: the id becomes -1, which isLogin reads as logged out, and each text
     * field becomes an empty string. The city and building keys are left as they are.
     */
    public static void clearUserInfo() {
        PreferenceUtil.putLong(MyApplication.getInstance().getApplicationContext(), KEY_USER_ID, -1);
        PreferenceUtil.putString(MyApplication.getInstance().getApplicationContext(), KEY_USER_NAME, "");
        PreferenceUtil.putString(MyApplication.getInstance().getApplicationContext(), KEY_AVATAR, "");
        PreferenceUtil.putString(MyApplication.getInstance().getApplicationContext(), KEY_NICKNAME, "");
        PreferenceUtil.putString(MyApplication.getInstance().getApplicationContext(), KEY_SEX, "");
        PreferenceUtil.putString(MyApplication.getInstance().getApplicationContext(), KEY_BIRTHDAY, "");
    }
    public static long getUserId() {
        return PreferenceUtil.getLong(MyApplication.getInstance().getApplicationContext(), KEY_USER_ID);
    }
    public static String getNickName() {
        return PreferenceUtil.getString(MyApplication.getInstance().getApplicationContext(), KEY_NICKNAME);
    }

    /**
     * Logged in means any stored id other than -1, the marker written by clearUserInfo.
     */
    public static boolean isLogin() {
        return PreferenceUtil.getLong(MyApplication.getInstance().getApplicationContext(), KEY_USER_ID) != -1;
    }
    public static String getBuildingCode() {
        return PreferenceUtil.getString(MyApplication.getInstance().getApplicationContext(), KEY_BUILDING_CODE);
    }
    public static String getBuildingName() {
        return PreferenceUtil.getString(MyApplication.getInstance().getApplicationContext(), KEY_BUILDING_NAME);
    }
    public static void setUserName(String user_name) {
        // Logs the name with a dash suffix before storing it; a null name is logged as the text
        // null.
        Log.d("putStringName",user_name+"---------");
        PreferenceUtil.putString(MyApplication.getInstance().getApplicationContext(), KEY_USER_NAME, user_name);

    }
    public static String getUserName() {
		  return PreferenceUtil.getString(MyApplication.getInstance().getApplicationContext(), KEY_USER_NAME);

	}
}
