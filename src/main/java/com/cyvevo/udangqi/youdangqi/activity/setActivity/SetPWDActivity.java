/*
 * Changes the signed-in user's password: both fields must be filled and equal before the confirm
 * button saves it. setPwd writes the new password to the local database and then sends it to the
 * server with the username from MyApplication.userInfo. This runs on a background thread that
 * keeps going after the activity has finished. The alreadyOnClick flag makes the confirm handler
 * ignore taps while one is being handled.
 */
package com.cyvevo.udangqi.youdangqi.activity.setActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.service.LoginOrRegService;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.Tools;

public class SetPWDActivity extends BaseActivity {

	private EditText et_cpwd_fpassword;
	private EditText et_cpwd_password;
	private Button btn_cpwd_enter;
	private TranslateAnimation actionMove;

	// 头布局的控件
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;
	/**
	 * Set on the first tap of confirm. Every validation failure clears it so the user can retry,
	 * and success leaves it set because the activity is finishing.
	 */
	protected boolean alreadyOnClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);
		actionMove = Tools.actionMove();
		setView();
		setHeader();
		setButtonListener();
	}

	private void setButtonListener() {
		//直接设置密码
				btn_cpwd_enter.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!alreadyOnClick) {
							alreadyOnClick = true;
						} else {
							return;
						}
						// Unlike the nickname screen, the passwords are not trimmed, so spaces
						// count as characters.
						String fpwd=et_cpwd_fpassword.getText().toString();
						String pwd=et_cpwd_password.getText().toString();
						if(fpwd==null||fpwd.equals("")){
							et_cpwd_fpassword.startAnimation(actionMove);
							alreadyOnClick = false;
							return;
						}
						if(pwd==null||pwd.equals("")){
							et_cpwd_password.startAnimation(actionMove);
							alreadyOnClick = false;
							return;
						}
						// For example, "abc1" and "abc2" stop here and show a dialog. When the two
						// match, the value of the second field is the one saved.
						if(!fpwd.equals(pwd)){
							showDialog("两次密码不一致，请核对。");
							alreadyOnClick = false;
							return;
						}
						// The username is passed as the tel parameter of setPwd.
						setPwd(MyApplication.userInfo.getUsername(),pwd);
						// Finishing at once means the outcome of the save is never shown to the
						// user.
						finish();
					}
				});
	}

	protected void setPwd(final String tel, final String pwd) {
		new Thread() {
			public void run() {
				// Uses the application context because the thread outlives the activity, which
				// finishes right after the thread starts. The local copy is written before the
				// server call, and it is kept whatever the server returns.
				DbUtil.getInstance().setDBPWD(pwd, SetPWDActivity.this.getApplicationContext());
				String pw = LoginOrRegService.getInstance().pwd_edit(tel, pwd);
				Log.d("changMim", pw);
			}
		}.start();
	}

	private void setView() {
		btn_cpwd_enter = (Button) findViewById(R.id.btn_cpwd_enter);
		et_cpwd_fpassword = (EditText) findViewById(R.id.et_cpwd_fpassword);
		et_cpwd_password = (EditText) findViewById(R.id.et_cpwd_password);
	}

	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

		tv_header_left.setText("返回");
		tv_header_right.setVisibility(View.GONE);

		tv_header_center.setText("修改密码");
		iv_header_right.setVisibility(View.GONE);
		// 返回
		iv_header_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doBack();
			}
		});
		// 返回
		tv_header_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doBack();

			}
		});
	}

	public void doBack() {// 返回
		// No result is set, so the caller receives the default cancelled result.
		finish();
	}

	;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.change_pwd, menu);
		return true;
	}

}
