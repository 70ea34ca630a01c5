/*
 * Runs the startup screen. It checks the network, then starts three things at once: a
 * background-image download, a server version check, and creation of local log files. The version
 * check leads to a login attempt with credentials saved in the local database. The result is
 * routed through the main-thread handler to MainActivity or RunMainActivity. Worker threads write
 * the shared fields logResult, userInfo, str_userName and jsonCity, and code posted to the handler
 * reads them later. A missing city table is downloaded and stored in parallel with all of this.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.sortlistview.SortModel;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.BackgroundPhoto;
import com.cyvevo.udangqi.youdangqi.entity.CityEntity;
import com.cyvevo.udangqi.youdangqi.entity.LoginSuccess;
import com.cyvevo.udangqi.youdangqi.entity.PersonalInformation;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.manager.DataBaseManager;
import com.cyvevo.udangqi.youdangqi.service.LoginOrRegService;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.Config;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class WaitingActivity extends InstrumentedActivity {

	private RelativeLayout mWaitingRelat;
	/**
	 * Raw login response. It is assigned on the worker thread in checkIfLogin before the LOGIN
	 * message is sent, so the handler always sees the current value.
	 */
	private String logResult;
	private static final int LOGIN = 2;
	/**
	 * Profile read from the local database; setPersonalData reuses its password.
	 */
	private PersonalInformation userInfo;
	private String str_userName;
	/**
	 * City-list JSON written by the download thread and parsed by getList once it is posted to the
	 * main thread.
	 */
	private String jsonCity;
	private ImageView mImageView;
	/**
	 * Created during activity construction on the main thread, so every message and posted
	 * Runnable runs on the UI thread. Message 1 leads to MainActivity, LOGIN evaluates the login
	 * response, and 3 leads to RunMainActivity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				Log.d("handleMessage", "1");

				Intent intentToM = new Intent(WaitingActivity.this, MainActivity.class);
				startActivity(intentToM);
				finish();
				break;
			}
			case LOGIN:
				RequestState resul = GsonUtils.getInstance().fromJson(logResult, RequestState.class);
				Log.d("handleMessage", "2" + "---" + resul);

				// A null parse result still opens MainActivity; this activity then finishes five
				// seconds later rather than at once.
				if (resul == null) {
					Intent intentToM = new Intent(WaitingActivity.this, MainActivity.class);
					startActivity(intentToM);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();

						}
					}, 5000);

				} else if (resul.status == 2 || resul.status == 0) {
					showDialog("密码已过期，请重新登录");
					Intent intentToR = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intentToR);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();

						}
					}, 5000);

				} else if (resul.status == 9 || resul.status == 10) {

					Intent intentToR = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intentToR);
					finish();
				} else {
					// Fills the application-wide user info, then setLocalData schedules message 3,
					// so RunMainActivity opens about one second later.
					setPersonalData(logResult);
					setLocalData();
				}
				break;
			case 3:
				Log.d("handleMessage", "3");
				Intent intentToR = new Intent(getApplicationContext(), RunMainActivity.class);

				startActivity(intentToR);
				finish();

				break;

			default:
				break;
			}
		}
	};
	/**
	 * Cities parsed by getList are appended here and never cleared in this class.
	 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();

	protected void onResume() {
		super.onResume();
		// Forwards lifecycle events to the push SDK, matching the InstrumentedActivity base.
		JPushInterface.onResume(this);
	}

	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * Passes the text to DialogActivity under the extra key "intent"; the caller continues without
	 * waiting for the dialog.
	 */
	public void showDialog(String string) {
		Intent intent = new Intent(WaitingActivity.this, DialogActivity.class);
		intent.putExtra("intent", string);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		mWaitingRelat = (RelativeLayout) findViewById(R.id.waitingRelativeLayout);
		mImageView = (ImageView) findViewById(R.id.img_welcome_background);
		// Stored globally and also written into the first log entry by createDQFile.
		MyApplication.width = metric.widthPixels;

		// With no active network, only the dialog appears; no version check, login or background
		// load starts.
		if (!ifHasNet()) {
			showDialog("网络连接失败，请检查网络！" + "\n" + "然后重新进入，谢谢。~~~~~");
		} else {
			setBackground();
			// 判断版本
			checkVersion();

			// 初始化记录日志的文件
			createDQFile();
		}

	}

	private boolean ifHasNet() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}

		return false;
	}

	/**
	 * Both log files are created before the first entry is written.
	 */
	private void createDQFile() {
		createDateFile();
		createStorageFile();

		// 记录时间和屏幕分辨率
		String time = System.currentTimeMillis() + "";
		String myreadline = "log stat :  the time is =" + time + "：\n" + "  screen resolution is ：" + MyApplication.width;

		LogUtils.writeLog(myreadline);

	}

	private void createStorageFile() {
		// The external log directory and file are created only when external storage is mounted;
		// otherwise the step is skipped silently.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String storageyPath = Config.storagePath;
			File destStor = new File(storageyPath);
			if (!destStor.exists()) {
				destStor.mkdirs();
			}
			File dir2 = new File(storageyPath + "/log.txt");
			if (!dir2.exists()) {
				try {
					dir2.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void createDateFile() {
		// Fixed directory inside the app's private data area, created together with an empty
		// log.txt if absent.
		String path = "/data/data/com.cyvevo.udangqi/udangqi";

		File destDir = new File(path);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		File dir = new File(path + "/log.txt");
		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * getLoackVersion must run first so that check() sends the real version name instead of the
	 * default "1".
	 */
	private void checkVersion() {
		getLoackVersion();
		check();

		// The city download runs concurrently with the version check and does not block login.
		if (!hasLocalCity()) {
			getCityFromNet();
		}
	}

	// 判断数据库中是否存有City数据
	private boolean hasLocalCity() {
		// Returns true only for more than 753 rows, so a partly filled table counts as missing and
		// triggers a fresh download; a failed query also returns false.
		DataBaseManager dbManager = DataBaseManager.getInstance(getApplicationContext());
		String strQuery = "select  *  from cities ";
		String[] str = {};
		Cursor cursor = null;
		try {
			cursor = dbManager.queryData2Cursor(strQuery, str);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		int count = cursor.getCount();
		cursor.close();
		if (count > 753) {
			return true;
		} else {
			return false;
		}
	}

	// 从服务器上获取City数据
	private void getCityFromNet() {
		// The network call runs on this thread; the parsing and save are posted to the main-thread
		// handler.
		new Thread() {
			@Override
			public void run() {
				jsonCity = ServiceInter.getInstance().getCityList();

				handler.post(new Runnable() {

					@Override
					public void run() {
						getList();

						// 将城市保存到数据库
						saveCityToDB(SourceDateList);
					}
				});

			}
		}.start();

	}

	protected void saveCityToDB(List<SortModel> list) {

		// The database write runs on its own thread, using the same list instance that getList
		// filled.
		new Thread() {
			@Override
			public void run() {

				DbUtil.getInstance().writeCityToDb(getApplicationContext(), list);
			}
		}.start();

	}

	private void getList() {

		// A null response or missing data returns early and leaves the list untouched;
		// saveCityToDB is still called with whatever the list holds.
		CityEntity resul = GsonUtils.getInstance().fromJson(jsonCity, CityEntity.class);
		if (resul == null || resul.data == null) {
			return;
		}

		String citys = "";
		List<CityEntity.City> list = resul.data;
		for (int i = 0; i < list.size(); i++) {
			SortModel sort = new SortModel();
			CityEntity.City city = list.get(i);

			String name = city.name;

			// Names arrive URL-encoded, so for example "San+Jose" decodes to "San Jose".
			String rname = URLDecoder.decode(name);
			Log.i("城市：", rname);

			sort.setName(rname);
			sort.setCity(city.city);
			sort.setSortLetters(city.aleph);
			SourceDateList.add(sort);
		}
		LogUtils.i(citys);
	}

	private void check() {
		new Thread() {

			@Override
			public void run() {
				// Status 1 and 2 both continue to checkIfLogin, 3 shows a dialog and finishes, and
				// a null result shows the network dialog. Any other status posts nothing, so the
				// screen stays as it is.
				String res = ServiceInter.getInstance().check_version_number(version);
				final RequestState resul = GsonUtils.getInstance().fromJson(res, RequestState.class);
				if (resul == null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							showDialog("网络连接失败，请检查网络！" + "\n" + "然后重新进入，谢谢。~~~~~");
						}
					});
					return;
				}
				if (resul.status == 1) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							checkIfLogin();
						}
					});

				}
				if (resul.status == 2) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							checkIfLogin();
						}
					});

				}
				if (resul.status == 3) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							showDialog("您的版本过低，请您下载最新的有档期版本，保证您的顺畅使用！谢谢");

							finish();
						}
					});

				}

			}

		}.start();

	}

	/**
	 * Defaults kept when the package lookup fails: name "1" and code -1.
	 */
	String version = "1";
	int version_code = -1;

	private void getLoackVersion() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			version_code = info.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		LogUtils.i("当前版本name为：" + version + "      当前版本号为：" + version_code);
	}

	private void checkIfLogin() {

		new Thread() {
			public void run() {

				// The database read and the login request both run synchronously on this worker
				// thread.
				final PersonalInformation info = DbUtil.getInstance().readDataBases(getApplicationContext());

				if (info != null) {

					userInfo = info;
					str_userName = info.getUsername();
					logResult = LoginOrRegService.getInstance().login(info.getUsername(), info.getPassword());
					Log.d("handleMessage", "str_userName===" + str_userName);
					Log.d("handleMessage",
							"PersonalInformation000===" + info.getUsername());
					handler.sendEmptyMessage(LOGIN);
				} else {

					// With no saved user, message 1 is delivered after one second and opens
					// MainActivity.
					Message message = Message.obtain();
					message.what = 1;
					handler.sendMessageDelayed(message, 1000);

				}
			};
		}.start();
	}

	/**
	 * Writes to the database on the calling main thread, then schedules the switch to
	 * RunMainActivity one second later.
	 */
	protected void setLocalData() {

		DbUtil.getInstance().writeDataToDataBases(getApplicationContext());
		Message msge = Message.obtain();
		msge.what = 3;
		Log.d("handleMessage", "setLocalData");
		handler.sendMessageDelayed(msge, 1000);
	}

	protected void setPersonalData(String res) {
		Log.d("getPersonalData", "---------");
		// Reached for any login status other than the ones handled in the handler; the response is
		// re-parsed into the full LoginSuccess shape.
		LoginSuccess resul1 = GsonUtils.getInstance().fromJson(res, LoginSuccess.class);
		Log.d("getPersonalData", "================");

		String rname = URLDecoder.decode(resul1.data.rname);

		// The username comes from str_userName and the password from the locally stored profile;
		// every other field comes from the response.
		MyApplication.userInfo.setInfo(str_userName, resul1.data.sex, rname, resul1.data.qr_code, resul1.data.email,
				resul1.data.mobile, resul1.data.createtime, resul1.data.updatetime, resul1.data.status,
				resul1.data.avatar, resul1.data.user_group_id,
				resul1.data.city, resul1.data.about,
				resul1.data.is_login, resul1.data.registration_id, resul1.data.platform,
				resul1.data.push_number, resul1.data.user_token, resul1.data.system_version, resul1.data.domain_admin_id,
				resul1.data.user_id, userInfo.getPassword());

	}

	private void setBackground() {
		new Thread() {
			public void run() {

				final String strUrl = ServiceInter.getInstance().getBackgroundUrl();
				final BackgroundPhoto team = GsonUtils.getInstance().fromJson(strUrl, BackgroundPhoto.class);
				// On a failed or empty response the layout's own image stays and no dialog is
				// shown.
				if (team == null || team.data == null) {
					return;
				}
				final String ad_image = team.data.ad_image;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The server's relative image path is appended to a fixed host; Picasso
						// shows default_guid while loading and ale_arro on error.
						String url = "https://www.app-backend.example" + team.data.ad_image;
						Log.d("WaitingActivity", url);
						Picasso.with(WaitingActivity.this).load(url).placeholder(R.drawable.default_guid)
								.error(R.drawable.ale_arro).into(mImageView);
					}
				});

			};
		}.start();
	}
}
