/*
 * Start screen for a signed-out user. Its two buttons open LoginActivity and FastRegistActivity
 * without finishing this screen, so backing out of either returns here.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;

/**
 * 类描述：未登录时的首页，进入登录或注册
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_main_login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The explicit Intent names the target screen directly, so no intent filter is
				// involved.
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
			}
		});
		findViewById(R.id.btn_main_regist).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, FastRegistActivity.class));
			}
		});
	}
}
