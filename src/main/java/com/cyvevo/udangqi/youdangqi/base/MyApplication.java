/*
 * Sets up process-wide state when the app starts and exposes it through static fields that other
 * classes read and write, such as hasNet, userInfo and currentActivity. onCreate runs its steps in
 * order: database manager first, then the connectivity receiver, screen width, the stored user,
 * and push service setup. The connectivity receiver keeps hasNet current and closes the current
 * activity when the network drops.
 */
package com.cyvevo.udangqi.youdangqi.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cyvevo.udangqi.youdangqi.entity.PersonalInformation;
import com.cyvevo.udangqi.youdangqi.manager.DataBaseManager;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static MyApplication mAppInstance;
    public static final String TAG = "MyApplication";
    public static int width;
    public static String telephone;
    public static PersonalInformation userInfo = null;
    public static  Activity currentActivity = null;
    public static Activity runActivity;
    /**
     * Starts true and stays so until the first connectivity broadcast; the adapter's placeholder
     * row reads it before opening trip creation.
     */
    public static boolean hasNet = true;//网络连接判断
    public static List<Activity> list = new ArrayList<>();
    public static boolean hasDangqi = false;
    public static boolean hasLocalType = false;
    @Override
    public void onCreate() {
        super.onCreate();

        mAppInstance = this;

        Log.i(TAG, "我的Application启动了！");

        Log.d("RunMainActivityOncreate", "-----------" + "00000");
        // 启动数据库初始化
        DataBaseManager.getInstance(getApplicationContext());

        //注册网络监听
        registNetChange();
        //得到手机屏幕宽度
        MyApplication.width = getResources().getDisplayMetrics().widthPixels;
        //读取本地数据库，用户登陆状态
         userInfo = DbUtil.getInstance().readDataBases(getApplicationContext());
        // With no stored user, a fresh record with group id "1" stands in, so userInfo is not null
        // once onCreate returns.
        if (userInfo == null) {
            userInfo = new PersonalInformation();
            userInfo.setUser_group_id("1");
        }

        //--------------注册极光推送---------------
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        initData();
    }

    //单例模式中获取唯一的MyApplication实例
    public static synchronized MyApplication getInstance() {
        // Null until onCreate has run.
        return mAppInstance;
    }

    private BroadcastReceiver connectionReceiver;

    private void registNetChange() {
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();//如果返回为空，表示网络连接已经断开
                // A null active network means no connection: the current activity, if any, is
                // toasted and finished before hasNet goes false.
                if (mNetworkInfo == null) {
                    if (currentActivity != null) {
                        Toast.makeText(currentActivity, "网络连接已经断开，请检查网络", Toast.LENGTH_SHORT).show();
                        currentActivity.finish();
                    }
                    hasNet = false;
                } else {
                    if (currentActivity != null) {
                        Toast.makeText(currentActivity, "网络连接已经连接", Toast.LENGTH_SHORT).show();
                    }
                    hasNet = true;
                }


            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive typically runs soon after
        // registering, carrying the state at that moment.
        registerReceiver(connectionReceiver, intentFilter);
    }

    private void initData() {

        Log.d("initData", "-----" + "000000000000");
    }

}
