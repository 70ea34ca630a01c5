/*
 * Runs the reset-password screen: both password fields must be filled and equal, then a background
 * thread sends the new password for the phone number held in MyApplication.telephone. The thread
 * stores the reply in pwd_result and posts RESET_PWD to a main-thread Handler. The Handler parses
 * the reply and either shows a failure dialog or closes the screen. buttonAlreadyOnClick blocks
 * repeat taps from the first accepted tap until validation fails or the Handler has handled the
 * reply.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 描 述: 重置密码类
 * 
 */
public class ReSetPWDActivity extends BaseActivity {
	/**
	 * The only message code this screen's Handler handles.
	 */
	public static final int RESET_PWD = 3;
	// 控件声明
	private Button btn_cpwd_enter;
	private EditText et_cpwd_fpassword, et_cpwd_password;
	// 动画移动
	private TranslateAnimation actionMove;
	// 旋转
	private ProgressBar proBar;
	// 重置密码字符串接受返回数据
	private String pwd_result;
	// 头部；左侧返回按钮
	private TextView tv_header_center, tv_header_left, tv_header_right;
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private boolean buttonAlreadyOnClick = false;// 按钮是否已经接受点击
													// true为是，false为否；默认值false

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_re_set_pwd);
		actionMove = Tools.actionMove();
		getView();
		setHeader();
		setButtonListener();
	}

	// 按钮监听
	private void setButtonListener() {
		btn_cpwd_enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty first field shakes that field, an empty second field shakes the second
				// one, and a mismatch shows a dialog. For example, "abc123" and "abc124" stop at
				// the mismatch. No minimum length is enforced here, unlike on the login screen.
				if (!buttonAlreadyOnClick) {
					buttonAlreadyOnClick = true;
					String fpwd = et_cpwd_fpassword.getText().toString();
					String pwd = et_cpwd_password.getText().toString();
					// 如果密码为空或者为null
					if (fpwd == null || fpwd.equals("")) {
						et_cpwd_fpassword.startAnimation(actionMove);
						buttonAlreadyOnClick = false;
					} else if (pwd == null || pwd.equals("")) {
						et_cpwd_password.startAnimation(actionMove);
						buttonAlreadyOnClick = false;
					} else {
						// 判断两次密码输入是否一致
						if (!fpwd.equals(pwd)) {
							showDialog("两次密码不一致，请重新核对");
							buttonAlreadyOnClick = false;
							return;
						} else {
							// 显示转动进度
							proBar.setVisibility(View.VISIBLE);
							// 修改密码
							changePWD(MyApplication.telephone, pwd);
						}
					}
				}
			}
		});
	}

	/**
	 * 重置或修改密码，开启子线程
	 */
	protected void changePWD(final String name, final String pwd) {
		// pwd_result is assigned before RESET_PWD is posted, which is what lets the Handler read
		// it.
		new Thread() {
			@Override
			public void run() {
				LoginOrRegService service = LoginOrRegService.getInstance();
				pwd_result = service.pwd_edit(name, pwd);
				sendmessgae(RESET_PWD);
			}
		}.start();
	}

	/**
	 * 发送消息
	 * 
	 * @param what
	 */
	protected void sendmessgae(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * 接受返回数据
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESET_PWD:
				// 重置密码
				RequestState regCheck = null;
				// A malformed reply is caught and leaves regCheck null, and the next check treats
				// that like status 0.
				try {
					regCheck = GsonUtils.getInstance().fromJson(pwd_result,
							RequestState.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Only null or status 0 counts as failure, so any other status, such as 1, closes
				// the screen.
				if (regCheck == null || regCheck.status == 0) {
					showDialog("操作失败。");
					proBar.setVisibility(View.GONE);
					buttonAlreadyOnClick = false;
				} else {
					// 操作成功
					finish();
					// The flag and progress bar are still reset after finish is requested, because
					// finish does not end this method.
					buttonAlreadyOnClick = false;
					proBar.setVisibility(View.GONE);
					LogUtils.i(pwd_result.toString());
				}
				break;
			}
		};
	};

	/*
	 * //头部设置
	 */
	private void setHeader() {
		/* 头结 */
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
		tv_header_left.setText("返回");
		tv_header_right.setVisibility(View.GONE);
		tv_header_center.setText("修改密码");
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
	 * Finds only the controls that the listener and Handler use; setHeader finds the header views.
	 */
	private void getView() {

		btn_cpwd_enter = (Button) findViewById(R.id.btn_cpwd_enter);
		et_cpwd_fpassword = (EditText) findViewById(R.id.et_cpwd_fpassword);
		et_cpwd_password = (EditText) findViewById(R.id.et_cpwd_password);
		proBar = (ProgressBar) findViewById(R.id.progressBar1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.re_set_pwd, menu);
		return true;
	}

}
