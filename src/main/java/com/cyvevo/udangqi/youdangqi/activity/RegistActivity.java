/*
 * Collects a name and a password typed twice, checks them, and registers the mobile number already
 * held in MyApplication.userInfo from a worker thread. The thread stores the raw response in
 * reg_result and posts REGIST to handler, which parses it on the main thread. On success it saves
 * the returned user id into MyApplication.userInfo, opens SettingFaceActivity and finishes;
 * otherwise it shows a failure dialog. buttonAlreadyOnClick blocks a second submit until
 * validation fails or a response has been handled.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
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
import com.cyvevo.udangqi.youdangqi.entity.RegistSuccess;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.service.LoginOrRegService;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.Tools;

public class RegistActivity extends BaseActivity {

	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private Button btn_regist_next;
	private TranslateAnimation actionMove;
	private EditText et_regist_pd1;
	private EditText et_regist_pd2;
	private EditText et_regist_name;
	/**
	 * Message code sent by the worker thread and matched in handler.
	 */
	public static final int REGIST = 4;
	private ProgressBar proBar;
	// 是否已经点击下一步按钮
	private boolean buttonAlreadyOnClick = false;
	/**
	 * Written by the worker thread in regist and read only after its REGIST message reaches
	 * handler.
	 */
	private String reg_result;
	private String telNumb;

	// 处理注册结果
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REGIST:
				// 解析json数据
				RequestState regCheck = null;
				try {
					regCheck = GsonUtils.getInstance().fromJson(reg_result,
							RequestState.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// A null regCheck covers a JSON syntax error caught above; resetting the flag and
				// hiding the progress bar lets the user submit again.
				if (regCheck == null || regCheck.status == 0) {
					showDialog("操作失败。");
					buttonAlreadyOnClick = false;
					proBar.setVisibility(View.GONE);
				} else {
					// The same text is parsed a second time as RegistSuccess to reach
					// data.user_id, which RequestState does not expose.
					RegistSuccess resul = GsonUtils.getInstance().fromJson(
							reg_result, RegistSuccess.class);
					MyApplication.userInfo.setUser_id(resul.data.user_id);
					proBar.setVisibility(View.GONE);
					Intent intent = new Intent(RegistActivity.this,
							SettingFaceActivity.class);
					startActivity(intent);
					buttonAlreadyOnClick = false;
					finish();
				}

				break;
			}

		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		actionMove = Tools.actionMove();
		getView();
		setHeader();
		setButtonNext();
	}

	// 下一步点击事件
	private void setButtonNext() {
		btn_regist_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ignores taps while a request is pending; each branch below that does not start a
				// request clears the flag again.
				if (!buttonAlreadyOnClick) {
					buttonAlreadyOnClick = true;
					String pw1 = et_regist_pd1.getText().toString().trim();
					String pw2 = et_regist_pd2.getText().toString().trim();
					String rname = et_regist_name.getText().toString().trim();

					// Fields are checked in order name, first password, second password; the first
					// empty one shakes with actionMove and stops the check.
					if (rname != null && !rname.equals("")) {
						if (pw1 != null && !pw1.equals("")) {
							if (pw2 != null && !pw2.equals("")) {
								// Only a minimum of 6 characters is checked here; for example
								// "abc12" (5 characters) shows the dialog and re-enables the
								// button.
								if (pw1.length() < 6 || pw2.length() < 6) {
									showDialog("密码为6-16位字母或数字");
									buttonAlreadyOnClick = false;
								} else if (!pw1.equals(pw2)) {
									showDialog("两次密码不一致，请核对密码！");
									buttonAlreadyOnClick = false;
								} else {
									String name = et_regist_name.getText()
											.toString().trim();
									proBar.setVisibility(View.VISIBLE);
									// The flag stays true until handler processes the result.
									regist(name, pw1);

								}
							} else {
								et_regist_pd2
										.startAnimation(actionMove);
								buttonAlreadyOnClick = false;
							}
						} else {
							et_regist_pd1
									.startAnimation(actionMove);
							buttonAlreadyOnClick = false;
						}
					} else {
						et_regist_name
								.startAnimation(actionMove);
						buttonAlreadyOnClick = false;
					}
				}

			}
		});

	}

	protected void regist(final String name, final String pw1) {
		// The network call runs off the main thread; its result is handed back through
		// sendMessageInfo so all UI work happens in handler.
		new Thread() {
			public void run() {
				reg_result = LoginOrRegService.getInstance().register(
						MyApplication.userInfo.getMobile(), name, pw1);
				Log.d("regresult", reg_result + "----------telephone==="
						+ MyApplication.userInfo.getMobile());
				sendMessageInfo(REGIST);
			};
		}.start();
	}

	private void getView() {
		btn_regist_next = (Button) findViewById(R.id.btn_regist_next);
		et_regist_pd1 = (EditText) findViewById(R.id.et_regist_pd1);
		et_regist_pd2 = (EditText) findViewById(R.id.et_regist_pd2);
		et_regist_name = (EditText) findViewById(R.id.et_regist_name);
		proBar = (ProgressBar) findViewById(R.id.progressBar1);

	}

	// 初始化头布局
	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
		tv_header_left.setText("快速注册");
		tv_header_right.setVisibility(View.GONE);
		tv_header_center.setText("填写资料");
		iv_header_right.setVisibility(View.GONE);
		iv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doBack();
			}
		});
		tv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doBack();
			}
		});
	}

	/**
	 * Leaves without registering; also wired to both left header controls.
	 */
	public void doBack() {
		this.finish();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.regist, menu);
		return true;
	}

	protected void sendMessageInfo(int what) {
		// Message.obtain takes a message from the global pool instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = what;
		handler.sendMessage(msg);

	}

}
