/*
 * Lets the user edit either their email or their nickname on one screen, with the mode chosen by
 * the launching Intent's flags: 1 means email and 2 means nickname. onCreate must bind the views
 * in setView and setHeader before setData runs, because setData writes into them. The header's
 * submit text first validates the input. It then updates MyApplication.userInfo, posts the change
 * to the server on a background thread through sendToServ, and returns the new value to the caller
 * with RESULT_OK. The back controls instead return result code 250.
 */
package com.cyvevo.udangqi.youdangqi.activity.setActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetNameActivity extends BaseActivity {


	private TextView tv;

	private EditText et;

	// 头布局的控件
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;
	private TranslateAnimation actionMove;

	private String name = null;
	private String email = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_name);
		actionMove = Tools.actionMove();

		setView();
		setHeader();
		setData();
	}

	private void setData() {
		Intent intent = getIntent();
		// The flags value is used as a mode number, not as launch flags; any value other than 1 or
		// 2 leaves the field empty and the title unset, and submit then does nothing.
		switch (intent.getFlags()) {
		case 1:
			email = intent.getStringExtra("email");
			tv_header_center.setText("邮箱设置");
			et.setText(email);
			// The hint text is hidden only in email mode.
			tv.setVisibility(View.GONE);
			break;
		case 2:
			name = intent.getStringExtra("name");
			tv_header_center.setText("昵称设置");
			et.setText(name);
			break;

		default:
			break;
		}
	}

	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

		tv_header_left.setText("返回");
		tv_header_right.setText("提交");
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

		tv_header_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String str = et.getText().toString().trim();
				// The input is trimmed first, so text that is only whitespace counts as empty and
				// shakes the field instead of submitting.
				if (str == null || str.equals("")) {
					et.startAnimation(actionMove);
				} else {
					// 判断邮箱正则表达式
					if (getIntent().getFlags() == 1) {
						// An address that fails the pattern is not saved, and the screen stays
						// open.
						if (isEmail(str)) {
							setEmailAndBack();
						}
						// 判断昵称
					} else if (getIntent().getFlags() == 2) {
						setNameAndBack();
					}

				}
			}
		});
	}

	protected boolean isEmail(String email) {
		Pattern p = Pattern
				.compile("^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	protected void setEmailAndBack() {
		email = et.getText().toString().trim();
		// The shared user object is updated before the server request, and nothing here reverts
		// it, whatever the server replies.
		MyApplication.userInfo.setEmail(email);
		sendToServ("email", email);
		Intent intent = new Intent();
		intent.putExtra("email", email);
		// The caller reads the new address from the "email" extra.
		setResult(RESULT_OK, intent);
		finish();
	}

	protected void setNameAndBack() {
		name = et.getText().toString().trim();
		MyApplication.userInfo.setRname(name);
		// The nickname is sent to the server under the key "rname" but returned to the caller
		// under "name".
		sendToServ("rname", name);
		Intent intent = new Intent();
		intent.putExtra("name", name);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void doBack() {// 返回
		// Back returns result code 250 with no data, so the caller can tell it apart from
		// RESULT_OK.
		setResult(250);
		finish();
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.set_name, menu);
		return true;
	}

	private void setView() {
		et = (EditText) findViewById(R.id.et_name);
		tv = (TextView) findViewById(R.id.tv_tishi);
	}

	// 发送到服务器
	private void sendToServ(final String k, final String v) {
		// Runs off the main thread because the call goes over the network. The activity finishes
		// right after the thread starts, so the reply is only logged and never reaches the UI.
		new Thread() {
			public void run() {
				String mSen = ServiceInter.getInstance().setUserInfo(k, v,
						MyApplication.userInfo.getUser_id(),
						MyApplication.userInfo.getUser_token());
				Log.d("tosenser", String.valueOf(mSen));
			}
		}.start();
	}

}
