/*
 * Shows the service agreement screen with a header whose left button and left text both close it,
 * while the right-hand header text and icon are hidden.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;

public class AgreeActivity extends BaseActivity {
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree);
		setHeader();
	}
	
	/**
	 * setContentView must run first, because every findViewById here reads the activity_agree
	 * layout, and a missing view would make the setText or setVisibility calls fail.
	 */
	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);

		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

		tv_header_left.setText("快速注册");
		tv_header_right.setVisibility(View.GONE);
		
		tv_header_center.setText("服务协议");
		iv_header_right.setVisibility(View.GONE);
		
		iv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		tv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
	}
	
	/**
	 * Back only finishes this screen, returning to whatever started it.
	 */
	public void doBack() {
		finish();
	}
}
