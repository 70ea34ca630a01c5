/*
 * Runs the first step of a phone-number sign-up: the user enters a mobile number, asks for an SMS
 * code, types it in, ticks the terms and taps next. Each server call through LoginOrRegService
 * runs on its own Thread, stores the raw reply in a field, and posts a message whose what code
 * tells the Handler which reply to parse on the main thread. Asking for a code first checks
 * whether the number is taken, and only a free number leads to the code request and a 60-second
 * countdown. A code the server accepts stores the number in MyApplication.userInfo and moves on to
 * RegistActivity.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.service.LoginOrRegService;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.cyvevo.udangqi.youdangqi.utils.Tools;

public class FastRegistActivity extends BaseActivity {

	private Button btn_fastRegist_next;
	/* 获取验证码 */
	private TextView tv_fast_code;
	/* 同意文本 */
	private TextView tv_regist_agree;
	/* 同意按钮 */
	private ImageView iv_regist_agreed;
	/* 手机号输入框 */
	private EditText et_regist_name;
	/* 验证码输入框 */
	private EditText et_regist_code;
	/* 计时器 */
	private TimeCount time;
	/**
	 * Message what codes shared by the worker threads and the Handler, each paired with the field
	 * its thread fills: GET_CODE with telephonecode, CHECK_CODE with checkResult, HAS_REGIST with
	 * hasRegist.
	 */
	public static final int GET_CODE = 0x001;
	public static final int CHECK_CODE = 0x002;
	public static final int HAS_REGIST = 0x003;
	/* 获取验证码返回数据 */
	private String telephonecode;
	/* 验证手机验证码返回数据 */
	private String checkResult;
	/* 是否允许按下 */
	private boolean alreadyOnClick = false;
	/**
	 * Double-tap guard for the get-code text, like alreadyOnClick; it is cleared on every path
	 * that ends an attempt, including each HAS_REGIST branch of the Handler.
	 */
	private boolean codeAlreadyOnClick = false;
	/* 手机是否已经注册 */
	private String hasRegist;
	/**
	 * Number captured when get-code is tapped; after the HAS_REGIST reply the code is requested
	 * for this value, not for whatever the input shows then.
	 */
	private String tel;
	/* 是否同意的计数器 */
	private int count = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_regist);
		getView();
		setHeader();
		setButtonListener();
		setAgreeView();
	}

	private void setButtonListener() {
		//下一步点击事件
		btn_fastRegist_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before any check so a tap while a request is in flight is ignored; each
				// rejecting branch below clears it, and after check_Code the CHECK_CODE branch of
				// the Handler clears it.
				if (!alreadyOnClick) {
					alreadyOnClick = true;
					String tel = et_regist_name.getText().toString();
					String code = et_regist_code.getText().toString();
					if (!tel.equals("") && tel != null) {

						if (!code.equals("") && code != null) {
							boolean isTeNum = isTelNumber(tel);
							if (!isTeNum) {
								showDialog("手机号码错误，请查证");
								et_regist_name.setTextColor(Color.RED);
								alreadyOnClick = false;
							} else {
								// Only a minimum length is checked: "123" is rejected while
								// "12345" goes to the server.
								if (code != null && code.length() >= 4) {
									// count starts at 2 and each tap on the agree icon adds one,
									// so an even count means the terms are accepted and an odd one
									// means they are not.
									if (count % 2 != 0) {
										showDialog("请点击同意条款！");
										alreadyOnClick = false;
									} else {
										proBar.setVisibility(View.VISIBLE);
										Log.d("handleMessage", et_regist_name
												.getText().toString()
												+ "-----");
										check_Code(et_regist_name.getText()
												.toString(), et_regist_code
												.getText().toString());
									}
								} else {
									showDialog("您输入的验证码少于4位，请重新输入");
									alreadyOnClick = false;
								}
							}
						} else {
							et_regist_code.startAnimation(actionMove);
							alreadyOnClick = false;
						}
					} else {
						et_regist_name.startAnimation(actionMove);
						alreadyOnClick = false;
					}
				}
			}
		});

		// 60000 ms in total with a tick every 1000 ms, so the label counts down from about 59
		// seconds.
		time = new TimeCount(60000, 1000);
		tv_fast_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!codeAlreadyOnClick) {
					codeAlreadyOnClick = true;
					tel = et_regist_name.getText().toString();
					if (tel.equals("") || tel == null) {
						et_regist_name.startAnimation(actionMove);
						codeAlreadyOnClick = false;
					} else {
						boolean isTeNum = isTelNumber(tel);
						if (!isTeNum) {
							et_regist_name.setTextColor(Color.RED);
							codeAlreadyOnClick = false;
						} else {
							proBar.setVisibility(View.VISIBLE);
							Log.d("handleMessage", "tel===0000000" + tel);
							// Returns at once; the registration check goes on in a worker thread
							// and its answer arrives as a HAS_REGIST message.
							telHasRegist(tel);
						}
					}
				}
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any key press turns the number back to black, undoing the red set after a failed
		// isTelNumber check.
		et_regist_name.setTextColor(Color.BLACK);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Accepts exactly 11 characters starting with '1': "13000000000" passes, while a 10-character
	 * number or one starting with '2' fails. The remaining characters are not checked.
	 */
	protected boolean isTelNumber(String telNumber) {

		if (telNumber.length() != 11) {

			return false;

		}

		if (telNumber.charAt(0) != '1') {

			return false;

		}

		return true;
	}

	/* 验证验证码 */
	protected void check_Code(final String tel, final String code) {
		// The thread only writes checkResult and posts CHECK_CODE, leaving every view change to
		// the Handler on the main thread.
		new Thread() {
			public void run() {
				LoginOrRegService regService = LoginOrRegService.getInstance();
				checkResult = regService.checkCode(tel, code);
				Log.d("handleMessage", tel + "-----");
				Log.d("handleMessage", "checkResult-----" + checkResult);
				sendMessageInfo(CHECK_CODE);
			};
		}.start();
	}

	protected boolean telHasRegist(final String tel) {
		new Thread() {
			public void run() {
				LoginOrRegService regService = LoginOrRegService.getInstance();
				hasRegist = regService.check_mobile(tel);
				sendMessageInfo(HAS_REGIST);
			};
		}.start();
		// This false is returned before the thread finishes; the real answer is only in hasRegist.
		return false;
	}

	/* 获取验证码 */
	protected void getCode(final String telephone) {
		// Called only from the HAS_REGIST branch once the number is known to be free; its reply is
		// only logged under GET_CODE.
		new Thread() {
			public void run() {
				LoginOrRegService regService = LoginOrRegService.getInstance();
				telephonecode = regService.getCode(telephone);
				Log.d("FASTEGIST", "" + telephonecode);
				sendMessageInfo(GET_CODE);
			};
		}.start();
	}

	/**
	 * Built in a field initializer without a Looper, so it is bound to the thread that creates the
	 * activity, the main thread, which lets handleMessage change views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CODE:
				LogUtils.i(telephonecode);
				break;
			case HAS_REGIST:
				Log.d("FASTEGIST", "" + hasRegist);
				RequestState requestState = GsonUtils.getInstance().fromJson(
						hasRegist, RequestState.class);
				// Status 11 means the number is already registered; any other status goes on to
				// send a code and start the countdown. Without a reply neither happens.
				if (requestState == null) {
					showDialog("操作失败。");
					codeAlreadyOnClick = false;
					proBar.setVisibility(View.GONE);
				} else if (requestState.status == 11) {
					LogUtils.i(requestState.toString());
					showDialog("账号已存在，请重新输入。");
					codeAlreadyOnClick = false;
					proBar.setVisibility(View.GONE);
				} else {
					proBar.setVisibility(View.GONE);
					getCode(tel);
					codeAlreadyOnClick = false;
					// Its ticks make the get-code text unclickable, which blocks repeat requests
					// even though codeAlreadyOnClick was cleared just above.
					time.start();
				}
				break;
			case CHECK_CODE:
				RequestState checkCode = null;
				// A malformed reply only hides the progress bar and re-enables next, with no
				// dialog.
				try {
					checkCode = GsonUtils.getInstance().fromJson(checkResult,
							RequestState.class);

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					proBar.setVisibility(View.GONE);
					alreadyOnClick = false;
					break;
				}

				// No reply or status 0 is a general failure and 3 a wrong phone or code; any other
				// status is taken as success and moves on to RegistActivity.
				if (checkCode == null || checkCode.status == 0) {
					showDialog("操作失败。");
					alreadyOnClick = false;
					proBar.setVisibility(View.GONE);
				} else if (checkCode.status == 3) {
					alreadyOnClick = false;
					showDialog("手机或验证不对");
					proBar.setVisibility(View.GONE);
				} else {
					Log.d("handleMessage", tel + "-----");
					// The number is read from the input again and stored in the shared
					// MyApplication.userInfo before moving on.
					MyApplication.userInfo.setMobile(et_regist_name.getText()
							.toString());
					Intent intent = new Intent(FastRegistActivity.this,
							RegistActivity.class);
					startActivity(intent);
					alreadyOnClick = false;
					// Finishing takes this screen off the back stack, so Back from RegistActivity
					// does not return here.
					FastRegistActivity.this.finish();
					LogUtils.i(checkCode.toString());
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Message.obtain takes a pooled Message and sendMessage queues it for the Handler's thread, so
	 * the field the worker wrote just before the call is read there afterwards.
	 */
	protected void sendMessageInfo(int what) {
		Message message = Message.obtain();
		message.what = what;
		handler.sendMessage(message);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和时间间隔
		}

		/**
		 * Gives the label its clickable state and colour again once the 60 seconds are up.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			tv_fast_code.setText("重新验证");
			tv_fast_code.setTextColor(Color.rgb(0, 147, 255));
			tv_fast_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled again on every tick, so the label stays unclickable until onFinish. With
			// millisUntilFinished at 42500, integer division shows 42 seconds.
			tv_fast_code.setClickable(false);
			tv_fast_code.setTextColor(Color.rgb(142, 142, 147));
			tv_fast_code.setText("获取验证码（" + millisUntilFinished / 1000 + "）秒");
		}
	}

	private TranslateAnimation actionMove;
	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private ProgressBar proBar;

	private void getView() {
		btn_fastRegist_next = (Button) findViewById(R.id.btn_fastRegist_next);
		tv_fast_code = (TextView) findViewById(R.id.tv_fast_code);
		tv_regist_agree = (TextView) findViewById(R.id.tv_regist_agree);
		iv_regist_agreed = (ImageView) findViewById(R.id.iv_regist_agreed);
		et_regist_name = (EditText) findViewById(R.id.et_regist_name);
		et_regist_code = (EditText) findViewById(R.id.et_regist_code);
		proBar = (ProgressBar) findViewById(R.id.progressBar1);
		actionMove = Tools.actionMove();
	}

	/**
	 * The back arrow and the left header text both just finish the activity.
	 */
	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
		tv_header_left.setText("登录");
		tv_header_right.setVisibility(View.GONE);
		tv_header_center.setText("快速注册");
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

	public void doBack() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fast_regist, menu);
		return true;
	}

	/**
	 * Tapping the terms text opens AgreeActivity; only the separate icon toggles acceptance.
	 */
	private void setAgreeView() {
		String textStr1 = "<font color=\"#008e8e93\">我已经阅读并接受 </font>";
		String textStr2 = "<font color=\"#0093ff\">会员服务条款</font>";
		tv_regist_agree.setText(Html.fromHtml(textStr1 + textStr2));
		iv_regist_agreed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the starting count of 2, a tap shows the unselected icon and makes count 3
				// (not accepted). The next tap, at 3, shows the selected icon and makes count 4
				// (accepted).
				if (count % 2 != 0) {
					iv_regist_agreed
							.setBackgroundResource(R.drawable.ico_02sel);
				} else {
					iv_regist_agreed
							.setBackgroundResource(R.drawable.ico_02nor);
				}
				count++;
			}
		});
		tv_regist_agree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AgreeActivity.class);
				startActivity(intent);
			}
		});
	}
}
