/*
 * Lets the user pick male or female and returns the choice. A launching Intent with flags 3
 * supplies the current value as a code in the "sexy" extra, where "1" marks male. setData shows
 * the matching check mark and sets isMan. Tapping either label moves the mark and flips isMan, and
 * the submit text writes the code to MyApplication.userInfo and returns a display label to the
 * caller.
 */
package com.cyvevo.udangqi.youdangqi.activity.setActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;

public class SexyActivity extends BaseActivity {

	private ImageView iv_sexy_woman;
	private ImageView iv_sexy_man;
	private TextView tv_sexy_woman;
	private TextView tv_sexy_man;
	// 头布局的控件
	private ImageButton iv_header_left;
		private ImageView iv_header_right;
		private TextView tv_header_center;
		private TextView tv_header_left;
		private TextView tv_header_right;
		/**
		 * Defaults to male, so if the screen opens without flags 3 and no option is tapped, submit
		 * saves male.
		 */
		private boolean isMan = true;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_set_sexy);
			setView();
			setHeader();
			setData();
			setListener();

		}

		private void setHeader() {
			tv_header_center = (TextView) findViewById(R.id.tv_header_center);
			tv_header_left = (TextView) findViewById(R.id.tv_header_left);
			tv_header_right = (TextView) findViewById(R.id.tv_header_right);
			iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
			iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

			tv_header_left.setText("返回");
			tv_header_right.setText("提交");
			tv_header_center.setText("设置性别");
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
					setSexyAndBack();
				}
			});
		}

		protected void setSexyAndBack() {
			Intent intent=new Intent();
			if (isMan) {
				// userInfo keeps the code "1" or "2", while the caller receives the Chinese label,
				// which is text to display rather than the stored code.
				MyApplication.userInfo.setSex("1");
				intent.putExtra("sexy", "男");
			}else{
				MyApplication.userInfo.setSex("2");
				intent.putExtra("sexy", "女");
			}
			setResult(RESULT_OK, intent);
			finish();
		}

		public void doBack() {// 返回
			// Finishes without setResult, so the caller receives RESULT_CANCELED and userInfo is
			// unchanged.
			finish();
		};

		private void setListener() {
			tv_sexy_woman.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					iv_sexy_woman.setVisibility(View.VISIBLE);
					iv_sexy_man.setVisibility(View.GONE);
					// Submit reads only isMan; the visible marks just mirror it.
					isMan=false;
				}
			});
			tv_sexy_man.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					iv_sexy_woman.setVisibility(View.GONE);
					iv_sexy_man.setVisibility(View.VISIBLE);
					isMan=true;
				}
			});
		}

		private String sexy;

		private void setData() {
			Intent intent = getIntent();
			switch (intent.getFlags()) {
			case 3:
				sexy = intent.getStringExtra("sexy");
				// Any value other than "1", such as "2", is treated as female.
				if (sexy.equals("1")) {
					// Only the chosen mark is made visible here; the other keeps the visibility
					// set in its layout.
					iv_sexy_man.setVisibility(View.VISIBLE);
				} else {
					iv_sexy_woman.setVisibility(View.VISIBLE);
					isMan = false;
				}
				break;

			default:
				break;
			}

		}

		private void setView() {
			tv_sexy_woman = (TextView) findViewById(R.id.tv_sexy_woman);
			tv_sexy_man = (TextView) findViewById(R.id.tv_sexy_man);
			iv_sexy_woman = (ImageView) findViewById(R.id.iv_sexy_woman);
			iv_sexy_man = (ImageView) findViewById(R.id.iv_sexy_man);
		}

}
