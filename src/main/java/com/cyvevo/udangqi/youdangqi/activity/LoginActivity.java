/*
 * Runs the login screen: it checks the typed phone number and password, asks on a background
 * thread whether the number is registered, then logs in and passes the reply to a main-thread
 * Handler. The button listener, the worker thread and the Handler share the result field and the
 * alreadyOnClick flag. That flag blocks repeat taps until some path resets it. On success the
 * reply fills MyApplication.userInfo, the username is saved through PreferManager for pre-filling
 * next time, the local database is written and RunMainActivity replaces this screen.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.LoginSuccess;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.entity.Type;
import com.cyvevo.udangqi.youdangqi.entity.TypeMediaList;
import com.cyvevo.udangqi.youdangqi.entity.TypeSecond;
import com.cyvevo.udangqi.youdangqi.manager.PreferManager;
import com.cyvevo.udangqi.youdangqi.service.LoginOrRegService;
import com.cyvevo.udangqi.youdangqi.service.imple.LoginOrRegServiceImp;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.cyvevo.udangqi.youdangqi.utils.Tools;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：登陆
 * 
 */
public class LoginActivity
		extends BaseActivity {
	private Button btn_enter;
	private TextView tv_login_regist, tv_login_forget;
	private EditText et_cpwd_fpassword, et_cpwd_password;
	private TranslateAnimation actionMove;
	private ProgressBar proBar;// 显示加载
	/**
	 * The worker thread in doLogin writes this before it posts LOGIN, and the Handler reads it, so
	 * it holds a valid reply only once that message arrives.
	 */
	String result;// 保存登录返回数据
	private TextView tv_header_center, tv_header_left, tv_header_right;
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private String userName;
	/**
	 * The first accepted tap sets this, and each validation failure and each Handler outcome
	 * clears it, so a second tap during a request does nothing.
	 */
	private boolean alreadyOnClick = false; // 判断按钮是否已经点击

	/**
	 * Category tree and flat media-type list that initData reads to build its second-level rows.
	 */
	private ArrayList<Type> low;
	private ArrayList<TypeMediaList.MediaType> typeLow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Shared shake animation played on a field that is empty or fails a check.
		actionMove = Tools.actionMove();
		// getView must run before setHeader and setListener, because the listeners use the fields
		// it fills.
		getView();
		setHeader();
		setListener();
	}

	/*
	 * //写入本地数据库中
	 */
	protected void setLocalData() {
		DbUtil.getInstance().writeDataToDataBases(getApplicationContext());
	}

	/*
	 * //获取登录返回的个人信息，并且写入application中共享
	 */
	protected void setPersonalData(String res) {
		// Parses the reply as LoginSuccess and URL-decodes rname. It reads the phone and password
		// fields again, trimmed, so it must run before the screen closes. Nothing is stored when
		// MyApplication.userInfo is null.
		LoginSuccess loginSuccess = GsonUtils.getInstance().fromJson(res,
				LoginSuccess.class);
		String rname = URLDecoder.decode(loginSuccess.data.rname);
		Log.d("initData", "--------------" + res);
		if (MyApplication.userInfo != null) {
			MyApplication.userInfo.setInfo(et_cpwd_fpassword.getText().toString().trim(),
					loginSuccess.data.sex,
					rname,
					loginSuccess.data.qr_code,
					loginSuccess.data.email,
					loginSuccess.data.mobile,
					loginSuccess.data.createtime,
					loginSuccess.data.updatetime,
					loginSuccess.data.status,
					loginSuccess.data.avatar,
					loginSuccess.data.user_group_id,
					loginSuccess.data.city,
					loginSuccess.data.about,
					loginSuccess.data.is_login,
					loginSuccess.data.registration_id,
					loginSuccess.data.platform,
					loginSuccess.data.push_number,
					loginSuccess.data.user_token,
					loginSuccess.data.system_version,
					loginSuccess.data.domain_admin_id,
					loginSuccess.data.user_id,
					et_cpwd_password.getText().toString().trim());

		}
	}

	/**
	 * Any key or touch turns the phone field back to black, undoing the red set when the number
	 * fails isTelNumber.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		et_cpwd_fpassword.setTextColor(Color.BLACK);
		return super.dispatchKeyEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		et_cpwd_fpassword.setTextColor(Color.BLACK);

		return super.onTouchEvent(event);

	}

	private void setHeader() {
		/* 头结 */
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
		tv_header_left.setText("返回");
		tv_header_right.setVisibility(View.GONE);
		tv_header_center.setText("登录");
		iv_header_right.setVisibility(View.GONE);
		iv_header_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		tv_header_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});

	}

	// 返回前一页面
	public void doBack() {
		finish();
	}

	/**
	 * Handler message codes: LOGIN means the reply is waiting in result, while NOT_USER carries no
	 * data.
	 */
	public final static int LOGIN = 3, NOT_USER = 4;

	public void sendMessage(int what) {
		Message message = Message.obtain();
		message.what = what;
		hander.sendMessage(message);
	}

	/**
	 * It is created without a Looper, so it is bound to the thread that builds the activity, the
	 * main thread, and can update views for the worker thread.
	 */
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN:// 登录
				RequestState resul = GsonUtils
						.getInstance()
						.fromJson(result, RequestState.class);
				// Status 0 or 9 is shown as a wrong password, and any other status counts as
				// success.
				if (resul.status == 0 || resul.status == 9) {
					// 密码错误，请重新输入
					showDialog("密码错误");
					alreadyOnClick = false;
					proBar.setVisibility(View.GONE);

				} else {// 登录成功
						// 写入用户名
					PreferManager.setUserName(userName);
					// 登陆成功，更新个人资料
					setPersonalData(result);
					// 更新本地数据库
					setLocalData();
					// 取消键盘显示
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							et_cpwd_fpassword.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(
							et_cpwd_password.getWindowToken(), 0);

					// The next screen starts before finish, so the flag and progress bar are reset
					// on an activity that is about to close.
					Intent inten = new Intent(getApplicationContext(),
							RunMainActivity.class);
					startActivity(inten);
					alreadyOnClick = false;
					proBar.setVisibility(View.GONE);
					finish();
				}
				break;
			case NOT_USER:
				// In this case alreadyOnClick is cleared by the worker thread, not by this branch.
				showDialog("用户名不存在");
				proBar.setVisibility(View.GONE);
				break;
			}
		}

	};

	private void setListener() {
		// 登录
		btn_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order: empty name, empty password, password shorter than 6,
				// then phone format. Each failure shakes or flags a field and clears the flag, and
				// the request starts only if all of them pass. For example, name "13800001111"
				// with password "12345" stops at the length check.
				if (!alreadyOnClick) {
					alreadyOnClick = true;
					et_cpwd_fpassword.setTextColor(Color.BLACK);
					userName = et_cpwd_fpassword.getText().toString();
					String pwd = et_cpwd_password.getText().toString();
					// 如果手机号为空
					if (userName.equals("") || userName == null) {
						et_cpwd_fpassword.startAnimation(actionMove);
						alreadyOnClick = false;
					} else if (pwd.equals("") || userName == null) {
						et_cpwd_password.startAnimation(actionMove);
						alreadyOnClick = false;
					} else {
						// 密码是否合法（不能少于6位，）
						boolean hasRightLen = pwdHasLenght(pwd);
						if (!hasRightLen) {
							et_cpwd_password.startAnimation(actionMove);
							alreadyOnClick = false;
							return;
						}
						// 手机
						else {
							boolean isTeNum = isTelNumber(userName);
							// 判断用户名是否是正确的手机号
							if (!isTeNum) {
								// 手机号码错误，请重新输入
								et_cpwd_fpassword.setTextColor(Color.RED);
								alreadyOnClick = false;
								showDialog("手机号码错误，请查证");
							} else {
								proBar.setVisibility(View.VISIBLE);
								createPreference();
								doLogin(userName, pwd);
							}
						}
					}
				}
			}

		});
		tv_login_forget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myStartActivity(getApplicationContext(),
						ForgetPWDActivity.class);
			}
		});
		// 注册
		tv_login_regist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the forgot-password link, which keeps this screen open, registering also
				// finishes it.
				myStartActivity(getApplicationContext(),
						FastRegistActivity.class);
				finish();
			}
		});
	}

	/*
	 * //判断用户名是否是正确的手机号
	 */
	protected boolean isTelNumber(String userName) {
		// Accepts exactly 11 characters whose first is char code 49, the digit '1'. The other
		// characters are not checked, so "1abcdefghij" passes while "23800001111" fails.
		return userName.length() == 11 && userName.charAt(0) == 49;
	}

	/*
	 * //密码是否至少6位
	 */
	protected boolean pwdHasLenght(String pwd) {
		// Six characters or more: "abcdef" passes and "abcde" fails.
		return pwd.length() >= 6;
	}

	/*
	 * //做登录的工作
	 */
	protected void doLogin(final String userName, final String pwd) {
		// Makes two blocking calls on a new thread. First comes check_mobile, where status 1 means
		// there is no such user and the thread posts NOT_USER. Otherwise it calls login and stores
		// the reply in result before posting LOGIN, so the Handler finds the field filled.
		new Thread() {
			@Override
			public void run() {
				String rightUser = LoginOrRegService.getInstance()
						.check_mobile(userName);
				RequestState resul = GsonUtils.getInstance().fromJson(rightUser,
						RequestState.class);
				if (resul.status == 1) {
					// 用户名不存在
					sendMessage(NOT_USER);
					alreadyOnClick = false;

				} else {

					LoginOrRegServiceImp service = LoginOrRegService
							.getInstance();
					result = service.login(userName, pwd);
					Log.d("doLoginsucess", result);
					LogUtils.i(result);
					sendMessage(LOGIN);

				}
			}
		}.start();
	}

	/**
	 * @方法描述 打开窗体的方法
	 */
	protected void myStartActivity(Context context, Class activityClass) {
		Intent intent = new Intent(context, activityClass);
		startActivity(intent);
	}

	/**
	 * @方法描述 获取界面控件的方法
	 */
	private void getView() {
		btn_enter = (Button) findViewById(R.id.btn_cpwd_enter);
		tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
		tv_login_forget = (TextView) findViewById(R.id.tv_login_forget);
		et_cpwd_fpassword = (EditText) findViewById(R.id.et_cpwd_fpassword);
		et_cpwd_password = (EditText) findViewById(R.id.et_cpwd_password);
		proBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Pre-fills the phone field with the name saved after the last successful login.
		et_cpwd_fpassword.setText(PreferManager.getUserName());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	private void createPreference() {
		// 默认的单个文件SharePrefrence存储
		@SuppressWarnings("unused")
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	/**
	 * Turns the lowest level under entry i of low into TypeSecond rows and writes them to the
	 * database. It uses the entry itself if it has no children, its children if the first child
	 * has none, and otherwise the entries of typeLow. Only the first child is checked, and a
	 * non-null child list must hold at least one item. The lookup of id "9" afterwards only logs
	 * the name it finds.
	 */
	private void initData(int i) {
		List<TypeSecond> mListTypeSec = new ArrayList<TypeSecond>();
		List<Type> low1 = low.get(i).getLowerlevel();
		// 如果第二级为空-说明第一级就是最底层
		if (low1 == null) {
			TypeSecond mTypeSecond = new TypeSecond();
			mTypeSecond.type_id = low.get(i).getType_id();
			mTypeSecond.name = low.get(i).getName();
			mListTypeSec.add(mTypeSecond);
		}
		// 第二级不为空。第三极为空---第二级是最底层
		if (low1 != null && low1.get(0).getLowerlevel() == null) {
			for (int j = 0; j < low1.size(); j++) {
				TypeSecond mTypeSecond = new TypeSecond();
				mTypeSecond.type_id = low1.get(j).getType_id();
				mTypeSecond.name = low1.get(j).getName();
				mListTypeSec.add(mTypeSecond);
			}
		}
		// 第二级不为空。第三级也不为空---第三级是最底层
		if (low1 != null && low1.get(0).getLowerlevel() != null) {
			for (int j = 0; j < typeLow.size(); j++) {
				TypeSecond mTypeSecond = new TypeSecond();
				mTypeSecond.type_id = typeLow.get(j).type_id;
				mTypeSecond.name = typeLow.get(j).name;
				mListTypeSec.add(mTypeSecond);
			}
		}
		DbUtil.getInstance().writeTypeSecondToDb(getApplicationContext(),
				mListTypeSec);
		String name = DbUtil.getInstance().getTypeNameSecondFromID("9",
				getApplicationContext());
		Log.d("initDataAllName", "---------" + name);
	}
}
